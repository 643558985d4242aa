/*
 * Draws an image span centered vertically on either the font's ascent and descent or the measured
 * bounds of a chosen text, rather than on the baseline; the width it takes comes from the
 * drawable's bounds through the inherited ImageSpan sizing.
 */
package brarera.learn.english.main.designSystem.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class CenteredImageSpan extends ImageSpan {
    @Nullable
    private final String alignmentText;
    private final Rect textBounds = new Rect();

    public CenteredImageSpan(@NonNull Drawable drawable,@Nullable String alignmentText) {
        super(drawable);
        this.alignmentText = alignmentText;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int drawableHeight = drawable.getBounds().height();

        float transY;
        if (alignmentText == null || alignmentText.isEmpty()) {
            // y is the baseline; with ascent -40 and descent 10 the font center sits 15 above it,
            // so a drawable 20 high starts at y - 25.
            transY = y +
                    (fm.ascent + fm.descent) / 2 -
                    drawableHeight / 2;
        } else {
            paint.getTextBounds(alignmentText, 0, alignmentText.length(), textBounds);
            transY = (y + textBounds.exactCenterY()) - drawableHeight / 2f;
        }


        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
