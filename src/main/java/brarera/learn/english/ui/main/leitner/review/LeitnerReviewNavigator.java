/*
 * Callbacks the review UI uses to report gestures and button taps to its logic.
 */
package brarera.learn.english.ui.main.leitner.review;

interface LeitnerReviewNavigator {

    void onCloseBtnClicked();

    void onSwipeProgress(int direction, int progress);

    void onExitCurrentCard(int direction);

    void onDoNotKnowBtnClicked();

    void onKnowBtnClicked();

    void onCardClicked();

}
