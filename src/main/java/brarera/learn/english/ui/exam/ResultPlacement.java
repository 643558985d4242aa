/*
 * Shows the result of a placement test: a green header with the level code in a large badge, a
 * guide box listing six levels with the user's level highlighted, and buttons to view packages or
 * return home. Building the view also refreshes the level on the fragment tagged "main fragment".
 * When AppLoader.permission is 0, it also emits a "retarget_event". setLevel must be called before
 * the view is built, because the badge text and every highlight compare against level. Back and
 * the home button both pop two fragments, while the package button pops two and then pushes
 * VipFragment.
 */
package brarera.learn.english.ui.exam;

import android.graphics.Color;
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
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.HamyarTextAll;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.LocaleManager;

public class ResultPlacement extends BaseFragment implements View.OnClickListener {

    /**
     * Compared with String.equals against each entry of Arrays.levels, so only an exact match is
     * highlighted. A null level highlights nothing and leaves the badge blank.
     */
    private String level;

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Makes the same two pops as onBackPressed, so the home button and the back key leave this
     * screen the same way.
     */
    private void popToHome(View v) {
        activity.popFragment(false);
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hide) {
        // Runs only when the fragment becomes visible again, and reapplies the green status bar
        // set at creation.
        if (!hide) {
            Theme.setUpStatusBar(activity, Colors.greenHeader, true);
        }
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(false);
        activity.popFragment(true);
    }

    @Override
    public void onClick(View v) {

        activity.popFragment(false);
        activity.popFragment(false);

        VipFragment f = new VipFragment();
        activity.pushFragment(f, null);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        FragmentManager fm = activity.getFM();
        // When getFM returns null, the main fragment's level is not refreshed. The fragment found
        // is cast to MainFragment, so the tag must belong to one.
        if (fm != null) {
            ((MainFragment) fm.findFragmentByTag("main fragment")).updateLevel();
        }

        if (AppLoader.permission == 0) {
            EmitManager.getInstance(activity).emit("retarget_event", 1, null, 4);
        }

        Theme.setUpStatusBar(activity, Colors.greenHeader, true);

        parent.setBackgroundColor(Colors.white());

        View header = new View(activity);
        // Id 75 is the anchor that image1 and the level badge pass to consParam.
        header.setId(75);
        header.setBackgroundResource(R.drawable.header_gradient_green);
        parent.addView(header, Param.consParam(0, Dimen.s400, 0, 0, 0, -1));

        ImageView image1 = new ImageView(activity);
        image1.setId(36782);
        image1.setImageResource(R.drawable.ic_created_study);
        parent.addView(image1, Param.consParam(Dimen.s120, Dimen.s120, 0, -1, 0, 75, -1, -1, Dimen.s200, -1));

        TextView title1 = new TextView(activity);
        title1.setText(Html.fromHtml(HamyarTextAll.submitLevel));
        title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        title1.setTypeface(AppLoader.mediumTypeface);
        title1.setTextColor(Colors.white());
        parent.addView(title1, Param.consParam(-2, -2, image1.getId(), -1, -image1.getId(), image1.getId(), -1, -1, Dimen.s45, -1));

        TextView levelTxt = new TextView(activity);
        levelTxt.setId(166);
        int radius = Dimen.s30;
        levelTxt.setBackground(Theme.createRoundDrawable(radius, radius, Colors.yellowDark));
        levelTxt.setText(level);
        levelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s200);
        levelTxt.setTextColor(Colors.white());
        levelTxt.setTypeface(AppLoader.mediumTypeface);
        levelTxt.setGravity(Gravity.CENTER);

        parent.addView(levelTxt, Param.consParam(Dimen.s340, Dimen.s340, -header.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));

        ConstraintLayout layout = new ConstraintLayout(activity);
        layout.setId(14885);
        int padding = Dimen.s30;
        layout.setPadding(0, 0, 0, padding);
        // The padding local, Dimen.s30, serves both as the box's bottom padding and as the third
        // argument of createBorderRoundDrawable.
        layout.setBackground(Theme.createBorderRoundDrawable(Color.parseColor("#FEDEE2"), Color.parseColor("#FEF2F4"), padding));
        parent.addView(layout, Param.consParam(-1, -2, -levelTxt.getId(), 0, 0, -1, Dimen.s75, Dimen.s75, Dimen.s75, -1));

        TextView levelTxt1 = new TextView(activity);
        levelTxt1.setId(8411);
        levelTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        levelTxt1.setText(HamyarText.levelsGuide() + ":");
        levelTxt1.setTextColor(Colors.gray800);
        levelTxt1.setTypeface(AppLoader.mediumTypeface);
        int padding1 = Dimen.s55;
        layout.addView(levelTxt1, Param.consParam(-2, -2, 0, -1, 0, -1, Dimen.s26, -1, padding1, -1));

