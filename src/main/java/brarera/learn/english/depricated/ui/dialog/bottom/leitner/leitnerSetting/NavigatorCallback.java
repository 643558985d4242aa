/*
 * One adapter that implements four listener interfaces for the setting rows and passes each event
 * to target, cast at call time. Only onExpand reads index: 0 goes to onExpandLanguageOrder and any
 * other value goes to onExpandTimeSelector. onDismissAction always treats target as a
 * LeitnerSettingUi and the other methods treat it as a LeitnerSettingNavigator, so a mismatched
 * target throws ClassCastException.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting;

import brarera.learn.english.depricated.ui.customView.settingComponent.OnExpandListener;
import brarera.learn.english.depricated.ui.customView.settingComponent.optionSelector.OnOptionSelect;
import brarera.learn.english.depricated.ui.customView.timePicker.OnTimeChangedListener;
import brarera.learn.english.depricated.ui.dialog.DismissListener;

public final class NavigatorCallback implements DismissListener, OnExpandListener, OnOptionSelect, OnTimeChangedListener {

    /**
     * LeitnerSettingUi passes values 0 to 4, but only onExpand branches on them.
     */
    public final int index;
    
    public final Object target;

    public NavigatorCallback(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onDismissAction(final Object primitives[]) {
        final Object[] dismissArgs = primitives;
        switch (index) {
            default /* 4 */: {
                ((LeitnerSettingUi) target).onTimePickerDismissed(dismissArgs);
            } break;
        }
    }
    
    @Override
    public void onExpand() {
        switch (index) {
            default /* 2 */: {
                ((LeitnerSettingNavigator) target).onExpandTimeSelector();
            } break;
            case 0: {
                ((LeitnerSettingNavigator) target).onExpandLanguageOrder();
            } break;
        }
    }

    @Override
    public void onSelect(final String option) {
        ((LeitnerSettingNavigator) target).setLanguageOrder(option);
    }

    @Override
    public void onTimeChanged(final int hour, final int minute) {
        ((LeitnerSettingNavigator) target).setReminderTime(hour, minute);
    }
}
