/*
 * Builds a rounded card showing a vocabulary example sentence, with an optional animated speaker
 * button and an optional translation, all created in code and laid out with constraints. Children
 * must be added in order: addAudioPlayerButton before setExample, and setExample before
 * setExampleTranslation. The example's left margin depends on whether the button exists, and the
 * translation is anchored below the example. A click listener set on the card is stored and handed
 * to the button and the example text when they are created. Starting playback animates and tints
 * the speaker and returns a text animation handler for the example, and stopping cancels both.
 */
package brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyExampleView;

import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.SpannableString;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;

@SuppressLint("ViewConstructor")
public class VocabularyExampleView extends ConstraintLayout
{
    
    /**
     * Activity used as the context for every child view created later.
     */
    private final BaseActivity activity;
    
    private TextView tvExampleMeaning;
    private UnderlinedTextView tvExample;
    private LottieAnimationView ivExampleAudioPlayer;
    private TextViewAnimationHandler exampleTvAnimationHandler;

    /**
     * Stored so children created after setOnClickListener get the card's listener; a child keeps
     * whichever listener was stored when it was created.
     */
    private OnClickListener onClickListener;
    
    
    
    /*
    
    Constructor
    
     */
    public VocabularyExampleView(BaseActivity activity)
    {
        super(activity);
        this.activity = activity;
        init();
    }
    
    
    
