/*
 * Decides whether a word's audio can be played, using the word's own audio links or, failing
 * those, the shared text-to-speech engine for the user's target language.
 */
package brarera.learn.english.depricated.utils;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

public final class VocabularyAudioUtils {

    private VocabularyAudioUtils() {
    }

    public static boolean isPlayingWordAudioPossible(final BaseActivity activity, final WordModel wordModel) {
        return isWordAudioLinkAvailable(wordModel) || TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget();
    }

    public static boolean isWordAudioLinkAvailable(WordModel wordModel) {
        // When the stored translate state is 1, a word that is not from the dictionary also needs
        // definition audio.
        int stateTranslate = AppLoader.sharedPreferences.getInt("state translate", 0);
        if (wordModel.getSource() != WordSource.DICTIONARY && stateTranslate == 1)
            return wordModel.hasWordAudio() && wordModel.hasDefinitionAudio();
        return wordModel.hasWordAudio();
    }
}
