/*
 * Decides whether a word's audio can be played: from its recorded audio files or, failing that,
 * through the text-to-speech engine for the user's target.
 */
package brarera.learn.english.utils;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

public final class VocabularyAudioUtils {

    private VocabularyAudioUtils() {
    }

    public static boolean isPlayingWordAudioPossible(BaseActivity root, WordModel word) {
        return isWordAudioLinkAvailable(word) || TextToSpeechEngine.getInstance(root).isAvailableForUserTarget();
    }

    public static boolean isWordAudioLinkAvailable(WordModel word) {
        // A stored value of 1 for a non-dictionary word also requires definition audio; any other
        // value needs only the word audio.
        final int wordType = AppLoader.sharedPreferences.getInt("state translate", 0);

        // User preference
        if (word.getSource() != WordSource.DICTIONARY && wordType == 1) {
            // Check if definition audio exists
            return word.hasWordAudio() && word.hasDefinitionAudio();
        } else {
            return word.hasWordAudio();
        }
    }
}
