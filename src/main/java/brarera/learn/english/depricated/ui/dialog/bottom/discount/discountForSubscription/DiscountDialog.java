/*
 * Hosts the discount-code bottom sheet. onCreateView builds a DiscountLogic on the host activity
 * and returns its view. It routes the logic's result through this dialog's dismiss and then to the
 * caller's listener. The listener must be set with setDismissDialogListener before the view is
 * created. onDestroyView clears the listener and frees the logic, so a view recreated later, with
 * no listener, closes at once.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForSubscription;

import R3.m_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.DismissListener;

public class DiscountDialog extends m_2 {

    private DiscountLogic logic;
    private DismissListener dismissListener;

    public static DiscountDialog newInstance() {
        return new DiscountDialog();
    }

    public DiscountDialog() {
        // Retaining the instance keeps this fragment object and its fields when the activity is
        // recreated, though onDestroyView still clears the listener on the way.
        setRetainInstance(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        // Made again by the system, or after onDestroyView cleared the listener: no caller takes
        // the result, so the sheet closes.
        if (dismissListener == null) {
            dismiss();
            return null;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
        }

        // The screen behind keeps its layout while the sheet's own window resizes around the
        // keyboard, keeping the field and button above it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        logic = new DiscountLogic(activity);
        // The result is "-1" when the close icon is tapped, or the server's data after a valid
        // code; the sheet closes before the caller sees it.
        logic.setDismissDialogListener((data) -> {
            dismiss();
            if (dismissListener != null)
                dismissListener.onDismissAction(data);
        });
        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // Dropping the listener here is what makes a later onCreateView close the sheet instead of
        // showing it.
        dismissListener = null;
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    public void setDismissDialogListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
