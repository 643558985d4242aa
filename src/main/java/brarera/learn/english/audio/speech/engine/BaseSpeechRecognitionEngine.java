/*
 * initSpeechRecognizer must run first: it picks a context and creates the platform recognizer with
 * this object as its listener. Each startListening resets the state of one attempt and starts a
 * session. The RecognitionListener callbacks then pass speech start, loudness, partial text and
 * end to the delegate. deliverResult closes an attempt by clearing listening, and shutdown
 * releases the recognizer and drops the delegate so later callbacks reach no one.
 */
package brarera.learn.english.audio.speech.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import brarera.learn.english.audio.speech.SpeechDelegate;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.common.BaseFragment;

import java.util.ArrayList;

/**
 * Speech recognition through the platform SpeechRecognizer, in the user's target language with
 * partial results. Its callbacks arrive on the main thread. When recognition fails, the last
 * partial results, or one empty candidate, are delivered as the result so the screen can end the
 * attempt.
 */
public class BaseSpeechRecognitionEngine implements SpeechRecognitionEngine, RecognitionListener {
    /**
     * Null when recognition is unavailable and after shutdown; startListening then reports one
     * empty candidate at once.
     */
    private SpeechRecognizer speechRecognizer;
    private Context context;
    private SpeechDelegate delegate;
    private boolean listening;
    /**
     * Loudest level of the current attempt, reset on each start; levels 2, 7, 4 report maxima 2,
     * 7, 7.
     */
    private float maxRms;
    /**
     * Replaced by each non-empty partial list, not merged, and used as the result when the attempt
     * fails.
     */
    private ArrayList<String> lastPartialResults = new ArrayList<>();

    @Override
    public void initSpeechRecognizer(BaseFragment fragment) {
        // The activity is tried first; getContext is null for a detached fragment, and then no
        // recognizer is made.
        context = fragment.baseActivity != null ? fragment.baseActivity : fragment.getContext();
        if (context == null || !SpeechRecognizer.isRecognitionAvailable(context)) return;
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public void startListening(SpeechDelegate delegate) {
        this.delegate = delegate;
        maxRms = 0;
        // A new list for each attempt keeps an earlier attempt's text out, and deliverResult may
        // add to the list it is given.
        lastPartialResults = new ArrayList<>();
        if (speechRecognizer == null) {
            deliverResult(lastPartialResults);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, TargetManager.getUserTarget());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        listening = true;
        speechRecognizer.startListening(intent);
    }

    @Override
    public void sendResultListening() {
        // The recognizer then ends through onResults or onError, and either one closes the
        // attempt.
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

    private void deliverResult(ArrayList<String> results) {
        listening = false;
        // The delegate always gets at least one candidate; the list itself is changed, so
        // lastPartialResults can gain the empty entry.
        if (results.isEmpty()) results.add("");
        if (delegate != null) delegate.onSpeechResult(results);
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
        maxRms = Math.max(maxRms, rmsdB);
        if (delegate != null) delegate.onSpeechRmsChanged(rmsdB, maxRms);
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
        // After a result or a shutdown, errors are ignored; otherwise the last partial list, such
        // as [hello], becomes the result.
        if (listening) deliverResult(lastPartialResults);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        deliverResult(matches != null ? matches : lastPartialResults);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Empty updates are skipped so an earlier non-empty partial stays as the fallback.
        if (matches == null || matches.isEmpty()) return;
        lastPartialResults = matches;
        if (delegate != null) delegate.onSpeechPartialResults(matches);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
