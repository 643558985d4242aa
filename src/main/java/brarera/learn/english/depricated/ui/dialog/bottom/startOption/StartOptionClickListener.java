/*
 * Lets one listener class serve all three controls of the start-option sheet: the type fixed at
 * construction picks which static StartOptionUi entry point gets the click, together with the
 * clicked view.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.startOption;

import android.view.View;

public final class StartOptionClickListener implements View.OnClickListener {
    // 0: first option, 1: second option, otherwise: select button
    public final int type;
    public final StartOptionUi ui;

    public StartOptionClickListener(StartOptionUi ui, int type) {
        this.type = type;
        this.ui = ui;
    }

    @Override
    public final void onClick(View view) {
        // StartOptionUi passes 2 for the submit button, which lands in the default branch like any
        // other value besides 0 and 1.
        switch (this.type) {
            case 0:
                StartOptionUi.onFirstOptionClicked(this.ui, view);
                return;
            case 1:
                StartOptionUi.onSecondOptionClicked(this.ui, view);
                return;
            default:
                StartOptionUi.onSelectButtonClicked(this.ui, view);
                return;
        }
    }
}
