/*
 * Shows the discount-code form as a bottom sheet. onCreateView builds a DiscountLogic and returns
 * its view, and onDestroyView tears it down. The caller must set a listener with
 * setDismissDialogListener before the sheet is shown, because the view is built only while one is
 * set. That listener gets the actions the logic forwards, and a "-1" action on teardown. While the
 * sheet is open, the host activity's soft input mode is replaced and then restored.
 */
package brarera.learn.english.ui.dialog.bottom.discount;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.DismissListener;

public class DiscountDialog extends BottomSheetDialogFragment {
    private DiscountLogic logic;
    private DismissListener dismissListener;
    private Integer hostSoftInputMode;

    public DiscountDialog() {
        // Keeps this fragment instance across activity recreation; its view and logic are built
        // again, and without a listener (see onDestroyView) the sheet closes.
        setRetainInstance(true);
    }

    public static DiscountDialog newInstance() {
        return new DiscountDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity == null) return null;
        // Made again by the system, or after onDestroyView cleared the listener: no caller takes the
        // result, so the sheet closes.
        if (dismissListener == null) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());

        // The host's mode is saved so onDestroyView can put it back. Meanwhile the host stops
        // adjusting for the keyboard, and the sheet's own window resizes above it.
        hostSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        logic = new DiscountLogic(activity);
        // The sheet is closed first and then the action is passed on. The null check covers a
        // listener that onDestroyView has already cleared.
        logic.setDismissDialogListener(action -> {
            dismiss();
            if (dismissListener != null)
                dismissListener.onDismissAction(action);
        });

        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // "-1" is sent on every view teardown, whatever closed the sheet. The listener is then
        // cleared, so no later callback reaches the caller.
        if (dismissListener != null)
            dismissListener.onDismissAction(String.valueOf(-1));

        dismissListener = null;

        if (logic != null)
            logic.freeMemory();

        logic = null;

        if (hostSoftInputMode != null && getActivity() != null)
            getActivity().getWindow().setSoftInputMode(hostSoftInputMode);

        hostSoftInputMode = null;

        super.onDestroyView();
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
