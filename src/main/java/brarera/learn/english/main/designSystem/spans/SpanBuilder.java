/*
 * Assembles styled text in one SpannableStringBuilder. Each append or newLine records the range it
 * added in lastStart and lastEnd, and the styling methods attach their span to that range, so a
 * style call belongs right after the append it should affect. An image append whose drawable
 * cannot be loaded adds nothing and leaves the earlier range in place. build returns the live
 * builder rather than a copy, so later appends still change it.
 */
package brarera.learn.english.main.designSystem.spans;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.spans.AnySdkTypefaceSpan;

import unnamed.ErrorReporter;

public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start and end of the text added by the most recent append; every style method without
     * explicit indices uses them.
     */
    private int lastStart, lastEnd;

    /**
     * @param alignText if null or empty, the drawable is centered on the font metrics; otherwise it is centered on the bounds of this text
     */
    public SpanBuilder append(@DrawableRes int drawableRes, @ColorInt int color, @Dimension int width, @Dimension int height, @Dimension int margin, @Nullable String alignText) {
        Drawable drawable = ContextCompat.getDrawable(AppLoader.getAppContext(), drawableRes);
        if (drawable == null) return this;

        //1- make a drawable and set it's bound
        drawable.mutate();
        // The bounds set both the drawn size and the width the span takes in the line. mutate
        // keeps the tint on this instance instead of on state shared with other drawables from the
        // same resource, and a color of 0 means no tint.
        drawable.setBounds(0, 0, width, height);
        if (color != 0)
            drawable.setTint(color);

        //make space before and after the image
        int noSpace = Math.max(1, margin / Math.max(1, width / 4));
        // Margin is counted in quarter-widths of the image: width 40 and margin 20 give 20 / 10 =
        // 2 spaces on each side, and never fewer than 1.
        String filler = new String(new char[noSpace]).replace('\0', ' ');
        //now add the space in the start of span builder
        int imgStartLen = this.builder.length();
        builder.append(filler);
        //then add 1 space and append the string
        this.builder.append(" ");
        builder.append(filler);
        // This is the index just past the middle space. With length 5 and two fillers the spaces
        // sit at 5 to 9, the image goes on index 7, and the recorded range runs from 5 to 10, so
        // styles also cover the padding.
        int imgEndLen = noSpace + imgStartLen + 1;
        //now put the image on the single space between the fillers
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable, alignText);
        builder.setSpan(centeredImageSpan, imgEndLen - 1, imgEndLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastStart = imgStartLen;
        lastEnd = this.builder.length();

        return this;
    }

    public SpanBuilder append(@DrawableRes int drawableRes, @ColorInt int color, @Dimension int width, @Dimension int height, @Dimension int margin) {
        return append(drawableRes, color, width, height, margin, null);
    }

    public SpanBuilder append(String newText) {
        this.lastStart = this.builder.length();
        this.builder.append(newText);
        this.lastEnd = this.builder.length();
        return this;
    }

    /**
     * Applies typeface, size and color as three separate spans over the same last range.
     */
    public SpanBuilder textStyle(Typeface face, @Dimension int textSize, @ColorInt int color) {
        font(face);
        fontSize(textSize);
        fontColor(color);
        return this;
    }

    public SpanBuilder fontColor(@ColorInt int color) {
        this.builder.setSpan(new ForegroundColorSpan(color), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Start must be below the current length, end must not exceed it, and start must not exceed end. Otherwise it
     * reports and returns null instead of this.
     */
    public SpanBuilder fontColor(@IntRange(from = 0) int start,
                                 @IntRange(from = 0) int end,
                                 @ColorInt int color) {

        if (start >= builder.length() || end > builder.length() || start > end) {
            ErrorReporter.report("invalid input (start or end)");
            return null;
        }

        this.builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder font(Typeface newFont) {
        this.builder.setSpan(new AnySdkTypefaceSpan(newFont), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder italic() {
        this.builder.setSpan(new StyleSpan(Typeface.ITALIC), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder fontSize(@Dimension int newSize) {
        // false marks the size as pixels, not dips.
        this.builder.setSpan(new AbsoluteSizeSpan(newSize, false), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder newLine(int height, int paddingTop, int paddingBottom) {
        newLine();
        int startLen = this.builder.length();
        // A zero-width space gives the middle line a character for the ExactLineHeightSpan to
        // cover, so that line takes the given height with nothing visible on it.
        this.builder.append("\u200B");
        int endLen = this.builder.length();

        this.builder.setSpan(new ExactLineHeightSpan(height), startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newLine();

        // endLen + 1 is the position after the second line break, so the recorded range is empty.
        this.lastStart = endLen + 1;
        this.lastEnd = this.lastStart;
        return this;
    }

    public SpanBuilder append(String text, @ColorInt int backgroundColor, @ColorInt int textColor, int width, int height, int cornerRadius, float textSize) {
        this.lastStart = this.builder.length();
        this.builder.append(text);
        this.lastEnd = this.builder.length();

        // Apply the RoundedBackgroundSpan to the newly added text
        ReplacementSpan backgroundSpan = new RoundedBackgroundSpan(backgroundColor, textColor, width, height, cornerRadius, textSize);
        // The replacement span draws a rounded rectangle of the given size with the text centered
        // in it, and reserves exactly width in the line whatever the length of the text.
        this.builder.setSpan(backgroundSpan, lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder underline() {
        UnderlineSpan underlineSpan = new UnderlineSpan();
        this.builder.setSpan(underlineSpan, lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder newLine() {
        // The line break becomes the last range, so a style call right after it covers only the
        // newline.
        return append("\n");
    }

    public SpanBuilder strikethrough() {
        builder.setSpan(new StrikethroughSpan(), lastStart, lastEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return this.builder;
    }
}