        // i runs from 2 to 7, so the six rows use ids 2 to 7 and read array indexes 0 to 5. Every
        // array indexed here therefore needs at least six entries. For example, i = 4 reads
        // Arrays.levels[2] and places its row from the view with id 3.
        for (int i = 2; i <= 7; i++) {

            TextView levelTxtNum = new TextView(activity);
            levelTxtNum.setId(i);
            levelTxtNum.setText(Arrays.levels[i - 2] + " -");
            levelTxtNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            levelTxtNum.setTextColor(Arrays.levels[i - 2].equals(level) ? Colors.yellowDark : Colors.gray800);
            levelTxtNum.setTypeface(AppLoader.mediumTypeface);
            // The first row is placed from levelTxt1 (id 8411), and each later row from the
            // previous row's id, i - 1, chaining every row to the one before it.
            layout.addView(levelTxtNum, Param.consParam(-2, -2, -(i == 2 ? levelTxt1.getId() : i - 1), 0, -1, -1, Dimen.s15, padding1, -1, -1));

            TextView levelTxtTitle = new TextView(activity);
            // The offsets keep ids apart across the loop: titles take 967 to 972, meanings 977 to
            // 982 and arrows 15650 to 15655, and none clash with the row ids 2 to 7.
            levelTxtTitle.setId(i + 965);
            levelTxtTitle.setText(Arrays.titleLevel[i - 2]);
            levelTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            levelTxtTitle.setTextColor(Arrays.levels[i - 2].equals(level) ? Colors.yellowDark : Colors.gray800);
            levelTxtTitle.setTypeface(AppLoader.regularTypeface);
            layout.addView(levelTxtTitle, Param.consParam(-2, -2, levelTxtNum.getId(), -
                    levelTxtNum.getId(), -1, levelTxtNum.getId(), -1, Dimen.s20, -1, -1));

            ImageView image = new ImageView(activity);
            image.setId(i + 15648);
            // Only the matching row's arrow is tinted; the others keep the drawable's own colors.
            if (Arrays.levels[i - 2].equals(level)) {
                image.setColorFilter(Colors.yellowDark);
            }
            image.setImageResource(R.drawable.ic_line_arrow_right);

            layout.addView(image, Param.consParam(Dimen.s80, -2, levelTxtNum.getId(), 0, -1, levelTxtNum.getId(), -1, Dimen.s500, -1, -1));

            TextView levelTxtTitle1 = new TextView(activity);
            levelTxtTitle1.setId(i + 975);
            // A Persian locale reads titleLevelMeaning, and any other locale reads
            // titleLevelMeaningAr.
            levelTxtTitle1.setText(LocaleManager.isPersian() ? Arrays.titleLevelMeaning[i - 2] : Arrays.titleLevelMeaningAr[i - 2]);
            levelTxtTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            levelTxtTitle1.setTextColor(Arrays.levels[i - 2].equals(level) ? Colors.yellowDark : Colors.gray800);
            levelTxtTitle1.setTypeface(AppLoader.regularTypeface);
            layout.addView(levelTxtTitle1, Param.consParam(-2, -2, levelTxtNum.getId(), -image.getId(), -1, levelTxtNum.getId(), -1, Dimen.s20, -1, -1));
        }

        HamyarButton btnPackage = new HamyarButton(activity, this, radius, radius, Colors.greenDark(), false);
        btnPackage.setId(8536);
        btnPackage.setUpImage(Dimen.s41, Dimen.s65, Colors.white());
        btnPackage.setPadding(0, Dimen.s5, 0, 0);
        btnPackage.setText(HamyarTextAll.showPackage, Dimen.s39, Colors.white(), AppLoader.regularTypeface, false);

        // Hidden for any non-zero vip or when payment is disabled. The button is still added to
        // parent, so btnHome can still reference its id.
        if (AppLoader.vip != 0 || !FeatureManager.isPaymentEnabled()) {
            btnPackage.setVisibility(View.GONE);
        }

        parent.addView(btnPackage, Param.consParam(Dimen.s430, Dimen.s135, -1, -1, 0, 0, -1, -1,
                Dimen.s75, Dimen.s75));

        TextView btnHome = new TextView(activity);

        int padding2;
        // With a positive vip or payment disabled, the home button gets a green fill and white
        // text. Otherwise it gets a white fill and gray900 text.
        if (AppLoader.vip > 0 || !FeatureManager.isPaymentEnabled()) {
            btnHome.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.greenDark(), radius, radius));
            // padding2 holds the text color, not a padding, and setTextColor applies it below.
            padding2 = Colors.white();
        } else {
            btnHome.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(), radius, radius));
            padding2 = Colors.gray900;
        }

        btnHome.setTextColor(padding2);
        btnHome.setText(HamyarText.returnHome());
        btnHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        btnHome.setOnClickListener(this::popToHome);
        btnHome.setTypeface(AppLoader.regularTypeface);

        btnHome.setGravity(Gravity.CENTER);
        int padding1_1 = Dimen.s26;
        btnHome.setPadding(padding1_1, padding1_1, padding1_1, padding1_1);

        // Placed from btnPackage's id, negated, so btnPackage must already be in parent when this
        // view is added.
        parent.addView(btnHome, Param.consParam(0, Dimen.s140, -1, 0, -btnPackage.getId(), 0, -1, Dimen.s75, Dimen.s75, Dimen.s75));


        return this.parent;
    }
}
