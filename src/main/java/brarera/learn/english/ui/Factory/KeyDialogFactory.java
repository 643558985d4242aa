/*
 * Builds the dialogs that report keys: one announcing keys received today and one saying the key
 * limit is reached. The public entry point returns null when keys are disabled or the account has
 * subscribed. Otherwise it prefers the received-count dialog over the limit dialog, and null means
 * there is nothing to show. The parameterless limit builder is also public and is reused by
 * LockDialogFactory as its fallback. Every builder re-checks the key feature flag itself.
 */
package brarera.learn.english.ui.Factory;

import android.graphics.drawable.Drawable;
import android.view.View;

import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.account.key.KeyModel;
import brarera.learn.english.model.account.key.KeyStatus;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;

public class KeyDialogFactory {

    public static GeneralDialog createKeyDialog(KeyModel keyModel, BaseActivity activity) {
        if (!FeatureManager.isKeyEnabled() || AccountManager.getSubscriptionModel().hasSubscribed())
            return null;

        // A positive count for today wins even when the status is LIMIT_REACHED. A zero count with
        // any other status returns null.
        if (keyModel.getTodayReceivedCount() > 0) {
            return createKeyDialog(keyModel.getTodayReceivedCount(), activity);
        } else if (keyModel.getStatus() == KeyStatus.LIMIT_REACHED) {
            return createKeyDialog();
        }

        return null;
    }

    private static void dismissKeyDialog(GeneralDialog generalDialog, View view) {
        generalDialog.dismiss();
    }

    private static void dismissKeyLimitDialog(GeneralDialog generalDialog, View view) {
        generalDialog.dismiss();
    }

    private static GeneralDialog createKeyDialog(int count, BaseActivity activity) {
        if (!FeatureManager.isKeyEnabled())
            return null;

        // Both images are scaled to the same square, depricatedAf(300) for width and height. A
        // count of 4 swaps in the four-key artwork, and every other count keeps the generic
        // multi-key image.
        Drawable keysImg = Theme.resizeDrawable(activity, R.drawable.ic_key_multiple, Theme.depricatedAf(300), Theme.depricatedAf(300));

        if (count == 4) {
            keysImg = Theme.resizeDrawable(activity, R.drawable.ic_key_multiple_4, Theme.depricatedAf(300), Theme.depricatedAf(300));
        }

        GeneralDialog generalDialog = GeneralDialog.newInstance()
                .text(Texts.receiveKeyDialog(count))
                .icon(keysImg)
                .iconShadow(Colors.yellow100());

        // The button lambda captures the dialog it belongs to, so clicking dismisses that same
        // instance.
        generalDialog.button(Texts.close(), ButtonStyle.PRIMARY_TEXT, view -> dismissKeyDialog(generalDialog, view));

        return generalDialog;
    }

    /**
     * Unlike the entry point above, this checks only the key flag and not the subscription, so
     * subscribed callers still get the limit dialog.
     */
    public static GeneralDialog createKeyDialog() {
        if (!FeatureManager.isKeyEnabled())
            return null;

        GeneralDialog generalDialog = GeneralDialog.newInstance()
                .text(Texts.keyLimit())
                .icon(Drawables.icKeyLimit());

        generalDialog.button(Texts.close(), ButtonStyle.PRIMARY, view -> dismissKeyLimitDialog(generalDialog, view));

        return generalDialog;
    }
}
