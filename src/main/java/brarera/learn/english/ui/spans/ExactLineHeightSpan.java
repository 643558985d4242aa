/*
 * Forces each line it covers to one fixed height by rewriting the font metrics passed to
 * chooseHeight. The descent is scaled and the ascent absorbs the rest.
 */
package brarera.learn.english.ui.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ExactLineHeightSpan implements LineHeightSpan {
    private final int height;

    public ExactLineHeightSpan(int lineHeight, int eachSide, int textSize) {
        // Example: (10, 4, 16) gives a fixed height of 30.
        height = lineHeight + eachSide + textSize;
    }

    public ExactLineHeightSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fm) {
        if (fm != null) {
            int originalHeight = fm.descent - fm.ascent;
            // A zero or negative metrics height leaves fm untouched, which also avoids dividing by
            // zero.
            if (originalHeight <= 0) {
                return;
            }
            // Scale the descent proportionally and give the rest of the fixed height to the ascent
            float ratio = (this.height * 1.0f) / originalHeight;
            fm.descent = Math.round(fm.descent * ratio);
            // Example: ascent -20, descent 5, height 30 gives ratio 1.2, descent 6 and ascent -24,
            // so descent minus ascent is exactly 30.
            fm.ascent = fm.descent - this.height;
        }
    }
}
