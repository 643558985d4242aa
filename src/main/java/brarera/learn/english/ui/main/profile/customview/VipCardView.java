/*
 * Renders a subscription card whose content depends on the account's subscription model. It
 * contains a progress ring for remaining days and a status text, plus either a pay button for
 * non-subscribers or a tier label, divider and tier badge for subscribers. The constructor only
 * stores the activity; setup() must be called to build the views, and it clears and rebuilds them
 * on each call. reloadTextView and reloadColor update the existing views in place and skip any
 * view that setup has not created. The pay button opens CheckoutFragment through the activity.
 */
package brarera.learn.english.ui.main.profile.customview;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

public class VipCardView extends ConstraintLayout {

    /**
     * These fields are null until setup runs. setup creates txtVip only for subscribers and
     * btnBuyVip only for non-subscribers.
     */
    private TextView txtHaveVip, txtVip;
    private RingProgressBar ringProgressBar;
    private ColoredButton btnBuyVip;
    /**
     * Tier name and its full term in days, refreshed from the subscription type by both setup and
     * reloadTextView. vipTypeDay is the denominator for the ring's percentage.
     */
    private String vipType = "";
    int vipTypeDay = 0;
    private final OnClickListener onClickListener = this::handleClick;
    private BaseActivity activity;

    /**
     * Builds no children; setup() has to run before the card shows anything.
     */
    public VipCardView(BaseActivity context) {
        super(context);
        activity = context;
    }

    /**
     * The listener is attached only to btnBuyVip, so btnBuyVip is already set whenever this runs.
     */
    private void handleClick(View view) {
        if (view.getId() == btnBuyVip.getId()) {
            activity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
        }
    }

