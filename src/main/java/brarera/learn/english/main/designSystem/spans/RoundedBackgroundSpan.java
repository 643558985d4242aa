package brarera.learn.english.main.designSystem.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Replaces its text with a fixed-size rounded box and draws the text centered inside it.
 */
class RoundedBackgroundSpan extends ReplacementSpan {
    private final Paint backgroundPaint;
    private final RectF rect;
    private final int width, height, cornerRadius, textColor;
    private final float textSize;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int width, int height, int cornerRadius, float textSize) {
        this.textColor = textColor;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The width is fixed whatever the text measures. fm is left untouched, so line height
        // comes from the surrounding text.
        return width; // Return the specified width
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the rest of the line, so its color and size are restored at the
        // end.
        int oldColor = paint.getColor(); // Store the old color to restore later
        float textPrevSize = paint.getTextSize();// Store the old text size to restore later
        paint.setTextSize(textSize);

        // Define the area for the background
        rect.set(x, y + paint.ascent(), x + width, y + paint.ascent() + height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        // Center the text horizontally and vertically
        float textWidth = paint.measureText(text, start, end);
        float xPos = x + (width - textWidth) / 2f; // Center horizontally
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // For example, height 40, ascent -28 and descent 8 give a text height of 36, so the
        // baseline lands at rect.top + 2 + 28.
        float yPos = rect.top + (height - textHeight) / 2f - fm.ascent; // Center vertically

        paint.setColor(textColor);
        canvas.drawText(text, start, end, xPos, yPos, paint);
        paint.setColor(oldColor); // Restore the old color
        paint.setTextSize(textPrevSize);// Restore the old text size
    }
}
