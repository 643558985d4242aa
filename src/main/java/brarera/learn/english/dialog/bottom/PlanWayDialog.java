/*
 * Builds a read-only bottom-sheet timeline of the user's study plan from the plan rows read from
 * the local database. The first row gives the start date, and the last row gives the final target.
 * Between the start date, the current Persian date and the target, two road images carry badges
 * showing days elapsed and days remaining. The second road is tinted by overall study progress.
 * All views are created in setContentView, and the click handler does nothing.
 */
package brarera.learn.english.dialog.bottom;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import util.TextBuilder;
import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PlanWayDialog extends BottomSheetDialog implements android.view.View.OnClickListener {
    private final BaseActivity activity;
    /**
     * Keeps the activity for creating views and theming the navigation bar.
     */
    public PlanWayDialog(@NonNull BaseActivity context) {
        super(context);
        activity = context;
    }


    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // The content view must be a ConstraintLayout. Each call adds a new full set of views to
        // it.
        ConstraintLayout parent = (ConstraintLayout) view;
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50,0,Colors.white));
        View pin = new View(activity);
        pin.setBackground(Theme.createRoundDrawable(Dimen.s200,Dimen.s200,Colors.gray200));
        parent.addView(pin,Param.consParam(Dimen.s240,Dimen.s15,0,0,0,-1,Dimen.s41,-1,-1,-1));
        ImageView imgFirst = new ImageView(activity);
        // The fixed IDs let the views after this one be constrained against each image.
        imgFirst.setId(6737856);
        imgFirst.setImageResource(R.drawable.ic_start_plan);
        parent.addView(imgFirst,Param.consParam(Dimen.s100,Dimen.s100,0,-1,0,-1,Dimen.s200,-1,Dimen.s75,-1));
        // Requires at least one plan row, otherwise model[0] throws. The first row is treated as
        // the plan start.
        StudyPlanModel[] model = AppLoader.sql.readStudyPlan();
        TextView txtFirst = new TextView(activity);
        txtFirst.setTextColor(Colors.gray500);
        txtFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX , Dimen.s41);
        txtFirst.setTypeface(AppLoader.regularTypeface);
        // fromHtml renders the label, then a line break and the start date in bold black, with its
        // numbers converted to Persian digits.
        txtFirst.setText(Html.fromHtml("شروع برنامه ریزی" + "<br><font color ='#000000'><b>"+
                Utils.convertToPersianNumbers(String.valueOf(model[0].dayInMonth))+" "+model[0].getMonthString()+" "+"ماه "+Utils.convertToPersianNumbers(String.valueOf(model[0].year))+"</b></font>"));
        parent.addView(txtFirst,Param.consParam(-2,-2,imgFirst.getId(),-1,-imgFirst.getId(),imgFirst.getId(),-1,-1,Dimen.s20,-1));
        //Date First: days since the plan start, approximated with 365-day years and 30-day months
        int daysPass = (PersianDate.year - model[0].year)*365;
        // For example, with a start of year 1400, month 11, day 25 and today 1401/1/5: 365 + (1 −
        // 11)·30 + (5 − 25) = 365 − 300 − 20 = 45 days.
        daysPass = (PersianDate.month - model[0].month)*30 + daysPass;
        daysPass = (PersianDate.day - model[0].dayInMonth) + daysPass;

            // A start date in the future would give a negative count, so it is shown as 0.
            daysPass = Math.max(daysPass , 0);
        ImageView imgWay = new ImageView(activity);
        imgWay.setId(527641);
        imgWay.setImageResource(R.drawable.image_way);
        parent.addView(imgWay,Param.consParam(0,-1,imgFirst.getId(),0,-imgFirst.getId(),-1, Dimen.s26,Dimen.s170,Dimen.s100,-1));
        TextView txtWay = new TextView(activity);
        txtWay.setText(Html.fromHtml(TextBuilder.begin("<b>").append(Utils.convertToPricePersianNumbers(
                String.valueOf(daysPass))).append("</b> روز گذشته")
                .toString()));
        txtWay.setTextColor(Colors.gray800);
        txtWay.setTextSize(TypedValue.COMPLEX_UNIT_PX ,Dimen.s35);
        txtWay.setBackground(Theme.createBorderRoundDrawable(Colors.gray200,Colors.noColor, Dimen.s30));
        txtWay.setTypeface(AppLoader.regularTypeface);
        txtWay.setGravity(Gravity.CENTER);
        // The badge is constrained on all four sides to imgWay, which places it over the road
        // image.
        parent.addView(txtWay,Param.consParam(Dimen.s285,Dimen.s90,imgWay.getId(),imgWay.getId(),imgWay.getId(),imgWay.getId(),.5f,.15f));
        //Main Time
        ImageView imgMain = new ImageView(activity);
        imgMain.setId(791358);
        imgMain.setImageResource(R.drawable.ic_now_time);
        parent.addView(imgMain,Param.consParam(Dimen.s100,Dimen.s100,-imgWay.getId(),-1,0,-1,Dimen.s20,-1,Dimen.s75,-1));
        TextView txtMain = new TextView(activity);
        txtMain.setTextColor(Colors.gray500);
        txtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtMain.setTypeface(AppLoader.regularTypeface);
        txtMain.setText(Html.fromHtml("موقعیت فعلی شما"+"<br><font color ='#000000'><b>"+
                Utils.convertToPersianNumbers(String.valueOf(PersianDate.day))+" "+PersianDate.monthName()+" ماه "+Utils.convertToPersianNumbers(String.valueOf(PersianDate.year))+"</b></font>"));
        parent.addView(txtMain,Param.consParam(-2,-2,imgMain.getId(),-1,-imgMain.getId(),imgMain.getId(),-1,-1,Dimen.s20,-1));
        //Way Study
        ImageView imgEnd = new ImageView(activity);
        imgEnd.setId(9358);
        // The second road is tinted green once study progress reaches 100 or more, and gray
        // otherwise.
        if (AppLoader.sql.progressStudy() >= 100){
            imgEnd.setColorFilter(Colors.greenDark);
        }else imgEnd.setColorFilter(Colors.gray500);
        imgEnd.setImageResource(R.drawable.image_way);
        parent.addView(imgEnd,Param.consParam(0,-1,imgMain.getId(),0,-imgMain.getId(),-1,Dimen.s55,Dimen.s170,Dimen.s100,-1));
        //End Time Text
        StudyPlanModel studyPlanModel = model[model.length-1];
        // Uses the same 365/30 approximation with the subtraction reversed, giving target minus
        // today. Target 1401/3/10 and today 1401/1/5 give 0 + 2·30 + 5 = 65 days remaining.
        daysPass = (studyPlanModel.year - PersianDate.year)*365;
        daysPass = (studyPlanModel.month - PersianDate.month)*30 + daysPass;
        daysPass = (studyPlanModel.dayInMonth - PersianDate.day) + daysPass;
        TextView txtWayEnd = new TextView(activity);
        txtWayEnd.setText(Html.fromHtml(TextBuilder.begin("<b>").append(Utils.convertToPricePersianNumbers(
                String.valueOf(daysPass))).append("</b> روز مانده")
                .toString()));
        txtWayEnd.setTextColor(Colors.gray800);
        txtWayEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX ,Dimen.s35);
        txtWayEnd.setBackground(Theme.createBorderRoundDrawable(Colors.gray200,Colors.noColor, Dimen.s30));
        txtWayEnd.setTypeface(AppLoader.regularTypeface);
        txtWayEnd.setGravity(Gravity.CENTER);
        parent.addView(txtWayEnd,Param.consParam(Dimen.s285,Dimen.s90,imgEnd.getId(),imgEnd.getId(),imgEnd.getId(),imgEnd.getId(),.5f,.15f));

        //Last Time
        ImageView imgLastTarget = new ImageView(activity);
        imgLastTarget.setId(3147);
        imgLastTarget.setImageResource(R.drawable.final_target);
        // This is the last view in the chain, placed below the second road and constrained to the
        // parent's bottom.
        parent.addView(imgLastTarget,Param.consParam(Dimen.s100,Dimen.s100,-imgEnd.getId(),-1,0,0,0,-1,Dimen.s75,Dimen.s75));
        TextView txtLastTarget = new TextView(activity);
        txtLastTarget.setTextColor(Colors.gray500);
        txtLastTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtLastTarget.setTypeface(AppLoader.regularTypeface);
        txtLastTarget.setText(Html.fromHtml("هدف نهایی شما"+"<br><font color ='#000000'><b>"+
                Utils.convertToPersianNumbers(String.valueOf(studyPlanModel.dayInMonth))+" "+studyPlanModel.getMonthString()+" ماه "+Utils.convertToPersianNumbers(String.valueOf(studyPlanModel.year))+"</b></font>"));
        parent.addView(txtLastTarget,Param.consParam(-2,-2,imgLastTarget.getId(),-1,-imgLastTarget.getId(),imgLastTarget.getId(),-1,-1,Dimen.s20,-1));
        // Themes the navigation bar after the content has been built.
        Theme.setThemNavigationBar(activity , getWindow());

    }

    @Override
    public void onClick(View v) {

    }
}
