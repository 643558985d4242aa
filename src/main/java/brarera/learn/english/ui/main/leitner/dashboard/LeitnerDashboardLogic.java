/*
 * Drives the Leitner dashboard screen. The constructor builds the UI, schedules a refresh shortly
 * after the next midnight and requests dashboard data over the socket through EmitManager. A
 * successful response is stored as dashboardModel on the main handler, then used to build the
 * header, the reminder alarm, the free word-limit bar and three word boxes. Observer callbacks
 * either patch the model locally (a word added) or reload it (a word removed or a review
 * finished). Click handlers that need the model throw until the first load succeeds, and after
 * freeMemory the UI-dependent paths return early.
 */
package brarera.learn.english.ui.main.leitner.dashboard;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.DashboardResponseModel;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.SettingModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.observable.leitnerData.LeitnerDataObserver;
import brarera.learn.english.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.schedule.leitnerAlarm.LeitnerAlarmManager;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.AddLeitnerWordFactory;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.leitnerGuide.LeitnerGuideDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting.LeitnerSettingDialog;
import brarera.learn.english.ui.main.leitner.learnedWord.LearnedWordFragment;
import brarera.learn.english.ui.main.leitner.learningWord.LearningWordFragment;
import brarera.learn.english.ui.main.leitner.result.ReviewResultFragment;
import brarera.learn.english.ui.main.leitner.review.LeitnerReviewFragment;
import brarera.learn.english.ui.vip.VipFragment;

import io.socket.client.Socket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;

@MainThread
class LeitnerDashboardLogic implements LeitnerDashboardNavigator, LeitnerDataObserver {
    /**
     * Set to null by freeMemory; every path that touches views checks it first.
     */
    @Nullable
    private LeitnerDashboardUi ui;

    private final BaseActivity activity;
    /**
     * Null until the first successful response; it is then reassigned from the return values of
     * addWordToLeitner and withNewClock rather than changed in place.
     */
    @Nullable
    private DashboardResponseModel dashboardModel;
    /**
     * Both Runnables are kept as fields so the same instances reach removeCallbacks in freeMemory;
     * an inline method reference would be a different object and would not be removed.
     */
    private final Runnable midnightRefresh = this::refreshDashboardAtMidnight;
    private final Runnable scheduleMidnightRefresh = this::refreshScreenAt12Am15s;

    public LeitnerDashboardLogic(@NonNull BaseActivity activity) {
        this.activity = activity;

        // 1) UI
        ui = new LeitnerDashboardUi(this, activity);
        ui.createView();

        // Arms the midnight refresh chain before the first load, so it runs even if that load
        // fails.
        refreshScreenAt12Am15s();

        loadDashboardData();
    }

    public void freeMemory() {
        // Both runnables are removed because the midnight chain alternates between them and either
        // one may be pending.
        AppLoader.handler.removeCallbacks(midnightRefresh);
        AppLoader.handler.removeCallbacks(scheduleMidnightRefresh);
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        return ui == null ? null : ui.getParentView();
    }

    @Override
    public void newWordAdded() {
        // Before the first load there is no model to patch, so the notification is dropped.
        if (ui == null || dashboardModel == null) return;

        // Update View
        dashboardModel = dashboardModel.addWordToLeitner();
        ui.incrementWordLimitProgress();
        ui.updateLearningWordBox(dashboardModel.learning());
        ui.updateReviewWordBoxData(
                getReviewBoxTitle(dashboardModel),
                getReviewBoxDescription(dashboardModel),
                dashboardModel.review() > 0,
                dashboardModel.review() != 0 || dashboardModel.learning() != 0
        );
    }

    @Override
    public void onAddClicked() {
        if (dashboardModel == null)
            throw new NullPointerException("DashboardModel is null. Data might not be fetched yet.");

        AddLeitnerWordFactory.addLeitnerDialogFactory(activity, dashboardModel.limitDataModel(), null)
                .show(activity.getFM(), null);
    }

    @Override
    public void onGuideLeitnerClicked() {
        LeitnerGuideDialog dialog = new LeitnerGuideDialog();
        dialog.show(activity.getFM(), null);
    }

    @Override
    public void onLearnedBoxClicked() {
        activity.pushFragment(new LearnedWordFragment(activity), null);
    }

    @Override
    public void onLearningBoxClicked() {
        if (dashboardModel == null)
            throw new NullPointerException("DashboardModel is null. Data might not be fetched yet.");

        activity.pushFragment(new LearningWordFragment(activity, dashboardModel.limitDataModel()), null);
    }

