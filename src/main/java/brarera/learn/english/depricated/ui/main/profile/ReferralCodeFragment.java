/*
 * Shows the user's referral code in a rounded card, with buttons to copy it or share an invitation
 * text. onViewFragmentCreate builds the toolbar, card, image, texts and both buttons in code with
 * fixed ids that later constraints refer to. Both buttons share one click listener.
 * handleActionClick tells them apart by view id and uses the clickable flag to ignore taps until
 * resetClickable runs. The status bar colour is set when the view is built and set again whenever
 * the fragment is shown after being hidden.
 */
package brarera.learn.english.depricated.ui.main.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;

import unnamed.BringCardsToFrontRunnable;
import unnamed.ClickDispatcher;

public class ReferralCodeFragment extends BaseFragment {

    /**
     * A single listener serves both btnCopy and btnShare. It is created with the fragment, before
     * either button exists.
     */
    private final View.OnClickListener onClickListener = new ClickDispatcher(this, 22);
    private ColoredButton btnShare;
    private ColoredButton btnCopy;
    private boolean clickable = true;

    public ReferralCodeFragment() {
        backgroundColor = Colors.secondBackground();
        // Retaining the instance keeps this fragment object, and its fields, across configuration
        // changes of the activity.
        this.setRetainInstance(true);
    }

    /**
     * The code text is used as both the clip label and the clip content. A toast confirms the copy
     * once the clip is set.
     */
    private static void copy(BaseActivity baseActivity, String data) {
        ClipboardManager clipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(data, data));
        baseActivity.showToast(Texts.textHasCopy());
    }

    public static void unlockClick(ReferralCodeFragment referralCodeFragment) {
        referralCodeFragment.resetClickable();
    }

    public static void onActionClick(ReferralCodeFragment referralCodeFragment, View v) {
        referralCodeFragment.handleActionClick(v);
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Taps while clickable is false are ignored. The lock is taken before the ids are compared, so
     * a tap on an unknown view still blocks clicks until resetClickable runs.
     */
    private void handleActionClick(View v) {
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 17), Dimen.DELAY_LOCK_CLICK);
        if (btnShare.getId() == v.getId()) {
            ImportantIntent.shareText(baseActivity, Texts.shareBody());
        } else if (btnCopy.getId() == v.getId()) {
            // Copies the current code from AccountManager, the same source the code text shows.
            ReferralCodeFragment.copy(baseActivity, AccountManager.getReferralCode());
        }
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Another screen may have changed the status bar while this one was hidden, so it is set
        // again each time this fragment becomes visible.
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.identifierCode(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // Fixed ids 40, 30, 20, 10, 11, 12, 53 and 54 are what the later consParam calls use to
        // refer to these views. Each view's id is set before any later view is constrained to it.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        /** Identifier code layout child **/
        // 1.0 container
        ConstraintLayout cL = new ConstraintLayout(baseActivity);
        cL.setId(30);
        // The card's rounded background is drawn in bottomSheetBackground and placed below the
        // toolbar.
        cL.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(33), Theme.depricatedAf(33), Colors.bottomSheetBackground()));
        parent.addView(cL, Param.consParam(0, -2, -toolbar.getId(), 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        /** CL Identifier Code child **/
        // 1.1 imgIdentifier
        ImageView imgIdentifier = new ImageView(baseActivity);
        imgIdentifier.setId(20);
        imgIdentifier.setImageResource(R.drawable.img_identifier);
        cL.addView(imgIdentifier, Param.consParam(0, Theme.depricatedAf(600), 0, 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // 1.2 txtIdentifier
        TextView txtIdentifier = new TextView(baseActivity);
        txtIdentifier.setId(10);
        txtIdentifier.setText(Texts.identifier());
        txtIdentifier.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtIdentifier.setTextColor(Colors.cardTitle());
        txtIdentifier.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        cL.addView(txtIdentifier, Param.consParam(-2, -2, -imgIdentifier.getId(), imgIdentifier.getId(), imgIdentifier.getId(), -1, Theme.depricatedAf(70), -1, -1, -1));

        // 1.3 txtDescription
        TextView txtDescription = new TextView(baseActivity);
        txtDescription.setId(11);
        txtDescription.setText(Texts.descIdentifier());
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // Inter-word justification uses the LineBreaker constant, which exists only from Android
        // 10 (Q). Older versions keep right-aligned text.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q)
            txtDescription.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        txtDescription.setGravity(Gravity.RIGHT);
        txtDescription.setTextColor(Colors.btnLoginDisabledText());
        txtDescription.setTypeface(AppLoader.fontFamily400);
        cL.addView(txtDescription, Param.consParam(0, -2, -txtIdentifier.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        // 1.4 txtIdentifierCode
        TextView txtIdentifierCode = new TextView(baseActivity);
        txtIdentifierCode.setId(12);
        txtIdentifierCode.setText(AccountManager.getReferralCode());
        txtIdentifierCode.setTypeface(AppLoader.fontFamily500);
        txtIdentifierCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtIdentifierCode.setTextColor(Colors.referralCode());
        txtIdentifierCode.setGravity(Gravity.LEFT);
        // The code is left-aligned in its own rounded box. Its right side is left without padding,
        // and that side is where btnCopy is placed inside the card.
        txtIdentifierCode.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.referralCodeBackground()));
        txtIdentifierCode.setPadding(Theme.depricatedAf(55), Theme.depricatedAf(40), 0, Theme.depricatedAf(40));
        cL.addView(txtIdentifierCode, Param.consParam(0, -2, -txtDescription.getId(), txtDescription.getId(), txtDescription.getId(), 0, Theme.depricatedAf(40), -1, -1, Theme.depricatedAf(55)));

        // 1.5 btnCopy
        btnCopy = new ColoredButton(baseActivity);
        btnCopy.setId(53);
        btnCopy.setup(Texts.copy(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, R.drawable.ic_copy, true, onClickListener);
        btnCopy.changePadding(Theme.depricatedAf(65), Theme.depricatedAf(20), Theme.depricatedAf(65), Theme.depricatedAf(20));
        // btnCopy is added to the card, lined up with the code text box and overlapping its edge.
        cL.addView(btnCopy, Param.consParam(-2, -2, txtIdentifierCode.getId(), -1, txtIdentifierCode.getId(), txtIdentifierCode.getId(), -1, -1, Theme.depricatedAf(17), -1));

        // 1.6 btnShare
        btnShare = new ColoredButton(baseActivity);
        btnShare.setId(54);
        btnShare.setup(Texts.shareIdentifier(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_share, true, onClickListener);
        // Unlike the other views, btnShare is added to the fragment's root below the card, not
        // inside it.
        parent.addView(btnShare, Param.consParam(0, -2, -cL.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        return parent;
    }
}
