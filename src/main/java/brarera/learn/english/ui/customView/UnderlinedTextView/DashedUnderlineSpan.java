/*
 * Draws a run of text itself instead of letting the layout draw it: the characters, an optional
 * sub-range in a second colour, a rounded highlight while pressed, and a dashed underline of
 * rounded segments beneath. getSize reserves exactly the measured width, and draw then paints
 * within it. The owning view sets the pressed state through handleTouch and has to trigger a
 * redraw for the highlight to appear or vanish.
 */
package brarera.learn.english.ui.customView.UnderlinedTextView;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

public class DashedUnderlineSpan extends ReplacementSpan {

    private boolean isPressed;
    private final String text;

    private int lineColor = Colors.yellow100();
    private final int hoverColor = Colors.hoverColor();
    private int textColor;
    /**
     * Offsets into the whole text, not into the span, and -1 means no recolouring; setColor sets
     * both together.
     */
    private int colorStartIndex;
    private int colorEndIndex;

    @SuppressLint("Range")
    public DashedUnderlineSpan(@NonNull String text) {
        this.text = text;
        this.colorStartIndex = -1;
        this.colorEndIndex = -1;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        // Measured once and used both for the underline's end and for the hover box's width.
        float textWidth = paint.measureText(text, start, end);

        // Copy of the paint, so the underline's fill style and colour stay off the paint used for
        // the glyphs.
        Paint tempPaint = new Paint(paint);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setColor(lineColor);

        // Draw the part inside [colorStartIndex, colorEndIndex] with textColor, the rest with the paint's color
        if (colorStartIndex != -1 && colorEndIndex != -1 && end >= colorStartIndex && start <= colorEndIndex) {
            // Clamps the colour range to this span. Example: span 10..15 with colour range 12..20
            // gives s=12 and e=15, so 10..12 is drawn in the paint's colour, 12..15 in textColor,
            // and nothing remains after.
            int s = Math.max(start, colorStartIndex);
            int e = Math.min(end, colorEndIndex);

            int mainTextColor = paint.getColor();
            float layoutX = x;

            if (start < s) {
                paint.setColor(mainTextColor);
                canvas.drawText(text, start, s, x, y, paint);
                layoutX += paint.measureText(text, start, s);
            }

            if (s < e) {
                paint.setColor(textColor);
                canvas.drawText(text, s, e, layoutX, y, paint);
                layoutX += paint.measureText(text, s, e);
            }

            if (e < end) {
                paint.setColor(mainTextColor);
                canvas.drawText(text, e, end, layoutX, y, paint);
            }
        } else
            canvas.drawText(text, start, end, x, y, paint);

        float right = x + textWidth;
        // Baseline plus half the text size: the hover box ends here and the underline starts here.
        float bottom2 = y + tempPaint.getTextSize() / 2f;

        if (isPressed) {
            paint.setColor(hoverColor);
            // Side padding that widens the hover box beyond the word.
            int p = Theme.depricatedAf(8);
            float clipLeft = canvas.getClipBounds().left;
            float clipRight = canvas.getClipBounds().right;
            float horizontalPadding = p;
            // No padding when the word touches the left or right clip edge
            if (Math.abs(x - clipLeft) < p || Math.abs(x + textWidth - clipRight) < p)
                horizontalPadding = 0;
            float hoverLeft = x - horizontalPadding;
            float hoverRight = x + textWidth + horizontalPadding;
            canvas.drawRoundRect(hoverLeft,
                    top,
                    hoverRight,
                    bottom2,
                    Dimen.depricatedR8,
                    Dimen.depricatedR8,
                    paint);
        }

        float dashLength = Theme.depricatedAf(10);
        float dashGap = Theme.depricatedAf(6);
        float dotSize = Theme.depricatedAf(4);

        float startX = x;
        // Full dashes only. Example with width 40, dash 10 and gap 6: dashes at 0..10 and 16..26,
        // then 32..42 overshoots and breaks, leaving startX 32 for the shorter final piece 32..40.
        for (; startX < right; ) {

            float endX = startX + dashLength;

            if (endX <= right) {
                canvas.drawRoundRect(startX, bottom2, endX, bottom2 + dotSize, dotSize / 2, dotSize / 2, tempPaint);
            } else
                break;

            startX += dashLength + dashGap;
        }

        // Shorter last dash for the remaining width
        if (startX < right) {
            // Works out to right, so the last piece ends flush with the word.
            float endX = right - startX + startX;
            canvas.drawRoundRect(startX, bottom2, endX, bottom2 + dotSize, dotSize / 2, dotSize / 2, tempPaint);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Rounds the width up to whole pixels and leaves fm untouched, so line height comes from
        // the paint's own metrics.
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the flag that draw reads.
     */
    public void handleTouch(View view, boolean isPressed) {
        this.isPressed = isPressed;
    }

    public void setColor(@ColorInt int textColor, int colorStartIndex, int colorEndIndex) {
        // A reversed range is ignored and any earlier colouring stays in place.
        if (colorStartIndex > colorEndIndex)
            return;

        this.textColor = textColor;
        this.colorStartIndex = colorStartIndex;
        this.colorEndIndex = colorEndIndex;
    }
}
