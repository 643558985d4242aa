/*
 * Keeps one process-wide instance of Android's TextToSpeech, bound to the Google TTS engine
 * package. Construction starts initialisation, and its callback sets isReady and fills the cached
 * check for the user's target language. speak refuses until that callback has succeeded, then sets
 * the engine language on each call and flushes any queued speech. destroy shuts the engine down
 * and clears the static instance, so the next getInstance builds a new one.
 */
package brarera.learn.english.audio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.common.BaseActivity;

import java.util.Locale;

public class TextToSpeechEngine {

    /**
     * The shared instance keeps the activity it was first created with.
     */
    private static TextToSpeechEngine textToSpeechEngine;
    private final TextToSpeech tts;
    private final BaseActivity activity;
    private boolean isReady;
    /**
     * A null value means not yet computed; isAvailableForUserTarget is worked out once and then
     * reused.
     */
    private Boolean isAvailable, isAvailableForUserTarget;

    private TextToSpeechEngine(BaseActivity activity) {
        this.activity = activity;
        tts = new TextToSpeech(activity, status -> {
            if (status == TextToSpeech.SUCCESS) {
                isReady = true;
                isAvailableForUserTarget();
            } else {
                isReady = false;
                Log.i("Elara", "onInit | Initialization failed with status code " + status);
            }
        }, "com.google.android.tts");

        // A rate below 1.0 slows speech, here to 72% of the normal rate.
        tts.setSpeechRate(0.72f);

        isAvailable = !tts.getEngines().isEmpty();
    }

    public static TextToSpeechEngine getInstance(BaseActivity activity) {
        // The outer test skips locking once the instance exists; the inner one stops two threads
        // that both passed the outer test from each building an engine.
        if (textToSpeechEngine == null)
            synchronized (TextToSpeechEngine.class) {
                if (textToSpeechEngine == null) {
                    textToSpeechEngine = new TextToSpeechEngine(activity);
                }
            }
        return textToSpeechEngine;
    }


    /**
     * Prompts the user to install TTS data.
     */
    private void promptInstallLanguageData() {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        // The intent targets the same engine package that the engine was bound to.
        installIntent.setPackage("com.google.android.tts");

        try {
            activity.startActivity(installIntent);
        } catch (ActivityNotFoundException ex) {
            Log.e("TTS", "Google Text-to-Speech engine is not installed, and no activity found to handle the intent.");
        }
    }

    public void addListener(UtteranceProgressListener listener) {
        tts.setOnUtteranceProgressListener(listener);
    }

    public void destroy() {
        tts.stop();
        tts.shutdown();
        isReady = false;
        textToSpeechEngine = null;
    }

    public boolean isAvailable() {
        return isAvailable == null ? tts.getEngines().size() != 0 : isAvailable;
    }

    public boolean isAvailableForUserTarget() {
        if (isAvailableForUserTarget == null) {
            // English maps to US English, so "en" gives en_US, while another target such as "fr"
            // gives a locale with the language only.
            Locale locale = TargetManager.getUserTarget().equals("en") ?
                    new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                    new Locale(TargetManager.getUserTarget().toLowerCase());
            // The check calls setLanguage, so it also switches the engine to this locale; the
            // result is cached for later calls.
            isAvailableForUserTarget = getInstance(activity).isAvailable() && getInstance(activity).isLanguageSupported(locale);
        }
        return isAvailableForUserTarget;
    }

    public boolean isLanguageSupported(Locale locale) {
        // Missing data and the available codes all count as supported; only LANG_NOT_SUPPORTED is
        // rejected.
        return tts.setLanguage(locale) != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isSpeaking() {
        // Boolean.FALSE.equals treats a null flag as not yet known and falls through to the
        // engine.
        if (Boolean.FALSE.equals(isAvailable))
            return false;
        return tts.isSpeaking();
    }

    public void pause() {
        if (tts.isSpeaking()) {
            tts.stop();
            Log.i("Elara", "pause | Speech paused");
        }
    }

    public int speak(CharSequence text, Locale locale) {

        // Only spaces are removed for the emptiness check, so "  " returns ERROR but a string of
        // tabs is passed on.
        if (!isAvailable() || !isReady || text.toString().replaceAll(" ", "").isEmpty())
            return TextToSpeech.ERROR;

        int result = tts.setLanguage(locale);

        if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.i("Elara", "speak | Language not supported | result: " + result);
            return -1;

        } else if (result == TextToSpeech.LANG_MISSING_DATA) {
            Log.i("Elara", "speak | Language data missing | Prompting user to install...");
            // With data missing, the install prompt opens and -1 is returned without speaking; the
            // text must be spoken again afterwards.
            promptInstallLanguageData();
            return -1;

        } else {
            // QUEUE_FLUSH drops anything still queued, and the fixed id "tts1" is the utterance id
            // that the listener set in addListener receives.
            return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts1");
        }
    }

}
