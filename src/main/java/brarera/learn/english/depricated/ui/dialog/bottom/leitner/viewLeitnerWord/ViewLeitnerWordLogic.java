/*
 * Drives the Leitner word sheet: it builds the UI, handles close, delete, edit and speaker clicks
 * through the navigator callbacks, and reports edits and deletions to an optional listener. Close,
 * edit, a successful delete and a delete error with text each run the dismiss action given by the
 * dialog. After freeMemory the UI is null, getParenView returns null and UI calls are skipped.
 * Audio comes from a recording when the word has one, otherwise from text-to-speech in the user's
 * target locale.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.editLeitnerWord.EditLeitnerWordDialog;
import brarera.learn.english.depricated.utils.Utils;

import java.util.Locale;

class ViewLeitnerWordLogic implements ViewLeitnerWordNavigator {

    private final BaseActivity activity;

    private final WordModel wordModel;

    private OnItemActionListener onItemActionListener;

    private ViewLeitnerWordUi ui;

    private final Runnable dismissAction;

    /**
     * A successful delete closes the sheet, shows a toast and notifies the listener. An empty
     * error text restores the sheet; any other text closes it and shows that text.
     */
    private final OnDeleteLeitnerWordListener deleteListener = new OnDeleteLeitnerWordListener() {
        @Override
        public void onDelete() {

            dismissAction.run();

            activity.showToast(
                    Texts.removedFromLeitnerBox()
            );

            if (onItemActionListener != null) {
                onItemActionListener.onDelete();
            }
        }

        @Override
        public void onError(String errorText) {

            // Undoes what onDeleteClicked hid or disabled: the progress bar, the edit button and
            // the parent view.
            if (errorText.isEmpty()) {

                if (ui != null) {
                    ui.hideProgressBarRequest();

                    ui.setClickableBtnEdit(true);

                    ui.showParentView();
                }

                return;
            }

            dismissAction.run();

            activity.showToast(
                    errorText,
                    getParenView()
            );
        }
    };
    
    public ViewLeitnerWordLogic(BaseActivity activity, WordModel item, Runnable dismissAction, boolean enableEdit) {
        this.dismissAction = dismissAction;
        wordModel = item;

        this.activity = activity;
        this.ui = new ViewLeitnerWordUi(
                this,
                wordModel,
                activity,
                enableEdit
        );

        // Speaker availability is decided once, here at construction.
        ui.createView(isAnyAudioPlayerAvailable());
    }

    /**
     * True only when the word is written in the target locale and either text-to-speech supports
     * that target or a recording exists for the stored voice gender; a target of "en" is checked
     * as en_US, a target of "fr" as plain fr.
     */
    private boolean isAnyAudioPlayerAvailable() {

        String userTarget = TargetManager.getUserTarget();

        Locale locale = userTarget.equals("en") ?
                new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                new Locale(TargetManager.getUserTarget().toLowerCase());

        String genderCode = AppLoader.sharedPreferences.getString(
                "VoiceGender",
                Gender.MIX.name()
        );

        // valueOf throws if the stored preference is not an exact constant name; a missing
        // preference falls back to MIX.
        Gender gender = Gender.valueOf(genderCode);

        return Utils.isTextInLocale(wordModel.getWord(), locale) &&
                (
                        TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget() ||
                                wordModel.getWordAudio(gender) != null
                );
    }

    /**
     * Pauses audio before dropping the UI.
     */
    public void freeMemory() {
        pauseAudio();

        if (ui != null) ui.destroyView();

        ui = null;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    public ViewGroup getParenView() {
        if (ui == null) return null;

        return ui.getParentView();
    }

    private void stopSpeakerAnimation() {
        if (ui != null) {
            ui.pauseSpeakerAnimation();
        }
    }

    @Override
    public void onCloseClicked() {
        dismissAction.run();
    }

    @Override
    public void onDeleteClicked() {

        pauseAudioWithAnimation();

        if (ui != null) {
            ui.showProgressBarDelete();

            ui.setClickableBtnEdit(false);

            // Only words above box 1 hide the sheet during removal; for box 1 it stays visible
            // with the progress bar.
            if (wordModel.getLeitnerBoxNumber() > 1)
                ui.hideParentView();
        }

        LeitnerWordRemover.remove(
                activity,
                wordModel.getLeitnerBoxNumber(),
                wordModel.getWord(),
                wordModel.getTranslation(),
                deleteListener
        );

    }

    /**
     * Edits go to onItemActionListener, which freeMemory does not clear, so the callback still
     * arrives after this sheet has been dismissed.
     */
    private void showEditDialog() {
        EditLeitnerWordDialog dialogFragment = new EditLeitnerWordDialog(wordModel);

        dialogFragment.setOnEditLeitnerWordListener(
                (newWord, newTranslation) -> {
                    notifyItemEdited(newWord, newTranslation);
                }
        );

        dialogFragment.show(activity.getFM(), null);
    }

    private void notifyItemEdited(String newWord , String newTranslation) {
        if (onItemActionListener != null) {
            onItemActionListener.onEdit(newWord, newTranslation);
        }
    }

    @Override
    public void onEditClicked() {
        pauseAudioWithAnimation();

        dismissAction.run();

        // Open the edit dialog once this one has been dismissed
        AppLoader.handler.postDelayed(this::showEditDialog, 150);
    }

    /**
     * Pauses both the recording player and text-to-speech, whichever is in use.
     */
    private void pauseAudio() {
        AudioPlayer.getInstance(activity).pause();
        TextToSpeechEngine.getInstance(activity).pause();
    }

    private void pauseAudioWithAnimation() {
        pauseAudio();
        stopSpeakerAnimation();
    }

    /**
     * Runs action when playback ends. A recording is used whenever hasWordAudio is true; otherwise
     * text-to-speech is used if it supports the target. If neither is available, nothing plays and
     * action is not run.
     */
    private void playWordAudio(Runnable action) {

        String genderCode = AppLoader.sharedPreferences.getString(
                "VoiceGender",
                Gender.MIX.name()
        );

        Gender gender = Gender.valueOf(genderCode);

        if (wordModel.hasWordAudio()) {
            AudioPlayer.getInstance(activity).play(action, null, wordModel.getWordAudio(gender));
        } else {
            TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);

            if (textToSpeechEngine.isAvailableForUserTarget()) {
                // A new listener is added on each tap, and both onDone and onError end by running
                // action.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onDone(String s) {
                        if (action != null) action.run();
                    }

                    @Override
                    public void onError(String s) {
                        if (action != null) action.run();
                    }
                });

                String userTarget = TargetManager.getUserTarget();

                Locale locale = userTarget.equals("en") ?
                        new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                        new Locale(TargetManager.getUserTarget().toLowerCase());


                int speaker = textToSpeechEngine.speak(wordModel.getWord(), locale);

                // If speak does not return SUCCESS, an error toast is shown and action runs at
                // once.
                if (speaker != TextToSpeech.SUCCESS) {
                    activity.showToast(Texts.errorInPlayingAudio());
                    if (action != null) action.run();
                }

            }
        }
    }

    @Override
    public void onSpeakerClicked() {

        if (ui != null) {
            ui.playSpeakerAnimation();
        }

        // The animation starts before playback, and stopSpeakerAnimation is the completion action
        // that ends it.
        playWordAudio(this::stopSpeakerAnimation);
    }
}
