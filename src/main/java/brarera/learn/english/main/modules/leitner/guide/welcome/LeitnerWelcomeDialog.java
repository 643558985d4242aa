/*
 * Shows the Leitner welcome screen as a bottom sheet dialog. onCreateView builds a
 * LeitnerWelcomeLogic, which owns the views. It passes the logic a ClickUnlockTask, which the
 * logic's buttons run to close the sheet. onDestroyView releases that logic. onStart runs after
 * the dialog exists and forces the sheet to a fixed height in the expanded state.
 */
package brarera.learn.english.main.modules.leitner.guide.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.designSystem.size.Size;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickUnlockTask;

public final class LeitnerWelcomeDialog extends BottomSheetDialogFragment {
    private LeitnerWelcomeLogic logic;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final BaseActivity activity = (BaseActivity) getActivity();
        // With no host activity there is no content view and logic stays null, which
        // onDestroyView's null check allows for.
        if (activity == null) return null;

        // A new logic, and so a new view tree, is built on each view creation. The ClickUnlockTask
        // is the Runnable the logic runs for close, skip and start.
        logic = new LeitnerWelcomeLogic(activity, new ClickUnlockTask(this, 24));
        setCancelable(true);
        return logic.getParentView();
    }

    @Override
    public void onDestroyView() {
        // The views are released before super.onDestroyView. logic is then nulled so a later view
        // creation starts clean.
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is only reachable from onStart onward, which is why the sizing lives here
        // rather than in onCreateView.
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) return;

        final FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) return;

        final ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        // Height and peek height get the same value, so the peek state is as tall as the expanded
        // sheet.
        params.height = Size.af(808);

        final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(Size.af(808));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Expanded is set and the collapsed state is skipped, so the sheet opens at full height
        // rather than resting at its peek.
        behavior.setSkipCollapsed(true);
    }

}
