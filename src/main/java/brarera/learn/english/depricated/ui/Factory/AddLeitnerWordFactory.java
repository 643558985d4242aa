/*
 * Picks which bottom sheet to show when a word is being added to the Leitner box, based on the
 * limit data. A LIMITED status gets a locked notice, and any other status gets the word-entry
 * dialog with the caller's listener attached. Among limited users, PREMIUM gets a notice with only
 * a close button, and every other type gets one with a pay button. The static helpers dismiss a
 * general dialog, and the pay helper then also opens checkout.
 */
package brarera.learn.english.depricated.ui.Factory;

import android.view.View;

import brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord.AddLeitnerWordDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.addLeitnerWord.OnAddManualWordListener;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.DialogCloseClickListener;
import unnamed.DialogPayClickListener;

public final class AddLeitnerWordFactory {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private AddLeitnerWordFactory() {
    }

    /**
     * Dismisses the dialog before pushing a fresh CheckoutFragment with a null second argument;
     * the view is not used.
     */
    public static void onPayButtonClick(GeneralDialog generalDialog, BaseActivity baseActivity, View view) {
        generalDialog.dismiss();
        baseActivity.pushFragment(new CheckoutFragment(), null);
    }

    public static BottomSheetDialogFragment addLeitnerDialogFactory(BaseActivity baseActivity, LimitDataModel limitDataModel, OnAddManualWordListener onAddManualWordListener) {
        // Only LIMITED produces a lock notice; any other status falls through to the word-entry
        // dialog.
        if (limitDataModel.status() == LimitStatus.LIMITED) {
            // Only PREMIUM takes this branch, with a title built from maxPremium and a close-only
            // button. Any other limit type takes the else branch, titled with maxFree and offering
            // a pay button.
            if (limitDataModel.type() == LimitType.PREMIUM) {
                GeneralDialog generalDialog = GeneralDialog.newInstance()
                        .text(Texts.leitnerPremiumLimitTitle(limitDataModel.maxPremium()), Texts.leitnerPremiumLimitDescription())
                        .icon(Drawables.imgLockGeneral());
                generalDialog.button(Texts.close(), ButtonStyle.INACTIVE, new DialogCloseClickListener(generalDialog, 0));
                return generalDialog;
            } else {
                GeneralDialog generalDialog = GeneralDialog.newInstance()
                        .text(Texts.leitnerFreemiumLimitTitle(limitDataModel.maxFree()), Texts.leitnerFreemiumLimitDescription())
                        .icon(Drawables.imgLockVip());
                generalDialog.button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, new DialogPayClickListener(generalDialog, baseActivity, 0));
                return generalDialog;
            }
        } else {
            // A new dialog is built on every call, and the listener is set before it is returned,
            // so the caller only has to show it.
            AddLeitnerWordDialog dialog = new AddLeitnerWordDialog();
            dialog.setOnAddManualWordListener(onAddManualWordListener);
            return dialog;
        }
    }

    /**
     * Only dismisses; the view argument is ignored.
     */
    public static void onCloseButtonClick(GeneralDialog dialog, View view) {
        dialog.dismiss();
    }
}
