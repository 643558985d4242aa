/*
 * Builds a payment receipt screen in code. createView makes the root ConstraintLayout.
 * createResultUi then fills it with a toolbar, a rounded card showing success or failure, date,
 * time, amount and description, and a set of buttons chosen by the outcome. Every button click is
 * forwarded to the ReceiptNavigator given to the constructor, so this class only holds and
 * arranges views. createView has to run before the other builders because they add to or remove
 * from parent, and destroyView drops the view references so getParentView returns null until
 * createView runs again.
 */
package brarera.learn.english.depricated.ui.receipt;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.ImageStyler;

public class ReceiptUi {
    /**
     * parent is the root returned by getParentView and cardParent is the receipt card inside it;
     * both stay null until createView and createResultUi run, and destroyView sets them back to
     * null.
     */
    private ConstraintLayout parent, cardParent;
    /**
     * Set only by createResultUi: btnSecondUser only on success with a second account,
     * btnReturnHome on either success case. The failure branch builds local buttons and leaves
     * both fields untouched.
     */
    private ColoredButton btnSecondUser, btnReturnHome;
    private ReceiptNavigator navigator;
    private BaseActivity activity;
    /**
     * Non-null only between createProgressBar and removeProgressBar or destroyView;
     * removeProgressBar relies on this null check, so a second call does nothing.
     */
    private HamyarProgressBar hamyarProgressBar;

