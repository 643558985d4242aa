package brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord.EditLeitnerWordDialog;
import brarera.learn.english.utils.Utils;

import java.util.Locale;

/**
 * Controls the logic of {@link ViewLeitnerWordDialog}.
 * Handles navigation, deletion, editing, and audio playback
 * for a Leitner word item.
 */
class ViewLeitnerWordLogic implements ViewLeitnerWordNavigator {
    private final WordModel wordModel;
    private final Runnable dismissAction;
    private ViewLeitnerWordUi ui;
    private OnItemActionListener onItemActionListener;

    private final BaseActivity activity;

    private final OnDeleteLeitnerWordListener deleteListener = new OnDeleteLeitnerWordListener() {
        @Override
        public void onDelete() {
            dismissAction.run();
            activity.showToast(Texts.removedFromLeitnerBox());
            if (onItemActionListener != null) {
                onItemActionListener.onDelete();
            }
        }

        @Override
        public void onError(String error) {
            // An empty error means the removal failed with no message. The dialog stays open, and
            // the UI is restored: the progress is hidden, edit is re-enabled, and the view hidden
            // for box numbers above 1 is shown again. A non-empty error dismisses and shows it.
            // error must be non-null.
            if (error.isEmpty()) {
                if (ui != null) {
                    ui.hideProgressBarRequest();
                    ui.setClickableBtnEdit(true);
                    ui.showParentView();
                }
            } else {
                dismissAction.run();
                // getParenView returns null once freeMemory has run.
                activity.showToast(error, getParenView());
            }
        }
    };

    /**
     * Creates a new logic controller for the word dialog.
     *
     * @param activity    The host activity.
     * @param wordModel   The word model to display.
     * @param dismiss     Dialog dismiss callback.
     * @param isEdit      Whether edit mode is enabled.
     */
    public ViewLeitnerWordLogic(BaseActivity activity, WordModel wordModel, Runnable dismiss, boolean isEdit) {
        this.dismissAction = dismiss;
        this.wordModel = wordModel;
        this.activity = activity;
        // Audio availability is evaluated once here, when the UI is built.
        ui = new ViewLeitnerWordUi(this, wordModel, activity, isEdit);
        ui.createView(isAnyAudioPlayerAvailable());
    }

    /**
     * Checks if audio playback is possible for the current word.
     *
     * @return True if the word is in the target locale and either TTS or a word audio file is available.
     */
    private boolean isAnyAudioPlayerAvailable() {
        // "en" maps to en_US. Other targets use the language alone; for example, "fr" becomes new
        // Locale("fr").
        final Locale targetLocale = TargetManager.getUserTarget().equals("en") ?
                new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                new Locale(TargetManager.getUserTarget().toLowerCase());

        // The stored "VoiceGender" must be a Gender constant name, or valueOf throws
        // IllegalArgumentException. If nothing is stored, MIX is used.
        Gender userChoiceVoiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        // Audio counts as available only when the word is in the target locale, and either TTS
        // works or a recording exists for the chosen gender.
        return Utils.isTextInLocale(wordModel.getWord(), targetLocale) &&
                (
                        TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget() ||
                                wordModel.getWordAudio(userChoiceVoiceGender) != null
                );

    }

    /**
     * Pauses all ongoing audio playback.
     * Used by both automatic and manual pause scenarios.
     * This does not affect any UI.
     */
    private void pauseAudio() {
        AudioPlayer.getInstance(activity).pause();
        TextToSpeechEngine.getInstance(activity).pause();
    }

    /**
     * Pauses the current audio and stops the speaker animation in the UI.
     * <p>
     * Used when the user interacts with buttons like Edit or Delete.
     * This ensures that any ongoing playback stops and the visual feedback is updated.
     * It calls {@link #pauseAudio()} internally and stops the animation on the UI.
     */
    private void pauseAudioWithAnimation() {
        pauseAudio();
        if (ui != null) {
            ui.pauseSpeakerAnimation();
        }
    }

