/*
 * Shows a full-screen confirmation overlay for removing a lesson, built in code inside the parent
 * view supplied by BaseFragment: a swipe button, a cancel text and a round close icon. When the
 * swipe button reaches its active state, the fragment only forwards this to the listener given
 * through setOnSubmitListener and does not close the overlay itself. Cancel and close both call
 * removeFragment. That method takes the fragment out through the enclosing SettingFragment's
 * manager and clears that fragment's reference to it.
 */
package brarera.learn.english.ui.main.setting;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import styling.ViewStyler;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.SwipeButton;

public class SubmitRemoveFragment extends BaseFragment {
	private SubmitRemove submitRemove;
	public SubmitRemoveFragment() {
		// Keeps this instance, and so the submitRemove listener field, across recreation of the
		// host activity.
		setRetainInstance(true);
	}
	
	private void onCancelClick(View v) {
		removeFragment();
	}
	
	
	private void onCloseClick(View v) {
		removeFragment();
	}
	
	private void notifySubmitRemove() {
		// If no listener was registered, a completed swipe does nothing.
		if (submitRemove != null)
			submitRemove.onSubmitRemove();
	}
	
	@Override
	public ViewGroup onViewFragmentCreate() {
		
		parent.setBackgroundColor(Colors.transparentGray());
		
		// The backdrop is made taller than the screen by af(50).
		parent.setLayoutParams(Param.consParam(-1, Theme.depricatedAf(50) + AppLoader.heightScreen));
		
		
		ConstraintLayout.LayoutParams swipe = Param.consParam(0, -2, 
				0, 0, 0, -1, Theme.depricatedAf(150), Theme.depricatedAf(100), Theme.depricatedAf(100), -1);
		ConstraintLayout.LayoutParams btnCancelParam = Param.consParam(-2, -2,
		                                                         -1, 0, 0,
		                                                         0, -1, -1,
		                                                         -1, Theme.depricatedAf(100)
		);
		
		
		SwipeButton bottomSheetToRemoveLesson = new SwipeButton(baseActivity);
		bottomSheetToRemoveLesson.setId(40);
		parent.addView(bottomSheetToRemoveLesson, swipe);
		
		
		TextView txtBtnCancel = new TextView(baseActivity);
		// The close icon's layout params below are built from this id, so setId must run before
		// them.
		txtBtnCancel.setId(10);
		txtBtnCancel.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
		txtBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
		txtBtnCancel.setTextColor(Colors.icon());
		txtBtnCancel.setOnClickListener(this::onCancelClick);
		txtBtnCancel.setText(Texts.settingDialogRemoveLessonBtnCancel());
		parent.addView(txtBtnCancel, btnCancelParam);
		
		
		ImageView imgClose = new ImageView(baseActivity);
		ViewStyler.setRoundBackground(180, Colors.btnTransparentHover(),
		             Colors.bottomSheetBackground(), Theme.depricatedAf(180), imgClose);
		imgClose.setImageResource(R.drawable.ic_close);
		imgClose.setPadding(Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24);
		imgClose.setColorFilter(Colors.bottomSheetDescription());
		
		imgClose.setOnClickListener(this::onCloseClick);
		// The value passed here is the negated cancel id (-10), so the close icon's placement
		// depends on the cancel text; changing setId(10) changes it too.
		parent.addView(imgClose, Param.consParam(Theme.depricatedAf(180), Theme.depricatedAf(180),
		                                   -1, 0, 0, -txtBtnCancel.getId(), -1,
		                                   -1, -1, Theme.depricatedAf(20)
		));
		
		// This goes through notifySubmitRemove, which reads the field at activation time, so a
		// listener set later through setOnSubmitListener is still called.
		bottomSheetToRemoveLesson.setOnActiveListener(this::notifySubmitRemove);
		return parent;
	}
	
	/**
	 * The parent is cast without a check, so this fragment must be a child of SettingFragment.
	 * When getFM returns null, nothing is removed and removeLessonFragment keeps its value.
	 * Otherwise the removal is committed, which runs asynchronously, and the parent's reference is
	 * cleared at once.
	 */
	public void removeFragment() {
		SettingFragment settingFragment = (SettingFragment) getParentFragment();
		FragmentManager parentFM = settingFragment.getFM();
		if (parentFM != null) {
			FragmentTransaction transaction = parentFM.beginTransaction();
			transaction.remove(this);
			transaction.commit();
			settingFragment.removeLessonFragment = null;
		}
	}
	

	
	/**
	 * Replaces any earlier listener; passing null makes a completed swipe do nothing.
	 */
	public void setOnSubmitListener(SubmitRemove listener) {
		submitRemove = listener;
	}
	
	public interface SubmitRemove {
		void onSubmitRemove();
	}
}
