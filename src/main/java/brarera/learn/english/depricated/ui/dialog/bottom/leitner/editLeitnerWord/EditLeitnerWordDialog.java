/*
 * Bottom-sheet fragment that shows the edit form for one WordModel. onCreateView builds an
 * EditLeitnerWordLogic, which owns the form view, hands it the outside listener and returns its
 * view; onDestroyView releases that logic and the listener. A listener set after onCreateView is
 * stored here but not passed to the logic already built, so set it before the view is created.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.editLeitnerWord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickUnlockTask;

public final class EditLeitnerWordDialog extends BottomSheetDialogFragment {
    private final WordModel wordModel;
    private OnEditLeitnerWordListener onEditLeitnerWordListener;
    private EditLeitnerWordLogic logic;

    public EditLeitnerWordDialog(WordModel wordModel){
        this.wordModel = wordModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity act = (BaseActivity) getActivity();
        // Without a host activity no view is created; the cast assumes the host is a BaseActivity.
        if (act == null) return null;
        // The host window ignores the soft keyboard while the dialog's own window resizes for it,
        // so the form's fields and buttons can move above the keyboard.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(act, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The ClickUnlockTask built from this fragment is the Runnable the logic runs after
        // cancel, close, a failed request or any handled response.
        logic = new EditLeitnerWordLogic(act, wordModel, new ClickUnlockTask(this, 4));
        logic.setOnEditLeitnerWordListener(onEditLeitnerWordListener);

        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        onEditLeitnerWordListener = null;
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.A(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setOnEditLeitnerWordListener(OnEditLeitnerWordListener onEditLeitnerWordListener){
        this.onEditLeitnerWordListener = onEditLeitnerWordListener;
    }
}
