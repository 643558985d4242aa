/*
 * Shows a bottom sheet that cannot be cancelled, in which the user picks how to start, and reports
 * the choice through OnStartMethodSelectedListener. The dialog passes its activity and listener to
 * StartOptionLogic, which builds the view through StartOptionUi and runs the dialog's dismiss when
 * submit is pressed. onDestroyView releases that logic.
 */
package brarera.learn.english.ui.dialog.bottom.startOption;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.StartOption;

public final class StartOptionDialog extends BottomSheetDialogFragment {
    private StartOptionLogic logic;
    /**
     * Kept only in memory and not in the fragment's arguments, so the no-arg constructor leaves it
     * null.
     */
    private final OnStartMethodSelectedListener listener;

    public static StartOptionDialog newInstance(OnStartMethodSelectedListener listener){
        return new StartOptionDialog(listener);
    }

    private StartOptionDialog(OnStartMethodSelectedListener listener){
        this.listener = listener;
    }

    public StartOptionDialog(){
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;
        // A fragment that the framework recreates goes through the public no-arg constructor, so
        // the listener is null here and the sheet closes itself rather than show options whose
        // choice nobody would receive.
        if (listener == null) {
            dismiss();
            return null;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
        }

        logic = new StartOptionLogic(activity, listener);
        logic.setDismissAction(this::dismiss);
        // Back presses and outside touches cannot close the sheet, so the submit button is the way
        // out.
        setCancelable(false);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    public interface OnStartMethodSelectedListener{
        void onSelected(StartOption option);
    }
}
