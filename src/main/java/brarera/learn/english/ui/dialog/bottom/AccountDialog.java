/*
 * Shows a bottom sheet, built in code, with a card for the signed-in account and up to four other
 * accounts from the given array, each card carrying a subscription badge, followed by close and
 * continue buttons. Views are chained top to bottom through IDs: each card takes the ID after the
 * view it hangs from, and later views anchor to the last ID used. Every click target goes through
 * handleClick, which debounces, reports to the listener with methodLogin and dismisses. A listener
 * is required; without one, onCreateView dismisses and shows nothing.
 */
package brarera.learn.english.ui.dialog.bottom;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.account.TemporaryAccountModel;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.utils.Utils;
import styling.ViewStyler;

public class AccountDialog extends BottomSheetDialogFragment {
    /**
     * Accounts offered as alternatives; onCreateView reads at most the first four entries.
     */
    private TemporaryAccountModel[] accounts;
    private AccountDialogListener listener;
    /**
     * Passed back unchanged to whichever listener method a click triggers.
     */
    private String methodLogin;

    /**
     * Shared by every click target, so one accepted click locks all of them until resetClickable
     * runs.
     */
    private boolean clickable = true;

    private ColoredButton btnExit;
    private TransparentButton btnContinue;

    private ImageView imgClose;

    /**
     * One listener instance serves the close button, the continue button and the close icon.
     */
    private final View.OnClickListener onClickListener = v -> handleClick(v);

    public interface AccountDialogListener {
        void btnExitClicked(String methodLogin);

        void btnContinueClicked(String methodLogin);
    }

    // ================================= Open Methods ================================= //

    public AccountDialog(TemporaryAccountModel[] accounts, String methodLogin, AccountDialogListener listener) {
        this.accounts = accounts;
        this.methodLogin = methodLogin;
        this.listener = listener;
        // Retaining the instance keeps the accounts, methodLogin and listener fields across a
        // configuration change, which the no-arg constructor could not restore.
        setRetainInstance(true);
    }

    /**
     * Needed by the fragment framework for recreation. With every field null, onCreateView
     * dismisses the sheet instead of building it.
     */
    public AccountDialog() {
        this(null, null, null);
    }

    // ================================= Private Methods ================================= //

    private void resetClickable() {
        clickable = true;
    }

    private void handleClick(View view) {
        // A click that arrives while the lock is set is dropped. Otherwise the lock is set and
        // then cleared after Dimen.DELAY_LOCK_CLICK on the app handler.
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);

        // Matching is by view ID (54 continue, 53 close, 20 icon), and the close icon reports the
        // same as the close button.
        if (btnContinue.getId() == view.getId())
            listener.btnContinueClicked(methodLogin);
        else if (btnExit.getId() == view.getId() || imgClose.getId() == view.getId())
            listener.btnExitClicked(methodLogin);

