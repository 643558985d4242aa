/*
 * Drives the Leitner dashboard: it requests dashboard data over the emit channel, stores the
 * parsed DashboardResponseModel, and builds the header, word-limit bar and learned, learning and
 * review boxes on a LeitnerDashboardUi. The ui field also serves as a liveness flag: freeMemory
 * sets it to null and cancels the midnight runnables, and most callbacks return early once it is
 * null. dashboardModel is the shared state read by click handlers and by notification setup. It is
 * replaced on each successful load and by local edits such as adding a word or changing the
 * reminder clock.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard;

import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.DashboardResponseModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.SettingModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.depricated.observable.leitnerData.LeitnerDataObserver;
import brarera.learn.english.depricated.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.depricated.schedule.leitnerAlarm.LeitnerAlarmManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.AddLeitnerWordFactory;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting.LeitnerSettingDialog;
import brarera.learn.english.depricated.ui.main.leitner.learnedWord.LearnedWordFragment;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.LearningWordFragment;
import brarera.learn.english.depricated.ui.main.leitner.result.ReviewResultFragment;
import brarera.learn.english.depricated.ui.main.leitner.review.LeitnerReviewFragment;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;
import brarera.learn.english.main.modules.leitner.guide.onboarding.LeitnerOnboardingFragment;
import brarera.learn.english.main.modules.leitner.guide.welcome.LeitnerWelcomeDialog;

import io.socket.client.Socket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.Log2;

class LeitnerDashboardLogic implements LeitnerDashboardNavigator, LeitnerDataObserver {
    private LeitnerDashboardUi ui;
    private final BaseActivity activity;
    /**
     * Null until the first successful response; handleResponse only replaces it on success, so a
     * failed reload keeps the previous model.
     */
    private DashboardResponseModel dashboardModel;
    /**
     * Both runnables are kept in fields so freeMemory can remove the same instances that were
     * posted to the handler; a fresh method reference would not match them.
     */
    private final Runnable midnightRefreshRunnable = this::onMidnightRefresh;
    private final Runnable scheduleMidnightRefreshRunnable = this::refreshDashboardAtMidnight;

    public LeitnerDashboardLogic(BaseActivity activity) {
        this.activity = activity;
        this.ui = new LeitnerDashboardUi(this, activity);
        // The view must exist before loadDashboardData, which puts a progress bar on it.
        ui.createView();
        refreshDashboardAtMidnight();
        loadDashboardData();
    }

    private void createLeitnerBoxes() {
        if (ui == null) {
            return;
        }
        if (dashboardModel != null) {
            ui.createLearnedWordBox(dashboardModel.learned());
            ui.createLearningWordBox(dashboardModel.learning());
            // The third argument enables the review action only when words are due. The fourth is
            // false only when the box is empty, with nothing to review or learn; for example,
            // review 0 and learning 3 give false, true.
            ui.createReviewWordBox(
                    getReviewBoxTitle(dashboardModel),
                    getReviewBoxDescription(dashboardModel),
                    dashboardModel.review() > 0,
                    dashboardModel.review() != 0 || dashboardModel.learning() != 0);
        } else {
            // Reached when setupDashboard is bypassed; loading fills dashboardModel before
            // setupDashboard calls this.
            Log2.error("You cannot call createLeitnerBoxes before the loadDashboardData process has completed.");
        }
    }

    private void createWordLimit(LimitType type, LimitStatus status, int remaining, int limit) {
        if (ui == null) {
            return;
        }
        // Only the FREE plan shows the limit bar; other types leave the UI untouched.
        if (type == LimitType.FREE) {
            ui.wordLimitPart(status, remaining, limit);
        }
    }

    /**
     * The value is read as milliseconds and cut to whole seconds, moved to the device zone and
     * compared by calendar date, so the time of day is ignored. For example, tomorrow at 00:01
     * against today at 23:59 gives 1, and a past date gives a negative count.
     */
    private static long getDaysUntilTimestamp(long targetTimestampMillis) {
        LocalDate targetDate = Instant
                .ofEpochSecond(targetTimestampMillis / 1000L)
                .atZone(ZoneId.systemDefault())
                .toLocalDate();

        LocalDate today = LocalDate.now();

        return ChronoUnit.DAYS.between(today, targetDate);
    }

    /**
     * Picks the same three cases as getReviewBoxTitle, in the same order, and adds the date of the
     * next review when nothing is due.
     */
    private static String getReviewBoxDescription(DashboardResponseModel dashboardModel) {
        long daysUntil = getDaysUntilTimestamp(dashboardModel.getNextReviewDayMillis());
        if (dashboardModel.review() == 0 && dashboardModel.learning() == 0) {
            return Texts.emptyYourLeitnerHint();
        }

        if (dashboardModel.review() > 0) {
            return Texts.todayReview();
        }
        BaseCalendar appCalendar = CalendarManager.getAppCalendar();
        // Only reached with review 0 and learning above 0. One day gives "tomorrow", any other
        // count up to 6 (zero or negative included) gives a weekday name, and 7 or more gives the
        // day number followed by the month name.
        if (daysUntil == 1) {
            return Texts.reviewScheduleText(Texts.tomorrow());
        }

        if (daysUntil <= 6) {
            return Texts.reviewScheduleText(appCalendar.getNameOfWeekDay(appCalendar.getDayInWeek(dashboardModel.getNextReviewDayMillis())));
        }

        // The day and the month name are joined with no separator added here.
        return Texts.reviewScheduleText(appCalendar.getDay(dashboardModel.getNextReviewDayMillis()) + appCalendar.monthName(dashboardModel.getNextReviewDayMillis()));
    }

    /**
     * Empty box first, then words due, with the title showing the due count, otherwise all reviews
     * are complete.
     */
    private static String getReviewBoxTitle(DashboardResponseModel dashboardModel) {
        if (dashboardModel.review() == 0 && dashboardModel.learning() == 0) {
            return Texts.emptyYourLeitnerTitle();
        }

        if (dashboardModel.review() > 0) {
            return Texts.countWord(dashboardModel.review());
        }

        return Texts.completeReview();
    }

    /**
     * Runs on the shared handler. Success needs status 200 and no errors. Failures toast a message
     * chosen by status (400, 500, anything else) before onFailure runs.
     */
    private void handleResponse(DeprecatedResponseModelWrapper<DashboardResponseModel> responseWrapper, Runnable onSuccess, Runnable onFailure) {
        if (responseWrapper.getStatus() == 200 && !responseWrapper.hasErrors()) {
            dashboardModel = responseWrapper.getData();
            if (onSuccess != null) {
                onSuccess.run();
            }
        } else {
            String errorMessage;
            switch (responseWrapper.getStatus()) {
                case 400:
                    errorMessage = Texts.invalidInputError();
                    break;

                case 500:
                    errorMessage = Texts.internalServerError();
                    break;

                default:
                    errorMessage = Texts.unknownError();
                    break;
            }
            activity.showToast(errorMessage);
            if (onFailure != null) {
                onFailure.run();
            }
        }
    }

    private void markWelcomeSeen() {
        // Stores the flag before the dialog shows, and this key is the one onDataLoaded checks, so
        // the welcome dialog appears once per stored preferences.
        AppLoader.editor.putBoolean("has seen leitner welcome dialog", true).apply();
        showGuidDialog();
    }

    private void onDataLoaded() {
        if (ui == null) return;
        // The progress bar is removed even when the model is null, and then nothing else is drawn.
        ui.removeScreenProgressBar();
        if (dashboardModel != null) {
            setupDashboard();
            if (!AppLoader.sharedPreferences.getBoolean("has seen leitner welcome dialog", false)) {
                // Delayed by 300 ms; markWelcomeSeen then sets the flag and opens the dialog.
                AppLoader.handler.postDelayed(this::markWelcomeSeen, 300L);
            }
        }
    }

    private void onDashboardLoadFailed() {
        if (ui == null) return;
        ui.removeScreenProgressBar();
        // The retry action runs the full load again, progress bar included.
        ui.showFailedConnection(this::loadDashboardData);
    }

    private void showAlarmPermissionSuccess() {
        activity.showToast(Texts.exactAlarmPermissionSuccessText());
    }

    private void showAlarmPermissionError() {
        activity.showToast(Texts.exactAlarmPermissionErrorText());
    }

    /**
     * Shared entry point for the first load, retries, the midnight refresh, finished reviews and
     * removed words.
     */
    private void loadDashboardData() {
        if (ui == null) {
            return;
        }
        ui.createScreenProgressBar();
        requestDashboardData(this::onDataLoaded, this::onDashboardLoadFailed);
    }

    private void onMidnightRefresh() {
        loadDashboardData();

        // Schedule the refresh for the following night
        AppLoader.handler.postDelayed(
                scheduleMidnightRefreshRunnable,
                2000L
        );
    }

    private void openReviewResultFragment() {
        activity.pushFragment(new ReviewResultFragment(activity, false), null);
    }

    // Reloads the dashboard 15 seconds after the next midnight
    private void refreshDashboardAtMidnight() {
        // For example, at 22:30:00 the target is 00:00:15 the next day, so the delay is 5,415,000
        // ms. Both times are converted through the device zone, so a clock change tonight is
        // reflected in the delay.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime midnight = now.toLocalDate()
                .plusDays(1)
                .atStartOfDay()
                .plusSeconds(15);

        long millisUntilMidnight =
                midnight.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                        - now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

        AppLoader.handler.postDelayed(midnightRefreshRunnable, millisUntilMidnight);
    }

    /**
     * When an emit for the same event is still running, it checks again every 500 ms until that
     * emit ends, and stops once ui is null. This keeps a second identical request from being sent
     * alongside the first. The check locks on the EmitManager instance.
     */
    private void requestDashboardData(Runnable onSuccess, Runnable onFailure) {
        EmitManager em = EmitManager.getInstance(activity);

        boolean running;
        synchronized (em) {
            running = em.isEmitRunning("leitnerBox/getDashboardData");
        }

        if (running) {
            AppLoader.handler.postDelayed(() -> {
                if (ui == null) {
                    return;
                }
                requestDashboardData(onSuccess, onFailure);
            }, 500);
            return;
        }

        em.emit(
                "leitnerBox/getDashboardData",
                0,
                new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... objects) {
                        if (ui == null) {
                            return;
                        }
                        DeprecatedResponseModelWrapper<DashboardResponseModel> responseWrapper =
                                DeprecatedResponseModelWrapper.fromJson(
                                        (JSONObject) objects[0],
                                        DashboardResponseModel.class
                                );
                        // Parsing happens on the calling thread. handleResponse is posted to the
                        // shared handler so changes to the model and the UI run there.
                        AppLoader.handler.post(() ->
                                handleResponse(responseWrapper, onSuccess, onFailure)
                        );
                    }

                    @Override
                    public void onFailure() {
                        activity.showToast(Texts.errorConnection());
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    }
                },
                new DeprecatedRequestModelWrapper(activity, null)
        );
    }

    private void setupDashboard() {
        if (ui == null) {
            return;
        }
        if (dashboardModel != null) {
            ui.createHeader();

            SettingModel settingModel = dashboardModel.settingsModel();
            // A missing reminder is replaced by a default ReminderModel so the checks below never
            // see null.
            ReminderModel reminder = settingModel.reminder() == null ? new ReminderModel() : settingModel.reminder();

            if (!LeitnerSettingDialog.isLeitnerNotificationActive(reminder)) {
                LeitnerAlarmManager.cancelAlarm(activity);
            } else {
                // While a permission request is under way, scheduling is skipped here. onResume
                // later reads the "request send exact alarm" preference and schedules if "can send
                // exact alarm" is true.
                boolean permissionRequested = LeitnerAlarmManager.requestExactAlarmPermissionIfNeeded(activity);
                if (!permissionRequested) {
                    setupNotification(reminder.hour(), reminder.minute());
                }
            }

            createWordLimit(
                    dashboardModel.limitDataModel().type(),
                    dashboardModel.limitDataModel().status(),
                    Math.max(0, dashboardModel.limitDataModel().maxFree() - dashboardModel.limitDataModel().count()),
                    dashboardModel.limitDataModel().maxFree()
            );

            createLeitnerBoxes();
        } else {
            DebugLog.log("DashboardModel is null. Data might not be fetched yet.");
        }
    }

    /**
     * A value of -1 for hour or minute keeps the stored clock; newWordAdded passes -1, -1 to
     * reschedule from the updated model. A positive next time with an active reminder schedules or
     * updates the alarm; anything else cancels it.
     */
    private void setupNotification(int hour, int minute) {
        if (dashboardModel == null) {
            return;
        }

        if (hour != -1 && minute != -1) {
            // The result replaces dashboardModel, and both the next time and the reminder below
            // are read from it.
            dashboardModel = dashboardModel.withNewClock(hour, minute);
        }

        long nextNotifyTime = dashboardModel.getNextNotificationTime();
        ReminderModel reminderModel = dashboardModel.settingsModel().reminder() == null ? new ReminderModel() : dashboardModel.settingsModel().reminder();

        if (nextNotifyTime > 0 && LeitnerSettingDialog.isLeitnerNotificationActive(reminderModel)) {
            LeitnerAlarmManager.scheduleOrUpdateAlarm(activity, nextNotifyTime, reminderModel.hour(), reminderModel.minute());
        } else {
            LeitnerAlarmManager.cancelAlarm(activity);
        }
    }

    private void showGuidDialog() {
        LeitnerWelcomeDialog dialog = new LeitnerWelcomeDialog();
        dialog.show(activity.getFM(), null);
    }

    /**
     * Removing both runnables stops the midnight chain whichever stage is pending. Setting ui to
     * null makes retries, data callbacks and handlers that check it return early.
     */
    public void freeMemory() {
        AppLoader.handler.removeCallbacks(midnightRefreshRunnable);
        AppLoader.handler.removeCallbacks(scheduleMidnightRefreshRunnable);
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null) return null;
        return ui.getParentView();
    }

    @Override
    public void newWordAdded() {
        if (ui == null) return;
        if (dashboardModel == null) return;
        // Updates the model in place of a reload. The limit progress, learning box and review box
        // are refreshed from the result of addWordToLeitner, and then the alarm is recomputed from
        // it.
        dashboardModel = dashboardModel.addWordToLeitner();
        ui.incrementWordLimitProgress();
        ui.updateLearningWordBox(dashboardModel.learning());
        ui.updateReviewWordBoxData(
                getReviewBoxTitle(dashboardModel),
                getReviewBoxDescription(dashboardModel),
                dashboardModel.review() > 0,
                dashboardModel.review() != 0 || dashboardModel.learning() != 0
        );
        setupNotification(-1, -1);
    }

    @Override
    public void onAddClicked() {
        if (dashboardModel != null) {
            AddLeitnerWordFactory.addLeitnerDialogFactory(activity, dashboardModel.limitDataModel(), null)
                    .show(activity.getFM(), null);
        } else {
            DebugLog.log("DashboardModel is null. Data might not be fetched yet.");
        }
    }

    @Override
    public void onGuideLeitnerClicked() {
        LeitnerOnboardingFragment fragment = new LeitnerOnboardingFragment();
        activity.pushFragment(fragment, null);
    }

    @Override
    public void onLearnedBoxClicked() {
        LearnedWordFragment fragment = new LearnedWordFragment(activity);
        activity.pushFragment(fragment, null);
    }

    @Override
    public void onLearningBoxClicked() {
        if (dashboardModel != null) {
            LearningWordFragment fragment = new LearningWordFragment(activity, dashboardModel.limitDataModel());

            activity.pushFragment(fragment, null);
        } else {
            DebugLog.log("DashboardModel is null. Data might not be fetched yet.");
        }
    }

    /**
     * Handles the return from an exact-alarm permission request once, since the request flag is
     * cleared first. If permission was granted, it toasts success after 250 ms and schedules with
     * the stored reminder clock. Otherwise it toasts an error and turns off the "is leitner
     * notification enabled" preference. Before data has loaded it does nothing, and the flag stays
     * set.
     */
    public void onResume() {
        if (dashboardModel != null) {
            if (AppLoader.sharedPreferences.getBoolean("request send exact alarm", false)) {
                AppLoader.editor.putBoolean("request send exact alarm", false).apply();
                boolean canSendAlarm = AppLoader.sharedPreferences.getBoolean("can send exact alarm", false);
                if (canSendAlarm) {
                    ReminderModel reminderModel = dashboardModel.settingsModel().reminder() == null ? new ReminderModel() : dashboardModel.settingsModel().reminder();
                    AppLoader.handler.postDelayed(this::showAlarmPermissionSuccess, 250L);
                    setupNotification(reminderModel.hour(), reminderModel.minute());
                } else {
                    AppLoader.handler.postDelayed(this::showAlarmPermissionError, 250L);
                    AppLoader.editor.putBoolean("is leitner notification enabled", false).apply();
                }
            }
        }
    }

    @Override
    public void onReviewBoxClicked() {
        openReviewResultFragment();
    }

    @Override
    public void onReviewButtonClicked() {
        LeitnerReviewFragment fragment = new LeitnerReviewFragment(activity);
        activity.pushFragment(fragment, null);
    }

    @Override
    public void onSettingClicked() {
        if (dashboardModel != null) {
            SettingModel settingModel = dashboardModel.settingsModel();
            ReminderModel reminderModel = settingModel.reminder() == null
                    ? new ReminderModel()
                    : settingModel.reminder();

            LeitnerSettingDialog dialog = new LeitnerSettingDialog(reminderModel);

            // Sets the model to the new clock before the permission check, so onResume reads the
            // new clock. If the permission request starts, the dialog closes and scheduling waits
            // for onResume; otherwise setupNotification schedules or cancels the alarm, and -1
            // values keep the current clock.
            dialog.setOnTimeChangedListener((h, m) -> {
                if (h != -1 && m != -1) {
                    dashboardModel = dashboardModel.withNewClock(h, m);
                }

                if (h != -1 && m != -1 &&
                        LeitnerAlarmManager.requestExactAlarmPermissionIfNeeded(activity)) {
                    dialog.dismiss();
                    return;
                }

                setupNotification(h, m);
            });

            dialog.show(activity.getFM(), null);
        } else {
            DebugLog.log("DashboardModel is null. Data might not be fetched yet.");
        }
    }

    @Override
    public void onWordLimitPayButtonClicked() {
        activity.pushFragment(new CheckoutFragment(), null);
    }

    public void reloadColor() {
        if (ui != null) {
            ui.reloadColor();
        }
    }

    /**
     * Unlike newWordAdded, finished reviews and removed words reload the whole dashboard from the
     * server.
     */
    @Override
    public void reviewFinished() {
        loadDashboardData();
    }

    @Override
    public void wordRemoved() {
        loadDashboardData();
    }
}
