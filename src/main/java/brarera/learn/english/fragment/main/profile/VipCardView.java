/*
 * Builds the subscription card on the profile screen from the static AppLoader.permission tier and
 * AppLoader.vip day count. The constructor picks a ring length, colour, label and icon per tier,
 * fills a RingProgressBar, then calls initStatus to add the status text and, when there are no
 * days, a purchase button whose clicks come back to this view's onClick. When vip is nonzero, a
 * divider, a plan label and an emblem are laid out below the status. onClick sets VipFragment's
 * static entry fields and then pushes that fragment.
 */
package brarera.learn.english.fragment.main.profile;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.customView.RingProgressBar;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class VipCardView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept so initStatus can create its views and onClick can push the fragment after
     * construction.
     */
    public BaseActivity activity;

    public VipCardView(BaseActivity _activity) {
        super(_activity);
        activity = _activity;

        setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
        setTranslationZ(Dimen.s15);

        // Days that fill the ring for each tier; 500 is the gold value, which the ring treats as
        // unlimited and shows full with an infinity sign instead of a fraction.
        int sizeCircle;
        switch (AppLoader.permission) {
            case 1: // bronze
                sizeCircle = 90;
                break;

            case 2: // silver
                sizeCircle = 180;
                break;

            case 3: // gold
                sizeCircle = 500;
                break;

            default:
                sizeCircle = 0;
                break;
        }

        // Styling for the plan block below; a permission outside 1..3 gets colour 0, an empty
        // label and icon 0.
        String typePeriodLabel;
        int colorPeriod, iconID;
        switch (AppLoader.permission) {
            case 1:
                colorPeriod = Colors.bronze;
                typePeriodLabel = "اشتراک برنزی";
                iconID = R.drawable.ic_bronze_vip;
                break;

            case 2:
                colorPeriod = Colors.silver;
                typePeriodLabel = "اشتراک نقره\u200cای";
                iconID = R.drawable.ic_silver_vip;
                break;

            case 3:
                colorPeriod = Colors.golden;
                typePeriodLabel = "اشتراک طلایی";
                iconID = R.drawable.ic_golden_vip;
                break;

            default:
                colorPeriod = 0;
                typePeriodLabel = "";
                iconID = 0;

                break;
        }

        RingProgressBar circle = new RingProgressBar(_activity, Dimen.s20, Colors.yellowDark, 100);
        // Fixed ids let the later consParam calls refer to this view through getId().
        circle.setId(40);
        // Progress is an integer percentage of the tier length, e.g. bronze with vip 45 gives 45 *
        // 100 / 90 = 50; vip 0 or an unknown tier leaves an empty ring with no text.
        if (AppLoader.vip == 0 || sizeCircle == 0) {
            circle.setProgress(0);
        } else if (sizeCircle == 500) {
            circle.setProgress(100);
            circle.setText(Html.fromHtml("<b><big><font color='#F3B20B'>∞</b></big></font>"));
        } else {
            circle.setProgress(AppLoader.vip * 100 / sizeCircle);
            circle.setText(Html.fromHtml("<b><big><font color='#F3B20B'>" + Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) + "</b></big></font>" + "<br>" + "روز"));
        }
        circle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        circle.setGravity(Gravity.CENTER);
        circle.setLineSpacing(Dimen.s10, 0.5f);
        circle.setTypeface(AppLoader.regularTypeface);
        circle.setTextColor(Colors.gray400);
        addView(circle, Param.consParam(Dimen.s180, Dimen.s180, 0, -1, 0, -1, Dimen.s41, -1, Dimen.s65, -1));

        // Must run after the circle is added, because the status is placed against the circle's
        // id; the returned status is then the anchor for the divider.
        TextView status = initStatus(circle);

        // Subscribers see their plan type; others only get the buy button
        if (AppLoader.vip != 0) {
            View divider = new View(_activity);
            divider.setId(41);
            divider.setBackgroundColor(Colors.gray100);
            addView(divider, Param.consParam(0, Dimen.s5, -status.getId(), 0, 0, -1, Dimen.s30, Dimen.s30, Dimen.s30, -1));

            TextView planType = new TextView(_activity);
            planType.setId(12);
            planType.setTextColor(colorPeriod);
            planType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            planType.setTypeface(AppLoader.regularTypeface);
            planType.setText(Html.fromHtml("نوع اشتراک" + "<br>" + "<b><big>" + typePeriodLabel + "</b></big>"));
            addView(planType, Param.consParam(-2, -2, -divider.getId(), -1, 0, -1, Dimen.s30, -1, Dimen.s80, -1));

            ImageView planEmblem = new ImageView(_activity);
            planEmblem.setImageResource(iconID);
            addView(planEmblem, Param.consParam(Dimen.s100, Dimen.s100, planType.getId(), 0, -1, planType.getId(), -1, Dimen.s30, -1, -1));
        }
    }

    /**
     * Adds the status line under the circle, and the purchase button when vip is 0, then returns
     * the status so the constructor can place more views relative to it.
     */
    private TextView initStatus(View circle) {
        TextView status = new TextView(activity);
        status.setId(10);
        status.setTextColor(Colors.gray900);
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        status.setTypeface(AppLoader.mediumTypeface);

        // Bronze or silver with positive days shows the count; vip 0 means no subscription; every
        // other case, for example gold with days or a negative count, gets the lifetime text.
        if ((AppLoader.permission == 1 || AppLoader.permission == 2)
                && AppLoader.vip > 0) {

            status.setText(Html.fromHtml("شما " + Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) +
                    " روز" + "<br>" + "<font color='#000000'><b>اشتراک ویژه دارید</b></font>"));
        } else if (AppLoader.vip == 0) {
            status.setText(Html.fromHtml("متاسفانه شما" + "<br>" + "<font color ='#000000'><b>اشتراک فعال ندارید</b></font>"));
        } else {
            status.setText(Html.fromHtml("شما برای همیشه" + "<br>" + "<font color ='#000000'><b>اشتراک فعال دارید</b></font>"));
        }

        addView(status, Param.consParam(-2, -2, -circle.getId(), -1, 0, -1, Dimen.s30, -1, Dimen.s80, -1));

        // The button gets this view as its listener, which is how onClick is reached.
        if (AppLoader.vip == 0) {
            HamyarButton button = new HamyarButton(activity, this, Dimen.s20, Dimen.radius, Colors.greenDark, false);
            button.setUpImage(Dimen.s30, Dimen.s45, Colors.white);
            button.setText("خرید اشتراک", Dimen.s41, Colors.white, AppLoader.regularTypeface, false);
            addView(button, Param.consParam(0, Dimen.s120, -status.getId(), 0, 0, 0, -1, Dimen.s41, Dimen.s41, Dimen.s45));
        }

        return status;
    }

    @Override
    public void onClick(View view) {
        // These fields are static, so they are assigned right before the push and overwrite
        // whatever an earlier entry point left there.
        VipFragment.DEFAULT = AppLoader.defaultVipEnable;
        VipFragment.CALL_TO_ACTION = "profile card";
        activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }
}
