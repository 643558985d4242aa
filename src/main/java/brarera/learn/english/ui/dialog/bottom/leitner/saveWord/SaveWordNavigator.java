/*
 * Callbacks through which the save-word UI reports taps on add, option, inactive add, default
 * checkbox, subscribe and close.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord;

import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

interface SaveWordNavigator {
    void onAddBtnClicked(SaveWordMethod method);
    void onOptionClicked(SaveWordMethod method);
    void onInactiveBtnClicked(SaveWordMethod method);

    void onDefaultCheckboxClicked();

    void onSubscribeBtnClicked();

    void onCloseIconClicked();
}
