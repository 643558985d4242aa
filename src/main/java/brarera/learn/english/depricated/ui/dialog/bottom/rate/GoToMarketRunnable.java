/*
 * Runnable whose run calls RateLogic.runGoToMarket, which inserts a medal record with
 * HamyarDatabase.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

public final class GoToMarketRunnable implements Runnable {
    public GoToMarketRunnable() {
        super();
    }

    @Override
    public final void run() {
        RateLogic.runGoToMarket();
    }
}
