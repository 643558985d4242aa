/*
 * Joins a CollapsedContainer summary bar and an ExpandedContainer editor, stacked at the bottom of
 * one FrameLayout, into a reminder time selector. setReminderModel stores the model and shows the
 * summary bar. Clicks and visibility changes then pick a panel based on
 * LeitnerSettingDialog.isLeitnerNotificationActive for that model. Listener setters either pass
 * through to the expanded panel or are kept here.
 */
package brarera.learn.english.depricated.ui.customView.settingComponent.timeSelector;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import brarera.learn.english.depricated.model.apiModels.models.leitner.dashboard.response.ReminderModel;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.customView.settingComponent.OnExpandListener;
import brarera.learn.english.depricated.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.depricated.ui.dialog.DismissListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting.LeitnerSettingDialog;

import java.util.Objects;

import unnamed.FragmentClickListener;
import unnamed.ConnectionRetryListener;

public class SettingTimeSelectorView extends FrameLayout {
    private CollapsedContainer collapsedContainer;
    private ExpandedContainer expandedContainer;
    private OnExpandListener onExpandListener;
    private DismissListener onExpandedDismissListener;
    /**
     * Must be set through setReminderModel before any expand, time change or visible state,
     * because those paths call Objects.requireNonNull on it.
     */
    private ReminderModel reminderModel;

    public SettingTimeSelectorView(@NonNull Context context) {
        super(context);
        init();
    }

    // Entry points used by the shared listeners set in init().
    public static void dispatchTimeChange(SettingTimeSelectorView view, Object[] objects) {
        view.handleTimeChange(objects);
    }

    public static void dispatchExpandClick(SettingTimeSelectorView view, View clickedView) {
        view.handleExpandClick(clickedView);
    }

    private void handleDismissState() {
        if (expandedContainer != null) {
            expandedContainer.dismiss();
        }
        if (collapsedContainer != null) {
            collapsedContainer.dismiss();
        }
    }

    /**
     * Opens the editor for the stored model, then notifies the expand listener. Throws
     * NullPointerException if no model has been set.
     */
    private void handleExpandClick(View view) {
        if (expandedContainer != null) {
            expandedContainer.show(Objects.requireNonNull(reminderModel));
        }
        if (onExpandListener != null) {
            onExpandListener.onExpand();
        }
    }

    /**
     * If notifications are active for the stored model, the summary bar is refreshed and shown.
     * Otherwise it collapses and the time-selector dismiss listener is called.
     */
    private void handleTimeChange(Object[] objects) {
        if (LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))) {
            collapsedContainer.setVisibility(VISIBLE);
            collapsedContainer.show(reminderModel);
        } else {
            collapsedContainer.dismiss();
            if (onExpandedDismissListener != null) {
                onExpandedDismissListener.onDismissAction();
            }
        }
    }

    private void handleVisibleState() {
        // With notifications active the summary bar is shown; otherwise the editor opens directly
        // and the expand listener is notified.
        if (LeitnerSettingDialog.isLeitnerNotificationActive(Objects.requireNonNull(reminderModel))) {
            if (this.collapsedContainer == null) {
                return;
            }
            this.collapsedContainer.setVisibility(VISIBLE);
            this.collapsedContainer.show(reminderModel);
        } else {
            if (this.expandedContainer == null) {
                return;
            }
            this.expandedContainer.show(reminderModel);
            if (onExpandListener != null) {
                onExpandListener.onExpand();
            }
        }
    }

    private void init() {
        this.collapsedContainer = new CollapsedContainer(getContext());
        // Stays hidden until setReminderModel or a visible state shows it.
        this.collapsedContainer.setVisibility(GONE);
        this.collapsedContainer.setOnClickListener(new FragmentClickListener(this, 0));
        // Both panels get the same full-width, bottom-gravity parameters, so they overlap at the
        // bottom edge.
        this.addView(this.collapsedContainer, Param.frameParam(-1, -2, Gravity.BOTTOM));

        this.expandedContainer = new ExpandedContainer(getContext());
        this.expandedContainer.setOnExpandedDismissListener(new ConnectionRetryListener(this, 18));

        this.addView(this.expandedContainer, Param.frameParam(-1, -2, Gravity.BOTTOM));
    }

    public void dismissExpandContainer() {
        if (this.expandedContainer != null) {
            this.expandedContainer.dismiss();
        }
    }

    /**
     * Clears the children and the references. After this, the null-checked methods do nothing.
     */
    public void freeMemory() {
        if (this.expandedContainer != null) {
            this.expandedContainer.removeAllViews();
        }
        this.expandedContainer = null;

        if (collapsedContainer != null) {
            this.collapsedContainer.removeAllViews();
        }
        this.collapsedContainer = null;
    }

    public void removeExpandButtonProgressBar() {
        if (expandedContainer != null) {
            expandedContainer.removeButtonProgressBar();
        }
    }

    /**
     * Stores the listener that is notified when the editor opens from handleExpandClick or
     * handleVisibleState.
     */
    public void setOnExpandedDismissListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    /**
     * Passed on to the expanded panel, whose show refuses to run until this is set.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        if (expandedContainer != null) {
            this.expandedContainer.setOnTimeChangedListener(onTimeChangedListener);
        }
    }

    public void setOnTimeSelectorDismissListener(DismissListener dismissListener) {
        this.onExpandedDismissListener = dismissListener;
    }

    /**
     * Showing the summary bar here also refreshes its time text if it was already built.
     */
    public void setReminderModel(ReminderModel reminderModel) {
        this.reminderModel = reminderModel;
        if (collapsedContainer != null) {
            collapsedContainer.setVisibility(VISIBLE);
            collapsedContainer.show(Objects.requireNonNull(reminderModel));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The value is routed to the panels rather than applied to this view: INVISIBLE and GONE
        // dismiss both panels, and any other value opens one of them.
        if (visibility == GONE || visibility == INVISIBLE) {
            handleDismissState();
        } else {
            handleVisibleState();
        }
    }
}
