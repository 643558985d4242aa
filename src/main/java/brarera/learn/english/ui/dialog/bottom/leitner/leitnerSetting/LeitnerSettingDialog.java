/*
 * Hosts the Leitner settings screen as a bottom sheet. onCreateView builds a LeitnerSettingLogic,
 * which creates all the views, and returns that logic's root view. onDestroyView frees the views
 * and onResume forwards to the logic. The reminder model passed in is shared with the logic and
 * falls back to an empty ReminderModel when null. A time-change listener must be set before the
 * view is created, because it is handed to the logic only at that point.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.timePicker.OnTimeChangedListener;

public final class LeitnerSettingDialog extends BottomSheetDialogFragment {

    private LeitnerSettingLogic logic;
    private final ReminderModel reminderModel;
    private OnTimeChangedListener onTimeChangedListener;

    public LeitnerSettingDialog() {
        // Android uses this constructor when it recreates the fragment, so a recreated dialog
        // starts from a new empty ReminderModel and has no listener.
        this(null);
    }

    public LeitnerSettingDialog(ReminderModel reminderModel) {
        if (reminderModel == null) {
            reminderModel = new ReminderModel();
        }
        this.reminderModel = reminderModel;
    }

    public static boolean isLeitnerNotificationActive(
            ReminderModel model
    ) {
        // An hour of -1 means no reminder time. For example, a true flag with hour 8 gives true,
        // and a true flag with hour -1 gives false.
        final boolean isAnyTimeSelected = model.hour() != -1;
        return AppLoader.sharedPreferences.getBoolean(
                "is leitner notification enabled",
                false
        ) && isAnyTimeSelected;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            // With no host activity, no view is created and logic stays null, so onResume and
            // onDestroyView skip it.
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }
        // The sheet's own window resizes for the keyboard, while the host activity's window is
        // told not to adjust.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );

        logic = new LeitnerSettingLogic(
                activity,
                reminderModel,
                this::dismiss
        );
        // Only the listener stored at this moment reaches the logic; calling
        // setOnTimeChangedListener later does not update an existing logic.
        logic.setOnTimeChangedListener(onTimeChangedListener);

        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (logic != null) {
            logic.onResume();
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }
}
