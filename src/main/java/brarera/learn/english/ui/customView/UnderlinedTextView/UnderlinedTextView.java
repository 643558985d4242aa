/*
 * Shows text whose words each carry a DashedUnderlineSpan and reports which word was tapped.
 * underline splits the text on whitespace and walks the original string in step with the tokens to
 * find each word's offsets, skipping number-like tokens and excepted words. Touches are mapped to
 * a character offset; on release the matching span is pressed, the listener is told, and the text
 * is reset so it redraws. After 100 ms the press is cleared, and new clicks stay blocked for 500
 * ms.
 */
package brarera.learn.english.ui.customView.UnderlinedTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.UnderlinedTextView.ColorSpan.ColorSpanDataHolder;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

public class UnderlinedTextView extends AppCompatTextView {

    /**
     * The constructor casts the context, so this view can only be built from a BaseActivity.
     */
    private final BaseActivity activity;
    private ArrayList<String> exceptions;
    /**
     * Click lock that drops taps arriving while a previous click is still within its 500 ms
     * window.
     */
    private boolean isClickable = true;
    /**
     * Becomes true once underline has run; until then touches go to the default TextView handling.
     */
    private boolean isDotted = false;
    private int lineColor = Colors.yellow100();
    private WordClickListener wordOnClickListener;

    public UnderlinedTextView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void unlockClicks(UnderlinedTextView view) {
        view.resetClickLock();
    }

    public static void finishWordClick(UnderlinedTextView view, DashedUnderlineSpan span, SpannableString spannableWord) {
        view.restoreWord(span, spannableWord);
    }

    /**
     * start and end are the span's offsets, with end exclusive.
     */
    private void click(SpannableString spannableWord, DashedUnderlineSpan span, int start, int end) {

        if (!isClickable)
            return;

        isClickable = false;

        AppLoader.handler.postDelayed(() -> unlockClicks(this), 500);

        span.handleTouch(this, true);

        Theme.vibrate(activity);

        // end - 1 turns the exclusive end into the index of the word's last character.
        if (wordOnClickListener != null)
            wordOnClickListener.onWordClick(span.getText(), start, end - 1);

        // Setting the same spannable again makes the view redraw, so the span paints its pressed
        // highlight.
        setText(spannableWord);

        // Clears the pressed state after 100 ms and redraws; this is separate from the 500 ms
        // click lock.
        postDelayed(() -> finishWordClick(this, span, spannableWord), 100);
    }


    private void resetClickLock() {
        isClickable = true;
    }

    private void restoreWord(DashedUnderlineSpan span, SpannableString spannableWord) {

        span.handleTouch(this, false);

        setText(spannableWord);
    }

    /**
     * When all three colour arguments are non-null, every word gets the same colour range, given
     * as offsets into the whole text; otherwise each word's colour is looked up from the spans
     * already present in spannedText.
     */
    private void underline(Spanned spannedText, Integer mainTextColor, Integer colorStart, Integer colorEnd) {

        ColorSpanDataHolder colorSpanDataHolder = new ColorSpanDataHolder(spannedText);

        isDotted = true;

        SpannableString spannableWord = new SpannableString(spannedText);

        // split drops positions, so lastPresentWordIndex tracks each token's offset in the
        // original text; leading whitespace gives an empty first token, and the loop below already
        // steps past that whitespace.
        String[] routePieces = spannedText.toString().split("\\s+");

        int lastPresentWordIndex = 0;

        while (lastPresentWordIndex < spannedText.length() &&
                Character.toString(spannedText.toString().charAt(lastPresentWordIndex)).matches("\\s+")) {
            lastPresentWordIndex++;
        }

        // Examples for the skip test: "5s" and "x2" match a digit run beside a single non-digit.
        // Exceptions are compared with the raw token, including any punctuation.
        for (String word : routePieces) {

            // Skip punctuation/digit-only words, mixed digit tokens and excepted words
            if (Utils.removePunctuationsAndDigits(word.replaceAll(" ", "")).length() == 0
                    || word.replaceAll(" ", "").replaceAll("\\p{Punct}", "").matches("^(\\d+\\D\\d+|\\d+\\D|\\D\\d+)$")
                    || (exceptions != null && exceptions.contains(word))) {

                // Skipped tokens still advance the index by their length and the whitespace that
                // follows, so later words stay aligned.
                lastPresentWordIndex += word.length();

                while (lastPresentWordIndex < spannedText.length() &&
                        Character.toString(spannedText.toString().charAt(lastPresentWordIndex)).matches("\\s+"))
                    lastPresentWordIndex++;

            } else {

                // endIndex is exclusive, as setSpan expects; endIndexTemp is the inclusive last
                // index passed to the colour lookup.
                int endIndex = (lastPresentWordIndex + word.length());
                int endIndexTemp = endIndex - 1;

                DashedUnderlineSpan dashedUnderlineSpan = new DashedUnderlineSpan(word);
                dashedUnderlineSpan.setLineColor(lineColor);


                if (colorEnd != null && colorStart != null && mainTextColor != null) {
                    dashedUnderlineSpan.setColor(mainTextColor, colorStart, colorEnd);
                } else {
                    Integer color = colorSpanDataHolder.getColor(lastPresentWordIndex, endIndexTemp);

                    // A found colour covers the whole word, using exclusive offsets like those of
                    // the span.
                    if (color != null)
                        dashedUnderlineSpan.setColor(color, lastPresentWordIndex, endIndex);
                }


                // Exclusive on both ends, so text inserted at either edge does not join the word's
                // span.
                spannableWord.setSpan(dashedUnderlineSpan, lastPresentWordIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                lastPresentWordIndex = endIndex;

                while (spannedText.toString().length() > lastPresentWordIndex &&
                        Character.toString(spannedText.toString().charAt(lastPresentWordIndex)).matches("\\s+"))
                    lastPresentWordIndex++;
            }
        }

        setText(spannableWord);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        if (!isDotted)
            return super.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // These steps turn view coordinates into layout coordinates by removing padding and adding
        // scroll.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // The cast depends on the text having been set by underline, which isDotted guarantees.
        SpannableString spannableWord = (SpannableString) getText();
        DashedUnderlineSpan[] spans = spannableWord.getSpans(0,
                spannableWord.length(),
                DashedUnderlineSpan.class);

        for (DashedUnderlineSpan span : spans) {
            int start = spannableWord.getSpanStart(span);
            int end = spannableWord.getSpanEnd(span);
            // The end is inclusive, so an offset just past a word still hits it; when spans touch,
            // the first one returned wins.
            if (offset >= start && offset <= end) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    click(spannableWord, span, start, end);
                    return  true;
                }
            }
        }

        // Every event is consumed while dotted, so taps outside words and non-release actions do
        // nothing.
        return true;
    }

    public void setExceptions(ArrayList<String> exceptions) {
        this.exceptions = exceptions;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setUnderlinedText(@NonNull Spanned spannedText) {
        underline(spannedText, null, null, null);
    }

    public void setWordOnClickListener(WordClickListener wordOnClickListener) {
        this.wordOnClickListener = wordOnClickListener;
    }

    public void setUnderlinedText(@NonNull Spanned spannedText, Integer mainTextColor, Integer colorStart, Integer colorEnd) {
        underline(spannedText, mainTextColor, colorStart, colorEnd);
    }
}
