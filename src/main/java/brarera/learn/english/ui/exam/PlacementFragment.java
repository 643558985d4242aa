/*
 * Builds the placement-test intro screen in code and handles its two clickable views.
 * onViewFragmentCreate assembles a ConstraintLayout tree: a toolbar title, a back icon, header
 * images with a translate animation on the clouds, a headline, and a rounded bottom sheet that
 * holds five tip rows above an exam button. Clicks on the back icon and the exam button go through
 * one listener, guarded by a clickable flag that a delayed handler post resets. The exam button
 * opens ExamPlacementFragment directly when the account's general level equals the first entry of
 * generalLevels. For any other level it first shows a PlacementDialog, whose exam callback pushes
 * the same fragment.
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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.dialog.bottom.PlacementDialog;

public class PlacementFragment extends BaseFragment {

    /**
     * Click lock: the first accepted click sets it to false, and a delayed handler post sets it
     * back. Until Dimen.DELAY_LOCK_CLICK has passed, further clicks on either view are ignored.
     */
    private boolean clickable = true;
    //views
    private ImageView imgBack;
    /**
     * Assigned in onViewFragmentCreate, like imgBack. handleClickInternal compares the clicked id
     * against both, so clicks cannot be handled before the view has been built.
     */
    private ColoredButton btnExam;
    //dialog
    private PlacementDialog.PlacementListener placementListener = new PlacementDialog.PlacementListener() {
        @Override
        public void onBtnCancelClicked() {

        }

        @Override
        public void onBtnExamClicked() {
            baseActivity.pushFragment(new ExamPlacementFragment(), null);
        }
    };

    /**
     * Shared by imgBack and btnExam. It goes through the static handleClick, so both views pass
     * through the same lock.
     */
    private View.OnClickListener onClickListener = v -> handleClick(this, v);

    public PlacementFragment() {
        backgroundColor = Colors.secondBackground();
        // The fragment instance is retained when the activity is recreated, so the clickable flag
        // and the listener fields stay on the same object.
        setRetainInstance(true);
    }

    //release lock on click
    public static void releaseClickLock(PlacementFragment fragment) {
        fragment.resetClickable();
    }

    //handle click
    public static void handleClick(PlacementFragment fragment, View v) {
        fragment.handleClickInternal(v);
    }

    private void resetClickable() {
        clickable = true;
    }

    private void handleClickInternal(View v) {
        if (clickable) {
            clickable = false;
            // The release is scheduled before dispatch. The lock therefore lifts after
            // DELAY_LOCK_CLICK even when the branch below shows nothing, for example when getFM
            // returns null.
            AppLoader.handler.postDelayed(() -> releaseClickLock(this), Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == imgBack.getId()) {
                baseActivity.popFragment(true);
            } else if (v.getId() == btnExam.getId()) {
                // Accounts whose general level equals generalLevels[0] start the exam immediately.
                // Any other level gets the dialog first, and the dialog can only be shown when a
                // FragmentManager is available.
                if (AccountManager.getGeneralLevel().equals(AccountManager.generalLevels[0])) {
                    baseActivity.pushFragment(new ExamPlacementFragment(), null);
                } else {
                    FragmentManager fm = baseActivity.getFM();
                    if (fm != null) {
                        // A new dialog is created on each accepted click. setup attaches
                        // placementListener, then the image and text are set, and the dialog is
                        // shown without a tag.
                        PlacementDialog placementDialog = new PlacementDialog().setup(placementListener);
                        placementDialog.setData(Drawables.img_error_low_level(), Texts.placementDialogText());
                        placementDialog.show(fm, null);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Reapplies the black toolbar status bar colour used at creation, so coming back to this
        // fragment restores it.
        if (!hidden)
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        TextView placementTestTitle = new TextView(baseActivity);
        // Fixed ids let later views reference this one through getId(). The parent's direct
        // children use 14, 22, 20, 24 and 12, which are distinct from each other.
        placementTestTitle.setId(14);
        placementTestTitle.setText(Texts.placementTest());
        placementTestTitle.setBackgroundColor(Colors.blackToolbarBackground());
        placementTestTitle.setTypeface(AppLoader.fontFamily500);
        placementTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        placementTestTitle.setTextColor(Colors.coloredToolbarText());
        placementTestTitle.setGravity(Gravity.CENTER);
        placementTestTitle.setPadding(0, Theme.depricatedAf(46), 0, Theme.depricatedAf(46));
        // The back icon and the header image below are both constrained using this title's id.
        parent.addView(placementTestTitle, Param.consParam(0, -2, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, -1, -1, -1, -1));

        //back button
        imgBack = new ImageView(baseActivity);
        imgBack.setId(22);
        imgBack.setColorFilter(Colors.white());
        imgBack.setImageResource(R.drawable.ic_back);
        ViewStyler.setHoverBackground(60, Colors.toolbarBackHover(), Colors.transparent(), Theme.depricatedAf(60), imgBack);
        imgBack.setOnClickListener(onClickListener);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), placementTestTitle.getId(), ConstraintLayout.LayoutParams.PARENT_ID, -1, placementTestTitle.getId(), Theme.depricatedAf(35), Theme.depricatedAf(35), -1, Theme.depricatedAf(35)));

        ImageView imgMan = new ImageView(baseActivity);
        imgMan.setId(20);
        imgMan.setImageResource(R.drawable.header_test_level);
        imgMan.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgMan, Param.consParam(Theme.depricatedAf(505), Theme.depricatedAf(382), -placementTestTitle.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Theme.depricatedAf(20), -1, -1, -1));

        ImageView imgClouds = new ImageView(baseActivity);
        imgClouds.setId(24);
        imgClouds.setImageResource(R.drawable.mobile_header_test_level);
        imgClouds.setScaleType(ImageView.ScaleType.FIT_XY);

        parent.addView(imgClouds, Param.consParam(Theme.depricatedAf(259), Theme.depricatedAf(301), imgMan.getId(), imgMan.getId(), -1, -1, Theme.depricatedAf(128), Theme.depricatedAf(264), -1, -1));
        // Starts the animation on the clouds once they are in the layout. The Y offset argument is
        // -af(20), and the last argument is 2000.
        imgClouds.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, -Theme.depricatedAf(20), 2000));

        TextView txtPlacementTestTitle = new TextView(baseActivity);
        txtPlacementTestTitle.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtPlacementTestTitle.setId(12);
        txtPlacementTestTitle.setTextColor(Colors.yourMedalsText());
        // The text goes through Html.fromHtml, so markup inside Texts.placementTestTitle() is
        // rendered rather than shown literally.
        txtPlacementTestTitle.setText(Html.fromHtml(Texts.placementTestTitle()));
        txtPlacementTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        parent.addView(txtPlacementTestTitle, Param.consParam(-2, -2, -imgClouds.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Theme.depricatedAf(20), -1, -1, -1));

        //base view
        ConstraintLayout base = new ConstraintLayout(baseActivity);
        base.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
        // This sheet holds the tip block and the exam button. Its placement depends on
        // txtPlacementTestTitle's id 12.
        parent.addView(base, Param.consParam(-1, 0, -txtPlacementTestTitle.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, Theme.depricatedAf(50), -1, -1, -1));


        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(53);
        btnExam.setup(Texts.exam(), Colors.btnReceivePrizeText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        base.addView(btnExam, Param.consParam(0, -2, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        ConstraintLayout baseTips = new ConstraintLayout(baseActivity);
        // The tip block is constrained using btnExam's id, so btnExam has to be created and given
        // id 53 before this line.
        base.addView(baseTips, Param.consParam(-1, -2, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -btnExam.getId(), Dimen.depricatedM16, -1, -1, Dimen.depricatedM16));

        // Five tip strings. The loop below uses a literal bound of 5, which must stay equal to
        // this array's length. A longer array would drop tips, and a shorter one would throw on
        // indexing.
        String texts[] = {Texts.placementTipOne(), Texts.placementTipTwo(), Texts.placementTipThree(), Texts.placementTipFour(), Texts.placementTipFive()};

        for (int i = 0; i < 5; i++) {
            ConstraintLayout container = new ConstraintLayout(baseActivity);
            container.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.secondBackground()));
            // The containers get ids 5 to 9, one per tip, so each row can be referenced by the
            // next.
            container.setId(5 + i);
            container.setPadding(Dimen.depricatedM16, Theme.depricatedAf(25), Dimen.depricatedM16, Theme.depricatedAf(25));
            // The first row attaches to the parent with no top gap. Row i references -(4 + i), the
            // previous container's id, with an af(20) gap. For example, i = 1 gives -5, which is
            // row 0's id.
            baseTips.addView(container, Param.consParam(-1, -2, i == 0 ? ConstraintLayout.LayoutParams.PARENT_ID : -(4 + i), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, i == 0 ? -1 : Theme.depricatedAf(20), Dimen.depricatedM40, Dimen.depricatedM40, -1));

            ImageView imageView = new ImageView(baseActivity);
            imageView.setImageResource(R.drawable.ic_placement_test_tip);
            // Icon ids run from 25 to 29 across the rows. The tip text in the same container is
            // placed relative to its own icon's id.
            imageView.setId(25 + i);
            container.addView(imageView, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), ConstraintLayout.LayoutParams.PARENT_ID, -1, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID));
            TextView txtTip = new TextView(baseActivity);
            // trim strips leading and trailing whitespace from each tip string before it is shown.
            txtTip.setText(texts[i].trim());
            txtTip.setTypeface(AppLoader.fontFamily400);
            txtTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTip.setGravity(Gravity.CENTER_VERTICAL);
            txtTip.setTextColor(Colors.yourMedalsText());
            // The added amount equals the icon's af(50) size plus M16.
            container.addView(txtTip, Param.consParam(-1, -2, ConstraintLayout.LayoutParams.PARENT_ID, -1, -imageView.getId(), ConstraintLayout.LayoutParams.PARENT_ID, -1, -1, Theme.depricatedAf(50) + Dimen.depricatedM16, -1));
        }
        return parent;
    }
}
