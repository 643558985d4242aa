/*
 * Hosts the collapsed time row and the expanded editor, stacked at the bottom of one frame, and
 * decides which of the two is shown. Making this view visible shows the row when
 * isLeitnerNotificationActive is true for the current ReminderModel, and the editor otherwise;
 * hiding the view dismisses both. Tapping the row opens the editor. Closing the editor either
 * brings the row back or, when the notification is not active, dismisses the row and forwards the
 * dismiss to the outer listener. setReminderModel must come before any show, since those paths
 * call Objects.requireNonNull on the model.
 */
package brarera.learn.english.ui.customView.settingComponent.timeSelector;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import brarera.learn.english.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.customView.settingComponent.OnExpandListener;
import brarera.learn.english.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.ui.dialog.DismissListener;
import brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting.LeitnerSettingDialog;

import java.util.Objects;

public class SettingTimeSelectorView
        extends FrameLayout {

    private CollapsedContainer collapsedContainer;
    private ExpandedContainer expandedContainer;
    private ReminderModel reminderModel;
    private OnExpandListener onExpandListener;
    private DismissListener onExpandedDismissListener;

    public SettingTimeSelectorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        collapsedContainer = new CollapsedContainer(getContext());
        // Starts hidden; setReminderModel or handleVisibleState reveals it.
        collapsedContainer.setVisibility(GONE);
        collapsedContainer.setOnClickListener(v -> {
            if (expandedContainer != null)
                expandedContainer.show(Objects.requireNonNull(reminderModel));
            if (onExpandListener != null)
                onExpandListener.onExpand();
        });
        addView(collapsedContainer, Param.frameParam(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        ));
        // Added after the collapsed row, so the editor is drawn above the row where they overlap.
        expandedContainer = new ExpandedContainer(getContext());
        expandedContainer.setOnExpandedDismissListener(objects -> {
            if (LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))) {
                collapsedContainer.setVisibility(VISIBLE);
                collapsedContainer.show(reminderModel);
            } else {
                collapsedContainer.dismiss();
                if (onExpandedDismissListener != null)
                    onExpandedDismissListener.onDismissAction();
            }

        });
        addView(expandedContainer, Param.frameParam(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        ));
    }


    // Visibility changes are animated by the child containers instead of being applied to this view.
    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE is handled the same way as GONE: both animate the children closed.
        if (visibility == GONE || visibility == INVISIBLE) {
            handleDismissState();
        } else {
            handleVisibleState();
        }
    }

    private void handleDismissState() {
        if (expandedContainer != null) {
            expandedContainer.dismiss();
        }
        if (collapsedContainer != null) {
            collapsedContainer.dismiss();
        }
    }

    private void handleVisibleState() {
        // Throws if setReminderModel has not been called yet.
        if (LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))) {
            if (collapsedContainer != null) {
                collapsedContainer.setVisibility(VISIBLE);
                collapsedContainer.show(reminderModel);
            }
        } else {
            if (expandedContainer != null) {
                expandedContainer.show(reminderModel);
                if (onExpandListener != null)
                    onExpandListener.onExpand();
            }
        }
    }

    /**
     * Forwarded to the editor, whose show throws until this has been set.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        if (expandedContainer != null)
            expandedContainer.setOnTimeChangedListener(listener);
    }

    public void removeExpandButtonProgressBar() {
        if (expandedContainer != null)
            expandedContainer.removeButtonProgressBar();
    }

    public void dismissExpandContainer() {
        if (expandedContainer != null)
            expandedContainer.dismiss();
    }

    /**
     * This listener is called only when the editor is closed with its close icon and
     * isLeitnerNotificationActive returns false.
     */
    public void setOnTimeSelectorDismissListener(DismissListener onExpandedDismissListener) {
        this.onExpandedDismissListener = onExpandedDismissListener;
    }

    /**
     * Always reveals the collapsed row, whatever isLeitnerNotificationActive returns. A null model
     * is stored first, and then requireNonNull throws.
     */
    public void setReminderModel(ReminderModel reminderModel) {
        this.reminderModel = reminderModel;
        if (collapsedContainer != null) {
            collapsedContainer.setVisibility(VISIBLE);
            collapsedContainer.show(Objects.requireNonNull(reminderModel));
        }
    }

    /**
     * After this, every public method finds both containers null and does nothing to them. The
     * emptied containers still remain children of this frame.
     */
    public void freeMemory() {
        if (expandedContainer != null)
            expandedContainer.removeAllViews();
        expandedContainer = null;
        if (collapsedContainer != null)
            collapsedContainer.removeAllViews();
        collapsedContainer = null;
    }

    /**
     * Stores the OnExpandListener, which is called whenever the editor is opened from a row tap or
     * from handleVisibleState.
     */
    public void setOnExpandedDismissListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }
}
