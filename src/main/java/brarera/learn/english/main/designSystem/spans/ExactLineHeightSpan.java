/*
 * Forces each line it covers to a fixed height by rewriting the font ascent and descent, keeping
 * the descent's share of the original height.
 */
package brarera.learn.english.main.designSystem.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ExactLineHeightSpan implements LineHeightSpan {
    private final int height;

    public ExactLineHeightSpan(int height) {
        this.height = height;
    }

    public ExactLineHeightSpan(int paddingTop, int paddingBottom, int extraValue) {
        this.height = paddingTop + paddingBottom + extraValue;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (fm == null) return;

        final int originHeight = fm.descent - fm.ascent;
        if (originHeight <= 0) return;

        final float ratio = height * 1f / originHeight;
        fm.descent = Math.round(fm.descent * ratio);
        // Ascent is derived from the rounded descent so that descent minus ascent equals height
        // exactly; ascent -30, descent 10 and height 60 give descent 15 and ascent -45.
        fm.ascent = fm.descent - height;
    }
}
