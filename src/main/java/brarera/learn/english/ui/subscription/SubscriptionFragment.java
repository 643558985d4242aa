/*
 * Builds a subscription offer screen entirely in code: a dark toolbar showing the discount
 * percentage and a timer badge, a bold subtitle, a bordered card of feature rows, and two buttons
 * for viewing VIP plans or going back. Both buttons share one listener, and the static handleClick
 * forwards to processClick, which locks further clicks until a delayed ClickUnlockTask is run;
 * releaseClickLock is the static way to clear that lock. The discount percentage and the dismiss
 * callback are static, so they outlive any one instance. injectData or setPercentage set the
 * percentage before the screen is built, and setDismissCallback stores a callback that is later
 * either handed to VipFragment or dismissed on back.
 */
package brarera.learn.english.ui.subscription;

import compat.ViewHelper;

import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ClassLoadTask;
import brarera.learn.english.R;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.settingComponent.optionSelector.ClickUnlockTask;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.ui.vip.component.ButtonClickListener;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;

import static brarera.learn.english.staticField.Dimen.*;

public class SubscriptionFragment extends BaseFragment {

    /**
     * These arrays are filled in the constructor. The row loop walks the icons and reads titles at
     * the same index, so both must keep the same length (five each here).
     */
    private int propertyIcons[];
    private String propertyTitles[];
    private ColoredButton btnDisplayVips;
    private ColoredButton btnNo;

    /**
     * Shared by all instances. It is cleared whenever it is handed on or dismissed, so this class
     * does not act on the same stored reference twice.
     */
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;
    /**
     * False between a handled click and the delayed unlock, so rapid taps are ignored.
     */
    private boolean clickable = true;
    /**
     * Default discount shown in the toolbar; setPercentage replaces it only with a non-null,
     * non-empty string.
     */
    private static String percentage = "50";
    private View.OnClickListener onClickListener = new ButtonClickListener(this, 2);

    public SubscriptionFragment() {
        super();
        this.backgroundColor = Colors.firstBackground();
        this.propertyTitles = loadPropertyTitles();
        this.propertyIcons = loadPropertyIcons();
        this.setRetainInstance(true);
    }

