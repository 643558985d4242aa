package brarera.learn.english.speech.engine;

import brarera.learn.english.BaseActivity;
import brarera.learn.english.speech.SpeechDelegate;

/**
 * The recognizer behind Speech. Results and events go to the delegate given to startListening.
 */
public interface SpeechRecognitionEngine {

    void setCallingPackage(String callingPackage);

    void initSpeechRecognizer(BaseActivity activity);

    void setPartialResults(boolean partialResults);

    boolean isListening();

    void startListening(SpeechDelegate delegate);

    /**
     * Stops listening; the best recognized text then arrives through onSpeechResult.
     */
    void stopListening();

    void shutdown();
}
