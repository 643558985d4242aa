/*
 * Builds the lock dialog shown for locked content, choosing its text, buttons and icon from
 * feature flags and the account's key state. It returns null when the app is free. If keys are
 * usable it offers a key-use button, plus a pay button when payment is enabled. If not, it offers
 * pay alone, or falls back to KeyDialogFactory's limit dialog when payment is disabled, and that
 * fallback can itself be null. The caller's runnable runs only after a key-use click finds a
 * nonzero key count.
 */
package brarera.learn.english.ui.Factory;

import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.account.key.KeyStatus;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.vip.VipFragment;

public class LockDialogFactory {
    public static GeneralDialog createLockDialog(BaseActivity activity, String toastText, String lockedText, Runnable runnable) {
        if (FeatureManager.isAppFree())
            return null;

        // Use the appropriate toast text based on the payment feature flag
        String finalToastText = FeatureManager.isPaymentEnabled() ? lockedText : Texts.lockDefaultToast();
        GeneralDialog generalDialog = GeneralDialog.newInstance().closeIcon(true);

        // finalToastText is what onKeyUseClicked shows when the user taps key-use with no keys
        // left.
        View.OnClickListener clickListener = view -> onKeyUseClicked(activity, finalToastText, generalDialog, runnable, view);
        View.OnClickListener keyVipListener = view -> openVipOnPay(generalDialog, activity, view);

        int lockImg = Drawables.imgLockVip();

        // The key button appears when at least one key is held or the status is ALLOWED. So an
        // ALLOWED user with zero keys still sees it and gets the toast on click.
        if (FeatureManager.isKeyEnabled() &&
                (AccountManager.getKeyModel().getTotalCount() > 0 || AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED)) {
            if (FeatureManager.isPaymentEnabled()) {
                generalDialog
                        .text(toastText, Texts.lockKeyVipDescription())
                        .button(Texts.keyUses(), ButtonStyle.INACTIVE, clickListener)
                        .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, keyVipListener);
            } else {
                // Only the key-only layout changes the icon; the other branches keep the VIP lock
                // image.
                lockImg = Drawables.imgLockKey();

                generalDialog
                        .text(toastText, Texts.lockOnlyKeyDescription())
                        .button(Texts.keyUses(), ButtonStyle.PRIMARY, clickListener);
            }
        } else if (FeatureManager.isPaymentEnabled()) {
            generalDialog
                    .text(toastText, Texts.lockOnlyVipDescription())
                    .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, keyVipListener);
        } else {
            // This returns early, so the closeIcon dialog built above is dropped and lockImg is
            // never applied.
            return KeyDialogFactory.createKeyDialog();
        }

        generalDialog.icon(lockImg);

        return generalDialog;
    }

    private static void onKeyUseClicked(BaseActivity baseActivity, String toastText, GeneralDialog generalDialog, Runnable runnable, View view) {
        // The key count is read at click time rather than build time, so keys spent while the
        // dialog is open are taken into account.
        if (AccountManager.getCountOfKeys() == 0) {
            baseActivity.showToast(toastText, generalDialog.getView());
        } else {
            generalDialog.dismiss();
            if (runnable != null)
                runnable.run();
        }
    }

    private static void openVipOnPay(GeneralDialog generalDialog, BaseActivity baseActivity, View view) {
        // The pay button acts only if payment is still enabled at click time; otherwise the click
        // does nothing and the dialog stays open.
        if (FeatureManager.isPaymentEnabled()) {
            generalDialog.dismiss();
            baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
        }
    }
}
