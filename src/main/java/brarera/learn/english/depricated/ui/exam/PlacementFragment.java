/*
 * Builds the placement-test intro screen in code: a toolbar with a back arrow, two header images,
 * a title, and a rounded card holding five tip rows above an exam button. Both the back arrow and
 * the exam button share one ClickDispatcher listener, which routes into handleClick through the
 * static handleButtonClick. handleClick first takes a click lock, then pops this fragment or
 * starts the exam. Starting the exam pushes ExamPlacementFragment directly when the user's general
 * level is the first entry of generalLevels. Otherwise it goes through PlacementDialog, whose exam
 * callback pushes the same fragment.
 */
package brarera.learn.english.depricated.ui.exam;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.ui.common.Param.consParam;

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
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.dialog.bottom.PlacementDialog;

import unnamed.BringCardsToFrontRunnable;
import unnamed.ClickDispatcher;
import unnamed.ImageStyler;

public class PlacementFragment extends BaseFragment {

    private ImageView imgBack;
    private ColoredButton btnExam;


    /**
     * Click lock shared by every clickable view here. handleClick sets it to false, and only
     * resetClick sets it back to true.
     */
    private boolean clickable = true;

    /**
     * Callback for PlacementDialog. Confirming pushes ExamPlacementFragment, just as the direct
     * path does, and cancelling does nothing, leaving the user on this screen.
     */
    private PlacementDialog.PlacementListener placementListener = new PlacementDialog.PlacementListener() {
        @Override
        public void onBtnExamClicked() {

            baseActivity.pushFragment(new ExamPlacementFragment(), null);
        }

        @Override
        public void onBtnCancelClicked() {
        }
    };
    private void resetClick() {
        clickable = true;
    }

    /**
     * The lock is taken before the view id is checked, so a click on any view, even an unmatched
     * one, blocks further clicks until resetClick runs.
     */
    private void handleClick(View v) {
        if (clickable) {
            clickable = false;
            // Schedules a BringCardsToFrontRunnable of kind 7 for this fragment on
            // AppLoader.handler, delayed by Dimen.DELAY_LOCK_CLICK.
            AppLoader.handler.postDelayed(new BringCardsToFrontRunnable(this, 7), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == imgBack.getId()) {
                baseActivity.popFragment(true);
            } else if (v.getId() == btnExam.getId()) {
                // Users whose general level equals generalLevels[0] skip the confirmation dialog.
                // Any other level sees PlacementDialog first.
                if (AccountManager.getGeneralLevel().equals(AccountManager.generalLevels[0]))
                    baseActivity.pushFragment(new ExamPlacementFragment(), null);
                else {
                    FragmentManager fm = baseActivity.getFM();
                    // With no FragmentManager no dialog is shown, and the click lock stays taken
                    // until resetClick runs.
                    if (fm != null) {
                        PlacementDialog dialog = new PlacementDialog().setup(placementListener);
                        dialog.setData(Drawables.img_error_low_level(), Texts.placementDialogText());
                        dialog.show(fm, null);
                    }
                }
            }
        }
    }

    /**
     * One ClickDispatcher of kind 10 serves both imgBack and btnExam, so handleClick tells them
     * apart by view id.
     */
    private View.OnClickListener onClickListener = new ClickDispatcher(this, 10);

    /**
     * Static entry that lets helper classes clear the private click lock.
     */
    public static void resetClickLock(PlacementFragment placementFragment) {
        placementFragment.resetClick();
    }

    /**
     * Static entry that forwards a click into the private handleClick.
     */
    public static void handleButtonClick(PlacementFragment placementFragment, View view) {
        placementFragment.handleClick(view);
    }

    /**
     * backgroundColor is set here because onViewFragmentCreate paints parent with it.
     * setRetainInstance(true) keeps this instance across configuration changes.
     */
    public PlacementFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    /**
     * Re-applies the black toolbar status bar color each time the fragment becomes visible,
     * matching what onViewFragmentCreate sets on first build.
     */
    @Override
    public void onHideChange(boolean hidden) {
        if (!hidden)
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        //toolbar
        TextView txtToolbar = new TextView(baseActivity);
        txtToolbar.setId(14);
        txtToolbar.setText(Texts.placementTest());
        txtToolbar.setBackgroundColor(Colors.blackToolbarBackground());
        txtToolbar.setTypeface(AppLoader.fontFamily500);
        txtToolbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtToolbar.setTextColor(Colors.coloredToolbarText());
        txtToolbar.setGravity(Gravity.CENTER);
        txtToolbar.setPadding(0, Theme.depricatedAf(46), 0, Theme.depricatedAf(46));

        parent.addView(txtToolbar, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1, -1, -1, -1, -1));

        imgBack = new ImageView(baseActivity);
        imgBack.setId(22);
        imgBack.setColorFilter(Colors.white());
        imgBack.setImageResource(R.drawable.ic_back);
        ImageStyler.setHoverBackground(60, Colors.toolbarBackHover(), Colors.transparent(), Theme.depricatedAf(60), imgBack);

