/*
 * Hosts the delete-word confirmation as a cancelable bottom sheet. onCreateView builds a
 * DeleteLeitnerWordLogic, which owns the UI and returns its root view, and onDestroyView frees it.
 * The sheet closes when the user cancels it or when the logic runs its dismiss action, and it
 * hands the stored listener on to the logic when the view is created.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class DeleteLeitnerWordDialog extends BottomSheetDialogFragment {


    private final String word;
    private final String translation;

    private DeleteLeitnerWordLogic logic;
    private OnDeleteLeitnerWordListener onDeleteLeitnerWordListener;


    public DeleteLeitnerWordDialog(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    /**
     * No-argument constructor, which the framework needs to recreate a fragment. Here word is
     * null, so onCreateView dismisses the sheet at once.
     */
    public DeleteLeitnerWordDialog() {
        this(null, null);
    }

    /**
     * Passes the cancel (back press or a tap outside, since the sheet is cancelable) to the logic,
     * which reports it to the listener through onError.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (logic != null)
            logic.onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return null;
        }
        if (word == null) {
            dismiss();
            return null;
        }

        // The dialog window is adjusted only when one exists. The host activity is set to
        // SOFT_INPUT_ADJUST_NOTHING so the keyboard does not resize the page behind the sheet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        logic = new DeleteLeitnerWordLogic(activity, this::dismiss, word, translation);
        // The listener is copied only here. A later setOnDeleteWordListener call does not reach a
        // logic that already exists.
        logic.setOnDeleteWordListener(onDeleteLeitnerWordListener);
        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    public void setOnDeleteWordListener(OnDeleteLeitnerWordListener onDeleteLeitnerWordListener) {
        this.onDeleteLeitnerWordListener = onDeleteLeitnerWordListener;
    }
}
