/*
 * Callbacks a card stack raises for flips, drag progress and card exits.
 */
package brarera.learn.english.ui.main.leitner.review.component.card;

public interface EventLeitnerListener {
    void onCardClicked();

    void onSwipeProgress(int outcome, int progressValue);

    void onExitCurrentCard(int outcome);
}