        imgBack.setOnClickListener(onClickListener);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), txtToolbar.getId(), 0, -1, txtToolbar.getId(), Theme.depricatedAf(35), Theme.depricatedAf(35), -1, Theme.depricatedAf(35)));

        //header
        ImageView imgHeader = new ImageView(baseActivity);
        imgHeader.setId(20);
        imgHeader.setImageResource(R.drawable.header_test_level);
        imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);

        parent.addView(imgHeader, Param.consParam(Theme.depricatedAf(505), Theme.depricatedAf(382), -txtToolbar.getId(), 0, 0, -1, Theme.depricatedAf(20), -1, -1, -1));

        //mobile header
        ImageView imgMobileHeader = new ImageView(baseActivity);
        imgMobileHeader.setId(24);
        imgMobileHeader.setImageResource(R.drawable.mobile_header_test_level);
        imgMobileHeader.setScaleType(ImageView.ScaleType.FIT_XY);

        parent.addView(imgMobileHeader, Param.consParam(Theme.depricatedAf(259), Theme.depricatedAf(301), imgHeader.getId(), imgHeader.getId(), -1, -1, Theme.depricatedAf(128), Theme.depricatedAf(264), -1, -1));
        // Starts a Y-translation on the mobile image between 0 and -depricatedAf(20), with a
        // duration argument of 2000.
        imgMobileHeader.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0.0F, -Theme.depricatedAf(20), 2000));

        //title
        TextView txtHead1 = new TextView(baseActivity);
        txtHead1.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtHead1.setId(12);
        txtHead1.setTextColor(Colors.yourMedalsText());
        // The title string is parsed as HTML, so markup in Texts.placementTestTitle() is rendered
        // instead of shown literally.
        txtHead1.setText(Html.fromHtml(Texts.placementTestTitle()));
        txtHead1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        parent.addView(txtHead1, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -imgMobileHeader.getId(), 0, 0, -1, Theme.depricatedAf(20), -1, -1, -1));

        //card

        ConstraintLayout clCard = new ConstraintLayout(baseActivity);
        clCard.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));

        parent.addView(clCard, Param.consParam(-1, 0, -txtHead1.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        //btn

        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(53);
        btnExam.setup(Texts.exam(), Colors.btnReceivePrizeText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        clCard.addView(btnExam, Param.consParam(0, WRAP_CONTENT, -1, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        ConstraintLayout clList = new ConstraintLayout(baseActivity);
        clCard.addView(clList, consParam(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, -btnExam.getId(), Dimen.depricatedM16, -1, -1, Dimen.depricatedM16));


        // item ids start at 5, each item sits below the previous one
        int i = 5;
        // One row is built per entry, in array order, so adding a tip here adds a row.
        String[] stringTips = new String[]{Texts.placementTipOne(), Texts.placementTipTwo(), Texts.placementTipThree(), Texts.placementTipFour(), Texts.placementTipFive()};
        for (String tips : stringTips) {

            // The first row (id 5) gets 0 and no start margin. Each later row gets the negated id
            // of the row before it and a depricatedAf(20) margin. For example, the second row (i =
            // 6) gets up = -5 and start = depricatedAf(20).
            int up = i == 5 ? 0 : -(i - 1);
            int start = i == 5 ? -1 : Theme.depricatedAf(20);
            ConstraintLayout clItem = new ConstraintLayout(baseActivity);
            clItem.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.secondBackground()));
            // The post-increment gives this row id i and leaves i one higher for the icon id and
            // the next pass.
            clItem.setId(i++);
            clItem.setPadding(Dimen.depricatedM16, Theme.depricatedAf(25), Dimen.depricatedM16, Theme.depricatedAf(25));

            clList.addView(clItem, consParam(MATCH_PARENT, WRAP_CONTENT, up, 0, 0, -1, start, Dimen.depricatedM40, Dimen.depricatedM40, -1));
            ImageView imgTips = new ImageView(baseActivity);
            imgTips.setImageResource(R.drawable.ic_placement_test_tip);
            // i has already been incremented, so row 5 gets icon id 25 and row 9 gets icon id 29.
            // These ids do not repeat across rows.
            imgTips.setId(i + 19);
            clItem.addView(imgTips, consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), 0, -1, 0, 0));

            TextView txtTips = new TextView(baseActivity);
            txtTips.setText(tips.trim());
            txtTips.setTypeface(AppLoader.fontFamily400);
            txtTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTips.setGravity(Gravity.CENTER_VERTICAL);
            txtTips.setTextColor(Colors.yourMedalsText());
            // The margin equals the icon's width, depricatedAf(50), plus a depricatedM16 gap,
            // leaving room for the icon that sits in the same row.
            clItem.addView(txtTips, consParam(MATCH_PARENT, WRAP_CONTENT, 0, -1, -imgTips.getId(), 0, -1, -1, Theme.depricatedAf(50) + Dimen.depricatedM16, -1));
        }
        return parent;
    }

}
