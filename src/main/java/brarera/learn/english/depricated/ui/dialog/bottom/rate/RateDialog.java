/*
 * Bottom sheet that hosts the star-rating screen. On view creation it builds a RateLogic, which
 * builds the RateUi view tree, and returns that tree as the sheet's content. It also schedules a
 * short delayed call that forces the sheet open. It passes its own dismiss to the logic, so
 * choosing a rating or "not now" closes the sheet. When the view is destroyed, the logic clears
 * the views.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class RateDialog extends BottomSheetDialogFragment {

    private RateLogic logic;

    public RateDialog() {
        super();
    }

    public static RateDialog newInstance() {
        return new RateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();

        // Returning null leaves the fragment with no content view. In that case logic stays null,
        // which onDestroyView checks for.
        if (activity == null)
            return null;

        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
        // The 50 ms delay lets the dialog build its design_bottom_sheet view before
        // expandBottomSheet looks it up.
        AppLoader.handler.postDelayed(this::expandBottomSheet, 50);
        setCancelable(true);

        Runnable dismissAction = this::dismiss;

        logic = new RateLogic(activity, dismissAction);

        // Opening the sheet marks feedback as handled and emits a rate of 0 before the user picks
        // anything. A later onRate emits again with the chosen value.
        AccountManager.setFeedbackStatus(true);
        logic.submitRate(0);
        return logic.getParenView();
    }

    private void expandBottomSheet() {
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

        behavior.A(BottomSheetBehavior.STATE_EXPANDED);
        behavior.D = true;
    }

    @Override
    public void onDestroyView() {
        // logic is null when onCreateView returned early without an activity.
        if (logic != null)
            logic.freeMemory();
        super.onDestroyView();
    }
}
