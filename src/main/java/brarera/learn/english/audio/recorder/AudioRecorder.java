/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone into a raw file on a background thread,
 * then writes a WAV copy next to it once recording ends. startRecording must come first: it checks
 * the RECORD_AUDIO permission, opens the AudioRecord, attaches gain, noise and echo effects
 * switched off, and starts a RecordingRunnable. stopRecording releases those objects. The
 * recordingInProgress flag and the monitor on the AudioRecorder instance are shared by the caller
 * and the recording thread, so a read never runs on a released recorder. While reading, each
 * chunk's loudness is scaled to 0–1000 for the listener, and a timer reports a quiet spell.
 */
package brarera.learn.english.audio.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import androidx.core.content.ContextCompat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecorder {
    /**
     * Set once when the class loads to twice the platform minimum; used both as the AudioRecord
     * buffer size and as the largest chunk one read returns.
     */
    private static final int BUFFER_SIZE;

    private static final int SAMPLING_RATE_IN_HZ = 44100;

    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private Context context;
    /**
     * Written by the caller thread and polled by the recording thread; stopRecording clears it
     * while holding the instance monitor.
     */
    private final AtomicBoolean recordingInProgress = new AtomicBoolean(false);
    private AudioRecord recorder = null;

    private Thread recordingThread = null;

    private AcousticEchoCanceler aec;
    private AutomaticGainControl agc;
    private NoiseSuppressor ns;

    private RecordingRunnable recordingRunnable;
    private String path;

    private AudioRecorderListener recorderListener;

    static {
        BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLING_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT) * 2;
    }
    public AudioRecorder(Context context) {
        this.context = context;
    }

    /**
     * The int product sample * sample cannot overflow, since 32768 squared still fits in an int. A
     * constant amplitude of 700 gives RMS 700, scaled by justifyNumber to about 481. For an empty
     * buffer 0/0 gives NaN, which passes both clamps and casts to 0.
     */
    private int calculateRMS(short[] buffer) {
        double sum = 0;
        for (short sample : buffer) {
            sum += sample * sample;
        }
        return (int) justifyNumber(Math.sqrt(sum / buffer.length));
    }

    /**
     * Loads the whole raw file into memory, then writes the 44-byte header followed by the same
     * bytes.
     */
    private void rawToWave(final File rawFile, final File waveFile) throws IOException {

        byte[] rawData = new byte[(int) rawFile.length()];
        try (DataInputStream input = new DataInputStream(new FileInputStream(rawFile))) {
            input.read(rawData);
        }
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(waveFile))) {
            // WAVE header
            writeWavHeader(output, rawData.length, SAMPLING_RATE_IN_HZ);
            output.write(rawData);
        }
    }

    /**
     * Writes little-endian, low byte first; write(int) keeps only the low 8 bits, so each shift
     * selects one byte. For 44100 (0xAC44) it writes 0x44, 0xAC, 0x00, 0x00.
     */
    private void writeInt(final DataOutputStream output, final int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    private void writeShort(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, which is enough for the ASCII chunk ids.
     */
    private void writeString(final DataOutputStream output,final  String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    /**
     * Chunk size 36 + rawLength is the file length minus the 8 bytes of "RIFF" and the size field.
     * Byte rate is sampleRate * 2 because one mono 16-bit frame is 2 bytes, so 44100 gives 88200.
     * Channels and bit depth are fixed here and must match CHANNEL_CONFIG and AUDIO_FORMAT.
     */
    private void writeWavHeader(final DataOutputStream output, int rawLength, int sampleRate) throws IOException {
        // WAVE header
        writeString(output, "RIFF"); // chunk id
        writeInt(output, 36 + rawLength); // chunk size
        writeString(output, "WAVE"); // format
        writeString(output, "fmt "); // subchunk 1 id
        writeInt(output, 16); // subchunk 1 size
        writeShort(output, (short) 1); // audio format (1 = PCM)
        writeShort(output, (short) 1); // number of channels
        writeInt(output, sampleRate); // sample rate
        writeInt(output, sampleRate * 2); // byte rate
        writeShort(output, (short) 2); // block align
        writeShort(output, (short) 16); // bits per sample
        writeString(output, "data"); // subchunk 2 id
        writeInt(output, rawLength); // subchunk 2 size
    }

    /**
     * Deletes the raw file at the last path given to startRecording, not the .wav copy; it must
     * follow a startRecording call, since path is only set there.
     */
    public void removeFile() {
        if (!path.isEmpty()) {
            File file = new File(path);
            if  (file.exists()) {
                file.delete();
            }
        }
    }

    public void setOnWaveListener(AudioRecorderListener listener) {
        this.recorderListener = listener;
    }

    /**
     * Throws SecurityException before touching any state when the permission is missing.
     */
    public void startRecording(String path) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            this.path = path;
            // The effects below attach to this recorder's audio session id, so they can only be
            // created after it.
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLING_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, BUFFER_SIZE);
            // Check if AGC is available
            if (AutomaticGainControl.isAvailable()) {
                // Create an instance of the AutomaticGainControl class and attach it to the recording session
                agc = AutomaticGainControl.create(recorder.getAudioSessionId());
                if (agc != null) {
                    // Enable or disable AGC
                    agc.setEnabled(false);
                }
            }
            // Check if NS is available
            if (NoiseSuppressor.isAvailable()) {
                // Create an instance of the NoiseSuppressor class and attach it to the recording session
                ns = NoiseSuppressor.create(recorder.getAudioSessionId());
                if (ns != null) {
                    // Enable or disable NS
                    ns.setEnabled(false);
                }
            }
            // Check if AEC is available
            if (AcousticEchoCanceler.isAvailable()) {
                // Create an instance of the AcousticEchoCanceler class and attach it to the recording session
                aec = AcousticEchoCanceler.create(recorder.getAudioSessionId());
                if (aec != null) {
                    // Enable or disable AEC
                    aec.setEnabled(false);
                }
            }
            // The flag is raised before the thread starts, so the loop's first check sees true.
            recorder.startRecording();
            recordingInProgress.set(true);
            recordingRunnable = new RecordingRunnable(path);
            recordingThread = new Thread(
                    recordingRunnable,
                    "Recording Thread"
            );
            recordingThread.start();
            if (recorderListener != null) this.recorderListener.onStartListening();
        }
        else {
            throw new SecurityException("You must get RECORD_AUDIO permission from the user before using the AudioRecorder class");
        }
    }

    /**
     * Does nothing when no recorder is open, so a second call is harmless.
     */
    public void stopRecording() {
        if (recorder != null) {
            if (ns != null) {
                ns.release();
                ns = null;
            }
            if (agc != null) {
                agc.release();
                agc = null;
            }
            if (aec != null) {
                aec.release();
                aec = null;
            }
            // Shares the monitor the recording thread holds around each read, so stop waits for an
            // ongoing read and the thread's next check inside the lock sees false.
            synchronized (this) {
                recordingInProgress.set(false);
                recorder.stop();
                recorder.release();
                recorder = null;
            }
            // The thread is not joined: it may still be writing the WAV file when onStopListening
            // runs.
            recordingThread = null;
            if (recorderListener != null) this.recorderListener.onStopListening();
            // The loop creates a timer only under this monitor after checking the flag, so no new
            // timer can appear after this cancel.
            synchronized (this) {
                if (recordingRunnable.noSpeechTimer != null ) {
                    recordingRunnable.noSpeechTimer.cancel();
                    recordingRunnable.noSpeechTimer.purge();
                    recordingRunnable.noSpeechTimer = null;
                }
            }
        }
    }

    /**
     * Inner class that reads the enclosing recorder, flag and listener directly.
     */
    public class RecordingRunnable implements Runnable {
        String path;
        /**
         * Non-null while a silence countdown is pending or has fired; touched by the loop and
         * stopRecording under the AudioRecorder monitor.
         */
        Timer noSpeechTimer = null;

        public RecordingRunnable(String path) {
            this.path = path;
        }

        /**
         * Turns the negative codes returned by read into names for the exception message.
         */
        private String getBufferReadFailureReason(int errorCode) {
            switch (errorCode) {
                case AudioRecord.ERROR_INVALID_OPERATION:
                    return "ERROR_INVALID_OPERATION";
                case AudioRecord.ERROR_BAD_VALUE:
                    return "ERROR_BAD_VALUE";
                case AudioRecord.ERROR_DEAD_OBJECT:
                    return "ERROR_DEAD_OBJECT";
                case AudioRecord.ERROR:
                    return "ERROR";
                default:
                    return "Unknown (" + errorCode + ")";
            }
        }

        @Override
        public void run() {

            // A direct buffer, since AudioRecord.read(ByteBuffer, int) needs one.
            final ByteBuffer audioBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
            audioBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // FileOutputStream is unbuffered, so every chunk is already in the file when rawToWave
            // reads it below, even while this stream is still open.
            try (FileOutputStream outStream = new FileOutputStream(this.path)) {
                while (recordingInProgress.get()) {
                    audioBuffer.clear();
                    int result;
                    synchronized (AudioRecorder.this) {
                        // Checked again inside the lock because stopRecording may have released
                        // the recorder after the loop condition was tested.
                        if (!recordingInProgress.get()) break;
                        result = recorder.read(audioBuffer, BUFFER_SIZE);
                    }
                    // A negative result ends the thread with an exception, skipping the WAV
                    // conversion.
                    if (result < 0) {
                        throw new RuntimeException("Reading of audio buffer failed: " +
                                getBufferReadFailureReason(result));
                    }

                    byte[] audioArray = new byte[result];
                    audioBuffer.rewind();
                    audioBuffer.get(audioArray,0, result);

                    outStream.write(audioArray);

                    // Two bytes per sample; an odd trailing byte is dropped, so 3528 bytes give
                    // 1764 samples.
                    short[] arr = new short[result/2];
                    ByteBuffer.wrap(audioArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(arr);
                    if (recorderListener != null) {
                        int rms = calculateRMS(arr);
                        synchronized (AudioRecorder.this) {
                            // A chunk read just before the stop is kept in the file but not reported.
                            if (!recordingInProgress.get()) break;
                            recorderListener.onRmsChanged(rms, 1000);
                            // 350 on the scaled range matches a raw RMS of 522.5 (350 * 1350 /
                            // 1000 + 50). A quiet chunk starts one 1500 ms timer if none exists;
                            // later quiet chunks leave it running, and a louder chunk cancels it.
                            // After firing the timer stays non-null, so silence is reported once
                            // until a louder chunk resets it.
                            if (rms <= 350) {
                                if (noSpeechTimer == null) {
                                    noSpeechTimer = new Timer();
                                    noSpeechTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Runs on the Timer's own thread, without the
                                            // AudioRecorder monitor.
                                            recorderListener.onStoppedTalking(2000);
                                        }
                                    }, 1500);
                                }
                            }
                            else {
                                if (noSpeechTimer != null) {
                                    noSpeechTimer.cancel();
                                    noSpeechTimer.purge();
                                    noSpeechTimer = null;
                                }
                            }
                        }
                    }
                    audioBuffer.clear();
                }
                // The .wav path swaps every ".pcm" in the path; if none is present, the raw file
                // is overwritten in place, which works because rawToWave reads it fully first.
                rawToWave(new File(path), new File(path.replace(".pcm", ".wav")));
            } catch (IOException ex) {
                throw new RuntimeException("Writing of recorded audio failed."
                    + " message: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Clamps to [50, 1400], then maps that range linearly onto [0, 1000]: 50 gives 0, 725 gives
     * 500, 1400 gives 1000.
     */
    private static double justifyNumber(double number) {
        if (number <= 50) {
            number = 50;
        }
        if (number >= 1400) {
            number = 1400;
        }

        return (number - 50) * (1000) / (1400 - 50);
    }
}
