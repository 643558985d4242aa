/*
 * Bottom-sheet fragment that shows the Leitner settings screen. In onCreateView it builds a
 * LeitnerSettingLogic, which builds the view through LeitnerSettingUi, and returns that view as
 * the sheet content. The fragment passes resume and view-destroy events on to the logic and gives
 * it dismissNow as the close action. A reminder time listener set on the fragment reaches the
 * logic only when the view is created.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.timePicker.OnTimeChangedListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class LeitnerSettingDialog extends BottomSheetDialogFragment {

    private final ReminderModel reminderModel;
    private LeitnerSettingLogic logic;

    private OnTimeChangedListener onTimeChangedListener;

    /**
     * No-argument constructor the framework needs when it recreates the fragment; it falls back to
     * an empty ReminderModel.
     */
    public LeitnerSettingDialog() {
        this(null);
    }

    public LeitnerSettingDialog(ReminderModel reminderModel) {
        if (reminderModel == null)
            reminderModel = new ReminderModel();

        this.reminderModel = reminderModel;
    }

    /**
     * True only when a reminder hour is set (hour is not -1) and the stored enabled flag is true;
     * for example, hour 8 with the flag off gives false, and hour -1 gives false whatever the flag
     * holds.
     */
    public static boolean isLeitnerNotificationActive(ReminderModel reminderModel) {
        boolean hasReminderTime = reminderModel.hour() != -1;
        boolean isNotificationEnabled = AppLoader.sharedPreferences.getBoolean("is leitner notification enabled", false);
        return hasReminderTime && isNotificationEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host to be a BaseActivity; with no activity attached, no view is
        // built.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;

        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        // The sheet's own window resizes for the keyboard, while the host activity's window is set
        // not to adjust.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // A new logic is built for each view, so the listener must be set on the fragment before
        // this runs to be passed on; setting it later only updates the field.
        logic = new LeitnerSettingLogic(activity, reminderModel, this::dismissNow);
        logic.setOnTimeChangedListener(onTimeChangedListener);
        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // The logic is released before the view is torn down, and later onResume calls find it
        // null.
        if (logic != null)
            logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (logic != null)
            logic.onResume();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }
}
