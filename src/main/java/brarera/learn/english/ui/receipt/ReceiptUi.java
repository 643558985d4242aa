/*
 * Builds the receipt screen's views in code on a ConstraintLayout root and passes taps back to a
 * ReceiptNavigator. createView must run first, since the progress bar, toolbar, card and buttons
 * are all added to that root. createResultUi lays out a card whose icon, colors and text follow
 * the payment outcome, then adds one or two bottom buttons, chosen by success and by whether the
 * purchase is dual. The progress bar and the two result buttons are kept in fields so later calls
 * can remove or restyle them, and destroyView clears every reference.
 */
package brarera.learn.english.ui.receipt;

import static brarera.learn.english.ui.common.Param.consParam;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.utils.Utils;

public class ReceiptUi {
    private ReceiptNavigator navigator;
    private BaseActivity activity;
    /**
     * Root layout created by createView. It is null before that call and after destroyView.
     */
    private ConstraintLayout parent;
    /**
     * Card holding the icon, decorations and texts. It is assigned only by createResultUi.
     */
    private ConstraintLayout cardParent;
    /**
     * Non-null only while the verification spinner is on screen.
     */
    private HamyarProgressBar hamyarProgressBar;
    /**
     * Set only by the successful dual layout, and taken out again by removeSecondButton.
     */
    private ColoredButton btnSecondUser;
    private ColoredButton btnReturnHome;

    public ReceiptUi(ReceiptNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * These three handlers only forward taps to the navigator, which keeps navigation logic out of
     * this class.
     */
    private void registerAccountClicked(View view) {
        navigator.onRegisterSecondAccountClicked();
    }

    private void returnHomeClicked(View view) {
        navigator.onReturnHomeClicked();
    }

    private void supportClicked(View view) {
        navigator.onShowSupportDialogClicked();
    }

    /**
     * Width and height -2 equal LayoutParams.WRAP_CONTENT, and the zero anchors equal
     * ConstraintLayout.PARENT_ID.
     */
    public void createProgressBar() {
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, consParam(-2, -2, 0, 0, 0, 0));
    }

    /**
     * Calling this twice, or before createProgressBar, does nothing, because of the null check and
     * the reset to null.
     */
    public void removeProgressBar() {
        if (hamyarProgressBar != null) {
            parent.removeView(hamyarProgressBar);
            hamyarProgressBar = null;
        }
    }

