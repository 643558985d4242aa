package brarera.learn.english.audio.speech.engine;

import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.ui.common.BaseFragment;

/**
 * The recognizer behind Speech. Results and events go to the delegate given to startListening.
 */
public interface SpeechRecognitionEngine {

    void initSpeechRecognizer(BaseFragment fragment);

    boolean isListening();

    void startListening(SpeechDelegate delegate);

    /**
     * Stops listening; the recognized text then arrives through onSpeechResult.
     */
    void sendResultListening();

    void shutdown();
}
