/*
 * Contract that lets audio playback start and pause a synchronized text animation.
 */
package brarera.learn.english.audio;

public interface TextAnimation {
    void start(long currentPosition);
    void pause();
}
