/*
 * Defines five void callbacks, so how each reported screen action is handled is left entirely to
 * the implementer.
 */
package brarera.learn.english.ui.vip;

import android.view.View;

/**
 * Actions VipUi reports back to VipLogic.
 */
public interface VipNavigator {

    void onBackClicked();

    void onChangePlanListener(int position);

    void onEnterDiscountClicked();

    void onPayClicked(View view);

    void onSwitcherClicked(boolean isSingle, boolean updateUi);
}
