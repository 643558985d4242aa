/*
 * Reveals a text view's text from left to right over a given duration. start dims the whole text
 * to half opacity, then on each display frame colors a growing prefix at full color. Progress
 * counts only non-whitespace characters and is mapped back to a string index, so spaces do not
 * slow the sweep. pause clears the running flag and removes the frame callback, then restores
 * plain full-color text.
 */
package brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.Choreographer;

import brarera.learn.english.audio.TextAnimation;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;

public class TextViewAnimationHandler implements TextAnimation {
    private boolean running = false;
    private UnderlinedTextView textView;
    private String text;
    private final int visibleCharCount;
    private int textColor;
    private int textColorAlpha;

    private long duration;
    private long startTime;

    /**
     * Choreographer.getInstance returns the choreographer of the constructing thread, which must
     * have a Looper; frame callbacks run on that thread.
     */
    private final Choreographer choreographer = Choreographer.getInstance();

    public TextViewAnimationHandler(UnderlinedTextView textView, int textColor) {
        this.textView = textView;
        this.text = textView.getText().toString();
        // Rejects empty text, or text made only of space characters, since there would be nothing
        // to reveal.
        if (text.isEmpty() || text.replaceAll(" ", "").isEmpty()) {
            throw new RuntimeException("Text view has no text");
        }
        this.textColor = textColor;
        this.textColorAlpha = Colors.getColorWithOpacity(textColor, 0.5f);
        String strippedText = text.replaceAll("\\s+", "");
        this.visibleCharCount = strippedText.length();
    }

    /**
     * Returns the index just past the n-th non-whitespace character. For "a bc" and 2, the count
     * reaches 2 at 'b' (index 2), so it returns 3 and the prefix is "a b". Counts above the total
     * return the full length.
     */
    private int mapVisibleToTextIndex(int visibleChars) {
        if (visibleChars <= 0) return 0;
        int visibleCount = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                visibleCount++;
                if (visibleCount >= visibleChars) {
                    return i + 1; // include this character
                }
            }
        }
        return text.length();
    }

    private void updateHighlight(int seenCharacterIndex) {
        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(new SpannedString(text), textColor, 0, seenCharacterIndex);
        } else {

            SpannableString spannable = new SpannableString(text);
            ForegroundColorSpan visibleSpan = new ForegroundColorSpan(textColor);
            spannable.setSpan(visibleSpan, 0, seenCharacterIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }


    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;

            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Example: a 1000 ms duration, 250 ms elapsed and 12 visible characters give progress
            // 0.25, so 3 characters are revealed.
            float progress = Math.min(1f, (float) elapsed / duration);

            int visibleChars = (int) (visibleCharCount * progress);
            int seenCharacterIndex = mapVisibleToTextIndex(visibleChars);
            updateHighlight(seenCharacterIndex);

            if (progress < 1f) {
                choreographer.postFrameCallback(this);
            } else {
                // The final frame highlights the whole text, covering any characters lost to the
                // integer cast.
                running = false;
                updateHighlight(text.length());
            }
        }
    };

    @Override
    public void pause() {
        running = false;
        choreographer.removeFrameCallback(frameCallback);
        textView.setTextColor(textColor);
        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(new SpannedString(text));
        } else {
            textView.setText(new SpannedString(text));
        }
    }

    @Override
    public void start(long duration) {
        this.duration = duration;
        this.startTime = SystemClock.uptimeMillis();
        running = true;
        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(new SpannedString(text));
        } else {
            textView.setText(new SpannedString(text));
        }
        textView.setTextColor(textColorAlpha);
        choreographer.postFrameCallback(frameCallback);
    }
}
