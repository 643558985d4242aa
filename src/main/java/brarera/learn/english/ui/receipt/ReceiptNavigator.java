/*
 * Actions the receipt UI forwards; ReceiptLogic implements all three.
 */
package brarera.learn.english.ui.receipt;

public interface ReceiptNavigator {
    void onRegisterSecondAccountClicked();

    void onReturnHomeClicked();

    void onShowSupportDialogClicked();

}
