/*
 * Shows the placement result: the level passed to setLevel, a guide listing every general level
 * with the matching one highlighted, and buttons to return home or open the VIP screen. When the
 * view is built it also refreshes the level on the fragment tagged MainFragment, and it emits a
 * retarget event for accounts without a subscription. setLevel must be called before the view is
 * created, because level is read while the layout is built. Both buttons share one listener with a
 * time-based click lock. The home path and the back press pop two fragments, and the VIP path pops
 * two and then may push VipFragment.
 */
package brarera.learn.english.ui.exam;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.vip.VipFragment;

public class ResultPlacementFragment extends BaseFragment {
    /**
     * The level code shown as the result. It has to be set through setLevel before
     * onViewFragmentCreate, which displays it and calls level.trim(), so a null value would fail
     * there.
     */
    private String level;
    //views
    private ColoredButton btnShowVip;
    /**
     * A ColoredButton with id 54. handleClickInternal checks this id to choose the home path and
     * treats every other click as the VIP button.
     */
    private ColoredButton txtGoToHome;

    private View.OnClickListener onClickListener = v -> handleClick(this, v);

    /**
     * Click lock: the first accepted click sets it to false, and a post delayed by
     * Dimen.DELAY_LOCK_CLICK sets it back to true.
     */
    private boolean clickable = true;

    public ResultPlacementFragment() {
        backgroundColor = Colors.parentPlacementTestBackground();
        // The fragment instance is kept across activity recreation, so level and the lock stay on
        // the same object.
        setRetainInstance(true);
    }


    //release lock on click
    public static void releaseClickLock(ResultPlacementFragment fragment) {
        fragment.resetClickable();
    }

    //handle click
    public static void handleClick(ResultPlacementFragment fragment, View v) {
        fragment.handleClickInternal(v);
    }

    private void resetClickable() {
        clickable = true;
    }

