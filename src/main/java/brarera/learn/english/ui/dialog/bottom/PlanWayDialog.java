/*
 * Builds the study-plan bottom sheet as a vertical timeline: plan start, today and plan end, with
 * a day count on each of the two line segments between them. Every view is created in
 * setContentView after the base call and added to the view passed in. Plan dates come from
 * AppLoader.sql.readStudyPlan, with the first entry as the start and the last as the end. Today's
 * date is read from PersianDate or GregorianDate, depending on
 * FeatureManager.isPersianCalendarEnabled. Views that others hang from get fixed ids 20 to 24, and
 * each later view points at an earlier one through getId.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class PlanWayDialog extends BottomSheetDialog {

    /**
     * Context for every view created in setContentView and for the navigation bar theming at the
     * end.
     */
    private final BaseActivity activity;

    public PlanWayDialog(@NonNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The cast requires the view passed in to be a ConstraintLayout; any other type throws
        // ClassCastException before anything is added.
        ConstraintLayout parent = (ConstraintLayout) view;
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white()));

        View separator = new View(activity);
        separator.setBackground(Theme.createRoundDrawable(Dimen.s200, Dimen.s200, Colors.gray200()));
        // Handle bar at the top of the sheet; it gets no id because nothing is constrained to it.
        parent.addView(separator, Param.consParam(Dimen.s240, Dimen.s15, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

        ImageView imgStart = new ImageView(activity);
        // The id has to be set before txtStart and imgWay read it through getId as their anchor.
        imgStart.setId(20);
        imgStart.setImageResource(R.drawable.ic_start_plan);
        parent.addView(imgStart, Param.consParam(Dimen.s100, Dimen.s100, 0, -1, 0, -1, Dimen.s200, -1, Dimen.s50, -1));

        // The plan must hold at least one entry: index 0 gives the start date here and the last
        // index gives the end date further down, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        StudyPlanModel[] studyPlanModelS = AppLoader.sql.readStudyPlan();
        TextView txtStart = new TextView(activity);
        txtStart.setTextColor(Colors.gray500());
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtStart.setTypeface(AppLoader.regularTypeface);

        String text;
        // In Persian mode the whole assembled string, markup included, goes through
        // convertToPersianNumbers so the day and year show in Persian digits; the other branch
        // keeps ASCII digits and only trims.
        if (FeatureManager.isPersianCalendarEnabled()) {
            text = Utils.convertToPersianNumbers(Texts.startPlan() + "<br>" + "<font color ='#000000'><b>" +
                    studyPlanModelS[0].dayInMonth + " " + studyPlanModelS[0].getMonthString() + " " + studyPlanModelS[0].year);
        } else {
            text = (Texts.startPlan() + "<br>" + "<font color ='#000000'><b>" +
                    studyPlanModelS[0].dayInMonth + " " + studyPlanModelS[0].getMonthString() + " " + studyPlanModelS[0].year).trim();
        }

        txtStart.setText(Html.fromHtml(text + "</b></font>"));
        parent.addView(txtStart, Param.consParam(-2, -2, imgStart.getId(), -1, -imgStart.getId(), imgStart.getId(), -1, -1, Dimen.s20, -1));

        // days passed between today and the first day of the plan
        int[] start = FeatureManager.isPersianCalendarEnabled() ? new int[]{PersianDate.year, PersianDate.month, PersianDate.day} : new int[]{GregorianDate.year, GregorianDate.month, GregorianDate.day};
        // end holds the plan start in the same year, month, day order as start, which holds today;
        // the flag that picks today's date source also picks the day calculator.
        int[] end = {studyPlanModelS[0].year, studyPlanModelS[0].month, studyPlanModelS[0].dayInMonth};
        int passDay = FeatureManager.isPersianCalendarEnabled() ? PersianDate.calculateDaysBetween(start, end) : GregorianDate.calculateDaysBetween(start, end);

        ImageView imgWay = new ImageView(activity);
        imgWay.setId(21);
        imgWay.setImageResource(R.drawable.image_way);
        // First path segment, drawn below imgStart with no color filter; txtPassDays is laid over
        // it.
        parent.addView(imgWay, Param.consParam(0, -1, imgStart.getId(), 0, -imgStart.getId(), -1, -1, Dimen.s60, Dimen.s260, -1));

        TextView txtPassDays = new TextView(activity);
        txtPassDays.setText(Html.fromHtml(HamyarText.getPassedDays(passDay)));
        txtPassDays.setTextColor(Colors.gray800);
        txtPassDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtPassDays.setBackground(Theme.createBorderRoundDrawable( Colors.gray200(), Colors.noColor, Dimen.s30));
        txtPassDays.setTypeface(AppLoader.regularTypeface);
        txtPassDays.setGravity(Gravity.CENTER);
        parent.addView(txtPassDays, Param.consParam(Dimen.s285, Dimen.s90, imgWay.getId(), imgWay.getId(), imgWay.getId(), imgWay.getId(), 0.5f, 0.15f));

        ImageView imgNow = new ImageView(activity);
        imgNow.setId(22);
        imgNow.setImageResource(R.drawable.ic_now_time);
        parent.addView(imgNow, Param.consParam(Dimen.s100, Dimen.s100, -imgWay.getId(), -1, 0, -1, Dimen.s20, -1, Dimen.s50, -1));

        TextView txtNow = new TextView(activity);
        txtNow.setTextColor(Colors.gray500());
        txtNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtNow.setTypeface(AppLoader.regularTypeface);
        // In Persian mode only the day and year are converted to Persian digits; the month name
        // comes from the calendar class.
        String day = FeatureManager.isPersianCalendarEnabled() ? Utils.convertToPersianNumbers(String.valueOf(PersianDate.day)) : String.valueOf(GregorianDate.day);
        txtNow.setText(Html.fromHtml(HamyarText.yourCurrentLocation() + "<br>" + "<font color ='#000000'><b>" +
                day + " " + (FeatureManager.isPersianCalendarEnabled() ? PersianDate.monthName() : GregorianDate.monthName()) + " " +
                (FeatureManager.isPersianCalendarEnabled() ? Utils.convertToPersianNumbers(String.valueOf(PersianDate.year)) : GregorianDate.year) + "</b></font>"));
        parent.addView(txtNow, Param.consParam(-2, -2, imgNow.getId(), -1, -imgNow.getId(), imgNow.getId(), -1, -1, Dimen.s20, -1));

        ImageView imgWay1 = new ImageView(activity);
        imgWay1.setId(23);
        // The second segment turns greenDark once progressStudy is 100 or more, so 100 gives green
        // and 99 gives gray500; the first segment is never tinted.
        imgWay1.setColorFilter(AppLoader.sql.progressStudy() >= 100 ? Colors.greenDark() : Colors.gray500());
        imgWay1.setImageResource(R.drawable.image_way);
        parent.addView(imgWay1, Param.consParam(0, -1, imgNow.getId(), 0, -imgNow.getId(), -1, -1, Dimen.s60, Dimen.s260, -1));

        // The last plan entry supplies the final day of the plan.
        StudyPlanModel model = studyPlanModelS[studyPlanModelS.length - 1];

        int[] finish = {model.year, model.month, model.dayInMonth};
        // The arguments are in the reverse order to passDay, plan end first and today second, and
        // start still holds today's date from above.
        int remain = FeatureManager.isPersianCalendarEnabled() ? PersianDate.calculateDaysBetween(finish, start) : GregorianDate.calculateDaysBetween(finish, start);

        TextView txtRemained = new TextView(activity);
        txtRemained.setText(Html.fromHtml(HamyarText.getRemainedDay(remain)));
        txtRemained.setTextColor(Colors.gray800);
        txtRemained.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtRemained.setBackground(Theme.createBorderRoundDrawable( Colors.gray200(), Colors.noColor, Dimen.s30));
        txtRemained.setTypeface(AppLoader.regularTypeface);
        txtRemained.setGravity(Gravity.CENTER);
        parent.addView(txtRemained, Param.consParam(Dimen.s285, Dimen.s90, imgWay1.getId(), imgWay1.getId(), imgWay1.getId(), imgWay1.getId(), 0.5f, 0.15f));

        ImageView imgFinal = new ImageView(activity);
        imgFinal.setId(24);
        imgFinal.setImageResource(R.drawable.final_target);
        parent.addView(imgFinal, Param.consParam(Dimen.s100, Dimen.s100, -imgWay1.getId(), -1, 0, 0, 0, -1, Dimen.s50, Dimen.s75));

        TextView txtFinish = new TextView(activity);
        txtFinish.setTextColor(Colors.gray500());
        txtFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtFinish.setTypeface(AppLoader.regularTypeface);

        txtFinish.setText(Html.fromHtml(HamyarText.endPlan() + "<br>" + "<font color ='#000000'><b>" +
                (FeatureManager.isPersianCalendarEnabled() ? Utils.convertToPersianNumbers(String.valueOf(model.dayInMonth)) : model.dayInMonth) + " " + model.getMonthString() + " " +
                (FeatureManager.isPersianCalendarEnabled() ? Utils.convertToPersianNumbers(String.valueOf(model.year)) : model.year) + "</b></font>"));
        parent.addView(txtFinish, Param.consParam(-2, -2, imgFinal.getId(), -1, -imgFinal.getId(), imgFinal.getId(), -1, -1, Dimen.s20, -1));

        // Runs last, once the content is in place, and themes the navigation bar of this dialog's
        // window.
        Theme.setThemeNavigationBar(activity, getWindow());
    }
}
