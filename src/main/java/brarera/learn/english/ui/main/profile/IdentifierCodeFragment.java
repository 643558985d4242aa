/*
 * Builds the referral-code screen. It has a toolbar, then a rounded card holding an image, a
 * title, a description, the code and a copy button, then a share button below the card. Views are
 * linked by fixed ids that are passed to Param.consParam, so each id is set before another view's
 * params read it. A single click listener tells the two buttons apart by id: copy puts
 * AppLoader.referralCode on the clipboard and shows a toast, and share hands
 * HamyarText.shareBody() to ImportantIntent.shareText. The status bar colour is applied when the
 * view is created and again each time the fragment is shown after being hidden.
 */
package brarera.learn.english.ui.main.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.HamyarTextAll;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.ImportantIntent;

public class IdentifierCodeFragment extends BaseFragment {

    /**
     * The buttons are kept as fields so the click listener can compare their ids with the clicked
     * view. They are assigned only in onViewFragmentCreate.
     */
    private ColoredButton btnCopy, btnShare;

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // This runs only when the fragment becomes visible again, restoring the dark status bar.
        if (!hidden) {
            Theme.setUpStatusBar(activity, HamyarColors.blackToolbarBackground, true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, HamyarColors.blackToolbarBackground, true);
        parent.setBackgroundColor(HamyarColors.secondBackground);

        //toolbar
        final Toolbar toolbar = new Toolbar(activity, HamyarText.identifierCode(),
                HamyarColors.coloredToolbarText, HamyarColors.blackToolbarBackground, HamyarColors.toolbarBackHover);
        // Without setId, getId would return View.NO_ID, so every view whose id is later passed to
        // consParam gets a fixed value first.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));


        final ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        constraintLayout.setId(30);
        constraintLayout.setBackground(Theme.createRoundDrawable(Theme.getAf(33), Theme.getAf(33),
                HamyarColors.bottomSheetBackground));
        // The card's params refer to the toolbar's id, passed negated, and both views live in
        // parent. The card's own children refer only to each other.
        parent.addView(constraintLayout, Param.consParam(0, -2, -toolbar.getId(), 0, 0,
                -1, Theme.getAf(80), Theme.getAf(80), Theme.getAf(80), -1));


        //identifier image view
        final ImageView imageView = new ImageView(activity);
        imageView.setId(20);
        imageView.setImageResource(R.drawable.img_identifier);
        // The image and the views after it are added to constraintLayout, because a
        // ConstraintLayout resolves constraints only against its own children.
        constraintLayout.addView(imageView, Param.consParam(0, Theme.getAf(600), 0, 0, 0,
                -1, Theme.getAf(80), Theme.getAf(80), Theme.getAf(80), -1));


        final TextView tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setText(HamyarText.identifier());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize18);
        tvTitle.setTextColor(HamyarColors.cardTitle);
        tvTitle.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        constraintLayout.addView(tvTitle, Param.consParam(-2, -2,
                -imageView.getId(), imageView.getId(), imageView.getId(), -1, Theme.getAf(70), -1, -1, -1));

        //description
        final TextView tvDesc = new TextView(activity);
        tvDesc.setId(11);
        tvDesc.setText(HamyarText.descIdentifier());
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize14);
        // setJustificationMode was added in API level 29, so older devices skip this call and keep
        // plain right alignment.
        if (AppLoader.mySDK >= 29) tvDesc.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        // Gravity.RIGHT, unlike END, aligns to the right whatever the layout direction.
        tvDesc.setGravity(Gravity.RIGHT);
        tvDesc.setTextColor(HamyarColors.btnLoginDisabledText);
        tvDesc.setTypeface(AppLoader.regularTypeface);
        constraintLayout.addView(tvDesc, Param.consParam(0, -2, -tvTitle.getId(), 0, 0,
                -1, Theme.getAf(40), Theme.getAf(80), Theme.getAf(80), -1));

        final TextView tvCode = new TextView(activity);
        tvCode.setId(12);
        // The code is read once, at creation. The copy action instead reads AppLoader.referralCode
        // at click time.
        tvCode.setText(AppLoader.referralCode);
        tvCode.setTypeface(AppLoader.mediumTypeface);
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize16);
        tvCode.setTextColor(HamyarColors.referralCode);
        tvCode.setGravity(Gravity.LEFT);
        tvCode.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, HamyarColors.referralCodeBackground));
        tvCode.setPadding(Theme.getAf(55), Theme.getAf(40), 0, Theme.getAf(40));
        constraintLayout.addView(tvCode, Param.consParam(0, -2, -tvDesc.getId(), tvDesc.getId(), tvDesc.getId(),
                0, Theme.getAf(40), -1, -1, Theme.getAf(55)));


        btnCopy = new ColoredButton(activity);
        btnCopy.setId(53);
        btnCopy.setup("Copy", HamyarColors.btnReferralText, HamyarColors.btnReceivePrizeHover,
                HamyarColors.yellow100, Dimen.fontSize18,
                R.drawable.ic_copy, true, onClickListener);
        btnCopy.changePadding(Theme.getAf(65), Theme.getAf(20), Theme.getAf(65), Theme.getAf(20));
        // The copy button's params refer to tvCode's id three times, and both views sit in
        // constraintLayout.
        constraintLayout.addView(btnCopy, Param.consParam(-2, -2,
                tvCode.getId(), -1, tvCode.getId(), tvCode.getId(), -1, -1, Theme.getAf(17), -1));

        btnShare = new ColoredButton(activity);
        btnShare.setId(54);
        btnShare.setup(HamyarText.shareIdentifier(), HamyarColors.btnLoginEnabledText, HamyarColors.btnLoginHover,
                HamyarColors.green100, Dimen.fontSize18, R.drawable.ic_share, true, onClickListener);
        // The share button goes into parent rather than the card, and its params refer to the
        // card's id.
        parent.addView(btnShare, Param.consParam(0, -2, -constraintLayout.getId(), 0, 0,
                -1, Theme.getAf(40), Theme.getAf(80), Theme.getAf(80), -1));

        return parent;
    }

    /**
     * The same string is used as both the clip label and its text. The toast then confirms the
     * copy.
     */
    private static void copy(BaseActivity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
        activity.showToast(HamyarTextAll.textHasCopy);
    }


    /**
     * The listener is created with the fragment, before the buttons exist, but it reads btnShare
     * and btnCopy only when a click arrives. By then onViewFragmentCreate has assigned them. Their
     * ids, 54 and 53, differ, so at most one branch runs, and clicks from any other view do
     * nothing.
     */
    private final View.OnClickListener onClickListener = view -> {
        if (btnShare.getId() == view.getId()) {
            ImportantIntent.shareText(activity, HamyarText.shareBody());
        } else if (btnCopy.getId() == view.getId()) {
            copy(activity, AppLoader.referralCode);
        }
    };
}
