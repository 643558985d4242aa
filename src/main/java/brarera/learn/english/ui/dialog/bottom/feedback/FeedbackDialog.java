/*
 * Shows a feedback bottom sheet for a given rate. It hands view building to FeedbackLogic and
 * frees that logic when the view is destroyed. A rate of zero makes the sheet dismiss itself
 * instead of showing content. Otherwise it fixes the navigation bar and schedules a short delayed
 * expansion of the sheet.
 */
package brarera.learn.english.ui.dialog.bottom.feedback;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class FeedbackDialog extends BottomSheetDialogFragment {

	private final int rate;
	private FeedbackLogic logic;

	private FeedbackDialog(int rate) {
		this.rate = rate;
	}

	/**
	 * The framework uses this constructor when it recreates the fragment, so rate becomes 0 and
	 * onCreateView dismisses at once.
	 */
	public FeedbackDialog() {
		this(0);
	}

	public static FeedbackDialog newInstance(int rate) {
		return new FeedbackDialog(rate);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		if (baseActivity == null)
			return null;
		if (rate == 0) {
			dismiss();
			return null;
		}
		if (getDialog() != null && getDialog().getWindow() != null) {
			Theme.fixSystemNavigationBar(baseActivity, getDialog().getWindow());
			// This runs after onCreateView has returned, when the view is inside the dialog's
			// sheet container that expandSheet looks up. expandSheet checks the dialog again in
			// case it closed within the 50 ms.
			AppLoader.handler.postDelayed(() -> FeedbackDialog.this.expandSheet(), 50);
		}
		setCancelable(true);
		logic = new FeedbackLogic(baseActivity, this::dismiss, rate);
		return logic.getParenView();
	}

	private void expandSheet() {
		if (getDialog() == null)
			return;
		FrameLayout sheet = getDialog().findViewById(R.id.design_bottom_sheet);
		BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		behavior.setSkipCollapsed(true);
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
