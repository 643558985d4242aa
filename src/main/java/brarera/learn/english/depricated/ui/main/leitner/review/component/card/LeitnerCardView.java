/*
 * Shows one Leitner review card that holds a word on one face and its translation on the other,
 * and flips between them by rotating the card around its Y axis. The constructor builds a flip
 * icon and a text view. It adds a Lottie speaker icon only when the word can be voiced. The view's
 * tag records which face is showing. flipToMeaning and flipToWord each drive a 0–180
 * ValueAnimator: the frame handlers swap the face once the value reaches 90, and the end listeners
 * set the rotation back to zero and re-enable the card. Audio uses the shared AudioPlayer for a
 * recorded clip, or the TextToSpeechEngine otherwise, and a completion callback restores the icon
 * tint.
 */
package brarera.learn.english.depricated.ui.main.leitner.review.component.card;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.utils.Utils;

import java.util.Locale;

import com.airbnb.lottie.LottieAnimationView;
import unnamed.KeyPathMatcher;
import unnamed.ValueCallback;
import unnamed.ValueProperty;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a WordModel, so
 * this view can only be created in code and never inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class LeitnerCardView extends ConstraintLayout {

    /**
     * Holds the constructor's context, cast to BaseActivity, so a context that is not a
     * BaseActivity fails with ClassCastException during construction.
     */
    private final BaseActivity activity;
    private final WordModel wordModel;

    /**
     * freeMemory sets this field and ivFlipCard to null; the flip, face and setText methods check
     * them and then do nothing.
     */
    private TextView tvTextOfCard;
    /**
     * Stays null when isAnyAudioPlayerAvailable returns false, so tinting, visibility changes and
     * playAudio's animation are skipped for such words.
     */
    private LottieAnimationView imgAudio;
    private ImageView ivFlipCard;
    //-----------------------------------------------------------------------------------------------

    public LeitnerCardView(Context context, WordModel wordModel) {
        super(context);
        activity = (BaseActivity) context;
        this.wordModel = wordModel;
        init();
    }

    /*
     * make initialization UI layouts
     */
    private void init() {
        // The card and its children (21, 11, 20) get fixed ids that the Param.consParam layout
        // parameters are built around.
        setId(30);
        // The card starts on the word face; getCurrentLeitnerCardState casts this tag back, so
        // only LeitnerCardState values may be stored here.
        setTag(LeitnerCardState.WORD);

        // render on a hardware layer for the flip animation
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A large camera distance keeps the Y rotation from stretching the card heavily as it
        // nears 90 degrees.
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);

        // Sets the distance again to 6000 × density, replacing the value just set; at density 2
        // the distance in effect is 12000.
        updateCameraDistance();

        // Same bordered background that setCardAsWordDisplaying applies, matching the initial WORD
        // tag.
        setBackground(Theme.createBorderRoundDrawable(
                Colors.leitnerBorderColor(),
                Colors.skillExamCardBackground(),
                Dimen.s20, 0, 0, Dimen.af(10)
        ));

        /* set image view for flip card */
        ivFlipCard = new ImageView(activity);
        {
            ivFlipCard.setId(21);
            ivFlipCard.setImageResource(Drawables.flipLeitnerOnWord());

            addView(ivFlipCard, Param.consParam(
                    Dimen.s44,
                    Dimen.s44,
                    -1,
                    0,
                    0,
                    0,
                    -1,
                    -1,
                    -1,
                    Dimen.af(42)
            ));
        }

        /* set text view of card */
        tvTextOfCard = new TextView(activity);
        {
            tvTextOfCard.setId(11);
            tvTextOfCard.setTypeface(AppLoader.fontFamily500);
            // Starts at the word-face size s44; setText may shrink it to fit the screen.
            tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s44);
            tvTextOfCard.setGravity(Gravity.CENTER);
            tvTextOfCard.setTextColor(Colors.textOnBackground());

            addView(tvTextOfCard, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    -ivFlipCard.getId(),
                    Dimen.af(14),
                    Dimen.af(30),
                    Dimen.af(30),
                    0
            ));
        }

        // The speaker icon is created only if the word is in the target language and either
        // text-to-speech or a recorded clip can voice it.
        if (isAnyAudioPlayerAvailable()) {
            // animated audio icon
            imgAudio = new LottieAnimationView(activity);
            {
                if (Theme.isLight) {
                    imgAudio.setAnimation(R.raw.speaker_light_mod);
                } else {
                    imgAudio.setAnimation(R.raw.speaker_dark_mod);
                }
                // With zero repeats and double speed, each playAudio call runs the speaker
                // animation once, quickly.
                imgAudio.setRepeatCount(0);
                imgAudio.setSpeed(2f);
                imgAudio.setFrame(0);
                imgAudio.setId(20);
                imgAudio.setOnClickListener(this::onAudioClick);
                // Initial tint; restoreAudioIconColor returns to this same colour after playback.
                setAudioIconColor(Colors.introDescription());

                imgAudio.setPadding(Dimen.af(10), Dimen.af(10), Dimen.af(10), Dimen.af(10));

                addView(imgAudio, Param.consParam(
                        Dimen.af(52),
                        Dimen.af(52),
                        0,
                        0,
                        -1,
                        -1,
                        Dimen.af(24),
                        Dimen.af(24),
                        0,
                        0
                ));
            }
        }
    }

    /**
     * Returns false when the word text is not in the target locale. Otherwise returns true if
     * text-to-speech supports the target, and true only if a recorded clip exists for the
     * preferred voice gender.
     */
    private boolean isAnyAudioPlayerAvailable() {
        // Only the exact code "en" becomes en-US; any other target, such as "fr", becomes a
        // language-only locale built from its lowercase code.
        Locale targetLocale = TargetManager.getUserTarget().equals("en") ?
                new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                new Locale(TargetManager.getUserTarget().toLowerCase());

        // Reads the voice gender from "VoiceGender" with MIX as the default; Gender.valueOf throws
        // IllegalArgumentException if the stored string is not a Gender constant name.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender",
                Gender.MIX.name()));

        if (!Utils.isTextInLocale(wordModel.getWord(), targetLocale))
            return false;

        if (TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget())
            return true;

        return wordModel.getWordAudio(gender) != null;
    }

    /**
     * End listener for flip to meaning
     */
    static class EndListenerFlip extends AnimatorListenerAdapter {
        final LeitnerCardView card;

        public EndListenerFlip(LeitnerCardView card) {
            this.card = card;
        }

        /**
         * Runs after a flip to the meaning face: the rotation goes back to zero so the card sits
         * flat, and touches are re-enabled 150 ms later.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            // restore flip effect
            card.setRotationY(0);
            // The text view may already be null if freeMemory ran while the flip was animating.
            if (card.tvTextOfCard != null) {
                // restore text layout
                card.tvTextOfCard.setRotationY(0);
            }

            // re-enable the card after a short delay
            AppLoader.handler.postDelayed(() -> card.setEnabled(true), 150);
        }
    }

    /**
     * End listener for flip to word
     */
    static class EndListenerFlipToWord extends AnimatorListenerAdapter {
        final LeitnerCardView card;

        public EndListenerFlipToWord(LeitnerCardView card) {
            this.card = card;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // add delay to show card
            AppLoader.handler.postDelayed(() -> {
                // Inside a 200 ms delayed task, so the word face settles before its rotation is
                // reset and the card is enabled again.
                card.setRotationY(0);
                if (card.tvTextOfCard != null) {
                    card.tvTextOfCard.setRotationY(0);
                }

                // play audio automatically only if the setting is enabled
                if (AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false)) {
                    // Auto-play happens only here, after a flip back to the word face, and only
                    // when that preference is true.
                    card.playAudio();
                }
                card.setEnabled(true);
            }, 200);
        }
    }

    /*
     * get card that showing now in page (i.e. show word or translation of word ?)
     */
    public LeitnerCardState getCurrentLeitnerCardState() {
        // Cast is valid because this class only ever tags the card with WORD or TRANSLATION.
        return (LeitnerCardState) getTag();
    }

    /**
     * Per-frame handler: val runs from 0 to 180. Below 90 the rotation is start+val; past 90 it is
     * start+180+val. From start 0, val 60 gives 60, val 90 gives 90 and then 270 after the swap,
     * and val 120 gives 300. So the second half looks like the face turning back to flat instead
     * of showing mirrored.
     */
    private void onFlipToMeaningFrame(int currentRotation, boolean[] lastHalf, ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        float rotation = val > 90 ? currentRotation + 180 : currentRotation;
        setRotationY(rotation + val);

        // halfway: swap the card face
        if (val >= 90 && !lastHalf[0]) {
            // lastHalf is a one-element array so the lambda can change it; the face swap and the
            // extra 180 happen only on the first frame at or past 90.
            lastHalf[0] = true;
            setRotationY(getRotationY() + 180);
            setCardAsMeaningDisplaying();
        }

        // If a frame falls below 90 after the swap, only the text's own rotation is reset.
        if (val < 90 && lastHalf[0]) {
            if (tvTextOfCard != null)
                tvTextOfCard.setRotationY(0);  // restore text layout
        }
    }

    /**
     * Same rotation arithmetic as onFlipToMeaningFrame, but the face switches to the word at the
     * halfway point.
     */
    private void onFlipToWordFrame(int currentRotation, boolean[] lastHalf, ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        float rotation = val > 90 ? currentRotation + 180 : currentRotation;
        setRotationY(rotation + val);

        // halfway: swap the card face
        if (val >= 90 && !lastHalf[0]) {
            lastHalf[0] = true;

            setRotationY(getRotationY() + 180);

            setCardAsWordDisplaying();
        }

        if (val < 90 && lastHalf[0]) {
            if (tvTextOfCard != null)
                tvTextOfCard.setRotationY(0);  // restore text layout
        }
    }

    private void onAudioClick(View view) {
        playAudio();
    }

    private void restoreAudioIconColor() {
        if (imgAudio != null)
            setAudioIconColor(Colors.introDescription());
    }

    /**
     * Tints the speaker by attaching a SRC_ATOP colour filter through a value callback matched on
     * the "**" path, which keeps the icon's alpha and replaces its colour.
     */
    private void setAudioIconColor(int color) {
        if (imgAudio != null) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            imgAudio.addValueCallback(new KeyPathMatcher("**"), ValueProperty.COLOR_FILTER, new ValueCallback(colorFilter));
        }
    }

    /**
     * The font, size and colour are set before setText, so setText measures the translation at s36
     * and shrinks from there. setText(..., false) hides the speaker on this face.
     */
    private void setCardAsMeaningDisplaying() {
        if (tvTextOfCard != null && ivFlipCard != null) {
            tvTextOfCard.setTypeface(AppLoader.fontFamily700);
            tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s36);
            tvTextOfCard.setTextColor(Colors.whiteProfileTitle());
            ivFlipCard.setImageResource(Drawables.flipLeitnerOnMeaning());
            setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.darkGreen()));
            setText(wordModel.getTranslation(), false);
            // Updating the tag is what makes getCurrentLeitnerCardState report the meaning side.
            setTag(LeitnerCardState.TRANSLATION);

            // update view
            ivFlipCard.invalidate();
            invalidate();
        }
    }

    /**
     * Mirror of setCardAsMeaningDisplaying: the size goes back to s44 before setText, so a
     * translation that was shrunk does not shrink the word as well, and the speaker becomes
     * visible again.
     */
    private void setCardAsWordDisplaying() {
        if (tvTextOfCard != null && ivFlipCard != null) {
            tvTextOfCard.setTypeface(AppLoader.fontFamily500);
            tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s44);
            tvTextOfCard.setTextColor(Colors.textOnBackground());
            ivFlipCard.setImageResource(Drawables.flipLeitnerOnWord());
            setText(wordModel.getWord(), true);
            setBackground(Theme.createBorderRoundDrawable(
                    Colors.leitnerBorderColor(),
                    Colors.skillExamCardBackground(),
                    Dimen.s20, 0, 0, Dimen.af(10)
            ));
            setTag(LeitnerCardState.WORD);
        }
    }


    /*
     * flip card to meaning of word
     */
    public void flipToMeaning(boolean animateFlip) {
        // Does nothing once freeMemory has cleared the views.
        if (tvTextOfCard != null && ivFlipCard != null) {
            // Stops any playback so the word is not still being spoken while the translation
            // shows.
            pauseAudio();

            // if not request to play animation
            if (!animateFlip) {
                setCardAsMeaningDisplaying();
                return;
            }

            // The card is disabled for the 250 ms flip; EndListenerFlip enables it again 150 ms
            // after the end.
            setEnabled(false);
            // The starting angle is truncated to an int and is normally 0, because each end
            // listener resets the rotation.
            int currentRotation = (int) getRotationY();
            ValueAnimator flip = ValueAnimator.ofFloat(0f, 180f);
            flip.setDuration(250);
            flip.setInterpolator(new AccelerateDecelerateInterpolator());

            boolean[] lastHalf = new boolean[]{false};
            flip.addUpdateListener((animation) -> onFlipToMeaningFrame(currentRotation, lastHalf, animation));
            flip.addListener(new EndListenerFlip(this));
            flip.start();
        }
    }

    /*
     * flip card back to the word
     */
    public void flipToWord(boolean animateFlip) {
        // Unlike flipToMeaning, audio is not paused here; EndListenerFlipToWord may start it once
        // the flip is done.
        if (tvTextOfCard != null && ivFlipCard != null) {
            // without animation, switch immediately
            if (!animateFlip) {
                setCardAsWordDisplaying();
                return;
            }

            setEnabled(false);
            int currentRotation = (int) getRotationY();
            ValueAnimator flip = ValueAnimator.ofFloat(0f, 180f);
            flip.setDuration(250);
            flip.setInterpolator(new AccelerateDecelerateInterpolator());

            boolean[] lastHalf = new boolean[]{false};
            flip.addUpdateListener((animation) -> onFlipToWordFrame(currentRotation, lastHalf, animation));
            flip.addListener(new EndListenerFlipToWord(this));
            flip.start();
        }
    }

    /*
     * remove card from layout and release resources
     */
    public void freeMemory() {
        // Clearing these fields turns later flips and setText calls into no-ops.
        tvTextOfCard = null;
        ivFlipCard = null;

        removeAllViews();

        // Stops both players so a card removed mid-playback falls silent.
        pauseAudio();
    }

    /*
     * pause any audio that may playing
     */
    public void pauseAudio() {
        // stop any audio
        AudioPlayer.getInstance(activity).pause();

        // stop text to speech
        TextToSpeechEngine.getInstance(activity).pause();
    }

    /*
     * play audio of word
     */
    public void playAudio() {
        // play icon switch to green mode
        if (imgAudio != null) {
            // The speaker turns green while audio plays; the callback passed to playWordAudio
            // returns it to the default tint.
            setAudioIconColor(Colors.green100());

            // play animation of audio
            imgAudio.playAnimation();
        }

        // play the word's audio
        playWordAudio(() -> {
            // return color to initial value
            restoreAudioIconColor();
        });
    }

    /*
     * play audio related word
     */
    public void playWordAudio(Runnable runnable) {
        // Same preference read as isAnyAudioPlayerAvailable, so an unknown stored value throws
        // here too.
        Gender gender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender",
                Gender.MIX.name()));

        // A recorded clip, when the model has one, takes priority over text-to-speech, and the
        // player receives the callback to run when playback finishes.
        if (wordModel.hasWordAudio()) {
            AudioPlayer.getInstance(activity).play(runnable, null, wordModel.getWordAudio(gender));

        } else {
            Locale targetLocale = TargetManager.getUserTarget().equals("en") ?
                    new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                    new Locale(TargetManager.getUserTarget().toLowerCase());

            TextToSpeechEngine textToSpeech = TextToSpeechEngine.getInstance(activity);
            // When text-to-speech cannot voice the target, nothing plays and the callback is not
            // run.
            if (textToSpeech.isAvailableForUserTarget()) {
                // Both completion and error run the callback, so the tint is restored whether or
                // not speech succeeds.
                textToSpeech.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (runnable != null)
                            runnable.run();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (runnable != null)
                            runnable.run();
                    }
                });

                // If speak does not return SUCCESS, a toast is shown and the callback runs at
                // once, because no progress event is relied on in that case.
                if (textToSpeech.speak(wordModel.getWord(), targetLocale) != TextToSpeech.SUCCESS) {
                    activity.showToast(Texts.errorInPlayingAudio());
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        }
    }

    /*
     * set text, shrinking it when it is wider than the card
     */
    public void setText(String text, boolean isVisibleImgAudio) {
        // Shrinking starts from the view's current size, so callers set the base size first, as
        // the face setters do.
        if (tvTextOfCard != null) {
            tvTextOfCard.setText(text);

            if (imgAudio != null) {
                if (isVisibleImgAudio)
                    imgAudio.setVisibility(VISIBLE);
                else
                    imgAudio.setVisibility(GONE);
            }

            // Measures the text's pixel width with a Paint set to the view's current size and
            // typeface.
            int contentWidth = 0;
            if (tvTextOfCard != null) {
                Paint paint = new Paint();
                paint.setTextSize(tvTextOfCard.getTextSize());
                paint.setTypeface(tvTextOfCard.getTypeface());
                contentWidth = (int) paint.measureText(tvTextOfCard.getText().toString());
            }

            // Available width is the screen width minus 2 × af(24) and 2 × af(18); for example,
            // with a width of 1080, af(24)=72 and af(18)=54, it is 1080−144−108=828.
            float maxWidth = AppLoader.widthScreen - Dimen.af(24) * 2 - Dimen.af(18) * 2;

            // set size of text
            if (contentWidth > maxWidth) {
                // The scale factor never drops below 0.7: text 1200 px wide gives 828/1200≈0.69,
                // which becomes 0.7, so a 132 px size becomes 92.4 px. Very long text can
                // therefore still be wider than the space.
                float multiplier = Math.max(maxWidth / contentWidth, 0.7f);
                if (tvTextOfCard != null)
                    tvTextOfCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextOfCard.getTextSize() * multiplier);
            }
        }
    }

    private void updateCameraDistance() {
        float scale = getResources().getDisplayMetrics().density;
        // Sets the camera distance to 6000 × display density so the flip looks alike across screen
        // densities.
        setCameraDistance(6000 * scale);
    }
}
