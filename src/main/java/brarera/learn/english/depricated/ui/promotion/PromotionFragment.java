/*
 * Builds a promotion screen for a discounted gold VIP subscription: a dark header with the
 * discount percentage, a crown and an "until tonight" badge, then a motivation text, a bordered
 * list of five property items, and two buttons side by side at the bottom. The discount percentage
 * and a dismiss callback are static, so every instance shares them; injectData or setPercentage
 * and setDismissCallback are meant to run before loadClass, which opens a new instance 500 ms
 * later. The percentage is read only while the view is built. Pressing the VIP button hands the
 * callback to CheckoutFragment and replaces this screen with checkout. Going back invokes the
 * callback's dismiss instead.
 */
package brarera.learn.english.depricated.ui.promotion;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.HamyarClassLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import org.json.JSONArray;

public class PromotionFragment extends BaseFragment {

    /**
     * Parallel to propertyIcons: the build loop runs over propertyIcons.length and reads
     * propertyTitles at the same index, so both arrays must have the same length.
     */
    private String[] propertyTitles;
    private int[] propertyIcons;
    private ColoredButton btnDisplayVips, btnNo;
    /**
     * Click debounce flag, shared by both buttons; handleClick clears it and a delayed task sets
     * it again.
     */
    private boolean clickable = true;
    /**
     * Empty means "not chosen yet"; getPercentage then fills in a default and caches it for the
     * life of the process.
     */
    private static String percentage = "";
    /**
     * A single listener serves both buttons; handleClick tells them apart by view id.
     */
    private View.OnClickListener onClickListener = this::handleClick;
    /**
     * Static, so a callback set before the fragment exists still reaches it; it is cleared once it
     * has been handed to checkout or dismissed, so it acts at most once.
     */
    private static HamyarClassLoader.ClassLoaderCallback classLoaderCallback;

    /**
     * The property arrays are filled here, before any view exists, so onViewFragmentCreate can
     * index them. setRetainInstance keeps this instance across configuration changes.
     */
    public PromotionFragment() {
        super();
        backgroundColor = Colors.firstBackground();
        propertyTitles = loadPropertyTitles();
        propertyIcons = loadPropertyIcons();
        setRetainInstance(true);
    }


    /**
     * The given id is set on the returned layout so the caller can place the next item relative to
     * it. The icon's id 21 is reused in every item, and each item's text column is placed by
     * referring to its own icon's id.
     */
    private ConstraintLayout createPropertyItemView(int icon, String title, int id) {
        ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);
        constraintLayout.setId(id);

        ImageView imgIcon = new ImageView(baseActivity);
        imgIcon.setImageResource(icon);
        imgIcon.setId(21);
        constraintLayout.addView(imgIcon, Param.consParam(Dimen.depricatedM48, Dimen.depricatedM48, 0, -1, 0, 0));

        LinearLayout linearLayout = new LinearLayout(baseActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.RIGHT);
        constraintLayout.addView(linearLayout, Param.consParam(0, -2, imgIcon.getId(), 0, -imgIcon.getId(), imgIcon.getId(), -1, -1, Dimen.depricatedM16, -1));

        TextView txtTitle = new TextView(baseActivity);
        txtTitle.setText(title);
        txtTitle.setTextColor(Colors.cropImageText());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        linearLayout.addView(txtTitle, Param.linearParam(-2, -2, -1, -1, -1, -1));

