/*
 * Button callbacks that the welcome views raise and the welcome logic handles.
 */
package brarera.learn.english.main.modules.leitner.guide.welcome;

interface LeitnerWelcomeNavigator {
    void onCloseClicked();
    void onSkipClicked();
    void onStartClicked();
}
