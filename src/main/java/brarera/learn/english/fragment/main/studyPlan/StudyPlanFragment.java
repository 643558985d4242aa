/*
 * Shows the study plan dashboard inside a vertically scrolling container: a header with a settings
 * button, a progress card, a status card, a road-map row, a horizontal day calendar, the selected
 * day's date and a study list. Progress and status are read from AppLoader.sql and LunchInfoModel
 * at creation. They are read again in onHideChange when the fragment stops being hidden, which
 * also asks the calendar adapter to reset its list. The calendar's scroll listener and the today
 * button share txtToday and calendarAdapter: scrolling far from today reveals the button, and
 * clicking it calls gotoToday. setTextDate formats a StudyPlanModel's date into txtDate.
 */
package brarera.learn.english.fragment.main.studyPlan;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import util.TextBuilder;
import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.adapters.CalendarAdapter;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.dialog.bottom.PlanWayDialog;
import brarera.learn.english.dialog.bottom.StudySettingDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.LunchInfoModel;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class StudyPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * progressBar, txtProgress, txtStatus and imgStatus are kept as fields because onHideChange
     * rewrites them after creation.
     */
    private ProgressBar progressBar;
    private TextView txtProgress, txtStatus;
    private ImageView imgStatus;
    private ImageView imgSetting;
    /**
     * Built with this fragment, the study plan rows and the calendar RecyclerView. The scroll
     * listeners and the today button query it for today's index, the current selection and
     * gotoToday.
     */
    public CalendarAdapter calendarAdapter;
    public RecyclerView studyList;
    private TextView txtDate, txtToday;
    private FrameLayout parentPlan;

    /**
     * Both dialogs are created lazily on their first click and reused afterwards; null means that
     * dialog has not been opened yet.
     */
    private StudySettingDialog studySettingDialog;
    private PlanWayDialog planWayDialog;

    @Override
    public ViewGroup onViewFragmentCreate() {
        /// send firebase action
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.a("studyPlan", null);

        int sBase560 = Dimen.s560;
        int sBase100 = Dimen.s100;
        int sBase45 = Dimen.s45;
        int sBase50 = Dimen.s50;
        int sBase41 = Dimen.s41;
        int sBase15 = Dimen.s15;
        int sBase200 = Dimen.s200;
        int sBase300 = Dimen.s300;
        int sBase35 = Dimen.s35;
        int sBase180B = Dimen.s180;

        // Returning 0 for the top strength leaves only the bottom edge faded, even though vertical
        // fading edges are enabled below.
        NestedScrollView s = new NestedScrollView(activity) {
            @Override
            public float getTopFadingEdgeStrength() {
                return 0;
            }
        };

        // The inherited parent becomes the scroll view's single child, and this method returns s,
        // not parent, as the fragment's root.
        s.addView(parent);
        s.setVerticalFadingEdgeEnabled(true);
        // The fade length is a raw 150 pixels rather than a Dimen value, so it does not scale with
        // the other sizes.
        s.setFadingEdgeLength(150);
        s.setBackgroundColor(Colors.white);
        parent.setBackgroundColor(Colors.white);

        /// header
        ImageView header = new ImageView(activity);
        header.setImageResource(R.drawable.header_study_plan);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(header, Param.consParam(0, sBase560, 0, 0, 0, -1));


        /// btn setting
        imgSetting = new ImageView(activity);
        // Ids are hard-coded. Sibling views pass each other's getId() to Param.consParam, and
        // onClick compares against the imgSetting, parentPlan and txtToday ids, so those three
        // must stay distinct. imgStatus reuses 20 and headProgress reuses 10, but each of them
        // sits inside a different container.
        imgSetting.setId(20);
        imgSetting.setOnClickListener(this);
        imgSetting.setImageResource(R.drawable.ic_setting);
        imgSetting.setPadding(sBase15, sBase15, sBase15, sBase15);
        int sBase100C= Dimen.s100;
        int sBase41C = Dimen.s41;
        parent.addView(imgSetting, Param.consParam(sBase100C, sBase100C, 0, 0, -1, -1, sBase41C, sBase41C, -1, -1));


        /// txtTitle
        TextView txt = new TextView(activity);
        txt.setId(10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase45);
        txt.setTextColor(Colors.white);
        txt.setTypeface(AppLoader.mediumTypeface);
        txt.setText("برنامه یادگیری شما");
        parent.addView(txt, Param.consParam(-2, -2, imgSetting.getId(), -1, 0, imgSetting.getId(), -1, -1, sBase41, -1));


        /// parent-progress
        ConstraintLayout parentProgress = new ConstraintLayout(activity);
        parentProgress.setId(30);
        parentProgress.setBackground(Theme.createRoundDrawable(sBase50, 0, Colors.white));
        parent.addView(parentProgress, Param.consParam(0, sBase200, -imgSetting.getId(), imgSetting.getId(), txt.getId(), -1, sBase45, -1, -1, -1));


        /// head progress
        TextView headProgress = new TextView(activity);
        headProgress.setId(10);
        headProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase41);
        headProgress.setTextColor(Colors.black);
        headProgress.setTypeface(AppLoader.regularTypeface);
        headProgress.setText("روند پیشرفت");
        parentProgress.addView(headProgress, Param.consParam(-2, -2, 0, -1, 0, -1, sBase41, -1, sBase50, -1));


        // planCourse is used only to choose the status image and text; progressStudy feeds both
        // the counter text and the bar.
        int planCourse = AppLoader.sql.getMostProgress();
        int progressStudy = AppLoader.sql.progressStudy();
        /// txt progress course
        txtProgress = new TextView(activity);
        txtProgress.setId(11);
        txtProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase45);
        txtProgress.setTextColor(Colors.gray500);
        txtProgress.setTypeface(AppLoader.regularTypeface);

        String txtPlus = "<font color ='#000000'>";
        // For a progressStudy of 37, this builds the black font tag, the converted 37, then
        // </font>/۱۰۰. The number shows in black, and the /۱۰۰ suffix keeps the gray500 text
        // colour.
        txtPlus = TextBuilder.create(txtPlus).append(Utils.convertToPersianNumbers(String.valueOf(progressStudy)))
                .append("</font>/۱۰۰").toString();
        txtProgress.setText(Html.fromHtml(txtPlus));
        parentProgress.addView(txtProgress, Param.consParam(-2, -2, headProgress.getId(), 0, -1, headProgress.getId(), -1, sBase50, -1, -1));


        /// progressBar
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 with secondary progress pinned at 100 paints the whole track gray100 under
        // the yellowDark primary. progressStudy is therefore read as a 0 to 100 value, and
        // ProgressBar clamps anything outside that range.
        progressBar.setMax(100);
        progressBar.setSecondaryProgress(100);
        progressBar.setProgress(progressStudy);
        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(Colors.gray100));
        progressBar.setProgressTintList(ColorStateList.valueOf(Colors.yellowDark));
        int sBase10 = Dimen.s10;
        parentProgress.addView(progressBar, Param.consParam(0, sBase45, -txtProgress.getId(), txtProgress.getId(), headProgress.getId(), -1, sBase10, -1, -1, -1));


        /// parent-status
        ConstraintLayout parentStatus = new ConstraintLayout(activity);
        parentStatus.setId(31);
        parentStatus.setBackground(Theme.createRoundDrawable(0, sBase50, Colors.greenDark));
        parent.addView(parentStatus, Param.consParam(0, sBase300, -parentProgress.getId(), parentProgress.getId(), parentProgress.getId(), -1, 0, -1, -1, -1));


        // The returned array must hold at least two entries: index 0 is the image source handed to
        // ImageLoader, and index 1 is the HTML status text.
        String[] statusStudyPlanInfo = LunchInfoModel.getStatusStudyPlanInfo(planCourse, progressStudy);

        /// imgStatus
        imgStatus = new ImageView(activity);
        imgStatus.setId(20);
        ImageLoader.getInstance(activity).load(statusStudyPlanInfo[0], imgStatus, 3, false);
        int sBase120C=Dimen.s120;
        int sBase65C = Dimen.s65;
        parentStatus.addView(imgStatus, Param.consParam(sBase120C, sBase120C, 0, -1, 0, 0, -1, -1, sBase65C, -1));

        /// txtStatus
        txtStatus = new TextView(activity);
        txtStatus.setTypeface(AppLoader.regularTypeface);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase41);
        txtStatus.setText(Html.fromHtml(statusStudyPlanInfo[1]));
        txtStatus.setTextColor(Colors.white);
        parentStatus.addView(txtStatus, Param.consParam(-2, -2, imgStatus.getId(), -1, -imgStatus.getId(), imgStatus.getId(), -1, -1, sBase41, -1));



        /// parent planTitle
        parentPlan = new FrameLayout(activity);
        parentPlan.setId(32);
        parentPlan.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray100, Dimen.radius, Dimen.radius));
        // The whole row is clickable, so a tap anywhere on it, not only on the arrow, opens
        // PlanWayDialog through onClick.
        parentPlan.setOnClickListener(this);
        int sBase180S = Dimen.s180;
        parent.addView(parentPlan, Param.consParam(0, sBase180S, -parentStatus.getId(), parentStatus.getId(), parentStatus.getId(), -1, sBase45, -1, -1, -1));

        /// imgPlan
        ImageView imgPlan = new ImageView(activity);
        imgPlan.setImageResource(R.drawable.ic_plan);
        parentPlan.addView(imgPlan, Param.frameParam(sBase100, sBase100, Gravity.CENTER | Gravity.RIGHT, 0, 0, sBase45, 0));


        /// imgPlanArrow
        ImageView imgArrow = new ImageView(activity);
        imgArrow.setColorFilter(Colors.gray400);
        imgArrow.setImageResource(R.drawable.ic_arrow);
        imgArrow.setRotation(180);
        parentPlan.addView(imgArrow, Param.frameParam(sBase35, sBase35, Gravity.CENTER | Gravity.LEFT, 0, sBase35, 0, 0));


        /// txtTitlePlan

        TextView txtPlan = new TextView(activity);
        txtPlan.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase45);
        txtPlan.setTextColor(Colors.black);
        txtPlan.setTypeface(AppLoader.mediumTypeface);
        txtPlan.setText("نقشه راه");
        parentPlan.addView(txtPlan, Param.frameParam(-2, -2, Gravity.CENTER | Gravity.RIGHT, 0, 0, sBase180B, 0));


        /// txtGotoToday
        txtToday = new TextView(activity);
        txtToday.setId(12);
        txtToday.setOnClickListener(this);
        txtToday.setBackground(Theme.createRoundDrawable(sBase15, sBase15, Colors.redAlpha));
        txtToday.setTextColor(Colors.red600);
        txtToday.setGravity(Gravity.CENTER);
        int sBase26 = Dimen.s26;
        txtToday.setPadding(sBase26, sBase26, sBase26, Dimen.s30);
        txtToday.setText("رفتن به امروز");
        // It starts INVISIBLE rather than GONE, so it keeps its layout space and toggling it from
        // the scroll listener does not move the views placed around it.
        txtToday.setVisibility(View.INVISIBLE);
        txtToday.setTypeface(AppLoader.regularTypeface);
        txtToday.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase41);
        parent.addView(txtToday, Param.consParam(-2, -2, -parentPlan.getId(), -1, parentPlan.getId(), -1, sBase26, -1, -1, -1));

        /// add calendarList
        RecyclerView calendarList = new RecyclerView(activity);
        calendarList.setId(41);
        calendarList.setClickable(true);
        // reverseLayout is true, so adapter position 0 is laid out at the end side and later
        // positions extend toward the start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true);
        calendarList.setLayoutManager(layoutManager);
        calendarAdapter = new CalendarAdapter(this, AppLoader.sql.readStudyPlan(), calendarList);
        calendarList.setAdapter(calendarAdapter);
        parent.addView(calendarList, Param.consParam(-1, -2, -txtToday.getId(), -1, -1, -1, sBase26, 0, sBase50 - sBase26, 0));
        // setOnScrollChangeListener exists only from API 23 (M). Older devices fall back to a
        // RecyclerView.OnScrollListener with the same body, so any edit to this logic must be made
        // in both branches.
        if (AppLoader.mySDK >= Build.VERSION_CODES.M) {
            calendarList.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Distance is counted in adapter positions. With today at 5, a first visible item
                // of 10 gives 5, which shows the button. A first visible item of 7 gives 2, which
                // hides the button only if today is also selected; otherwise the current state is
                // kept.
                int distance = Math.abs(layoutManager.findFirstVisibleItemPosition() - calendarAdapter.getTodayStudyIndex());
                if (distance > 3) {
                    setGotoTodayVisibility(View.VISIBLE);
                } else {
                    if (calendarAdapter.isTodaySelected()) {
                        setGotoTodayVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            calendarList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int distance = Math.abs(layoutManager.findFirstVisibleItemPosition() - calendarAdapter.getTodayStudyIndex());
                    if (distance > 3) {
                        setGotoTodayVisibility(View.VISIBLE);
                    } else {
                        if (calendarAdapter.isTodaySelected()) {
                            setGotoTodayVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        /// add date show
        txtDate = new TextView(activity);
        txtDate.setId(13);
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase50);
        txtDate.setTextColor(Colors.gray800);
        txtDate.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtDate, Param.consParam(-2, -2, -calendarList.getId(), -1, calendarList.getId(), -1, sBase26, 0, sBase50, 0));


        /// studyList
        studyList = new RecyclerView(activity);
        studyList.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(studyList, Param.consParam(-1, -2, -txtDate.getId(), 0, 0, -1, sBase26, -1, -1, -1));


        return s;
    }


    /**
     * Skips the call when the state already matches, because the scroll listeners call this on
     * every scroll event.
     */
    public void setGotoTodayVisibility(int visibility) {
        if (visibility != txtToday.getVisibility()) {
            txtToday.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by comparing ids; a click from a view with any other id does
        // nothing.
        if (v.getId() == imgSetting.getId()) {
            if (studySettingDialog == null) {
                studySettingDialog = new StudySettingDialog(activity);
                // The empty ConstraintLayout is set only when the dialog is created; later clicks
                // show the same instance again.
                studySettingDialog.setContentView(new ConstraintLayout(activity));
            }
            studySettingDialog.show();
        } else if (parentPlan.getId() == v.getId()) {
            if (planWayDialog == null) {
                planWayDialog = new PlanWayDialog(activity);
                planWayDialog.setContentView(new ConstraintLayout(activity));
            }
            planWayDialog.show();
        } else if (v.getId() == txtToday.getId()) {
            // Returning to today is delegated to the adapter; this method does not change
            // txtToday's visibility itself.
            calendarAdapter.gotoToday();
        }
    }

    /**
     * Acts only when hidden is false and writes to views created in onViewFragmentCreate, so it
     * depends on that method having run first. It repeats the creation-time status and progress
     * setup with freshly read values, then calls restListStudy on the calendar adapter.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden) {


            int progressStudy = AppLoader.sql.progressStudy();
            int planCourse = AppLoader.sql.getMostProgress();
            String[] statusStudyPlanInfo = LunchInfoModel.getStatusStudyPlanInfo(planCourse, progressStudy);

            ImageLoader.getInstance(activity).load(statusStudyPlanInfo[0], imgStatus, 3, false);
            txtStatus.setText(Html.fromHtml(statusStudyPlanInfo[1]));

            /// txt progress course
            String txtPlus = "<font color ='#000000'>";
            // Uses the same markup as onViewFragmentCreate, so a format change has to be made in
            // both places.
            txtPlus = TextBuilder.create(txtPlus).append(Utils.convertToPersianNumbers(String.valueOf(progressStudy)))
                    .append("</font>/۱۰۰").toString();
            txtProgress.setText(Html.fromHtml(txtPlus));

            /// progressBar
            progressBar.setProgress(progressStudy);

            calendarAdapter.restListStudy();
        }
    }

    /**
     * There are two layouts. For today, a fixed bold black heading is followed by a small weekday,
     * day, month and year. For other days, the weekday joins the bold heading and only the day,
     * month and year are small. Day and year go through convertToPersianNumbers, and the month
     * name comes from getMonthString.
     */
    public void setTextDate(StudyPlanModel studyPlan) {
        if (studyPlan.thisTimeToday()) {
            String st = "<b><font color ='#000000'>برنامه امروز </font></b><small>";
            st = TextBuilder.create(st).append(studyPlan.dayInWeek).append(" ")
                    .append(Utils.convertToPersianNumbers(String.valueOf(studyPlan.dayInMonth))).append(" ")
                    .append(studyPlan.getMonthString()).append(" ")
                    .append(Utils.convertToPersianNumbers(String.valueOf(studyPlan.year))).append("</small>").toString();

            txtDate.setText(Html.fromHtml(st));
        } else {

            // The bold black span opened here is closed right after the weekday, so the date parts
            // appended after it fall outside that span.
            String st = "<b><font color ='#000000'>برنامه ";
            st = TextBuilder.create(st).append(studyPlan.dayInWeek)
                    .append(" </font></b><small>")
                    .append(Utils.convertToPersianNumbers(String.valueOf(studyPlan.dayInMonth))).append(" ")
                    .append(studyPlan.getMonthString()).append(" ")
                    .append(Utils.convertToPersianNumbers(String.valueOf(studyPlan.year))).append("</small>").toString();

            txtDate.setText(Html.fromHtml(st));
        }
    }

}
