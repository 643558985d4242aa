/*
 * Builds an update notice as a bottom sheet entirely in code: a title chosen by status, the
 * version, up to two bulleted lists read from the "newFeature" and "improvement" arrays of a JSON
 * object, and one or two buttons. The constructor's arguments, or the saved Bundle after
 * recreation, supply status, version and rangeModels, and onCreateView then lays out every view
 * under fixed ids. The AMU and MOST statuses make the sheet non-cancelable and send the update
 * button to the store link; other statuses get a close button that dismisses. After layout, a
 * posted call pins the sheet fully open, and onDestroyView tells an optional listener.
 */
package brarera.learn.english.ui.dialog.bottom.update;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestUpdateDialog extends BottomSheetDialogFragment
{
	/**
	 * Only AMU_UPDATE, MOST_UPDATE and WHATS_NEW_UPDATE get a title in onCreateView. Any other
	 * value, such as NO_UPDATE, YELLOW_UPDATE or RED_UPDATE, gets an empty title and the single
	 * close button.
	 */
	public final static String NO_UPDATE="no";
	public final static String WHATS_NEW_UPDATE="whatsNew";
	public final static String YELLOW_UPDATE="y";
	public final static String RED_UPDATE="r";
	public final static String AMU_UPDATE="amu";
	public final static String MOST_UPDATE="most";
	
	/**
	 * Optional and possibly null; set through setListener and read only in onDestroyView.
	 */
	private UpdateDialogListener updateDialogListener;
	
	private Context context;
	private ColoredButton btnUpdate,btnLater;
	private RecyclerView rvNewFeatures,rvOptimization;
	
	/**
	 * status picks the title and buttons, version is shown as text, and rangeModels holds the two
	 * entry arrays. All three are written to the saved state so that an instance rebuilt by the
	 * no-argument constructor can restore them.
	 */
	private String status,version;
	private JSONObject rangeModels;
	
	/**
	 * status must not be null, because onCreateView compares it with the string constants without
	 * a null check.
	 */
	public LatestUpdateDialog(String version,String status,JSONObject rangeModels)
	{
		this.version=version;
		this.rangeModels=rangeModels;
		this.status=status;
	}
	
	/**
	 * Used when the system recreates the fragment. It leaves status, version and rangeModels null;
	 * onCreateView reads them back from the saved state.
	 */
	public LatestUpdateDialog() {
		//this is for Retain instance
		setRetainInstance(true);
	}
	
	/**
	 * The optimization type reads "improvement"; any other type reads "newFeature". A null
	 * rangeModels or a missing key gives an empty array, so that section is skipped.
	 */
	private JSONArray getRangeByType(String type)
	{
		if (rangeModels==null) {
			return new JSONArray();
		}
		// Matching is by string equality against the same Texts value that onCreateView also uses
		// as the optimization header text.
		JSONArray range = type.equals(Texts.updateOptimization())?rangeModels.optJSONArray("improvement"):rangeModels.optJSONArray("newFeature");
		return range!=null ? range : new JSONArray();
	}
	
	/**
	 * Views are matched by id, not by reference. Each button is null-checked because btnLater
	 * exists only for AMU_UPDATE. For AMU and MOST the update button opens the store link without
	 * dismissing, so the sheet stays open. For every other status that same button reads close and
	 * only dismisses.
	 */
	private View.OnClickListener onClickListener=view -> {
		if (btnLater!=null && view.getId()==btnLater.getId()) {
			dismiss();
		} else if (btnUpdate!=null && view.getId()==btnUpdate.getId())
		{
			if (status.equals(MOST_UPDATE) || status.equals(AMU_UPDATE)) {
				ImportantIntent.openLink(context,StoreManager.getAppLink());
			} else dismiss();
		}
	};
	
	/**
	 * Scrolls one pixel down and straight back, a net move of zero, so the list stays at its top
	 * while still going through a scroll. It is posted from onCreateView so that it runs after the
	 * list has been laid out.
	 */
	private void scrollNewFeatures() {
		rvNewFeatures.scrollBy(0,1);
		rvNewFeatures.scrollBy(0,-1);
	}
	
	/**
	 * Same one-pixel round trip for the optimization list.
	 */
	private void scrollOptimization() {
		rvOptimization.scrollBy(0,1);
		rvOptimization.scrollBy(0,-1);
	}
	
	/**
	 * Posted from onCreateView so that getHeight returns the laid-out height rather than zero. The
	 * parent is the sheet container that carries the BottomSheetBehavior. Using the full height as
	 * the peek height, turning off hiding and expanding the sheet makes it open at its full
	 * content height, and it can't be swiped away.
	 */
	private static void onSetupBottomSheet(ConstraintLayout constraintLayout) {
		int h=constraintLayout.getHeight();
		BottomSheetBehavior behavior=BottomSheetBehavior.from((View) constraintLayout.getParent());
		behavior.setPeekHeight(h);
		behavior.setHideable(false);
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Without a context no views can be built, so nothing is shown.
		context=getContext();
		if (context==null) return null;
		// A null status here means the no-argument constructor ran during recreation, so the
		// values written in onSaveInstanceState are read back.
		if (status==null && savedInstanceState!=null) {
			version=savedInstanceState.getString("version");
			status=savedInstanceState.getString("status");
			// A sheet saved without range data keeps rangeModels null.
			try {
				rangeModels=new JSONObject(savedInstanceState.getString("rangeModels",""));
			} catch (JSONException ignored) {
			}
		}
		ConstraintLayout constraintLayout=new ConstraintLayout(context);
		constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16,0,Colors.bottomSheetBackground()));
		// For AMU and MOST, back press and outside touches no longer close the sheet; only the
		// buttons act.
		if (status.equals(AMU_UPDATE) || status.equals(MOST_UPDATE)) setCancelable(false);
		
		TextView txtTitle=new TextView(context);
		// The fixed ids 10 to 13, 40, 41, 53 and 54 are distinct within this tree, which lets
		// later views be constrained to earlier ones.
		txtTitle.setId(10);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize18);
		txtTitle.setTextColor(Colors.bottomSheetTitle());
		txtTitle.setTypeface(AppLoader.fontFamily500);
		// No case matches the other statuses, so their title stays empty.
		switch (status) {
			case AMU_UPDATE:
			{
				txtTitle.setText(Texts.titleAMUUpdate()); break;
			}
			case MOST_UPDATE:
			{
				txtTitle.setText(Texts.titleMostUpdate());break;
			}
			case WHATS_NEW_UPDATE:
			{
				txtTitle.setText(Texts.titleRangeUpdate());break;
			}
		}
		constraintLayout.addView(txtTitle, Param.consParam(-2,-2,0,
			0,0,-1,
			Dimen.depricatedM24,-1,-1,-1));
		
		TextView txtVersion=new TextView(context);
		txtVersion.setId(11);
		txtVersion.setText(Texts.version() + " " + Utils.convertToLocaleNumbers(version));
		txtVersion.setTextColor(Colors.bottomSheetTitle());
		txtVersion.setTypeface(AppLoader.fontFamily500);
		txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize18);
		constraintLayout.addView(txtVersion, Param.consParam(-2,-2,-txtTitle.getId(),
			-1,0,-1,
			Theme.depricatedAf(70),-1,Dimen.depricatedM40,-1));
		
		// Both lists and the buttons sit inside this scroll view, so tall content scrolls as a
		// whole below the title and version.
		NestedScrollView nested = new NestedScrollView(context, null);
		constraintLayout.addView(nested, Param.consParam(-1,-2,-txtVersion.getId(),
			-1,-1,-1));
		
		ConstraintLayout layoutNested = new ConstraintLayout(context);
		nested.addView(layoutNested, Param.consParam(-1,-2));
		
		if (getRangeByType(Texts.updateNewFeature()).length() != 0)
		{
			
			// With more than four entries the list gets a fixed depricatedAf(400) height and
			// scrolls on its own; otherwise it gets -2, wrap content. For example, 5 entries give
			// the fixed height and 3 entries wrap.
			int height=getRangeByType(Texts.updateNewFeature()).length()>4 ? Theme.depricatedAf(400) : -2;
			
			TextView txtNewFeatures = new TextView(context);
			txtNewFeatures.setId(12);
			txtNewFeatures.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_update_new_feature, 0);
			txtNewFeatures.setCompoundDrawablePadding(Theme.depricatedAf(50));
			txtNewFeatures.setText(Texts.newFeature());
			txtNewFeatures.setTextColor(Colors.loginGoogleText());
			txtNewFeatures.setTypeface(AppLoader.fontFamily500);
			txtNewFeatures.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize16);
			txtNewFeatures.setGravity(Gravity.CENTER_VERTICAL);
			txtNewFeatures.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8,0,Colors.yellowUpdateBackground()));
			txtNewFeatures.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Theme.depricatedAf(15));
			layoutNested.addView(txtNewFeatures, Param.consParam(0,-2,0,
				0,0,-1,
				Theme.depricatedAf(70),Dimen.depricatedM40,Dimen.depricatedM40,-1));
			
			
			// Inflated with constraintLayout as the parent argument but not attached to it. That
			// parent only supplies layout parameters, and the list is then added to layoutNested.
			rvNewFeatures = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.chl_exam_explain_word, constraintLayout, false);
			rvNewFeatures.setId(40);
			rvNewFeatures.setVerticalScrollBarEnabled(true);
			rvNewFeatures.setScrollBarSize(Theme.depricatedAf(10));
			rvNewFeatures.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The scrollbar track and thumb drawable setters exist on View only from API level 29,
			// so older devices keep the default scrollbar.
			if (AppLoader.mySDK>=29)
			{
				Drawable trackDr= Theme.createRoundDrawable(Dimen.depricatedR32,Colors.accountBtnCloseBackground());
				rvNewFeatures.setVerticalScrollbarTrackDrawable(trackDr);
				rvNewFeatures.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32,Colors.scrollBarThumb()));
			}
			rvNewFeatures.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
			rvNewFeatures.setAdapter(new RangeAdapter(getRangeByType(Texts.updateNewFeature())));
			rvNewFeatures.setBackground(Theme.createRoundDrawable(0,Dimen.depricatedR8,Colors.yellowUpdateBackground()));
			rvNewFeatures.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12, Dimen.depricatedM24);
			layoutNested.addView(rvNewFeatures, Param.consParam(0,height,-txtNewFeatures.getId(),
				txtNewFeatures.getId(),txtNewFeatures.getId(),-1,
				-1,-1,-1,-1));
			rvNewFeatures.post(this::scrollNewFeatures);
		}
		
		if (getRangeByType(Texts.updateOptimization()).length() != 0)
		{
			// Same height rule as the new-features list: more than four entries fixes the height.
			int height=getRangeByType(Texts.updateOptimization()).length() > 4 ? Theme.depricatedAf(400) : -2;
			
			TextView txtOptimization = new TextView(context);
			txtOptimization.setId(13);
			txtOptimization.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_update_optimization, 0);
			txtOptimization.setCompoundDrawablePadding(Theme.depricatedAf(50));
			txtOptimization.setText(Texts.updateOptimization());
			txtOptimization.setTextColor(Colors.loginGoogleText());
			txtOptimization.setGravity(Gravity.CENTER_VERTICAL);
			txtOptimization.setTypeface(AppLoader.fontFamily500);
			txtOptimization.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.depricatedFontSize16);
			txtOptimization.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8,0, Colors.greenUpdateBackground()));
			txtOptimization.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Theme.depricatedAf(15));
			// When the new-features list was built, the optimization header is constrained to it.
			// Otherwise 0 is passed, the same value the new-features header uses when it comes
			// first.
			layoutNested.addView(txtOptimization, Param.consParam(0,-2,rvNewFeatures!=null?-rvNewFeatures.getId() : 0,
				0,0,-1,
				Dimen.depricatedM16,Dimen.depricatedM40,Dimen.depricatedM40,-1));
			
			
			rvOptimization = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.chl_exam_explain_ps, constraintLayout, false);
			rvOptimization.setId(41);
			rvOptimization.setVerticalScrollBarEnabled(true);
			rvOptimization.setScrollBarSize(Theme.depricatedAf(10));
			rvOptimization.setOverScrollMode(View.OVER_SCROLL_NEVER);
			if (AppLoader.mySDK>=29)
			{
				Drawable trackDr= Theme.createRoundDrawable(Dimen.depricatedR32,Colors.accountBtnCloseBackground());
				rvOptimization.setVerticalScrollbarTrackDrawable(trackDr);
				rvOptimization.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32,Colors.scrollBarThumb()));
			}
			rvOptimization.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
			rvOptimization.setAdapter(new RangeAdapter(getRangeByType(Texts.updateOptimization())));
			rvOptimization.setBackground(Theme.createRoundDrawable(0,Dimen.depricatedR8,Colors.greenUpdateBackground()));
			rvOptimization.setPadding(Dimen.depricatedM12, 0, Dimen.depricatedM12, Dimen.depricatedM24);
			layoutNested.addView(rvOptimization, Param.consParam(0,height,-txtOptimization.getId(),
				txtOptimization.getId(),txtOptimization.getId(),-1,
				-1,-1,-1,-1));
			rvOptimization.post(this::scrollOptimization);
		}
		
		// The buttons anchor to the last list built, optimization first, or to the top when no
		// range has entries.
		int buttonTop=rvOptimization!=null ? -rvOptimization.getId() : rvNewFeatures!=null ? -rvNewFeatures.getId() : 0;
		// AMU shows update and later side by side, each sized by splitWidth(195, ...). MOST shows
		// only update, so the user has no dismiss button. Every other status shows a single close
		// button.
		if (status.equals(AMU_UPDATE)) {
			btnUpdate =new ColoredButton(context);
			btnUpdate.setId(53);
			btnUpdate.setup(Texts.update(),Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
			layoutNested.addView(btnUpdate, Param.consParam(ViewStyler.splitWidth(195,AppLoader.widthScreen, 2),-2,buttonTop,
				-1,0,0,
				Dimen.depricatedM24,-1,Dimen.depricatedM40,Dimen.depricatedM40));
			
			btnLater =new ColoredButton(context);
			btnLater.setId(54);
			btnLater.setup(Texts.later(),Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize16, 0, true, onClickListener);
			layoutNested.addView(btnLater, Param.consParam(ViewStyler.splitWidth(195,AppLoader.widthScreen, 2),-2,buttonTop,
				0,-1,0,
				Dimen.depricatedM24,Dimen.depricatedM40,-1,Dimen.depricatedM40));
		} else if (status.equals(MOST_UPDATE)) {
			btnUpdate =new ColoredButton(context);
			btnUpdate.setId(53);
			btnUpdate.setup(Texts.update(),Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize16, 0, true, onClickListener);
			layoutNested.addView(btnUpdate, Param.consParam(0,-2,buttonTop,
				0,0,0,
				Dimen.depricatedM24,Dimen.depricatedM40,Dimen.depricatedM40,Dimen.depricatedM40));
		} else {
			btnUpdate =new ColoredButton(context);
			btnUpdate.setId(53);
			btnUpdate.setup(Texts.close(),Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
			layoutNested.addView(btnUpdate, Param.consParam(0,-2,buttonTop,
				0,0,0,
				Dimen.depricatedM24,Dimen.depricatedM40,Dimen.depricatedM40,Dimen.depricatedM40));
		}
		
		// Posted so that onSetupBottomSheet reads the height after this layout has been measured
		// and attached to the sheet container.
		constraintLayout.post(() -> onSetupBottomSheet(constraintLayout));
		
		return constraintLayout;
	}
	
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that onCreateView reads back. rangeModels travels as its JSON string
		// and is left out when null.
		outState.putString("version",version);
		outState.putString("status",status);
		if (rangeModels!=null) outState.putString("rangeModels",rangeModels.toString());
	}
	
	@Override
	public void onDestroyView() {
		// Runs on every teardown of the view, including recreation of the fragment, not only when
		// the user dismisses the sheet.
		if (updateDialogListener!=null) updateDialogListener.dismiss();
		super.onDestroyView();
	}
	
	public void setListener(UpdateDialogListener updateDialogListener) {
		this.updateDialogListener = updateDialogListener;
	}
	
	/**
	 * Callback for when the sheet's view is torn down.
	 */
	public interface UpdateDialogListener
	{
		void dismiss();
	}
}