        // Any accepted click dismisses the sheet, including one whose ID matched no branch.
        dismiss();
    }

    /**
     * Adds one account card to parent. The card gets ID topId + 1 and is anchored to the view with
     * ID topId, so the caller passes the ID of the view before it and then moves on to topId + 1.
     * For example, topId 13 gives card 14, and the next call uses 14.
     */
    private void addCard(Context context, ConstraintLayout parent, int topId, String account, SubscriptionType subscription) {
        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setId(topId + 1);
        constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.secondBackground()));
        constraintLayout.setPadding(Theme.depricatedAf(50), Theme.depricatedAf(25), Theme.depricatedAf(50), Theme.depricatedAf(25));
        parent.addView(constraintLayout, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -topId, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        TextView txtSubscription = new TextView(context);
        // ID 18 repeats in every card but stays unique within each card's own layout. Parent-level
        // cards take only 12 and 14 to 17, so they never reach 18.
        txtSubscription.setId(18);
        txtSubscription.setGravity(Gravity.CENTER);
        txtSubscription.setTypeface(AppLoader.fontFamily500);
        txtSubscription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtSubscription.setText(Utils.getPermissionTitle(subscription));
        txtSubscription.setTextColor(Utils.getPermissionColor(false, subscription));
        txtSubscription.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true, subscription)));
        // When the subscription has an icon, it is drawn at the text's right with tighter right
        // padding; otherwise the padding is even on both sides.
        if (Utils.getPermissionIcon(subscription) != 0) {
            txtSubscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, Utils.getPermissionIcon(subscription), 0);
            txtSubscription.setCompoundDrawablePadding(Theme.depricatedAf(20));
            txtSubscription.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(20), Theme.depricatedAf(10));
        } else
            txtSubscription.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(10), Theme.depricatedAf(40), Theme.depricatedAf(10));

        constraintLayout.addView(txtSubscription, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0, -1, -1, -1, -1));

        TextView txtPhone = new TextView(context);
        txtPhone.setMaxLines(1);
        txtPhone.setEllipsize(TextUtils.TruncateAt.END);
        txtPhone.setTypeface(AppLoader.fontFamily500);
        // Only when Utils.formatPhoneNumber returns true does the text go through locale number
        // conversion; other account strings are shown as given.
        if (Utils.formatPhoneNumber(account))
            txtPhone.setText(Utils.convertToLocaleNumbers(account));
        else
            txtPhone.setText(account);
        txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtPhone.setTextColor(Colors.skipAndSupportBtnText());
        txtPhone.setGravity(Gravity.RIGHT);
        // The account text is laid out relative to the subscription badge's ID and is ellipsized
        // at the end when it does not fit on one line.
        constraintLayout.addView(txtPhone, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -txtSubscription.getId(), 0, 0, -1, Theme.depricatedAf(40), -1, -1));
    }

    // ================================= Override Methods ================================= //

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // No view is built when the fragment has no activity.
        if (activity == null) return null;
        // Without a listener the sheet cannot report a choice, so it closes at once; this also
        // covers recreation through the no-arg constructor.
        if (listener == null) {
            dismiss();
            return null;
        }
        Theme.changeSystemNavigationBarColor(activity, getDialog().getWindow());

        // ---------------------- Single ViewGroups ---------------------- //

        ConstraintLayout constraintParent = new ConstraintLayout(activity);
        constraintParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // ---------------------- Texts ---------------------- //

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(Texts.importantNote());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        constraintParent.addView(txtTitle, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1));

        TextView txtCurrentSignIn = new TextView(activity);
        txtCurrentSignIn.setId(11);
        txtCurrentSignIn.setTypeface(AppLoader.fontFamily500);
        txtCurrentSignIn.setText(Texts.currentAccountSignIn());
        txtCurrentSignIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtCurrentSignIn.setTextColor(Colors.introDescription());
        constraintParent.addView(txtCurrentSignIn, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtTitle.getId(), -1, 0, -1, Theme.depricatedAf(40), -1, Theme.depricatedAf(80), -1));

        // The first card is always the signed-in account, given SubscriptionType.NONE whatever its
        // real plan, and it receives ID 12.
        addCard(activity, constraintParent, txtCurrentSignIn.getId(), AccountManager.getAccount(), SubscriptionType.NONE);

        // ---------------------------------------------------------- //

        TextView txtContactAccountSignIn = new TextView(activity);
        txtContactAccountSignIn.setId(13);
        txtContactAccountSignIn.setTypeface(AppLoader.fontFamily500);
        txtContactAccountSignIn.setText(Texts.secondAccountSignIn());
        txtContactAccountSignIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtContactAccountSignIn.setTextColor(Colors.introDescription());
        // Anchors to txtCurrentSignIn's ID plus one, which is the current-account card (12) that
        // addCard just created.
        constraintParent.addView(txtContactAccountSignIn, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -(txtCurrentSignIn.getId() + 1), -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(80), -1));

        // topId always holds the ID of the last view in the vertical chain; each added card
        // advances it by one.
        int topId = txtContactAccountSignIn.getId();

        // Only indices 0 to 3 are looked at, and a skipped entry still uses one of those four
        // slots. Example: six accounts where index 1 is the signed-in one give cards for indices
        // 0, 2 and 3, with IDs 14, 15 and 16, leaving topId at 16.
        for (int i = 0; i < accounts.length; i++) {
            if (i > 3) break;
            // The signed-in account is skipped because it already has the first card.
            if (AccountManager.getAccount().equals(accounts[i].getAccount())) continue;
            addCard(activity, constraintParent, topId, accounts[i].getAccount(), accounts[i].getSubscriptionType());
            topId = topId + 1;
        }

        TextView txtRecommendAccountVerification = new TextView(activity);
        txtRecommendAccountVerification.setTypeface(AppLoader.fontFamily400);
        // The text is parsed as HTML, so markup in it is rendered rather than shown literally.
        txtRecommendAccountVerification.setText(Html.fromHtml(Texts.accountRecommended()));
        txtRecommendAccountVerification.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtRecommendAccountVerification.setId(19);
        txtRecommendAccountVerification.setTextColor(Colors.introDescription());
        // Anchored to topId, which is the last card added, or the second label itself (13) when no
        // other account card was added.
        constraintParent.addView(txtRecommendAccountVerification, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -topId, 0, 0, -1, Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // ---------------------- Buttons ---------------------- //

        btnExit = new ColoredButton(activity);
        btnExit.setId(53);
        btnExit.setup(Texts.close(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize14, 0, true, onClickListener);
        // Both buttons use the same widthFraction width and are anchored to the recommendation
        // text (ID 19).
        constraintParent.addView(btnExit, Param.consParam(ViewStyler.widthFraction(195, AppLoader.widthScreen, 2), ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtRecommendAccountVerification.getId(), -1, 0, 0, Theme.depricatedAf(40), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

        btnContinue = new TransparentButton(activity);
        btnContinue.setId(54);
        btnContinue.setup(Texts.continueWithCurrent(), Colors.accountBtnText(), Dimen.depricatedFontSize14, AppLoader.fontFamily500, " ", 0, false, onClickListener);
        btnContinue.changePadding(0, Theme.depricatedAf(40), 0, Theme.depricatedAf(40));
        constraintParent.addView(btnContinue, Param.consParam(ViewStyler.widthFraction(195, AppLoader.widthScreen, 2), ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtRecommendAccountVerification.getId(), 0, -1, 0, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(20), Theme.depricatedAf(80)));

        // -------------------- Images -------------------- //
        imgClose = new ImageView(activity);
        // ID 20 is what handleClick checks to treat this icon as a close.
        imgClose.setId(20);
        imgClose.setOnClickListener(onClickListener);
        imgClose.setImageResource(R.drawable.ic_circle_dialog_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.styleIcon(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        // The constraints use the title's ID so the icon lines up with the title row.
        constraintParent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), txtTitle.getId(), -1, 0, txtTitle.getId(), -1, -1, Theme.depricatedAf(30), -1));
        Theme.setThemeNavigationBar(activity, getDialog().getWindow());
        return constraintParent;
    }

}
