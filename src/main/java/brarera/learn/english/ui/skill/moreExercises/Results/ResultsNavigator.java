/*
 * Callbacks from the results view to its logic: creation, retry, end.
 */
package brarera.learn.english.ui.skill.moreExercises.Results;

interface ResultsNavigator {


    void onViewCreated();

    void onBtnRetryClicked();

    void onBtnEndClicked();
}
