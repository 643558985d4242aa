/*
 * Shows a discount-code form as a bottom sheet and hands its result back to whoever opened it. The
 * caller must pass a DismissListener through setDismissDialogListener before the view is created.
 * If none is set, onCreateView closes the sheet at once. onCreateView builds a DiscountLogic, uses
 * its view as the sheet content, and routes the logic's results through dismissAndNotify to that
 * listener. onDestroyView sends a "-1" result if the listener is still set, then drops the
 * listener and the logic.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForVip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.DismissListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DiscountDialog extends BottomSheetDialogFragment {

    private DismissListener dismissListener;
    private DiscountLogic logic;

    /**
     * Callers use newInstance(). The retained instance keeps this fragment object across
     * configuration changes instead of recreating it.
     */
    public DiscountDialog() {
        setRetainInstance(true);
    }

    /**
     * Closes the sheet first and then forwards the logic's result values to the caller's listener
     * without changing them.
     */
    private void dismissAndNotify(Object[] obj) {
        dismiss();
        dismissListener.onDismissAction(obj);
    }

    public static DiscountDialog newInstance() {
        return new DiscountDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity; while the fragment is
        // detached, no view is built.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        // Made again by the system, or after onDestroyView cleared the listener: no caller takes
        // the result, so the sheet closes.
        if (dismissListener == null) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());

        // Only the sheet's own window resizes for the soft keyboard, and the activity behind it
        // stays fixed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        logic = new DiscountLogic(activity);
        // The logic's dismiss callback is the only path by which a server result reaches the
        // caller.
        logic.setDismissDialogListener(objects -> dismissAndNotify(objects));

        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // "-1" is the result for a plain close, the same value DiscountLogic sends from the close
        // icon.
        if (dismissListener != null)
            dismissListener.onDismissAction(String.valueOf(-1));

        // Clearing the listener means a later onCreateView on this retained instance takes the
        // early-dismiss branch.
        dismissListener = null;

        // freeMemory marks the logic released, so replies that arrive later and are posted to the
        // main handler do nothing.
        if (logic != null)
            logic.freeMemory();

        logic = null;

        super.onDestroyView();
    }

    public void setDismissDialogListener(DismissListener dialogListener) {
        this.dismissListener = dialogListener;
    }
}
