/*
 * An image span that draws its drawable vertically centered between the line's top and bottom,
 * instead of ImageSpan's default bottom alignment.
 */
package brarera.learn.english.ui.customView.button.basicButton.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawableRes) {
        super(drawableRes);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep the translate below from shifting later drawing on the shared
        // canvas.
        canvas.save();
        // Offsets from top by half the free space: with top=0, bottom=60 and a drawable height of
        // 24, (60-24)/2 gives 18. Odd gaps round down, so a gap of 35 gives 17.
        int transY = bottom - top - drawable.getBounds().height();
        transY /= 2;
        transY += top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
