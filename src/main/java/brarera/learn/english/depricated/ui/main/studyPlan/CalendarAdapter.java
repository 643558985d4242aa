/*
 * Horizontal RecyclerView adapter that shows one chip per study-plan day and tracks two positions:
 * today's index, found once in the constructor, and the selected index. Selecting a chip by click
 * or through gotoToday restyles the old holder, rebinds it, styles the new one and points the
 * owning fragment's date text and lesson list at the selected day. Binding colours chips that are
 * not selected by whether the database marks their lessons done, and a disabled flag switches to
 * an alternate palette.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    private final RecyclerView recyclerView;
    /**
     * May be null, and getItemCount then reports 0; resetListStudy replaces it with a fresh read
     * from the database.
     */
    private StudyPlanModel[] studyPlanModels;
    private int radius = Dimen.depricatedR16;
    private StudyPlanFragment fragment;
    /**
     * Set in the constructor to the first day for today, or else the first future day, or else the
     * last day; it stays 0 when there are no models.
     */
    private int todayStudyIndex;
    /**
     * Starts at today's index; it changes on click, in gotoToday, and in enable once a holder is
     * found.
     */
    private int indexSelected;

    /**
     * Set only through setRvDisabled; it affects binds that happen later and does not restyle
     * chips already shown.
     */
    private boolean isRvDisabled = false;
    /**
     * Debounce flag: a click clears it and a delayed post sets it again, so taps that come before
     * the delay ends are ignored.
     */
    private boolean clickable = true;

    public CalendarAdapter(StudyPlanFragment fragment, StudyPlanModel[] studyPlanModels, RecyclerView recyclerView) {
        this.studyPlanModels = studyPlanModels;
        this.fragment = fragment;
        this.recyclerView = recyclerView;

        int length = studyPlanModels == null ? 0 : studyPlanModels.length;
        // Worked example with days [past, past, future]: index 0 and then 1 are recorded without
        // stopping, and at index 2 the future check stops the loop with today's index at 2. If the
        // list were [past, today, future], the loop would stop at 1.
        for (int i = 0; i < length; i++) {
            StudyPlanModel model = studyPlanModels[i];
            if (model.thisTimeToday()) {
                todayStudyIndex = i;
                break;
            }
            todayStudyIndex = i;
            if (model.thisFuture()) {
                break;
            }
        }
        indexSelected = todayStudyIndex;
    }

    /**
     * Only repaints a holder that is currently visible and does not change indexSelected; chips
     * off screen get their look when they are next bound.
     */
    private void disable(int index) {
        StudyPlanModel model = studyPlanModels[index];

        /** Get Holder from recyclerView */
        Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(index);

        // findViewHolderForAdapterPosition returns null when the position has no laid-out holder,
        // and then the call does nothing.
        if (holder != null) {
            holder.textView.setTextColor(Colors.introDescription());
            holder.textView.setText(
                    Utils.convertToLocaleNumbers(String.valueOf(model.dayInMonth)) + " " + model.getMonthString()
            );
            holder.textView.setElevation(0);
            holder.parent.setBackground(Theme.createRoundSelectorDrawable(
                    Colors.studyPlanCalendarTextColor(), Colors.studyPlanCalendarBackground(),
                    Colors.transparent(), radius, radius
            ));
        }
    }

    /**
     * Unlike disable, this also moves the selection and updates the fragment, but only when a
     * holder is found for the index.
     */
    private void enable(int index) {
        StudyPlanModel model = studyPlanModels[index];

        /** Get Holder from recyclerView */
        Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(index);

        if (holder != null) {
            holder.textView.setTextColor(Colors.blackToolbarBackground());
            holder.textView.setText(Html.fromHtml(Utils.convertToLocaleNumbers(
                    String.valueOf(model.dayInMonth)) + " " + model.getMonthString()
            ));

            holder.parent.setBackground(Theme.createRoundSelectorDrawable(
                    Colors.black10Op(), Colors.lightYellow11(),
                    radius, radius
            ));
            // The selected index changes only here, after the holder lookup succeeds, so a null
            // holder leaves the previous selection in place.
            indexSelected = index;
            if (fragment != null) {
                setAdapterListStudy(model.lessonList);
                fragment.setTextDate(model);
            }
        }
    }

    private void setAdapterListStudy(String lessonList) {
        fragment.studyList.setAdapter(
                new ListStudyAdapter(fragment.baseActivity, lessonList)
        );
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
     * Moves the selection back to today's index, hides the go-to-today control and scrolls today's
     * chip to the start of the list.
     */
    public void gotoToday() {
        /** Set disable for the old Element */
        disable(indexSelected);

        int oldSelected = indexSelected;
        indexSelected = todayStudyIndex;
        // Rebinding the old position makes onBindViewHolder give it the unselected style even if
        // its holder was off screen.
        notifyItemChanged(oldSelected);

        fragment.setGotoTodayVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(todayStudyIndex, 0);

        // Today's chip may have no holder until the scroll has been laid out, so enable waits 200
        // ms. If the holder is still missing, enable skips it, and the next bind styles the chip
        // as selected anyway because indexSelected is already today's index.
        AppLoader.handler.postDelayed(() -> {
            /** Set enable for the new Element */
            enable(indexSelected);
        }, 200);

    }

    /**
     * The fragment can use this to decide whether to show the go-to-today control.
     */
    public boolean isTodaySelected() {
        return todayStudyIndex == indexSelected;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(Holder holder, @SuppressLint("RecyclerView") int position) {
        StudyPlanModel model = studyPlanModels[position];
        holder.textView.setText(
                Utils.convertToLocaleNumbers(String.valueOf(model.dayInMonth)) + " " + model.getMonthString()
        );

        // The item can carry either ConstraintLayout or RecyclerView layout params, so each type
        // is checked and given the same margin. The last chip gets a scaled left margin of 81 and
        // every other chip gets 4.
        if (holder.parent.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.parent.getLayoutParams();
            params.leftMargin = Theme.depricatedAf(position == getItemCount() - 1 ? 81 : 4);
            holder.parent.setLayoutParams(params);
        }

        if (holder.parent.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.parent.getLayoutParams();
            params.leftMargin = Theme.depricatedAf(position == getItemCount() - 1 ? 81 : 4);
            holder.parent.setLayoutParams(params);
        }

        // The selected chip also pushes its date and lesson list to the fragment on every bind, so
        // scrolling it back into view sets them again.
        if (indexSelected == position) {
            holder.textView.setTextColor(isRvDisabled ? Colors.yellow100() : Colors.blackToolbarBackground());
            holder.parent.setBackground(Theme.createRoundSelectorDrawable(
                    Colors.black10Op(), isRvDisabled ? Colors.calendarTodayBackground() : Colors.lightYellow11(), radius, radius
            ));

            if (fragment != null) {
                fragment.setTextDate(model);
                setAdapterListStudy(model.lessonList);
            }
        } else {
            // Chips that are not selected are styled by whether the database marks their lesson
            // list as done.
            boolean lessonDone = HamyarDatabase.getInstance().isDayPlanDone(model.lessonList);
            if (lessonDone) {
                if (isRvDisabled) {
                    Colors.green100();
                    Colors.btnConnectionBackgroundHover();
                } else {
                    Colors.blackToolbarBackground();
                    Colors.lightYellow11();
                }
                holder.textView.setTextColor(Colors.green100());
                holder.parent.setBackground(Theme.createRoundSelectorDrawable(
                        Colors.btnConnectionBackgroundHover(), Colors.calendarDoneBackground(),
                        radius, radius
                ));
                holder.parent.setAlpha(1.0f);
            } else {
                // Days that are not done use the regular palette, or the calendar palette when the
                // list is disabled.
                holder.textView.setTextColor(isRvDisabled ? Colors.calendarRegularFont() : Colors.introDescription());
                holder.parent.setBackground(Theme.createRoundSelectorDrawable(
                        Colors.studyPlanCalendarTextColor(), isRvDisabled ? Colors.calendarRegularBackground() : Colors.studyPlanCalendarBackground(),
                        Colors.transparent(), radius, radius
                ));
            }
        }


        // A listener is attached only when the RecyclerView itself is clickable, so a recycled
        // holder keeps whatever listener it had from an earlier bind.
        if (recyclerView.isClickable()) {
            holder.parent.setOnClickListener(v -> {
                // The order of steps matters: the old chip is cleared and rebound before enable
                // selects the clicked position and loads its lessons.
                if (clickable) {
                    clickable = false;
                    AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

                    /** Set disable for the old Element */
                    disable(indexSelected);

                    int oldSelected = indexSelected;
                    indexSelected = position;
                    notifyItemChanged(oldSelected);

                    /** Set enable for the new Element */
                    enable(indexSelected);

                    // The go-to-today control is shown only when the new selection is not today.
                    if (fragment != null) {
                        if (indexSelected == todayStudyIndex) {
                            fragment.setGotoTodayVisibility(View.INVISIBLE);
                        } else {
                            fragment.setGotoTodayVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item is a rounded ConstraintLayout with a minimum scaled width of 230 and vertical
        // padding, and the Holder adds the label to it.
        ConstraintLayout parentLayout = new ConstraintLayout(parent.getContext());
        parentLayout.setLayoutParams(
                Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                        -1, -1, -1, -1, -1, 0, Theme.depricatedAf(24), -1)
        );
        parentLayout.setMinWidth(Theme.depricatedAf(230));
        parentLayout.setPadding(
                Dimen.depricatedM16, Theme.depricatedAf(20),
                Dimen.depricatedM16, Theme.depricatedAf(20)
        );

        return new Holder(parentLayout);
    }

    /**
     * Keeps the item container and its centered day label, which bind, enable and disable restyle.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ConstraintLayout parent;
        TextView textView;

        public Holder(ConstraintLayout itemView) {
            super(itemView);
            this.parent = itemView;
            parent.setClickable(true);

            /** Day label */
            textView = new TextView(itemView.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            textView.setTypeface(AppLoader.fontFamily500);
            parent.addView(textView, Param.consParam(
                    WRAP_CONTENT, WRAP_CONTENT,
                    0, 0, 0, 0,
                    Theme.depricatedAf(4), 0, Theme.depricatedAf(4), Theme.depricatedAf(4)
            ));
        }
    }

    public void resetListStudy() {
        studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
        // Rebuilds the lesson list only when the fragment and its list exist and StudyPlanBuilder
        // accepts the models that were read. It uses the current indexSelected, and the chips
        // themselves are not notified of the new data.
        if (fragment != null && fragment.studyList != null &&
                StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels))
            fragment.studyList.setAdapter(new ListStudyAdapter(fragment.baseActivity,
                    studyPlanModels[indexSelected].lessonList
            ));
    }
    /**
     * Only stores the flag; the new palette shows once items are rebound.
     */
    public void setRvDisabled(boolean disabled) {
        this.isRvDisabled = disabled;
    }
}
