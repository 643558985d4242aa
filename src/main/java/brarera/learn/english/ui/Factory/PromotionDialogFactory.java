/*
 * Builds a one-time dictionary promotion dialog. It returns null when the dictionary feature is
 * off or the shared preference flag is already set. The flag is written before the dialog is
 * built, so the promotion is offered at most once even if its image fails to load. The caller's
 * runnable is registered as the dismiss action and also runs after the close button dismisses.
 */
package brarera.learn.english.ui.Factory;

import android.graphics.drawable.Drawable;
import android.view.View;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;

public class PromotionDialogFactory {

    public static GeneralDialog build(BaseActivity activity, Runnable promotionClosed) {
        if (!FeatureManager.dictionary() || AppLoader.sharedPreferences.getBoolean("dictionary promotion dialog", false))
            return null;

        // apply() persists asynchronously but updates the in-memory preferences at once, so a
        // second call right away already returns null.
        AppLoader.editor.putBoolean("dictionary promotion dialog", true).apply();

        Drawable img = Theme.resizeDrawable(activity, Drawables.icDictionaryPromotion(),
                Theme.depricatedAf(401), Theme.depricatedAf(384));

        // A missing image returns null with the flag already set, so the promotion is not retried
        // later.
        if (img == null)
            return null;

        GeneralDialog generalDialog = GeneralDialog.newInstance()
                .text(Texts.dictionaryPromotionTitle(), Texts.dictionaryPromotionDescription())
                .icon(img)
                .closeIcon(true)
                .dismissAction(promotionClosed);

        generalDialog.button(Texts.close(), ButtonStyle.PRIMARY_TEXT,
                view -> dismissAndRun(generalDialog, promotionClosed, view));

        return generalDialog;
    }

    private static void dismissAndRun(GeneralDialog generalDialog, Runnable runnable, View view) {
        generalDialog.dismiss();
        // A null runnable is allowed and simply skipped.
        if (runnable != null)
            runnable.run();
    }
}
