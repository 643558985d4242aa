/*
 * Draws a rounded checkbox as an ImageView: a filled background plus an optional border stroke,
 * with a tick drawable on top. changeStatus toggles the state, animates the fill between gray and
 * green over 200 ms, switches the border color at once, and plays the animated tick for checking
 * or unchecking. The static helpers let the animator and handler lambdas reach the private update
 * methods.
 */
package brarera.learn.english.ui.customView;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;

public class HamyarCheckBox extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private final int mBorder;
    private final RectF rectF = new RectF();
    /**
     * drawableDestroyTick is played when unchecking; drawableCreateTick is played when checking.
     */
    private final Drawable drawableDestroyTick = ResourcesCompat.getDrawable(getResources(),
            R.drawable.animated_destroy_tick, null);
    private final Drawable drawableCreateTick = ResourcesCompat.getDrawable(getResources(),
            R.drawable.animated_create_tick, null);
    private int mBorderColor;
    private int mBackgroundColor;
    /**
     * Starts false, so the first changeStatus checks the box.
     */
    private boolean isSelected;

    public HamyarCheckBox(Context context, int backgroundColor,
                          int border, int borderColor, int radius) {
        super(context);
        mBorder = border;
        mRadius = radius;
        mBorderColor = borderColor;
        mBackgroundColor = backgroundColor;
    }

    /**
     * ArgbEvaluator blends each color channel separately, so the animator can be given plain int
     * colors.
     */
    private void animationChangeColor(int startColor, int endColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                startColor, endColor);
        colorAnimation.setDuration(200);
        colorAnimation.addUpdateListener(animation -> updateBackgroundColor(this, animation));
        colorAnimation.start();
    }

    private void setBackgroundFromAnimator(ValueAnimator valueAnimator) {
        // Stores the frame's color for draw to use and forces a redraw.
        mBackgroundColor = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }

    private void clearImage() {
        setImageDrawable(null);
    }

    public void changeStatus() {
        if (isSelected) {
            isSelected = false;
            mBorderColor = Colors.grayDarkCheckBox;
            animationChangeColor(Colors.greenLightCheckBox, Colors.grayLightCheckBox);
            // The drawable is null if the resource failed to load. The cast assumes the resource
            // is an animated drawable.
            if (drawableDestroyTick != null) {
                setImageDrawable(drawableDestroyTick);
                ((Animatable) drawableDestroyTick).start();
            }
            // remove the tick once its animation has finished
            AppLoader.handlerCompile.postDelayed(() -> {
                if (!isSelected) {
                    clearImageDrawable(this);
                }
            }, 200);
        } else {
            isSelected = true;
            mBorderColor = Colors.greenDarkCheckBox;
            animationChangeColor(Colors.grayLightCheckBox, Colors.greenLightCheckBox);
            if (drawableCreateTick != null) {
                setImageDrawable(drawableCreateTick);
                ((Animatable) drawableCreateTick).start();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The rect shrinks by twice the border and the canvas shifts by the border so the stroke
        // stays inside the view. The shift is not undone, so super.draw also paints the tick
        // shifted by mBorder.
        rectF.right = getWidth() - (mBorder << 1);
        rectF.bottom = getHeight() - (mBorder << 1);
        canvas.translate(mBorder, mBorder);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        // A border of 0 draws only the fill.
        if (mBorder != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorder);
            paint.setColor(mBorderColor);
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        }
        super.draw(canvas);
    }

    public static void clearImageDrawable(HamyarCheckBox hamyarCheckBox) {
        hamyarCheckBox.clearImage();
    }

    public static void updateBackgroundColor(HamyarCheckBox hamyarCheckBox,
                                             ValueAnimator valueAnimator) {
        hamyarCheckBox.setBackgroundFromAnimator(valueAnimator);
    }
}