    /**
     * Runs once from the constructor: gives the card a generated id, a rounded background and
     * equal padding on all sides.
     */
    private void init()
    {
        setId(generateViewId());
        setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.skillExamCardBackground()));
        setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);
    }
    
    /**
     * Static entry used by the animator listener in startExampleAudioPlayingAnimation to reset the
     * speaker tint.
     */
    public static void applyLottieColorFilter(VocabularyExampleView vocabularyExampleView, int color)
    {
        vocabularyExampleView.setColorFilterForLottie(color);
    }

    private void setColorFilterForLottie(int color)
    {
        // Does nothing when no speaker button was added.
        if (this.ivExampleAudioPlayer == null)
            return;

        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The "**" key path matches every layer of the Lottie animation, so SRC_ATOP paints the
        // color over all of its visible pixels.
        this.ivExampleAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(porterDuffColorFilter));
    }
    
    
    
    public void addAudioPlayerButton()
    {
        // setExample reads ivExampleAudioPlayer to choose its left margin, so a button added
        // afterwards would not be accounted for.
        if (this.tvExample != null)
            throw new RuntimeException("You must call addAudioPlayerButton before setExample");
    
        this.ivExampleAudioPlayer = new LottieAnimationView(activity);
    
        // animation resource depends on the current theme
        if (Theme.isLight)
            this.ivExampleAudioPlayer.setAnimation(R.raw.speaker_light_mod);
        else
            this.ivExampleAudioPlayer.setAnimation(R.raw.speaker_dark_mod);
    
        // Uses the listener stored at this moment, so setOnClickListener must come first for the
        // button to respond.
        this.ivExampleAudioPlayer.setOnClickListener(this.onClickListener);
        this.ivExampleAudioPlayer.setId(generateViewId());
        // Repeats forever once played, but is parked on frame 0 so the idle speaker shows its
        // first frame.
        this.ivExampleAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        this.ivExampleAudioPlayer.setFrame(0);
        // A Dimen.s32 square pinned to the card's top-left corner.
        addView(this.ivExampleAudioPlayer, new ConstraintParams(Dimen.s32, Dimen.s32).topToTop(PARENT_ID).leftToLeft(PARENT_ID));
    }
    
    /**
     * Detaches all children and drops their references; afterwards
     * startExampleAudioPlayingAnimation returns null until the card is filled again.
     */
    public void freeMemory()
    {
        removeAllViews();
        
        if (this.ivExampleAudioPlayer != null)
            this.ivExampleAudioPlayer.clearAnimation();
    
        this.ivExampleAudioPlayer = null;
        this.tvExample = null;
        this.tvExampleMeaning = null;
    }
    
    public void removeExampleTranslation()
    {
        removeView(this.tvExampleMeaning);
        this.tvExampleMeaning = null;
    }
    
    
    
    public void setExample(String example, WordClickListener wordClickListener)
    {
        // Each call creates and adds a new text view, and the field keeps only the newest one.
        this.tvExample = new UnderlinedTextView(this.activity);
        this.tvExample.setId(generateViewId());
        this.tvExample.setOnClickListener(this.onClickListener);
        this.tvExample.setWordOnClickListener(wordClickListener);
        this.tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        this.tvExample.setTypeface(AppLoader.fontFamily400);
        this.tvExample.setLineSpacing(Dimen.af(2), 1);
        this.tvExample.setTextColor(Colors.vocabExampleTxt());
        this.tvExample.setTextDirection(TEXT_DIRECTION_FIRST_STRONG);
        this.tvExample.setPadding(0, 0, Dimen.af(4), Dimen.af(2));
        
        addView(this.tvExample,
                new ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                        .topToTop(PARENT_ID)
                        .leftToLeft(PARENT_ID)
                        .rightToRight(PARENT_ID)
                        .margin((this.ivExampleAudioPlayer == null) ? Dimen.s14 : Dimen.af(46), 0, 0, 0));
    
        // Without a word listener plain text is set; with one, the example goes to
        // setUnderlinedText as a SpannableString.
        if (wordClickListener == null)
            this.tvExample.setText(example);
        else
            this.tvExample.setUnderlinedText(new SpannableString(example));
    }
    
    public void setExampleTranslation(String example)
    {
        // The translation is positioned relative to tvExample's id, so it cannot be created first.
        if (this.tvExample == null)
            throw new RuntimeException("You must call setExample before setExampleTranslation");
    
        this.tvExampleMeaning = new TextView(this.activity);
        this.tvExampleMeaning.setText(example);
        this.tvExampleMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        this.tvExampleMeaning.setTypeface(AppLoader.fontFamily400);
        this.tvExampleMeaning.setLineSpacing(Dimen.af(2), 1);
        this.tvExampleMeaning.setTextDirection(TEXT_DIRECTION_FIRST_STRONG);
        this.tvExampleMeaning.setTextColor(Colors.btnGoBackPlacementResultTxt());
        this.tvExampleMeaning.setPadding(0, 0, 0, 0);
        addView(this.tvExampleMeaning,
                new ConstraintParams(MATCH_CONSTRAINT, WRAP_CONTENT)
                        .topToBottom(this.tvExample.getId())
                        .leftToLeft(this.tvExample.getId())
                        .rightToRight(PARENT_ID)
                        .bottomToBottom(PARENT_ID)
                        .margin(0, Dimen.s16, 0, 0));
    }
    
    
    
    /**
     * Sets the listener on the card and also stores it so children built later share it.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        super.setOnClickListener(l);
        this.onClickListener = l;
    }
    
    public TextViewAnimationHandler startExampleAudioPlayingAnimation()
    {
        // Returns null when the button or the example is missing, so callers must handle a null
        // handler.
        if (this.ivExampleAudioPlayer == null || this.tvExample == null)
            return null;

        // Clears any running playback and the previous handler first, so only one handler animates
        // the example text.
        stopExampleAudioPlayingAnimation();

        this.exampleTvAnimationHandler = new TextViewAnimationHandler(this.tvExample, Colors.vocabExampleTxt());

        this.ivExampleAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        this.ivExampleAudioPlayer.playAnimation();
        // Removing earlier listeners before adding this one keeps repeated starts from stacking
        // listeners.
        this.ivExampleAudioPlayer.removeAllAnimatorListeners();
        this.ivExampleAudioPlayer.addAnimatorListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                // Cancel and end both set a transparent tint; cancel happens when
                // stopExampleAudioPlayingAnimation calls cancelAnimation.
                VocabularyExampleView.applyLottieColorFilter(VocabularyExampleView.this, Colors.transparent());
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                VocabularyExampleView.applyLottieColorFilter(VocabularyExampleView.this, Colors.transparent());
            }
        });

        // The green tint marks the speaker as playing until the listener resets it.
        setColorFilterForLottie(Colors.green100());

        return this.exampleTvAnimationHandler;
    }

    public void stopExampleAudioPlayingAnimation()
    {
        if (this.ivExampleAudioPlayer != null)
        {
            this.ivExampleAudioPlayer.cancelAnimation();
            // Returning to frame 0 after cancelling shows the idle first frame again.
            this.ivExampleAudioPlayer.setFrame(0);
        }

        if (this.exampleTvAnimationHandler != null)
        {
            // Pauses the text animation and forgets the handler; the next start creates a fresh
            // one.
            this.exampleTvAnimationHandler.pause();
            this.exampleTvAnimationHandler = null;
        }
    }
}