    /**
     * Only the background is recoloured here. The ring, texts and button keep the colours set by
     * the last setup.
     */
    public void reloadColor() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));

    }

    public void reloadTextView() {
        // Uses the same three-way status text as setup: infinite subscription first, then any
        // active subscription, otherwise the not-subscribed message.
        if (txtHaveVip != null) {
            if (AccountManager.getSubscriptionModel().isSubscriptionTimeInfinite()) {
                txtHaveVip.setText(Html.fromHtml("<big>" + Texts.remainVipGoldDays() + "</big><br>" + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation()));
            } else {
                if (AccountManager.getSubscriptionModel().hasSubscribed()) {
                    txtHaveVip.setText(Html.fromHtml("<big>" + Texts.remainVipDays() + "</big><br>" + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation()));
                } else {
                    txtHaveVip.setText(Html.fromHtml(Texts.haveNotVip()));
                }
            }
        }


        // Re-derives the tier name and term. A type that is none of BRONZE, SILVER or GOLD leaves
        // both values from the previous call unchanged.
        switch (AccountManager.getSubscriptionModel().getSubscriptionType()) {
            case BRONZE:
                vipType = Texts.bronze();
                vipTypeDay = 90;
                break;

            case SILVER:
                vipType = Texts.silver();
                vipTypeDay = 180;
                break;

            case GOLD:
                vipType = Texts.gold();
                if (AccountManager.getSubscriptionModel().isSubscriptionTimeInfinite()) {
                    vipTypeDay = 500;
                } else {
                    vipTypeDay = 365;
                }
                break;
        }


        // Only the day text is refreshed, and only when hasSubscribedToNoneGold() is true. The
        // ring's progress percentage stays as setup left it.
        if (ringProgressBar != null && AccountManager.getSubscriptionModel().hasSubscribedToNoneGold()) {
            ringProgressBar.setText(Html.fromHtml(Utils.convertToStandardPriceFormat(String.valueOf(AccountManager.getSubscriptionModel().getRemainedDays())) + "<br><font color='" + Colors.bottomSheetDescriptionCode() + "'>" + Texts.day() + "</font>"));
        }


        if (txtVip != null) {
            txtVip.setText(Html.fromHtml(Texts.vipType() + "<br><big>" + vipType + "</big>"));
        }

        if (btnBuyVip != null) {
            btnBuyVip.changeText(Texts.pay());
        }
    }

    public void setup() {
        // Clearing first lets setup be called repeatedly without stacking duplicate children.
        removeAllViews();

        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));


        // These zero defaults remain if the type matches no case. The ring and texts then get
        // colour value 0 and the badge gets resource 0.
        int color = 0, colorBackground = 0, imgDrawable = 0;
        switch (AccountManager.getSubscriptionModel().getSubscriptionType()) {
            case BRONZE:
                vipType = Texts.bronze();
                color = Colors.bronze();
                colorBackground = Colors.bronzeBackground();
                vipTypeDay = 90;
                imgDrawable = R.drawable.ic_bronze;
                break;

            case SILVER:
                vipType = Texts.silver();
                color = Colors.silver();
                colorBackground = Colors.silverBackground();
                vipTypeDay = 180;
                imgDrawable = R.drawable.ic_silver;
                break;

            case GOLD:
                vipType = Texts.gold();
                color = Colors.gold();
                colorBackground = Colors.goldBackground();
                if (AccountManager.getSubscriptionModel().isSubscriptionTimeInfinite()) {
                    vipTypeDay = 500;
                } else {
                    vipTypeDay = 365;
                }
                imgDrawable = R.drawable.ic_gold;
                break;
        }


        // The tier colour is used for the ring and, further down, for its text. setProgress takes
        // a percentage from 0 to 100.
        ringProgressBar = new RingProgressBar(activity, Theme.depricatedAf(20), color, Colors.ringBackground(), color, 100);
        ringProgressBar.setId(40);


        if (AccountManager.getSubscriptionModel().hasSubscribed()) {
            // vipTypeDay is still 0 only when the type matched no case. Checking it here keeps the
            // division below from dividing by zero.
            if (vipTypeDay == 0) {
                ringProgressBar.setProgress(0);
            } else {
                // 500 days marks an unlimited subscription
                if (vipTypeDay == 500 || AccountManager.getSubscriptionModel().getRemainedDays() < 0) {
                    // A negative remaining-day count is shown the same way: a full ring with the
                    // unlimited icon and no text.
                    ringProgressBar.setProgress(100);
                    ringProgressBar.setText("");
                    ringProgressBar.setImage(R.drawable.ic_unlimited);
                } else {
                    // Integer percentage of the term that is left. For example, 45 remaining days
                    // of the 90-day bronze term gives 45*100/90 = 50.
                    ringProgressBar.setProgress(AccountManager.getSubscriptionModel().getRemainedDays() * 100 / vipTypeDay);
                    ringProgressBar.setText(Html.fromHtml(Utils.convertToStandardPriceFormat(String.valueOf(AccountManager.getSubscriptionModel().getRemainedDays())) + "<br><font color='" + Colors.bottomSheetDescriptionCode() + "'>" + Texts.day() + "</font>"));
                }
            }
        } else {
            ringProgressBar.setProgress(0);
        }


        ringProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        ringProgressBar.setGravity(Gravity.CENTER);
        ringProgressBar.setLineSpacing(Theme.depricatedAf(10), 0.5f);
        ringProgressBar.setTypeface(AppLoader.fontFamily400);
        ringProgressBar.setTextColor(color);
        addView(ringProgressBar, Param.consParam(Theme.depricatedAf(160), Theme.depricatedAf(160), 0, 0, 0, -1, Theme.depricatedAf(40), -1, -1, -1));



        txtHaveVip = new TextView(activity);
        txtHaveVip.setId(10);
        txtHaveVip.setTextColor(Colors.bottomSheetDescription());
        txtHaveVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
        txtHaveVip.setTypeface(AppLoader.fontFamily500);
        txtHaveVip.setGravity(Gravity.CENTER);

        // The infinite check comes first, so an unlimited subscription gets its own message before
        // the general hasSubscribed branch is reached.
        if (AccountManager.getSubscriptionModel().isSubscriptionTimeInfinite()) {
            txtHaveVip.setText(Html.fromHtml("<big>" + Texts.remainVipGoldDays() + "</big><br>" + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation()));
        } else {
            if (AccountManager.getSubscriptionModel().hasSubscribed()) {
                txtHaveVip.setText(Html.fromHtml("<big>" + Texts.remainVipDays() + "</big><br>" + Texts.changeLocaleLanguage() + " " + TargetManager.getUserTargetModel().getTranslation()));
            } else {
                txtHaveVip.setText(Html.fromHtml(Texts.haveNotVip()));
            }
        }

        // The status text is placed relative to the ring through the ring's negated id.
        addView(txtHaveVip, Param.consParam(0, -2, -ringProgressBar.getId(), 0, 0, -1, Theme.depricatedAf(10), Theme.depricatedAf(40), Theme.depricatedAf(40), -1));



        // Non-subscribers get only the pay button and return early, so txtVip, the divider and the
        // badge are never built for them.
        if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
            btnBuyVip = new ColoredButton(activity);
            btnBuyVip.setId(53);
            btnBuyVip.setup(Texts.pay(), Colors.icon(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_next, false, onClickListener);
            btnBuyVip.changePadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5));
            addView(btnBuyVip, Param.consParam(0, Theme.depricatedAf(100), -1, 0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40)));
            return;
        }




        // Tier label for subscribers; the divider and badge below are positioned through its id,
        // 12.
        txtVip = new TextView(activity);
        txtVip.setId(12);
        txtVip.setTextColor(color);
        txtVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtVip.setTypeface(AppLoader.fontFamily500);
        txtVip.setText(Html.fromHtml(Texts.vipType() + "<br><big>" + vipType + "</big>"));
        addView(txtVip, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40)));


        View viewLine = new View(activity);
        viewLine.setId(41);
        viewLine.setBackgroundColor(Colors.accountBtnCloseBackground());
        // The divider is positioned relative to txtVip through its negated id.
        addView(viewLine, Param.consParam(0, Theme.depricatedAf(2), -1, 0, 0, -txtVip.getId(), -1, Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(20)));


        ImageView imv = new ImageView(activity);
        imv.setImageResource(imgDrawable);
        imv.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), colorBackground));
        imv.setPadding(Theme.depricatedAf(32), Theme.depricatedAf(32), Theme.depricatedAf(32), Theme.depricatedAf(32));
        // The badge shows the tier drawable on a rounded tile in the tier's background colour. It
        // is tied to txtVip's id in two of its constraints.
        addView(imv, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), txtVip.getId(), 0, -1, txtVip.getId(), -1, Theme.depricatedAf(40), -1, -1));
    }

}
