/*
 * Wraps one shared Android TextToSpeech instance bound to the Google TTS engine package.
 * getInstance creates it lazily, and the init callback marks it ready and then caches whether the
 * user's target language is supported. speak refuses text until the engine is available and ready,
 * sets the requested language on each call, and prompts for voice data when it is missing. destroy
 * shuts the engine down and clears the shared instance, so the next getInstance builds a new one.
 */
package brarera.learn.english.depricated.audio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

import java.util.Locale;

public class TextToSpeechEngine {

    private static TextToSpeechEngine textToSpeechEngine;

    private final BaseActivity activity;
    private final TextToSpeech tts;
    private boolean isReady;
    /**
     * Boxed so that null means not yet checked; isAvailable is filled in the constructor, while
     * isAvailableForUserTarget stays null until first asked.
     */
    private Boolean isAvailable;
    private Boolean isAvailableForUserTarget;

    private TextToSpeechEngine(BaseActivity activity) {
        this.activity = activity;
        // Initialization is asynchronous: until this runs with SUCCESS, isReady stays false and
        // speak returns -1.
        this.tts = new TextToSpeech(this.activity, status -> {
            if (status == TextToSpeech.SUCCESS) {
                isReady = true;
                isAvailableForUserTarget();
            } else {
                // Handle initialization failure
                isReady = false;
                Log.i("Mira", "onInit | Initialization failed with status code " + status);
            }
        },  "com.google.android.tts");

        // 0.72 is slower than the normal rate of 1.0.
        tts.setSpeechRate(0.72f);

        this.isAvailable = !tts.getEngines().isEmpty();
    }

    /**
     * Only the first caller's activity is kept; later arguments are ignored until destroy() clears
     * the instance.
     */
    public static TextToSpeechEngine getInstance(BaseActivity activity) {
        if (textToSpeechEngine == null) {
            synchronized (TextToSpeechEngine.class) {
                if (textToSpeechEngine == null) {
                    textToSpeechEngine = new TextToSpeechEngine(activity);
                }
            }
        }
        return textToSpeechEngine;
    }

    public void addListener(UtteranceProgressListener l) {
        tts.setOnUtteranceProgressListener(l);
    }

    public void destroy() {
        this.tts.stop();
        this.tts.shutdown();
        this.isReady = false;
        textToSpeechEngine = null;
    }

    public boolean isAvailable() {
        if (this.isAvailable == null)
            return !tts.getEngines().isEmpty();
        return this.isAvailable;
    }

    public boolean isAvailableForUserTarget() {
        if (this.isAvailableForUserTarget == null) {
            // Target "en" maps to US English and other targets to a language-only locale, so "FR"
            // becomes fr; the check is case-sensitive, so "EN" takes the second branch and becomes
            // en with no country.
            Locale locale = TargetManager.getUserTarget().equals("en") ?
                    new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                    new Locale(TargetManager.getUserTarget().toLowerCase());
            // Cached for the life of the instance; the probe calls setLanguage, so it also
            // switches the engine's current language.
            this.isAvailableForUserTarget = getInstance(activity).isAvailable() && TextToSpeechEngine.getInstance(activity).isLanguageSupported(locale);
        }
        return this.isAvailableForUserTarget;
    }

    public boolean isLanguageSupported(Locale locale) {
        return this.tts.setLanguage(locale) != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    public boolean isReady() {
        return this.isReady;
    }

    public boolean isSpeaking() {
        if (this.isAvailable == Boolean.FALSE)
            return false;
        return this.tts.isSpeaking();
    }

    public void pause() {
        // stop() also drops any queued utterances, and it is called only while speech is in
        // progress.
        if (tts.isSpeaking()) {
            this.tts.stop();
            Log.i("Mira", "pause | Speech paused");
        }
    }

    private void promptInstallLanguageData() {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        intent.setPackage("com.google.android.tts");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The Google TTS engine is not installed and no activity was found to handle the intent
            Log.e("TTS", "Google Text-to-Speech engine is not installed, and no activity found to handle the intent.");
        }
    }

    public int speak(CharSequence text, Locale locale) {

        // Only space characters are stripped, so "   " returns -1 while text made of tabs or
        // newlines is passed on.
        if (!isAvailable() || !isReady || text.toString().replaceAll(" ", "").isEmpty())
            return -1;

        int result = this.tts.setLanguage(locale);
        if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.i("Mira", "speak | Language not supported | result: " + result);
            return -1;
        }
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            Log.i("Mira", "speak | Language data missing | Prompting user to install...");
            promptInstallLanguageData();
            return -1;
        }
        // QUEUE_FLUSH drops any utterance still queued; progress for this call reaches the
        // listener under the id tts1.
        return this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts1");
    }
}
