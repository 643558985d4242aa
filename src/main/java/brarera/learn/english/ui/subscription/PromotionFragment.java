/*
 * Shows a full-screen discount promotion: a dark header with the discount percent and a time
 * badge, a motivation title, a bordered list of five feature rows, and two buttons side by side.
 * Two pieces of static state are shared across instances: the percent string, which injectData
 * fills or getPercentage defaults on first read, and a dismiss callback set through
 * setDismissCallback. One button hands that callback to VipFragment and replaces this fragment
 * with it. The other button, like the back key, pops the fragment and fires the callback once.
 * After each press, clicks stay locked until unlockClicks is called.
 */
package brarera.learn.english.ui.subscription;

import compat.LegacyTextHelper;

import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ShowPromotionTask;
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
import brarera.learn.english.ui.customView.settingComponent.optionSelector.ClickUnlockRunnable;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.ui.vip.component.ButtonClickListener;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;

public class PromotionFragment extends BaseFragment {

    /**
     * An empty string means not yet set. getPercentage stores a default on first read, and
     * setPercentage never stores null or empty, so once this is non-empty it stays non-empty.
     */
    private static String percentage = "";

    // callback
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;

    private ColoredButton btnDisplayVips;
    private ColoredButton btnNo;

    // properties
    private String[] propertyTitles;
    /**
     * This runs parallel to propertyTitles. onViewFragmentCreate indexes both arrays by the icon
     * count, so the two must keep the same length and order.
     */
    private int[] propertyIcons;

    /**
     * Guards against double taps. Only unlockClick sets it back to true.
     */
    private boolean clickable = true;

    //********************************************************************************** Listeners
    private final View.OnClickListener onClickListener = new ButtonClickListener(this, 2);

    //********************************************************************************** Constructor
    public PromotionFragment() {
        backgroundColor = Colors.firstBackground();
        propertyTitles = loadPropertyTitles();
        propertyIcons = loadPropertyIcons();
        // Keeps the same fragment instance across configuration changes, so the loaded arrays and
        // the click state survive them.
        setRetainInstance(true);
    }

    //********************************************************************************** Properties
    public String[] loadPropertyTitles() {
        return new String[]{
                Texts.propertyTitleLock(),
                Texts.propertyTitleBook(),
                Texts.propertyTitleChat(),
                Texts.propertyTitleCalendar(),
                Texts.propertyTitleCertificate()
        };
    }

    public int[] loadPropertyIcons() {
        return new int[]{
                Drawables.ic_property_lock(),
                Drawables.ic_property_book(),
                Drawables.ic_property_chat(),
                Drawables.ic_property_calendar(),
                Drawables.ic_property_certificate()
        };
    }

    //********************************************************************************** Param Function
    private ConstraintLayout createPropertyItemView(int imageResource, String title, int constraintId) {

        ConstraintLayout layout = new ConstraintLayout(baseActivity);
        // constraintId must be unique among the rows in the property container. The caller passes
        // 100 plus the row index.
        layout.setId(constraintId);

        // icon
        ImageView ivPropertyIcon = new ImageView(baseActivity);
        ivPropertyIcon.setImageResource(imageResource);
        // Id 21 repeats in every row. This works because each row is its own ConstraintLayout and
        // the id is only used for constraints inside that row.
        ivPropertyIcon.setId(21);
        layout.addView(ivPropertyIcon, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, 0, -1, 0, 0));

        // text container
        LinearLayout textLayout = new LinearLayout(baseActivity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.RIGHT);
        layout.addView(textLayout, Param.consParam(0, -2, ivPropertyIcon.getId(), 0, -ivPropertyIcon.getId(), ivPropertyIcon.getId(), -1, -1, Dimen.depricatedM16, -1));

        // title
        TextView mTvTitle = new TextView(baseActivity);
        mTvTitle.setText(title);
        mTvTitle.setTextColor(Colors.cropImageText());
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        mTvTitle.setTypeface(AppLoader.fontFamily500);
        textLayout.addView(mTvTitle, Param.linearParam(-2, -2, -1, -1, -1, -1));

