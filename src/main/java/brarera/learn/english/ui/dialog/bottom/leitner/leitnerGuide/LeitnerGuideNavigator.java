package brarera.learn.english.depricated.ui.dialog.bottom.leitner.leitnerGuide;

/**
 * Callback the UI uses to report close taps to its owner.
 */
interface LeitnerGuideNavigator {
    void onCloseClicked();
}
