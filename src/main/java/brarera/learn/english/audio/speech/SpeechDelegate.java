/*
 * Callbacks a speech engine uses to report start, partial and final text candidates, loudness and
 * end of speech.
 */
package brarera.learn.english.audio.speech;

import java.util.ArrayList;

public interface SpeechDelegate {

    void onStartOfSpeech();

    void onSpeechResult(ArrayList<String> result);

    void onSpeechPartialResults(ArrayList<String> results);

    void onSpeechRmsChanged(float rms, float maxRms);

    void onEndOfSpeech();
}