        return layout;
    }

    private ConstraintLayout createToolbarView() {
        ConstraintLayout toolbarView = new ConstraintLayout(baseActivity);

        TextView mTvDiscountValue = new TextView(baseActivity);
        // Shows the locale-formatted percent, the Arabic percent sign U+066A and the discount
        // label. Html.fromHtml lets the label carry markup.
        mTvDiscountValue.setText(Html.fromHtml(Utils.convertToLocaleNumbers(getPercentage()) + "\u066a " + Texts.goldVipDiscount()));
        mTvDiscountValue.setTextColor(Colors.coloredToolbarText());
        mTvDiscountValue.setId(10);
        mTvDiscountValue.setTypeface(AppLoader.fontFamily500);
        mTvDiscountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        toolbarView.addView(mTvDiscountValue, Param.consParam(-2, -2, 0, 0, 0, 0));

        ImageView mIvTagIc = new ImageView(baseActivity);
        mIvTagIc.setImageResource(2131231051);
        mIvTagIc.setColorFilter(Colors.white());
        // Both the tag icon and the time badge position themselves from the discount text's id, so
        // that text must keep id 10 and be added first.
        toolbarView.addView(mIvTagIc, Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32, mTvDiscountValue.getId(), -mTvDiscountValue.getId(), -1, mTvDiscountValue.getId(), -1, Dimen.depricatedM8, -1, -1));

        TextView tvTimeTitle = new TextView(baseActivity);
        tvTimeTitle.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.yellow100()));
        tvTimeTitle.setPadding(Dimen.depricatedM12, Dimen.depricatedM4, Dimen.depricatedM12, Dimen.depricatedM4);
        tvTimeTitle.setText(Texts.untilTonight());
        tvTimeTitle.setTextColor(Colors.txtChosenStudyPlan());
        tvTimeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvTimeTitle.setTypeface(AppLoader.fontFamily500);
        toolbarView.addView(tvTimeTitle, Param.consParam(-2, -2, mTvDiscountValue.getId(), -1, -mTvDiscountValue.getId(), mTvDiscountValue.getId(), -1, -1, Dimen.depricatedM8, -1));

        return toolbarView;
    }

    //********************************************************************************** Functions
    private static String getPercentage() {
        // This is a lazy default. With no injected value it picks 56 when CampaignManager allows a
        // campaign and 50 otherwise, then caches it. Later changes to campaign state do not alter
        // the cached value.
        if (percentage.isEmpty()) {
            if (CampaignManager.isShowingCampaignPossible()) {
                percentage = "56";
            } else {
                percentage = "50";
            }
        }

        return percentage;
    }

    //********************************************************************************** Button
    public static void onButtonClick(PromotionFragment instance, View view) {
        instance.handleButtonClick(view);
    }

    /**
     * Relies on btnDisplayVips and btnNo, which are assigned only in onViewFragmentCreate.
     */
    private void handleButtonClick(View view) {
        if (clickable) {
            clickable = false;
            // The flag stays false until unlockClicks resets it, so every tap in between is
            // ignored. A ClickUnlockRunnable is scheduled after DELAY_LOCK_CLICK.
            AppLoader.handler.postDelayed(new ClickUnlockRunnable(this, 19), Dimen.DELAY_LOCK_CLICK);

            if (view.getId() == btnDisplayVips.getId()) {
                // The pending callback is passed to VipFragment before the field is cleared. After
                // that, this fragment's onBackPressed can no longer fire it.
                VipFragment.setDismissCallback(classLoaderCallback);
                classLoaderCallback = null;
                // Pops this fragment first and then pushes the VIP screen, so the promotion does
                // not stay underneath it.
                baseActivity.popFragment(true);
                baseActivity.pushFragment(new VipFragment(2), null);
            }

            if (view.getId() == btnNo.getId()) {
                onBackPressed();
            }
        }
    }

    public static void openPromotion(BaseActivity baseActivity) {
        pushPromotion(baseActivity);
    }

    //********************************************************************************** UiThread
    private static void pushPromotion(BaseActivity baseActivity) {
        baseActivity.pushFragment(new PromotionFragment(), null);
    }

    //********************************************************************************** Api
    public static boolean injectData(JSONArray jsonArray) {
        // An empty array leaves the stored percent untouched and reports false.
        if (jsonArray.length() == 0) {
            return false;
        }

        try {
            // optString yields an empty string when index 0 holds no value. setPercentage then
            // keeps the old percent, yet true is still returned. A value such as "30" replaces any
            // default that getPercentage has already cached.
            setPercentage(jsonArray.optString(0));
            return true;
        } catch (ClassCastException ignored) {
        }

        return false;
    }

    public static void unlockClicks(PromotionFragment instance) {
        instance.unlockClick();
    }

    private void unlockClick() {
        clickable = true;
    }

    //********************************************************************************** Class Loader
    public static void loadClass(BaseActivity baseActivity) {
        // Does not show anything right away. It posts a ShowPromotionTask on AppLoader.handler to
        // run 500 ms later.
        AppLoader.handler.postDelayed(new ShowPromotionTask(baseActivity, 5), 500L);
    }

    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback classLoaderCallback) {
        // Stored statically so it outlives any single instance. It is either fired and cleared by
        // onBackPressed or handed to VipFragment on the VIP button.
        PromotionFragment.classLoaderCallback = classLoaderCallback;
    }

    //********************************************************************************** Getter Setter
    public static void setPercentage(String value) {
        if (value != null && !value.isEmpty()) {
            percentage = value;
        }
    }

    //********************************************************************************** Override Functions
    @Override
    public void onBackPressed() {
        // Pops first, then fires the callback at most once. Clearing the field afterwards means a
        // repeated back press cannot fire it again.
        baseActivity.popFragment(true);
        if (classLoaderCallback != null) {
            classLoaderCallback.dismiss();
        }
        classLoaderCallback = null;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(backgroundColor);
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        ConstraintLayout mConsBgImage = new ConstraintLayout(baseActivity);
        mConsBgImage.setId(40);
        mConsBgImage.setBackgroundColor(Colors.blackToolbarBackground());
        // This is the dark header band, depricatedAf(180) tall. Its id 40 lets the title below
        // anchor to it.
        parent.addView(mConsBgImage, Param.consParam(-1, Theme.depricatedAf(180), 0, 0, 0, -1));

        mConsBgImage.addView(createToolbarView(), Param.consParam(-2, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(80), -1, -1));

        TextView tvContentTitle = new TextView(baseActivity);
        tvContentTitle.setText(Html.fromHtml("<b>" + Utils.convertToLocaleNumbers(Texts.subscriptionMotivationText()) + "</b>"));
        tvContentTitle.setTextColor(Colors.cropImageText());
        tvContentTitle.setId(11);
        tvContentTitle.setGravity(Gravity.CENTER);
        tvContentTitle.setTypeface(AppLoader.fontFamily500);
        tvContentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize24);
        // The extra text styling from LegacyTextHelper is applied only on API 29 and above.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
            LegacyTextHelper.applyApi29TextStyle(tvContentTitle);
        }
        parent.addView(tvContentTitle, Param.consParam(0, -2, -mConsBgImage.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        ConstraintLayout mConsPropertyContainer = new ConstraintLayout(baseActivity);
        mConsPropertyContainer.setBackground(Theme.createBorderRoundDrawable(Colors.promotionItemsBorder(), Colors.transparent(), Dimen.depricatedR32));
        mConsPropertyContainer.setPadding(Dimen.depricatedM24, -1, Dimen.depricatedM24, Dimen.depricatedM32);
        parent.addView(mConsPropertyContainer, Param.consParam(-1, -2, -tvContentTitle.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        // Rows are chained vertically: row i gets id 100 + i and anchors to the id of row i - 1.
        // For example, row 2 (id 102) anchors to 101, while row 0 uses 0 instead.
        for (int i = 0; i < propertyIcons.length; i++) {
            mConsPropertyContainer.addView(createPropertyItemView(propertyIcons[i], Utils.convertToLocaleNumbers(propertyTitles[i]), i + 100), Param.consParam(0, -2, i == 0 ? 0 : -((i - 1) + 100), 0, 0, -1, Dimen.depricatedM32, -1, -1, -1));
        }

        btnDisplayVips = new ColoredButton(baseActivity);
        btnDisplayVips.setId(54);
        btnDisplayVips.setup(Texts.displayVips(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // Each button takes half the screen width, minus half the gap between the buttons and one
        // outer margin. For example, with a 1080 px screen, M16 of 32 and M24 of 48, the width is
        // 540 - (16 + 48) = 476 px.
        parent.addView(btnDisplayVips, Param.consParam(AppLoader.widthScreen / 2 - (Dimen.depricatedM16 / 2 + Dimen.depricatedM24), -2, -1, -1, 0, 0, -1, -1, Dimen.depricatedM24, Dimen.depricatedM40));

        btnNo = new ColoredButton(baseActivity);
        btnNo.setId(55);
        btnNo.setup(Texts.back(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.otpBackground(), Dimen.depricatedFontSize18, 0, true, onClickListener);
        // Uses the same width as the VIP button with mirrored side constraints, so the two buttons
        // sit side by side at the bottom.
        parent.addView(btnNo, Param.consParam(AppLoader.widthScreen / 2 - (Dimen.depricatedM16 / 2 + Dimen.depricatedM24), -2, -1, 0, -1, 0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40));

        return parent;
    }
}
