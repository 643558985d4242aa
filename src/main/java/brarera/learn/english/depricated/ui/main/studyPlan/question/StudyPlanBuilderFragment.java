/*
 * Runs a step-by-step questionnaire that gathers study plan answers, then sends them over the
 * socket and stores the plan that comes back. onViewFragmentCreate builds the Next and Previous
 * buttons and a page container, fills the page list once, and shows page 0. handleButtonClick
 * moves position through that list and, past the last page, opens a dialog asking about reminders.
 * Its answer leads to create, which for yes first needs notification permission on Android 13+.
 * create emits createStudyPlan with the static answer fields; success saves the plan, reschedules
 * alarms and swaps this screen for LoadingStudyPlanFragment, and failure offers a retry that emits
 * the same request again.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.schedule.AlarmScheduler;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.LoadingStudyPlanFragment;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

public class StudyPlanBuilderFragment extends BaseFragment {

    /**
     * Request code matched in onPermissionResult to pick out the answer to the POST_NOTIFICATIONS
     * request made from the reminder dialog.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1001;
    /**
     * The answer fields are static, so they outlive this instance. resetStudyPlanParams restores
     * the first five; selectedDaysOfWeek is only cleared at the start of onViewFragmentCreate.
     */
    public static int duration = DurationQuestionFragment.defaultAmount;
    public static String targetLevel = "";
    public static String baseLevel = "";
    public static String timeOfDay = "";
    public static String purpose = "";
    public static ArrayList<Integer> selectedDaysOfWeek = new ArrayList<>(7);
    /**
     * Index of the page on screen. handleButtonClick undoes a step past the end, so after each
     * click it stays between 0 and the last index.
     */
    private int position = 0;
    /**
     * Holds four pages, or five when LevelQuestionFragment is included. It is filled only while
     * empty, so the retained instance reuses the same page objects.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<>(5);
    private TextView btnNext;
    private ImageView btnPrevious;
    private QuestionDialog questionDialog;
    private FrameLayout fragmentContainer;
    /**
     * Set only by enableNext and disableNext, and read by handleButtonClick to refuse advancing
     * from an unanswered page.
     */
    private boolean isBtnNextEnabled;
    /**
     * Blocks a second createStudyPlan request while one is pending. onStudyPlan clears it on
     * success and on failure.
     */
    private boolean isLoading;
    private boolean notify;
    /**
     * The dialog button that was tapped, hidden while a request runs and shown again by
     * onStudyPlan and used by the retry to place the progress bar.
     */
    private View viewGone;
    private HamyarProgressBar progressBar;
    private FailedConnectionDialog failedConnectionDialog;

    /**
     * Retained so the page list and position survive a configuration change; onDestroyView depends
     * on this when it decides whether to reset the static answers.
     */
    public StudyPlanBuilderFragment() {
        setRetainInstance(true);
    }

    /**
     * Pages are added in this order: target, optional level, duration, time of day, weekdays. The
     * level page appears only for course "g" when the general level is not the last entry of
     * AccountManager.generalLevels.
     */
    private static void setUpAdapter(ArrayList<BaseFragment> fragments) {
        TestQuestionFragment testQuestionFragment = new TestQuestionFragment();
        testQuestionFragment.setHeader(R.drawable.banner_target_learn);
        testQuestionFragment.setQuestion("testQuestion_lastAnswer_target_key",
                Texts.questionTarget(),
                "",
                Texts.chooseATarget(),
                Texts.chooseBTarget(),
                Texts.chooseCTarget(),
                Texts.chooseDTarget()
        );

        fragments.add(testQuestionFragment);

        if (!AccountManager.getGeneralLevel().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1]) && TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
            fragments.add(new LevelQuestionFragment());
        }

        fragments.add(new DurationQuestionFragment());

        TestQuestionFragment testQuestionFragment1 = new TestQuestionFragment();
        testQuestionFragment1.setHeader(Drawables.bannerTime());
        testQuestionFragment1.setQuestion("testQuestion_lastAnswer_time_key",
                Texts.questionTime(),
                "",
                Texts.chooseATime(),
                Texts.chooseBTime(),
                Texts.chooseCTime(),
                Texts.chooseDTime()
        );

        // Set extra choices
        testQuestionFragment1.setChooseExtra(Texts.chooseExtraTime());

        // The five icons line up with the four time choices plus the extra choice; the dark array
        // must keep the same order and length.
        int[] icons = {
                R.drawable.ic_sunset, R.drawable.ic_sunny,
                R.drawable.ic_cloud_sunny, R.drawable.ic_moon, R.drawable.ic_add
        };

        int[] darkIcons = {
                R.drawable.ic_sunset_dark, R.drawable.ic_sunny_dark,
                R.drawable.ic_cloud_sunny_dark, R.drawable.ic_moon_dark, R.drawable.ic_add_dark
        };

        testQuestionFragment1.setDarkIcons(darkIcons);
        testQuestionFragment1.setLightIcons(icons);

        // Add to fragments list
        fragments.add(testQuestionFragment1);

        fragments.add(new WeekdaysQuestionFragment());
    }

    /**
     * Shows a progress bar in place of the tapped dialog button and sends the plan request. notify
     * is stored so the retry can send the same value.
     */
    private void create(boolean notify, View btnNext) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (NetworkManager.internetConnected) {
            this.notify = notify;
            viewGone = btnNext;
            viewGone.setVisibility(View.INVISIBLE);
            progressBar = new HamyarProgressBar(baseActivity);
            // The progress bar is added to the dialog's own layout and positioned by the tapped
            // button's id, so it takes the place of the hidden button.
            questionDialog.getParent().addView(progressBar, Param.consParam(-2, -2, btnNext.getId(), btnNext.getId(), btnNext.getId(), btnNext.getId()));

            // For course "g" with the last general level, the target is the last course level and
            // the base is the general level. Any other course goes from its current course level
            // to its last one. Course "g" below the last general level keeps whatever targetLevel
            // and baseLevel already hold.
            if (TargetManager.getUserCourse().trim().equalsIgnoreCase("g") && AccountManager.getGeneralLevel().trim().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1])) {
                targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                baseLevel = AccountManager.getGeneralLevel().trim();
            } else if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
                targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                baseLevel = TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex());
            }

            // timeOfDay must be hours and minutes joined by a colon. For example "7:30" sends 7
            // and 30; any other form makes parseInt or the index throw.
            String[] time = timeOfDay.split(":");
            EmitManager.getInstance(baseActivity).emit("createStudyPlan", 0, onStudyPlan, baseLevel, targetLevel, purpose, duration, Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].trim()), selectedDaysOfWeek, notify);

        } else {
            baseActivity.showToast(Texts.errorConnection());
            isLoading = false; // No connection, allow a new request
        }
    }

    private void resetClickable() {
        clickable = true;
    }

    private void enableBtnNextClick() {
        btnNext.setClickable(true);
    }

    /**
     * Debounce lock shared by both buttons: the first click takes it, and resetClickable frees it
     * after Dimen.DELAY_LOCK_CLICK, so clicks in between are ignored.
     */
    private boolean clickable = true;

    /**
     * The parameter shadows the btnNext field. Ids tell the buttons apart: 10 for Next and 11 for
     * Previous.
     */
    private void handleButtonClick(View btnNext) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> resetClickable(), Dimen.DELAY_LOCK_CLICK);

            if (btnNext.getId() == this.btnNext.getId()) {
                if (!isBtnNextEnabled) {
                    baseActivity.showToast(Texts.errorNotAnswered());

                    return;
                }

                // On the level page, Next is refused when the database reports every lesson
                // between baseLevel and targetLevel as passed, since the plan would have nothing
                // to cover.
                if (fragments.get(position) instanceof LevelQuestionFragment) {
                    if (HamyarDatabase.getInstance().areAllLessonsPassed(baseLevel, targetLevel)) {
                        baseActivity.showToast(Texts.noLessonToPass());

                        return;
                    }
                }

                // Apart from the shared lock, Next alone stays unclickable for 500 ms so repeated
                // taps cannot skip pages.
                this.btnNext.setClickable(false);
                AppLoader.handler.postDelayed(this::enableBtnNextClick, 500);

                if (position != fragments.size()) {
                    position++;
                }

                // In range means there is another page; otherwise the step is undone below and the
                // reminder dialog opens instead.
                if (position < fragments.size()) {
                    if (btnPrevious.getVisibility() == View.INVISIBLE) {
                        btnPrevious.setVisibility(View.VISIBLE);
                    }

                    FragmentManager fragmentManager = getFM();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(fragmentContainer.getId(), fragments.get(position), null);
                        transaction.commit();
                    }

                    // A new page starts with Next disabled, except the weekdays page when days are
                    // already chosen. For example, coming back to it with two days kept enables
                    // Next at once.
                    if (fragments.get(position) instanceof WeekdaysQuestionFragment) {
                        if (selectedDaysOfWeek.size() > 0) {
                            enableNext();
                        } else {
                            disableNext();
                        }
                    } else {
                        disableNext();
                    }
                } else {
                    // Returns position to the last page, so closing the dialog leaves the weekdays
                    // page current.
                    position--;

                    FragmentManager fragmentManager = baseActivity.getFM();

                    if (fragmentManager != null) {
                        questionDialog = new QuestionDialog();
                        questionDialog.setListener(questionListener);
                        questionDialog.setData(Drawables.notification(), Texts.enableNotificationNew());
                        questionDialog.show(fragmentManager, null);
                        // The dialog cannot be dismissed by tapping outside it or by its buttons,
                        // so it stays up until the request finishes and handleStudyPlanSuccess
                        // dismisses it.
                        questionDialog.setCancelable(false);
                        questionDialog.setOnClickDismiss(false);
                    }
                }
            } else if (btnNext.getId() == btnPrevious.getId()) {
                // Previous is invisible on page 0, so this stops position going below zero.
                if (btnPrevious.getVisibility() == View.INVISIBLE) {
                    return;
                }

                position--;
                if (position == 4) {
                    position -= 1;
                }

                if (position == 0) {
                    btnPrevious.setVisibility(View.INVISIBLE);
                }

                FragmentManager fragmentManager = getFM();

                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(fragmentContainer.getId(), fragments.get(position), null);
                    transaction.commit();
                }

                // Next is disabled after every backward step, with no check of selectedDaysOfWeek
                // as in the forward path.
                disableNext();
            }
        }
    }

    /**
     * Only changes the look and the isBtnNextEnabled flag; the button stays clickable so that an
     * early tap can show the not-answered toast.
     */
    public void disableNext() {
        btnNext.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.btnLoginDisabledBackground(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnNext.setTextColor(Colors.txtStudyPlan());

        isBtnNextEnabled = false;
    }

    public void enableNext() {
        btnNext.setBackground(Theme.createRoundSelectorDrawable(Colors.black30Op(), Colors.green100(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnNext.setTextColor(Colors.btnLoginEnabledText());

        isBtnNextEnabled = true;
    }


    QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {
            // The No button becomes the view hidden under the progress bar, and reminders are
            // turned off in the request.
            noBtn = questionDialog.getBtnNoView();
            create(false, noBtn);
        }

        @Override
        public void onBtnYesClicked() {
            // Request notification permission if required (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Without the permission the request is deferred: onPermissionResult continues
                // with create(true) only if it is granted.
                if (!Utils.hasNotificationPermission(baseActivity)) {
                    ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
                    return;
                }
            }
            yesBtn = questionDialog.getBtnYesView();
            create(true, yesBtn);
        }
    };


    /**
     * selectedDaysOfWeek is left alone here.
     */
    public static void resetStudyPlanParams() {
        duration = DurationQuestionFragment.defaultAmount;
        targetLevel = "";
        baseLevel = "";
        timeOfDay = "";
        purpose = "";
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The answers are static, so they are reset here or the next builder would start with this
        // one's values. A configuration change keeps them, since the retained instance goes on.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            resetStudyPlanParams();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults counts as denied. A denial shows ErrorNotificationDialog and
            // sends no request, leaving the reminder dialog open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                yesBtn = questionDialog.getBtnYesView();
                create(true, yesBtn);
            } else {
                FragmentManager fragmentManager = baseActivity.getFM();

                if (fragmentManager != null) {
                    ErrorNotificationDialog errorNotificationDialog = new ErrorNotificationDialog();
                    errorNotificationDialog.show(fragmentManager, null);
                }
            }
        }
    }

    private View yesBtn;
    private View noBtn;

    private RequestListener onStudyPlan = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Work is handed to AppLoader.handler so that views change there rather than on the
            // socket callback's thread.
            AppLoader.handler.post(() -> handleStudyPlanSuccess(args));
        }

        private void handleStudyPlanSuccess(Object[] args) {
            // Saved first because the alarm call below reads days, hour, minute and notify back
            // from StudyPlanBuilderModel. The reply's first argument must be a JSONObject or the
            // cast throws.
            StudyPlanBuilderModel.saveStudyPlanBuilderModel((JSONObject) args[0]);
            SettingFragment.isStudyPlanReset = false;

            // Alarms are keyed by target and course joined with an underscore, e.g. target "t" and
            // course "g" give "t_g"; the reschedule below uses the same key.
            AlarmSetter.saveStudyPlanSInSharedPreferences(
                    TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(),
                    TargetManager.getUserCourseModel().getTitle(),
                    StudyPlanBuilderModel.getInstance().getDaysOfWeek(),
                    StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                    StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                    StudyPlanBuilderModel.isNotify()
            );

            AlarmSetter.rescheduleNotification(baseActivity, TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());

            isLoading = false;

            questionDialog.dismiss();
            viewGone.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (!AccountManager.getSubscriptionModel().hasSubscribed())
                EmitManager.getInstance(baseActivity).emit("retargetEvent", 0, null, 5);

            // This builder is popped before LoadingStudyPlanFragment is pushed, so back navigation
            // does not return to the questionnaire.
            baseActivity.popFragment(false);
            baseActivity.pushFragment(new LoadingStudyPlanFragment(), null);

            // Exact-alarm permission is only asked for when the saved plan has reminders turned
            // on.
            if (StudyPlanBuilderModel.isNotify())
                AlarmScheduler.requestExactAlarmPermissionIfNeeded(baseActivity, null);
        }

        @Override
        public void onFailure() {
            // Clearing the flag lets a new request start, and the hidden button comes back so the
            // user can answer the dialog again.
            isLoading = false;

            viewGone.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Built once and reused for later failures, with the same retry listener.
            if (failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
                failedConnectionDialog.setCancelable(true);
            }

            FragmentManager fragmentManager = baseActivity.getFM();

            if (fragmentManager != null && failedConnectionDialog != null) {
                failedConnectionDialog.show(fragmentManager, null);
            }
        }
    };

    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = new FailedConnectionDialog.FailedConnectionDialogListener() {
        @Override
        public void btnTryAgainClicked() {
            // Retries with the stored notify value and the current answers, bypassing create and
            // its isLoading check.
            if (NetworkManager.internetConnected) {
                isLoading = true;
                if (viewGone != null) {
                    viewGone.setVisibility(View.INVISIBLE);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    try {
                        // The progress bar is removed before it is added again because a view
                        // cannot have two parents; a failure here is ignored so the retry still
                        // sends.
                        questionDialog.getParent().removeView(progressBar);
                        questionDialog.getParent().addView(progressBar, Param.consParam(-2, -2, viewGone.getId(), viewGone.getId(), viewGone.getId(), viewGone.getId()));
                    } catch (Exception ignore) {
                    }
                }

                // When the course is "g" and the general level is not its last course level, the
                // levels already stored are kept. Any other course targets its last course level
                // from the current course level. Otherwise the target is the last course level
                // and the base is the general level.
                if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g") || !AccountManager.getGeneralLevel().trim().equalsIgnoreCase(TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1))) {
                    if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
                        targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                        baseLevel = TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex());
                    }
                } else {
                    targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                    baseLevel = AccountManager.getGeneralLevel().trim();
                }

                String[] time = timeOfDay.split(":");
                EmitManager.getInstance(baseActivity).emit("createStudyPlan", 0, onStudyPlan, baseLevel, targetLevel, purpose, duration, Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].trim()), selectedDaysOfWeek, notify);

            } else {
                baseActivity.showToast(Texts.errorConnection());

            }
        }
    };

    /**
     * Both buttons share this listener, and handleButtonClick tells them apart by id.
     */
    private View.OnClickListener onClickListener = view -> handleButtonClick(view);

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The weekday list is static, so a previous builder's days would otherwise carry over.
        selectedDaysOfWeek.clear();

        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), true);
        parent.setBackgroundColor(Colors.thirdBackground());

        // Skipped when the retained instance already holds its pages, which avoids adding them
        // twice.
        if (fragments.isEmpty()) {
            setUpAdapter(fragments);
        }

        // The fixed ids 11, 10 and 30 serve as layout anchors. Previous is added first because
        // Next's constraints refer to its id, and the container refers to Next's.
        btnPrevious = new ImageView(baseActivity);
        btnPrevious.setId(11);
        btnPrevious.setVisibility(View.VISIBLE);
        btnPrevious.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.btnLoginDisabledBackground(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnPrevious.setImageResource(R.drawable.arrow_left_dark);
        btnPrevious.setColorFilter(Colors.arrowStudyPlan());
        btnPrevious.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));
        btnPrevious.setOnClickListener(onClickListener);
        // Hidden because the first page has nothing before it; handleButtonClick shows it after
        // the first forward step.
        btnPrevious.setVisibility(View.INVISIBLE);
        parent.addView(btnPrevious, Param.consParam(Theme.depricatedAf(140), Theme.depricatedAf(130), -1, 0, -1, 0, -1, Dimen.depricatedM40, -1, Theme.depricatedAf(65)));

        btnNext = new TextView(baseActivity);
        btnNext.setId(10);
        // Next starts disabled, so the first page must be answered before moving on.
        disableNext();
        btnNext.setText(Texts.next());
        btnNext.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        btnNext.setGravity(Gravity.CENTER);
        btnNext.setOnClickListener(onClickListener);
        parent.addView(btnNext, Param.consParam(0, Theme.depricatedAf(130), btnPrevious.getId(), -btnPrevious.getId(), 0, btnPrevious.getId(), -1, Theme.depricatedAf(30), Dimen.depricatedM40, -1));

        fragmentContainer = new FrameLayout(baseActivity);
        fragmentContainer.setId(30);
        parent.addView(fragmentContainer, Param.consParam(0, 0, 0, 0, 0, -btnNext.getId(), -1, -1, -1, Theme.depricatedAf(42)));

        FragmentManager fragmentManager = getFM();

        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The view always opens on page 0.
            transaction.replace(fragmentContainer.getId(), fragments.get(0), null);
            transaction.commit();
        }

        return parent;
    }

}
