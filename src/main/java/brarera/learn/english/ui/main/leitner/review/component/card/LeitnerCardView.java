/*
 * A flashcard view for Leitner review that shows a word on its front and flips around the Y axis
 * to show the translation, with an optional animated pronunciation button. init builds the flip
 * icon and the centered text, and adds the audio button only when isAnyAudioPlayerAvailable allows
 * it. flipToMeaning and flipToWord run a 0 to 180 ValueAnimator whose update callbacks swap
 * content and styling once the angle passes 90. The view tag records which side is showing and is
 * what getCurrentLeitnerCardState reads. playAudio prefers a recorded clip and falls back to the
 * shared text-to-speech engine; after freeMemory the flip and setText guards skip their work.
 */
package brarera.learn.english.ui.main.leitner.review.component.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.utils.Utils;

import java.util.Locale;

/**
 * Leitner Card View
 */

@SuppressLint("ViewConstructor")
public class LeitnerCardView extends ConstraintLayout {

    /**
     * The constructor casts the context, so the card must be created with a BaseActivity or it
     * throws ClassCastException.
     */
    private final BaseActivity activity;
    private TextView tvTextOfCard;
    private ImageView ivFlipCard;
    private LottieAnimationView imgAudio;
    private final WordModel wordModel;

    public LeitnerCardView(Context context, WordModel wordModel) {
        super(context);
        this.activity = (BaseActivity) context;
        this.wordModel = wordModel;
        init();
    }

    private void init() {

        //Set property
        setId(30);
        // The tag is the only record of which side is shown; every later content swap rewrites it
        // along with the text.
        setTag(LeitnerCardState.WORD);

        //Set 3D flip animation effect
        float scale = getResources().getDisplayMetrics().density;
        // Camera distance is scaled by density so the flip's perspective looks the same across
        // screens, for example 18000 px at density 3.
        setCameraDistance(6000 * scale);

        //Background card
        setBackground(Theme.createBorderRoundDrawable(Colors.leitnerBorderColor(), Colors.skillExamCardBackground(), Dimen.s20, 0, 0, Dimen.af(10)));

        //Create Sign Icon On Card
        ivFlipCard = new ImageView(activity);
        ivFlipCard.setId(21);
        ivFlipCard.setImageResource(Drawables.flipLeitnerOnWord());
        addView(ivFlipCard, Param.consParam(Dimen.s44, Dimen.s44, -1, 0, 0, 0, -1, -1, -1, Dimen.af(42)));

        //Create text on card
        tvTextOfCard = new TextView(activity);
        tvTextOfCard.setId(11);
        tvTextOfCard.setTypeface(AppLoader.fontFamily500);
        tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s44);
        tvTextOfCard.setGravity(Gravity.CENTER);
        tvTextOfCard.setTextColor(Colors.textOnBackground());
        addView(tvTextOfCard, Param.consParam(0, -2, 0, 0, 0, -ivFlipCard.getId(), Dimen.af(14), Dimen.af(30), Dimen.af(30), 0));

