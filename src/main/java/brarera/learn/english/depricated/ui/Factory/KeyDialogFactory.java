/*
 * Builds key-related dialogs: one announcing keys received today and one saying the key limit was
 * reached. The public KeyModel overload chooses between them. It returns null when keys are
 * disabled, the account has a subscription, or neither case applies, so callers must handle null.
 * The close handlers only dismiss.
 */
package brarera.learn.english.depricated.ui.Factory;

import android.graphics.drawable.Drawable;
import android.view.View;

import brarera.learn.english.R;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.account.key.KeyModel;
import brarera.learn.english.depricated.model.account.key.KeyStatus;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

import unnamed.DialogCloseClickListener;

public class KeyDialogFactory {

    public static void onReceivedKeyCloseClick(GeneralDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onKeyLimitCloseClick(GeneralDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Returns null when keys are disabled. The icon is resized to depricatedAf(300) on both sides.
     * A count of exactly 4 uses the four-key image, and every other count (for example 1, 2 or 5)
     * uses the single-key image.
     */
    private static GeneralDialog createKeyDialog(int keyCount, BaseActivity activity) {
        if (!FeatureManager.isKeyEnabled()) return null;

        Drawable drawDefault = Theme.resizeDrawable(activity, R.drawable.ic_received_key_1, Theme.depricatedAf(300), Theme.depricatedAf(300));
        Drawable draw = keyCount == 4 ? Theme.resizeDrawable(activity, R.drawable.ic_received_key_4, Theme.depricatedAf(300), Theme.depricatedAf(300)) : drawDefault;

        GeneralDialog dialog = GeneralDialog.newInstance().text(Texts.receiveKeyDialog(keyCount))
                .icon(draw)
                .iconShadow(Colors.yellow100());
        dialog.button(Texts.close(), ButtonStyle.PRIMARY_TEXT, new DialogCloseClickListener(dialog, 2));
        return dialog;
    }

    /**
     * The received count is checked before the status. For example, a count of 2 with
     * LIMIT_REACHED shows the received dialog for 2. A count of 0 with any status other than
     * LIMIT_REACHED returns null.
     */
    public static GeneralDialog createKeyDialog(KeyModel keyModel, BaseActivity activity) {
        if (FeatureManager.isKeyEnabled() && !AccountManager.getSubscriptionModel().hasSubscribed()) {
            if (keyModel.getTodayReceivedCount() > 0)
                return createKeyDialog(keyModel.getTodayReceivedCount(), activity);
            else if (keyModel.getStatus() == KeyStatus.LIMIT_REACHED)
                return createKeyDialog();
        }
        return null;
    }

    /**
     * Also returns null when keys are disabled; LockDialogFactory falls back to this dialog when
     * neither keys nor payment can be offered.
     */
    public static GeneralDialog createKeyDialog() {
        if (!FeatureManager.isKeyEnabled()) return null;

        GeneralDialog dialog = GeneralDialog.newInstance().text(Texts.keyLimit())
                .icon(Drawables.icKeyLimit());
        dialog.button(Texts.close(), ButtonStyle.PRIMARY, new DialogCloseClickListener(dialog, 1));
        return dialog;
    }
}
