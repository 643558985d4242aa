/*
 * Shows a speaking prompt: a tappable speaker animation above the sentence to say and its meaning.
 * The click listener passed through setOnClickListener is only stored, and setValue attaches it to
 * the speaker, so it must be set before setValue. playVocabAnimation loops the speaker and hands
 * pauseVocabAnimation to the pronunciation player as its listener, so the end of playback stops
 * the loop. Both animation methods do nothing until setValue has created the speaker view.
 */
package brarera.learn.english.ui.exam.view.card;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.PronunciationPlay;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.skill.speaking.Speaking1Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.speaking.sentence.SentenceSpeakingFragment;

public class CardQuestionSpeaking extends CardConstraintLayout
{
    protected SentenceSpeakingFragment parent;
    protected    View.OnClickListener onClickListener;
    private LottieAnimationView imgVoice;

    public CardQuestionSpeaking(SentenceSpeakingFragment fragment)
    {
        super(fragment.baseActivity);
        setPadding(Dimen.af(16), Dimen.af(16), Dimen.af(16), Dimen.af(16));
        this.parent = fragment;
    }

    public void pauseVocabAnimation()
    {
        // Setting the repeat count to 0 instead of cancelling stops the looping after the current
        // cycle rather than cutting it off.
        if (imgVoice != null)
            imgVoice.setRepeatCount(0);
    }

    public void playVocabAnimation(PronunciationPlay pronunciationPlay)
    {
        if (imgVoice != null)
        {
            imgVoice.setRepeatCount(ValueAnimator.INFINITE);
            imgVoice.playAnimation();
            // A null player still starts the infinite loop. Only a later pauseVocabAnimation call
            // will stop it.
            if (pronunciationPlay != null)
                pronunciationPlay.setPlayerListener(this::pauseVocabAnimation);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        // The card itself gets no listener. The listener is held for the speaker created in
        // setValue, and one set after setValue does not reach the speaker.
        this.onClickListener = onClickListener;

    }


    @Override
    public void setValue(Model model)
    {
        // The cast requires a Speaking1Model; any other Model throws ClassCastException.
        Speaking1Model speaking1Model = (Speaking1Model) model;

        imgVoice = new LottieAnimationView(parent.baseActivity);
        if (Theme.isLight)
            imgVoice.setAnimation(R.raw.speaker_light_mod);
        else
            imgVoice.setAnimation(R.raw.speaker_dark_mod);
        imgVoice.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        imgVoice.setId(20);
        // The loop is armed here but not started. setFrame(0) shows the first frame until
        // playVocabAnimation runs.
        imgVoice.setRepeatCount(ValueAnimator.INFINITE);
        imgVoice.setFrame(0);
        imgVoice.setOnClickListener(onClickListener);
        imgVoice.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
        addView(imgVoice, Param.consParam(Dimen.af(48), Dimen.af(48), 0, 0, -1, -1, -1, -1, -1, -1));

        TextView tvSentence = new TextView(parent.baseActivity);
        tvSentence.setId(10);
        tvSentence.setText(speaking1Model.sentence);
        tvSentence.setTextColor(Colors.cardQuestionTxtHint());
        tvSentence.setGravity(Gravity.CENTER);
        tvSentence.setTypeface(AppLoader.fontFamily500);

        int sentenceLength = speaking1Model.sentence.length();

        // Longer sentences get smaller text. For example, a 15-character sentence falls in the
        // second band and gets depricatedAf(60), while 30 or more characters get depricatedAf(48).
        if (sentenceLength < 10)
            tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(69));
        else if (sentenceLength < 20)
            tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(60));
        else if (sentenceLength < 30)
            tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(51));
        else
            tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(48));

        // The sentence is placed against the speaker's id, and the meaning against the sentence's
        // id. The ids must therefore be set before these addView calls.
        addView(tvSentence, Param.consParam(0, -2, -imgVoice.getId(), 0, 0, -1, Dimen.depricatedM40, -1, -1, -1));

        TextView tvMeaning = new TextView(parent.baseActivity);
        tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvMeaning.setText(speaking1Model.sentenceMeaning);
        tvMeaning.setGravity(Gravity.CENTER);
        tvMeaning.setTextColor(Colors.speaking1SentenceMeaningTxt());
        tvMeaning.setTypeface(AppLoader.fontFamily500);
        addView(tvMeaning, Param.consParam(0, -2, -tvSentence.getId(), tvSentence.getId(), tvSentence.getId(), -1, Dimen.depricatedM12, -1, -1, 0));

    }
}
