/*
 * Reads the referral state from AccountManager and builds the referral UI with it. The UI reports
 * back, copy and share clicks through ReferralCodeNavigator. Copy puts the code on the clipboard
 * and shows a toast. Share sends the share text through ImportantIntent. Back pops the fragment
 * through the activity. freeMemory releases the UI.
 */
package brarera.learn.english.main.modules.referralCode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;

import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.main.designSystem.toast.ToastBuilder;

final class ReferralCodeLogic implements ReferralCodeNavigator {
    private final BaseActivity activity;
    private ReferralCodeUi ui;

    public ReferralCodeLogic(BaseActivity activity) {
        this.activity = activity;
        final int needReferralCount = AccountManager.getReferralMedalRequiredCount();
        // The count is clamped to the range 0 to needReferralCount so the progress text and
        // segments never exceed the goal or go negative. With a need of 5, 7 presented gives 5, 3
        // gives 3, and -1 gives 0.
        final int referralCount = Math.max(Math.min(AccountManager.getNumberPresented(), needReferralCount), 0);

        ui = new ReferralCodeUi(activity, this);
        ui.createView(AccountManager.getReferralCode(), referralCount, needReferralCount);
    }

    public void freeMemory() {
        if (ui != null) ui.destroyView();
        ui = null;
    }

    public ViewGroup getParentView() {
        return ui == null ? null : ui.getParentView();
    }

    @Override
    public void onBackClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onCopyClicked() {
        // The code is read again from AccountManager at click time rather than taken from the text
        // shown on screen.
        final String identifier = AccountManager.getReferralCode();
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If there is no clipboard service, nothing is copied and no toast appears.
        if (clipboard == null) return;

        // The code serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(identifier, identifier));
        ToastBuilder.build(activity)
                .text(Texts.textHasCopy())
                .show();
    }

    @Override
    public void onShareClicked() {
        // The shared text is Texts.shareBody(). The code is not added to it here.
        ImportantIntent.shareText(activity, Texts.shareBody());
    }
}
