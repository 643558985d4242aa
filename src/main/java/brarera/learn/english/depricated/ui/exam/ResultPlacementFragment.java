/*
 * Shows the result of the placement test. A header image and title sit above a rounded card, which
 * displays the stored level, a guide listing every general level, and up to two buttons. setLevel
 * must be called before the view is built, because the build reads level. On build, the fragment
 * tells the fragment tagged MainFragment to update its level, and emits a retargetEvent for
 * unsubscribed users. Both buttons share a ClickDispatcher (kind 25) that routes into handleClick.
 * handleClick takes a click lock and then pops fragments, opening CheckoutFragment when the VIP
 * path is taken and payment is enabled.
 */
package brarera.learn.english.depricated.ui.exam;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import unnamed.BringCardsToFrontRunnable;
import unnamed.ClickDispatcher;

public class ResultPlacementFragment extends BaseFragment {

    /**
     * Level text from setLevel. It is shown in txtLevel and, after trimming, compared with each
     * course level to pick the highlighted row.
     */
    private String level;

    private ColoredButton txtGoToHome, btnShowVip;

    public ResultPlacementFragment() {
        backgroundColor = Colors.parentPlacementTestBackground();
        setRetainInstance(true);
    }

    /**
     * Click lock. handleClick clears it, and only resetClick restores it.
     */
    private boolean clickable = true;

    /**
     * One ClickDispatcher of kind 25 serves both btnShowVip and txtGoToHome, so handleClick
     * separates them by id.
     */
    private View.OnClickListener onClickListener = new ClickDispatcher(this, 25);

    private void resetClick() {
        clickable = true;
    }

