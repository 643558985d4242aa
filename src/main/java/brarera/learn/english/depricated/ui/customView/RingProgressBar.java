/*
 * Draws a circular progress ring on a TextView: a background circle, an optional centered number,
 * an optional centered bitmap, and an arc that starts at the top and sweeps by progress divided by
 * max. The first constructor shows no text and sweeps counterclockwise. The second shows text,
 * uses a green ring and sweeps clockwise. setProgress keeps progress between 0 and max, and
 * decreaseProgress lowers it in quarter steps. Under an AT_MOST measure spec the view's size is
 * max treated as dp and turned into pixels.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.Theme;

public class RingProgressBar extends TextView {
    private final Paint paint;
    private final RectF strokeOval;
    private final int strokeWidth;
    /**
     * Holds max multiplied by density and rounded. For example, max 100 at density 2.75 gives
     * 275.5, which becomes 275 px. onMeasure uses it for any AT_MOST dimension, so the size
     * follows max.
     */
    private final int result;
    private final int backgroundColor;
    private final int max;
    private int fromLeft;
    private int color;
    private int textColor;
    private int textSize;
    private int width;
    private int height;
    /**
     * A float so decreaseProgress can step by 0.25. Because setProgress only stores whole numbers,
     * the quarter steps land exactly on 0.
     */
    private float progress;
    private Typeface typeface;
    private boolean isShowText;
    private Bitmap bitmap;


    public RingProgressBar(Context context, int strokeWidth, int color, int backgroundColor, int textColor, int max) {
        super(context);
        isShowText = true;
        fromLeft = 1;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeOval = new RectF();
        this.max = max;
        this.textColor = textColor;
        this.color = color;
        this.backgroundColor = backgroundColor;
        result = (int) (max * context.getResources().getDisplayMetrics().density + 0.5f);
        this.strokeWidth = strokeWidth;
        this.progress = 0;
        // These later assignments override the earlier ones, so this ring draws no text and has
        // fromLeft -1. textSize stays 0 and typeface stays null here.
        isShowText = false;
        fromLeft = -1;

    }

    public RingProgressBar(Context context, int max, int strokeWidth, int textColor, int textSize, Typeface typeface) {
        super(context);
        isShowText = true;
        fromLeft = 1;
        this.textColor = textColor;
        this.textSize = textSize;
        this.typeface = typeface;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeOval = new RectF();
        this.max = max;
        backgroundColor = Colors.ringBackground();
        this.strokeWidth = strokeWidth;
        color = Colors.green100();
        result = (int) (max * context.getResources().getDisplayMetrics().density + 0.5f);

        this.progress = 0;
    }

    public boolean decreaseProgress() {
        if (progress > 0) {
            // Going from 1 to 0 takes four calls. Once progress reaches 0 the method returns false
            // and does not redraw.
            progress -= 0.25f;
            postInvalidate();
            return true;
        } else
            return false;

    }

    public int getProgress() {
        // Truncates, so 2.75 is reported as 2.
        return (int) progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Both center and radius come from the width alone. For example, width 200 and stroke 10
        // give center 100 and radius 90.
        int radius = center - strokeWidth;

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        if (isShowText) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            String percent = String.valueOf((int) progress);
            // When max is 60 the number is drawn bare, and for any other max it gets a percent
            // sign. The text is centered horizontally by its measured width, and its baseline sits
            // a third of depricatedAf(40) below center.
            if (max == 60) {
                canvas.drawText(percent, center - paint.measureText(percent) / 2, center + Theme.depricatedAf(40) / 3F, paint);
            } else
                canvas.drawText(percent + "%", center - paint.measureText(percent + "%") / 2, center + Theme.depricatedAf(40) / 3F, paint);
        }
        if (bitmap != null) {
            float imgLeft = center - (bitmap.getWidth() / 2F);
            float imgTop = center - (bitmap.getHeight() / 2F);
            canvas.drawBitmap(bitmap, imgLeft, imgTop, null);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        strokeOval.left = strokeOval.top = center - radius;
        strokeOval.right = strokeOval.bottom = center + radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The sweep is 360 times fromLeft divided by max, times progress, starting at -90°, which
        // is 12 o'clock. For example, max 100 and progress 25 give +90° clockwise with fromLeft 1,
        // or -90° counterclockwise with fromLeft -1.
        canvas.drawArc(strokeOval, -90, ((float) 360 * fromLeft) / (float) (max) * progress, false, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY and UNSPECIFIED specs take the spec size as it is.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = result;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = result;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Does not invalidate, so the new color appears on the next draw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setImage(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Scaled to a depricatedAf(65) square, which onDraw centers. No redraw is requested here.
        bitmap = Bitmap.createScaledBitmap(bitmap, Theme.depricatedAf(65), Theme.depricatedAf(65), false);
    }

    public void setProgress(int progress) {
        // Negative values are ignored and values above max are clamped to max.
        if (progress >= 0) {
            this.progress = progress > max ? max : progress;
            postInvalidate();
        }
    }
}
