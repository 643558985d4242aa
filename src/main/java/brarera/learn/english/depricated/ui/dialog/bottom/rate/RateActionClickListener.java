/*
 * Click listener that sends a dismiss-type button press to the matching static helper in RateLogic
 * or RateUi, chosen by the action code given at construction.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

import android.view.View;

import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

public final class RateActionClickListener implements View.OnClickListener {
    
    // 0: market dialog "not now", 1: thanks dialog "close", 2: rate sheet "not now"
    public final int action;
    public final Object owner;

    public RateActionClickListener(Object owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Value 0, and any value not listed, falls to the default branch; the owner must have the
        // type that branch casts to, or the click throws ClassCastException.
        switch (action) {
            case 2:
                RateUi.dismissFromButton((RateUi)owner, view);
                break;
            case 1:
                RateLogic.dismissThanksDialog((GeneralDialog)owner, view);
                break;
            default:
                RateLogic.dismissFeedbackDialog((GeneralDialog)owner, view);
                break;
        }
    }
}
