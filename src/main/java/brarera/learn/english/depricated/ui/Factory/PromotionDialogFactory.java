/*
 * Builds a dictionary promotion dialog that appears at most once, tracked by a shared-preference
 * flag. build returns null when the dictionary feature is off, the flag is already set, or the
 * image could not be resized. Closing dismisses the dialog and runs the optional dismiss action.
 */
package brarera.learn.english.depricated.ui.Factory;

import android.graphics.drawable.Drawable;
import android.view.View;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;

import unnamed.ConnectClickListener;

public class PromotionDialogFactory {

    /**
     * dismissAction may be null, and is then skipped.
     */
    public static void onPromotionCloseClick(GeneralDialog promotionDiaologe, Runnable dismissAction, View view) {
        promotionDiaologe.dismiss();
        if (dismissAction != null)
            dismissAction.run();
    }

    public static GeneralDialog build(BaseActivity baseActivity, Runnable dissmiss) {
        if (FeatureManager.dictionary() &&
                !AppLoader.sharedPreferences.getBoolean("dictionary promotion dialog", false)) {
            // The flag is written before the drawable is checked, so a null image means the
            // promotion is never shown and never retried.
            AppLoader.editor.putBoolean("dictionary promotion dialog", true).apply();

            // The image is resized to depricatedAf(401) wide by depricatedAf(384) high.
            Drawable draw = Theme.resizeDrawable(baseActivity, Drawables.icDictionaryPromotion(), Theme.depricatedAf(401), Theme.depricatedAf(384));
            if (draw != null) {
                GeneralDialog promotionDiaologe = GeneralDialog.newInstance()
                        .text(Texts.dictionaryPromotionTitle(), Texts.dictionaryPromotionDescription())
                        .icon(draw)
                        .closeIcon(true)
                        .dismissAction(dissmiss);
                // The same dissmiss runnable is passed both to dismissAction above and to the
                // close button's listener.
                promotionDiaologe.button(Texts.close(), ButtonStyle.PRIMARY_TEXT, new ConnectClickListener(10, promotionDiaologe, dissmiss));
                return promotionDiaologe;
            }
        }
        return null;
    }
}
