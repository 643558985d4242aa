/*
 * Keeps one shared speech recognizer wrapper as a static singleton. init() builds it on first call
 * with a BaseSpeechRecognitionEngine, and getInstance() returns null until then or after
 * shutdown(). The other methods pass straight through to the engine.
 */
package brarera.learn.english.speech;

import brarera.learn.english.BaseActivity;
import brarera.learn.english.speech.engine.BaseSpeechRecognitionEngine;
import brarera.learn.english.speech.engine.SpeechRecognitionEngine;

public class Speech {
    private SpeechRecognitionEngine speechRecognitionEngine;

    private static Speech instance;

    /**
     * The calling package is set before the recognizer is initialized, and partial results are
     * turned on for every instance.
     */
    private Speech(BaseActivity activity, String callingPackage, SpeechRecognitionEngine engine) {
        this.speechRecognitionEngine = engine;
        this.speechRecognitionEngine.setCallingPackage(callingPackage);
        this.speechRecognitionEngine.initSpeechRecognizer(activity);
        speechRecognitionEngine.setPartialResults(true);
    }

    public static Speech getInstance() {
        return instance;
    }

    /**
     * @param activity       The calling activity.
     * @param callingPackage The package of the calling activity.
     */
    public static Speech init(BaseActivity activity, String callingPackage) {
        // Later calls return the existing instance and ignore the new activity and package.
        if (instance == null) {
            instance = new Speech(activity, callingPackage, new BaseSpeechRecognitionEngine());
        }

        return instance;
    }

    public boolean isListening() {
        return speechRecognitionEngine.isListening();
    }

    public synchronized void shutdown() {
        if (speechRecognitionEngine != null) {
            speechRecognitionEngine.shutdown();
        }

        // Clearing the static field lets the next init() build a fresh engine; an old reference
        // still points at the shut-down one.
        instance = null;
    }

    public void startListening(SpeechDelegate delegate) {
        speechRecognitionEngine.startListening(delegate);
    }

    public void stopListening() {
        speechRecognitionEngine.stopListening();
    }

}
