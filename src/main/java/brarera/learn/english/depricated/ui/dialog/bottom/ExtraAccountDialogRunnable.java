/*
 * Wraps one of two verification outcomes on an ExtraAccountDialog$2 as a Runnable.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

public final class ExtraAccountDialogRunnable implements Runnable{

    public final int kind;
    public final ExtraAccountDialog$2 dialog;
    public ExtraAccountDialogRunnable(ExtraAccountDialog$2 dialog, int kind)
    {
        this.kind = kind;
        this.dialog = dialog;

    }

    @Override
    public final void run()
    {
        // Kind 0 reports success through notifyVerified; every other value, negatives included,
        // shows the verification error.
        switch (kind)
        {
            case 0:
                ExtraAccountDialog$2.notifyVerified(dialog);
                break;
            default:
                ExtraAccountDialog$2.showVerifyError(dialog);
                break;
        }
    }
}
