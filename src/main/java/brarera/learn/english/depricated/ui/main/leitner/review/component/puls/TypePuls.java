/*
 * Names the two ring colours, green and orange.
 */
package brarera.learn.english.depricated.ui.main.leitner.review.component.puls;

public enum TypePuls {
    GREEN,
    ORANGE
}
