/*
 * Shows a sentence with one highlighted range above a hidden translation that a button reveals by
 * animating the translation's height. The constructor works out the content width and builds the
 * sentence, the translation and the button. The translation's full height is measured once and
 * reused as the target of every height animation. Each tap flips translationShown and starts a
 * height animation and a button color animation together; a running height animation is cancelled
 * and the next one starts from its current value. removeAllViews cancels the height animation and
 * clears the child references, after which the animation and button methods return early.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.component.ContextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import android.text.style.TypefaceSpan;

@SuppressLint("ViewConstructor")
public class ContextView extends ConstraintLayout {
    private TextView tvOriginalText;
    private TextView tvTranslatedText;
    private final BaseActivity activity;
    private String originalText;
    private String translatedText;
    /**
     * startIndex and endIndex are both inclusive, because the spans end at endIndex + 1; for
     * example 4 and 7 highlight characters 4 to 7.
     */
    private int startIndex;
    private int endIndex;
    private ImageView imgShowTranslation;
    /**
     * Full pixel height of the shown translation, including its top padding: the end value when
     * showing and the start value when hiding.
     */
    private int height;
    private final int sideMargin;
    /**
     * Screen width minus the caller's horizontal padding and this view's padding on both sides;
     * for example 1080 - 100 - 2 * 48 = 884. Used only to measure how the translation wraps.
     */
    private final int width;
    private static final int ANIMATION_DURATION = 250;
    private boolean translationShown;
    /**
     * Kept so that a tap during an animation can cancel it and resume from its current value.
     */
    private ValueAnimator heightAnimator;

    public ContextView(Context context, String originalText, String translatedText,
                       int startIndex, int endIndex, int widthHorizontalPadding) {
        super(context);
        this.activity = (BaseActivity) context;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        sideMargin = Dimen.depricatedM16;
        width = AppLoader.widthScreen - widthHorizontalPadding - sideMargin * 2;

        createView();
    }

    private void createView() {
        setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
        int btnPlayPauseBackground = Dimen.depricatedM16;
        setBackground(Theme.createRoundDrawable(btnPlayPauseBackground, Colors.medalDesc()));

        String text = originalText;
        SpannableString spannable = new SpannableString(text);

        int color = Colors.yellow120();
        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

        // Highlight the selected range; from API 28 it also gets the medium font
        spannable.setSpan(new ForegroundColorSpan(color), startIndex, endIndex + 1, flag);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Object fontSpan = new TypefaceSpan(AppLoader.fontFamily500);
            spannable.setSpan(fontSpan, startIndex, endIndex + 1, flag);
        }

        // The id is also passed to Param.consParam when the translation view is added.
        int txtId = 10;
        tvOriginalText = new TextView(activity);
        tvOriginalText.setId(txtId);
        tvOriginalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        tvOriginalText.setTypeface(AppLoader.fontFamily400);
        tvOriginalText.setTextColor(Colors.skipAndSupportBtnText());
        tvOriginalText.setText(spannable);
        tvOriginalText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        int depricatedM24 = Dimen.depricatedM24;
        addView(tvOriginalText, Param.consParam(0, -2, 0, 0, 0, -1, depricatedM24, -1, -1, -1));

        int txtId1 = 11;
        tvTranslatedText = new TextView(activity);
        tvTranslatedText.setId(txtId1);
        tvTranslatedText.setPadding(0, btnPlayPauseBackground, 0, 0);
        tvTranslatedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvTranslatedText.setTypeface(AppLoader.fontFamily400);
        tvTranslatedText.setTextColor(Colors.skipAndSupportBtnText());
        tvTranslatedText.setText(translatedText);
        tvTranslatedText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        // Starts hidden and becomes visible only when animateHeight runs.
        tvTranslatedText.setVisibility(GONE);
        addView(tvTranslatedText, Param.consParam(0, -2, -tvOriginalText.getId(), 0, 0, -1));

        // This paint uses the same text size and typeface as tvTranslatedText, so the measured
        // wrapped height matches what the view will draw.
        TextPaint paint = new TextPaint();
        paint.setTextSize(Dimen.depricatedFontSize20);
        paint.setTypeface(AppLoader.fontFamily400);
        // The top padding of tvTranslatedText is added, because the measured height covers only
        // the text.
        height = Theme.calculateTextViewHeight(translatedText, width, paint) + btnPlayPauseBackground;
        int size = Theme.depricatedAf(20);
        imgShowTranslation = new ImageView(activity);
        int btnShowTranslationSize = Dimen.depricatedM48;
        imgShowTranslation.setId(20);
        imgShowTranslation.setOnClickListener(v -> toggleTranslationVisibility());
        imgShowTranslation.setImageResource(R.drawable.ic_translate);
        imgShowTranslation.setPadding(size, size, size, size);
        addView(imgShowTranslation, Param.consParam(btnShowTranslationSize, btnShowTranslationSize,
                -tvTranslatedText.getId(), -1, 0, -1,
                depricatedM24, -1, 0, -1));
        // Gives the button its initial look for the hidden state, fading its background into
        // yellow100.
        enableBtnShowTranslation();
    }

    public void toggleTranslationVisibility() {
        // When tvTranslatedText is null the else branch still sets translationShown, but
        // animateHeight and disableBtnShowTranslation then return early.
        if (tvTranslatedText != null && translationShown) {
            translationShown = false;
            // The view is set to GONE only when the shrink ends, so the text stays visible while
            // it collapses.
            animateHeight(height, 0, this::hideTranslatedText);
            enableBtnShowTranslation();
        } else {
            translationShown = true;
            animateHeight(0, height, null);
            disableBtnShowTranslation();
        }
    }

    private void hideTranslatedText() {
        tvTranslatedText.setVisibility(GONE);
    }

    private void enableBtnShowTranslation() {
        if (imgShowTranslation == null) return;
        imgShowTranslation.setColorFilter(Colors.btnPlayPauseBackground());
        animateColor(Colors.skillExamCardBackground(), Colors.yellow100());
    }

    private void disableBtnShowTranslation() {
        if (imgShowTranslation == null) return;
        imgShowTranslation.setColorFilter(Colors.receivedPrizeDisabledText());
        animateColor(Colors.yellow100(), Colors.skillExamCardBackground());
    }

    /**
     * ofArgb blends the two colors channel by channel; this animator is not stored, so it runs to
     * the end even after removeAllViews, which is why updateHighlightColor checks for null.
     */
    private void animateColor(int oldColor, int newColor) {
        if (imgShowTranslation == null) return;
        ValueAnimator animator = ValueAnimator.ofArgb(oldColor, newColor);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(this::updateHighlightColor);
        animator.start();
    }

    /**
     * Builds a new background drawable every frame, using the frame's animated color.
     */
    private void updateHighlightColor(ValueAnimator animator) {
        if (imgShowTranslation == null) return;
        Drawable btnBackground = Theme.createRoundSelectorDrawable(Colors.black10Op(), (int) animator.getAnimatedValue(),
                Dimen.depricatedR8);
        imgShowTranslation.setBackground(btnBackground);
    }

    private void animateHeight(int startHeight, int endHeight, Runnable endRunnable) {
        if (tvTranslatedText == null) return;
        // Example: hiding from 300 to 0 and tapped again at 120 makes the show animation run from
        // 120 to 300 instead of jumping to 0. The duration stays 250 ms whatever the distance.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            startHeight = (int) heightAnimator.getAnimatedValue();
            heightAnimator.cancel();
        }

        // These params are captured once; each frame changes their height and sets them again.
        final ViewGroup.LayoutParams params = tvTranslatedText.getLayoutParams();

        // This must come after the cancel above: cancelling a hide animation fires its end
        // listener, which sets the view to GONE.
        tvTranslatedText.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(ANIMATION_DURATION);
        heightAnimator = animator;
        animator.addUpdateListener(animation -> updateTranslationHeight(params, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endRunnable != null) endRunnable.run();
            }
        });
        animator.start();
    }

    private void updateTranslationHeight(ViewGroup.LayoutParams params, ValueAnimator animation) {
        params.height = (int) animation.getAnimatedValue();
        // Setting the params again is what triggers a new layout; changing the height field alone
        // does not.
        tvTranslatedText.setLayoutParams(params);
    }

    @Override
    public void removeAllViews() {
        // The cancel comes before the fields are cleared, because cancelling fires the end
        // listener, and hideTranslatedText needs tvTranslatedText to still be set.
        if (heightAnimator != null) heightAnimator.cancel();
        super.removeAllViews();
        tvTranslatedText = null;
        tvOriginalText = null;
        imgShowTranslation = null;
    }
}
