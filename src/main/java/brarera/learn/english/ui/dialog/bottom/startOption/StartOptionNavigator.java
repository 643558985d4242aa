/*
 * Callbacks from the start-option UI to its logic: an option tap, with the view id and its choice,
 * and the submit tap.
 */
package brarera.learn.english.ui.dialog.bottom.startOption;

import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.StartOption;

interface StartOptionNavigator {
    void onOptionClicked(int id, StartOption option);
    void onBtnSelectClicked();
}
