/*
 * Bottom sheet that shows the Leitner guide. onCreateView builds a LeitnerGuideLogic whose root
 * view becomes the sheet's content and whose close requests call dismiss. onDestroyView releases
 * that logic before the fragment's view is torn down.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerGuide;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

public final class LeitnerGuideDialog extends BottomSheetDialogFragment {
    private LeitnerGuideLogic logic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Without a host activity there is nothing to build the views with, so no content view is
        // returned.
        if (activity == null) {
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The sheet's window resizes for the keyboard while the activity behind it is told not to,
        // so only the sheet reacts.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        logic = new LeitnerGuideLogic(activity, LeitnerGuideDialog.this::dismiss);
        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;
        super.onDestroyView();
    }
}
