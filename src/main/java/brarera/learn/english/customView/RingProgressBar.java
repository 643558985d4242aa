/*
 * A circular progress indicator drawn on a TextView. It paints a gray full ring, optionally a
 * centered bold number, and then a colored arc that starts at twelve o'clock and whose length is
 * progress out of max. setProgress and decreaseProgress change the stored value and request a
 * redraw. onDraw turns that value into the sweep angle, and onMeasure sizes the view from max when
 * the parent allows any size up to a limit.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;


public class RingProgressBar extends TextView {

    /**
     * max is the value at which the arc closes into a full circle. result is max read as dp and
     * converted to whole pixels, and onMeasure uses it as the size.
     */
    private final int max, strokeWidth, color, result;
    private int textColor = Colors.black;
    private boolean isShowText = true;
    /**
     * Multiplies the sweep angle: 1 draws the arc clockwise and -1 draws it counterclockwise.
     */
    private int fromLeft = 1;

    private float progress;
    private int width, height;
    private final RectF strokeOval = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RingProgressBar(Context context, int max, int strokeWidth) {
        super(context);
        this.max = max;
        this.strokeWidth = strokeWidth;
        color = Colors.greenDark;
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. max 60 at density 1.33 gives 79.8 + 0.5 = 80.3, which
        // truncates to 80.
        result = (int) (max * density + 0.5f);
        progress = 0;
    }

    public RingProgressBar(Context context, int strokeWidth, int color, int max) {
        super(context);
        this.max = max;
        this.color = color;
        float density = context.getResources().getDisplayMetrics().density;
        result = (int) (max * density + 0.5f);
        this.strokeWidth = strokeWidth;
        progress = 0;
        // This variant draws no number and fills the ring counterclockwise.
        isShowText = false;
        fromLeft = -1;
    }

    /**
     * Steps down by a quarter unit per call. Progress only holds whole numbers or quarter steps
     * below them, so it lands exactly on 0, and later calls return false without redrawing.
     */
    public boolean decreaseProgress() {
        if (progress > 0) {
            progress -= 0.25;
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Truncates, so 2.75 after a decrease reports 2.
     */
    public int getProgress() {
        return (int) progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Insets the ring by the stroke width so the stroke is not clipped at the view's edge.
        int radius = center - strokeWidth;

        paint.setColor(Colors.gray200);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);

        if (isShowText) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(Dimen.s39);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            String txt = String.valueOf((int) progress);
            // With max 60 the number is drawn bare; with any other max a percent sign is appended.
            if (max == 60) {
                // The x offset centers the text by its measured width. Moving the baseline down a
                // third of the text size brings the digits near the vertical middle.
                canvas.drawText(txt, center - paint.measureText(txt) / 2, center + Dimen.s39 / 3f, paint);
            } else {
                canvas.drawText(txt + "%", center - paint.measureText(txt + "%") / 2, center + Dimen.s39 / 3f, paint);
            }
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        strokeOval.left = strokeOval.top = center - radius;
        strokeOval.right = strokeOval.bottom = center + radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Sweep = fromLeft × 360 / max × progress, e.g. max 60 and progress 15 give 90°, or -90°
        // (counterclockwise) when fromLeft is -1.
        canvas.drawArc(strokeOval, -90f, fromLeft * 360f / max * progress, false, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An AT_MOST (wrap-content style) spec gets the dp-derived result; any other mode takes
        // the size the parent passed.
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
    public void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        width = w;
        height = h;
    }

    /**
     * Negative values are ignored, and values above max are clamped to max, so the arc never
     * exceeds a full circle.
     */
    public void setProgress(int ms) {
        if (ms >= 0) {
            progress = ms > max ? max : ms;
            postInvalidate();
        }
    }

    /**
     * Only changes the color of the number painted in onDraw, not the TextView's own text color.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
