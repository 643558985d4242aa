/*
 * Checked-change listener that sends a switch toggle to LeitnerSettingUi: kind 0 goes to
 * onNotificationChecked, and any other kind (the UI passes 1) goes to onAutoPronounceChecked.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerSetting;

import android.widget.CompoundButton;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final LeitnerSettingUi ui;

    public SwitchCheckListener(LeitnerSettingUi ui, int kind) {
        this.kind = kind;
        this.ui = ui;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            default /* 1 */: {
                ui.onAutoPronounceChecked(button, isChecked);
            } break;
            case 0: {
                ui.onNotificationChecked(button, isChecked);
            } break;
        }
    }
}
