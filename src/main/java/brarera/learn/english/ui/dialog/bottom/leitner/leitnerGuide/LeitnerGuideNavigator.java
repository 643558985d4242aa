/*
 * Callback the guide screen uses to report a close request to its owner.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerGuide;

interface LeitnerGuideNavigator {
    void onCloseClicked();
}
