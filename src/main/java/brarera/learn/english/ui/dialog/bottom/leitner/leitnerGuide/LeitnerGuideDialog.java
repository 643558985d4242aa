/*
 * Bottom-sheet dialog that shows the Leitner guide built by LeitnerGuideLogic and uses dismiss as
 * its close callback. When the view is created it sets the keyboard behaviour of both the dialog
 * window and the host activity window, and it frees the logic when the view is destroyed.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerGuide;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class LeitnerGuideDialog extends BottomSheetDialogFragment {

    private LeitnerGuideLogic logic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseActivity activity = (BaseActivity) getActivity();

        // With no attached activity there is nothing to build, so no view is returned.
        if (activity == null)
            return null;

        if (getDialog() != null && getDialog().getWindow() != null) {

            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The dialog's own window resizes for the keyboard, while the activity window behind it is
        // told not to react at all.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        logic = new LeitnerGuideLogic(activity, this::dismiss);

        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {

        // Frees the logic and drops it before the superclass tears the view down.
        if (logic != null)
            logic.freeMemory();

        logic = null;

        super.onDestroyView();
    }
}
