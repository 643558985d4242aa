/*
 * Records mono 16-bit PCM at 44.1 kHz from the voice-recognition microphone source into a raw file
 * on a background thread, then rewrites that capture as a WAV file beside it. startRecording opens
 * the AudioRecord, switches off any available gain, noise and echo effects, sets the
 * recordingInProgress flag and starts a RecordingRunnable. stopRecording clears the flag, releases
 * the effects and the recorder, and cancels the silence timer. While running, each buffer read is
 * appended to the file, turned into a 0 to 1000 loudness value and reported to the listener, and a
 * 2 s timer reports silence while loudness stays low. The atomic flag and the runnable's timer are
 * the state shared by the caller's thread and the recording thread.
 */
package brarera.learn.english.depricated.audio.recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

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

import androidx.core.content.ContextCompat;

public class AudioRecorder {

    /**
     * The one channel (MONO) is used instead of two (STEREO).
     */
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 16-bit PCM encoding.
     */
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Sampling rate in Hz.
     */
    private static final int SAMPLING_RATE_IN_HZ = 44100;
    /**
     * Twice the minimum the platform reports for 44.1 kHz mono 16-bit; the same value sizes the
     * AudioRecord buffer and each read in RecordingRunnable.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLING_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT) * 2;

    private Context context;

    /**
     * Written on the caller's thread by startRecording and stopRecording and polled by the
     * recording thread on every loop pass, hence atomic.
     */
    private final AtomicBoolean recordingInProgress = new AtomicBoolean(false);
    private AudioRecord recorder = null;
    private Thread recordingThread = null;
    private AudioRecorderListener recorderListener;

    private RecordingRunnable recordingRunnable;
    /**
     * Target of the raw capture; removeFile deletes this file, not the converted WAV.
     */
    private String path;
    private AutomaticGainControl agc;
    private NoiseSuppressor ns;
    private AcousticEchoCanceler aec;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    /**
     * Deletes only the raw file last passed to startRecording; path is first assigned there, so
     * startRecording must run before this.
     */
    public void removeFile(){
        if (!path.isEmpty()) {
            File f = new File(path);
            if (f.exists()) f.delete();
        }
    }

    public void setOnWaveListener(AudioRecorderListener listener) {
        recorderListener = listener;
    }

