/*
 * Names six icon positions: four sides, or left or right of the text.
 */
package brarera.learn.english.ui.customView.button;

public enum IconGravity {
    Left,
    Right,
    Top,
    Bottom,
    LeftOfText,
    RightOfText
}
