/*
 * Click listener that carries an owner and a target and sends a press to the matching static
 * handler in RateUi or RateLogic, chosen by the action code.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

import android.view.View;

import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.rate.components.starHolder.StarHolder;

public final class StarRateClickListener implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object target;

    public StarRateClickListener(int action, Object owner, Object target) {
        super();
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Action 1 (submit on the rating sheet) expects a RateUi owner and a StarHolder target.
        // Any other value, such as 0 from the store prompt, expects a RateLogic owner and a
        // GeneralDialog target.
        switch (action) {
            case 1:
                RateUi.rateFromStars((RateUi)owner, (StarHolder)target, view);
                break;
            default:
                RateLogic.dismissAndRateInMarket((RateLogic)owner, (GeneralDialog)target, view);
        }
    }
}
