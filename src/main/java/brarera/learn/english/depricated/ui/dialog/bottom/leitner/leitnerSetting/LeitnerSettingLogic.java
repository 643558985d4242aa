/*
 * Controller behind the Leitner settings sheet. It owns a LeitnerSettingUi, receives that view's
 * events through LeitnerSettingNavigator, saves local choices in shared preferences and sends
 * reminder time changes to the server as a socket emit. A server reply is parsed on the callback
 * thread and posted through AppLoader.handler to handleServerResponse, which is the only place the
 * new time is adopted. The ui field becomes null after freeMemory, and the methods that touch it
 * check for that, so replies arriving after the sheet closes are dropped.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.apiModels.DeprecatedRequestModelWrapper;
import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.depricated.model.apiModels.models.leitner.updateSetting.request.UpdateSettingRequestModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;

import unnamed.Log2;
import unnamed.h3;

class LeitnerSettingLogic implements LeitnerSettingNavigator {

    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 10112;
    private final BaseActivity activity;
    /**
     * Holds exactly two labels, with the target language at index 0 and the locale language at
     * index 1; setLanguageOrder depends on this order.
     */
    private final ArrayList<String> cardDisplayOrderList;
    private final Runnable dismissAction;
    private LeitnerSettingUi ui;
    private ReminderModel reminderModel;

    private OnTimeChangedListener onTimeChangedListener;

    public LeitnerSettingLogic(BaseActivity activity, ReminderModel reminderModel, Runnable dismissAction) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.reminderModel = reminderModel;

        cardDisplayOrderList = new ArrayList<>(2);
        cardDisplayOrderList.add(Texts.firstTargetLanguage());
        cardDisplayOrderList.add(Texts.firstLocaleLanguage());

        // The view is built at once, so getParenView works as soon as the constructor returns.
        ui = new LeitnerSettingUi(this, reminderModel, activity);
        ui.createView(cardDisplayOrderList);
    }

    /**
     * newHour and newMinute are the values that were sent; they are not read from the reply.
     */
    private void handleServerResponse(DeprecatedResponseModelWrapper<Void> response, int newHour, int newMinute) {
        // ui is null once freeMemory has run, for example when the sheet closed while the request
        // was pending, and the reply is then ignored.
        if (ui == null)
            return;

        // The progress indicator is cleared for every status before the branch is chosen.
        ui.removeExpandButtonProgressBar();

        switch (response.getStatus()) {
            case 200 -> {
                // On 200 the listener hears the new time first, then the local model and the time
                // selector are replaced and the expanded container closes. Any other status keeps
                // the old time and shows a toast.
                if (onTimeChangedListener != null)
                    onTimeChangedListener.onTimeChanged(newHour, newMinute);

                reminderModel = new ReminderModel(newHour, newMinute);
                ui.updateReminderModel(reminderModel);
                ui.dismissTimeSelectorExpandContainer();
            }
            case 400 ->
                    activity.showToast(Texts.invalidInputError(), getParenView());

            case 500 ->
                    activity.showToast(Texts.internalServerError(), getParenView());

            default ->
                    activity.showToast(Texts.unknownError(), getParenView());
        }
    }

    @Override
    public void close() {
        dismissAction.run();
    }

    /**
     * Destroys the view tree and drops the UI so that pending callbacks do nothing.
     */
    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null)
            return null;

        return ui.getParentView();
    }

    @Override
    public void onAutoPronounceClicked(boolean isChecked) {
        AppLoader.editor.putBoolean(" leitner box setting auto play", isChecked).apply();
    }

    @Override
    public void onExpandLanguageOrder() {
        if (ui != null)
            ui.dismissTimeSelectorExpandContainer();
    }

    @Override
    public void onExpandTimeSelector() {
        if (ui != null)
            ui.dismissLanguageOrderList();
    }

    public void onResume() {
        // If the stored exact-alarm flag is false or was never written, the notification switch is
        // unchecked on every resume.
        if (!AppLoader.sharedPreferences.getBoolean("can send exact alarm", false)) {
            if (ui != null)
                ui.disableNotificationSwitch();
        }
    }

    @Override
    public void setLanguageOrder(String lang) {

        // Example: choosing the target-language label stores true and the locale label stores
        // false; LeitnerSettingUi reads the same key with a default of true.
        if (lang.equals(cardDisplayOrderList.get(0))) {
            AppLoader.editor.putBoolean("target language card display first", true).apply();
            return;
        }

        if (lang.equals(cardDisplayOrderList.get(1))) {
            AppLoader.editor.putBoolean("target language card display first", false).apply();
            return;
        }

        Log2.log("cardDisplayOrderList must contain exactly two members.");
    }

    @Override
    public void setNotificationsEnabled(boolean active) {

        if (ui == null)
            return;

        // The flag is written before the permission request, so it stays on even if the permission
        // is then refused.
        AppLoader.editor.putBoolean("is leitner notification enabled", active).apply();

        // The time selector is shown only while notifications are on.
        int notificationPartVisibility = active ? View.VISIBLE : View.GONE;
        ui.setSettingTimeSelectorVisibility(notificationPartVisibility);

        // The runtime notification permission exists only from API 33 (TIRAMISU) on, so older
        // devices skip the request.
        if (active && AppLoader.mySDK >= Build.VERSION_CODES.TIRAMISU) {
            if (!Utils.hasNotificationPermission(activity))
                h3.a(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
        }

        if (onTimeChangedListener != null) {
            // Turning notifications on reports the current reminder time. Turning them off reports
            // -1, -1, the same hour that isLeitnerNotificationActive treats as no reminder.
            if (active)
                onTimeChangedListener.onTimeChanged(reminderModel.hour(), reminderModel.minute());
            else
                onTimeChangedListener.onTimeChanged(-1, -1);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    @Override
    public void setReminderTime(int newHour, int newMinute) {
        // Nothing changes locally here; the time is adopted only in handleServerResponse after a
        // 200 reply.
        RequestListener listener = new RequestListener() {
            @Override
            public void onFailure() {
                if (ui == null)
                    return;

                ui.removeExpandButtonProgressBar();
                activity.showToast(Texts.errorConnection(), getParenView());
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // args[0] is parsed on the thread that delivered the reply, and only the UI work
                // is posted to AppLoader.handler.
                DeprecatedResponseModelWrapper<Void> wrapper = DeprecatedResponseModelWrapper.fromString(args[0].toString(), Void.class);
                AppLoader.handler.post(() -> {
                    handleServerResponse(wrapper, newHour, newMinute);
                });
            }
        };

        // The request wraps the new hour and minute and is emitted on the leitnerBox/updateSetting
        // event.
        DeprecatedRequestModelWrapper<UpdateSettingRequestModel> request = new DeprecatedRequestModelWrapper<>(activity, new UpdateSettingRequestModel(newHour, newMinute));
        EmitManager.getInstance(activity).emit("leitnerBox/updateSetting", 0, listener, request);
    }
}
