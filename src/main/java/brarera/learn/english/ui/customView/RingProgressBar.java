/*
 * A circular progress ring drawn on a TextView: a full background ring, then an arc from the top
 * whose sweep is progress out of max. It can also draw the progress number and a centred bitmap.
 * Progress is a float so decreaseProgress can step down by quarters, while setProgress and
 * getProgress work in whole numbers. onMeasure uses the fixed size in pixels when the parent only
 * gives an upper bound, and onDraw takes the centre from the current width.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

public class RingProgressBar extends TextView {
    private final RectF strokeOval = new RectF();
    private final int max;
    private final int strokeWidth;

    private final int backgroundColor;

    /**
     * size converted from dp to pixels and rounded, e.g. size 60 at density 2 gives (int)(120 +
     * 0.5) = 120.
     */
    private final int result;

    private final Paint paint;
    private float progress;
    private int width;
    private int height;

    private Bitmap bitmap;

    private int color;

    private int textSize, textColor;

    private Typeface typeface;

    /**
     * Sign of the sweep: 1 draws clockwise from the top, -1 counter-clockwise.
     */
    private int fromLeft = 1;

    private boolean isShowText = true;

    /**
     * Text-showing ring: the number is drawn in the given color, while the arc uses
     * Colors.green100.
     */
    public RingProgressBar(Context context, int size, int strokeWidth, int color, int textSize, Typeface typeface) {
        super(context);
        this.textColor = color;
        this.textSize = textSize;
        this.typeface = typeface;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        max = size;
        backgroundColor = Colors.ringBackground();
        this.strokeWidth = strokeWidth;
        this.color = Colors.green100();
        result = (int) (max * context.getResources().getDisplayMetrics().density + 0.5f);
        progress = 0;
    }

    /**
     * Ring with no text whose arc runs counter-clockwise from the top.
     */
    public RingProgressBar(Context context, int strokeWidth, int ColorOfProgressBar, int colorOfBackground, int ColorOfNumber, int size) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        max = size;
        textColor = ColorOfNumber;
        color = ColorOfProgressBar;
        backgroundColor = colorOfBackground;
        result = (int) (max * context.getResources().getDisplayMetrics().density + 0.5f);
        this.strokeWidth = strokeWidth;
        progress = 0;
        isShowText = false;
        fromLeft=-1;
    }
    /**
     * Takes a quarter off each call, so from a whole starting value such as 2 it returns true
     * eight times to reach exactly 0, then false.
     */
    public boolean decreaseProgress(){
        if(progress>0){
            progress=progress-0.25f;
            postInvalidate();
            return true;
        }
        return false;
    }

    public int getProgress() {
        // Truncates, so 2.75 reads as 2.
        return (int) progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius come from the width only, with the ring inset by one stroke width.
        int c = getWidth() / 2;
        int radius = c - strokeWidth;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(c, c, radius, paint);
        if (isShowText) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            String text = String.valueOf(((int) progress));
            // A max of 60 shows the bare number; any other max gets a percent sign.
            if (max == 60) {
                canvas.drawText(text, c - paint.measureText(text) / 2, c + Theme.depricatedAf(40) / 3f, paint);
            } else {
                canvas.drawText(text + "%", c - paint.measureText(text + "%") / 2, c + Theme.depricatedAf(40) / 3f, paint);
            }
        }
        // The bitmap is centred and drawn after the text, so it covers any text under it; the arc
        // is drawn last, over both.
        if (bitmap != null) {
            final float left = c - (bitmap.getWidth() / 2f);
            final float top = c - (bitmap.getHeight() / 2f);
            canvas.drawBitmap(bitmap, left, top, null);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        strokeOval.left = c - radius;
        strokeOval.top = c - radius;
        strokeOval.right = c + radius;
        strokeOval.bottom = c + radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float startAngle = -90;
        // Degrees per unit of progress, e.g. max 100 gives 3.6, so progress 25 sweeps 90 degrees
        // from the top (-90).
        float rate = (360 * fromLeft / (float) max);
        float sweepAngle = rate * progress;
        canvas.drawArc(strokeOval, startAngle, sweepAngle, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an AT_MOST bound the view takes its own size in pixels and ignores the bound;
        // otherwise it uses the given size.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = result;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            height = result;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    public void setColor(int color) {
        // Does not invalidate, so the new color appears at the next draw.
        this.color = color;
    }

    public void setImage(int res) {
        bitmap = BitmapFactory.decodeResource(getResources(), res);
        // Scaled to a square of Theme.depricatedAf(65) on each side without filtering.
        bitmap = Bitmap.createScaledBitmap(bitmap, Theme.depricatedAf(65), Theme.depricatedAf(65), false);
    }

    public void setProgress(int progress) {
        // Negative values are ignored, and values above max are clamped to max.
        if (progress >= 0) {
            this.progress = progress > max ? max : progress;
            postInvalidate();
        }
    }

}
