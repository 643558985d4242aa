/*
 * Routes a click to one of ReferralCodeUi's static handlers, picked by the integer action code
 * fixed at construction, so one class serves the back, copy and share buttons.
 */
package brarera.learn.english.main.modules.referralCode;

import android.view.View;

final public class ReferralCodeClickListener implements View.OnClickListener {
    public final ReferralCodeUi referralCodeUi;
    public final int action;

    public ReferralCodeClickListener(
            ReferralCodeUi referralCodeUi,
            int action
    ) {
        this.action = action;
        this.referralCodeUi = referralCodeUi;
    }

    @Override
    public final void onClick(View v) {
        // 0 goes back, 1 copies, and any other value, such as 2 or -1, shares.
        switch (this.action) {
            case (0) -> ReferralCodeUi.onBackClick(referralCodeUi, v);
            case (1) -> ReferralCodeUi.onCopyClick(referralCodeUi, v);
            default -> ReferralCodeUi.onShareClick(referralCodeUi, v);
        }
    }
}
