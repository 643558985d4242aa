/*
 * Shows study-plan days as a strip of date cells, one of them selected and highlighted. The
 * selected day's date text goes to the fragment, and its lessonList goes to fragment.studyList as
 * a new ListStudyAdapter. The selection lives in indexSelected. A tap and gotoToday restyle the
 * visible holders directly through disable and enable. They also call notifyItemChanged for the
 * old cell, so if it is off screen it is drawn unselected when it comes back. A null fragment
 * limits updates to the cells, but gotoToday and restListStudy need a non-null one.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.fragment.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder>{

    //-----------------------------------------------< private variable >-------------------------------------------------***

    private StudyPlanModel[] studyPlanModels;
    private final StudyPlanFragment fragment;
    private final RecyclerView recyclerView;
    /**
     * Index of today's entry; if no entry is today, the first future entry; otherwise the last
     * entry.
     */
    private int todayStudyIndex;
    /**
     * The position currently highlighted; only one cell is styled as selected at a time.
     */
    private int indexSelected;

    //-----------------------------------------------< constructor >-------------------------------------------------***

    public CalendarAdapter(StudyPlanFragment fragment,StudyPlanModel[] studyPlanModels, RecyclerView recyclerView)
    {
        this.studyPlanModels=studyPlanModels;
        this.fragment=fragment;
        this.recyclerView=recyclerView;
        // Scans in order. An entry that is today stops the scan at its index. Otherwise the index
        // is recorded before the future check, so the first future entry also stops the scan
        // there, and if every entry is past, the last index remains. For past, past, future,
        // future the result is 2; for three past entries it is also 2. An empty array leaves both
        // indexes at 0.
        int i=0;
        while (i<studyPlanModels.length){
            StudyPlanModel studyPlanModel=studyPlanModels[i];
            if(studyPlanModel.thisTimeToday()) {
                todayStudyIndex=i;
                break;
            }
            todayStudyIndex=i;
            if(studyPlanModel.thisFuture()){
                break;
            }
            i++;
        }
        indexSelected=todayStudyIndex;
        recyclerView.scrollToPosition(indexSelected);
    }

    //-----------------------------------------------< override fun >-------------------------------------------------***

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout parentView=new ConstraintLayout(parent.getContext());
        parentView.setBackground(Theme.createBorderRoundDrawable(Colors.gray300, Colors.white,Dimen.s35));
        parentView.setLayoutParams(Param.consParam(Dimen.s200,Dimen.s200,-1,-1,-1,-1,-1,Dimen.s2,Dimen.s26,-1));
        return new Holder(parentView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final StudyPlanModel studyDayModel= studyPlanModels[position];
        // The bold today label appears only when this day really is today, because todayStudyIndex
        // alone may point at a future or last day. Otherwise the cell shows the day number in
        // Persian digits above the month.
        if(position==todayStudyIndex && studyDayModel.thisTimeToday())
            holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyDayModel.dayInMonth))+"<br><b>امروز</b>"));
        else
            holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyDayModel.dayInMonth))+
                    "<br><b>"+ studyDayModel.getMonthString()+"</b>"));
        // Binding the selected cell also pushes its date and lessons to the fragment, so every
        // rebind of it rebuilds the study list.
        if(indexSelected==position){
            holder.textView.setTextColor(Colors.white);
            holder.parent.setBackground(Theme.createRoundDrawable(Dimen.s35,Dimen.s35,Colors.yellowDark));
            if(fragment!=null) {
                fragment.setTextDate(studyDayModel);
                setAdapterListStudy(studyDayModel.lessonList);
            }
        }else {
            holder.textView.setTextColor(Colors.gray900);
            holder.parent.setBackground(Theme.createBorderRoundDrawable(Colors.gray300,Colors.white,Dimen.s35));
        }
        // A listener is attached only while the RecyclerView itself is clickable.
        if(recyclerView.isClickable())
            holder.parent.setOnClickListener(view -> onDateClick(position,view));
    }

    @Override
    public int getItemCount() {
        return studyPlanModels.length;
    }

    //-----------------------------------------------< local function >-------------------------------------------------***

    private void disable(int pos){
        // Restyles the cell at pos as unselected if its holder is on screen. Off-screen positions
        // are skipped and take their style from onBindViewHolder later.
        StudyPlanModel studyDayModel=studyPlanModels[pos];
        Holder holder=(Holder)recyclerView.findViewHolderForAdapterPosition(pos);
        if(holder!=null) {
            holder.textView.setTextColor(Colors.gray900);
            if(pos==todayStudyIndex && studyDayModel.thisTimeToday())
                holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyDayModel.dayInMonth))+"<br><b>امروز</b>"));
            else
                holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyDayModel.dayInMonth))+
                        "<br><b>"+ studyDayModel.getMonthString()+"</b>"));
            holder.parent.setBackground(Theme.createBorderRoundDrawable(Colors.gray300,Colors.white,Dimen.s35));
        }
    }

    private void enable(int pos)
    {
        StudyPlanModel studyPlanModel=studyPlanModels[pos];
        Holder holder=(Holder)recyclerView.findViewHolderForAdapterPosition(pos);
        if(holder!=null) {
        holder.textView.setTextColor(Colors.white);
        if(pos==todayStudyIndex && studyPlanModel.thisTimeToday())
            holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyPlanModel.dayInMonth))+"<br><b>امروز</b>"));
        else
            holder.textView.setText(Html.fromHtml(Utils.convertToPersianNumbers(String.valueOf(studyPlanModel.dayInMonth))+
                    "<br><b>"+ studyPlanModel.getMonthString()+"</b>"));
        holder.parent.setBackground(Theme.createRoundDrawable(Dimen.s35,Dimen.s35,Colors.yellowDark));
        }
        // The selection and the fragment's list are updated even when the holder was off screen.
        indexSelected=pos;
        if(fragment!=null) {
            setAdapterListStudy(studyPlanModel.lessonList);
            fragment.setTextDate(studyPlanModel);
        }
    }

    private void onDateClick(int pos,View view)
    {
        // The old cell is restyled first, then the index is moved before notifyItemChanged, so any
        // rebind of the old position already sees it as unselected.
        disable(indexSelected);
        int temp=indexSelected;
        indexSelected=pos;
        notifyItemChanged(temp);
        enable(indexSelected);
        // The go-to-today control is hidden only while today's cell is the one selected.
        if(fragment!=null) {
            if (indexSelected==todayStudyIndex)
                fragment.setGotoTodayVisibility(View.INVISIBLE);
            else
                fragment.setGotoTodayVisibility(View.VISIBLE);
        }
    }

    private void setAdapterListStudy(String lessonList)
    {
        fragment.studyList.setAdapter(new ListStudyAdapter(fragment.activity,lessonList));
    }

    //-----------------------------------------------< public function >-------------------------------------------------***

    public void gotoToday(){
        // The fragment is used here without a null check. The today cell is enabled 200 ms later,
        // after the scroll to it has had a chance to lay out its holder. If the holder still isn't
        // found, enable updates only the selection and the list.
        disable(indexSelected);
        int temp=indexSelected;
        indexSelected=todayStudyIndex;
        notifyItemChanged(temp);
        fragment.setGotoTodayVisibility(View.INVISIBLE);
        recyclerView.scrollToPosition(todayStudyIndex);
        AppLoader.handlerCompile.postDelayed(() -> enable(indexSelected),200);
    }

    public boolean isTodaySelected(){
        return todayStudyIndex ==indexSelected;
    }

    public int getTodayStudyIndex(){
        return todayStudyIndex;
    }

    public void restListStudy(){
        // Reloads the plan from AppLoader.sql and rebuilds the list for the current selection. The
        // new array must still have an entry at indexSelected, and the calendar cells are not
        // rebound here.
        studyPlanModels=AppLoader.sql.readStudyPlan();
        fragment.studyList.setAdapter(new ListStudyAdapter(fragment.activity,studyPlanModels[indexSelected].lessonList));
    }

    //-----------------------------------------------< inner class >-------------------------------------------------***

    public static class Holder extends RecyclerView.ViewHolder{

        public ConstraintLayout parent;
        public TextView textView;

        public Holder(ConstraintLayout itemView) {
            super(itemView);
            parent =itemView;
            parent.setClickable(true);
            // Centred text holding the day number and, in bold, the month or today label, set as
            // HTML when bound.
            textView =new TextView(itemView.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            textView.setTypeface(AppLoader.regularTypeface);
            parent.addView(textView,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,0,0,0,0,-1,-1,Dimen.s5,Dimen.s10));
        }
    }
}
