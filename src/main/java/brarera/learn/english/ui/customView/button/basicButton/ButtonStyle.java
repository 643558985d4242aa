/*
 * Button looks chosen before build(); several have no styling, and build() reports an error for
 * them.
 */
package brarera.learn.english.ui.customView.button.basicButton;

public enum ButtonStyle {
    PRIMARY, SECONDARY, TEXT,
    PRIMARY_TEXT,
    PRIMARY_TEXT_SUBTLE,
    SECONDARY_TEXT, OUTLINE,
    PRIMARY_OUTLINE, INACTIVE,
    ERROR, INACTIVE_SECONDARY, OUTLINE_ERROR, INACTIVE_ERROR,
}
