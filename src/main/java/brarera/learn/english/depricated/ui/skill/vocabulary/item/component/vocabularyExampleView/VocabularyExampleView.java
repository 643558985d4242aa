/*
 * Builds a rounded card that shows a vocabulary example sentence, an optional speaker button on
 * its left and an optional translation under the sentence. Children are built on demand and must
 * be added in order: the speaker button before the sentence, because the sentence's left margin
 * depends on whether the button exists, and the sentence before the translation, which is anchored
 * below it. A click listener set on the card is also given to children built after it. Starting
 * playback loops the speaker animation tinted green and returns a handler bound to the sentence
 * text; stopping cancels both and clears the tint through the animator listener.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyExampleView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import unnamed.LottieAnimationView;
import com.airbnb.lottie.model.KeyPath;
import unnamed.LottieProperty;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import unnamed.Log2;

@SuppressLint("ViewConstructor")
public class VocabularyExampleView extends ConstraintLayout {
    private final BaseActivity activity;
    private LottieAnimationView ivExampleAudioPlayer;
    private UnderlinedTextView tvExample;
    private TextView tvExampleMeaning;
    /**
     * Kept so the speaker button and sentence built later get the same listener as the card; only
     * a listener set before they are built reaches them.
     */
    private View.OnClickListener onClickListener;
    /**
     * Set only between a start and the next stop; stop pauses it before dropping it.
     */
    private TextViewAnimationHandler exampleTvAnimationHandler;


    //region init
    public VocabularyExampleView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    private void init() {
        setId(View.generateViewId());
        setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.skillExamCardBackground()));
        setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);
    }
    //endregion

    //region lottie animation
    public static void setLottieColorFilter(VocabularyExampleView view, int filterColor) {
        view.setColorFilterForLottie(filterColor);
    }

    private void setColorFilterForLottie(int filterColor) {
        if (ivExampleAudioPlayer == null)
            return;

        // SRC_ATOP paints the color only over pixels the animation already draws, and the "**" key
        // path matches every layer, so the whole icon takes the color; a fully transparent color
        // leaves the icon unchanged.
        PorterDuffColorFilter directionColorFilter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        ivExampleAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback(directionColorFilter));
    }
    //endregion

    //region public method
    public void addAudioPlayerButton() {
        // Builds the button only while no sentence exists; otherwise it logs and adds nothing,
        // because the sentence has already taken its left margin.
        if (tvExample == null) {
            ivExampleAudioPlayer = new LottieAnimationView(activity);
            if (Theme.isLight)
                ivExampleAudioPlayer.setAnimation(R.raw.speaker_light_mod);
            else
                ivExampleAudioPlayer.setAnimation(R.raw.speaker_dark_mod);
            ivExampleAudioPlayer.setOnClickListener(onClickListener);
            ivExampleAudioPlayer.setId(View.generateViewId());
            // repeat forever
            ivExampleAudioPlayer.setRepeatCount(-1);
            // Rests on the first frame, the same frame stop rewinds to.
            ivExampleAudioPlayer.setFrame(0);
            // A 32 by 32 square pinned to the top-left corner, which is why the sentence is pushed
            // right when this button exists.
            addView(ivExampleAudioPlayer, new ConstraintParams(Dimen.s32, Dimen.s32).topToTop(0).leftToLeft(0));
        } else {
            Log2.error("You must call addAudioPlayerButton before setExample");
        }
    }

    public void freeMemory() {
        // Detaches every child; the nulled references then make start return null and the
        // translation call log until the views are built again.
        removeAllViews();

        if (ivExampleAudioPlayer != null) {
            ivExampleAudioPlayer.clearAnimation();
        }
        ivExampleAudioPlayer = null;
        tvExample = null;
        tvExampleMeaning = null;
    }

    public void removeExampleTranslation() {
        removeView(tvExampleMeaning);
        tvExampleMeaning = null;
    }

    public void setExample(String exampleTxt, WordClickListener wordClickListener) {
        // Each call builds and adds a new text view, and the field then points at the newest one.
        tvExample = new UnderlinedTextView(activity);
        tvExample.setId(View.generateViewId());
        tvExample.setOnClickListener(onClickListener);
        tvExample.setWordOnClickListener(wordClickListener);
        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        tvExample.setTypeface(AppLoader.fontFamily400);
        tvExample.setLineSpacing(Dimen.scaleByDiameter(2), 1f);
        tvExample.setTextColor(Colors.vocabExampleTxt());
        tvExample.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        tvExample.setPadding(0, 0, Dimen.scaleByDiameter(4), Dimen.scaleByDiameter(2));
        // Width 0 between the parent's left and right edges makes the text fill the card minus its
        // left margin: 46 scaled units beside a speaker button, or s14 without one.
        addView(tvExample, new ConstraintParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).topToTop(0).leftToLeft(0).rightToRight(0)
                .margin(ivExampleAudioPlayer == null ? Dimen.s14 : Dimen.scaleByDiameter(46), 0, 0, 0));

        // Without a word listener the text is set plain; with one it goes through the underlined
        // path so single words can be clicked.
        if (wordClickListener == null) {
            tvExample.setText(exampleTxt);
        } else {
            tvExample.setUnderlinedText(new SpannableString(exampleTxt));
        }

    }

    public void setExampleTranslation(String exampleTxt) {
        if (tvExample != null) {
            tvExampleMeaning = new TextView(activity);
            tvExampleMeaning.setText(exampleTxt);
            tvExampleMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvExampleMeaning.setTypeface(AppLoader.fontFamily400);
            tvExampleMeaning.setLineSpacing(Dimen.scaleByDiameter(2), 1f);
            tvExampleMeaning.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            tvExampleMeaning.setTextColor(Colors.btnGoBackPlacementResultTxt());
            tvExampleMeaning.setPadding(0, 0, 0, 0);
            // Anchored below the sentence with a 16 gap, aligned to its left edge and pinned to
            // the card's bottom, so the card's height ends with the translation.
            addView(tvExampleMeaning, new ConstraintParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).topToBottom(tvExample.getId()).leftToLeft(tvExample.getId())
                    .rightToRight(0).bottomToBottom(0).margin(0, Dimen.s16, 0, 0));
        } else {
            Log2.error("You must call setExample before setExampleTranslation");
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Applies the listener to the card itself and stores it for children built later.
        super.setOnClickListener(l);
        onClickListener = l;
    }

    public TextViewAnimationHandler startExampleAudioPlayingAnimation() {
        // Needs both views; the null return tells the caller there is nothing to animate.
        if (ivExampleAudioPlayer == null || tvExample == null) {
            return null;
        } else {
            // Clears any earlier run first; its cancel fires the old listener, which resets the
            // tint before the green one below is applied.
            stopExampleAudioPlayingAnimation();

            exampleTvAnimationHandler = new TextViewAnimationHandler(tvExample, Colors.vocabExampleTxt());
            ivExampleAudioPlayer.setRepeatCount(-1);
            ivExampleAudioPlayer.playAnimation();
            // Replaces earlier listeners so only one reset callback stays attached.
            ivExampleAudioPlayer.removeAllAnimatorListeners();
            ivExampleAudioPlayer.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Cancel and end both clear the green tint, so both a stop and a natural
                    // finish leave the icon uncolored.
                    setLottieColorFilter(VocabularyExampleView.this, Colors.transparent());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setLottieColorFilter(VocabularyExampleView.this, Colors.transparent());
                }
            });
            setColorFilterForLottie(Colors.green100());
            // The caller drives the sentence animation through this handler; stop pauses it.
            return exampleTvAnimationHandler;
        }
    }

    public void stopExampleAudioPlayingAnimation() {
        if (ivExampleAudioPlayer != null) {
            ivExampleAudioPlayer.cancelAnimation();
            // Rewinds to the first frame so the icon rests in its starting pose.
            ivExampleAudioPlayer.setFrame(0);
        }
        if (exampleTvAnimationHandler != null) {
            exampleTvAnimationHandler.pause();
            exampleTvAnimationHandler = null;
        }
    }
    //endregion
}
