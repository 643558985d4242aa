package brarera.learn.english.ui.vip.component;

import android.view.View;

import brarera.learn.english.ui.exam.PlacementFragment;
import brarera.learn.english.ui.exam.ResultPlacementFragment;
import brarera.learn.english.ui.subscription.PromotionFragment;
import brarera.learn.english.ui.subscription.SubscriptionFragment;

/**
 * One listener class hands a screen's button clicks to its static click handler, keyed by the kind
 * the screen gives it: 1 PlacementFragment, 2 SubscriptionFragment or PromotionFragment,
 * 3 ResultPlacementFragment.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final Object owner;
    private final int kind;

    public ButtonClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                PlacementFragment.handleClick((PlacementFragment) owner, v);
                break;
            case 2:
                if (owner instanceof SubscriptionFragment)
                    SubscriptionFragment.handleClick((SubscriptionFragment) owner, v);
                else
                    PromotionFragment.onButtonClick((PromotionFragment) owner, v);
                break;
            case 3:
                ResultPlacementFragment.handleClick((ResultPlacementFragment) owner, v);
                break;
        }
    }
}
