/*
 * Animates a growing color highlight over the text of an UnderlinedTextView, one step per display
 * frame through Choreographer. start saves the duration and start time, resets the text, dims the
 * base color to half opacity and posts the frame callback. Each frame turns elapsed time into a
 * count of non-whitespace characters, maps that count to a string index and paints the prefix up
 * to it in full color, until the final frame highlights the whole string. pause stops the frames
 * and restores plain text in full color. The text is read once in the constructor and rewritten on
 * every frame.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler;

import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.Choreographer;

import brarera.learn.english.depricated.audio.TextAnimation;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;

import unnamed.Log2;

public class TextViewAnimationHandler implements TextAnimation {
    private UnderlinedTextView textView;
    private String text;
    private int textColor, textColorAlpha;

    /**
     * Duration of the highlight animation in milliseconds.
     */
    private long duration;
    private long startTime;
    /**
     * Progress is scaled over non-whitespace characters only, so spaces take no animation time.
     */
    private final int visibleCharCount;
    private boolean running = false;

    private final Choreographer choreographer = Choreographer.getInstance();
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Stops a frame that still arrives after running has been cleared.
            if (!running) return;

            // Example: duration 1000, elapsed 250 and 12 visible characters give progress 0.25 and
            // 3 characters. A zero duration makes this Infinity or NaN, and either way the else
            // branch ends the animation at once with full highlight.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            float progress = Math.min(1f, (float) elapsed / duration);

            int visibleChars = (int) (visibleCharCount * progress);
            int textIndex = mapVisibleToTextIndex(visibleChars);
            updateHighlight(textIndex);

            if (progress < 1f) {
                choreographer.postFrameCallback(this);

            } else {
                running = false;
                // The last mapped index stops after the last non-space character, so this call
                // also covers any trailing whitespace.
                updateHighlight(text.length());  // fully highlighted
            }
        }
    };

    public TextViewAnimationHandler(UnderlinedTextView textView, int textColor) {
        this.textView = textView;
        text = textView.getText().toString();

        // Only spaces are stripped in this check, so text made only of newlines or tabs passes and
        // yields visibleCharCount 0, leaving nothing highlighted until the final frame; throw null
        // raises NullPointerException.
        if (text.isEmpty() || text.replaceAll(" ", "").isEmpty()) {
            Log2.error("Text view has no text");
            throw null;
        }

        this.textColor = textColor;
        // This half-opacity color is the base color while the animation runs, and the full color
        // marks the highlighted prefix.
        this.textColorAlpha = Colors.getColorWithOpacity(textColor, 0.5f);

        visibleCharCount = text.replaceAll("\\s+", "").length();
    }


    /**
     * Returns the exclusive end index just after the visibleChars-th non-whitespace character; for
     * "a b", 1 gives 1 and 2 gives 3.
     */
    private int mapVisibleToTextIndex(int visibleChars) {
        if (visibleChars <= 0) return 0;

        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                count++;
                if (count >= visibleChars) return i + 1; // include current non-space char
            }
        }
        return text.length(); // fallback
    }

    /**
     * Both branches highlight the range from 0 to endIndex, exclusive, and an endIndex of 0
     * highlights nothing.
     */
    private void updateHighlight(int endIndex) {
        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(
                    new SpannedString(text),
                    textColor,
                    0,
                    endIndex
            );


        } else {
            final var highlightedEventText = new SpannableString(text);
            highlightedEventText.setSpan(new ForegroundColorSpan(textColor),
                    0,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            textView.setText(highlightedEventText);
        }
    }


    @Override
    public void pause() {
        // Removing the pending callback stops further frames, and startTime is not kept, so a
        // later start runs from the beginning.
        running = false;
        choreographer.removeFrameCallback(frameCallback);
        textView.setTextColor(textColor);

        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(
                    new SpannedString(text)
            );

        } else {
            textView.setText(new SpannedString(text));
        }
    }

    @Override
    public void start(long durationMillis) {
        this.duration = durationMillis;
        // The same uptime clock is read in doFrame, so elapsed time does not include deep sleep.
        this.startTime = SystemClock.uptimeMillis();
        running = true;

        if (FeatureManager.dictionary()) {
            textView.setUnderlinedText(
                    new SpannedString(text)
            );

        } else {
            textView.setText(new SpannedString(text));
        }

        // Set after the reset so the part not yet highlighted shows at half opacity.
        textView.setTextColor(textColorAlpha);
        choreographer.postFrameCallback(frameCallback);
    }
}
