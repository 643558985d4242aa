/*
 * Lets GeneralUi report close-icon taps to GeneralLogic.
 */
package brarera.learn.english.ui.dialog.bottom.Basic;

interface GeneralNavigator
{
    void onCloseIconClicked();
}
