/*
 * Names which face of a flashcard is showing: word or translation.
 */
package brarera.learn.english.ui.main.leitner.review.component.card;

enum LeitnerCardState {
    WORD, TRANSLATION
}
