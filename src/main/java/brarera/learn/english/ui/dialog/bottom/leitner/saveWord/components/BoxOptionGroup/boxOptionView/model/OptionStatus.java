/*
 * States an option can show: default, selected or inactive.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model;

public enum OptionStatus {
    DEFAULT,
    SELECTED,
    INACTIVE
}
