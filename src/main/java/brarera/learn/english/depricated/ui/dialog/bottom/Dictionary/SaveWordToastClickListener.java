/*
 * Click listener for the change-method action on a save toast. Mode 0 makes the owning
 * SaveWordCallback move the word to the Vocab Box, and any other mode moves it to the Leitner Box.
 * The toast is passed along so it can be hidden.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.view.View;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;

public final class SaveWordToastClickListener implements View.OnClickListener {
    public final int mode;
    public final SaveWordCallback owner;
    public final ToastBuilder builder;
    public final WordModel model;

    public SaveWordToastClickListener(SaveWordCallback owner, ToastBuilder builder, WordModel model, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.builder = builder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.owner.handleToastChangeMethod(this.builder, this.model, view);
                return;
            }
            default:break;
        }
        this.owner.handleToastChangeMethod2(this.builder, this.model, view);
    }
}
