/*
 * Hosts one vocabulary word: view creation builds a VocabularyItemLogic whose parent view becomes
 * the fragment's view. Pause, autoplay and display-setting calls are forwarded to that logic. The
 * logic exists only from onViewFragmentCreate until onDestroyView, so each forwarding method
 * checks it for null first.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.parent.VocabularyParentFragment;

public class VocabularyItemFragment extends BaseFragment {
    private VocabularyItemLogic logic;
    private final WordModel wordModel;
    private OnAddVocabularyListener onAddVocabularyListener;
    private final BaseActivity activity;

    public VocabularyItemFragment(BaseActivity activity , WordModel wordModel, OnAddVocabularyListener onAddVocabularyListener) {
        this.activity = activity;
        this.wordModel = wordModel;
        this.onAddVocabularyListener = onAddVocabularyListener;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Gets the text-to-speech singleton before the logic is built, and the returned instance
        // is not kept.
        TextToSpeechEngine.getInstance(baseActivity);
        logic = new VocabularyItemLogic(activity, wordModel , onAddVocabularyListener);
        return logic.getParenView();
    }

    @Override
    public View getParentView() {
        // Returns null before the view is created and after onDestroyView, because logic is
        // cleared there.
        return logic == null ? null : logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logic != null)
            logic.freeMemory();
        // Clearing logic makes later pauseAudio, autoPlay and setting calls no-ops instead of
        // reaching views that were freed.
        logic = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference when the fragment itself is destroyed, later than the view
        // teardown above.
        onAddVocabularyListener = null;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops word audio and animation each time the fragment is paused.
        pauseAudio();
    }

    public void pauseAudio() {
        if (logic != null) {
            logic.pauseAudioAndAnimation();
        }
    }

    /**
     * @apiNote to run vocabulary card audio and start autoPlay
     * */
    private void runAutoPlay(){
        // Plays only if the "auto play word" preference is on, which counts as true when it was
        // never set, and only if the view still exists when the delayed call fires.
        if (AppLoader.sharedPreferences.getBoolean("auto play word" , true) && logic != null){
            // The activity's current fragment must also be a VocabularyParentFragment, so a
            // delayed run does nothing once the user has moved to another screen.
            if (activity.getCurrentFragment() instanceof VocabularyParentFragment){
                // Starts playback through the same path as a tap on the card.
                logic.onCardParentClicked();
            }
        }
    }

    public void autoPlay() {
        // Stops any playback first, so a card that is already playing does not overlap with the
        // new autoplay.
        if (logic != null) logic.pauseAudioAndAnimation();
        Handler handler = AppLoader.handler;
            // All the checks in runAutoPlay run after the 400 ms delay rather than now, so they
            // see the state at that later moment.
            handler.postDelayed(this::runAutoPlay , 400);
    }

    public void changePhoneticSetting(boolean showPhonetic) {
        if (logic != null)
            logic.changePhoneticSetting(showPhonetic);
    }

    public void changeTranslationSetting(TranslationState settingValue) {
        if (logic != null)
            logic.changeTranslationSetting(settingValue);
    }
}
