/*
 * Callbacks a listener gets during recognition: start, loudness, partial and final text, end.
 */
package brarera.learn.english.speech;

import java.util.List;

public interface SpeechDelegate {

    void onStartOfSpeech();

    void onSpeechRmsChanged(float value);

    void onSpeechPartialResults(List<String> results);

    void onSpeechResult(String result);

    void onEndOfSpeech();

}
