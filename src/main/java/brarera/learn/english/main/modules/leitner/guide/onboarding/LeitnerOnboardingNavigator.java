/*
 * Button callbacks that the onboarding UI raises and LeitnerOnboardingLogic handles.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding;

interface LeitnerOnboardingNavigator {
    void onCloseClicked();

    void onPreviousClicked();

    void onNextClicked();

}