    private void handleClickInternal(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> releaseClickLock(this), Dimen.DELAY_LOCK_CLICK);
            // Only btnShowVip and txtGoToHome use onClickListener, so any click that is not
            // txtGoToHome comes from btnShowVip.
            if (v.getId() == txtGoToHome.getId()) {
                // Two pops: the first passes false and the second passes true. onBackPressed makes
                // the same two calls.
                baseActivity.popFragment(false);
                baseActivity.popFragment(true);
            } else {
                // Both pops pass false. VipFragment is pushed afterwards only while payments are
                // enabled, so with payments off this branch only pops.
                baseActivity.popFragment(false);
                baseActivity.popFragment(false);
                if (FeatureManager.isPaymentEnabled())
                    baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
            }

        }
    }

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
        FragmentManager mFM = baseActivity.getFM();
        if (mFM != null) {
            // Each time the view is built, this refreshes the level on the fragment registered
            // under the tag MainFragment, using the placement that was just stored.
            MainFragment mainFragment = (MainFragment) mFM.findFragmentByTag("MainFragment");
            mainFragment.updateLevel();
        }
        if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
            // Sent only for accounts without a subscription, once per view creation.
            EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 4);
        }

        Theme.setUpStatusBar(baseActivity, Colors.parentPlacementTestBackground(), true);

        parent.setBackgroundColor(backgroundColor);
        ImageView imgBrain = new ImageView(baseActivity);
        imgBrain.setId(20);
        imgBrain.setImageResource(R.drawable.ic_created_study);
        // The brain image goes at the top. The headline and the sheet below are positioned using
        // its id 20.
        parent.addView(imgBrain, Param.consParam(Theme.depricatedAf(250), Theme.depricatedAf(250), ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, -1, Theme.depricatedAf(60), -1, Dimen.depricatedM40, -1));

        TextView txtYouPlacedIn = new TextView(baseActivity);
        txtYouPlacedIn.setText(Html.fromHtml(Texts.submitLevel()));
        txtYouPlacedIn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        txtYouPlacedIn.setTypeface(AppLoader.fontFamily500);
        txtYouPlacedIn.setTextColor(Colors.white());
        // Html.fromHtml renders any markup in Texts.submitLevel() rather than showing it as text.
        parent.addView(txtYouPlacedIn, Param.consParam(-2, -2, imgBrain.getId(), -1, -imgBrain.getId(), imgBrain.getId(), -1, -1, Dimen.depricatedM16, -1));

        //base view
        ConstraintLayout base = new ConstraintLayout(baseActivity);
        base.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
        parent.addView(base, Param.consParam(-1, 0, -imgBrain.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, Theme.depricatedAf(50), -1, -1, -1));


        ConstraintLayout baseResultPlacement = new ConstraintLayout(baseActivity);
        baseResultPlacement.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.mainStudyPlanFragmentBackground()));
        baseResultPlacement.setId(31);
        // The result card has id 31, and txtLevelsIntroduction is positioned below it using that
        // id.
        base.addView(baseResultPlacement, Param.consParam(0, -2, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Theme.depricatedAf(100), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        TextView levelTitle = new TextView(baseActivity);
        levelTitle.setText(level);
        // The level code from setLevel is shown at the large af(145) text size.
        levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(145));
        levelTitle.setTextColor(Colors.myLevelText());
        levelTitle.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        levelTitle.setGravity(Gravity.CENTER_VERTICAL);
        baseResultPlacement.addView(levelTitle, Param.consParam(-2, -2, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM24, -1, -1));

        TextView txtYourLevel = new TextView(baseActivity);
        txtYourLevel.setTextColor(Colors.myLevelText());
        txtYourLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtYourLevel.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtYourLevel.setText(Texts.yourLevelPlacementResult());
        baseResultPlacement.addView(txtYourLevel, Param.consParam(-2, -2, ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, -1, Dimen.depricatedM24, -1));

        TextView txtLevelsIntroduction = new TextView(baseActivity);
        txtLevelsIntroduction.setId(10);
        txtLevelsIntroduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtLevelsIntroduction.setText(Texts.levelsGuide() + ":");
        txtLevelsIntroduction.setTextColor(Colors.gray1());
        txtLevelsIntroduction.setTypeface(AppLoader.fontFamily500);
        base.addView(txtLevelsIntroduction, Param.consParam(-2, -2, -baseResultPlacement.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM16, -1, -1, -1));

        btnShowVip = new ColoredButton(baseActivity);
        btnShowVip.setId(53);
        btnShowVip.setup(Texts.showPackage(), Colors.white(), Colors.black10Op(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // Hidden when the account is subscribed or payments are disabled. The button is still
        // added to base below in both cases.
        if (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled()) {
            btnShowVip.setVisibility(View.GONE);
        }
        // Half of the remaining width: screen width minus two M40 margins and one M16 gap, divided
        // by two. For example, with widthScreen 1080, M40 40 and M16 16, this is (1080 - 96) / 2 =
        // 492.
        base.addView(btnShowVip, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Dimen.depricatedM16)) / 2, -2, -1, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, -1, Dimen.depricatedM40, Dimen.depricatedM40));

        txtGoToHome = new ColoredButton(baseActivity);
        txtGoToHome.setId(54);
        txtGoToHome.setup(Texts.returnHome(), Colors.btnGoBackPlacementResultTxt(), Colors.black10Op(), Colors.btnReceivePrizeDisabled(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // Uses the same condition as the VIP visibility check. With no VIP button, the home button
        // spans the sheet alone. Otherwise it gets a half width computed with af(45) as the gap
        // and is placed beside btnShowVip using its id.
        if (AccountManager.getSubscriptionModel().hasSubscribed() || !FeatureManager.isPaymentEnabled()) {
            base.addView(txtGoToHome, Param.consParam(0, -2, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        } else {
            base.addView(txtGoToHome, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 * 2 + Theme.depricatedAf(45))) / 2, -2, -1, ConstraintLayout.LayoutParams.PARENT_ID, -btnShowVip.getId(), ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM40, -1, Dimen.depricatedM40));
        }
        //level guides
        ConstraintLayout guide_level = new ConstraintLayout(baseActivity);
        guide_level.setId(32);
        guide_level.setPadding(Dimen.depricatedM40, 0, Dimen.depricatedM40, 0);
        // The guide list sits below the levels-guide label and is padded by M40 on both sides.
        base.addView(guide_level, Param.consParam(0, -2, -txtLevelsIntroduction.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1));

        int level_count = AccountManager.generalLevels.length;
        // i runs from 2 to level_count + 1, so i - 2 covers indices 0 to level_count - 1, giving
        // one item per entry in generalLevels. When generalLevels is empty, the loop does not run.
        for (int i = 2; i <= level_count + 1; i++) {
            ConstraintLayout item = new ConstraintLayout(baseActivity);
            // Item ids start at 550. Each later item references -(i + 547), which is the previous
            // item's id. For example, i = 3 gets id 551 and references -550. The first item passes
            // 0 instead.
            item.setId(i + 548);
            // Only the item whose course level equals level, after both are trimmed, gets the
            // highlighted background. A level that matches none of them leaves every item plain.
            item.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, (AccountManager.getCourseLevelByIndex(i - 2).trim().equals(level.trim())) ? Colors.myLevelPlacementResultBackground() : Colors.secondaryTextBtnBackground()));
            guide_level.addView(item, Param.consParam(0, -2, i == 2 ? 0 : -(i + 547), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM16, -1, -1, -1));
            TextView mLevel = new TextView(baseActivity);
            // Every item reuses id 13 for its level text. mLevelTitle resolves that id inside its
            // own item layout, so the repeats do not collide.
            mLevel.setId(13);
            // The level code, its title and its meaning are all read from AccountManager at the
            // same index, i - 2.
            mLevel.setText(AccountManager.getCourseLevelByIndex(i - 2) + " -");
            mLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
            mLevel.setTextColor(Colors.userInput());
            mLevel.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            mLevel.setGravity(Gravity.CENTER_VERTICAL);
            item.addView(mLevel, Param.consParam(-2, -2, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, Theme.depricatedAf(15), Dimen.depricatedM16, -1, Theme.depricatedAf(15)));
            TextView mLevelTitle = new TextView(baseActivity);
            mLevelTitle.setText(AccountManager.getCourseLevelTitleByIndex(i - 2));
            mLevelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            mLevelTitle.setTextColor(Colors.userInput());
            mLevelTitle.setTypeface(AppLoader.fontFamily500);
            item.addView(mLevelTitle, Param.consParam(-2, -2, mLevel.getId(), -mLevel.getId(), -1, mLevel.getId(), -1, Theme.depricatedAf(20), -1, -1));

            TextView mLevelSentence = new TextView(baseActivity);
            mLevelSentence.setText(AccountManager.getCourseLevelMeaningByIndex(i - 2));
            mLevelSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            mLevelSentence.setTextColor(Colors.userInput());
            mLevelSentence.setTypeface(AppLoader.fontFamily500);
            item.addView(mLevelSentence, Param.consParam(-2, -2, ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, -1, Dimen.depricatedM16, -1));

        }
        return parent;
    }

    public void setLevel(String level) {
        // Stores the level shown by the result screen. Call it before the view is built.
        this.level = level;
    }
}
