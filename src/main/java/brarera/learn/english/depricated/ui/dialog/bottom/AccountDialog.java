/*
 * Shows a bottom sheet listing the signed-in account and up to four of the supplied accounts other
 * than the current one. It reports the user's choice to continue or exit through
 * AccountDialogListener. The constructor stores the accounts, login method and listener.
 * onCreateView builds the whole view tree in code, chaining each row to the previous one by
 * numeric view ids, and addCard adds one account card. The clickable controls share one listener
 * that debounces taps, dispatches by view id and then dismisses the sheet.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.model.account.TemporaryAccountModel;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.utils.Utils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ImageStyler;

import static brarera.learn.english.depricated.ui.common.Param.consParam;

public class AccountDialog extends BottomSheetDialogFragment {

    private String methodLogin;
    private TemporaryAccountModel[] accounts;
    private AccountDialogListener listener;

    private TransparentButton btnContinue;
    private ColoredButton btnExit;
    private ImageView imgClose;

    /**
     * Tap guard: it is cleared on an accepted tap and restored by unlockClick after
     * Dimen.DELAY_LOCK_CLICK, so rapid repeat taps are dropped.
     */
    private boolean clickable = true;
    /**
     * One listener instance is shared by btnExit, btnContinue and imgClose, and handleClick tells
     * them apart by id.
     */
    private final View.OnClickListener onClickListener = v -> handleClick(v);

    /**
     * setRetainInstance(true) keeps this instance across configuration changes, and with it these
     * fields, none of which are saved to a Bundle.
     */
    public AccountDialog(TemporaryAccountModel[] accounts, String method, AccountDialogListener listener) {
        this.accounts = accounts;
        this.methodLogin = method;
        this.listener = listener;
        setRetainInstance(true);
    }

    /**
     * This is the no-argument form the framework needs to recreate a fragment. It leaves listener
     * null, and onCreateView answers that by dismissing.
     */
    public AccountDialog() {
        this(null, null, null);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void handleClick(View v) {
        if (!clickable) return;
        clickable = false;
        // The unlock is posted on AppLoader.handler, so it runs even after the sheet has been
        // dismissed below.
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        // Continue maps to btnContinueClicked, and both Close and the X icon map to
        // btnExitClicked. Any other id falls through to dismiss() with no callback.
        if (btnContinue.getId() == v.getId())
            listener.btnContinueClicked(methodLogin);
        else if (btnExit.getId() == v.getId() || imgClose.getId() == v.getId())
            listener.btnExitClicked(methodLogin);
        // Every accepted tap closes the sheet after the callback, so a listener must not expect
        // the sheet to stay open.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        // No view is built while detached from an activity.
        if (context == null) return null;
        // With no listener there is nowhere to report the choice, so the sheet closes at once.
        if (listener == null) {
            dismiss();
            return null;
        }

        Theme.changeSystemNavigationBarColor(context, getDialog().getWindow());

        ConstraintLayout parent = new ConstraintLayout(context);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView tvImportantNotice = new TextView(context); /* id => 10 */
        tvImportantNotice.setId(10);
        tvImportantNotice.setText(Texts.importantNote());
        tvImportantNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvImportantNotice.setTextColor(Colors.bottomSheetTitle());
        tvImportantNotice.setTypeface(AppLoader.fontFamily500);
        parent.addView(tvImportantNotice,
                consParam(-2, -2,
                        0, 0, 0,
                        -1, Theme.depricatedAf(50), -1, -1, -1));

        TextView tvCurrentAccountDesc = new TextView(context); /* id => 11 */
        tvCurrentAccountDesc.setId(11);
        tvCurrentAccountDesc.setTypeface(AppLoader.fontFamily500);
        tvCurrentAccountDesc.setText(Texts.currentAccountSignIn());
        tvCurrentAccountDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvCurrentAccountDesc.setTextColor(Colors.introDescription());
        parent.addView(tvCurrentAccountDesc,
                consParam(-2, -2,
                        -tvImportantNotice.getId(), -1, 0,
                        -1, Theme.depricatedAf(40), -1, Theme.depricatedAf(80), -1));

        // The current account's card gets id 12 (tvCurrentAccountDesc's 11 plus one) and is always
        // labelled SubscriptionType.NONE.
        addCard(context, parent, tvCurrentAccountDesc.getId(), AccountManager.getAccount(), SubscriptionType.NONE);

        TextView tvAvailableAccountsDesc = new TextView(context); /* id => 13 */
        tvAvailableAccountsDesc.setId(13);
        tvAvailableAccountsDesc.setTypeface(AppLoader.fontFamily500);
        tvAvailableAccountsDesc.setText(Texts.secondAccountSignIn());
        tvAvailableAccountsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvAvailableAccountsDesc.setTextColor(Colors.introDescription());
        // -(11 + 1) refers to id 12, the current-account card that addCard just created.
        parent.addView(tvAvailableAccountsDesc,
                consParam(-2, -2,
                        -(tvCurrentAccountDesc.getId() + 1), -1, 0,
                        -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(80), -1));

        // idBefore holds the id of the last view in the list, and each card gets idBefore + 1. For
        // example, with three other accounts the cards are 14, 15 and 16, and idBefore ends at 16.
        int idBefore = tvAvailableAccountsDesc.getId();
        // i <= 3 limits the scan to the first four entries. The current account is skipped so it
        // is not listed twice, and a skipped entry does not advance idBefore.
        for (int i = 0; i < accounts.length && i <= 3; i++) {
            if (!AccountManager.getAccount().equals(accounts[i].getAccount())) {
                addCard(context, parent, idBefore, accounts[i].getAccount(), accounts[i].getSubscriptionType());
                idBefore++;
            }
        }

        TextView tvRecommendation = new TextView(context); /* id => 19 */
        tvRecommendation.setTypeface(AppLoader.fontFamily400);
        tvRecommendation.setText(Html.fromHtml(Texts.accountRecommended()));
        tvRecommendation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvRecommendation.setId(19);
        tvRecommendation.setTextColor(Colors.introDescription());
        // -idBefore anchors the recommendation to the last card added, or to
        // tvAvailableAccountsDesc (13) when no card was added.
        parent.addView(tvRecommendation,
                consParam(0, -2,
                        -idBefore, 0, 0,
                        -1, Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        btnExit = new ColoredButton(context); /* id => 53 */
        btnExit.setId(53);
        btnExit.setup(Texts.close(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // Close and Continue use the same computed width and the same -tvRecommendation.getId()
        // anchor.
        parent.addView(btnExit, consParam(ImageStyler.computeWidth(195, AppLoader.widthScreen, 2), -2,
                -tvRecommendation.getId(), -1, 0,
                0, Theme.depricatedAf(40), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        btnContinue = new TransparentButton(context); /* id => 54 */
        btnContinue.setId(54);
        btnContinue.setup(Texts.continueWithCurrent(), Colors.accountBtnText(),
                Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", 0, false, onClickListener);
        btnContinue.changePadding(0, Theme.depricatedAf(40), 0, Theme.depricatedAf(40));
        parent.addView(btnContinue, consParam(ImageStyler.computeWidth(195, AppLoader.widthScreen, 2), -2,
                -tvRecommendation.getId(), 0, -1,
                0, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(20), Theme.depricatedAf(80)));

        imgClose = new ImageView(context); /* id => 20 */
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.styleImage(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        parent.addView(imgClose,
                consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                        tvImportantNotice.getId(), -1, 0,
                        tvImportantNotice.getId(), -1, -1, Theme.depricatedAf(30), -1));

        Theme.setThemeNavigationBar(context, getDialog().getWindow());
        return parent;
    }

    /**
     * Adds one account card to parent with id beforeId + 1, anchored through -beforeId to the view
     * with id beforeId. The caller must advance its own id counter after each call. The card holds
     * a subscription badge and the account text.
     */
    private void addCard(final Context context, ConstraintLayout parent, int beforeId, String account, SubscriptionType type) {
        ConstraintLayout card = new ConstraintLayout(context);
        card.setId(beforeId + 1);
        card.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.secondBackground()));
        card.setPadding(Theme.depricatedAf(50), Theme.depricatedAf(25), Theme.depricatedAf(50), Theme.depricatedAf(25));
        parent.addView(card, consParam(
                0,-2,
                -beforeId, 0, 0,
                -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // Id 18 is reused in every card; it only needs to be unique within each card, which is
        // where tvAccount refers to it.
        TextView tvType = new TextView(context); /* id => 18 */
        tvType.setId(18);
        tvType.setGravity(Gravity.CENTER);
        tvType.setTypeface(AppLoader.fontFamily500);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvType.setText(Utils.getPermissionTitle(type));
        tvType.setTextColor(Utils.getPermissionColor(false, type));
        tvType.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true, type)));
        // A nonzero icon resource is drawn in the right compound slot, with tighter side padding.
        // With no icon, the badge gets even 40-unit side padding.
        if (Utils.getPermissionIcon(type) != 0) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(0, 0, Utils.getPermissionIcon(type), 0);
            tvType.setCompoundDrawablePadding(Theme.depricatedAf(20));
            tvType.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(20), Theme.depricatedAf(10));
        } else tvType.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(10), Theme.depricatedAf(40), Theme.depricatedAf(10));
        card.addView(tvType, consParam(-2, -2,
                0, 0, -1,
                0, -1, -1, -1, -1));

        TextView tvAccount = new TextView(context);
        tvAccount.setMaxLines(1);
        tvAccount.setEllipsize(TextUtils.TruncateAt.END);
        tvAccount.setTypeface(AppLoader.fontFamily500);
        // formatPhoneNumber is used as a test: only when it returns true is the account shown with
        // locale digits; otherwise the raw string is set.
        if (Utils.formatPhoneNumber(account))
            tvAccount.setText(Utils.convertToLocaleNumbers(account));
        else tvAccount.setText(account);
        tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        tvAccount.setTextColor(Colors.skipAndSupportBtnText());
        tvAccount.setGravity(Gravity.RIGHT);
        // Width 0 lets the account text take the span its anchors give it, and maxLines 1 with END
        // ellipsis truncates long values.
        card.addView(tvAccount, consParam(0, -2,
                0, -tvType.getId(), 0,
                0, -1, Theme.depricatedAf(40), -1, -1));
    }

    /**
     * Both callbacks receive the methodLogin string passed to the constructor, unchanged.
     */
    public interface AccountDialogListener {
        void btnContinueClicked(String method);

        void btnExitClicked(String method);
    }
}
