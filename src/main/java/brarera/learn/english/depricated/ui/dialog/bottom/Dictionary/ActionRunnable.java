/*
 * Runnable that packs several dictionary actions into one class and picks one by an integer mode.
 * Modes 0, 1 and 2 cast the target to DictionaryUi; any other mode casts it to a WordModel and
 * removes it from the local Vocab Box.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import brarera.learn.english.depricated.model.word.WordModel;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public ActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DictionaryUi.scrollToBottom((DictionaryUi) this.target);
                return;
            }
            case 1: {
                DictionaryUi.refreshAudioIconColor((DictionaryUi) this.target);
                return;
            }
            case 2: {
                DictionaryUi.enableSaveWordButton((DictionaryUi) this.target);
                return;
            }
            default:break;
        }
        // Reached for every mode other than 0, 1 and 2, so the target must then be a WordModel.
        DictionaryLogic.removeFromVocabBox2((WordModel) this.target);
    }
}
