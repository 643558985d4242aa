/*
 * Handles the settings actions that LeitnerSettingUi reports through LeitnerSettingNavigator. It
 * stores the auto-pronounce, card-order and notification flags in shared preferences, and sends a
 * newly picked reminder time to the server through EmitManager. It owns the UI object, creating it
 * in the constructor and dropping it in freeMemory. The UI-touching callbacks check that the UI is
 * still non-null, since a server reply can arrive after the dialog is gone. Reminder changes are
 * reported to the optional OnTimeChangedListener.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.apiModels.RequestModelWrapper;
import brarera.learn.english.model.apiModels.ResponseModelWrapper;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.model.apiModels.models.leitner.updateSetting.request.UpdateSettingRequestModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.timePicker.OnTimeChangedListener;

import io.socket.client.Socket;

import java.util.ArrayList;

class LeitnerSettingLogic implements LeitnerSettingNavigator {

    private LeitnerSettingUi ui;
    private final BaseActivity activity;
    private final Runnable dismissAction;
    private final ArrayList<String> cardDisplayOrderList;

    private ReminderModel reminderModel;
    private OnTimeChangedListener onTimeChangedListener;

    public LeitnerSettingLogic(
            BaseActivity activity,
            ReminderModel reminderModel,
            Runnable dismissAction
    ) {
        this.dismissAction = dismissAction;
        this.activity = activity;
        this.reminderModel = reminderModel;
        // Index 0 means target language first and index 1 means locale language first.
        // setLanguageOrder relies on this order, and the UI shows these same strings as its
        // options.
        cardDisplayOrderList = new ArrayList<>(2);
        cardDisplayOrderList.add(Texts.firstTargetLanguage());
        cardDisplayOrderList.add(Texts.firstLocaleLanguage());

        ui = new LeitnerSettingUi(this, reminderModel, activity);
        ui.createView(cardDisplayOrderList);
    }

    @Override
    public void close() {
        dismissAction.run();
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
    }

    public ViewGroup getParenView() {
        if (ui == null) {
            return null;
        }
        return ui.getParentView();
    }

    @Override
    public void onAutoPronounceClicked(boolean isChecked) {
        // The key, including its leading space, must match the one LeitnerSettingUi reads to set
        // the switch's initial state.
        AppLoader.editor.putBoolean(" leitner box setting auto play", isChecked).apply();
    }

    @Override
    public void onExpandLanguageOrder() {
        if (ui != null) {
            ui.dismissTimeSelectorExpandContainer();
        }
    }

    @Override
    public void onExpandTimeSelector() {
        if (ui != null) {
            ui.dismissLanguageOrderList();
        }
    }

    public void onResume() {
        // If the stored exact-alarm flag is false or missing, the reminder switch is unchecked
        // every time the dialog resumes.
        if (!AppLoader.sharedPreferences.getBoolean("can send exact alarm", false)) {
            if (ui != null) {
                ui.disableNotificationSwitch();
            }
        }
    }

    @Override
    public void setLanguageOrder(String value) {
        // Compares the chosen text with the two list entries: the first stores true and the second
        // stores false. Any other value throws.
        if (value.equals(cardDisplayOrderList.get(0))) {
            AppLoader.editor.putBoolean(
                    "target language card display first",
                    true
            ).apply();
        } else if (value.equals(cardDisplayOrderList.get(1))) {
            AppLoader.editor.putBoolean(
                    "target language card display first",
                    false
            ).apply();
        } else {
            throw new IndexOutOfBoundsException("cardDisplayOrderList must contain exactly two members.");
        }
    }

    @Override
    public void setNotificationsEnabled(boolean isEnabled) {
        // Returns before writing the preference once the view has been freed.
        if (ui == null) {
            return;
        }
        AppLoader.editor.putBoolean("is leitner notification enabled", isEnabled).apply();
        ui.setSettingTimeSelectorVisibility(isEnabled ? View.VISIBLE : View.GONE);

        if (onTimeChangedListener == null) {
            return;
        }

        // Enabling reports the reminder time currently held. Disabling reports -1, -1, the same
        // no-time hour that isLeitnerNotificationActive tests for.
        if (isEnabled) {
            onTimeChangedListener.onTimeChanged(
                    reminderModel.hour(),
                    reminderModel.minute()
            );
        } else {
            onTimeChangedListener.onTimeChanged(-1, -1);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    @Override
    public void setReminderTime(int hour, int minute) {
        // The local model and listener change only after the server answers with status 200 in
        // handleServerResponse. On failure, the code only removes the progress bar and shows a
        // connection error.
        EmitManager.getInstance(activity).emit(
                "leitnerBox/updateSetting",
                0,
                new RequestListener() {
                    @Override
                    public void onFailure() {
                        if (ui == null) {
                            return;
                        }
                        ui.removeExpandButtonProgressBar();
                        activity.showToast(
                                Texts.errorConnection(),
                                getParenView()
                        );
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // args[0] must hold the response text. Parsing runs here, and all UI
                        // work is posted to AppLoader.handler.
                        final ResponseModelWrapper<Void> wrapper =
                                ResponseModelWrapper.fromString(
                                        args[0].toString(),
                                        Void.class
                                );

                        // hour and minute are captured here and become the second and third
                        // arguments of handleServerResponse.
                        AppLoader.handler.post(() -> handleServerResponse(wrapper, hour, minute));
                    }
                },
                new RequestModelWrapper(
                        activity,
                        new UpdateSettingRequestModel(hour, minute)
                )
        );
    }

    /**
     * Runs on AppLoader.handler. selectDistance carries the hour and endIndex carries the minute
     * from setReminderTime.
     */
    private void handleServerResponse(
            ResponseModelWrapper<Void> wrapper,
            int selectDistance,
            int endIndex
    ) {
        // The UI may have been freed while the request was pending; in that case the reply is
        // ignored.
        if (ui == null) {
            return;
        }
        ui.removeExpandButtonProgressBar();
        final int status = wrapper.getStatus();
        switch (status) {
            // On success the listener is told first. Then a new ReminderModel replaces the one
            // held here, is pushed into the time selector, and the selector is collapsed.
            case 200:
                if (onTimeChangedListener != null) {
                    onTimeChangedListener.onTimeChanged(selectDistance, endIndex);
                }
                reminderModel = new ReminderModel(selectDistance, endIndex);
                ui.updateReminderModel(reminderModel);
                ui.dismissTimeSelectorExpandContainer();
                break;

            case 400:
                activity.showToast(
                        Texts.invalidInputError(),
                        getParenView()
                );
                break;

            case 500:
                activity.showToast(
                        Texts.internalServerError(),
                        getParenView()
                );
                break;

            // Any status other than 200, 400 or 500 leaves the model unchanged and shows a generic
            // error.
            default:
                activity.showToast(
                        Texts.unknownError(),
                        getParenView()
                );
                break;
        }
    }
}
