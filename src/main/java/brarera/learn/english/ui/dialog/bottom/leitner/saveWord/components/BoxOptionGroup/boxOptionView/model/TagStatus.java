/*
 * Whether an option's tag marks it as limited or unlimited.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model;

public enum TagStatus {
    LIMITED,
    UNLIMITED,
}
