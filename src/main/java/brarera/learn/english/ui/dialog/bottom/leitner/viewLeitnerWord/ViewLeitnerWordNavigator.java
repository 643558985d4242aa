/*
 * Package-private interface of four no-argument click callbacks, so handlers receive no event
 * data.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord;

interface ViewLeitnerWordNavigator {

    void onCloseClicked();

    void onDeleteClicked();

    void onEditClicked();

    void onSpeakerClicked();

}