    /**
     * Builds one feature row: a fixed-size icon with a right-aligned text column constrained
     * beside it. The row is returned with the given id so the caller can chain rows below each
     * other.
     */
    private ConstraintLayout createPropertyItemView(@DrawableRes int imgRes, String text, @IdRes int viewId) {
        ConstraintLayout view = new ConstraintLayout(baseActivity);
        view.setId(viewId);

        ImageView img = new ImageView(baseActivity);
        img.setImageResource(imgRes);
        img.setId(21);
        view.addView(img, Param.consParam(depricatedM48, depricatedM48, 0, -1, 0, 0));

        LinearLayout linearLayout = new LinearLayout(baseActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.RIGHT);
        view.addView(linearLayout, Param.consParam(0, -2, img.getId(), 0, -img.getId(),
                img.getId(), -1, -1, depricatedM16, -1));

        TextView textView = new TextView(baseActivity);
        textView.setText(text);
        textView.setTextColor(Colors.cropImageText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        textView.setTypeface(AppLoader.fontFamily500);
        linearLayout.addView(textView, Param.linearParam(-2, -2, -1, -1, -1, -1));

        return view;
    }

    private ConstraintLayout createToolbarView() {
        ConstraintLayout toolbar = new ConstraintLayout(baseActivity);

        TextView txtClip = new TextView(baseActivity);
        // The percentage is converted to locale digits and followed by the Arabic percent sign and
        // the discount text, and the whole string is parsed as HTML.
        txtClip.setText(Html.fromHtml(Utils.convertToLocaleNumbers(getPercentage()) + "\u066a " + Texts.goldVipDiscount()));
        txtClip.setTextColor(Colors.coloredToolbarText());
        txtClip.setId(10);
        txtClip.setTypeface(AppLoader.fontFamily500);
        txtClip.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize20);
        toolbar.addView(txtClip, Param.consParam(-2, -2, 0,
                0, 0, 0));

        // Play icon tinted white and constrained beside the percentage text, which it finds
        // through id 10.
        ImageView imgClip = new ImageView(baseActivity);
        imgClip.setImageResource(R.drawable.ic_video_play);
        imgClip.setColorFilter(Colors.white());
        toolbar.addView(imgClip, Param.consParam(depricatedM32, depricatedM32, txtClip.getId(),
                -txtClip.getId(), -1, txtClip.getId(), -1, depricatedM8, -1, -1));

        TextView txtTimer = new TextView(baseActivity);
        // Rounded yellow badge constrained below the percentage text.
        txtTimer.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.yellow100()));
        txtTimer.setPadding(depricatedM12, depricatedM4, depricatedM12, depricatedM4);
        txtTimer.setText(Texts.untilTonight());
        txtTimer.setTextColor(Colors.txtChosenStudyPlan());
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
        txtTimer.setTypeface(AppLoader.fontFamily500);
        toolbar.addView(txtTimer, Param.consParam(-2, -2,  txtClip.getId(), -1,
                -txtClip.getId(), txtClip.getId(), -1, -1, depricatedM8, -1));


        return toolbar;
    }

    /**
     * Returns the stored percentage. Only when it is empty does it pick 56 if a campaign can be
     * shown, or 50 otherwise, and it keeps that choice for later calls.
     */
    private static String getPercentage() {
        if (percentage.isEmpty()) {
            if (CampaignManager.isShowingCampaignPossible()) {
                percentage = "56";
            } else {
                percentage = "50";
            }
        }

        return percentage;
    }

    public int[] loadPropertyIcons() {
        return new int[]{Drawables.ic_property_lock(), Drawables.ic_property_book(), Drawables.ic_property_chat(), Drawables.ic_property_calendar(), Drawables.ic_property_certificate()};
    }

    public String[] loadPropertyTitles() {
        return new String[] {Texts.propertyTitleLock(), Texts.propertyTitleBook(), Texts.propertyTitleChat(), Texts.propertyTitleCalendar(), Texts.propertyTitleCertificate()};
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // set background color
        parent.setBackgroundColor(this.backgroundColor);

        // change status bar color
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        // add toolbar
        ConstraintLayout toolbarView = new ConstraintLayout(baseActivity);
        // The subtitle uses this id to constrain itself below the toolbar.
        toolbarView.setId(40);
        toolbarView.setBackgroundColor(Colors.blackToolbarBackground());
        parent.addView(toolbarView, Param.consParam(-1, Theme.depricatedAf(180), 0,
                 0, 0, -1));

        ConstraintLayout innerToolbar = createToolbarView();
        toolbarView.addView(innerToolbar, Param.consParam(-2, -2, 0,
                0, 0, 0, -1, Theme.depricatedAf(80), -1, -1));

        // add subtitle
        TextView subtitle = new TextView(baseActivity);
        subtitle.setText(Html.fromHtml("<b>" + Utils.convertToLocaleNumbers(Texts.subscriptionMotivationText()) + "</b>"));
        subtitle.setTextColor(Colors.cropImageText());
        subtitle.setId(11);
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setTypeface(AppLoader.fontFamily500);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize24);
        // This text rendering fix is applied only on Android 10 (API 29) and later.
        if(AppLoader.mySDK >= Build.VERSION_CODES.Q) ViewHelper.fixTextRendering(subtitle);
        parent.addView(subtitle, Param.consParam(0, -2, -toolbarView.getId(),
                0, 0, -1, depricatedM40, depricatedM24, depricatedM24, -1));

        // add properties view
        ConstraintLayout propertyLayout = new ConstraintLayout(baseActivity);
        propertyLayout.setBackground(Theme.createBorderRoundDrawable(Colors.border(), Colors.transparent(), depricatedR32));
        propertyLayout.setPadding(depricatedM24, -1, depricatedM24, depricatedM32);
        parent.addView(propertyLayout, Param.consParam(-1, -2, -subtitle.getId(),
                0, 0, -1, depricatedM40, depricatedM24, depricatedM24, -1));

        // add properties to propertiesLayout
        for(int i = 0; i < propertyIcons.length; i++) {
            // Row i gets id 100 + i. Each row after the first passes the negated id of the row
            // before it, so row 2 (id 102) passes -101, while row 0 passes 0.
            propertyLayout.addView(createPropertyItemView(propertyIcons[i], Utils.convertToLocaleNumbers(propertyTitles[i]), 100 + i),
                    Param.consParam(0, -2, i == 0 ? 0 : -(99+i), 0,
                            0, -1, depricatedM32, -1, -1, -1));
        }


        // add display vips button
        btnDisplayVips = new ColoredButton(baseActivity);
        btnDisplayVips.setId(54);
        btnDisplayVips.setup(Texts.displayVips(), Colors.white(), Colors.btnLoginHover(), Colors.green100(),
                depricatedFontSize18, 0, true, onClickListener);
        // Each button is half the screen width minus the outer margin and half the gap between the
        // two. On a 1080-pixel screen that is 540 minus depricatedM24 minus half of depricatedM16.
        parent.addView(btnDisplayVips, Param.consParam(AppLoader.widthScreen/2-depricatedM24-depricatedM16/2, -2, -1,
                -1, 0, 0, -1, -1,
                depricatedM24, depricatedM40));

        // add back button
        btnNo = new ColoredButton(baseActivity);
        btnNo.setId(55);
        // The back button gets the same width and the same listener as the VIP button;
        // processClick tells the two apart by view id.
        btnNo.setup(Texts.back(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.otpBackground(),
                depricatedFontSize18, 0, true, onClickListener);
        parent.addView(btnNo, Param.consParam(AppLoader.widthScreen/2-depricatedM24-depricatedM16/2, -2, -1, 0,
                -1, 0, -1, depricatedM24,
                -1, depricatedM40));




        return this.parent;
    }

    @Override
    public void onBackPressed() {
        // Pops this screen, then dismisses the stored callback and clears it so a later back press
        // cannot dismiss it again.
        baseActivity.popFragment(true);
        if(classLoaderCallback != null) classLoaderCallback.dismiss();
        classLoaderCallback = null;
    }

    private void processClick(View view) {
        // Clicks are locked before any action runs and unlocked only after DELAY_LOCK_CLICK. A
        // second tap during the fragment swap therefore falls through without effect.
        if(clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(new ClickUnlockTask(this, 19), Dimen.DELAY_LOCK_CLICK);

            if (view.getId() == btnDisplayVips.getId()) {
                // The callback moves to VipFragment and is cleared here, so once the VIP screen
                // owns it this class never dismisses it.
                VipFragment.setDismissCallback(classLoaderCallback);
                classLoaderCallback = null;
                baseActivity.popFragment(true);
                baseActivity.pushFragment(new VipFragment(2), null);
            }

            if (view.getId() == btnNo.getId()) {
                onBackPressed();
            }
        }
    }

    private void unlockClicks() {
        clickable = true;
    }

    private static void pushSubscription(BaseActivity baseActivity) {
        baseActivity.pushFragment(new SubscriptionFragment(), null);
    }

    public static void loadClass(BaseActivity baseActivity) {
        // Defers the ClassLoadTask by 500 ms on the shared app handler instead of running it at
        // once.
        AppLoader.handler.postDelayed(new ClassLoadTask(baseActivity, 5), 500);
    }

    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback callback) {
        classLoaderCallback = callback;
    }

    /**
     * Reads the first element as the new percentage. An empty array returns false. An empty first
     * value leaves the percentage unchanged but still returns true.
     */
    public static boolean injectData(JSONArray args) {
        if (args.length() == 0) {
            return false;
        }

        try {
            setPercentage(args.optString(0));
        } catch (ClassCastException e) {
            return false;
        }

        return true;
    }

    public static void setPercentage(String newPercentage) {
        if (newPercentage != null && !newPercentage.isEmpty()) percentage = newPercentage;
    }

    public static void releaseClickLock(SubscriptionFragment fragment) {
        // Static entry point that reaches the private unlock from outside, setting clicks back to
        // enabled.
        fragment.unlockClicks();
    }

    public static void showFragment(BaseActivity baseActivity) {
        pushSubscription(baseActivity);
    }

    public static void handleClick(SubscriptionFragment fragment, View v) {
        // Static entry point that forwards a click from the shared listener to the private
        // handler.
        fragment.processClick(v);
    }
}
