/*
 * Package-private click callbacks for the Leitner dashboard, each taking no arguments and
 * returning nothing.
 */
package brarera.learn.english.ui.main.leitner.dashboard;

interface LeitnerDashboardNavigator {
    void onAddClicked();

    void onGuideLeitnerClicked();

    void onLearnedBoxClicked();

    void onLearningBoxClicked();

    void onReviewBoxClicked();

    void onReviewButtonClicked();

    void onSettingClicked();

    void onWordLimitPayButtonClicked();
}