    public void onResume() {
        // Reacts to returning from the exact-alarm permission request; it needs the model for the
        // reminder time.
        if (dashboardModel == null) return;

        // تنظیمات - درخواست مجوز نوتیفیکشن دقیق
        if (AppLoader.sharedPreferences.getBoolean("request send exact alarm", false)) {
            // The request flag is cleared first, so one permission request is handled only once.
            AppLoader.editor.putBoolean("request send exact alarm", false).apply();

            if (AppLoader.sharedPreferences.getBoolean("can send exact alarm", false)) {
                int hour = dashboardModel.settingsModel().reminder().hour();
                int minutes = dashboardModel.settingsModel().reminder().minute();

                // The toast is delayed 250 ms so it shows after the screen has resumed; the alarm
                // itself is scheduled at once.
                AppLoader.handler.postDelayed(
                        this::showAlarmPermissionSuccess
                        , 250);

                setupNotification(hour, minutes);

            } else {
                AppLoader.handler.postDelayed(
                        this::showAlarmPermissionError
                        , 250);

                // Without the permission the notification preference is switched off instead of
                // scheduling an alarm.
                AppLoader.editor.putBoolean("is leitner notification enabled", false).apply();
            }
        }
    }

    @Override
    public void onReviewBoxClicked() {
        openReviewResultFragment();
    }

    @Override
    public void onReviewButtonClicked() {
        activity.pushFragment(new LeitnerReviewFragment(activity), null);
    }