    /**
     * Starts playback of the word's pronunciation audio if available.
     * <p>
     * If the word has a pronunciation file, the one matching the user's voice preference
     * is used. Otherwise, the system falls back to Text-to-Speech (TTS) for playback.
     * <p>
     * If TTS fails to speak the word, an error toast is shown.
     *
     * @param onWordSpeakingFinished Optional callback invoked after the word is fully spoken,
     *                               useful for updating UI state such as stopping animations.
     */
    private void playWordAudio(Runnable onWordSpeakingFinished) {
        Gender userChoiceVoiceGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));

        if (wordModel.hasWordAudio()) {
            AudioPlayer.getInstance(activity).play(onWordSpeakingFinished, null, wordModel.getWordAudio(userChoiceVoiceGender));
        } else {
            TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);
            if (textToSpeechEngine.isAvailableForUserTarget()) {
                // A new listener is added on every tap. onDone and onError both run the callback,
                // so the speaker animation stops either way.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onDone(String s) {
                        if (onWordSpeakingFinished != null) {
                            onWordSpeakingFinished.run();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (onWordSpeakingFinished != null) {
                            onWordSpeakingFinished.run();
                        }
                    }
                });
                final Locale targetLocale = TargetManager.getUserTarget().equals("en") ?
                        new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                        new Locale(TargetManager.getUserTarget().toLowerCase());
                int playSituation = textToSpeechEngine.speak(wordModel.getWord(), targetLocale);
                // On a non-SUCCESS result the callback is run here directly, so the animation
                // still stops.
                if (playSituation != TextToSpeech.SUCCESS) {
                    activity.showToast(Texts.errorInPlayingAudio());
                    if (onWordSpeakingFinished != null) {
                        onWordSpeakingFinished.run();
                    }
                }
            }
        }
    }

    /**
     * Releases audio resources and UI references to avoid memory leaks.
     */
    public void freeMemory() {
        // Audio is paused before ui is nulled. Callbacks that arrive later find ui null and do
        // nothing.
        pauseAudio();
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    /**
     * Returns the root view of the UI layout.
     *
     * @return ViewGroup root view.
     */
    public ViewGroup getParenView() {
        if (ui == null) {
            return null;
        } else {
            return ui.getParentView();
        }
    }

    /**
     * Handles the close button.
     * Dismisses the dialog.
     */
    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    /**
     * Handles deletion of the word.
     * Shows loader, hides the view if the box number is greater than 1,
     * and initiates the remove operation.
     */
    @Override
    public void onDeleteClicked() {
        pauseAudioWithAnimation();
        if (ui != null) {
            ui.showProgressBarDelete();
            ui.setClickableBtnEdit(false);
            // For box numbers above 1 the whole view is hidden. For box 1 it stays visible with
            // the progress bar. An empty error restores both.
            if (wordModel.getLeitnerBoxNumber() > 1) ui.hideParentView();
        }

        // The outcome comes back through deleteListener, as onDelete or onError.
        LeitnerWordRemover.remove(activity, wordModel.getLeitnerBoxNumber(), wordModel.getWord(), wordModel.getTranslation(), deleteListener);
    }

    /**
     * Handles edit button click.
     * Dismisses the dialog and shows the Edit dialog after a delay.
     */
    @Override
    public void onEditClicked() {
        pauseAudioWithAnimation();
        // This dismisses first. The edit dialog is created 150 ms later on the app handler, and it
        // reads onItemActionListener at edit time.
        dismissAction.run();
        AppLoader.handler.postDelayed(() -> {
            EditLeitnerWordDialog editLeitnerWordDialog = new EditLeitnerWordDialog(wordModel);
            editLeitnerWordDialog.setOnEditLeitnerWordListener((word, meaning) -> {
                if (onItemActionListener != null) {
                    onItemActionListener.onEdit(word, meaning);
                }
            });
            editLeitnerWordDialog.show(activity.getFM(), null);
        }, 150L);
    }


    /**
     * Handles speaker button click.
     * Starts animation and plays word audio.
     */
    @Override
    public void onSpeakerClicked() {
        if (ui != null) {
            ui.playSpeakerAnimation();
        }
        // The callback checks ui because playback may finish after freeMemory.
        playWordAudio(() -> {
            if (ui != null) {
                ui.pauseSpeakerAnimation();
            }
        });
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }
}