    /**
     * The lock is taken first, then a BringCardsToFrontRunnable of kind 18 is scheduled on
     * AppLoader.handler after Dimen.DELAY_LOCK_CLICK.
     */
    private void handleClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 18), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == txtGoToHome.getId()) {
                // Going home calls popFragment twice, the first with false and the second with
                // true, the same sequence onBackPressed uses.
                baseActivity.popFragment(false);
                baseActivity.popFragment(true);
            } else {
                // Every view other than txtGoToHome lands here. In this class that can only be
                // btnShowVip.
                baseActivity.popFragment(false);
                baseActivity.popFragment(false);
                // Payment is checked again at click time, so the two pops still happen even when
                // no CheckoutFragment is pushed.
                if (FeatureManager.isPaymentEnabled())
                    baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
            }
        }
    }


    /**
     * Static entry that forwards a click into the private handleClick.
     */
    public static void handleButtonClick(ResultPlacementFragment resultPlacementFragment, View view) {
        resultPlacementFragment.handleClick(view);
    }

    /**
     * Static entry that clears the private click lock.
     */
    public static void resetClickLock(ResultPlacementFragment resultPlacementFragment) {
        resultPlacementFragment.resetClick();
    }

    /**
     * Back uses the same two pops as the home button, so both leave the screen the same way.
     */
    @Override
    public void onBackPressed() {
        baseActivity.popFragment(false);
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden)
            Theme.setUpStatusBar(baseActivity, Colors.parentPlacementTestBackground(), true);

    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // refresh level in mainFragment
        FragmentManager fm = baseActivity.getFM();
        // The looked-up fragment is cast to MainFragment and used straight away, so the update
        // depends on a fragment with the tag MainFragment being present.
        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            mainFragment.updateLevel();
        }

        // The event is emitted only for users without a subscription. Subscribers skip it.
        if (!AccountManager.getSubscriptionModel().hasSubscribed())
            EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 4);

        Theme.setUpStatusBar(baseActivity, Colors.parentPlacementTestBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        //header
        ImageView imgHeader = new ImageView(baseActivity);
        imgHeader.setId(20);
        imgHeader.setImageResource(R.drawable.ic_created_study);
        parent.addView(imgHeader, Param.consParam(Theme.depricatedAf(250), Theme.depricatedAf(250), 0, -1, 0, -1, Theme.depricatedAf(60), -1, Dimen.depricatedM40, -1));

        //header text
        TextView txtHeader = new TextView(baseActivity);
        txtHeader.setText(Html.fromHtml(Texts.submitLevel()));
        txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        txtHeader.setTypeface(AppLoader.fontFamily500);
        txtHeader.setTextColor(Colors.white());
        parent.addView(txtHeader, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgHeader.getId(), -1, -imgHeader.getId(), imgHeader.getId(), -1, -1, Dimen.depricatedM16, -1));

        //card

        ConstraintLayout clCard = new ConstraintLayout(baseActivity);
        clCard.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));

        // The card is placed under the header image through imgHeader's id, 20.
        parent.addView(clCard, Param.consParam(MATCH_PARENT, 0, -imgHeader.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);
        constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.mainStudyPlanFragmentBackground()));
        constraintLayout.setId(31);
        clCard.addView(constraintLayout, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(100), Dimen.depricatedM40, Dimen.depricatedM40, -1));


        TextView txtLevel = new TextView(baseActivity);
        // txtLevel shows level exactly as stored, while the guide rows compare trimmed copies.
        txtLevel.setText(level);
        txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(145));
        txtLevel.setTextColor(Colors.myLevelText());
        txtLevel.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtLevel.setGravity(Gravity.CENTER_VERTICAL);
        constraintLayout.addView(txtLevel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, 0, -1, Dimen.depricatedM24, -1, -1));

        TextView txtDescLevel = new TextView(baseActivity);
        txtDescLevel.setTextColor(Colors.myLevelText());
        txtDescLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtDescLevel.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtDescLevel.setText(Texts.yourLevelPlacementResult());
        constraintLayout.addView(txtDescLevel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, 0, -1, -1, Dimen.depricatedM24, -1));

        TextView txtDesc = new TextView(baseActivity);
        txtDesc.setId(10);
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDesc.setText(Texts.levelsGuide() + ":");
        txtDesc.setTextColor(Colors.gray1());
        txtDesc.setTypeface(AppLoader.fontFamily500);
        clCard.addView(txtDesc, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -constraintLayout.getId(), 0, 0, -1, Dimen.depricatedM16, -1, -1, -1));


        //btn vip
        btnShowVip = new ColoredButton(baseActivity);
        btnShowVip.setId(53);
        btnShowVip.setup(Texts.showPackage(), Colors.white(), Colors.black10Op(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // The VIP button is hidden for subscribers or when payment is off. It is still added as
        // GONE, so its id 53 still exists.
        if (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled())
            btnShowVip.setVisibility(View.GONE);
        // Width is half the screen after subtracting two depricatedM40 side margins and one
        // depricatedM16 gap. For example, with widthScreen 1080, M40 40 and M16 16, the width is
        // (1080 - 96) / 2 = 492.
        clCard.addView(btnShowVip, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Dimen.depricatedM16)) / 2, WRAP_CONTENT, -1, -1, 0, 0, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40));

        //back home txt
        txtGoToHome = new ColoredButton(baseActivity);
        txtGoToHome.setId(54);
        txtGoToHome.setup(Texts.returnHome(), Colors.btnGoBackPlacementResultTxt(), Colors.black10Op(), Colors.btnReceivePrizeDisabled(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // This uses the same condition that hides btnShowVip. Without the VIP button, home gets
        // the full-width parameters. Otherwise it takes a half-width slot placed against
        // btnShowVip's id, with a depricatedAf(45) gap instead of depricatedM16.
        if (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled())
            clCard.addView(txtGoToHome, Param.consParam(0, WRAP_CONTENT, -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        else
            clCard.addView(txtGoToHome, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Theme.depricatedAf(45))) / 2, WRAP_CONTENT, -1, 0, -btnShowVip.getId(), 0, -1, Dimen.depricatedM40, -1, Dimen.depricatedM40));

        //levels
        ConstraintLayout cl = new ConstraintLayout(baseActivity);
        cl.setId(32);
        cl.setPadding(Dimen.depricatedM40, 0, Dimen.depricatedM40, 0);
        clCard.addView(cl, Param.consParam(0, WRAP_CONTENT, -txtDesc.getId(), 0, 0, -1));

        // i runs from 2 to length + 1, so i - 2 covers every index of generalLevels exactly once,
        // in order.
        for (int i = 2; i < AccountManager.generalLevels.length + 2; i++) {

            ConstraintLayout clLevel = new ConstraintLayout(baseActivity);
            // Row ids start at 550 (i = 2) and rise by one per level.
            clLevel.setId(i + 548);
            // A row gets the result highlight color only when its trimmed course level equals the
            // trimmed level. Every other row uses secondaryTextBtnBackground.
            clLevel.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, AccountManager.getCourseLevelByIndex(i - 2).trim().equals(level.trim()) ? Colors.myLevelPlacementResultBackground() : Colors.secondaryTextBtnBackground()));
            // -(i + 547) is the negated id of the row before. For example, i = 3 gives row id 551
            // and topId -550.
            int topId = i == 2 ? 0 : -(i + 547);
            cl.addView(clLevel, Param.consParam(0, WRAP_CONTENT, topId, 0, 0, -1, Dimen.depricatedM16, -1, -1, -1));

            TextView txtCourseLevel = new TextView(baseActivity);
            // Every row reuses id 13, and txtCourseTitle's constraints refer to the id-13 view
            // inside its own clLevel.
            txtCourseLevel.setId(13);

            txtCourseLevel.setText(AccountManager.getCourseLevelByIndex(i - 2) + " -");
            txtCourseLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
            txtCourseLevel.setTextColor(Colors.userInput());
            txtCourseLevel.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtCourseLevel.setGravity(Gravity.CENTER_VERTICAL);
            clLevel.addView(txtCourseLevel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, 0, Theme.depricatedAf(15), Dimen.depricatedM16, -1, Theme.depricatedAf(15)));

            TextView txtCourseTitle = new TextView(baseActivity);
            txtCourseTitle.setText(AccountManager.getCourseLevelTitleByIndex(i - 2));
            txtCourseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtCourseTitle.setTextColor(Colors.userInput());
            txtCourseTitle.setTypeface(AppLoader.fontFamily500);
            clLevel.addView(txtCourseTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, txtCourseLevel.getId(), -txtCourseLevel.getId(), -1, txtCourseLevel.getId(), -1, Theme.depricatedAf(20), -1, -1));


            TextView txtMeaningCourse = new TextView(baseActivity);
            txtMeaningCourse.setText(AccountManager.getCourseLevelMeaningByIndex(i - 2));
            txtMeaningCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtMeaningCourse.setTextColor(Colors.userInput());
            txtMeaningCourse.setTypeface(AppLoader.fontFamily500);
            clLevel.addView(txtMeaningCourse, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, 0, -1, -1, Dimen.depricatedM16, -1));

        }
        return parent;
    }

    /**
     * Must be called before onViewFragmentCreate, which reads level for the display text and the
     * row comparison.
     */
    public void setLevel(String level) {
        this.level = level;
    }
}
