/*
 * Shows a bottom-sheet rating prompt whose view and behaviour come from RateLogic. onCreateView
 * creates the logic with a dismiss callback, marks feedback as given through AccountManager, sends
 * an initial rate of 0 and returns the logic's view. Full expansion is scheduled on the app
 * handler a moment later, and onDestroyView has the logic release the view it built.
 */
package brarera.learn.english.ui.dialog.bottom.rate;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class RateDialog extends BottomSheetDialogFragment {


    private RateLogic logic;

    public RateDialog() {}

    private static void expandBottomSheet(RateDialog dialog) {
        dialog.setExpandedState();
    }

    /**
     * Returns without effect when no dialog exists. Skipping the collapsed state means dragging
     * the sheet down hides it instead of stopping at a partial height.
     */
    private void setExpandedState() {
        if (getDialog() == null)
            return;
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    public static RateDialog newInstance() {
        return new RateDialog();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity or the cast throws; with no activity attached, no view
        // is returned.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());

        Runnable dismissAction = this::dismiss;

        // Posted 50 ms later so that the sheet container inside the dialog exists by the time
        // setExpandedState looks it up.
        AppLoader.handler.postDelayed(() -> RateDialog.expandBottomSheet(RateDialog.this), 50);
        setCancelable(true);

        logic = new RateLogic(activity, dismissAction);
        AccountManager.setFeedbackStatus(true);
        // Sends a submission with rate 0 as soon as the prompt opens, before the user has picked
        // anything.
        logic.submitRate(0);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null)
            logic.freeMemory();
        super.onDestroyView();
    }
}
