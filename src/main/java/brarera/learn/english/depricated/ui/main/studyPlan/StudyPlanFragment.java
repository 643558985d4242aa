/*
 * Builds the study plan screen entirely in code and keeps it in step with stored progress.
 * onViewFragmentCreate wraps the base fragment's parent layout in a scroll view. The layout holds
 * settings and routing icons, a status image and message, and a read-only progress bar. Below
 * these sits a rounded panel with a horizontal calendar list, a day header and a vertical study
 * list. Progress values and the plan array are read from HamyarDatabase when the view is built,
 * and again in onHideChange and reloadColor. Clicks on the settings icon, routing icon or label,
 * and jump-to-today button share one debounced handler. The reminder switch in the settings dialog
 * is stored in a field, so its state can be set after an asynchronous notification-permission
 * result.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.staticField.Colors.StudyListTxtSchedule;
import static brarera.learn.english.staticField.Colors.black10Op;
import static brarera.learn.english.staticField.Colors.darkGray11;
import static brarera.learn.english.staticField.Colors.introTitle;
import static brarera.learn.english.staticField.Colors.lightGray1;
import static brarera.learn.english.staticField.Colors.lightGray13;
import static brarera.learn.english.staticField.Colors.lightGreen130;
import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize20;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM40;
import static brarera.learn.english.depricated.staticField.Drawables.icReload;
import static brarera.learn.english.staticField.Texts.goToDay;
import static brarera.learn.english.staticField.Texts.plan;
import static brarera.learn.english.staticField.Texts.progress;
import static brarera.learn.english.staticField.Texts.schedule;
import static brarera.learn.english.staticField.Texts.setting;
import static brarera.learn.english.staticField.Texts.settingReminder;
import static brarera.learn.english.staticField.Texts.settingRestartPlan;
import static brarera.learn.english.staticField.Texts.studyPlanRouting;
import static brarera.learn.english.staticField.Texts.todayPlan;
import static brarera.learn.english.staticField.Texts.wayPlan;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.ui.common.Theme.resizeDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.setUpStatusBar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.StudyPlanSettingDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.StudyPlanWayDialog;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.ImageStyler;
import androidx.core.app.ActivityCompat;

public class StudyPlanFragment extends BaseFragment {

    /**
     * Tags the POST_NOTIFICATIONS request so onPermissionResult reacts only to this fragment's
     * reminder request.
     */
    private final int REMINDER_PERMISSION_REQUEST_CODE = 102;
    /**
     * This class sets only its layout manager and overscroll mode, not an adapter; the field is
     * public so other code can reach the list.
     */
    public RecyclerView studyList;
    /**
     * Created only when the stored plan passes isStudyPlanBuiltSafely, so it can stay null;
     * onHideChange and reloadText check for null before using it.
     */
    private CalendarAdapter calendarAdapter;
    private RecyclerView recyclerView;
    private ConstraintLayout progressParent;
    private TextView txtProgress;
    private TextView txtProgressTitle;
    private TextView txtStatus;
    private NestedScrollView scrollView;
    /**
     * Last vertical offset of scrollView, written only by the API 23+ scroll listener and compared
     * against parentStudyList's top in setUpStatusBarColor.
     */
    private int scrolledHeight = 0;
    /**
     * Debounce flag for handleClick: cleared on a click and set back by resetClickable after
     * DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;
    private ConstraintLayout parentStudyList;
    private TextView txtTable;
    private TextView txtDate;
    private TextView txtRouting;
    private TextView txtSchedule;
    private TransparentButton btnJumpToToday;
    /**
     * Kept so the dialog can be dismissed later, after a denied permission or an exact-alarm
     * request.
     */
    private StudyPlanSettingDialog studyStudyPlanSettingDialog;
    private ImageView imgRouting;

    private ImageView imgSetting;
    private SeekBar seekBar;
    /**
     * Starts true and becomes false in onViewFragmentCreate; onHideChange updates it, and both
     * scroll listeners do nothing while it is true.
     */
    private boolean isHide = true;

    /**
     * Switch from the most recent toggle, saved so onPermissionResult can check or uncheck it once
     * the system answers.
     */
    private SwitchCompat dialogSwitchCompat;
    /**
     * Submitting restarts the plan through SettingFragment; toggling the reminder switch routes to
     * enableStudyPlanNotification or disableStudyPlanNotification.
     */
    private final StudyPlanSettingDialog.SettingDialogListener settingDialogListener = new StudyPlanSettingDialog.SettingDialogListener() {
        @Override
        public void onBtnSubmitClicked(View view) {
            SettingFragment.resetStudyPlan(baseActivity);
        }


        @Override
        public void onSwitchCompatClicked(SwitchCompat switchCompat, boolean checked) {
            // Saved before branching, because enabling may end in a permission request whose
            // result arrives later in onPermissionResult.
            dialogSwitchCompat = switchCompat;
            if (checked) {
                enableStudyPlanNotification(switchCompat, baseActivity);
            } else {
                disableStudyPlanNotification(switchCompat);
            }
        }
    };

    /**
     * One listener for every clickable view, so all taps pass through the same debounce in
     * handleClick.
     */
    private View.OnClickListener onClickListener = this::handleClick;

    public StudyPlanFragment() {
        backgroundColor = Colors.firstBackground();
        // Retaining the instance keeps this fragment object and its fields across activity
        // recreation.
        setRetainInstance(true);
    }

    private void disableStudyPlanNotification(SwitchCompat switchCompat) {
        //turnOff our notifications
        AlarmSetter.disableCurrentPlanReminder(baseActivity);

        // Mirrors turnOnStudyPlanReminder, which emits the same key with the last argument true.
        EmitManager.getInstance(baseActivity).emit("enableStudyPlanNotification", 0, null, false);
        // Turning the switch off here keeps it in line with the alarm state even when the call did
        // not come from a user toggle.
        switchCompat.setChecked(false);
    }

    private void enableStudyPlanNotification(SwitchCompat switchCompat, Activity activity) {
        // From API 33, notifications need the POST_NOTIFICATIONS runtime permission. If it is
        // missing, the request is made and onPermissionResult finishes the work; the switch is
        // left as the user set it until then.
        if (Build.VERSION.SDK_INT >= 33 && !Utils.hasNotificationPermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REMINDER_PERMISSION_REQUEST_CODE);
        } else {
            turnOnStudyPlanReminder(switchCompat);
        }
    }

    private void resetClickable() {
        // Posted by handleClick to end the click lock.
        this.clickable = true;
    }

    /**
     * Only the first tap inside a DELAY_LOCK_CLICK window is acted on. For example, two quick taps
     * on the settings icon open one dialog. A view that has the listener but matches no branch,
     * such as imgStudyStatus (id 22), only starts the lock.
     */
    private void handleClick(View view) {
        if (clickable) {
            clickable = false;
            // The lock is released after the delay whichever view was tapped, even when no branch
            // matches.
            handler.postDelayed(this::resetClickable, DELAY_LOCK_CLICK);

            // Views are told apart by the fixed ids given in onViewFragmentCreate.
            if (view.getId() == imgSetting.getId()) {
                //show setting dialog
                FragmentManager fm = baseActivity.getFM();
                // If no FragmentManager is available, nothing is shown, but the click lock still
                // runs.
                if (fm != null) {
                    // The new dialog is stored in the field so the permission flow can dismiss it
                    // later.
                    studyStudyPlanSettingDialog = new StudyPlanSettingDialog().
                            setData(setting(), settingReminder(), settingRestartPlan(), icReload(), settingDialogListener);
                    studyStudyPlanSettingDialog.show(fm, null);
                }
            } else if (imgRouting.getId() == view.getId() || txtRouting.getId() == view.getId()) {
                //show route dialog
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    // Tapping either the routing icon or its label opens this dialog.
                    StudyPlanWayDialog dialog = new StudyPlanWayDialog();
                    dialog.show(fm, null);
                }
            } else if (view.getId() == btnJumpToToday.getId()) {
                //jump to today schedule
                calendarAdapter.gotoToday();
            }
        }
    }

    @Override
    public void onHideChange(boolean hideFlag) {
        // isHide is set first, so the scroll listeners start working again as soon as the fragment
        // is shown.
        isHide = hideFlag;
        if (!isHide) {
            // Progress is read from the database again on each show, so changes made while the
            // fragment was hidden appear; the null checks cover calls made before the views exist.
            int progressPercentage = HamyarDatabase.getInstance().getUserProgress();
            int progressDay = HamyarDatabase.getInstance().getPlanProgress();
            if (txtStatus != null)
                txtStatus.setText(Html.fromHtml(StudyPlanModel.getStudyPlanStatusMessage(progressDay, progressPercentage)));
            if (txtProgress != null) {
                // Same format as at creation. For example, 45 becomes "45%" with locale digits,
                // wrapped in a font tag using blackTxtCode, which overrides the view's own text
                // color.
                txtProgress.setText(Html.fromHtml("<font color ='" + Colors.blackTxtCode() + "'>" + Utils.convertToLocaleNumbers(String.valueOf(progressPercentage)) + "%</font>"));
            }
            if (seekBar != null) {
                // The seek bar's max is 100, so the percentage maps straight onto the bar.
                seekBar.setProgress(progressPercentage);
            }
            if (calendarAdapter != null) {
                calendarAdapter.resetListStudy();
            }

        }
    }


    @Override
    public void emitMessageListener(String key, Object... args) {

    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REMINDER_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                turnOnStudyPlanReminder(dialogSwitchCompat);
            } else {
                // dialogSwitchCompat and studyStudyPlanSettingDialog were set by the
                // settings-dialog path that issued this request code.
                dialogSwitchCompat.setChecked(false);
                //code for deny
                studyStudyPlanSettingDialog.dismiss();

                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    ErrorNotificationDialog errorNotificationDialog = new ErrorNotificationDialog();
                    errorNotificationDialog.show(fm, null);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup onViewFragmentCreate() {
        // Marks the fragment visible so the scroll listeners added below respond.
        isHide = false;
        // Returning 0 removes the fading shadow at the top edge of the scroll view.
        scrollView = new NestedScrollView(baseActivity, null) {
            @Override
            public float getTopFadingEdgeStrength() {
                return 0;
            }
        };
        scrollView.setBackgroundColor(backgroundColor);
        parent.setBackgroundColor(Colors.mainStudyPlanFragmentBackground());
        // Kept invisible while children are added, then made visible near the end of this method.
        scrollView.setVisibility(View.INVISIBLE);
        // The base parent layout goes inside the scroll view, so all the content below scrolls as
        // one.
        scrollView.addView(parent);

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(20);
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setImageResource(R.drawable.ic_setting);
        ImageStyler.setRippleBackground(300, black10Op(), Colors.transparent(), depricatedAf(300), imgSetting);
        imgSetting.setPadding(depricatedAf(14), depricatedAf(14), depricatedAf(14), depricatedAf(14));
        parent.addView(imgSetting,
                Param.consParam(depricatedAf(93), depricatedAf(93),
                        0, 0,
                        -1, -1,
                        depricatedAf(38), depricatedAf(38),
                        -1, -1));

        imgRouting = new ImageView(baseActivity);
        imgRouting.setId(21);
        imgRouting.setOnClickListener(onClickListener);
        imgRouting.setImageResource(R.drawable.ic_routing);
        ImageStyler.setRippleBackground(300, black10Op(), Colors.transparent(), depricatedAf(300), imgRouting);
        imgRouting.setPadding(depricatedAf(14), depricatedAf(14), depricatedAf(14), depricatedAf(14));
        parent.addView(imgRouting,
                Param.consParam(depricatedAf(93), depricatedAf(93),
                        0, -1,
                        0, -1,
                        depricatedAf(38), -1,
                        depricatedAf(38), -1));

        //////////////////
        txtRouting = new TextView(baseActivity);
        // txtProgressTitle also uses id 10. reloadText's findViewById(10) on parent reaches this
        // view first, because it is a direct child added before progressParent.
        txtRouting.setId(10);
        txtRouting.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        txtRouting.setTextColor(darkGray11());
        txtRouting.setTypeface(fontFamily500);
        txtRouting.setOnClickListener(onClickListener);
        txtRouting.setText(studyPlanRouting());
        parent.addView(txtRouting,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        imgRouting.getId(), -1,
                        -imgRouting.getId(), imgRouting.getId(),
                        -1, -1,
                        depricatedAf(30), -1));
        //////////////////

        //image
        int planProgress = HamyarDatabase.getInstance().getPlanProgress();
        // Read once here for the first image, message, percentage text and seek bar; onHideChange
        // reads them again later.
        int progressPercentage = HamyarDatabase.getInstance().getUserProgress();
        ImageView imgStudyStatus = new ImageView(baseActivity);
        imgStudyStatus.setId(22);
        imgStudyStatus.setOnClickListener(onClickListener);
        // The status image is chosen by StudyPlanModel from both values and loaded at high
        // priority.
        ImageLoader.load(baseActivity, StudyPlanModel.getStudyPlanStatusImage(planProgress, progressPercentage))
                .into(imgStudyStatus)
                .highPriority()
                .start();
        parent.addView(imgStudyStatus,
                Param.consParam(depricatedAf(200), depricatedAf(200),
                        -imgRouting.getId(), -1,
                        0, -1,
                        depricatedAf(38), -1,
                        depricatedM40, -1));

        txtStatus = new TextView(baseActivity);
        txtStatus.setTypeface(fontFamily400);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(34));
        // The status message is HTML, so it is passed through Html.fromHtml to keep its markup.
        txtStatus.setText(Html.fromHtml(StudyPlanModel.getStudyPlanStatusMessage(planProgress, progressPercentage)));
        txtStatus.setTextColor(lightGray13());
        parent.addView(txtStatus,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        imgStudyStatus.getId(), -1,
                        -imgStudyStatus.getId(), imgStudyStatus.getId(),
                        -1, -1,
                        depricatedAf(34), -1));       //////////////////

        progressParent = new ConstraintLayout(baseActivity);
        // Id 30 lets parentStudyList be placed relative to this card.
        progressParent.setId(30);

        progressParent.setBackground(createRoundDrawable(Dimen.depricatedR12,
                Dimen.depricatedR12, Colors.studyPlanProgressBackground()));
        parent.addView(progressParent,
                Param.consParam(0, depricatedAf(195),
                        -imgStudyStatus.getId(), 0,
                        0, -1,
                        depricatedAf(42), depricatedM40,
                        depricatedM40, -1));

        txtProgressTitle = new TextView(baseActivity);
        txtProgressTitle.setId(10);
        txtProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        txtProgressTitle.setTextColor(darkGray11());
        txtProgressTitle.setTypeface(fontFamily500);
        txtProgressTitle.setText(progress());
        progressParent.addView(txtProgressTitle,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, -1,
                        0, -1,
                        Dimen.depricatedM16, -1,
                        Dimen.depricatedM24, -1));

        txtProgress = new TextView(baseActivity);
        txtProgress.setId(11);
        txtProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
        txtProgress.setTextColor(darkGray11());
        txtProgress.setTypeface(fontFamily500);
        // Same font-tag format as in onHideChange, so both paths show the percentage alike.
        txtProgress.setText(Html.fromHtml("<font color ='" + Colors.blackTxtCode() + "'>" + Utils.convertToLocaleNumbers(String.valueOf(progressPercentage)) + "%</font>"));
        progressParent.addView(txtProgress,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        -1, -1,
                        Dimen.depricatedM16, Dimen.depricatedM24,
                        -1, -1));

        seekBar = new SeekBar(baseActivity);
        seekBar.setThumb(resizeDrawable(baseActivity, R.drawable.background_study_plan_seek_controller, depricatedAf(35), depricatedAf(35)));
        seekBar.setProgressDrawable(baseActivity.getResources().getDrawable(R.drawable.background_study_plan_seek_background, null));
        // The bar only displays progress: it is disabled so the user cannot drag it, split track
        // is off so the track is not cut around the thumb, and the secondary progress fills the
        // whole track.
        seekBar.setEnabled(false);
        seekBar.setSplitTrack(false);
        seekBar.setMax(100);
        seekBar.setProgress(progressPercentage);
        seekBar.setSecondaryProgress(100);
        progressParent.addView(seekBar,
                Param.consParam(-1, depricatedAf(120),
                        -txtProgressTitle.getId(), 0,
                        0, 0,
                        depricatedAf(25), depricatedAf(25),
                        depricatedAf(10), depricatedAf(40)));

        // Rounded panel for the calendar and study list. setUpStatusBarColor compares its top edge
        // with the scroll offset.
        parentStudyList = new ConstraintLayout(baseActivity);
        parentStudyList.setBackground(createRoundDrawable(Dimen.depricatedR32,
                0,
                Colors.firstBackground()));

        txtSchedule = new TextView(baseActivity);
        txtSchedule.setId(16);
        txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        txtSchedule.setText(schedule());
        txtSchedule.setTypeface(fontFamily500);
        txtSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        parentStudyList.addView(txtSchedule,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, -1,
                        0, -1,
                        depricatedAf(50), -1,
                        depricatedM40, -1));

        btnJumpToToday = new TransparentButton(baseActivity);
        btnJumpToToday.setId(54);
        btnJumpToToday.setup(goToDay(), lightGreen130(), depricatedFontSize14, fontFamily500, "", 0, true, onClickListener);
        Drawable iconDrawable = resizeDrawable(baseActivity, R.drawable.ic_go_today, Dimen.depricatedM24, Dimen.depricatedM24);
        btnJumpToToday.setIconDrawable(iconDrawable, true);

        // Hidden at first; the calendar scroll listener shows it once the list moves away from
        // today.
        btnJumpToToday.setVisibility(View.INVISIBLE);
        parentStudyList.addView(btnJumpToToday,
                Param.consParam(-2, -2,
                        txtSchedule.getId(), 0,
                        -1, txtSchedule.getId(),
                        -1, Dimen.depricatedM40,
                        -1, -1));

        // Horizontal with reverseLayout true, so position 0 sits at the end edge rather than the
        // start.
        final LinearLayoutManager manager = new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, true);
        // Suppressing the left fade, together with the 20-pixel fading edge below, leaves a fade
        // only on the right side.
        recyclerView = new RecyclerView(baseActivity, null) {
            @Override
            public float getLeftFadingEdgeStrength() {
                return 0;
            }
        };
        recyclerView.setFadingEdgeLength(20);
        recyclerView.setHorizontalFadingEdgeEnabled(true);
        recyclerView.setId(41);
        recyclerView.setClickable(true);

        recyclerView.setLayoutManager(manager);

        // If the stored plan fails isStudyPlanBuiltSafely, no adapter is attached and
        // calendarAdapter stays null.
        StudyPlanModel[] studyPlanBuilderArray = HamyarDatabase.getInstance().readStudyPlan();
        if (StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanBuilderArray)) {
            calendarAdapter = new CalendarAdapter(StudyPlanFragment.this, studyPlanBuilderArray, recyclerView);
            recyclerView.setAdapter(calendarAdapter);
            // Opens the calendar on the selected day.
            recyclerView.scrollToPosition(calendarAdapter.getIndexSelected());
        }

        parentStudyList.addView(recyclerView,
                Param.consParam(-1, -2,
                        -txtSchedule.getId(), -1,
                        -1, -1,
                        Dimen.af(16), -1,
                        depricatedAf(66), 0));

        // Devices on API 23 and later use View.setOnScrollChangeListener; older ones use
        // RecyclerView's scroll listener. Both branches apply the same rule.
        if (AppLoader.mySDK >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (!isHide) {
                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    int todayStudyIndex = calendarAdapter.getTodayStudyIndex();
                    // For example, with the first visible position at 10 and today at 5, the gap
                    // is 5, which is more than 3, so the button is shown. At 6 the gap is 1, and
                    // the button is hidden only if today is the selected day; otherwise it stays
                    // as it was.
                    int absDayDiff = Math.abs(firstVisibleItemPosition - todayStudyIndex);
                    if (absDayDiff > 3) {
                        setGotoTodayVisibility(View.VISIBLE);
                    } else {
                        if (calendarAdapter.isTodaySelected()) {
                            setGotoTodayVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!isHide) {
                        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                        int todayStudyIndex = calendarAdapter.getTodayStudyIndex();
                        int absDayDiff = Math.abs(firstVisibleItemPosition - todayStudyIndex);
                        if (absDayDiff > 3) {
                            setGotoTodayVisibility(View.VISIBLE);
                        } else {
                            if (calendarAdapter.isTodaySelected()) {
                                setGotoTodayVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });
        }

        // The text is set later by setTextDate, not here.
        txtTable = new TextView(baseActivity);
        txtTable.setId(13);
        txtTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize20);
        txtTable.setTextColor(lightGray1());
        txtTable.setTypeface(fontFamily500);
        parentStudyList.addView(txtTable,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -recyclerView.getId(), -1,
                        recyclerView.getId(), -1,
                        depricatedAf(70), 0,
                        depricatedAf(24), 0));

        txtDate = new TextView(baseActivity);
        txtDate.setId(15);
        txtDate.setTextColor(introTitle());
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize20);
        txtDate.setTypeface(fontFamily500);
        // Right gravity keeps the date text aligned to the right inside its wrap-content box.
        txtDate.setGravity(Gravity.RIGHT);
        parentStudyList.addView(txtDate,
                Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        txtTable.getId(), -1,
                        -txtTable.getId(), txtTable.getId(),
                        0, 0,
                        depricatedAf(20), 0));

        studyList = new RecyclerView(baseActivity, null);
        // Vertical list with no overscroll glow.
        studyList.setLayoutManager(new LinearLayoutManager(baseActivity));
        studyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        parentStudyList.addView(studyList,
                Param.consParam(-1, -2,
                        -txtTable.getId(), 0,
                        0, -1,
                        depricatedAf(24), depricatedAf(30),
                        depricatedAf(30), -1));


        // The panel is added last, below the progress card.
        parent.addView(parentStudyList,
                Param.consParam(0, -2,
                        -progressParent.getId(), 0,
                        0, 0,
                        depricatedAf(50), -1,
                        -1, -1));

        // Shown only after the whole hierarchy has been built.
        scrollView.setVisibility(View.VISIBLE);
        // The offset is tracked only on API 23 and later; below that, scrolledHeight stays 0 and
        // setUpStatusBarColor picks the color by the panel's top alone.
        if (AppLoader.mySDK >= Build.VERSION_CODES.M) {
            // track the scroll offset so the status bar color follows the study list position
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                scrolledHeight = scrollY;
                setUpStatusBarColor();
            });
        }
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return scrollView;
    }

    @Override
    public void reloadColor() {
        // The status bar is reset to the main background whatever the current scroll position.
        setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);
        parent.setBackgroundColor(Colors.mainStudyPlanFragmentBackground());

        if (scrollView != null)
            scrollView.setBackgroundColor(Colors.firstBackground());
        if (txtRouting != null)
            txtRouting.setTextColor(darkGray11());
        if (txtStatus != null)
            txtStatus.setTextColor(lightGray13());
        if (progressParent != null)
            progressParent.setBackground(createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12,
                    Colors.studyPlanProgressBackground()));
        if (txtProgressTitle != null)
            txtProgressTitle.setTextColor(darkGray11());
        if (txtProgress != null) {
            txtProgress.setTextColor(darkGray11());
        }
        if (parentStudyList != null)
            parentStudyList.setBackground(createRoundDrawable(Dimen.depricatedR32, 0, Colors.firstBackground()));
        if (txtSchedule != null) {
            txtSchedule.setTextColor(StudyListTxtSchedule());
        }

        // A new calendar adapter is built and attached so every day item is bound again with the
        // current colors; this happens only when the stored plan passes the same check as at
        // creation.
        StudyPlanModel[] studyPlanBuilderArray = HamyarDatabase.getInstance().readStudyPlan();
        if (recyclerView != null && StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanBuilderArray)) {
            calendarAdapter = new CalendarAdapter(StudyPlanFragment.this, studyPlanBuilderArray, recyclerView);
            recyclerView.setAdapter(calendarAdapter);
            recyclerView.scrollToPosition(calendarAdapter.getIndexSelected());
        }
        if (txtTable != null)
            txtTable.setTextColor(lightGray1());
        if (txtDate != null) {
            txtDate.setTextColor(Colors.introTitle());
        }
    }

    @Override
    public void reloadText() {
        // Ids 10, 54 and 16 are txtRouting, btnJumpToToday and txtSchedule. When no plan adapter
        // exists, none of these texts are refreshed.
        if (parent != null && calendarAdapter != null) {
            ((TextView) parent.findViewById(10)).setText(wayPlan());
            ((TransparentButton) parent.findViewById(54)).changeText(goToDay());
            ((TextView) parent.findViewById(16)).setText(schedule());
            calendarAdapter.resetListStudy();

            // resetListStudy runs before the full refresh, so rebound items show the new language.
            calendarAdapter.notifyDataSetChanged();
        }
    }

    public void setGotoTodayVisibility(int visibility) {
        // Skips setVisibility when the state is already the requested one, since scrolling calls
        // this often.
        if (visibility != btnJumpToToday.getVisibility())
            btnJumpToToday.setVisibility(visibility);
    }

    public void setTextDate(StudyPlanModel studyPlanModel) {
        // Both branches write the same date line, for example day 5 becomes "5 <month name>
        // <year>" in locale digits. Only the header differs: todayPlan for today, otherwise plan
        // followed by the weekday name from the app calendar.
        if (studyPlanModel.thisTimeToday()) {
            txtTable.setText(todayPlan());
            //set date
            txtDate.setText(Utils.convertToLocaleNumbers(studyPlanModel.dayInMonth +
                    " " +
                    studyPlanModel.getMonthString() +
                    " " +
                    studyPlanModel.year));
        } else {
            txtTable.setText(plan() + " " + CalendarManager.getAppCalendar().getNameOfWeekDay(studyPlanModel.dayInWeekNumber));
            //set date
            txtDate.setText(Utils.convertToLocaleNumbers(studyPlanModel.dayInMonth +
                    " " +
                    studyPlanModel.getMonthString() +
                    " " +
                    studyPlanModel.year));
        }
    }

    public void setUpStatusBarColor() {
        if (parentStudyList != null) {
            // A negative difference means the panel's top has scrolled above the viewport. For
            // example, a top of 900 with scrolledHeight 950 gives -50, which picks
            // firstBackground; scrolledHeight 800 gives 100, which keeps the main background.
            if (parentStudyList.getTop() - scrolledHeight < 0) {
                setUpStatusBar(baseActivity, Colors.firstBackground(), false);
            } else {
                setUpStatusBar(baseActivity, Colors.mainStudyPlanFragmentBackground(), false);
            }
        }
    }

    private void turnOnStudyPlanReminder(SwitchCompat switchCompat) {
        //turn on our notifications
        AlarmSetter.enableCurrentPlanReminder(baseActivity);

        EmitManager.getInstance(baseActivity).emit("enableStudyPlanNotification", 0, null, true);
        switchCompat.setChecked(true);
        // When this returns true, the settings dialog is closed. dismissAllowingStateLoss lets the
        // dismissal go through even if the activity state has already been saved.
        if (AlarmScheduler.requestExactAlarmPermissionIfNeeded(baseActivity, null)) {
            //if require exact alarm , dismiss dialog
            if (studyStudyPlanSettingDialog != null) {
                studyStudyPlanSettingDialog.dismissAllowingStateLoss();
            }
        }
    }
}