    @Override
    public void onSettingClicked() {
        if (dashboardModel == null)
            throw new NullPointerException("DashboardModel is null. Data might not be fetched yet.");

        SettingModel settingModel = dashboardModel.settingsModel();
        // A missing reminder falls back to a default ReminderModel, as in setupDashboard and
        // setupNotification.
        ReminderModel reminderModel = settingModel.reminder() == null ? new ReminderModel() : settingModel.reminder();
        LeitnerSettingDialog dialog = new LeitnerSettingDialog(reminderModel);
        dialog.setOnTimeChangedListener((hour, minutes) -> {
            // A value of -1 for the hour or the minute means no time was chosen, so the stored
            // clock is kept.
            if (hour != -1 && minutes != -1)
                dashboardModel = dashboardModel.withNewClock(hour, minutes);

            // Request for ExactAlarm permission.
            if (hour == -1 || minutes == -1 || !LeitnerAlarmManager.requestExactAlarmPermissionIfNeeded(activity)) {
                setupNotification(hour, minutes);
            } else {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFM(), null);
    }

    @Override
    public void onWordLimitPayButtonClicked() {
        activity.pushFragment(new VipFragment(), null);
    }

    public void reloadColor() {
        if (ui != null) ui.reloadColor();
    }

    @Override
    public void reviewFinished() {
        loadDashboardData();
    }

    @Override
    public void wordRemoved() {
        loadDashboardData();
    }

    private void completeDashboardLoad() {
        // The load may finish after freeMemory, in which case nothing is shown.
        if (ui == null) return;
        ui.removeScreenProgressBar();

        if (dashboardModel != null) {
            // ساخت UI
            setupDashboard();

            // نمایش دیالوگ دستیار پس از 300ms
            boolean hasSeenDialog = AppLoader.sharedPreferences.getBoolean("has seen leitner dialog", false);
            // The guide dialog appears once, 300 ms after the first successful load; the seen flag
            // is then saved in markLeitnerDialogSeen.
            if (!hasSeenDialog)
                AppLoader.handler.postDelayed(this::markLeitnerDialogSeen, 300);
        }
    }

    private void showLoadFailure() {
        if (ui == null) return;

        // در صورت خطا، فقط پروگرس حذف و صفحه خطا نمایش داده شود
        ui.removeScreenProgressBar();
        // Retrying goes through loadDashboardData, so a fresh progress bar is shown for each
        // attempt.
        ui.showFailedConnection(() -> loadDashboardData()); // تلاش مجدد واقعی
    }

    private void openReviewResultFragment() {
        activity.pushFragment(new ReviewResultFragment(activity, false), null);
    }

    private void markLeitnerDialogSeen() {
        // The flag is saved before the dialog is built, so the guide is not offered again even if
        // showGuidDialog returns early.
        AppLoader.editor.putBoolean("has seen leitner dialog", true).apply();
        showGuidDialog();
    }

    private void handleResponse(@NonNull ResponseModelWrapper<DashboardResponseModel> wrapper,
                                @Nullable Runnable onSuccess,
                                @Nullable Runnable onFailure) {
        // موفق
        if (wrapper.getStatus() == 200 && !wrapper.hasErrors()) {
            dashboardModel = wrapper.getData();
            if (onSuccess != null) onSuccess.run();
        }
        // خطا
        else {
            int status = wrapper.getStatus();
            String msg =
                    status == 400 ? Texts.invalidInputError()
                            : status == 500 ? Texts.internalServerError()
                            : Texts.unknownError();
            activity.showToast(msg);
            if (onFailure != null) onFailure.run();
        }
    }

    private void loadDashboardData() {
        // Shared entry point for the constructor, retry, midnight refresh, finished reviews and
        // removed words.
        if (ui == null) return;
        ui.createScreenProgressBar();

        requestDashboardData(
                this::completeDashboardLoad,         // موفق
                this::showLoadFailure                // ناموفق
        );
    }

    private void refreshDashboardAtMidnight() {
        // Reloads, then reschedules after 2000 ms. Computing the delay at about 00:00:17 targets
        // the following midnight. For example, firing at 00:00:15 leads to a new delay of roughly
        // 23 h 59 min 58 s.
        loadDashboardData();
        AppLoader.handler.postDelayed(
                scheduleMidnightRefresh
                , 2000
        );
    }

    private void setupDashboard() {
        if (ui == null) return;
        // Only reached from completeDashboardLoad after the model is set.
        if (dashboardModel == null)
            throw new NullPointerException("DashboardModel is null. Data might not be fetched yet.");

        ui.createHeader();
        ReminderModel reminderModel;
        SettingModel settingModel = dashboardModel.settingsModel();
        if (settingModel.reminder() == null) reminderModel = new ReminderModel();
        else reminderModel = settingModel.reminder();

        // The alarm is reconfigured on every load while the reminder is active. If a permission
        // request was started, scheduling waits for onResume.
        if (LeitnerSettingDialog.isLeitnerNotificationActive(reminderModel)) {
            // requestExactAlarm Request.
            if (!LeitnerAlarmManager.requestExactAlarmPermissionIfNeeded(activity)) {
                setupNotification(reminderModel.hour(), reminderModel.minute());
            }
        }
        // The remaining words are clamped at zero. For example, maxFree 10 and count 12 give
        // max(0, -2) = 0, and the bar shows 0 of 10.
        createWordLimit(dashboardModel.limitDataModel().type(), dashboardModel.limitDataModel().status(),
                Math.max(0
                        , dashboardModel.limitDataModel().maxFree() - dashboardModel.limitDataModel().count()
                ), dashboardModel.limitDataModel().maxFree());

        createLeitnerBoxes();
    }

    private void setupNotification(int hour, int minutes) {
        if (dashboardModel == null) return;

        // Lets callers pass -1 to reuse the stored clock while still re-evaluating the alarm.
        if (hour != -1 && minutes != -1)
            dashboardModel = dashboardModel.withNewClock(hour, minutes);

        long notificationTime = dashboardModel.getNextNotificationTime();
        ReminderModel reminderModel =
                dashboardModel.settingsModel().reminder() == null
                        ? new ReminderModel()
                        : dashboardModel.settingsModel().reminder();

        // An alarm is set only for a positive next time and an active reminder; any other case
        // cancels the existing alarm.
        if (notificationTime > 0 && LeitnerSettingDialog.isLeitnerNotificationActive(reminderModel)) {
            LeitnerAlarmManager.scheduleOrUpdateAlarm(
                    activity,
                    Texts.leitnerNotificationTitle(),
                    Texts.leitnerNotificationDesc(),
                    notificationTime
            );
        } else {
            LeitnerAlarmManager.cancelAlarm(activity);
        }

    }

    private void requestDashboardData(@Nullable Runnable onSuccess, @Nullable Runnable onFailure) {
        EmitManager.getInstance(activity).emit(
                "leitnerBox/getDashboardData",
                0,
                new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // A response arriving after freeMemory is ignored. Parsing happens in the
                        // callback, and handleResponse is posted to AppLoader.handler because it
                        // changes state and views.
                        if (ui == null) return;

                        ResponseModelWrapper<DashboardResponseModel> response = ResponseModelWrapper.fromJson((JSONObject) args[0]
                                , DashboardResponseModel.class);
                        AppLoader.handler.post(() ->
                                handleResponse(response, onSuccess, onFailure)
                        );
                    }

                    @Override
                    public void onFailure() {
                        // A connection failure shows its own toast and skips the status-based
                        // messages in handleResponse.
                        activity.showToast(Texts.errorConnection());
                        if (onFailure != null) onFailure.run();
                    }
                },
                // Request Body
                new RequestModelWrapper(activity, null)
        );
    }

