/*
 * Shows a speaking prompt: a looping speaker animation at the top, the sentence below it with a
 * length-based text size, and its meaning under the sentence. A listener given to
 * setOnClickListener is stored rather than attached to the card, and setValue hands it to the
 * speaker view, so it has to be set before setValue to take effect. pauseVocabAnimation and
 * playVocabAnimation only act once setValue has created the speaker view; play also registers a
 * ClockValueChangeListener on the given pronunciation player.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.PronunciationPlay;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.depricated.model.skill.speaking.Speaking1Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.speaking.sentence.SentenceSpeakingFragment;

import com.airbnb.lottie.LottieAnimationView;
import unnamed.ClockValueChangeListener;

public class CardQuestionSpeaking extends CardConstraintLayout {
    /**
     * Captured by setOnClickListener and passed to the speaker view in setValue; a listener set
     * afterwards never reaches that view.
     */
    protected OnClickListener onClickListener;
    protected SentenceSpeakingFragment parent;
    private LottieAnimationView imgVoice;

    public CardQuestionSpeaking(SentenceSpeakingFragment skillFragment) {
        super(skillFragment.baseActivity);
        setPadding(Dimen.af(16), Dimen.af(16), Dimen.af(16), Dimen.af(16));
        parent = skillFragment;
    }

    /**
     * Setting the repeat count to 0 lets the current loop finish and then stops, instead of
     * cutting the animation off.
     */
    public void pauseVocabAnimation() {
        if (imgVoice != null)
            imgVoice.setRepeatCount(0);
    }
    public void playVocabAnimation(PronunciationPlay pronunciation) {
        if (imgVoice != null) {
            imgVoice.setRepeatCount(ValueAnimator.INFINITE);
            imgVoice.playAnimation();
            // Without a pronunciation player the animation still loops, but no listener is
            // attached.
            if (pronunciation != null)
                pronunciation.setPlayerListener(new ClockValueChangeListener(this, 3));
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // super is not called, so the card itself never gets this listener; only the speaker view
        // created later does.
        onClickListener = l;
    }

    @Override
    public void setValue(Model model) {
        Speaking1Model speaking1Model = (Speaking1Model) model;
        imgVoice = new LottieAnimationView(parent.baseActivity);
        if (Theme.isLight)
            imgVoice.setAnimation(R.raw.speaker_light_mod);
        else imgVoice.setAnimation(R.raw.speaker_dark_mod);
        imgVoice.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgVoice.setId(20);
        imgVoice.setRepeatCount(ValueAnimator.INFINITE);
        // Frame 0 shows the first frame until playback is started.
        imgVoice.setFrame(0);
        imgVoice.setOnClickListener(onClickListener);
        imgVoice.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
        addView(imgVoice, Param.consParam(Dimen.af(48), Dimen.af(48), 0, 0, -1, -1, -1, -1, -1, -1));
        TextView txtSentence = new TextView(parent.baseActivity);
        txtSentence.setId(10);
        txtSentence.setText(speaking1Model.sentence);
        txtSentence.setTextColor(Colors.cardQuestionTxtHint());
        txtSentence.setGravity(Gravity.CENTER);
        txtSentence.setTypeface(AppLoader.fontFamily500);
        // Longer sentences get a smaller text size
        final int length = speaking1Model.sentence.length();
        if (length < 10)
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(69));
        else if (length < 20)
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(60));
        else if (length < 30)
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(51));
        else
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(48));

        // The sentence is constrained below the speaker through its id 20.
        addView(txtSentence, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -imgVoice.getId(), 0, 0, -1, Dimen.depricatedM40, -1, -1, -1));

        TextView txtMeaning = new TextView(parent.baseActivity);
        txtMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtMeaning.setText(speaking1Model.sentenceMeaning);
        txtMeaning.setGravity(Gravity.CENTER);
        txtMeaning.setTextColor(Colors.speaking1SentenceMeaningTxt());
        txtMeaning.setTypeface(AppLoader.fontFamily500);
        // The meaning is constrained to the sentence through id 10.
        addView(txtMeaning, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtSentence.getId(), txtSentence.getId(), txtSentence.getId(), -1, Dimen.depricatedM12, -1, -1, 0));

    }
}
