/*
 * Chooses which bottom sheet appears when the user tries to add a Leitner word, based on a limit
 * result. A LIMITED result gets a lock dialog instead of the add dialog. A premium limit offers
 * only a close button, and any other limit type offers a pay button that opens the VIP screen. Any
 * other status gets the add-word dialog, wired to the caller's listener. All methods are static
 * and the private constructor blocks instances.
 */
package brarera.learn.english.ui.Factory;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.view.View;

import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitDataModel;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord.AddLeitnerWordDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.addLeitnerWord.OnAddManualWordListener;
import brarera.learn.english.ui.vip.VipFragment;

public final class AddLeitnerWordFactory {
    private AddLeitnerWordFactory() {
    }

    public static BottomSheetDialogFragment addLeitnerDialogFactory(BaseActivity baseActivity, LimitDataModel limitData, OnAddManualWordListener listener) {
        // Only the LIMITED status blocks adding; every other status value falls through to the
        // add-word dialog.
        if (limitData.status() == LimitStatus.LIMITED) {
            // Any type other than PREMIUM, including null, takes the freemium branch and shows the
            // maxFree count instead of maxPremium.
            if (limitData.type() == LimitType.PREMIUM) {
                GeneralDialog generalDialog = GeneralDialog.newInstance()
                        .text(Texts.leitnerPremiumLimitTitle(limitData.maxPremium()), Texts.leitnerPremiumLimitDescription())
                        .icon(Drawables.imgLockGeneral());

                generalDialog.button(Texts.close(), ButtonStyle.INACTIVE, view -> dismissDialog(generalDialog, view));

                return generalDialog;
            } else {
                GeneralDialog generalDialog = GeneralDialog.newInstance()
                        .text(Texts.leitnerFreemiumLimitTitle(limitData.maxFree()), Texts.leitnerFreemiumLimitDescription())
                        .icon(Drawables.imgLockVip());

                // The lambda captures the dialog being built so the button can dismiss its own
                // sheet before opening the VIP screen.
                generalDialog.button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, view -> openVipFromDialog(generalDialog, baseActivity, view));

                return generalDialog;
            }
        } else {
            AddLeitnerWordDialog dialog = new AddLeitnerWordDialog();
            // The listener is attached before the dialog is returned, so the caller only has to
            // show it.
            dialog.setOnAddManualWordListener(listener);

            return dialog;
        }
    }

    private static void dismissDialog(GeneralDialog generalDialog, View view) {
        generalDialog.dismiss();
    }

    private static void openVipFromDialog(GeneralDialog generalDialog, BaseActivity baseActivity, View view) {
        generalDialog.dismiss();
        baseActivity.pushFragment(new VipFragment(), null);
    }
}
