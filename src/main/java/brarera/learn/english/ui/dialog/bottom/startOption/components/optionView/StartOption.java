/*
 * Two start choices an OptionView can carry as its method.
 */
package brarera.learn.english.ui.dialog.bottom.startOption.components.optionView;

public enum StartOption {
    PLACEMENT_TEST, FROM_BEGINNING
}
