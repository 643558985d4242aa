package brarera.learn.english.speech.engine;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import brarera.learn.english.BaseActivity;
import brarera.learn.english.speech.SpeechDelegate;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech recognition through the platform SpeechRecognizer in English. Its callbacks arrive on
 * the main thread. When recognition fails, the last partial result, or "", is delivered as the
 * result so the screen can end the attempt.
 */
public class BaseSpeechRecognitionEngine implements SpeechRecognitionEngine, RecognitionListener {
    private SpeechRecognizer speechRecognizer;
    private String callingPackage;
    private boolean partialResults;
    private SpeechDelegate delegate;
    private boolean listening;
    private String lastPartialResult = "";

    @Override
    public void setCallingPackage(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    @Override
    public void initSpeechRecognizer(BaseActivity activity) {
        if (activity == null || !SpeechRecognizer.isRecognitionAvailable(activity)) return;
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    public void setPartialResults(boolean partialResults) {
        this.partialResults = partialResults;
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public void startListening(SpeechDelegate delegate) {
        this.delegate = delegate;
        lastPartialResult = "";
        if (speechRecognizer == null) {
            deliverResult(lastPartialResult);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, partialResults);
        if (callingPackage != null)
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
        listening = true;
        speechRecognizer.startListening(intent);
    }

    @Override
    public void stopListening() {
        if (speechRecognizer != null && listening) speechRecognizer.stopListening();
    }

    @Override
    public void shutdown() {
        listening = false;
        delegate = null;
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    private void deliverResult(String result) {
        listening = false;
        if (delegate != null) delegate.onSpeechResult(result);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
        if (delegate != null) delegate.onStartOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (delegate != null) delegate.onSpeechRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        if (delegate != null) delegate.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        if (listening) deliverResult(lastPartialResult);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        deliverResult(matches != null && !matches.isEmpty() ? matches.get(0) : lastPartialResult);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty()) return;
        lastPartialResult = matches.get(0);
        if (delegate != null) delegate.onSpeechPartialResults(matches);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
