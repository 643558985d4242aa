/*
 * Walks the user through a sequence of question pages to build a study plan. It then asks whether
 * to enable reminders and sends the collected answers to the server as a "createStudyPlan" event.
 * The answers live in public static fields, so they outlive this view and can be set from other
 * classes, while position indexes the retained list of pages shown in fragmentContainer. Passing
 * the last page opens a QuestionDialog whose yes or no button calls create, which shows a progress
 * bar over that button and emits the request. On success the reply is stored, reminders are
 * scheduled when requested and this screen is replaced by LoadingStudyPlanFragment; on failure a
 * retry dialog re-sends the same data.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.Manifest;
import android.content.ComponentName;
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.schedule.BootAlarmReceiver;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.dialog.bottom.ErrorNotificationDialog;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.ui.main.studyPlan.LoadingStudyPlanFragment;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;

import org.json.JSONObject;

public class StudyPlanBuilderFragment extends BaseFragment {

    private ImageView btnPrevious;
    private TextView btnNext;
    private FrameLayout fragmentContainer;
    /**
     * Index into fragments of the page currently shown; it stays below fragments.size() except
     * briefly inside handleClick.
     */
    private int position = 0;
    /**
     * Pages of the wizard, filled once by setUpAdapter; because the instance is retained, a
     * rebuilt view reuses the same page objects.
     */
    private final ArrayList<BaseFragment> fragments = new ArrayList<>(5);
    // static params
    public static int duration = DurationQuestionFragment.defaultAmount;
    /**
     * timeOfDay must hold "hour:minute", such as "19:30", before a request is sent, because it is
     * split on ':' and both halves are parsed as ints; the empty default would make
     * Integer.parseInt throw.
     */
    public static String targetLevel = "", baseLevel = "", timeOfDay = "", purpose = "";
    /**
     * Cleared when the view is built, not by resetStudyPlanParams; Next is enabled on arrival at
     * the weekdays page only when this is non-empty.
     */
    public static ArrayList<Integer> selectedDaysOfWeek = new ArrayList<>(7);
    /**
     * Debounce flag for handleClick: false for Dimen.DELAY_LOCK_CLICK after each accepted click,
     * so rapid taps are ignored.
     */
    private boolean clickable = true;
    private QuestionDialog questionDialog;
    private FailedConnectionDialog failedConnectionDialog;
    /**
     * viewGone is the dialog button that was pressed; it is hidden while progressBar sits over it
     * and shown again when the request ends.
     */
    private View noBtn, yesBtn, viewGone;
    private HamyarProgressBar progressBar;
    /**
     * isLoading blocks a second create while a request is out; notify keeps the reminder choice so
     * the retry sends the same value.
     */
    private boolean isLoading, notify;
    /**
     * Set together with the button style by enableNext and disableNext, and checked before Next
     * may advance.
     */
    private boolean isBtnNextEnabled;
    /**
     * Must match the check in onPermissionResult.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Callback for the createStudyPlan event; both branches undo the loading state that create set
     * up.
     */
    private RequestListener onStudyPlan = new RequestListener() {
        @Override
        public void onFailure() {
            isLoading = false;
            viewGone.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The failure dialog is built once and reused on later failures.
            if (failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog().setup(failedConnectionDialogListener);
                failedConnectionDialog.setCancelable(true);
            }
            FragmentManager fragmentManager = baseActivity.getFM();
            if (fragmentManager != null && failedConnectionDialog != null)
                failedConnectionDialog.show(fragmentManager, null);

        }

        @Override
        public void onSuccess(Socket socket, final Object... args) {
            // Work is posted to AppLoader.handler so the view, dialog and fragment changes below
            // run on that handler's thread rather than the one that delivered the reply.
            AppLoader.handler.post(() -> {
                // args[0] is cast to JSONObject, so the reply must carry the plan as its first
                // argument; the model is saved before its getters are read below.
                StudyPlanBuilderModel.saveStudyPlanBuilderModel((JSONObject) args[0]);
                SettingFragment.isStudyPlanReset = false;
                // The stored plan is keyed by target and course joined with '_', the same key
                // passed to the alarm below.
                AlarmSetter.saveStudyPlanSInSharedPreferences(
                        TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(),
                        TargetManager.getUserCourseModel().getTitle(),
                        StudyPlanBuilderModel.getInstance().getDaysOfWeek(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                        StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                        StudyPlanBuilderModel.isNotify());
                if (StudyPlanBuilderModel.isNotify()) {
                    // as the plan screen does when its reminder is switched on, so the reminder
                    // is scheduled again after a reboot
                    baseActivity.getPackageManager().setComponentEnabledSetting(new ComponentName(baseActivity, BootAlarmReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    AlarmSetter.setUpNotification(
                            baseActivity,
                            TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse(),
                            StudyPlanBuilderModel.getInstance().getTimeOfDayHour(),
                            StudyPlanBuilderModel.getInstance().getTimeOfDayMin(),
                            Utils.convertIntArrayToArrayList(StudyPlanBuilderModel.getInstance().getDaysOfWeek()));
                }
                isLoading = false;
                questionDialog.dismiss();
                viewGone.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
                    EmitManager.getInstance(baseActivity).emit("retargetEvent", 0, null, 5);
                }
                // The builder is popped first, then LoadingStudyPlanFragment is pushed in its
                // place.
                baseActivity.popFragment(false);
                baseActivity.pushFragment(new LoadingStudyPlanFragment(), null);
            });
        }
    };

    /**
     * Handles the reminder question shown after the last page; each answer calls create with the
     * pressed button, which then gets hidden behind the progress bar.
     */
    QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {
            noBtn = questionDialog.getBtnNoView();
            create(false, noBtn);
        }

        @Override
        public void onBtnYesClicked() {
            // On Android 13 and above, POST_NOTIFICATIONS is requested first if missing; create
            // then runs from onPermissionResult instead of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!Utils.hasNotificationPermission(baseActivity)) {
                    ActivityCompat.requestPermissions(baseActivity,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            NOTIFICATION_PERMISSION_REQUEST_CODE);
                    return;
                }
            }
            yesBtn = questionDialog.getBtnYesView();
            create(true, yesBtn);
        }
    };

    /**
     * Retry path after a failed request: it rebuilds the loading state and re-sends
     * createStudyPlan with the stored answers and notify, without going through create or its
     * isLoading check.
     */
    private FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = new FailedConnectionDialog.FailedConnectionDialogListener() {
        @Override
        public void btnTryAgainClicked() {
            if (NetworkManager.internetConnected) {
                isLoading = true;
                if (viewGone != null) viewGone.setVisibility(View.INVISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Any exception while moving the bar is ignored, so the request below is still
                    // sent.
                    try {
                        // put the progress bar back in place of the hidden button
                        questionDialog.getParent().removeView(progressBar);
                        questionDialog.getParent().addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGone.getId(), viewGone.getId(), viewGone.getId(), viewGone.getId()));
                    } catch (Exception ignored) {
                    }
                }
                // Outside course "g", target becomes the course's last level and base the current
                // course level; in "g" when the general level equals the course's last level, base
                // is that general level; otherwise the static levels stay as they are.
                if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g") || !AccountManager.getGeneralLevel().trim().equalsIgnoreCase(TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1))) {
                    if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
                        targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                        baseLevel = TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex());
                    }
                } else {
                    targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                    baseLevel = AccountManager.getGeneralLevel().trim();
                }
                // Same "hour:minute" split as in create; a malformed timeOfDay throws here.
                String timeOfDayArray[] = timeOfDay.split(":");
                EmitManager.getInstance(baseActivity).emit("createStudyPlan", 0, onStudyPlan,
                        baseLevel,
                        targetLevel,
                        purpose,
                        duration,
                        Integer.parseInt(timeOfDayArray[0].trim()),
                        Integer.parseInt(timeOfDayArray[1].trim()),
                        selectedDaysOfWeek,
                        notify);
                return;
            }
            // Offline: only a toast is shown and nothing is sent.
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Sends the study plan request; notify is the reminder answer and viewGone the pressed dialog
     * button. The question dialog must be showing, because the progress bar is added to its
     * parent.
     */
    private void create(boolean notify, View viewGone) {
        // Repeated taps while a request is out do nothing; onStudyPlan clears the flag.
        if (isLoading) return;
        isLoading = true;
        if (NetworkManager.internetConnected) {
            this.notify = notify;
            this.viewGone = viewGone;
            viewGone.setVisibility(View.INVISIBLE);
            progressBar = new HamyarProgressBar(baseActivity);
            // The bar is added to the dialog's layout with the hidden button's id as every anchor,
            // so it takes that button's place.
            questionDialog.getParent().addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGone.getId(), viewGone.getId(), viewGone.getId(), viewGone.getId()));
            // Double negation: this branch runs only for course "g" when the general level is the
            // last entry of AccountManager.generalLevels. Other courses use their last and current
            // course levels, and "g" below the last level sends the static levels as they stand.
            if (!(!TargetManager.getUserCourse().trim().equalsIgnoreCase("g") || !AccountManager.getGeneralLevel().trim().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1]))) {
                targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                baseLevel = AccountManager.getGeneralLevel().trim();
            } else if (!TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
                targetLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevels().length - 1);
                baseLevel = TargetManager.getCourseLevel(TargetManager.getCurrentCourseLevelIndex());
            }
            // "19:30" splits into "19" and "30", sent as 19 and 30; a string without ':' has no
            // second element, so indexing it throws.
            String timeOfDayArray[] = timeOfDay.split(":");
            // onStudyPlan receives the reply; the arguments after it are sent in this order.
            EmitManager.getInstance(baseActivity).emit("createStudyPlan", 0, onStudyPlan,
                    baseLevel,
                    targetLevel,
                    purpose,
                    duration,
                    Integer.parseInt(timeOfDayArray[0].trim()),
                    Integer.parseInt(timeOfDayArray[1].trim()),
                    selectedDaysOfWeek,
                    notify);
        } else {
            // The flag set above is cleared again so another tap can retry.
            baseActivity.showToast(Texts.errorConnection());
            isLoading = false;
        }
    }

    public StudyPlanBuilderFragment() {
        // Keeps this instance across configuration changes, so fragments, position and the
        // listeners survive; onDestroyView relies on this to keep the answers.
        setRetainInstance(true);
    }


    /**
     * Restores answer defaults; selectedDaysOfWeek is not touched here but cleared in
     * onViewFragmentCreate.
     */
    public static void resetStudyPlanParams() {
        duration = DurationQuestionFragment.defaultAmount;
        targetLevel = "";
        baseLevel = "";
        timeOfDay = "";
        purpose = "";
    }

    /**
     * Builds the pages in order: target question, a level page only for course "g" when the
     * general level is not the last one, duration, time of day, then weekdays, so the list holds
     * four or five pages.
     */
    private static void setUpAdapter(final ArrayList<BaseFragment> fragments) {
        TestQuestionFragment testItem = new TestQuestionFragment();
        testItem.setHeader(R.drawable.banner_target_learn);
        testItem.setQuestion("testQuestion_lastAnswer_target_key", Texts.questionTarget(), "", Texts.chooseATarget(), Texts.chooseBTarget(), Texts.chooseCTarget(), Texts.chooseDTarget());
        fragments.add(testItem);

        // The inner if belongs to this one, so both conditions must hold for the level page.
        if (!AccountManager.getGeneralLevel().equalsIgnoreCase(AccountManager.generalLevels[AccountManager.generalLevels.length - 1]))
            if (TargetManager.getUserCourse().trim().equalsIgnoreCase("g")) {
                LevelQuestionFragment levelItem = new LevelQuestionFragment();
                fragments.add(levelItem);
            }

        DurationQuestionFragment timeItem = new DurationQuestionFragment();
        fragments.add(timeItem);

        TestQuestionFragment testItem2 = new TestQuestionFragment();
        testItem2.setHeader(Drawables.bannerTime());
        testItem2.setQuestion("testQuestion_lastAnswer_time_key",
                Texts.questionTime(), "", Texts.chooseATime(), Texts.chooseBTime(),
                Texts.chooseCTime(), Texts.chooseDTime());
        testItem2.setChooseExtra(Texts.chooseExtraTime());
        // Dark and light icon arrays each hold five drawables in the same order.
        testItem2.setDarkIcons(new int[]{R.drawable.ic_sunset_dark, R.drawable.ic_sunny_dark, R.drawable.ic_cloud_sunny_dark, R.drawable.ic_moon_dark, R.drawable.ic_add_dark});
        testItem2.setLightIcons(new int[]{R.drawable.ic_sunset, R.drawable.ic_sunny, R.drawable.ic_cloud_sunny, R.drawable.ic_moon, R.drawable.ic_add});
        fragments.add(testItem2);

        WeekdaysQuestionFragment weekdaysQuestionFragment = new WeekdaysQuestionFragment();
        fragments.add(weekdaysQuestionFragment);
    }

    /**
     * Re-enables taps on Next after the extra 500 ms lock set in handleClick.
     */
    private void resetNextClickable() {
        btnNext.setClickable(true);
    }

    private View.OnClickListener onClickListener = this::handleClick;

    /**
     * Navigation for both buttons, told apart by view id.
     */
    private void handleClick(View v) {
        if (clickable) {
            clickable = false;
            // The lock lifts after Dimen.DELAY_LOCK_CLICK even when the click returns early below.
            AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == btnNext.getId()) {
                if (!isBtnNextEnabled) {
                    baseActivity.showToast(Texts.errorNotAnswered());
                    return;
                }
                // Leaving the level page is refused when HamyarDatabase reports every lesson
                // between baseLevel and targetLevel passed.
                if (fragments.get(position) instanceof LevelQuestionFragment) {
                    if (HamyarDatabase.getInstance().areAllLessonsPassed(baseLevel, targetLevel)) {
                        baseActivity.showToast(Texts.noLessonToPass());
                        return;
                    }
                }
                btnNext.setClickable(false);
                AppLoader.handler.postDelayed(this::resetNextClickable, 500);

                // position is below the size here, so this always steps forward; reaching the size
                // means the last page was passed.
                if (position != fragments.size()) position++;

                if (position < fragments.size()) {
                    if (btnPrevious.getVisibility() == View.INVISIBLE)
                        btnPrevious.setVisibility(View.VISIBLE);

                    FragmentManager fragmentManager = getFM();
                    if (fragmentManager != null) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragments.get(position));
                        fragmentTransaction.commit();
                    }
                    // A new page starts with Next disabled, except the weekdays page when days are
                    // already selected; others stay disabled until enableNext is called.
                    if (fragments.get(position) instanceof WeekdaysQuestionFragment) {
                        if (StudyPlanBuilderFragment.selectedDaysOfWeek.size() > 0) {
                            enableNext();
                        } else disableNext();
                    } else disableNext();
                } else {
                    // Past the last page: position returns to the last index and the reminder
                    // question opens with cancelling and click dismissal turned off; onStudyPlan
                    // dismisses it on success.
                    position--;
                    FragmentManager fragmentManager = baseActivity.getFM();
                    if (fragmentManager != null) {
                        questionDialog = new QuestionDialog();
                        questionDialog.setListener(questionListener);
                        questionDialog.setData(Drawables.notification(), Texts.enableNotificationNew());
                        questionDialog.show(fragmentManager, null);
                        questionDialog.setCancelable(false);
                        questionDialog.setOnClickDismiss(false);
                    }
                }
            } else if (v.getId() == btnPrevious.getId()) {
                // Hidden on page 0, so a click there is ignored.
                if (btnPrevious.getVisibility() == View.INVISIBLE)
                    return;
                position--;
                if (position == 4) position--;
                if (position == 0) btnPrevious.setVisibility(View.INVISIBLE);

                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragments.get(position));
                    fragmentTransaction.commit();
                }
                // Next is disabled after going back, even if that page was answered.
                disableNext();

            }
        }
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Public so other classes can toggle it; the grey style and the flag always change together.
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

    @Override
    public void onBackPressed() {
        // Back pops the whole builder rather than stepping to the previous page.
        baseActivity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This resets the shared answers so the next builder starts from defaults. A configuration
        // change keeps them, since the retained instance goes on.
        if (getActivity() == null || !getActivity().isChangingConfigurations())
            resetStudyPlanParams();
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or empty result shows ErrorNotificationDialog and sends nothing; the question
        // dialog is not dismissed here.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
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

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Days are cleared on every view build, including after a configuration change, unlike the
        // other answers.
        selectedDaysOfWeek.clear();
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), true);

        parent.setBackgroundColor(Colors.thirdBackground());

        // The retained instance keeps its pages, so they are built only once.
        if (fragments.isEmpty())
            setUpAdapter(fragments);

        btnPrevious = new ImageView(baseActivity);
        // Ids 11, 10 and 30 serve as layout anchors: Next is placed against btnPrevious, and the
        // container against Next.
        btnPrevious.setId(11);
        btnPrevious.setVisibility(View.VISIBLE);
        btnPrevious.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.btnLoginDisabledBackground(), Dimen.depricatedR8, Dimen.depricatedR8));
        btnPrevious.setImageResource(R.drawable.arrow_left_dark);
        btnPrevious.setColorFilter(Colors.arrowStudyPlan());
        btnPrevious.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));
        btnPrevious.setOnClickListener(onClickListener);
        // This overrides the VISIBLE set above; the button starts hidden because the first page
        // has no previous one.
        btnPrevious.setVisibility(View.INVISIBLE);
        parent.addView(btnPrevious, Param.consParam(Theme.depricatedAf(140), Theme.depricatedAf(130),
                -1, 0,
                -1, 0, -1, Dimen.depricatedM40,
                -1, Theme.depricatedAf(65)));


        btnNext = new TextView(baseActivity);
        btnNext.setId(10);
        disableNext();
        btnNext.setText(Texts.next());
        btnNext.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        btnNext.setGravity(Gravity.CENTER);
        btnNext.setOnClickListener(onClickListener);
        parent.addView(btnNext, Param.consParam(0, Theme.depricatedAf(130), btnPrevious.getId(), -btnPrevious.getId(),
                0, btnPrevious.getId(), -1, Theme.depricatedAf(30), Dimen.depricatedM40,
                -1));

        fragmentContainer = new FrameLayout(baseActivity);
        fragmentContainer.setId(30);
        parent.addView(fragmentContainer, Param.consParam(0, 0, 0, 0, 0, -btnNext.getId(), -1, -1, -1, Theme.depricatedAf(42)));

        FragmentManager fragmentManager = getFM();
        if (fragmentManager != null) {
            // The first page is shown directly, also on a rebuilt view, so position goes back to 0.
            position = 0;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().replace(fragmentContainer.getId(), fragments.get(0));
            fragmentTransaction.commit();
        }
        return parent;
    }
}