    /**
     * Throws SecurityException unless RECORD_AUDIO is already granted. The path names the raw PCM
     * file, and the WAV name is later derived from it by replacing .pcm with .wav.
     */
    public void startRecording(String path) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("You must get RECORD_AUDIO permission from the user before using the AudioRecorder class");
        }
        this.path = path;
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLING_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, BUFFER_SIZE);

        // Each effect is created only if the device supports it, bound to this recorder's session
        // and switched off, so the capture is unprocessed; the handles are kept so stopRecording
        // can release them.
        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(recorder.getAudioSessionId());
            if (agc != null)
                agc.setEnabled(false);
        }

        if (NoiseSuppressor.isAvailable()) {
            ns = NoiseSuppressor.create(recorder.getAudioSessionId());
            if (ns != null)
                ns.setEnabled(false);
        }

        if (AcousticEchoCanceler.isAvailable()) {
            aec = AcousticEchoCanceler.create(recorder.getAudioSessionId());
            if (aec != null)
                aec.setEnabled(false);
        }

        // Capture starts and the flag is set before the thread starts, so the loop's first check
        // sees true and reads from a running recorder.
        recorder.startRecording();
        recordingInProgress.set(true);
        recordingRunnable = new RecordingRunnable(path);
        recordingThread = new Thread(recordingRunnable, "Recording Thread");
        recordingThread.start();
        if (recorderListener != null) {
            recorderListener.onStartListening();
        }
    }

    /**
     * Does nothing unless a recording is open. The flag is cleared before stop() so a read that
     * fails because capture stopped ends the loop instead of throwing. The thread is not joined,
     * so the WAV conversion finishes on the recording thread after this returns.
     */
    public void stopRecording() {
        if (null != recorder) {
            if (ns != null) {
                ns.release();
                ns=null;
            }
            if (agc != null) {
                agc.release();
                agc = null;
            }
            if (aec != null) {
                aec.release();
                aec = null;
            }
            recordingInProgress.set(false);

            recorder.stop();
            recorder.release();

            // The running loop reads through its own local reference, so nulling these fields does
            // not stop it; only the cleared flag does.
            recorder = null;
            recordingThread = null;
            if (recorderListener != null)
                recorderListener.onStopListening();
            // Cancels a pending silence callback from this thread; the run loop also cancels its
            // timer when it exits.
            if (recordingRunnable.noSpeechTimer != null) {
                recordingRunnable.noSpeechTimer.cancel();
                recordingRunnable.noSpeechTimer.purge();
                recordingRunnable.noSpeechTimer = null;
            }
        }
    }

    /**
     * Static bridge that lets the inner runnable reach the private conversion through an instance.
     */
    public static void convertRawToWave(AudioRecorder audioRecorder, File file, File file1) throws IOException {
        audioRecorder.rawToWave(file, file1);
    }

    /**
     * Loads the whole PCM file into memory, then writes a 44-byte WAV header followed by the
     * samples unchanged; the header fields must match the capture constants above.
     */
    private void rawToWave(File pcmFile, File wavFile) throws IOException {
        byte[] rawData = new byte[(int) pcmFile.length()];
        try (DataInputStream input = new DataInputStream(new FileInputStream(pcmFile))) {
            input.read(rawData);
        }

        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(wavFile))) {
            // WAVE header
            writeString(output, "RIFF"); // ChunkID
            // 36 counts what follows this field besides the samples: 4 bytes for WAVE, 24 for the
            // fmt chunk and 8 for the data chunk header; 88200 data bytes give 88236.
            writeInt(output, 36 + rawData.length); // ChunkSize
            writeString(output, "WAVE"); // Format
            writeString(output, "fmt "); // Subchunk1ID
            writeInt(output, 16); // Subchunk1Size
            writeShort(output, (short) 1); // AudioFormat (PCM)
            writeShort(output, (short) 1); // NumChannels (Mono)
            writeInt(output, SAMPLING_RATE_IN_HZ); // SampleRate
            // Rate times 1 channel times 2 bytes: 44100 * 2 = 88200 bytes per second. BlockAlign 2
            // is one mono 16-bit frame.
            writeInt(output, SAMPLING_RATE_IN_HZ * 2); // ByteRate
            writeShort(output, (short) 2); // BlockAlign
            writeShort(output, (short) 16); // BitsPerSample
            writeString(output, "data"); // Subchunk2ID
            writeInt(output, rawData.length); // Subchunk2Size
            output.write(rawData);
        }
    }

    /**
     * Least significant byte first, as WAV requires; write(int) keeps only the low 8 bits of each
     * shifted value, so 16 becomes 10 00 00 00.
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
     * One byte per char from its low 8 bits, which is exact for the ASCII chunk tags written here.
     */
    private void writeString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    public class RecordingRunnable implements Runnable {
        String path;
        Timer noSpeechTimer = null;

        public RecordingRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Reused for every read; its byte order does not affect the raw bytes copied out of
            // it.
            final ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Local copy, so stopRecording nulling the field cannot make this loop dereference
            // null.
            final AudioRecord rec = recorder;

            try (FileOutputStream outStream = new FileOutputStream(path)) {
                while (recordingInProgress.get()) {
                    buffer.clear();
                    final int result = rec.read(buffer, BUFFER_SIZE);
                    // read returns a byte count or a negative error code; a negative result after
                    // the flag is cleared is taken as a normal stop, while still recording it ends
                    // this thread with an exception.
                    if (result < 0) {
                        if (!recordingInProgress.get()) break;
                        throw new RuntimeException("Reading of audio buffer failed: " +
                                getBufferReadFailureReason(result));
                    }
                    byte[] data = new byte[result];
                    buffer.rewind();
                    buffer.get(data, 0, result);

                    outStream.write(data);

                    // Pairs of little-endian bytes become 16-bit samples; an odd trailing byte is
                    // left out of this analysis but is still in the file.
                    short[] audioData = new short[data.length / 2];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioData);

                    if (recorderListener != null) {
                        int rms = computeRms(AudioRecorder.this, audioData);
                        // The second argument is always 2000, the silence delay used below.
                        recorderListener.onRmsChanged(rms, 2000);
                        // 150 of 1000 is the quiet threshold. The first quiet chunk schedules a
                        // one-shot 2000 ms timer and a louder chunk cancels it, so
                        // onStoppedTalking runs on the Timer's thread only after 2 s of continuous
                        // quiet. After firing the timer stays non-null, so it fires once per quiet
                        // stretch until a louder chunk resets it.
                        if (rms <= 150) {
                            if (noSpeechTimer == null) {
                                noSpeechTimer = new Timer();
                                noSpeechTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        recorderListener.onStoppedTalking(2000);
                                    }
                                }, 2000);
                            }
                        }else{
                            if (noSpeechTimer != null) {
                                noSpeechTimer.cancel();
                                noSpeechTimer.purge();
                                noSpeechTimer=null;
                            }
                        }
                    }
                    buffer.clear();
                }

                // Drops any pending silence callback before converting, so it cannot fire after
                // recording has ended.
                if (noSpeechTimer != null) {
                    noSpeechTimer.cancel();
                    noSpeechTimer.purge();
                    noSpeechTimer = null;
                }

                // The raw file is closed by try-with-resources only after this call, but every
                // byte has already been written through the unbuffered stream.
                convertRawToWave(AudioRecorder.this, new File(path), new File(path.replace(".pcm", ".wav")));
            } catch (IOException e) {
                // File errors end the recording thread with an unchecked exception.
                throw new RuntimeException("Writing of recorded audio failed. message: " +
                        e.getMessage(), e);
            }
        }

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
    }

    /**
     * Squares are summed as double, so the total cannot overflow int. An empty buffer gives NaN,
     * which passes both clamps untouched and casts to 0.
     */
    private int calculateRMS(short[] buffer) {
        double rms = 0;
        for (short s : buffer) {
            rms += s * s;
        }
        rms = Math.sqrt(rms / buffer.length);
        return (int) justifyNumber(rms);
    }

    /**
     * Clamps to 50..1400 and maps that range linearly onto 0..1000: 725 becomes (725 - 50) * 1000
     * / 1350 = 500; 50 or below gives 0, and 1400 or above gives 1000.
     */
    private static double justifyNumber(double rms) {
        if (rms <= 50) rms = 50;
        if (rms >= 1400) rms = 1400;
        rms -= 50;
        rms *= 1000;
        rms /= (1350);
        return rms;
    }

    /**
     * Returns the recording buffer size.
     */
    public static int getBufferSize() {
        return BUFFER_SIZE;
    }

    /**
     * These static accessors give code without direct field access the RMS calculation and the
     * private recorder state.
     */
    public static int computeRms(AudioRecorder aw, short[] buffer) {
        return aw.calculateRMS(buffer);
    }

    public static AudioRecord getRecorder(AudioRecorder recorder) {
        return recorder.recorder;
    }

    public static AudioRecorderListener getRecorderListener(AudioRecorder recorder) {
        return recorder.recorderListener;
    }

    public static AtomicBoolean getRecordingInProgress(AudioRecorder recorder) {
        return recorder.recordingInProgress;
    }
}