        return constraintLayout;

    }

    /**
     * The title view gets id 10 so the crown and the badge can both be placed relative to it
     * inside this layout.
     */
    private ConstraintLayout createToolbarView() {
        ConstraintLayout constraintLayout = new ConstraintLayout(baseActivity);

        TextView txtToolbar = new TextView(baseActivity);
        // The text is the percentage with locale digits, the Arabic percent sign, a space and the
        // discount label, parsed as HTML; for "56" this gives the converted 56, then "٪ ", then
        // the label.
        txtToolbar.setText(Html.fromHtml(Utils.convertToLocaleNumbers(getPercentage()) + "٪" + " " + Texts.goldVipDiscount()));
        txtToolbar.setTextColor(Colors.coloredToolbarText());
        int tId = 10;
        txtToolbar.setId(tId);
        txtToolbar.setTypeface(AppLoader.fontFamily500);
        txtToolbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        constraintLayout.addView(txtToolbar, Param.consParam(-2, -2, 0, 0, 0, 0));

        ImageView crown = new ImageView(baseActivity);
        crown.setImageResource(R.drawable.ic_crown);
        crown.setColorFilter(Colors.white());
        constraintLayout.addView(crown, Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32, txtToolbar.getId(), -txtToolbar.getId(), -1, txtToolbar.getId(), -1, Dimen.depricatedM8, -1, -1));

        TextView txtUntilTonight = new TextView(baseActivity);
        GradientDrawable grad = Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.yellow100());
        txtUntilTonight.setBackground(grad);
        txtUntilTonight.setPadding(Dimen.depricatedM12, Dimen.depricatedM4, Dimen.depricatedM12, Dimen.depricatedM4);
        txtUntilTonight.setText(Texts.untilTonight());
        txtUntilTonight.setTextColor(Colors.txtChosenStudyPlan());
        txtUntilTonight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtUntilTonight.setTypeface(AppLoader.fontFamily500);
        constraintLayout.addView(txtUntilTonight, Param.consParam(-2, -2, txtToolbar.getId(), -1, -txtToolbar.getId(), txtToolbar.getId(), -1, -1, Dimen.depricatedM8, -1));

        return constraintLayout;

    }





    /**
     * Picks a default lazily: "56" when CampaignManager allows a campaign, otherwise "50". The
     * choice is cached in the static field, so later changes in campaign state have no effect
     * unless setPercentage replaces it.
     */
    private static String getPercentage() {
        if (percentage.isEmpty()) {
            if (CampaignManager.isShowingCampaignPossible())
                percentage = "56";
            else
                percentage = "50";
        }
        return percentage;
    }

    /**
     * Returns false for an empty array. Otherwise it takes the first element as a string and
     * returns true, even when that string is empty and setPercentage therefore ignores it.
     */
    public static boolean injectData(JSONArray jsonArray) {
        if (jsonArray.length() == 0)
            return false;

        try {
            String percent = jsonArray.optString(0);
            setPercentage(percent);
            return true;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * A fresh instance is pushed each time, but the percentage and the callback come from the
     * static fields.
     */
    private static void openPromotion(BaseActivity baseActivity){
        PromotionFragment promotionFragment = new PromotionFragment();
        baseActivity.pushFragment(promotionFragment,null);
    }

    private void enableClicks(){
        clickable = true;
    }

    /**
     * Clicks are locked for Dimen.DELAY_LOCK_CLICK, so a double tap cannot push checkout twice or
     * pop twice. The buttons are created in onViewFragmentCreate, and the listener is attached
     * only there.
     */
    private void handleClick(View view){
        if(clickable){
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClicks, Dimen.DELAY_LOCK_CLICK);
            if(view.getId() == btnDisplayVips.getId()){
                // The callback moves to checkout and is cleared here, so a later back press on
                // this fragment cannot dismiss it a second time.
                CheckoutFragment.setClassLoaderCallback(PromotionFragment.classLoaderCallback);
                classLoaderCallback = null;
                // This screen is popped before checkout is pushed, so checkout takes its place
                // instead of sitting above it.
                baseActivity.popFragment(true);
                baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
            }
            if (view.getId() == btnNo.getId()) {
                onBackPressed();
            }
        }
    }

    public static void loadClass(BaseActivity baseActivity){
        // The 500 ms delay goes through AppLoader.handler, so the push runs later on that
        // handler's thread, not inside the caller.
        AppLoader.handler.postDelayed(() -> openPromotion(baseActivity), 500);
    }

    /**
     * Replaces any callback already stored; only the most recent one is handed on or dismissed.
     */
    public static void setDismissCallback(HamyarClassLoader.ClassLoaderCallback callback){
        PromotionFragment.classLoaderCallback = callback;
    }

    /**
     * Null or empty input is ignored, so the previous value, or the lazy default, stays in effect.
     */
    public static void setPercentage(String p) {
        if(p == null || p.isEmpty())
            return;
        PromotionFragment.percentage = p;
    }

    public int[] loadPropertyIcons() {
        return new int[]{Drawables.ic_property_lock(), Drawables.ic_property_book(), Drawables.ic_property_chat(),
                Drawables.ic_property_calendar(), Drawables.ic_property_certificate()};
    }

    public String[] loadPropertyTitles() {
        return new String[]{Texts.propertyTitleLock(), Texts.propertyTitleBook(), Texts.propertyTitleChat(),
                Texts.propertyTitleCalendar(), Texts.propertyTitleCertificate()};
    }

    /**
     * Pops first, then notifies the callback once. Clearing it afterwards means a repeated back
     * press pops again but does not dismiss again.
     */
    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
        if(classLoaderCallback != null)
            classLoaderCallback.dismiss();
        classLoaderCallback = null;
    }

    /**
     * Builds the whole tree into parent. The fixed ids 40, 11 and 54/55 let later views refer to
     * earlier ones: the text sits relative to the header block, the list relative to the text, and
     * the two buttons share the bottom edge.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(backgroundColor);
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        ConstraintLayout constraintLayoutBackground = new ConstraintLayout(baseActivity);
        constraintLayoutBackground.setId(40);
        constraintLayoutBackground.setBackgroundColor(Colors.blackToolbarBackground());
        parent.addView(constraintLayoutBackground, Param.consParam(-1, Theme.depricatedAf(180), 0,0, 0, -1));

        ConstraintLayout constraintLayoutToolbar = createToolbarView();
        constraintLayoutBackground.addView(constraintLayoutToolbar, Param.consParam(-2, -2,0,
                0,0,0,-1, Theme.depricatedAf(80), -1, -1));

        TextView textView = new TextView(baseActivity);
        textView.setText(Html.fromHtml("<b>" + Utils.convertToLocaleNumbers(Texts.subscriptionMotivationText()) + "</b>"));
        textView.setTextColor(Colors.cropImageText());
        textView.setId(11);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize24);
        // setJustificationMode exists only from API 29, so older devices keep plain centered text.
        if (AppLoader.mySDK >= 29) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        parent.addView(textView, Param.consParam(0, -2, -constraintLayoutBackground.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        ConstraintLayout constraintLayoutPropertiesList = new ConstraintLayout(baseActivity);
        GradientDrawable gradientDrawable = Theme.createBorderRoundDrawable(Colors.promotionItemsBorder(), Colors.transparent(), Dimen.depricatedR32);
        constraintLayoutPropertiesList.setBackground(gradientDrawable);
        constraintLayoutPropertiesList.setPadding(Dimen.depricatedM24, -1, Dimen.depricatedM24, Dimen.depricatedM32);
        parent.addView(constraintLayoutPropertiesList, Param.consParam(-1, -2, -textView.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        // Item i gets id 100 + i and refers to the previous item's id, so item 2 (id 102) refers
        // to 101. Only the first item passes 0 there.
        for (int i = 0; i < propertyIcons.length; i++) {
            ConstraintLayout propItem = createPropertyItemView(propertyIcons[i], Utils.convertToLocaleNumbers(propertyTitles[i]), i + 100);
            constraintLayoutPropertiesList.addView(propItem, Param.consParam(0, -2, i == 0 ? 0 : -(100 + i - 1), 0, 0, -1, Dimen.depricatedM32, -1, -1, -1));
        }

        btnDisplayVips = new ColoredButton(baseActivity);
        btnDisplayVips.setId(54);
        btnDisplayVips.setup(Texts.displayVips(), Colors.white(), Colors.btnLoginHover(), Colors.green100(),
                Dimen.depricatedFontSize18, 0, true, onClickListener);
        // The width is half the screen minus half of M16 and one M24. Two such buttons plus one
        // M16 and two M24 add up to the screen width: with a 1080 px screen, M16 = 48 and M24 =
        // 72, each button is 540 − (24 + 72) = 444, and 72 + 444 + 48 + 444 + 72 = 1080.
        parent.addView(btnDisplayVips, Param.consParam(AppLoader.widthScreen / 2 - (Dimen.depricatedM16 / 2 + Dimen.depricatedM24), -2, -1, -1, 0, 0, -1, -1, Dimen.depricatedM24, Dimen.depricatedM40));

        btnNo = new ColoredButton(baseActivity);
        btnNo.setId(55);

        btnNo.setup(Texts.back(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                Colors.otpBackground(), Dimen.depricatedFontSize18, 0, true, onClickListener);

        parent.addView(btnNo, Param.consParam(AppLoader.widthScreen / 2 - (Dimen.depricatedM16 / 2 + Dimen.depricatedM24), -2,
                -1, 0, -1, 0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40));

        return parent;
    }


}
