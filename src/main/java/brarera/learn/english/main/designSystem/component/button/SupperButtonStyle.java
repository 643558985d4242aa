/*
 * Chooses between the two color schemes that SupperButton.setStyle applies.
 */
package brarera.learn.english.main.designSystem.component.button;

public enum SupperButtonStyle {
    PRIMARY, SECONDARY
}
