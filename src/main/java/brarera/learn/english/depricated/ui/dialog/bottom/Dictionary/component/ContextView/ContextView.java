/*
 * Builds a rounded card that shows a sentence with one character range highlighted, plus a hidden
 * translation that a translate button reveals. Construction measures the translation's text height
 * once, and toggleTranslationVisibility animates the translation view's layout height between zero
 * and that value. Each toggle also swaps the button's icon tint and animates its background
 * colour, so the button signals whether the translation is open. After removeAllViews clears the
 * child references, every helper except the per-frame height update returns without doing
 * anything.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.component.ContextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.FontSpanFactory;

@SuppressLint("ViewConstructor")
public class ContextView extends ConstraintLayout {
    /**
     * Shared by the height and colour animators, so the card and the button change in step.
     */
    private static final int ANIMATION_DURATION = 250;
    private final BaseActivity activity;
    /**
     * Text width available to the translation, used only to predict its wrapped height before
     * layout.
     */
    private final int width;
    private final int sideMargin;
    private TextView tvOriginalText;
    private TextView tvTranslatedText;
    private ImageView imgShowTranslation;
    private int startIndex;
    private int endIndex;
    private String originalText;
    private String translatedText;
    /**
     * Target height of the expanded translation, fixed at construction and reused by every toggle.
     */
    private int height;

    public ContextView(Context context,
                       String originalText,
                       String translatedText,
                       int startIndex,
                       int endIndex,
                       int sumOfNonTextWidth) {
        super(context);
        this.activity = (BaseActivity) context;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.sideMargin = Dimen.depricatedM16;
        // If the screen is 1080 px wide, sumOfNonTextWidth is 100 and sideMargin is 40, the text
        // width is 1080 - 100 - 80 = 900 px.
        this.width = AppLoader.widthScreen - sumOfNonTextWidth - (sideMargin * 2);

        createView();
    }

    private void createView() {
        setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
        int cornerRadius = Dimen.depricatedM16;
        setBackground(Theme.createRoundDrawable(cornerRadius, Colors.medalDesc()));

        SpannableString spannableString = new SpannableString(originalText);
        int colorSpan = Colors.yellow120();
        // endIndex is inclusive, so the span end is endIndex + 1; with start 3 and end 7 the span
        // covers characters 3 to 7.
        spannableString.setSpan(new ForegroundColorSpan(colorSpan), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
        // devices get the colour highlight without the weight change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeface = AppLoader.fontFamily500;
            TypefaceSpan typefaceSpan = FontSpanFactory.createSpan(typeface);
            spannableString.setSpan(typefaceSpan, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvOriginalText = new TextView(activity);
        // Fixed ids let the translation and the button constrain themselves to siblings in this
        // layout.
        tvOriginalText.setId(10);
        tvOriginalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
        tvOriginalText.setTypeface(AppLoader.fontFamily400);
        tvOriginalText.setTextColor(Colors.skipAndSupportBtnText());
        tvOriginalText.setText(spannableString);
        tvOriginalText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        LayoutParams lParams = Param.consParam(0, LayoutParams.WRAP_CONTENT,
                0, 0, 0, -1, Dimen.depricatedM24, -1, -1, -1);
        addView(tvOriginalText, lParams);

        tvTranslatedText = new TextView(activity);
        tvTranslatedText.setId(11);
        tvTranslatedText.setPadding(0, cornerRadius, 0, 0);
        tvTranslatedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvTranslatedText.setTypeface(AppLoader.fontFamily400);
        tvTranslatedText.setTextColor(Colors.skipAndSupportBtnText());
        tvTranslatedText.setText(translatedText);
        tvTranslatedText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        // Starts hidden; animateHeight makes it visible before it grows.
        tvTranslatedText.setVisibility(View.GONE);
        // Anchors the translation to tvOriginalText by passing that view's id, negated, to
        // Param.consParam.
        lParams = Param.consParam(0, LayoutParams.WRAP_CONTENT,
                -tvOriginalText.getId(), 0, 0, -1);
        addView(tvTranslatedText, lParams);

        // Measures with the same size and typeface as tvTranslatedText, so the predicted height
        // matches what the view will draw.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(Dimen.depricatedFontSize20); // Set the desired text size
        textPaint.setTypeface(AppLoader.fontFamily400); // Set the desired typeface
        // cornerRadius is added because the translation view has that much top padding, set above.
        height = Theme.calculateTextViewHeight(translatedText, width, textPaint)
                + cornerRadius;

        int imgPadding = Theme.depricatedAf(20);
        imgShowTranslation = new ImageView(activity);
        imgShowTranslation.setId(20);
        // Each tap flips the translation between expanded and collapsed.
        imgShowTranslation.setOnClickListener(view -> toggleTranslationVisibility());
        imgShowTranslation.setImageResource(R.drawable.ic_translate);
        imgShowTranslation.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
        lParams = Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48,
                -tvTranslatedText.getId(), -1, 0, -1, Dimen.depricatedM24, -1, 0, -1);
        addView(imgShowTranslation, lParams);

        // Applies the closed-state tint and colour animation so the button starts in the state
        // that matches the hidden translation.
        enableBtnShowTranslation();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        tvTranslatedText = null;
        tvOriginalText = null;
        imgShowTranslation = null;
    }

    public void toggleTranslationVisibility() {
        // A null view or any state other than VISIBLE takes the expand branch.
        if (tvTranslatedText != null && tvTranslatedText.getVisibility() == View.VISIBLE) {
            // The view stays VISIBLE while it shrinks and is set to GONE only when the animation
            // ends, so it does not vanish mid-collapse.
            animateHeight(height, 0, () -> {
                tvTranslatedText.setVisibility(View.GONE);
            });
            enableBtnShowTranslation();
        } else {
            // Grows from zero to the measured height; no end action is needed because
            // animateHeight already made the view visible.
            animateHeight(0, height, null);
            disableBtnShowTranslation();
        }
    }

    private void disableBtnShowTranslation() {
        if (imgShowTranslation == null) {
            return;
        }
        imgShowTranslation.setColorFilter(Colors.receivedPrizeDisabledText());
        animateColor(Colors.yellow100(), Colors.skillExamCardBackground());
    }

    private void enableBtnShowTranslation() {
        if (imgShowTranslation == null) {
            return;
        }
        imgShowTranslation.setColorFilter(Colors.btnPlayPauseBackground());
        animateColor(Colors.skillExamCardBackground(), Colors.yellow100());
    }

    /**
     * Despite the parameter names, the first argument is the start colour and the second the end
     * colour.
     */
    private void animateColor(int black10Op, int fromColor) {
        if (imgShowTranslation == null) {
            return;
        }
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(black10Op, fromColor);
        colorAnimator.setDuration(ANIMATION_DURATION);
        colorAnimator.addUpdateListener(this::applyColorUpdate);
        colorAnimator.start();
    }

    private void applyColorUpdate(ValueAnimator valueAnimator) {
        if (imgShowTranslation == null) {
            return;
        }
        // A new round selector drawable is built on every frame, using the animated colour as its
        // normal fill and black10Op as the second colour.
        imgShowTranslation.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                (int) valueAnimator.getAnimatedValue(), Dimen.depricatedR8));
    }

    private void animateHeight(int fromHeight, final int toHeight, Runnable runnable) {
        if (tvTranslatedText == null) {
            return;
        }

        // The same params object is mutated on every frame and set again on the view.
        ViewGroup.LayoutParams params = tvTranslatedText.getLayoutParams();
        // Needed for expansion, because a GONE view would not show the growing height.
        tvTranslatedText.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(valueAnimator1 -> applyHeightUpdate(params, valueAnimator1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        valueAnimator.start();
    }

    private void applyHeightUpdate(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        // Reassigning the params makes the view request a new layout, so the card resizes on each
        // frame.
        layoutParams.height = (int) valueAnimator.getAnimatedValue();
        tvTranslatedText.setLayoutParams(layoutParams);
    }
}
