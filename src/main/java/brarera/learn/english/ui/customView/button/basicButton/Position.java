/*
 * Where an icon sits relative to the button text: on a side, or inside the text.
 */
package brarera.learn.english.ui.customView.button.basicButton;

public enum Position {
    LEFT, RIGHT, TOP, BOTTOM, END_OF_TEXT, START_OF_TEXT,
}