    /**
     * Reads the current date and time when called. It needs createView to have run. Anchors refer
     * to sibling IDs set in this method, some of them negated, so the fixed IDs must stay distinct
     * within each layout.
     */
    public void createResultUi(boolean isSucceeded, int price, String description, String currency, boolean isDual) {
        String currentDate = CalendarManager.getAppCalendar().standardFormatDate();
        String currentTime = CalendarManager.getAppCalendar().standardFormatTime();

        Toolbar toolbar = new Toolbar(activity, Texts.receiptPage(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The fixed ID lets the card below anchor to the toolbar.
        toolbar.setId(40);
        toolbar.hideImgBack();
        parent.addView(toolbar, consParam(0, -2, 0, 0, 0, -1));

        cardParent = new ConstraintLayout(activity);
        cardParent.setId(31);
        cardParent.setBackground(Theme.createRoundDrawable(
                Theme.depricatedAf(33), Theme.depricatedAf(33), Colors.bottomSheetBackground()));
        parent.addView(cardParent, consParam(0, -2,
                -toolbar.getId(), 0, 0, -1,
                Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        ImageView receiptIcon = new ImageView(activity);
        receiptIcon.setId(20);
        receiptIcon.setImageResource(isSucceeded ? Drawables.imgSuccessPay() : Drawables.imgFailedPay());
        cardParent.addView(receiptIcon, consParam(-2, -2,
                cardParent.getId(), cardParent.getId(), cardParent.getId(), -1));

        // Serves as both the size and the corner radius of the small decorative circles, so each
        // one draws fully round.
        int borderSize = Theme.depricatedAf(20);
        View iconBackground = new View(activity);
        iconBackground.setBackground(Theme.createRoundDrawable(borderSize, borderSize, isSucceeded ? Colors.green100() : Colors.red2()));
        // This shape and the three that follow are outcome-colored decorations, placed around the
        // receipt icon by margins.
        cardParent.addView(iconBackground, consParam(borderSize, borderSize,
                receiptIcon.getId(), -receiptIcon.getId(), -1, receiptIcon.getId(),
                -Theme.depricatedAf(150), -Theme.depricatedAf(20), -1, -1));

        View iconBorder = new View(activity);
        iconBorder.setBackground(Theme.createBorderRoundDrawable(isSucceeded ? Colors.green100() : Colors.red2(), Colors.transparent(), borderSize));
        cardParent.addView(iconBorder, consParam(borderSize, borderSize, receiptIcon.getId(), -receiptIcon.getId(),
                -1, receiptIcon.getId(), Theme.depricatedAf(70), -Theme.depricatedAf(40), -1, -1));

        View smallBlot1 = new View(activity);
        smallBlot1.setBackground(Theme.createRoundDrawable(borderSize, borderSize, isSucceeded ? Colors.green100() : Colors.red2()));
        cardParent.addView(smallBlot1, consParam(Theme.depricatedAf(10), Theme.depricatedAf(10), receiptIcon.getId(),
                -1, -receiptIcon.getId(), receiptIcon.getId(), -Theme.depricatedAf(270), -1, -Theme.depricatedAf(20), -1));

        View smallBlot2 = new View(activity);
        smallBlot2.setBackground(Theme.createRoundDrawable(borderSize, borderSize, isSucceeded ? Colors.green100() : Colors.red2()));
        cardParent.addView(smallBlot2, consParam(Theme.depricatedAf(10), Theme.depricatedAf(10), receiptIcon.getId(),
                -1, -receiptIcon.getId(), receiptIcon.getId(), Theme.depricatedAf(40), -1, -Theme.depricatedAf(40), -1));

        TextView tvIconDescription = new TextView(activity);
        // The ID is the anchor that tvInfo, dateTime and bottomDecoration use.
        tvIconDescription.setId(10);
        tvIconDescription.setText(isSucceeded ? Texts.successPay() : Texts.failedPay());
        tvIconDescription.setTextColor(isSucceeded ? Colors.green100() : Colors.red2());
        tvIconDescription.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        tvIconDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        cardParent.addView(tvIconDescription, consParam(-2, -2, -receiptIcon.getId(), receiptIcon.getId(),
                receiptIcon.getId(), -1, -Theme.depricatedAf(140), -1, -1, -1));

        TextView tvInfo = new TextView(activity);
        tvInfo.setId(11);
        tvInfo.setGravity(Gravity.RIGHT);
        tvInfo.setTypeface(AppLoader.fontFamily500);
        tvInfo.setTextColor(Colors.introDescription());
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // Adds 2.5 px of extra spacing per line while keeping the spacing multiplier at 1.
        tvInfo.setLineSpacing(02.50f, 01.0f);
        tvInfo.setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.payInfo())));
        // The elevation keeps this text drawn above the colored strip added next, which is
        // anchored to this view.
        tvInfo.setElevation(10f);
        cardParent.addView(tvInfo, consParam(-2, -2, -tvIconDescription.getId(),
                -1, 0, -1, Theme.depricatedAf(135), -1, Dimen.depricatedM40, -1));

        View strip = new View(activity);
        strip.setBackgroundColor(isSucceeded ? Colors.receiptSuccessBackground() : Colors.receiptFailedBackground());
        // Height is a fixed scaled value. Both anchors point at tvInfo, so the band sits with that
        // text block.
        cardParent.addView(strip, consParam(0, Theme.depricatedAf(160), tvInfo.getId(),
                0, 0, tvInfo.getId()));

        TextView dateTime = new TextView(activity);
        dateTime.setId(12);
        // Left gravity sets the date and price against the right-aligned info text.
        dateTime.setGravity(Gravity.LEFT);
        // HTML collapses plain spaces, so &nbsp; keeps the gap between date and time. The four
        // <br> tags put the formatted price and currency well below them.
        dateTime.setText(Html.fromHtml(Utils.convertToLocaleNumbers(currentDate + "&nbsp;&nbsp;&nbsp;&nbsp;" + currentTime) + "<br><br><br><br>" + Utils.convertToStandardPriceFormat(String.valueOf(price)) + " " + currency));
        dateTime.setTypeface(AppLoader.fontFamily500);
        dateTime.setTextColor(Colors.bottomSheetTitle());
        dateTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        cardParent.addView(dateTime, consParam(-2, -2, -tvIconDescription.getId(),
                0, -1, -1, Theme.depricatedAf(130), Dimen.depricatedM40, -1, -1));

        TextView additionalDescription = new TextView(activity);
        additionalDescription.setId(13);
        additionalDescription.setGravity(Gravity.RIGHT);
        // Only digits are converted; the gateway's description is otherwise shown as it came.
        additionalDescription.setText(Utils.convertToLocaleNumbers(description));
        additionalDescription.setTypeface(AppLoader.fontFamily500);
        additionalDescription.setTextColor(Colors.bottomSheetTitle());
        additionalDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        cardParent.addView(additionalDescription, consParam(0, -2, -tvInfo.getId()
                , 0, 0, -1,
                Dimen.depricatedM16, Dimen.depricatedM40, Dimen.depricatedM40, -1));

        View bottomDecoration = new View(activity);
        bottomDecoration.setBackground(Theme.createRoundDrawable(borderSize, borderSize, 0, 0,
                isSucceeded ? Colors.green100() : Colors.red2()));
        // A thin outcome-colored bar below the additional description, which closes the card.
        cardParent.addView(bottomDecoration, consParam(Theme.depricatedAf(300),
                Theme.depricatedAf(10), -additionalDescription.getId(), 0, 0, 0,
                Theme.depricatedAf(140), -1, -1, -1));

        // Three button layouts are possible. A dual success gives half-width second-user and home
        // buttons. A plain success gives one wide home button. A failure gives half-width support
        // and back buttons.
        if (isSucceeded) {
            if (isDual) {
                btnSecondUser = new ColoredButton(activity);
                // IDs 53 and 54 are reused across branches. Only one branch runs per call, so they
                // never clash.
                btnSecondUser.setId(53);
                btnSecondUser.setup(Texts.secondUserMenu(), Colors.btnLoginEnabledText(), Colors.btnLoginHover()
                        , Colors.green100(),
                        Dimen.depricatedFontSize18, 0, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                registerAccountClicked(view);
                            }
                        });
                // The same scaled width is used for every half-width button, so each pair matches
                // in size.
                parent.addView(btnSecondUser, consParam(ViewStyler.scaleWidth(195, AppLoader.widthScreen, 2)
                        , -2, -1,
                        -1, 0, 0,
                        -1, -1,
                        Theme.depricatedAf(80), Theme.depricatedAf(80)));

                btnReturnHome = new ColoredButton(activity);
                btnReturnHome.setId(54);
                btnReturnHome.setup(Texts.returnHome(), Colors.skipAndSupportBtnText(), Colors.btnTransparentHover()
                        , Colors.btnLoginDisabledBackground(),
                        Dimen.depricatedFontSize18, 0, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnHomeClicked(view);
                            }
                        });
                parent.addView(btnReturnHome, consParam(ViewStyler.scaleWidth(195, AppLoader.widthScreen, 2)
                        , -2, -1,
                        0, -1, 0,
                        -1, Theme.depricatedAf(80),
                        -1, Theme.depricatedAf(80)));
            } else {
                btnReturnHome = new ColoredButton(activity);
                // Width 0 equals ConstraintLayout's MATCH_CONSTRAINT, which lets the single button
                // stretch between its anchors with 80-unit side margins.
                btnReturnHome.setId(53);
                btnReturnHome.setup(Texts.returnHome(), Colors.btnLoginEnabledText(), Colors.btnTransparentHover()
                        , Colors.green100(),
                        Dimen.depricatedFontSize18, 0, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                returnHomeClicked(view);
                            }
                        });
                parent.addView(btnReturnHome, consParam(0
                        , -2, -1,
                        0, 0, 0,
                        -1, Theme.depricatedAf(80),
                        Theme.depricatedAf(80), Theme.depricatedAf(80)));
            }
        } else {
            ColoredButton btnSupport = new ColoredButton(activity);
            btnSupport.setId(53);
            btnSupport.setup(Texts.support(), Colors.btnReferralText(), Colors.btnReceivePrizeHover()
                    , Colors.yellow100(),
                    Dimen.depricatedFontSize18, 0, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            supportClicked(view);
                        }
                    });
            parent.addView(btnSupport, consParam(ViewStyler.scaleWidth(195, AppLoader.widthScreen, 2)
                    , -2, -1,
                    -1, 0, 0,
                    -1, -1,
                    Theme.depricatedAf(80), Theme.depricatedAf(80)));

            // This local variable shadows the field, so the failure layout leaves the
            // btnReturnHome field unchanged.
            ColoredButton btnReturnHome = new ColoredButton(activity);
            btnReturnHome.setId(54);
            // Labeled with the back text, but it triggers the same return-home navigation as on
            // success.
            btnReturnHome.setup(Texts.back(), Colors.skipAndSupportBtnText(), Colors.btnTransparentHover()
                    , Colors.btnLoginDisabledBackground(),
                    Dimen.depricatedFontSize18, 0, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            returnHomeClicked(view);
                        }
                    });
            parent.addView(btnReturnHome, consParam(ViewStyler.scaleWidth(195, AppLoader.widthScreen, 2)
                    , -2, -1,
                    0, -1, 0,
                    -1, Theme.depricatedAf(80),
                    -1, Theme.depricatedAf(80)));
        }
    }

    /**
     * Relies on the dual success layout having been built, because btnReturnHome is used directly.
     * The button is given the same styling and layout parameters as the plain-success branch, so
     * it becomes the single wide home button.
     */
    public void removeSecondButton() {
        parent.removeView(btnSecondUser);
        btnReturnHome.setup(Texts.returnHome(), Colors.btnLoginEnabledText(), Colors.btnTransparentHover()
                , Colors.green100(),
                Dimen.depricatedFontSize18, 0, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnHomeClicked(view);
                    }
                });
        btnReturnHome.setLayoutParams(consParam(0
                , -2, -1,
                0, 0, 0,
                -1, Theme.depricatedAf(80),
                Theme.depricatedAf(80), Theme.depricatedAf(80)));
    }

    /**
     * Must run before any other method that adds views. ID 30 identifies the root.
     */
    public void createView() {
        parent = new ConstraintLayout(activity);
        parent.setId(30);
        parent.setBackgroundColor(Colors.secondBackground());
    }

    /**
     * Clears the children and drops every view reference, so getParentView returns null afterwards
     * and the views can be released.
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
     * Returns null before createView or after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }
}