        //Create Audio if target language pronunciation is provided
        if (isAnyAudioPlayerAvailable()) {

            imgAudio = new LottieAnimationView(activity);

            //Set Audio icon between light or dark mode
            if (Theme.isLight) {
                imgAudio.setAnimation(R.raw.item_play_audio_on_light_mode);
            } else {
                imgAudio.setAnimation(R.raw.item_play_audio); //If user is in dark mode
            }

            //Set Animation
            imgAudio.setRepeatCount(0);
            imgAudio.setSpeed(2.0f);
            imgAudio.setFrame(0);

            //Set ids
            imgAudio.setId(20);

            //Set Action
            imgAudio.setOnClickListener(v -> playAudio());

            //Set color
            setAudioIconColor(Colors.introDescription());

            //Set padding
            imgAudio.setPadding(Dimen.af(10), Dimen.af(10), Dimen.af(10), Dimen.af(10));

            //Add view
            addView(imgAudio, Param.consParam(Dimen.af(52), Dimen.af(52), 0, 0, -1, -1, Dimen.af(24), Dimen.af(24), 0, 0));

        }

    }


    /**
     * Checks if an audio player is available for the word model
     *
     * @return true if an audio player is available, false otherwise
     */
    private boolean isAnyAudioPlayerAvailable() {
        // English maps to en_US and any other target to a language-only locale, such as "fr" to
        // Locale("fr"). The button is added only if the word's text fits that locale and either
        // TTS is available or a clip exists for the stored voice gender. valueOf throws if the
        // stored preference string is not a Gender constant name.
        Locale locale = TargetManager.getUserTarget().equals("en") ? new Locale(TargetManager.getUserTarget().toLowerCase(), "US") : new Locale(TargetManager.getUserTarget().toLowerCase());
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
        return Utils.isTextInLocale(wordModel.getWord(), locale) && (TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget() || wordModel.getWordAudio(gender) != null);
    }

    /**
     * The update callback for the flip to meaning animation
     *
     * @param rotationY     rotation start angle
     * @param valueAnimator value animator for the animation
     */
    private void onFlipToMeaningUpdate(int rotationY, ValueAnimator valueAnimator) {
        int rotation = (Integer) valueAnimator.getAnimatedValue();
        // Rotation is absolute from the start angle captured when the flip began. Past 90 an extra
        // 180 is applied so the new face is not mirrored; for example start 0 and value 120 give
        // 300, seen as -60. At value 180 the card sits at start plus 360.
        setRotationY(rotation + (rotation > 90 ? rotationY + 180 : rotationY));
        // On the first frame past 90 the text is still the word, so one more 180 is added and the
        // translation is swapped in. After that the text equals the translation, so the swap is
        // not repeated.
        if (tvTextOfCard != null && rotation > 90 && !tvTextOfCard.getText().toString().equals(wordModel.getTranslation())) {
            setRotationY(getRotationY() + 180);
            setCardAsMeaningDisplaying();
        }
    }

    /**
     * The update callback for the flip to word animation
     *
     * @param rotationY     rotation start angle
     * @param valueAnimator value animator for the animation
     */
    private void onFlipToWordUpdate(int rotationY, ValueAnimator valueAnimator) {
        int rotation = (Integer) valueAnimator.getAnimatedValue();
        setRotationY(rotation + (rotation > 90 ? rotationY + 180 : rotationY));
        // Same angle scheme as the meaning flip, but the swap is triggered while the text does not
        // yet equal the word.
        if (tvTextOfCard != null && rotation > 90 && !tvTextOfCard.getText().toString().equals(wordModel.getWord())) {
            setRotationY(getRotationY() + 180);
            setCardAsWordDisplaying();
        }
    }

    /**
     * Tint the audio animation with the given color
     */
    private void setAudioIconColor(@ColorInt int color) {
        if (imgAudio != null) {
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // The "**" key path matches every layer, so the whole animation takes the tint, and
            // SRC_ATOP keeps each layer's alpha.
            imgAudio.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(porterDuffColorFilter));
        }
    }

    /**
     * Set text as meaning displaying
     */
    private void setCardAsMeaningDisplaying() {
        if (tvTextOfCard != null && ivFlipCard != null) {
            // The meaning side uses bolder, smaller text in a white color on a dark green
            // background, in place of the bordered word style.
            tvTextOfCard.setTypeface(AppLoader.fontFamily700);
            tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s36);
            tvTextOfCard.setTextColor(Colors.whiteProfileTitle());
            ivFlipCard.setImageResource(Drawables.flipLeitnerOnMeaning());
            setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.darkGreen()));
            // false hides the audio button while the translation is shown.
            setText(wordModel.getTranslation(), false);
            setTag(LeitnerCardState.TRANSLATION);
        }
    }

    /**
     * Set text as word displaying
     */
    private void setCardAsWordDisplaying() {
        if (tvTextOfCard != null && ivFlipCard != null) {
            tvTextOfCard.setTypeface(AppLoader.fontFamily500);
            tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s44);
            tvTextOfCard.setTextColor(Colors.textOnBackground());
            ivFlipCard.setImageResource(Drawables.flipLeitnerOnWord());
            // Text size is reset before setText runs, so any shrink left from the translation does
            // not carry over; the audio button becomes visible again.
            setText(wordModel.getWord(), true);
            setBackground(Theme.createBorderRoundDrawable(Colors.leitnerBorderColor(), Colors.skillExamCardBackground(), Dimen.s20, 0, 0, Dimen.af(10)));
            setTag(LeitnerCardState.WORD);
        }
    }

    /**
     * Flip the card to its meaning
     *
     * @param withAnim Whether to flip with animation or not
     */
    public void flipToMeaning(boolean withAnim) {

        if (tvTextOfCard != null && ivFlipCard != null) {

            //Pause word audio if user flip card to answer
            pauseAudio();

            //If not withAnim
            if (!withAnim) {
                setCardAsMeaningDisplaying();
                return;
            }

            //Disable card
            setEnabled(false);

            // The starting angle is captured once, so each frame sets an absolute rotation instead
            // of adding to the previous frame's.
            int rotationY = (int) getRotationY();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);
            valueAnimator.setDuration(250);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> onFlipToMeaningUpdate(rotationY, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLoader.handler.postDelayed(() -> setEnabled(true), 200);
                }
            });
            valueAnimator.start();
        }

    }

    /**
     * Flip the card to its word
     *
     * @param withAnim Whether to flip with animation or not
     */
    public void flipToWord(boolean withAnim) {

        if (tvTextOfCard != null && ivFlipCard != null) {

            //If not withAnim
            if (!withAnim) {
                setCardAsWordDisplaying();
                return;
            }

            //Disable Card
            setEnabled(false);

            int rotationY = (int) getRotationY();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 180);
            valueAnimator.setDuration(250);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> onFlipToWordUpdate(rotationY, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLoader.handler.postDelayed(() -> {

                        //Auto play audio
                        if (AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false)) {
                            playAudio();
                        }

                        //Enable Card
                        setEnabled(true);

                    }, 200);
                }
            });
            valueAnimator.start();
        }

    }

    /**
     * Free resources
     */
    public void freeMemory() {
        // The text and icon references are cleared, so the flip and setText guards then skip their
        // work. imgAudio is kept, so playAudio can still run.
        tvTextOfCard = null;
        ivFlipCard = null;
        removeAllViews();
        pauseAudio();
    }

    /**
     * Get current leitner card state
     *
     * @return LeitnerCardState.WORD or LeitnerCardState.TRANSLATION
     */
    public LeitnerCardState getCurrentLeitnerCardState() {
        // The tag is set in init and on every side swap, so the cast holds unless other code
        // replaces the tag.
        return (LeitnerCardState) getTag();
    }

    /**
     * Stop word audio anyway
     */
    public void pauseAudio() {
        // Both players are paused whichever one is playing, because either may have been used for
        // this word.
        AudioPlayer.getInstance(activity).pause();
        TextToSpeechEngine.getInstance(activity).pause();
    }

    /**
     * Play word audio
     */
    public void playAudio() {
        if (imgAudio != null) {
            // The icon turns green while playing, and the onFinished callback restores its idle
            // color.
            setAudioIconColor(Colors.green100());
            imgAudio.playAnimation();
        }
        playWordAudio(() -> setAudioIconColor(Colors.introDescription()));
    }

    /**
     * Play pronunciation of the word
     *
     * @param onFinished Run on finished word pronunciation
     */
    public void playWordAudio(Runnable onFinished) {

        //Get selected gender by settings
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        //Play the recorded audio if the word has one
        if (wordModel.hasWordAudio()) {

            // A recorded clip takes priority over TTS; the stored voice gender picks which clip is
            // played.
            AudioPlayer.getInstance(activity).play(onFinished, null, wordModel.getWordAudio(gender));

        } else {

            // The locale is built the same way as in isAnyAudioPlayerAvailable, so speech uses the
            // language the button was offered for.
            Locale locale = TargetManager.getUserTarget().equals("en") ? new Locale(TargetManager.getUserTarget().toLowerCase(), "US") : new Locale(TargetManager.getUserTarget().toLowerCase());
            TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);

            //Check available of TextToSpeechEngine in user target language
            if (textToSpeechEngine.isAvailableForUserTarget()) {

                // onDone and onError both run onFinished, so the icon color is restored whether
                // the utterance ends or fails.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (onFinished != null)
                            onFinished.run();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (onFinished != null)
                            onFinished.run();
                    }
                });

                // speak returning anything but SUCCESS shows a toast and runs onFinished directly,
                // because no progress callback will arrive.
                if (textToSpeechEngine.speak(wordModel.getWord(), locale) != TextToSpeech.SUCCESS) {
                    activity.showToast(Texts.errorInPlayingAudio());
                    if (onFinished != null)
                        onFinished.run();
                }

            }

        }

    }

    /**
     * Set text to card
     *
     * @param text           text
     * @param isVisibleAudio set visible or invisible audio button
     */
    public void setText(String text, boolean isVisibleAudio) {
        if (tvTextOfCard != null) {
            tvTextOfCard.setText(text);

            if (imgAudio != null) {
                if (isVisibleAudio)
                    imgAudio.setVisibility(VISIBLE);
                else
                    imgAudio.setVisibility(GONE);
            }


            int widthText;

            if (tvTextOfCard == null)
                widthText = 0;
            else {
                // A Paint with the view's current size and typeface measures the text as a single
                // line to get its width in pixels.
                Paint textPaint = new Paint();
                textPaint.setTextSize(tvTextOfCard.getTextSize());
                textPaint.setTypeface(tvTextOfCard.getTypeface());
                widthText = (int) textPaint.measureText(tvTextOfCard.getText().toString());
            }

            //Shrink the text (at most to 70%) if it is wider than the card
            float maxWidthText = AppLoader.widthScreen - Dimen.af(24) * 2 - Dimen.af(18) * 2;
            if (widthText > maxWidthText) {
                // The scale factor is clamped to 0.7, so very long text may still be wider than
                // the card. For example, 1000 px of text against 828 px scales by 0.828, while
                // 1500 px gives 0.552 and is raised to 0.7.
                float scaleFactor = Math.max(maxWidthText / widthText, 0.7f);
                // The scale applies to the current size, so repeated direct calls without a size
                // reset shrink the text again.
                if (tvTextOfCard != null)
                    tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextOfCard.getTextSize() * scaleFactor);
            }

        }
    }

}
