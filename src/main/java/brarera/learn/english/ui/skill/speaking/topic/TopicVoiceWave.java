package brarera.learn.english.ui.skill.speaking.topic;

import android.content.Context;

import brarera.learn.english.ui.customView.WaveformSeekBar;

/**
 * Seek bar drawn as the bars of a recorded answer's waveform: the played part in progressColor,
 * the rest in waveColor.
 */
public class TopicVoiceWave extends WaveformSeekBar {

    public TopicVoiceWave(Context context, int[] wave, OnSeekBarChangeListener listener, int progressColor, int waveColor) {
        super(context, wave, listener, progressColor, waveColor);
    }
}
