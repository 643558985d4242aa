/*
 * Builds styled text by appending pieces to one SpannableStringBuilder and styling the piece
 * appended last. append records where its text starts and ends, and each styling method covers
 * exactly that range, so styling calls must come right after the append they are meant for and
 * stop applying at the next append. build hands back the live builder itself, not a copy.
 */
package brarera.learn.english.depricated.ui.spans;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class SpanBuilder {
    /**
     * Start (inclusive) and end (exclusive) of the last appended piece; both stay 0 until the
     * first append.
     */
    private final SpannableStringBuilder builder;
    private int lastStart;
    private int lastEnd;

    public SpanBuilder() {

        builder = new SpannableStringBuilder();
    }

    public SpanBuilder append(String part) {
        // Example: append("ab") then append("cd") leaves lastStart 2 and lastEnd 4, so a following
        // style covers only "cd".
        lastStart = builder.length();
        builder.append(part);
        lastEnd = builder.length();

        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

    public SpanBuilder font(Typeface tf) {
        // Exclusive-exclusive flags mean text later inserted at either edge of the range does not
        // pick up the style.
        builder.setSpan(new AnySdkTypefaceSpan(tf), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder fontColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder fontSize(int size) {
        // The false flag makes the size a pixel value rather than density-independent.
        builder.setSpan(new AbsoluteSizeSpan(size, false), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder italic() {
        builder.setSpan(new StyleSpan(Typeface.ITALIC), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder newLine() {
        return append("\n");
    }

    public SpanBuilder newLine(int lineHeight, int eachSide, int textSize) {
        // Appending first makes the line-height span cover just the newline character; the span's
        // height is the sum of the three arguments.
        newLine();
        builder.setSpan(new ExactLineHeightSpan(lineHeight, eachSide, textSize), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder strikethrough() {
        builder.setSpan(new StrikethroughSpan(), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder underline() {
        builder.setSpan(new UnderlineSpan(), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Colors an explicit range instead of the last piece and leaves lastStart and lastEnd
     * unchanged.
     */
    public SpanBuilder fontColor(int start, int end, int color) {
        // Accepts only start <= end <= current length, with start < current length, and throws for anything else.
        if (start >= builder.length() || end > builder.length() || start > end) {
            throw new RuntimeException("invalid input (start or end)");
        }
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
