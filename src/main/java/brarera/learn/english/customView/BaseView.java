/*
 * Draws a rectangular view with an optional solid fill or gradient, border, uniform or per-corner
 * rounding, shadow background and a touch ripple. Setters store style values and either redraw at
 * once or set a pending-redraw flag. commit then turns drawing on, performs that pending redraw
 * and, if the view has no parent yet, adds it with its size grown by the border. onDraw reads the
 * stored values to choose the inset, fill, shape and border. While a finger is down it also paints
 * a ripple circle whose radius a posted Runnable grows. setOnClickListener must be called for
 * onTouch to run and the ripple to appear.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class BaseView extends View implements View.OnTouchListener {
    private Path path;
    private float[] cornerRadius;
    private boolean isShadow, isSetGradient;
    private Path clipPath;
    private View.OnClickListener onClickListener;
    /**
     * radius is the current ripple circle radius. endRadius is its full size, the larger of width
     * and height, set again on each ACTION_DOWN.
     */
    public float radius, endRadius;
    public Paint paintRipple;
    public int ripple;
    private float rippleX, rippleY;
    /**
     * True while no finger is down. onTouch clears it on ACTION_DOWN and sets it again on release
     * or cancel, and onDraw paints the ripple only while it is false.
     */
    private boolean isUpHand = true;
    private int mRadius, mBackgroundColor, mBorderColor, mBorderSize;
    public final static int VERTICAL_GRADIENT = 1, HORIZONTAL_GRADIENT = 2, OVAL_GRADIENT = 3;
    private final RectF rectF = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Shader shader;
    /**
     * isDraw records that drawing was enabled, by commit or setShadow. mostInvalidate marks a
     * redraw that a setter put off until the next commit.
     */
    private boolean isDraw, mostInvalidate;
    private final static boolean isRipple = true;
    /**
     * Counts ACTION_MOVE events since the last release; a release calls the click listener only if
     * fewer than 10 were seen.
     */
    private int move;
    /**
     * True only during commit's addView call, so the setLayoutParams override leaves the already
     * widened params alone.
     */
    private boolean isAdding;

    public BaseView(Context context) {
        super(context);
    }

    /**
     * The first call enables onDraw through setWillNotDraw(false); later calls only perform a
     * redraw that a setter put off. Call it after the setters, because the border size added to
     * the params is read here.
     */
    public void commit(ViewGroup parent, ViewGroup.LayoutParams param) {
        if (isDraw) {
            if (mostInvalidate) {
                invalidate();
                mostInvalidate = false;
            }
        } else {
            isDraw = true;
            setWillNotDraw(false);
        }

        if (getParent() == null) {
            // The border is doubled per axis: border 3 turns a 100x40 param into 106x46. The
            // caller's param object is changed in place.
            param.width += mBorderSize << 1;
            param.height += mBorderSize << 1;
            // addView passes the params on to setLayoutParams; the flag stops the override there
            // from adding the border a second time.
            isAdding = true;
            parent.addView(this, param);
            isAdding = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isShadow) super.onDraw(canvas);
        // The inset leaves room around the drawn shape: Dimen.s41 when a shadow background is set,
        // otherwise Dimen.s10 when a gradient is set, otherwise none.
        int inset = 0;
        if (isShadow) inset = Dimen.s41;
        else if (isSetGradient) inset = Dimen.s10;
        if (mBorderSize == 0) {
            rectF.left = rectF.top = inset;
            rectF.bottom = getHeight() - inset;
            rectF.right = getWidth() - inset;
        } else {
            // With a border, each side moves in by twice the border size plus the inset; width
            // 200, border 3 and no inset give left 6 and right 194. The stroke is centred on these
            // edges.
            rectF.top = (mBorderSize << 1) + inset;
            rectF.left = (mBorderSize << 1) + inset;
            rectF.bottom = getHeight() - (mBorderSize << 1) - inset;
            rectF.right = getWidth() - (mBorderSize << 1) - inset;
        }

        // the border pass below leaves the paint in stroke mode
        paint.setStyle(Paint.Style.FILL);
        // A non-zero solid color wins over a gradient: the shader is removed so the color is used.
        // A color value of 0 means no solid fill.
        if (mBackgroundColor != 0) {
            paint.setColor(mBackgroundColor);
            if (isSetGradient)
                paint.setShader(null);
        } else if (isSetGradient) {
            paint.setShader(shader);
        }

        if (mBackgroundColor != 0 || isSetGradient) {
            // Shape precedence is per-corner radii from setCornerRadius(top, bottom), then a
            // uniform mRadius, then a plain rectangle; the border pass below follows the same
            // order.
            if (cornerRadius != null) {
                path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);
                canvas.drawPath(path, paint);
            } else if (mRadius != 0)
                canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            else canvas.drawRect(rectF, paint);
        }

        // Clearing the shader before stroking keeps the gradient out of the border.
        if (isSetGradient) paint.setShader(null);
        if (mBorderSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mBorderColor);
            paint.setStrokeWidth(mBorderSize);
        }
        if (mBorderSize > 0) {
            if (cornerRadius != null) {
                path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);
                canvas.drawPath(path, paint);
            } else if (mRadius != 0)
                canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            else canvas.drawRect(rectF, paint);
        }
        if (!isShadow) super.onDraw(canvas);
        // The ripple paints only with a listener set and a finger down. While the radius is still
        // growing, between 0 and endRadius, onDraw calls invalidate on itself, so frames keep
        // coming while the posted Runnable enlarges radius.
        if (!isUpHand && onClickListener != null) {
            if (radius <= 0 || radius >= endRadius) {
                if (mRadius != 0) {
                    // The clip path is built once from the rectF of the first ripple frame and
                    // reused afterwards, keeping the ripple inside the rounded corners.
                    if (clipPath == null) {
                        clipPath = new Path();
                        clipPath.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
                    }
                    canvas.clipPath(clipPath);
                }

                canvas.drawCircle(rippleX, rippleY, radius, paintRipple);
            }
            else {
                if (mRadius != 0) {
                    if (clipPath == null) {
                        clipPath = new Path();
                        clipPath.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
                    }
                    canvas.clipPath(clipPath);
                }
                canvas.drawCircle(rippleX, rippleY, radius, paintRipple);
                invalidate();
            }
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Coordinates are taken only while no finger is down, that is on ACTION_DOWN, so the
        // ripple stays centred where the touch began.
        if (isUpHand) {
            rippleX = event.getX();
            rippleY = event.getY();
        }

        // Allows the parent to intercept the gesture, for example to scroll.
        getParent().requestDisallowInterceptTouchEvent(false);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUpHand = false;
                radius = 1;
                // The ripple grows to the larger side; a 300x120 view gives endRadius 300.
                endRadius = getWidth() > getHeight() ? getWidth() : getHeight();
                // Starting 50 ms after the press and then every 5 ms, the Runnable adds a tenth of
                // endRadius to radius and sets ripple to 90 minus 90 times radius/endRadius. It
                // stops once radius reaches endRadius or ripple drops to 0. With endRadius 200,
                // radius 1 becomes 21 and ripple 81; after ten steps radius is 201, ripple is 0,
                // and it stops.
                if (isRipple) AppLoader.handlerCompile.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (radius < endRadius && (ripple = 90 - (int) (90 * ((radius += endRadius / 10) / endRadius))) > 0)
                            AppLoader.handlerCompile.postDelayed(this, 5);
                    }
                }, 50);

                invalidate();
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener.
                return true;

            case MotionEvent.ACTION_UP:
                // ACTION_UP falls through into ACTION_CANCEL, so both reset the press state and
                // redraw without the ripple.
                if (move < 10)
                    onClickListener.onClick(view);

            case MotionEvent.ACTION_CANCEL:
                invalidate();
                isUpHand = true;
                move = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                move++;
                break;
        }
        return false;
    }

    /**
     * isInvalid true redraws at once; false puts the redraw off until the next commit call. The
     * other setters follow the same pattern.
     */
    public void setBackground(int backgroundColor, int radius, boolean isInvalid) {
        mBackgroundColor = backgroundColor;
        this.mRadius = radius;
        if (isInvalid)
            invalidate();
        else mostInvalidate = true;
    }

    /**
     * This also replaces the corner radius. The border size is read by onDraw, and by commit and
     * setLayoutParams when they size the view.
     */
    public void setBorder(int borderSize, int borderColor, int radius, boolean isInvalid) {
        mBorderSize = borderSize;
        mBorderColor = borderColor;
        mRadius = radius;
        if (isInvalid)
            invalidate();
        else mostInvalidate = true;
    }

    public void setCornerRadius(int radius, boolean isInvalid) {
        mRadius = radius;
        if (isInvalid)
            invalidate();
        else mostInvalidate = true;
    }

    /**
     * Vertical and horizontal gradients run from 0 to size pixels along one axis and mirror beyond
     * it. Any other direction gives a radial gradient centred at (size, size) with radius size,
     * and also sets the corner radius to size.
     */
    public void setGradient(int[] gradientColor, float[] offset, int size, int gradientDirection, boolean isInvalid) {
        if (gradientDirection == VERTICAL_GRADIENT)
            shader = new LinearGradient(0, 0, 0, size,
                    gradientColor, offset, Shader.TileMode.MIRROR);

        else if (gradientDirection == HORIZONTAL_GRADIENT)
            shader = new LinearGradient(0, 0, size, 0,
                    gradientColor, offset, Shader.TileMode.MIRROR);

        else {
            shader = new RadialGradient(size, size, size, gradientColor, offset, Shader.TileMode.MIRROR);
            mRadius = size;
        }
        isSetGradient = true;
        if (isInvalid) invalidate();
        else mostInvalidate = true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Each call outside commit() widens the params by the border again and changes the caller's object.
        if (!isAdding) {
            layoutParams.width += mBorderSize << 1;
            layoutParams.height += mBorderSize << 1;
        }
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        setOnTouchListener(this);
        // The ripple paint is created here, so it exists before onDraw can paint the ripple.
        paintRipple = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRipple.setColor(Colors.black10Op);
        paintRipple.setAntiAlias(true);
        this.onClickListener = onClickListener;
    }

    /**
     * Without per-corner radii, the uniform mRadius is copied into all eight corner values passed
     * to Shadow. The result of getShadow becomes the view background. Then isShadow and isDraw are
     * set, so commit skips setWillNotDraw and onDraw uses the larger inset, and any pending redraw
     * flag is cleared.
     */
    public void setShadow(String shadowColor, int shadowOpacity, Shadow.Position position) {
        Shadow shadow;
        if (cornerRadius == null) {
            float[] radius = new float[8];
            radius[0] = mRadius;
            radius[1] = mRadius;
            radius[2] = mRadius;
            radius[3] = mRadius;
            radius[4] = mRadius;
            radius[5] = mRadius;
            radius[6] = mRadius;
            radius[7] = mRadius;
            shadow = new Shadow(3, 100,
                    shadowColor, shadowOpacity, radius, position);
        } else shadow = new Shadow(1, 100,
                shadowColor, shadowOpacity, cornerRadius, position);

        setBackground(shadow.getShadow());
        isShadow = isDraw = true;
        mostInvalidate = false;
    }

    public void setCornerRadius(int topCornerRadius, int bottomCornerRadius, boolean isInvalid) {
        // The eight values are x/y radius pairs in Path.addRoundRect order: top-left, top-right,
        // bottom-right, bottom-left. So the first four take the top radius and the last four the
        // bottom radius.
        if (cornerRadius == null) cornerRadius = new float[8];
        cornerRadius[0] = cornerRadius[1] = cornerRadius[2] = cornerRadius[3] = topCornerRadius;
        cornerRadius[4] = cornerRadius[5] = cornerRadius[6] = cornerRadius[7] = bottomCornerRadius;
        // Each call gives a fresh Path for onDraw to fill.
        path = new Path();

        if(isInvalid) {
            path.reset();
            invalidate();
        }
        else mostInvalidate = true;
    }
}
