/*
 * A Runnable that holds an opcode, a target and a payload, all fixed at construction, and picks a
 * static handler by opcode when run. Opcode 0 shows a toast through AddLeitnerWordLogic using a
 * String payload. Every other opcode hands a DeprecatedResponseModelWrapper to
 * AddLeitnerWordLogic$1.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord;

import brarera.learn.english.depricated.model.apiModels.DeprecatedResponseModelWrapper;

public final class SwitchRunnable implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object payload;

    public SwitchRunnable(int i, Object target, Object payload) {
        this.opcode = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object payload = this.payload;
        Object target = this.target;
        switch (opcode) {
            case 0:
                AddLeitnerWordLogic.showResponseToast((AddLeitnerWordLogic) target, (String) payload);
                return;
            // Any non-zero opcode, such as 1 or 7, lands here. The casts throw ClassCastException
            // if target or payload has another type.
            default:
                AddLeitnerWordLogic$1.dispatchSuccessResponse((AddLeitnerWordLogic$1) target, (DeprecatedResponseModelWrapper) payload);
                return;
        }
    }
}
