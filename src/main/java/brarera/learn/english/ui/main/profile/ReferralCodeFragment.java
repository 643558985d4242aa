/*
 * Shows the signed-in user's referral code on a rounded card, with a button that copies the code
 * to the clipboard and another that shares a text through an intent. onViewFragmentCreate builds
 * the whole view tree in code, giving views fixed ids so that later views can be placed against
 * earlier ones. Both buttons share one listener that routes clicks to handleClick. A click lock
 * stops taps until a handler-posted callback runs unlockClick, and the status bar colour is
 * applied again each time the fragment is shown.
 */
package brarera.learn.english.ui.main.profile;

import android.graphics.text.LineBreaker;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.fontFamily400;
import static brarera.learn.english.AppLoader.fontFamily500;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;


public class ReferralCodeFragment extends BaseFragment {
    /**
     * Kept as fields because handleClick tells the two buttons apart by comparing their ids with
     * the clicked view's id.
     */
    private ColoredButton btnCopy, btnShare;

    /**
     * Click lock: handleClick sets it to false and the delayed unlockClick sets it back to true.
     */
    private boolean clickable = true;
    /**
     * A single listener is handed to both ColoredButtons, so routing depends only on view ids (53
     * for copy, 54 for share).
     */
    private final View.OnClickListener onClickListener = v -> forwardClick(this, v);

    {
        // Runs in the instance initializer, before onViewFragmentCreate applies backgroundColor to
        // the root.
        backgroundColor = Colors.secondBackground();
        // A retained instance survives configuration changes, so fields such as the click lock are
        // kept across them.
        setRetainInstance(true);
    }

    /**
     * Puts the value on the clipboard as plain text, using the value itself as the clip label,
     * then shows a confirmation toast.
     */
    private static void copy(BaseActivity baseActivity, String value){
        ClipboardManager clipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(value, value));
        baseActivity.showToast(Texts.textHasCopy());
    }

    public static void forwardClick(ReferralCodeFragment fragment, View v) {
        fragment.handleClick(v);
    }

    public static void forwardUnlock(ReferralCodeFragment fragment) {
        fragment.unlockClick();
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * While the lock is set, taps are ignored. The lock is taken before dispatch, so a second tap
     * inside the DELAY_LOCK_CLICK window does nothing even on the same button.
     */
    private void handleClick(View view){
        if(clickable){
            clickable = false;

            // Scheduled whatever view was tapped, so the lock always clears even if the id matches
            // neither button.
            AppLoader.handler.postDelayed(() -> forwardUnlock(this), Dimen.DELAY_LOCK_CLICK);

            if(btnShare.getId() == view.getId())
                ImportantIntent.shareText(baseActivity, Texts.shareBody());
            else if(btnCopy.getId() == view.getId())
                copy(baseActivity, AccountManager.getReferralCode());
        }
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Only runs when the fragment becomes visible, so the toolbar-coloured status bar is
        // restored after another screen has changed it.
        if(!hidden)
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.identifierCode(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // consParam takes sibling ids, some of them negated, so each view gets a distinct fixed id
        // before a later view refers to it.
        toolbar.setId(40);
        parent.addView(toolbar, consParam(0, WRAP_CONTENT, 0, 0, 0, -1));

        // Card container holding the image, title, description, code box and copy button; the
        // share button sits outside it.
        ConstraintLayout parent1 = new ConstraintLayout(baseActivity);
        parent1.setId(30);
        parent1.setBackground(createRoundDrawable(Theme.depricatedAf(33), Theme.depricatedAf(33), Colors.bottomSheetBackground()));
        // The card's constraints refer to the toolbar's id, passed negated.
        parent.addView(parent1, consParam(0, WRAP_CONTENT, -toolbar.getId(), 0, 0, -1, depricatedAf(80), depricatedAf(80), depricatedAf(80), -1));

        ImageView img = new ImageView(baseActivity);
        img.setId(20);
        img.setImageResource(R.drawable.img_identifier);
        parent1.addView(img, consParam(0, Theme.depricatedAf(600), 0, 0, 0, -1, depricatedAf(80), depricatedAf(80), depricatedAf(80), -1));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setId(10);
        txtTitle.setText(Texts.identifier());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.cardTitle());
        txtTitle.setTypeface(fontFamily500, Typeface.BOLD);
        parent1.addView(txtTitle, consParam(WRAP_CONTENT, WRAP_CONTENT, -img.getId(), img.getId(), img.getId(), -1, depricatedAf(70), -1, -1, -1));

        TextView txtDesc = new TextView(baseActivity);
        txtDesc.setId(11);
        txtDesc.setText(Texts.descIdentifier());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // The LineBreaker justification constant needs API 29, so older devices keep plain
        // right-aligned text.
        if(AppLoader.mySDK >= 29)
            txtDesc.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        txtDesc.setGravity(Gravity.RIGHT);
        txtDesc.setTextColor(Colors.btnLoginDisabledText());
        txtDesc.setTypeface(fontFamily400);
        parent1.addView(txtDesc, consParam(0, WRAP_CONTENT, -txtTitle.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(80), depricatedAf(80), -1));

        TextView txtRefCode = new TextView(baseActivity);
        txtRefCode.setId(12);
        // The code is read once, when the view is built. The copy action reads AccountManager
        // again at click time.
        txtRefCode.setText(AccountManager.getReferralCode());
        txtRefCode.setTypeface(fontFamily500);
        txtRefCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtRefCode.setTextColor(Colors.referralCode());
        txtRefCode.setGravity(Gravity.LEFT);
        txtRefCode.setBackground(createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.referralCodeBackground()));
        txtRefCode.setPadding(Theme.depricatedAf(55), depricatedAf(40), 0, depricatedAf(40));
        // The code box is constrained to the description's id and carries a right margin of
        // af(55), which leaves room beside it.
        parent1.addView(txtRefCode, consParam(0, WRAP_CONTENT, -txtDesc.getId(), txtDesc.getId(), txtDesc.getId(), 0, depricatedAf(40), -1, -1, depricatedAf(55)));

        btnCopy = new ColoredButton(baseActivity);
        btnCopy.setId(53);
        btnCopy.setup(Texts.copy(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, R.drawable.ic_copy, true, onClickListener);
        btnCopy.changePadding(Theme.depricatedAf(65), depricatedAf(20), Theme.depricatedAf(65), depricatedAf(20));
        // The copy button is constrained to txtRefCode's id on several sides, so it sits over the
        // code box's area instead of below it.
        parent1.addView(btnCopy, consParam(WRAP_CONTENT, WRAP_CONTENT, txtRefCode.getId(), -1, txtRefCode.getId(), txtRefCode.getId(), -1, -1, Theme.depricatedAf(17), -1));

        btnShare = new ColoredButton(baseActivity);
        btnShare.setId(54);
        btnShare.setup(Texts.shareIdentifier(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_share, true, onClickListener);
        // Added to the outer parent, not to the card, and placed against the card's id (30).
        parent.addView(btnShare, consParam(0, WRAP_CONTENT, -parent1.getId(), 0, 0, -1, depricatedAf(40), depricatedAf(80), depricatedAf(80), -1));

        return parent;
    }
}
