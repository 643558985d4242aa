/*
 * Builds the study-plan screen in code: a vertical scroll view holding settings and routing icons,
 * a status image and message, a read-only progress bar, a horizontal calendar of plan days and a
 * vertical list for one day's study items. Plan data and both progress values are read from
 * HamyarDatabase. onViewFragmentCreate builds the views once, and reloadColor, reloadText and
 * onHideChange refresh them in place. One click listener with a time lock opens the setting or
 * routing dialog, or moves the calendar to today. Reminder toggling runs through
 * settingDialogListener, and on Android 13+ may first request POST_NOTIFICATIONS and finish in
 * onPermissionResult.
 */
package brarera.learn.english.ui.main.studyPlan;

import androidx.core.app.ActivityCompat;

import androidx.core.content.res.ResourcesCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.schedule.BootAlarmReceiver;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.ui.dialog.bottom.StudyPlanSettingDialog;
import brarera.learn.english.ui.dialog.bottom.PlanWayDialog;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.utils.Utils;

/**
 * View tree: scrollView wraps parent, which holds the header icons, status image and text,
 * progressParent (title, percent, seek bar) and parentStudyList (schedule title, jump button,
 * calendar, day title, date, studyList).
 */
public class StudyPlanFragment extends BaseFragment {

    private ImageView imgSetting, imgRouting;
    private TextView txtRouting, txtStatus, txtProgressTitle, txtProgress, txtSchedule, txtTable, txtDate;
    private SeekBar seekBar;
    private ConstraintLayout progressParent, parentStudyList;
    /**
     * Vertical list for the selected day's items; only its layout manager is set here, and it is
     * public so other code can reach it.
     */
    public RecyclerView studyList;
    /**
     * Kept so onPermissionResult can dismiss the dialog when the notification permission is
     * denied.
     */
    private StudyPlanSettingDialog studyStudyPlanSettingDialog;
    private TransparentButton btnJumpToToday;
    private RecyclerView recyclerView;
    private CalendarAdapter calendarAdapter;
    /**
     * Latest vertical offset of the outer scroll view, written only by its API 23+ listener and
     * read by setUpStatusBarColor.
     */
    private int scrolledHeight = 0;
    private NestedScrollView scrollView;
    /**
     * Click lock: false from a click until Dimen.DELAY_LOCK_CLICK has passed, so rapid taps cannot
     * open two dialogs.
     */
    private boolean clickable = true;
    /**
     * While true, both calendar scroll listeners skip their work; set false on creation and kept
     * in step by onHideChange.
     */
    private boolean isHide = true;
    /**
     * Switch from the settings dialog, captured in onSwitchCompatClicked before any permission
     * request, so onPermissionResult can set its checked state later.
     */
    private SwitchCompat dialogSwitchCompat;

    /**
     * backgroundColor is assigned before onViewFragmentCreate runs, which paints the scroll view
     * with it; setRetainInstance keeps this instance across configuration changes.
     */
    public StudyPlanFragment() {
        super();
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }

