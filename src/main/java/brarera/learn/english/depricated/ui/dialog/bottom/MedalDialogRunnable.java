/*
 * Defers one of two actions on a MedalDialog$1 as a Runnable.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

public final class MedalDialogRunnable implements Runnable{
    public final int kind;
    public final MedalDialog$1 dialog;
    public MedalDialogRunnable(MedalDialog$1 dialog, int kind){
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        // Kind 0 runs the success update; any other kind runs the dismiss action.
        switch (kind)
        {
            case 0:
                MedalDialog$1.runSuccessUpdate(dialog);
                break;
            default:
                MedalDialog$1.runDismissAction(dialog);
                break;
        }
    }
}
