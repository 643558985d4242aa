/*
 * Builds styled text step by step: each append records the range it added, and font, color, size
 * and line-height calls attach a span to exactly that range. A style call must therefore follow
 * the append it styles. The spans are exclusive at both ends, so text appended later does not take
 * on earlier styles.
 */
package brarera.learn.english.ui.spans;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanBuilder {

    private final SpannableStringBuilder builder;

    /**
     * These hold the range of the most recent append. Both start at 0, so a style call made before
     * any append covers an empty range.
     */
    private int lastStart;
    private int lastEnd;


    public SpanBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpanBuilder append(String string) {
        lastStart = builder.length();
        builder.append(string);
        lastEnd = builder.length();
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    public SpanBuilder font(Typeface typeface) {
        builder.setSpan(new AnySdkTypefaceSpan(typeface), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder fontColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder fontSize(int sizePx) {
        builder.setSpan(new AbsoluteSizeSpan(sizePx, false), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder newLine() {
        append("\n");
        return this;
    }

    public SpanBuilder newLine(
            int heightPx,
            int factorAscent,
            int factorDescent) {
        // The break is appended first so that the line-height span covers only that one newline
        // character.
        newLine();
        builder.setSpan(new ExactLineHeightSpan(heightPx, factorAscent, factorDescent), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
