/*
 * Wraps a ViewLeitnerWordLogic and an action code in a Runnable, so that one of two static lambda
 * methods on that logic can be handed off as a task; run picks the method from the code fixed at
 * construction.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord;

public final /* synthetic */ class LogicRunnable implements Runnable {
    public final /* synthetic */ int action;
    public final /* synthetic */ ViewLeitnerWordLogic logic;

    public /* synthetic */ LogicRunnable(ViewLeitnerWordLogic logic, int i) {
        this.action = i;
        this.logic = logic;
    }

    @Override
    public final void run() {
        int i = this.action;
        ViewLeitnerWordLogic viewLeitnerWordLogic = this.logic;
        switch (i) {
            case 0:
                ViewLeitnerWordLogic.lambda$playSpeaker$0(viewLeitnerWordLogic);
                return;
            // Any code other than 0, not only 1, ends up in lambda$play$1.
            default:
                ViewLeitnerWordLogic.lambda$play$1(viewLeitnerWordLogic);
                return;
        }
    }
}
