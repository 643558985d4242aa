/*
 * Bottom sheet that hosts the form for adding a word to the Leitner box by hand. onCreateView
 * builds an AddLeitnerWordLogic with the fragment's dismiss as its close action, and passes it the
 * listener stored so far. The listener must therefore be set before the view is created, and it is
 * cleared on onDestroyView. onStart opens the sheet fully once its view is attached.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class AddLeitnerWordDialog extends BottomSheetDialogFragment {

    private OnAddManualWordListener onAddManualWordListener;
    private AddLeitnerWordLogic logic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;

        // The sheet's own window resizes for the keyboard, while the activity window is told not
        // to. This keeps the soft keyboard from reflowing the screen behind the sheet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        logic = new AddLeitnerWordLogic(activity, this::dismiss);
        logic.setOnAddManualWordListener(onAddManualWordListener);
        setCancelable(true);
        return logic.getParenView();
    }


    @Override
    public void onDestroyView() {
        // Clearing the listener here means that a view created again needs
        // setOnAddManualWordListener to be called again.
        onAddManualWordListener = null;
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
            // The fragment's view sits inside the sheet container, so its parent is what
            // BottomSheetBehavior controls.
            BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from((View) view.getParent());
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setOnAddManualWordListener(OnAddManualWordListener onAddManualWordListener) {
        this.onAddManualWordListener = onAddManualWordListener;
    }

}
