/*
 * Callbacks RateUi uses to report a dismiss or the chosen star rating.
 */
package brarera.learn.english.ui.dialog.bottom.rate;

interface RateNavigator {
    void onDismiss();
    void onRate(int rate);
}
