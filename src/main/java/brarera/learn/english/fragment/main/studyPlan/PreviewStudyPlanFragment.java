/*
 * Builds a summary screen for a newly created study plan: a green header, the plan's start and
 * target dates read through AppLoader.sql.readStudyPlan(), a faded calendar strip and day label, a
 * bordered notice box, and two actions. Every view is created in code and placed with
 * Param.consParam against sibling view ids. Because of that, a view must be added before any view
 * whose parameters refer to its id. onClick tells the two actions apart by view id: the button
 * opens VipFragment after setting that class's static fields, and the restart text resets a stored
 * value and pushes ParentQuestionFragment.
 */
package brarera.learn.english.fragment.main.studyPlan;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.TextBuilder;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.adapters.CalendarAdapter;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.studyPlan.question.ParentQuestionFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PreviewStudyPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both views are kept as fields so onClick can compare the clicked view's id with theirs. They
     * are only assigned inside onViewFragmentCreate.
     */
    private HamyarButton btnPay;
    private TextView txtRestartStudy;

    /** Horizontal, reversed layout manager with scrolling disabled. */
    public static class DisableLayoutManager extends LinearLayoutManager {
        public DisableLayoutManager(Context c) {
            super(c, RecyclerView.HORIZONTAL, true);
        }
        @Override public boolean canScrollHorizontally() {
            return false;
        }
    }

    @Override public void onClick(View v) {
        // Clicks are matched by id, 31 for the button and 14 for the restart text, so no other
        // view sent to this listener should reuse those ids.
        if(btnPay.getId() == v.getId()) {
            // The static DEFAULT and CALL_TO_ACTION are written before the new VipFragment is
            // created and pushed, so they are already in place for it.
            VipFragment.DEFAULT = AppLoader.defaultVipEnable;
            VipFragment.CALL_TO_ACTION = "StudyPlan";
            activity.pushFragment(new VipFragment(),null,R.anim.scale_open_transition,R.anim.scale_exit_transition);
        }
        else if(txtRestartStudy.getId() == v.getId()) {
            // Resets the long stored under this key to 0 before the question flow is pushed again
            // with only an exit animation.
            AppLoader.editor.putLong("time study plan created",0).apply();
            activity.pushFragment(new ParentQuestionFragment(),null,0,R.anim.translate_right_exit);
        }
    }

    @Override public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity,Colors.greenHeader,true);
        parent.setBackgroundColor(Colors.white);

        View header = new View(activity);
        header.setBackgroundResource(R.drawable.header_gradient_green);
        header.setId(40);
        // The ids 40, 20, 21, 11, 22, 23, 12, 41, 13, 30, 14 and 31 must stay unique within parent,
        // because sibling views are positioned relative to them by id.
        parent.addView(header,Param.consParam(0, Dimen.s240,0,0,0,-1));

        ImageView imgCreated = new ImageView(activity);
        imgCreated.setId(20);
        imgCreated.setImageResource(R.drawable.ic_created_study);
        parent.addView(imgCreated,Param.consParam(Dimen.s120,Dimen.s120,0,-1,0,
                header.getId(),-1,-1, Dimen.s50,-1));

        TextView txtYourProgram = new TextView(activity);
        txtYourProgram.setText(Html.fromHtml("<small>برنامه شما</small><br>"
                + "<b>با موفقیت ایجاد شد!</b>"));
        txtYourProgram.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtYourProgram.setTypeface(AppLoader.mediumTypeface);
        txtYourProgram.setTextColor(Colors.white);
        parent.addView(txtYourProgram,Param.consParam(-2,-2,imgCreated.getId(),-1,
                -imgCreated.getId(),imgCreated.getId(),-1,-1, Dimen.s45,-1));

        ImageView imgStart = new ImageView(activity);
        imgStart.setId(21);
        imgStart.setImageResource(R.drawable.ic_start_plan);
        parent.addView(imgStart,Param.consParam(Dimen.s100,-2,-header.getId(),-1,0,-1,
                Dimen.s41,-1, Dimen.s75,-1));

        // At least one entry is needed. Index 0 supplies the start date and the last index
        // supplies the target date, so with a single entry both labels show the same day.
        StudyPlanModel[] allPlan = AppLoader.sql.readStudyPlan();
        TextView txtStart = new TextView(activity);
        txtStart.setId(11);
        txtStart.setTextColor(Colors.gray500);
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtStart.setTypeface(AppLoader.regularTypeface);
        // Every number passes through Utils.convertToPersianNumbers. The caption and the date are
        // split by a line break, and the date is wrapped in bold black.
        txtStart.setText(Html.fromHtml("شروع برنامه ریزی<br>"
                + "<font color ='#000000'>"
                + "<b>"
                + Utils.convertToPersianNumbers(String.valueOf(allPlan[0].dayInMonth)) + " "
                + Utils.convertToPersianNumbers(String.valueOf(allPlan[0].getMonthString())) + " ماه "
                + Utils.convertToPersianNumbers(String.valueOf(allPlan[0].year))
                + "</b>"
                + "</font>"));
        parent.addView(txtStart,Param.consParam(-2,-2,imgStart.getId(),-1,-imgStart.getId(),imgStart.getId()));

        ImageView imgFinalPoint = new ImageView(activity);
        imgFinalPoint.setId(22);
        imgFinalPoint.setImageResource(R.drawable.background_way_point);
        // The waypoint image is anchored on imgStart's id and on the negated id of txtStart, so
        // both must be added before it.
        parent.addView(imgFinalPoint,Param.consParam(Dimen.s900,Dimen.s200,imgStart.getId(),0,-txtStart.getId(),-1, Dimen.s55, Dimen.s30,-1,-1));

        ImageView imgTarget = new ImageView(activity);
        imgTarget.setId(23);
        imgTarget.setImageResource(R.drawable.final_target);
        // The target icon hangs off the negated id of imgFinalPoint, which places it in the chain
        // that runs header, start, waypoint, target.
        parent.addView(imgTarget,Param.consParam(Dimen.s100, Dimen.s100,-imgFinalPoint.getId(),-1,0,-1,0,-1, Dimen.s75,-1));

        StudyPlanModel finalPlan = allPlan[allPlan.length - 1];
        TextView txtTarget = new TextView(activity);
        txtTarget.setId(12);
        txtTarget.setTextColor(Colors.gray500);
        txtTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtTarget.setTypeface(AppLoader.regularTypeface);
        txtTarget.setText(Html.fromHtml("رسیدن به هدف نهایی<br>"
                + "<font color ='#000000'>"
                + "<b>"
                + Utils.convertToPersianNumbers(String.valueOf(finalPlan.dayInMonth)) + " "
                + Utils.convertToPersianNumbers(String.valueOf(finalPlan.getMonthString())) + " ماه "
                + Utils.convertToPersianNumbers(String.valueOf(finalPlan.year))
                + "</b>"
                + "</font>"));
        parent.addView(txtTarget,Param.consParam(-2,-2,imgTarget.getId(),-1,-imgTarget.getId(),
                imgTarget.getId(),Dimen.s10,-1, Dimen.s20,-1));

        RecyclerView rv = new RecyclerView(activity);
        rv.setId(41);
        // The strip is faded to 0.3 alpha and uses DisableLayoutManager, so it is drawn right to
        // left and cannot be dragged sideways.
        rv.suppressLayout(false);
        rv.setAlpha(0.3f);
        rv.setLayoutManager(new DisableLayoutManager(activity));
        rv.setClickable(false);
        // The adapter receives its own readStudyPlan() result, separate from allPlan, together
        // with the RecyclerView itself. Its first argument is null.
        rv.setAdapter(new CalendarAdapter(null,AppLoader.sql.readStudyPlan(),rv));
        parent.addView(rv,Param.consParam(-1,-2,-txtTarget.getId(),-1,-1,-1,
                Dimen.s45,0, Dimen.s75 - Dimen.s26,0));

        TextView txtToday = new TextView(activity);
        txtToday.setId(13);
        // Faded to the same 0.3 alpha as the calendar strip it sits under.
        txtToday.setAlpha(0.3f);
        txtToday.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s65);
        txtToday.setTextColor(Colors.gray800);
        txtToday.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtToday,Param.consParam(-2,-2,-rv.getId(),-1,0,-1, Dimen.s26,0, Dimen.s75,0));
        // The two branches differ in what is bold. When the first plan day is today, the bold part
        // is a fixed phrase and the whole date sits in the small part. Otherwise the day and month
        // join the bold phrase and only the year is small.
        if(allPlan[0].thisTimeToday()) {
            txtToday.setText(Html.fromHtml(TextBuilder.create("<b><font color ='#000000'>برنامه امروز </font></b><small>")
                    .append(Utils.convertToPersianNumbers(String.valueOf(allPlan[0].dayInMonth))).append(" ")
                    .append(allPlan[0].getMonthString()).append(" ")
                    .append(Utils.convertToPersianNumbers(String.valueOf(allPlan[0].year))).append("</small>").toString()));
        } else {
            txtToday.setText(Html.fromHtml(TextBuilder.create("<b><font color ='#000000'>برنامه ")
                    .append(Utils.convertToPersianNumbers(String.valueOf(allPlan[0].dayInMonth))).append(" ")
                    .append(allPlan[0].getMonthString()).append(" </font></b><small>")
                    .append(Utils.convertToPersianNumbers(String.valueOf(allPlan[0].year))).append("</small>").toString()));
        }

        FrameLayout layoutErrorUser = new FrameLayout(activity);
        layoutErrorUser.setBackground(Theme.createBorderRoundDrawable(Colors.red200,Colors.redAlpha, Dimen.radius));
        layoutErrorUser.setId(30);
        // The notice box is anchored on the negated id of txtToday. Its id 30 is later used to
        // place btnPay.
        parent.addView(layoutErrorUser,Param.consParam(0,Dimen.s200,-txtToday.getId(),0,0,-1, Dimen.s35, Dimen.s75, Dimen.s75,-1));

        ImageView imgErrorUser = new ImageView(activity);
        imgErrorUser.setImageResource(R.drawable.ic_error_convert_vip);
        // Both children are vertically centred and right-aligned. The text's right margin of
        // Dimen.s155, against the icon's Dimen.s110 width and Dimen.s30 margin, sets the gap
        // between them.
        layoutErrorUser.addView(imgErrorUser,Param.frameParam(Dimen.s110,Dimen.s110,Gravity.CENTER_VERTICAL
                | Gravity.RIGHT, 0, 0, Dimen.s30, 0));

        TextView txtErrorUser = new TextView(activity);
        txtErrorUser.setText(Html.fromHtml("برای دسترسی به بخش برنامه\u200cریزی<br>"
                + "<big><font color='#000000'><b>نیاز به اشتراک ویژه دارید</b></font></big>"));
        txtErrorUser.setTextColor(Colors.gray500);
        txtErrorUser.setTypeface(AppLoader.regularTypeface);
        txtErrorUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        layoutErrorUser.addView(txtErrorUser,Param.frameParam(-2,-2,Gravity.CENTER_VERTICAL
                | Gravity.RIGHT, 0, 0, Dimen.s155, 0));

        txtRestartStudy = new TextView(activity);
        txtRestartStudy.setId(14);
        txtRestartStudy.setOnClickListener(this);
        txtRestartStudy.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtRestartStudy.setTextColor(Colors.gray500);
        txtRestartStudy.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
        txtRestartStudy.setPadding(Dimen.s10,Dimen.s10,Dimen.s10,Dimen.s10);
        txtRestartStudy.setText("برنامه\u200cریزی مجدد");
        txtRestartStudy.setTypeface(AppLoader.mediumTypeface);
        // Only the fourth and fifth anchors are given here, plus a bottom margin of Dimen.s45. Its
        // id 14 is referred to by btnPay, so it must be added first.
        parent.addView(txtRestartStudy,Param.consParam(-2,-2,-1,0,0,0,-1,-1,-1, Dimen.s45));

        // The button receives this fragment both in its constructor and through
        // setOnClickListener. onClick still recognises it only by id 31.
        btnPay = new HamyarButton(activity,this, Dimen.s65, Dimen.s30, Colors.greenDark,false);
        btnPay.setUpImage(Dimen.s45, Dimen.s65,Colors.white);
        btnPay.setText("مشاهده اشتراک ها", Dimen.s45,Colors.white,AppLoader.mediumTypeface,false);
        btnPay.setId(31);
        btnPay.setOnClickListener(this);
        // The button is placed between the notice box (id 30) and the restart text (id 14) through
        // their ids, with the 0.85f value passed last.
        parent.addView(btnPay,Param.consParam(0,Dimen.s160,-layoutErrorUser.getId(),
                layoutErrorUser.getId(),layoutErrorUser.getId(),-txtRestartStudy.getId(),
                0.85f,-1));

        return parent;
    }
}
