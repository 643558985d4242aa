/*
 * Animates a text view as a left-to-right reveal. start dims the whole text to a half-opacity
 * color, then a runnable on the shared app handler recolors a prefix one character longer on each
 * frame until the end, where the full text is restored in the solid color. Frame timing corrects
 * itself: each frame measures how late it ran and how long its own drawing took, then shortens the
 * next post to match. pause cancels the pending frame and restores the text, and both entry points
 * reset the counters so a new run starts clean.
 */
package brarera.learn.english.ui.skill.vocab;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextAnimation;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;

class TextViewAnimationHandler implements TextAnimation {
    private long delay;
    private UnderlinedTextView textView;
    private String text;
    private int startIndex;

    private int textColor;
    private int textColorAlpha;

    int count = 0;
    long lastFrameTime = 0;
    long addon = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Lateness of this frame is the time since the last stamp minus the delay that was
            // requested. The first frame has no history, so it assumes 25 ms, and early runs are
            // clamped to zero.
            long diff = System.currentTimeMillis() - lastFrameTime - addon;
            if(count == 0) diff = 25;
            if(diff < 0) diff = 0;
            lastFrameTime = System.currentTimeMillis();

            startIndex += 1;
            // The reveal stops one character before the text length. For "cat" the prefix grows to
            // 1 character, and when startIndex reaches 2 the whole text is painted in full color.
            if (startIndex >= textView.getText().length()-1) {
                textView.setTextColor(textColor);
                if(FeatureManager.dictionary()) textView.setUnderlinedText(new SpannedString(text));
                else textView.setText(new SpannedString(text));
                startIndex = 0;
            } else {
                if(FeatureManager.dictionary())
                    textView.setUnderlinedText(new SpannedString(text), textColor, 0, startIndex);
                else {
                    Spannable wordtoSpan = new SpannableString(text);
                    wordtoSpan.setSpan(new ForegroundColorSpan(textColor), 0, startIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(wordtoSpan);
                }

                // Time spent drawing this frame, measured from the stamp taken at its start.
                long diff2 = (System.currentTimeMillis() - lastFrameTime);

                // shorten the next frame delay by the time spent between and during frames
                addon = (long) (delay - (diff2 + diff) * 1.35);

                count++;
                lastFrameTime = System.currentTimeMillis();
                AppLoader.handler.postDelayed(this, addon);
            }
        }
    };

    public TextViewAnimationHandler(UnderlinedTextView tv, int textColor) {
        textView = tv;
        text = tv.getText().toString();
        if(text.isEmpty() || text.replaceAll(" ", "").isEmpty())
            throw new RuntimeException("Text view has no text");

        startIndex = 0;
        this.textColor = textColor;
        textColorAlpha = Colors.getColorWithOpacity(textColor, 0.5f);
    }

    @Override
    public void pause() {
        AppLoader.handler.removeCallbacks(runnable);

        textView.setTextColor(textColor);
        if(FeatureManager.dictionary()) textView.setUnderlinedText(new SpannedString(text));
        else textView.setText(new SpannedString(text));
        startIndex = 0;

        count = 0;
        lastFrameTime = 0;
        addon = 0;
    }

    @Override
    public void start(long delay) {
        // Per-character frame time: start(1200) on a 5-character text gives 1200 / 6 = 200 ms per
        // frame.
        this.delay = delay/(text.length()+1);
        // Drops any pending frame so a restart does not leave a second frame chain posting
        // alongside the new one.
        AppLoader.handler.removeCallbacks(runnable);

        startIndex = 0;
        if(FeatureManager.dictionary()) textView.setUnderlinedText(new SpannedString(text));
        else textView.setText(new SpannedString(text));
        textView.setTextColor(textColorAlpha);

        count = 0;
        lastFrameTime = 0;
        addon = 0;
        AppLoader.handler.postDelayed(runnable, 0);
    }
}
