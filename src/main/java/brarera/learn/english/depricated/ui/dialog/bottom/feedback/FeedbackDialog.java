/*
 * Bottom sheet that shows the feedback form for a star rating. It must be created through
 * newInstance(rate). onCreateView fixes the navigation bar and posts an expand of the sheet to run
 * 50 ms later. It then builds a FeedbackLogic with the activity, the fragment's dismiss as its
 * close action and the rate, and returns that logic's root view. onDestroyView lets the logic
 * release its views and drops it.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class FeedbackDialog extends BottomSheetDialogFragment {

    private final int rate;
    private FeedbackLogic logic;

    private FeedbackDialog(int rate) {
        this.rate = rate;
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, which gives rate
     * 0. onCreateView treats 0 as "no rating" and dismisses at once.
     */
    public FeedbackDialog() {
        this(0);
    }

    /**
     * Runs only through the delayed post in onCreateView. It finds the sheet container inside the
     * dialog and opens it fully instead of leaving it at its peek height.
     */
    private void expandBottomSheet() {
        Dialog dialog = getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.D = true;
    }

    /**
     * The constructor that takes a rate is private, so this is the only way to create the dialog
     * with one. The rate lives only in a field.
     */
    public static FeedbackDialog newInstance(int rate) {
        return new FeedbackDialog(rate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;
        // A fragment built with the no-argument constructor has rate 0, so it closes before any
        // view is built.
        if (rate == 0) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            AppLoader.handler.postDelayed(this::expandBottomSheet, 50);
        }

        setCancelable(true);
        logic = new FeedbackLogic(activity, this::dismiss, rate);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // logic is still null when onCreateView returned early, so the null check is needed.
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }
}
