/*
 * Click callbacks for the close and pay buttons, implemented by UpgradeSubscriptionLogic.
 */
package brarera.learn.english.ui.dialog.bottom.upgradeSubscription;

import android.view.View;

public interface UpgradeSubscriptionNavigator {
    void onBtnCloseClicked(View v);

    void onPayBtnClicked(View v);
}
