/*
 * Defers a success callback: run() passes flag and value unchanged to runSuccessHandler of
 * SecondUserDialog$1 when kind is 0, or of SecondUserDialog$2 for any other kind.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import brarera.learn.english.connectionManager.RequestListener;

public final class SecondUserDialogRunnable implements Runnable {
    public final int kind;
    public final RequestListener listener;
    public final boolean flag;
    public final int value;

    public SecondUserDialogRunnable(RequestListener listener, boolean flag, int value, int kind)
    {
        this.kind = kind;
        this.listener = listener;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // The listener is cast to the class chosen by kind only when run() is called, so a
        // listener of the other type fails there with ClassCastException, not in the constructor.
        switch (kind)
        {
            case 0:
                SecondUserDialog$1.runSuccessHandler
                        (
                                (SecondUserDialog$1) listener,
                                flag, value
                        );
                break;

            default:
                SecondUserDialog$2.runSuccessHandler
                        (
                                (SecondUserDialog$2) listener,
                                flag, value
                        );
                break;
        }
    }
}
