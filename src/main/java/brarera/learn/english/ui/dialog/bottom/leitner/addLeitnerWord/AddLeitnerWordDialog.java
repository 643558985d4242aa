/*
 * Hosts the bottom sheet for adding a word by hand. It creates AddLeitnerWordLogic with dismiss as
 * the close action, passes the stored add listener to it and returns the logic's view. It also
 * sets how windows react to the keyboard, expands the sheet on start and frees the logic when the
 * view goes away.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class AddLeitnerWordDialog extends BottomSheetDialogFragment {

	private AddLeitnerWordLogic logic;
	private OnAddManualWordListener onAddManualWordListener;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		BaseActivity baseActivity = (BaseActivity) getActivity();
		if (baseActivity == null)
			return null;
		if (getDialog() != null && getDialog().getWindow() != null) {
			Theme.fixSystemNavigationBar(baseActivity, getDialog().getWindow());
			// The sheet window resizes for the keyboard, while the activity behind it is set not
			// to react.
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		logic = new AddLeitnerWordLogic(baseActivity, this::dismiss);
		// The listener is copied into the logic only here, so setOnAddManualWordListener must be
		// called before the view is created to take effect.
		logic.setOnAddManualWordListener(onAddManualWordListener);
		setCancelable(true);
		return logic.getParenView();
	}

	@Override
	public void onDestroyView() {
		// Cleared when the view is destroyed, so a recreated view gets no listener unless it is
		// set again.
		onAddManualWordListener = null;
		if (logic != null) {
			logic.freeMemory();
		}
		logic = null;
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		View view = getView();
		if (view != null) {
			View parent = (View) view.getParent();
			BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(parent);
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	public void setOnAddManualWordListener(OnAddManualWordListener onAddManualWordListener) {
		this.onAddManualWordListener = onAddManualWordListener;
	}

}
