/*
 * Drives a strip of day chips for a study plan, one rounded chip per StudyPlanModel showing its
 * day number and month. The constructor picks the day treated as today, and that day also starts
 * selected. The selection is kept in indexSelected and changed by taps or gotoToday. The old chip
 * is restyled directly and rebound, while enable styles the new one and pushes that day's lesson
 * list and date into the owning StudyPlanFragment. onBindViewHolder reapplies the same styling
 * from indexSelected, so chips that scroll into view later still show the right state.
 */
package brarera.learn.english.ui.main.studyPlan;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class CalendarAdapter
	extends RecyclerView.Adapter<CalendarAdapter.Holder>
{
	private StudyPlanModel[] studyPlanModels;
	private StudyPlanFragment  fragment;
	/**
	 * Index of the day treated as today; the constructor explains how it is chosen.
	 */
	private       int  todayStudyIndex;
	
	/**
	 * Adapter position of the highlighted day; onBindViewHolder reads it to pick the selected
	 * style.
	 */
	private int indexSelected;
	/**
	 * Corner radius shared by every chip background.
	 */
	private int radius = Dimen.depricatedR16;
	/**
	 * Only switches the colours onBindViewHolder uses for selected and regular chips; it does not
	 * block taps.
	 */
	private boolean isRvDisabled = false;
	/**
	 * Click lock: cleared on each accepted tap and set again after Dimen.DELAY_LOCK_CLICK, so taps
	 * in between are ignored.
	 */
	private boolean clickable    = true;
	private final RecyclerView recyclerView;
	
	public CalendarAdapter(StudyPlanFragment fragment, StudyPlanModel[] result,
	                       RecyclerView recyclerView
	) {
		studyPlanModels = result;
		this.fragment = fragment;
		this.recyclerView = recyclerView;
		int count = studyPlanModels == null ? 0 : studyPlanModels.length;
		
		// Scans in order and stops at the first day that is today. Otherwise each visited day
		// becomes the candidate, and the scan stops at the first future day. Example: past, past,
		// future, future gives 2; past, past gives 1, the last day. An empty or null array leaves
		// 0.
		for (int i = 0; i < count; i++) {
			StudyPlanModel planModel = studyPlanModels[i];
			if (planModel.thisTimeToday()) {
				todayStudyIndex = i;
				break;
			}
			todayStudyIndex = i;
			if (planModel.thisFuture()) {
				break;
			}
		}
		indexSelected = todayStudyIndex;
	}
	
	/**
	 * Restyles the chip at index as unselected. It does nothing when that chip is not laid out,
	 * since findViewHolderForAdapterPosition then returns null. Callers also call
	 * notifyItemChanged, so a later bind corrects the chip.
	 */
	private void disable(int index) {
		StudyPlanModel model = studyPlanModels[index];
		CalendarAdapter.Holder oldHolder
			= (CalendarAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(index);
		if (oldHolder == null) {
			return;
		}
		
		String month = " " + model.getMonthString();
		oldHolder.textView.setTextColor(Colors.introDescription());
		oldHolder.textView.setText(Utils.convertToLocaleNumbers(String.valueOf(model.dayInMonth)) +
			                           month);
		
		oldHolder.textView.setElevation(0);
		oldHolder.parent.setBackground(Theme.createRoundSelectorDrawable(
			                               Colors.studyPlanCalendarTextColor(),
			                               Colors.studyPlanCalendarBackground(),
			                               Colors.transparent(),
			                               radius, radius
		                               )
		);
	}
	
	/**
	 * Styles the chip at position as selected, records it in indexSelected, then shows that day's
	 * lessons and date in the fragment. With no holder, it returns before updating indexSelected
	 * or touching the fragment.
	 */
	private void enable(int position) {
		StudyPlanModel model = studyPlanModels[position];
		
		CalendarAdapter.Holder newHolder = (CalendarAdapter.Holder) recyclerView.findViewHolderForAdapterPosition(position);
		if (newHolder == null) {
			return;
		}
		
		newHolder.textView.setTextColor(Colors.blackToolbarBackground());
		
		newHolder.textView.setText(
			Html.fromHtml(Utils.convertToLocaleNumbers(String.valueOf(model.dayInMonth)) +
				              ' ' + model.getMonthString()));
		
		
		newHolder.parent.setBackground(Theme.createRoundSelectorDrawable(
			Colors.black10Op(), Colors.lightYellow11(), radius, radius
		));
		indexSelected = position;
		if (fragment != null) {
			setAdapterListStudy(model.lessonList);
			fragment.setTextDate(model);
		}
	}
	
	private void enableIndexSelected() {
		enable(indexSelected);
	}
	
	@Override
	public CalendarAdapter.Holder onCreateViewHolder(ViewGroup parent,
	                                                 int viewType
	) {
		ConstraintLayout parent2 = new ConstraintLayout(parent.getContext());
		ConstraintLayout.LayoutParams parentParam = Param.consParam(
			-2,
			-2, -1, -1, -1,
			-1, -1, 0, Theme.depricatedAf(
				24), -1
		);
		parent2.setMinWidth(Theme.depricatedAf(230));
		parent2.setLayoutParams(parentParam);
		parent2.setPadding(Dimen.depricatedM16, Theme.depricatedAf(20), Dimen.depricatedM16, Theme.depricatedAf(20));
		return new CalendarAdapter.Holder(parent2);
	}
	
	/**
	 * Order matters here. The old chip is disabled while indexSelected still points to it. The
	 * index then moves, so the rebind from notifyItemChanged(oldSelect) no longer draws that chip
	 * as selected. Only after that is the new chip enabled. The goto-today control is hidden only
	 * when the tapped day is today.
	 */
	private void onDayClicked(int index, View view) {
		if (!clickable) {
			return;
		}
		clickable = false;
		AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
		disable(indexSelected);
		int oldSelect = indexSelected;
		indexSelected = index;
		notifyItemChanged(oldSelect);
		enable(indexSelected);
		if (fragment != null) {
			if (indexSelected == todayStudyIndex)
			{
				fragment.setGotoTodayVisibility(View.INVISIBLE);
			}
			else
			{
				fragment.setGotoTodayVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setAdapterListStudy(String study) {
		fragment.studyList.setAdapter(
			new ListStudyAdapter(fragment.baseActivity, study));
	}
	
	public int getIndexSelected() {
		return indexSelected;
	}
	
	@Override
	public int getItemCount() {
		return studyPlanModels == null ? 0 : studyPlanModels.length;
	}
	
	public int getTodayStudyIndex() {
		return todayStudyIndex;
	}
	
	/**
	 * Same swap as onDayClicked but without the click lock. The today chip may have no holder
	 * until the scroll is laid out, so enable is deferred 200 ms. If the holder is still missing
	 * then, onBindViewHolder styles the chip, because indexSelected already equals its position.
	 */
	public void gotoToday() {
		disable(indexSelected);
		int retOld = indexSelected;
		indexSelected = todayStudyIndex;
		notifyItemChanged(retOld);
		fragment.setGotoTodayVisibility(View.INVISIBLE);
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(todayStudyIndex, 0);
		AppLoader.handler.postDelayed(this::enableIndexSelected, 200);
	}
	
	public boolean isTodaySelected() {
		return todayStudyIndex == indexSelected;
	}
	
	/**
	 * Reloads the plan from HamyarDatabase and replaces studyPlanModels even when it returns
	 * early. It does not notify the adapter, so chips keep their old text until rebound. The
	 * lesson list is rebuilt for the indexSelected held before the reload.
	 */
	public void resetListStudy() {
		studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
		// Skips rebuilding the list when there is no fragment or list, or when StudyPlanBuilder
		// rejects the loaded plan.
		if (fragment == null || fragment.studyList == null || !StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels)) {
			return;
		}
		fragment.studyList.setAdapter(
			new ListStudyAdapter(fragment.baseActivity,
			                     studyPlanModels[indexSelected].lessonList
			));
	}
	
	public void setRvDisabled(boolean rvDisabled) {
		isRvDisabled = rvDisabled;
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(CalendarAdapter.Holder holder,
	                             @SuppressLint("RecyclerView")
		                             int position
	) {
		StudyPlanModel model = studyPlanModels[position];
		String month = ' ' + model.getMonthString();
		holder.textView.setText(Utils.convertToLocaleNumbers(String.valueOf(model.dayInMonth)) +
			                        month);
		// The last chip gets a left margin of af(81) and the others af(4). The holder starts with
		// ConstraintLayout params from onCreateViewHolder, but RecyclerView may swap them for its
		// own LayoutParams when attaching. Both types are therefore handled, and at most one
		// branch applies.
		if (holder.parent.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) holder.parent.getLayoutParams();
			param.leftMargin = Theme.depricatedAf(position == getItemCount() - 1 ?
				                                81 : 4);
			holder.parent.setLayoutParams(param);
		}
		
		if (holder.parent.getLayoutParams() instanceof RecyclerView.LayoutParams) {
			RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.parent.getLayoutParams();
			param.leftMargin = Theme.depricatedAf(position == getItemCount() - 1 ?
				                                81 : 4);
			holder.parent.setLayoutParams(param);
		}
		// Three states are checked in order: selected, a day HamyarDatabase reports as done, and
		// regular. Binding the selected chip also pushes its date and lesson list to the fragment,
		// so every rebind of that chip rebuilds the study list.
		if (indexSelected == position) {
			int txtColor = isRvDisabled ? Colors.yellow100() : Colors.blackToolbarBackground();
			int back = isRvDisabled ? Colors.calendarTodayBackground() : Colors.lightYellow11();
			holder.textView.setTextColor(txtColor);
			holder.parent.setBackground(Theme.createRoundSelectorDrawable(
				Colors.black10Op(), back, radius, radius));
			if (fragment != null) {
				fragment.setTextDate(model);
				setAdapterListStudy(model.lessonList);
			}
		}
		else if (HamyarDatabase.getInstance().isDayPlanDone(model.lessonList)) {
			int txtColor = isRvDisabled ? Colors.green100() : Colors.blackToolbarBackground();
			int back = isRvDisabled ? Colors.btnConnectionBackgroundHover() : Colors.lightYellow11();
			
			holder.textView.setTextColor(Colors.green100());
			holder.parent.setBackground(Theme.createRoundSelectorDrawable(
				Colors.btnConnectionBackgroundHover(), Colors.calendarDoneBackground(),
				radius, radius));
			
			holder.parent.setAlpha(1F);
		}
		else {
			int txtColor = isRvDisabled ? Colors.calendarRegularFont() : Colors.introDescription();
			int back = isRvDisabled ? Colors.calendarRegularBackground() : Colors.studyPlanCalendarBackground();
			
			holder.textView.setTextColor(txtColor);
			holder.parent.setBackground(Theme.createRoundSelectorDrawable(
				Colors.studyPlanCalendarTextColor(),
				back,
				Colors.transparent(),
				radius,
				radius
			));
		}
		
		// A listener is attached only while the RecyclerView itself is clickable. The lambda keeps
		// the position passed to this bind.
		if (recyclerView.isClickable()) {
			holder.parent.setOnClickListener(view -> onDayClicked(position, view));
		}
	}
	
	
	/**
	 * Each chip is a clickable ConstraintLayout, which is the item view itself, holding one
	 * centred TextView.
	 */
	public static class Holder
		extends RecyclerView.ViewHolder
	{
		
		ConstraintLayout parent;
		TextView         textView;
		
		public Holder(ConstraintLayout parent) {
			super(parent);
			this.parent = parent;
			parent.setClickable(true);
			
			textView = new TextView(parent.getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
			textView.setTypeface(AppLoader.fontFamily500);
			ConstraintLayout.LayoutParams textParam = Param.consParam(
				-2,
				-2, 0, 0, 0, 0, Theme.depricatedAf(
					4), 0, Theme.depricatedAf(
					4),
				Theme.depricatedAf(4)
			);
			parent.addView(textView, textParam);
		}
	}
}