    /**
     * Reapplies theme colors to each view that exists, so it is harmless before
     * onViewFragmentCreate when most fields are still null; parent is used without a check.
     */
    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);

        parent.setBackgroundColor(Colors.mainStudyPlanFragmentBackground());
        if (scrollView != null)
            scrollView.setBackgroundColor(Colors.firstBackground());

        if (txtRouting != null)
            txtRouting.setTextColor(Colors.darkGray11());

        if (txtStatus != null)
            txtStatus.setTextColor(Colors.lightGray13());

        if (progressParent != null)
            progressParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.studyPlanProgressBackground()));

        if (txtProgressTitle != null)
            txtProgressTitle.setTextColor(Colors.darkGray11());

        if (txtProgress != null)
            txtProgress.setTextColor(Colors.darkGray11());

        if (parentStudyList != null)
            parentStudyList.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.firstBackground()));

        if (txtSchedule != null)
            txtSchedule.setTextColor(Colors.StudyListTxtSchedule());

        // Instead of recoloring each calendar cell, a new adapter is built from a fresh database
        // read and scrolled back to its selected index; if the stored plan fails the builder's
        // check, the old adapter is kept.
        StudyPlanModel[] studyPlan = HamyarDatabase.getInstance().readStudyPlan();

        if (recyclerView != null && StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlan)) {
            calendarAdapter = new CalendarAdapter(this, studyPlan, recyclerView);
            recyclerView.setAdapter(calendarAdapter);
            recyclerView.scrollToPosition(calendarAdapter.getIndexSelected());
        }

        if (txtTable != null)
            txtTable.setTextColor(Colors.lightGray1());

        if (txtDate != null)
            txtDate.setTextColor(Colors.introTitle());
    }

    /**
     * Runs only once the calendar adapter exists, which needs a valid stored plan; ids 10, 54 and
     * 16 are looked up in parent and match the ids given in onViewFragmentCreate.
     */
    @Override
    public void reloadText() {
        if (parent != null && calendarAdapter != null) {
            ((TextView) parent.findViewById(10)).setText(Texts.wayPlan());
            ((TransparentButton) parent.findViewById(54)).changeText(Texts.goToDay());
            ((TextView) parent.findViewById(16)).setText(Texts.schedule());
            // Resetting the day's list and notifying the calendar lets both redraw with strings in
            // the new language.
            calendarAdapter.resetListStudy();
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the hidden state for the scroll listeners, and when shown again re-reads both
     * progress values so the status text, percent label, seek bar and day list reflect work done
     * elsewhere.
     */
    @Override
    public void onHideChange(boolean isHide) {
        this.isHide = isHide;
        if (!isHide) {
            int progress = HamyarDatabase.getInstance().getUserProgress();
            int studyListProgress = HamyarDatabase.getInstance().getPlanProgress();
            if (txtStatus != null)
                txtStatus.setText(Html.fromHtml(StudyPlanModel.getStudyPlanStatusMessage(studyListProgress, progress)));

            // Example: progress 45 gives "45%" with digits converted by
            // Utils.convertToLocaleNumbers, wrapped in a font tag with the black text color code.
            if (txtProgress != null)
                txtProgress.setText(Html.fromHtml("<font color ='" + Colors.blackTxtCode() + "'>"
                        + Utils.convertToLocaleNumbers(String.valueOf(progress)
                ) + "%</font>"));

            if (seekBar != null)
                seekBar.setProgress(progress);

            if (calendarAdapter != null)
                calendarAdapter.resetListStudy();
        }
    }

    /**
     * This screen reacts to no messages.
     */
    @Override
    public void emitMessageListener(String action, Object... msgData) {

    }

    /**
     * Builds the whole view tree in code and returns the scroll view as the fragment's root; each
     * view's id is what reloadText and the click listener later match on.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup onViewFragmentCreate() {
        // Marks the screen visible so the calendar scroll listeners act from the start.
        isHide = false;

        // Top fading edge strength 0 means the scroll view never fades its top edge.
        scrollView = new NestedScrollView(baseActivity) {
            @Override
            public float getTopFadingEdgeStrength() {
                return 0;
            }
        };
        scrollView.setBackgroundColor(backgroundColor);


        parent.setBackgroundColor(Colors.mainStudyPlanFragmentBackground());

        // Kept invisible while children are added, then made visible once the tree is complete.
        scrollView.setVisibility(View.INVISIBLE);
        scrollView.addView(parent);

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(20);
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setImageResource(R.drawable.ic_report);
        ViewStyler.applyRippleBackground(300, Colors.black10Op(), Colors.transparent(), Theme.depricatedAf(300), imgSetting);
        imgSetting.setPadding(Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14));
        parent.addView(imgSetting, Param.consParam(Theme.depricatedAf(93), Theme.depricatedAf(93), 0,
                0, -1, -1, Theme.depricatedAf(38), Theme.depricatedAf(38), -1, -1));

        imgRouting = new ImageView(baseActivity);
        imgRouting.setId(21);
        imgRouting.setOnClickListener(onClickListener);
        imgRouting.setImageResource(R.drawable.ic_routing);
        ViewStyler.applyRippleBackground(300, Colors.black10Op(), Colors.transparent(), Theme.depricatedAf(300), imgRouting);
        imgRouting.setPadding(Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14));
        parent.addView(imgRouting, Param.consParam(Theme.depricatedAf(93), Theme.depricatedAf(93), 0,
                -1, 0, -1, Theme.depricatedAf(38), -1, Theme.depricatedAf(38), -1));

        txtRouting = new TextView(baseActivity);
        txtRouting.setId(10);
        txtRouting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtRouting.setTextColor(Colors.darkGray11());
        txtRouting.setTypeface(AppLoader.fontFamily500);
        txtRouting.setOnClickListener(onClickListener);
        txtRouting.setText(Texts.studyPlanRouting());
        parent.addView(txtRouting, Param.consParam(-2, -2, imgRouting.getId(),
                -1, -imgRouting.getId(), imgRouting.getId(), -1, -1, Theme.depricatedAf(30), -1));

        // Plan progress and user progress together pick both the status image and the status
        // message.
        int studyListProgress = HamyarDatabase.getInstance().getPlanProgress();
        int progress = HamyarDatabase.getInstance().getUserProgress();

        ImageView studyStatusImage = new ImageView(baseActivity);
        studyStatusImage.setId(22);
        studyStatusImage.setOnClickListener(onClickListener);
        // The status image is loaded only here; onHideChange updates the message but not the
        // image.
        ImageLoader.load(baseActivity, StudyPlanModel.getStudyPlanStatusImage(studyListProgress, progress)).into(studyStatusImage).highPriority().start();
        parent.addView(studyStatusImage, Param.consParam(Theme.depricatedAf(200), Theme.depricatedAf(200),
                -imgRouting.getId(), -1, 0, -1, Theme.depricatedAf(38), -1, Dimen.depricatedM40, -1));

        txtStatus = new TextView(baseActivity);
        txtStatus.setTypeface(AppLoader.fontFamily400);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(34));
        txtStatus.setText(Html.fromHtml(StudyPlanModel.getStudyPlanStatusMessage(studyListProgress, progress)));
        txtStatus.setTextColor(Colors.lightGray13());
        parent.addView(txtStatus, Param.consParam(-2, -2, studyStatusImage.getId(),
                -1, -studyStatusImage.getId(), studyStatusImage.getId(), -1, -1, Theme.depricatedAf(34), -1));

        progressParent = new ConstraintLayout(baseActivity);
        progressParent.setId(30);
        progressParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.studyPlanProgressBackground()));

        parent.addView(progressParent, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Theme.depricatedAf(195),
                -studyStatusImage.getId(), 0, 0, -1,
                Theme.depricatedAf(42), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        txtProgressTitle = new TextView(baseActivity);
        txtProgressTitle.setId(10);
        txtProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtProgressTitle.setTextColor(Colors.darkGray11());
        txtProgressTitle.setTypeface(AppLoader.fontFamily500);
        txtProgressTitle.setText(Texts.progress());
        progressParent.addView(txtProgressTitle, Param.consParam(-2, -2, 0, -1, 0,
                -1, Dimen.depricatedM16, -1, Dimen.depricatedM24, -1));

        txtProgress = new TextView(baseActivity);
        txtProgress.setId(11);
        txtProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtProgress.setTextColor(Colors.darkGray11());
        txtProgress.setTypeface(AppLoader.fontFamily500);
        txtProgress.setText(Html.fromHtml("<font color ='" + Colors.blackTxtCode() + "'>"
                + Utils.convertToLocaleNumbers(String.valueOf(progress)
        ) + "%" + "</font>"));
        progressParent.addView(txtProgress, Param.consParam(-2, -2, 0, 0, -1, -1,
                Dimen.depricatedM16, Dimen.depricatedM24, -1, -1));

        // The seek bar serves as a display only: disabled so it ignores touch, max 100 so progress
        // is a percent, and secondary progress 100 fills the whole track behind it.
        seekBar = new SeekBar(baseActivity);
        seekBar.setThumb(Theme.resizeDrawable(baseActivity, R.drawable.shape_seekbar_btn, Theme.depricatedAf(35), Theme.depricatedAf(35)));
        seekBar.setProgressDrawable(ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.shape_study_plan_progress_bar, null));
        seekBar.setEnabled(false);
        seekBar.setSplitTrack(false);
        seekBar.setMax(100);
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(100);
        progressParent.addView(seekBar, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Theme.depricatedAf(120),
                -txtProgressTitle.getId(), 0, 0, 0,
                Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(10), Theme.depricatedAf(40)));


        // Rounded card holding the calendar and the selected day's content; its top position
        // drives the status bar color in setUpStatusBarColor.
        parentStudyList = new ConstraintLayout(baseActivity);
        parentStudyList.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.firstBackground()));

        txtSchedule = new TextView(baseActivity);
        txtSchedule.setId(16);
        txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        txtSchedule.setText(Texts.schedule());
        txtSchedule.setTypeface(AppLoader.fontFamily500);
        txtSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        parentStudyList.addView(txtSchedule, Param.consParam(-2, -2, 0,
                -1, 0, -1, Theme.depricatedAf(50), -1, Dimen.depricatedM40, -1));

        btnJumpToToday = new TransparentButton(baseActivity);
        btnJumpToToday.setId(54);
        btnJumpToToday.setup(Texts.goToDay(), Colors.lightGreen130(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, "", 0, true, onClickListener);
        Drawable iconDrawable = Theme.resizeDrawable(baseActivity, R.drawable.ic_next, Dimen.depricatedM24, Dimen.depricatedM24);
        btnJumpToToday.setIconDrawable(iconDrawable, true);
        // Hidden at first; the calendar scroll listeners show it once the view is far from today.
        btnJumpToToday.setVisibility(View.INVISIBLE);
        parentStudyList.addView(btnJumpToToday, Param.consParam(-2, -2,
                txtSchedule.getId(), 0, -1, txtSchedule.getId(), -1, Dimen.depricatedM40, -1, -1));

        // Left fading edge strength 0, so of the horizontal edges only the right edge fades, over
        // 20 px.
        recyclerView = new RecyclerView(baseActivity) {
            @Override
            public float getLeftFadingEdgeStrength() {
                return 0;
            }
        };
        recyclerView.setFadingEdgeLength(20);
        recyclerView.setHorizontalFadingEdgeEnabled(true);
        recyclerView.setId(41);
        recyclerView.setClickable(true);
        // The third argument reverses the layout, so item 0 sits at the right end and later items
        // extend to the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created only for a plan that passes isStudyPlanBuiltSafely; otherwise
        // calendarAdapter stays null and reloadText does nothing.
        StudyPlanModel[] studyPlan = HamyarDatabase.getInstance().readStudyPlan();
        if (StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlan)) {
            calendarAdapter = new CalendarAdapter(this, studyPlan, recyclerView);
            recyclerView.setAdapter(calendarAdapter);
            recyclerView.scrollToPosition(calendarAdapter.getIndexSelected());
        }
        parentStudyList.addView(recyclerView, Param.consParam(-1, -2, -txtSchedule.getId(),
                -1, -1, -1, Dimen.af(16), -1, Theme.depricatedAf(66), 0));

        // API 23+ uses View.OnScrollChangeListener; older devices fall back to
        // RecyclerView.OnScrollListener with the same logic.
        if (AppLoader.mySDK >= 23)
            recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (!isHide) {
                    int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();

                    // Example: first visible item 10 and today at 4 differ by 6, more than 3, so
                    // the button shows; within 3 it hides only if today is selected, otherwise it
                    // keeps its current state.
                    if (Math.abs(firstVisibleIndex - calendarAdapter.getTodayStudyIndex()) > 3) {
                        setGotoTodayVisibility(View.VISIBLE);
                    } else if (calendarAdapter.isTodaySelected())
                        setGotoTodayVisibility(View.INVISIBLE);
                }
            });
        else recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same rule as the API 23+ listener, through the older scroll callback.
                if (!isHide) {
                    int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                    if (Math.abs(firstVisibleIndex - calendarAdapter.getTodayStudyIndex()) > 3) {
                        setGotoTodayVisibility(View.VISIBLE);
                    } else if (calendarAdapter.isTodaySelected())
                        setGotoTodayVisibility(View.INVISIBLE);
                }
            }
        });

        // Day title starts empty; setTextDate fills it with today's title or the weekday name.
        txtTable = new TextView(baseActivity);
        txtTable.setId(13);
        txtTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTable.setTextColor(Colors.lightGray1());
        txtTable.setTypeface(AppLoader.fontFamily500);
        parentStudyList.addView(txtTable, Param.consParam(-2, -2, -recyclerView.getId(),
                -1, recyclerView.getId(), -1, Theme.depricatedAf(70), 0, Theme.depricatedAf(24), 0));

        // Date text, right-aligned and placed on the same line as txtTable, also filled by
        // setTextDate.
        txtDate = new TextView(baseActivity);
        txtDate.setId(15);
        txtDate.setTextColor(Colors.introTitle());
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtDate.setTypeface(AppLoader.fontFamily500);
        txtDate.setGravity(Gravity.RIGHT);
        parentStudyList.addView(txtDate, Param.consParam(-2, -2, txtTable.getId(), -1,
                -txtTable.getId(), txtTable.getId(), 0, 0, Theme.depricatedAf(20), 0));


        // Over-scroll is turned off on the inner list, as on the outer scroll view.
        studyList = new RecyclerView(baseActivity);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(baseActivity);
        studyList.setLayoutManager(layoutManager2);
        studyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        parentStudyList.addView(studyList, Param.consParam(-1, -2, -txtTable.getId(),
                0, 0, -1, Theme.depricatedAf(24), Theme.depricatedAf(30), Theme.depricatedAf(30), -1));

        // The card is attached to parent only after all its children are added.
        parent.addView(parentStudyList, Param.consParam(0, -2, -progressParent.getId(),
                0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        scrollView.setVisibility(View.VISIBLE);

        // Status bar recoloring on scroll exists only on API 23+; older devices keep the color set
        // in reloadColor.
        if (AppLoader.mySDK >= 23) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                scrolledHeight = scrollY;
                setUpStatusBarColor();
            });
        }
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return scrollView;
    }

    /**
     * Calls setVisibility only when the state changes, since the scroll listeners call this on
     * every scroll event.
     */
    public void setGotoTodayVisibility(int visibility) {
        if (visibility != btnJumpToToday.getVisibility()) {
            btnJumpToToday.setVisibility(visibility);
        }
    }

    /**
     * Both branches write the date as day, month name and year in locale digits; only the title
     * differs, today's title or "plan" plus the weekday name.
     */
    public void setTextDate(StudyPlanModel studyPlanModel) {
        if (studyPlanModel.thisTimeToday()) {
            txtTable.setText(Texts.todayPlan());
            txtDate.setText(Utils.convertToLocaleNumbers(studyPlanModel.dayInMonth +
                    " " + studyPlanModel.getMonthString() +
                    " " + studyPlanModel.year));
        } else {
            txtTable.setText(Texts.plan() + " "
                    + CalendarManager.getAppCalendar().getNameOfWeekDay(studyPlanModel.dayInWeekNumber));
            txtDate.setText(Utils.convertToLocaleNumbers(studyPlanModel.dayInMonth +
                    " " + studyPlanModel.getMonthString() +
                    " " + studyPlanModel.year));
        }
    }

    /**
     * If the card's top minus the scroll offset is still 0 or more, the card has not reached the
     * top and the status bar takes the header color; example: top 900, scrolled 600 gives 300,
     * header color; scrolled 1000 gives -100, card color.
     */
    public void setUpStatusBarColor() {
        if (parentStudyList != null)
            if (parentStudyList.getTop() - scrolledHeight >= 0)
                Theme.setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);
            else
                Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), false);
    }

    /**
     * Routes clicks by view id; txtProgressTitle shares id 10 with txtRouting but has no listener,
     * so only the routing label and icon reach the routing branch.
     */
    private View.OnClickListener onClickListener = view -> {
        if (clickable) {
            // Ignore further clicks until the lock delay has passed
            clickable = false;
            // clickable is set back to true on the shared handler after the delay, whatever branch
            // runs.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            // Dialogs open only while the activity's FragmentManager is non-null, though neither
            // dialog is shown through it.
            if (view.getId() == imgSetting.getId()) {
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    // The settings dialog gets settingDialogListener, which handles the restart
                    // button and the reminder switch.
                    studyStudyPlanSettingDialog = new StudyPlanSettingDialog(baseActivity)
                            .setData(Texts.setting(), Texts.settingReminder(), Texts.settingRestartPlan(),
                                    Drawables.icReload(), this.settingDialogListener);
                    // Each dialog gets an empty ConstraintLayout as its content before show.
                    studyStudyPlanSettingDialog.setContentView(new ConstraintLayout(baseActivity));
                    studyStudyPlanSettingDialog.show();
                }
            } else if (view.getId() == imgRouting.getId() || view.getId() == txtRouting.getId()) {
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    PlanWayDialog planWayDialog = new PlanWayDialog(baseActivity);
                    planWayDialog.setContentView(new ConstraintLayout(baseActivity));
                    planWayDialog.show();
                }
            } else if (view.getId() == btnJumpToToday.getId()) {
                // Moves the calendar to today's item; the scroll listeners then hide the button
                // once today is selected.
                calendarAdapter.gotoToday();
            }
        }
    };

    /**
     * Only the reminder request code is handled; grantResults may be empty, in which case the
     * denied branch runs.
     */
    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REMINDER_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, the boot receiver component is enabled without killing the app, the
                // reminder is scheduled at the plan's hour, minute and weekdays, and the switch is
                // checked.
                ComponentName receiver = new ComponentName(baseActivity, BootAlarmReceiver.class);
                PackageManager pm = baseActivity.getPackageManager();
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // The reminder key joins target and course with an underscore; example: target "A"
                // and course "B" give "A_B".
                AlarmSetter.setUpNotification(baseActivity, TargetManager.getUserTarget() +
                                        "_" + TargetManager.getUserCourse(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                        Utils.convertIntArrayToArrayList(StudyPlanBuilderModel.getInstance().getDaysOfWeek()));


                AlarmSetter.updateNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(), true);
                StudyPlanBuilderModel.enableNotification(true);

                // dialogSwitchCompat must have been set by onSwitchCompatClicked, which always
                // runs before the permission request.
                dialogSwitchCompat.setChecked(true);
            } else {
                // On denial the switch is unchecked, the settings dialog closed, and an error
                // dialog shown if a FragmentManager exists.
                dialogSwitchCompat.setChecked(false);
                studyStudyPlanSettingDialog.dismiss();
                FragmentManager fm = baseActivity.getFM();
                if (fm != null)
                    new ErrorNotificationDialog().show(fm, null);
            }
        }
    }

    /**
     * Restart delegates to SettingFragment.resetStudyPlan; switch changes go to the enable or
     * disable path.
     */
    private StudyPlanSettingDialog.SettingDialogListener settingDialogListener = new StudyPlanSettingDialog.SettingDialogListener() {
        @Override
        public void onBtnSubmitClicked(View v) {
            SettingFragment.resetStudyPlan(baseActivity);
        }

        @Override
        public void onSwitchCompatClicked(SwitchCompat switchCompat, boolean isChecked) {
            // Stored first so a later permission result can update this same switch.
            dialogSwitchCompat = switchCompat;
            if (isChecked) {
                enableStudyPlanNotification(switchCompat, baseActivity);
            } else {
                disableStudyPlanNotification(switchCompat);
            }
        }
    };

    /**
     * Turns off the reminder under the same target_course key, clears the stored flag and unchecks
     * the switch.
     */
    private void disableStudyPlanNotification(SwitchCompat switchCompat) {
        AlarmSetter.updateNotify(TargetManager.getUserTarget() +
                "_" + TargetManager.getUserCourse(), false);

        StudyPlanBuilderModel.enableNotification(false);

        switchCompat.setChecked(false);
    }

    /**
     * The baseActivity parameter shadows the field of the same name; the caller passes that field.
     */
    private void enableStudyPlanNotification(SwitchCompat switchCompat, Activity baseActivity) {
        // On Android 13+ without notification permission, the request is sent and the method
        // returns with nothing scheduled; onPermissionResult then finishes the work.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (!Utils.hasNotificationPermission(baseActivity)) {
                ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 102);
                return;
            }
        }

        // The boot receiver component is enabled before the reminder is scheduled, with
        // DONT_KILL_APP so the running app is not stopped.
        ComponentName receiver = new ComponentName(baseActivity, BootAlarmReceiver.class);
        PackageManager pm = baseActivity.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        AlarmSetter.updateNotify(TargetManager.getUserTarget() +
                "_" + TargetManager.getUserCourse(), true);
        // Uses the hour, minute and weekdays stored in StudyPlanBuilderModel, the same values used
        // in onPermissionResult.
        AlarmSetter.setUpNotification(baseActivity,
                TargetManager.getUserTarget() +
                        "_" + TargetManager.getUserCourse(),
                StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                Utils.convertIntArrayToArrayList(StudyPlanBuilderModel.getInstance().getDaysOfWeek()));

        StudyPlanBuilderModel.enableNotification(true);
        switchCompat.setChecked(true);
    }

    /**
     * Equals the literal 102 passed to requestPermissions, so onPermissionResult can recognize
     * that request.
     */
    private final int REMINDER_PERMISSION_REQUEST_CODE = 102;
}
