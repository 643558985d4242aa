/*
 * Builds the bill bottom sheet entirely in code: a centered HTML title and caption, a rounded card
 * of price rows, and a full-width purchase button stacked inside a ScreenLayout. Every text comes
 * from the PurchaseModel given at construction, with numbers formatted through Utils and the
 * currency appended. createView must run before getParentView returns anything, and destroyView
 * empties and drops the layout. payButtonClicked passes the button press to the navigator, and
 * handlePayButtonClick makes it reachable from outside the class.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Bill;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.ui.common.Param.consParam;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.BookClickListener;

public class BillUi {

  private ScreenLayout parent;
  private BillNavigator navigator;
  private BaseActivity activity;
  PurchaseModel purchaseModel;

  public BillUi(BillNavigator navigator, BaseActivity activity, PurchaseModel purchaseModel) {
    this.activity = activity;
    this.navigator = navigator;
    this.purchaseModel = purchaseModel;
  }

  /**
   * Static entry point, so that code holding this instance can reach the private payButtonClicked.
   */
  public static void handlePayButtonClick(BillUi ui, View button) {
    ui.payButtonClicked(button);
  }

  @SuppressLint("SetTextI18n")
  private ConstraintLayout createPurchaseDetailView() {
    ConstraintLayout parent = new ConstraintLayout(activity);
    parent.setId(30);
    parent.setPadding(Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, 0);
    parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.cardQuestionInsideBackground()));


    TextView discountTitleTempTV = new TextView(activity);
    discountTitleTempTV.setId(11);
    discountTitleTempTV.setTextColor(Colors.homeLevel());
    discountTitleTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
    discountTitleTempTV.setTypeface(fontFamily400);
    discountTitleTempTV.setLineSpacing(0, 1.5f);
    discountTitleTempTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    // Left column with two label rows: the undiscounted price label, then the discount. With
    // discountPercentage 20, the second row shows the locale form of 20, then the Arabic percent
    // sign, then the discount label.
    discountTitleTempTV.setText(Texts.priceWithoutDiscount() + "\n" + Utils.convertToLocaleNumbers(String.valueOf(purchaseModel.discountPercentage())) + "٪ " + Texts.discount());
    parent.addView(discountTitleTempTV, consParam(-2, -2, 0, -1, 0, -1));


    TextView discountTempTV = new TextView(activity);
    discountTempTV.setId(12);
    discountTempTV.setTextColor(Colors.homeLevel());
    discountTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
    discountTempTV.setTypeface(fontFamily400);
    // Uses the same 1.5 line multiplier as the labels, so each amount lines up with its label row.
    discountTempTV.setLineSpacing(0, 1.5f);
    discountTempTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    // The right column pairs with the labels: originalPrice on the first row and discountPrice on
    // the second, each in price format with the currency appended.
    discountTempTV.setText(Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.originalPrice())) + " " + purchaseModel.currency() +
            "\n" + Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.discountPrice())) + " " + purchaseModel.currency());
    parent.addView(discountTempTV, consParam(-2, -2, 0, 0, -1, -1));


    ConstraintLayout payableRow = new ConstraintLayout(activity);
    payableRow.setId(32);
    payableRow.setPadding(Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM8, Dimen.depricatedM12);
    payableRow.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.bottomSheetBackground()));
    // This spacing value is 0 whenever taxPercentage is nonzero and depricatedM12 when it is zero.
    // The tax note below is added only for a positive percentage.
    parent.addView(payableRow, consParam(-1, -2, -discountTempTV.getId(), 0, 0, 0, purchaseModel.taxPercentage() != 0 ? 0 : Dimen.depricatedM12, -1, -1, Dimen.depricatedM24));

    TextView payableTitleTV = new TextView(activity);
    payableTitleTV.setId(13);
    payableTitleTV.setTextColor(Colors.homeLevel());
    payableTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
    payableTitleTV.setTypeface(fontFamily500);
    payableTitleTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    payableTitleTV.setText(Texts.payablePrice());
    payableRow.addView(payableTitleTV, consParam(-2, -2, 0, -1, 0, 0));

    TextView payableTempTV = new TextView(activity);
    payableTempTV.setId(14);
    payableTempTV.setTextColor(Colors.homeLevel());
    payableTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
    payableTempTV.setTypeface(fontFamily400);
    payableTempTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    // Only the amount is bold. fromHtml turns the b tags into styling and leaves the currency as
    // plain text.
    payableTempTV.setText(Html.fromHtml("<b>"+Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.payablePrice())) + "</b> " + purchaseModel.currency()));
    payableRow.addView(payableTempTV, consParam(-2, -2, 0, 0, -1, 0));


    // A zero tax percentage skips this note, so the payable row stays last in the card.
    if (purchaseModel.taxPercentage() > 0) {
      TextView taxPriceTempTV = new TextView(activity);
      taxPriceTempTV.setId(15);
      taxPriceTempTV.setTextColor(Colors.btnLoginDisabledText());
      taxPriceTempTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(26));
      taxPriceTempTV.setTypeface(fontFamily400);
      taxPriceTempTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
      taxPriceTempTV.setText(Texts.payablePriceByTax(purchaseModel.taxPercentage()));
      parent.addView(taxPriceTempTV, consParam(-2, -2, -payableRow.getId(), -1, 0, 0, Dimen.depricatedM6, -1, Dimen.depricatedM8, Dimen.depricatedM12));
    }
    return parent;
  }

  private void payButtonClicked(View button) {
    navigator.onPayBtnClicked(button);
  }

  /**
   * Stacks the title, the price card and the button from top to bottom. Each view is placed after
   * the previous view's id, and activityPadding sets the outer spacing.
   */
  public void createView() {

    int activityPadding = Dimen.depricatedM40;

    parent = new ScreenLayout(activity);
    parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

    TextView titleTV = new TextView(activity);
    titleTV.setId(10);
    titleTV.setTextColor(Colors.vipCardsDetailTxt());
    titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(30));
    titleTV.setLineSpacing(1.3f, 1.2f);
    titleTV.setTypeface(fontFamily500);
    titleTV.setGravity(Gravity.CENTER);
    titleTV.setText(Html.fromHtml(purchaseInfoText()));

    parent.addView(titleTV, consParam(-2, -2, 0, 0, 0, -1, activityPadding, activityPadding, activityPadding, -1));


    ViewGroup bilDetailView = createPurchaseDetailView();
    parent.addView(bilDetailView, consParam(-1, -2, -titleTV.getId(), 0, 0, -1, Dimen.depricatedM24, activityPadding, activityPadding, -1));

    BasicButtonModule button = BasicButtonModule.newInstance(activity)
            .style(ButtonStyle.PRIMARY)
            .text(Texts.purchase())
            .onClickListener(new BookClickListener(this, 2))
            .build();
    parent.addView(button,
            consParam(-1, Dimen.depricatedM64, -bilDetailView.getId(), 0, 0, 0,
                    Dimen.depricatedM24, activityPadding, activityPadding, activityPadding));

  }

  /**
   * Works even if no view was ever built. Afterwards getParentView returns null until createView
   * runs again.
   */
  public void destroyView() {
    if (parent != null)
      parent.removeAllViews();
    parent = null;
  }

  public ViewGroup getParentView() {
    return parent;
  }

  /**
   * Builds the title HTML with a placeholder color name, then puts the value of
   * Colors.bottomSheetTitleCode() in its place. Every "time" in the caption becomes
   * purchaseModel.time() in locale digits, so with a time of 3 the caption shows the locale form
   * of 3 where the word stood.
   */
  public String purchaseInfoText() {
    String text = "<big><font color='Color.bottomSheetTitleCode'>" +
            Texts.billTitle() + "</big><br></font>" + Texts.billCaption().replace("time", Utils.convertToLocaleNumbers(String.valueOf(purchaseModel.time())));

    return text.replace("Color.bottomSheetTitleCode", Colors.bottomSheetTitleCode());
  }


}
