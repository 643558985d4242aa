/*
 * Two-method callback: one receives a result string, the other signals an error with no details.
 */
package brarera.learn.english.listener;

public interface SpeechListener {
    void onResult(String matches);

    void onError();
}
