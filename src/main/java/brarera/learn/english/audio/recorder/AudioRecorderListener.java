/*
 * Callback contract a recorder uses to report listening lifecycle and loudness.
 */
package brarera.learn.english.audio.recorder;

public interface AudioRecorderListener {
    void onStartListening();

    void onRmsChanged(int rms,int timeInterval);

    void onStoppedTalking(int i);

    void onStopListening();
}
