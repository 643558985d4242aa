/*
 * Builds the lock dialog for locked content, offering to spend a key, pay for VIP, or both,
 * depending on feature flags and key state. It returns null when the app is free, and may instead
 * return the key-limit dialog, which can itself be null. The pay handler opens checkout only when
 * payment is enabled. The key-use handler shows the toast when no keys are left; otherwise it
 * dismisses and runs the given action.
 */
package brarera.learn.english.depricated.ui.Factory;

import android.view.View;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.account.key.KeyStatus;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import unnamed.DialogPayClickListener;
import unnamed.ListStudyAdapterClickListener;

public class LockDialogFactory {

    /**
     * When payment is disabled the click does nothing and the dialog stays open.
     */
    public static void onLockPayClick(GeneralDialog dialog, BaseActivity activity, View view) {
        if (FeatureManager.isPaymentEnabled()) {
            dialog.dismiss();
            activity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
        }
    }

    /**
     * With zero keys the toast is anchored to the dialog's view, the dialog stays open and the
     * runnable does not run. Otherwise the dialog is dismissed first, and a null runnable is
     * skipped.
     */
    public static void onLockKeyUseClick(BaseActivity activity, String keyMessageDialog, GeneralDialog dialog,
                                         Runnable keyRunnable, View view) {
        if (AccountManager.getCountOfKeys() == 0) {
            activity.showToast(keyMessageDialog, dialog.getView());
        } else {
            dialog.dismiss();
            if (keyRunnable != null)
                keyRunnable.run();
        }
    }

    /**
     * type becomes the dialog's title text.
     */
    public static GeneralDialog createLockDialog(BaseActivity activity, String type, String keyToastText, Runnable keyRunnable) {
        if (FeatureManager.isAppFree())
            return null;

        if (!FeatureManager.isPaymentEnabled()) // without payment the vip dialog can't be reached, so use the default toast message
            keyToastText = Texts.lockDefaultToast();
        GeneralDialog dialog = GeneralDialog.newInstance().closeIcon(true);
        // Both listeners are built up front, and each branch attaches only the ones it needs.
        ListStudyAdapterClickListener keyUseClickListener = new ListStudyAdapterClickListener(activity, keyToastText, dialog, keyRunnable, 1);
        DialogPayClickListener vipClickListener = new DialogPayClickListener(dialog, activity, 1);
        // The VIP lock image is the default; only the key-only branch switches to the key image.
        int iconDrawable = Drawables.imgLockVip();

        // The key option is offered when keys are enabled and the user either holds keys or has
        // status ALLOWED. For example, a total of 0 with LIMIT_REACHED goes to the else branch.
        if (FeatureManager.isKeyEnabled() && (AccountManager.getKeyModel().getTotalCount() > 0 ||
                AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED)) {
            // With payment enabled as well, the key button uses INACTIVE style next to the pay
            // button.
            if (FeatureManager.isPaymentEnabled())
                dialog.text(type, Texts.lockKeyVipDescription())
                        .button(Texts.keyUses(), ButtonStyle.INACTIVE, keyUseClickListener)
                        .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, vipClickListener);
            else {
                iconDrawable = Drawables.imgLockKey();
                dialog.text(type, Texts.lockOnlyKeyDescription())
                        .button(Texts.keyUses(), ButtonStyle.PRIMARY, keyUseClickListener);
            }
        } else {
            // Without the key option, payment yields a pay-only dialog. With neither, the dialog
            // built here is dropped and the key-limit dialog is returned instead.
            if (FeatureManager.isPaymentEnabled())
                dialog.text(type, Texts.lockOnlyVipDescription())
                        .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, vipClickListener);
            else
                return KeyDialogFactory.createKeyDialog();
        }
        // The icon is set last so the key-only branch can change it first.
        dialog.icon(iconDrawable);

        return dialog;
    }
}