    private void createLeitnerBoxes() {
        if (ui == null) return;
        if (dashboardModel == null)
            throw new RuntimeException("You cannot call createLeitnerBoxes before the loadDashboardData process has completed.");

        ui.createLearnedWordBox(dashboardModel.learned());

        ui.createLearningWordBox(dashboardModel.learning());

        String reviewTitle = getReviewBoxTitle(dashboardModel);
        String reviewDescription = getReviewBoxDescription(dashboardModel);
        // The review box is clickable only when words are due. Its last flag is false only when
        // both the review and learning counts are zero.
        boolean isReviewBoxActive = dashboardModel.review() > 0;
        boolean isLeitnerEmpty = dashboardModel.review() == 0 && dashboardModel.learning() == 0;
        ui.createReviewWordBox(reviewTitle, reviewDescription, isReviewBoxActive, !isLeitnerEmpty);
    }

    private void createWordLimit(LimitType type, LimitStatus status, int wordRemaining, int limitWord) {
        if (ui == null) return;

        // The limit bar is created only for the FREE limit type; other types show no bar.
        if (type == LimitType.FREE)
            ui.wordLimitPart(status, wordRemaining, limitWord);
    }

    private static String getReviewBoxTitle(DashboardResponseModel data) {
        // Both counts being zero means the Leitner is empty. Any due review shows its count.
        // Otherwise, with review at 0 and learning above 0, the review for today is complete.
        if (data.review() == 0 && data.learning() == 0)
            return Texts.emptyYourLeitnerTitle();

        else if (data.review() > 0)
            return Texts.countWord(data.review());

        else {
            return Texts.completeReview();
        }
    }

    private static String getReviewBoxDescription(DashboardResponseModel data) {
        // The day count is computed up front, but only the final branch uses it.
        long days = getDaysUntilTimestamp(data.getNextReviewDayMillis());

        if (data.review() == 0 && data.learning() == 0)
            return Texts.emptyYourLeitnerHint();

        else if (data.review() > 0)
            return Texts.todayReview();

        else {
            // روزهای هفته
            BaseCalendar calendar = CalendarManager.getAppCalendar();
            // A difference of 1 shows tomorrow. A difference of 2 to 6, and also of 0 or less,
            // shows the weekday name. A difference of 7 or more shows the day number followed by
            // the month name.
            if (days == 1)
                return Texts.reviewScheduleText(Texts.tomorrow());
            else if (days <= 6)
                return Texts.reviewScheduleText(calendar.getNameOfWeekDay(calendar.getDayInWeek(data.getNextReviewDayMillis())));
            else // تاریخ دقیق
                return Texts.reviewScheduleText(calendar.getDay(data.getNextReviewDayMillis()) + calendar.monthName(data.getNextReviewDayMillis()));
        }
    }

    private static long getDaysUntilTimestamp(long timestampMillis) {
        // The milliseconds are truncated to whole seconds and turned into a local date in the
        // system zone, then calendar days from today are counted. For example, at 23:00, a target
        // of 08:00 the next day gives 1 even though only 9 hours remain.
        LocalDate targetDate =
                Instant.ofEpochSecond(timestampMillis / 1000)
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate();
        LocalDate today = LocalDate.now();
        return ChronoUnit.DAYS.between(today, targetDate);
    }

    private void refreshScreenAt12Am15s() {
        LocalDateTime now = LocalDateTime.now();

        // The target is 00:00:15 of the next day. For example, at 22:00:00 the delay is 2 h 0 min
        // 15 s, which is 7,215,000 ms.
        LocalDateTime nextMidnight = now.toLocalDate()
                .plusDays(1)
                .atStartOfDay()
                .plusSeconds(15);

        // محاسبه تفاوت زمانی بر حسب میلی‌ثانیه
        long delay = nextMidnight.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

        AppLoader.handler.postDelayed(
                midnightRefresh
                , delay);
    }

    private static void dismissGuideDialog(GeneralDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showAlarmPermissionSuccess() {
        activity.showToast(Texts.exactAlarmPermissionSuccessText());
    }

    private void showAlarmPermissionError() {
        activity.showToast(Texts.exactAlarmPermissionErrorText());
    }

    private void showGuidDialog() {
        // The guide image is resized to 276 by 117 through Dimen.af; if the resize returns null,
        // the dialog is not shown at all.
        Drawable drawable = Theme.resizeDrawable(
                activity,
                Drawables.icLeitnerBoxGuide(),
                Dimen.af(276),
                Dimen.af(117)
        );

        if (drawable == null) return;

        GeneralDialog generalDialog =
                GeneralDialog.newInstance()
                        .icon(drawable)
                        .text(Texts.howToUseLeitner(), Texts.howToUseLeitnerDescription())
                        .closeIcon(true);

        // The close button and the close icon both end the dialog, and no other action is
        // attached.
        generalDialog.button(Texts.close(), ButtonStyle.PRIMARY_TEXT,
                v -> dismissGuideDialog(generalDialog, v));

        generalDialog.show(activity.getFM(), null);
    }
}
