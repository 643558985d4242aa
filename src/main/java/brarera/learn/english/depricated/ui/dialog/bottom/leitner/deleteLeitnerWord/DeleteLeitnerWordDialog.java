/*
 * Shows a bottom sheet that asks the user to confirm removing a word and its translation, leaving
 * view building and the network request to DeleteLeitnerWordLogic. The fragment owns that logic
 * from onCreateView to onDestroyView, hands it the stored listener and forwards cancellation to
 * it. A ClickUnlockTask built from this fragment is the Runnable the logic runs to close the
 * sheet.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.deleteLeitnerWord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickUnlockTask;

public final class DeleteLeitnerWordDialog extends BottomSheetDialogFragment {

    private final String word, translation;
    private DeleteLeitnerWordLogic logic;
    private OnDeleteLeitnerWordListener onDeleteLeitnerWordListener;

    //================================================
    // CONSTRUCTORS
    //================================================

    public DeleteLeitnerWordDialog(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    public DeleteLeitnerWordDialog() {
        this(null, null);
    }

    //================================================
    // OVERRIDE
    //================================================

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling can happen before a view exists or after onDestroyView cleared the logic,
        // hence the null check.
        if (logic != null)
            logic.onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        // A null word means the no-argument constructor was used, as when the framework recreates
        // the fragment, so there is nothing to delete and the sheet closes.
        if (word == null) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Only the dialog window resizes for the keyboard; the activity behind it is told not to
        // adjust.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        logic = new DeleteLeitnerWordLogic(activity, new ClickUnlockTask(this, 2), word, translation);
        // The listener is copied in here, so setOnDeleteWordListener must be called before the
        // view is created to reach this logic.
        logic.setOnDeleteWordListener(onDeleteLeitnerWordListener);

        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // Views are freed before the base class tears down the view, and dropping the reference
        // makes a later onCancel skip the logic.
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    //================================================
    // PUBLIC METHODS
    //================================================

    public void setOnDeleteWordListener(OnDeleteLeitnerWordListener onDeleteLeitnerWordListener) {
        this.onDeleteLeitnerWordListener = onDeleteLeitnerWordListener;
    }
}
