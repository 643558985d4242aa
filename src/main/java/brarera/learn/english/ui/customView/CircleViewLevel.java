/*
 * Draws a filled circle inside a wider ring of the same colour, with the level text centred in it;
 * all paints are configured once at construction.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.Theme;

public class CircleViewLevel extends View {

    private final float strokeWidth = Theme.depricatedAf(10);
    private final String level;
    private final Paint circlePaint;
    private final Paint strokePaint;
    private final Paint textPaint;

    public CircleViewLevel(Context context, String level, int textColor, int textSize, int circleColor) {
        super(context);
        this.level = level;
        this.circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(circleColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTypeface(AppLoader.fontFamily500);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // get the center of the view
        final float width = getWidth();
        final float height = getHeight();
        final float centerX = width / 2;
        final float centerY = height / 2;
        // Sizes come from the width only. The ring path sits at (width - strokeWidth) / 2, and its
        // half stroke reaches width / 2, so the ring touches the left and right edges. The fill
        // stops depricatedAf(15) inside that path.
        final float radius = (width - strokeWidth) / 2 - Theme.depricatedAf(30);

        canvas.drawCircle(centerX, centerY, radius + Theme.depricatedAf(15), circlePaint);
        canvas.drawCircle(centerX, centerY, radius + Theme.depricatedAf(30), strokePaint);

        // vertically center the text around centerY
        canvas.drawText(level, centerX, centerY + (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent(), textPaint);
    }
}
