/*
 * Builds the result screen shown after a placement test. It has a green header with an image and a
 * two-line HTML title, a large badge showing the level passed in through setLevel, and a bordered
 * guide box with six level rows where the row matching that level is drawn in yellowDark. Below
 * these sit a VIP button and a back-to-home button. setLevel must be called before
 * onViewFragmentCreate, because the badge text and the row highlighting both read level while the
 * views are built. Back press and the home button each pop two fragments. The VIP button pops two
 * fragments, then pushes VipFragment after setting its static fields.
 */
package brarera.learn.english.fragment.exam;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;

public class ResultPlacement extends BaseFragment implements View.OnClickListener {

    /**
     * Each guide row is compared with Arrays.levels entries using equals on those entries, so a
     * null or unmatched level leaves every row gray.
     */
    private String level;

    /**
     * Click handler for txtBack only. It makes the same pair of pops as onBackPressed, so the home
     * button and the system back key end in the same place.
     */
    private void popToMain(View view) {
        activity.popFragment(false);
        activity.popFragment(true);
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(false);
        activity.popFragment(true);
    }

    /**
     * Click handler for btnShowVip, which receives this listener through its constructor. The
     * VipFragment statics are assigned before the push, so they already hold these values when the
     * new VipFragment is created.
     */
    @Override
    public void onClick(View view) {
        activity.popFragment(false);
        activity.popFragment(false);
        VipFragment.DEFAULT = AppLoader.defaultVipEnable;
        VipFragment.CALL_TO_ACTION = "result placement";
        activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    @Override
    public void onHideChange(boolean isHide) {
        // Reapplies the green status bar each time this fragment becomes visible again, for
        // example after a fragment pushed on top of it is popped.
        if (!isHide)
            Theme.setUpStatusBar(activity, Colors.greenHeader, true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        ((MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment"))
                .updateLevel();
        Theme.setUpStatusBar(activity, Colors.greenHeader, true);
        parent.setBackgroundColor(Colors.white);

        View head = new View(activity);
        // Id 75 is the anchor passed to consParam for the image (75) and for the level badge
        // (-75).
        head.setId(75);
        head.setBackgroundResource(R.drawable.header_gradient_green);
        parent.addView(head, Param.consParam(0, Dimen.s400, 0, 0, 0, -1));

        ImageView img = new ImageView(activity);
        // Id 36782 anchors the title text, which refers to it both as 36782 and -36782.
        img.setId(36782);
        img.setImageResource(R.drawable.ic_created_study);
        parent.addView(img, Param.consParam(Dimen.s120, Dimen.s120, 0, -1, 0, 75, -1, -1, Dimen.s200, -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText(Html.fromHtml("<small>سطح شما</small><br>" +
                "<b>با موفقیت تعیین شد!</b>"));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextColor(Colors.white);
        parent.addView(txtTitle, Param.consParam(-2, -2, 36782, -1, -36782, 36782, -1, -1, Dimen.s45, -1));

        TextView txtLevel = new TextView(activity);
        // The guide box is positioned from this id through -txtLevel.getId().
        txtLevel.setId(166);
        txtLevel.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
        txtLevel.setText(level);
        txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s200);
        txtLevel.setTextColor(Colors.white);
        txtLevel.setTypeface(AppLoader.mediumTypeface);
        txtLevel.setGravity(Gravity.CENTER);
        parent.addView(txtLevel, Param.consParam(Dimen.s340, Dimen.s340, -75, 0, 0, -1, Dimen.s50, -1, -1, -1));

        ConstraintLayout layGuideLevels = new ConstraintLayout(activity);
        layGuideLevels.setId(14885);
        layGuideLevels.setPadding(0, 0, 0, Dimen.s30);
        layGuideLevels.setBackground(Theme.createBorderRoundDrawable(Color.parseColor("#FEDEE2"),
                Color.parseColor("#FEF2F4"), Dimen.s30));
        parent.addView(layGuideLevels, Param.consParam(-1, -2, -txtLevel.getId(), 0, 0, -1,
                Dimen.s75, Dimen.s75, Dimen.s75, -1));

        TextView txtGuide = new TextView(activity);
        txtGuide.setId(8411);
        txtGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtGuide.setText("راهنمای سطح ها:");
        txtGuide.setTextColor(Colors.gray800);
        txtGuide.setTypeface(AppLoader.mediumTypeface);
        layGuideLevels.addView(txtGuide, Param.consParam(-2, -2, 0, -1, 0, -1,
                Dimen.s26, -1, Dimen.s55, -1));

        // Builds six rows, i = 2..7, and reads index i - 2 (0..5) from Arrays.levels,
        // HamyarText.titleLevel and titleLevelMeaning, so each array needs at least six entries.
        // The row ids are i itself. The first row anchors under txtGuide (8411) and each later row
        // anchors under the previous row's id, i - 1. The offsets i+965 (967..972), i+975
        // (977..982) and i+15648 keep every id inside the box distinct.
        for (int i = 2; i <= 7; i++) {

            TextView txtIndexLevel = new TextView(activity);
            txtIndexLevel.setId(i);
            txtIndexLevel.setText(Arrays.levels[i - 2] + " -");
            txtIndexLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            if (Arrays.levels[i - 2].equals(level))
                txtIndexLevel.setTextColor(Colors.yellowDark);
            else txtIndexLevel.setTextColor(Colors.gray800);
            txtIndexLevel.setTypeface(AppLoader.mediumTypeface);
            layGuideLevels.addView(txtIndexLevel, Param.consParam(-2, -2, i == 2 ? -txtGuide.getId() :
                            -(i - 1), 0, -1, -1, Dimen.s15, Dimen.s55, -1, -1));

            TextView txtLevelPerson = new TextView(activity);
            txtLevelPerson.setId(i + 965);
            txtLevelPerson.setText(HamyarText.titleLevel[i - 2]);
            txtLevelPerson.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            if (Arrays.levels[i - 2].equals(level))
                txtLevelPerson.setTextColor(Colors.yellowDark);
            else txtLevelPerson.setTextColor(Colors.gray800);
            txtLevelPerson.setTypeface(AppLoader.regularTypeface);
            layGuideLevels.addView(txtLevelPerson, Param.consParam(-2, -2, txtIndexLevel.getId(),
                    -(txtIndexLevel.getId()), -1, txtIndexLevel.getId(),
                    -1, Dimen.s20, -1, -1));

            ImageView imgArrow = new ImageView(activity);
            imgArrow.setId(i + 15648);
            // Only the matching row's arrow is tinted. Every other arrow keeps the drawable's own
            // colors.
            if (Arrays.levels[i - 2].equals(level))
                imgArrow.setColorFilter(Colors.yellowDark);
            imgArrow.setImageResource(R.drawable.ic_line_arrow_right);
            layGuideLevels.addView(imgArrow, Param.consParam(Dimen.s80, -2, txtIndexLevel.getId(), 0,
                    -1, txtIndexLevel.getId(), -1, Dimen.s500, -1, -1));

            TextView txtLevelNormal = new TextView(activity);
            txtLevelNormal.setId(i + 975);
            txtLevelNormal.setText(HamyarText.titleLevelMeaning[i - 2]);
            txtLevelNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            if (Arrays.levels[i - 2].equals(level))
                txtLevelNormal.setTextColor(Colors.yellowDark);
            else txtLevelNormal.setTextColor(Colors.gray800);
            txtLevelNormal.setTypeface(AppLoader.regularTypeface);
            layGuideLevels.addView(txtLevelNormal, Param.consParam(-2, -2, txtIndexLevel.getId(), -(imgArrow.getId()),
                    -1, txtIndexLevel.getId(), -1, Dimen.s20, -1, -1));

        }

        HamyarButton btnShowVip = new HamyarButton(activity, this, Dimen.s30, Dimen.s30,
                Colors.greenDark, false);
        btnShowVip.setId(8536);
        btnShowVip.setUpImage(Dimen.s41, Dimen.s65, Colors.white);
        btnShowVip.setPadding(0, Dimen.s5, 0, 0);
        btnShowVip.setText("مشاهده اشتراک ها", Dimen.s39, Colors.white,
                AppLoader.regularTypeface, false);
        // Any nonzero vip hides the button with INVISIBLE rather than GONE.
        if (AppLoader.vip != 0)
            btnShowVip.setVisibility(View.INVISIBLE);
        parent.addView(btnShowVip, Param.consParam(0, Dimen.s135, -1, 0, 0, 0,
                -1, AppLoader.widthScreen / 2 - Dimen.s30, Dimen.s75, Dimen.s75));

        TextView txtBack = new TextView(activity);
        // The filled green background applies only when vip > 0. With a negative vip, the VIP
        // button is hidden, the back text stays gray900 with no background, and it takes the s75
        // margin instead of half the screen width.
        if (AppLoader.vip > 0) {
            txtBack.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                    Colors.greenDark, Dimen.s30, Dimen.s30));
            txtBack.setTextColor(Colors.white);
        } else txtBack.setTextColor(Colors.gray900);
        txtBack.setText("بازگشت به خانه");
        txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtBack.setOnClickListener(this::popToMain);
        txtBack.setTypeface(AppLoader.regularTypeface);
        txtBack.setGravity(Gravity.CENTER);
        txtBack.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        // With vip == 0, half the screen width is given as a margin here and widthScreen / 2 - s30
        // is given to the VIP button, so the two share the bottom row. Otherwise the back button
        // spans it with s75 margins.
        parent.addView(txtBack, Param.consParam(0, Dimen.s140, -1, 0, 0, 0,
                -1, Dimen.s75, AppLoader.vip == 0 ? AppLoader.widthScreen / 2 : Dimen.s75, Dimen.s75));

        return parent;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