    public ReceiptUi(ReceiptNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void removeProgressBar() {
        if (hamyarProgressBar != null) {
            parent.removeView(hamyarProgressBar);
            hamyarProgressBar = null;
        }
    }

    /**
     * Expects a layout built with isSuccess and hasSecondAccount both true, the only case that
     * sets both btnSecondUser and btnReturnHome. It then gives the remaining button the same setup
     * arguments and the same layout arguments as the single return-home button built for a success
     * without a second account.
     */
    public void removeSecondButton() {
        parent.removeView(btnSecondUser);

        btnReturnHome.setup(Texts.returnHome(), Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, view -> {
            returnHomeRemoved(view);
        });
        btnReturnHome.setLayoutParams(Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
    }

    /**
     * Each call creates a new bar and overwrites the field, so only the most recently created bar
     * can later be taken off by removeProgressBar.
     */
    public void createProgressBar() {
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
    }

    /**
     * These handlers only forward to the navigator; the four return-home variants all end in
     * onReturnHomeClicked and differ only in which button they are wired to.
     */
    private void registerSecondAccount(View view) {
        navigator.onRegisterSecondAccountClicked();
    }

    private void returnHomeFirst(View view) {
        navigator.onReturnHomeClicked();
    }

    private void returnHomeSecond(View view) {
        navigator.onReturnHomeClicked();
    }

    private void showSupportDialog(View view) {
        navigator.onShowSupportDialogClicked();
    }

    private void returnHomeFromResult(View view) {
        navigator.onReturnHomeClicked();
    }

    private void returnHomeRemoved(View view) {
        navigator.onReturnHomeClicked();
    }

    /**
     * Requires createView to have made parent. isSuccess picks the icon, the green or red accent,
     * the status text and the info background. On success hasSecondAccount picks one or two
     * buttons, while failure always gets a support button and a back button. The ids set here are
     * what the Param constraints refer to through getId(), so changing an id changes which view
     * another is anchored to.
     */
    public void createResultUi(boolean isSuccess, int amount, String description, String currencySymbol, boolean hasSecondAccount) {
        // Date and time are read once at build time and are not refreshed while the screen stays
        // open.
        String currentDate = CalendarManager.getAppCalendar().standardFormatDate();
        String currentTime = CalendarManager.getAppCalendar().standardFormatTime();

        Toolbar toolbar = new Toolbar(activity, Texts.receiptPage(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        toolbar.hideImgBack();
        // The card below is anchored through toolbar.getId(), so the toolbar's id 40 must stay
        // unique within parent.
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));


        // The card holds the icon, decoration, status, info, time and description views; the
        // buttons go on parent instead.
        cardParent = new ConstraintLayout(activity);
        cardParent.setId(31);
        cardParent.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(33), Theme.depricatedAf(33), Colors.bottomSheetBackground()));
        parent.addView(cardParent, Param.consParam(0, -2, (toolbar.getId() * -1), 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));


        ImageView icon = new ImageView(activity);
        icon.setId(20);
        icon.setImageResource(isSuccess ? Drawables.imgSuccessPay() : Drawables.imgFailedPay());
        // Each of the four circles that follow is positioned relative to icon.getId(), so moving
        // the icon moves the decoration with it.
        cardParent.addView(icon, Param.consParam(-2, -2, cardParent.getId(), cardParent.getId(), cardParent.getId(), -1));


        // Theme.depricatedAf(20) is the width and height of the two larger circles and the radius
        // value passed to every circle drawable. The two small circles are Theme.depricatedAf(10)
        // views drawn with that same value.
        int size = Theme.depricatedAf(20);

        View circleBig = new View(activity);
        circleBig.setBackground(Theme.createRoundDrawable(size, size, isSuccess ? Colors.green100() : Colors.red2()));
        cardParent.addView(circleBig, Param.consParam(size, size, icon.getId(), (icon.getId() * -1), -1, icon.getId(), (Theme.depricatedAf(150) * -1), (Theme.depricatedAf(20) * -1), -1, -1));


        View circleMedium = new View(activity);
        // Same accent colour as the filled circles, but drawn with createBorderRoundDrawable and
        // Colors.transparent() instead of a plain round drawable.
        circleMedium.setBackground(Theme.createBorderRoundDrawable(isSuccess ? Colors.green100() : Colors.red2(), Colors.transparent(), size));
        cardParent.addView(circleMedium, Param.consParam(size, size, icon.getId(), (icon.getId() * -1), -1, icon.getId(), Theme.depricatedAf(70), (Theme.depricatedAf(40) * -1), -1, -1));


        View circleSmall = new View(activity);
        circleSmall.setBackground(Theme.createRoundDrawable(size, size, isSuccess ? Colors.green100() : Colors.red2()));
        cardParent.addView(circleSmall, Param.consParam(Theme.depricatedAf(10), Theme.depricatedAf(10), icon.getId(), -1, (icon.getId() * -1), icon.getId(), (Theme.depricatedAf(270) * -1), -1, (Theme.depricatedAf(20) * -1), -1));


        View circleSmall2 = new View(activity);
        circleSmall2.setBackground(Theme.createRoundDrawable(size, size, isSuccess ? Colors.green100() : Colors.red2()));
        cardParent.addView(circleSmall2, Param.consParam(Theme.depricatedAf(10), Theme.depricatedAf(10), icon.getId(), -1, (icon.getId() * -1), icon.getId(), Theme.depricatedAf(40), -1, (Theme.depricatedAf(40) * -1), -1));


        TextView tvStatus = new TextView(activity);
        tvStatus.setId(10);
        tvStatus.setText(isSuccess ? Texts.successPay() : Texts.failedPay());
        tvStatus.setTextColor(isSuccess ? Colors.green100() : Colors.red2());
        tvStatus.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // Status wording and colour both follow isSuccess, matching the accent used by the circles
        // and the dotted line.
        cardParent.addView(tvStatus, Param.consParam(-2, -2, (icon.getId() * -1), icon.getId(), icon.getId(), -1, (Theme.depricatedAf(95) * -1), -1, -1, -1));


        //receipt info box
        TextView tvInfo = new TextView(activity);
        tvInfo.setId(11);
        tvInfo.setGravity(Gravity.RIGHT);
        tvInfo.setTypeface(AppLoader.fontFamily500);
        tvInfo.setTextColor(Colors.introDescription());
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvInfo.setLineSpacing(2.5f, 1f);
        // The info labels come from Texts.payInfo() as HTML, and its digits are switched to locale
        // numerals before parsing.
        tvInfo.setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.payInfo())));
        // viewInfo is added after tvInfo. With equal elevation a later sibling draws on top, so
        // without this elevation the tinted band would paint over the info text.
        tvInfo.setElevation(10);
        cardParent.addView(tvInfo, Param.consParam(-2, -2, (tvStatus.getId() * -1), -1, 0, -1, Theme.depricatedAf(135), -1, Dimen.depricatedM40, -1));

        View viewInfo = new View(activity);
        viewInfo.setBackgroundColor(isSuccess ? Colors.receiptSuccessBackground() : Colors.receiptFailedBackground());
        // The tinted band is tied to tvInfo's id, so it follows the info text wherever that is
        // constrained.
        cardParent.addView(viewInfo, Param.consParam(0, Theme.depricatedAf(160), tvInfo.getId(), 0, 0, tvInfo.getId()));


        //time receipt
        TextView tvTime = new TextView(activity);
        tvTime.setId(12);
        tvTime.setGravity(Gravity.LEFT);
        // Html.fromHtml collapses plain runs of spaces, so the gap between date and time uses
        // &nbsp; entities. The line breaks use <br> tags.
        String timeDate = currentDate + "&nbsp;&nbsp;&nbsp;&nbsp;" + currentTime;
        // Locale conversion runs on the combined string, so the digits of both the date and the
        // time are converted in one pass.
        timeDate = Utils.convertToLocaleNumbers(timeDate);
        // The amount is formatted as a price but, unlike the date and time, is not passed through
        // convertToLocaleNumbers.
        String payAmount = Utils.convertToStandardPriceFormat(String.valueOf(amount));
        // The four br tags put the amount several lines below the date and time, so one TextView
        // shows both.
        tvTime.setText(Html.fromHtml(timeDate + "<br><br><br><br>" + payAmount + " " + currencySymbol));
        tvTime.setTypeface(AppLoader.fontFamily500);
        tvTime.setTextColor(Colors.bottomSheetTitle());
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        cardParent.addView(tvTime, Param.consParam(-2, -2, tvStatus.getId() * -1, 0, -1, -1, Theme.depricatedAf(130), Dimen.depricatedM40, -1, -1));

        //description
        TextView tvDescription = new TextView(activity);
        tvDescription.setId(13);
        tvDescription.setGravity(Gravity.RIGHT);
        // The description is shown as plain text rather than parsed as HTML, after locale number
        // conversion.
        tvDescription.setText(Utils.convertToLocaleNumbers(description));
        tvDescription.setTypeface(AppLoader.fontFamily500);
        tvDescription.setTextColor(Colors.bottomSheetTitle());
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        cardParent.addView(tvDescription, Param.consParam(0, -2, (tvInfo.getId() * -1), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        View lineDottedView = new View(activity);
        lineDottedView.setBackground(Theme.createRoundDrawable(size, size, 0, 0, isSuccess ? Colors.green100() : Colors.red2()));
        cardParent.addView(lineDottedView, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(10), (tvDescription.getId() * -1), 0, 0, 0, Theme.depricatedAf(140), -1, -1, -1));


        // Ids 53 and 54 are reused across the branches. Only one branch runs per build, so each id
        // stays unique within parent.
        if (isSuccess) {
            if (hasSecondAccount) {
                btnSecondUser = new ColoredButton(activity);
                btnSecondUser.setId(53);
                btnSecondUser.setup(Texts.secondUserMenu(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, v -> {
                    registerSecondAccount(v);
                });
                // Both buttons of a pair are sized by ImageStyler.splitWidth with the same
                // arguments, so they get equal widths.
                parent.addView(btnSecondUser, Param.consParam(ImageStyler.splitWidth(195, AppLoader.widthScreen, 2), -2, -1, -1, 0, 0, -1, -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

                btnReturnHome = new ColoredButton(activity);
                btnReturnHome.setId(54);
                btnReturnHome.setup(Texts.returnHome(), Colors.skipAndSupportBtnText(), Colors.btnTransparentHover(), Colors.btnLoginDisabledBackground(), Dimen.depricatedFontSize18, 0, true, v -> {
                    returnHomeFirst(v);
                });
                parent.addView(btnReturnHome, Param.consParam(ImageStyler.splitWidth(195, AppLoader.widthScreen, 2), -2, -1, 0, -1, 0, -1, Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));

            } else {
                btnReturnHome = new ColoredButton(activity);
                // With a single button, return-home takes id 53, the id the second-user button has
                // in the two-button case.
                btnReturnHome.setId(53);
                btnReturnHome.setup(Texts.returnHome(), Colors.btnLoginEnabledText(), Colors.btnTransparentHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, v -> {
                    returnHomeSecond(v);
                });
                parent.addView(btnReturnHome, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
            }

        } else {
            ColoredButton btnSupport = new ColoredButton(activity);
            btnSupport.setId(53);
            btnSupport.setup(Texts.support(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, v -> {
                showSupportDialog(v);
            });
            parent.addView(btnSupport, Param.consParam(ImageStyler.splitWidth(195, AppLoader.widthScreen, 2), -2, -1, -1, 0, 0, -1, -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

            // This local variable shadows the field. After a failure build btnReturnHome and
            // btnSecondUser stay null, and removeSecondButton depends on both being set.
            ColoredButton btnReturnHome = new ColoredButton(activity);
            btnReturnHome.setId(54);
            btnReturnHome.setup(Texts.back(), Colors.skipAndSupportBtnText(), Colors.btnTransparentHover(), Colors.btnLoginDisabledBackground(), Dimen.depricatedFontSize18, 0, true, v -> {
                returnHomeFromResult(v);
            });
            parent.addView(btnReturnHome, Param.consParam(ImageStyler.splitWidth(195, AppLoader.widthScreen, 2), -2, -1, 0, -1, 0, -1, Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));

        }


    }


    /**
     * Only makes the empty root, and nothing is shown until createResultUi fills it. Calling it
     * again replaces parent with a fresh layout, and the old one is no longer referenced here.
     */
    public void createView() {
        parent = new ConstraintLayout(activity);
        parent.setId(30);
        parent.setBackgroundColor(Colors.secondBackground());
    }

    /**
     * Clears the children of both layouts and nulls every view field. navigator and activity are
     * kept, so createView and createResultUi can rebuild the screen on the same instance.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;


        if (cardParent != null) {
            cardParent.removeAllViews();
        }
        cardParent = null;


        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
        hamyarProgressBar = null;
        btnSecondUser = null;
        btnReturnHome = null;
    }

    /**
     * Returns null before createView and after destroyView; it returns the built layout only
     * between those calls.
     */
    public ViewGroup getParentView() {
        return parent;
    }


}
