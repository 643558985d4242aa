/*
 * Builds the bill views in code: a centered HTML title and caption, then a rounded card with the
 * original and discounted prices. The card nests a box with the payable price and, when tax
 * applies, a tax note, and a purchase button sits below. createView must run before getParentView
 * returns a view. Each block's layout parameters get the negated id of the block before it. The
 * button's click goes through handlePayClick to the navigator.
 */
package brarera.learn.english.ui.dialog.bottom.Bill;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.utils.Utils;

public class BillUi {
    /**
     * Package-private and read throughout the build; all price, tax and time values come from it,
     * so it must be non-null before createView.
     */
    PurchaseModel purchaseModel;
    private BillNavigator navigator;
    private ScreenLayout parent;
    private BaseActivity activity;

    public BillUi(BillNavigator navigator, BaseActivity activity,PurchaseModel purchaseModel) {
        this.activity = activity;
        this.navigator = navigator;
        this.purchaseModel= purchaseModel;
    }
    @SuppressLint("SetTextI18n")
    private ConstraintLayout createPurchaseDetailView() {
        ConstraintLayout constraintLayout= new ConstraintLayout(activity);
        constraintLayout.setId(30);
        int depricatedM24 = Dimen.depricatedM24;
        constraintLayout.setPadding(depricatedM24,depricatedM24,depricatedM24,0);
        int depricatedR12 = Dimen.depricatedR12;
        constraintLayout.setBackground(Theme.createRoundDrawable(depricatedR12,depricatedR12, Colors.cardQuestionInsideBackground()));

        TextView textView= new TextView(activity);
        textView.setId(11);
        textView.setTextColor(Colors.homeLevel());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setLineSpacing(0f,1.5f);
        // Gravity 5|16 is RIGHT|CENTER_VERTICAL, so the labels sit right, while the values use
        // 3|16, LEFT|CENTER_VERTICAL.
        textView.setGravity(5|16);
        // Two label lines: the undiscounted price, then the discount percentage in locale digits;
        // a discountPercentage of 20 gives the localized 20, the percent sign and the discount
        // word.
        textView.setText(
                Texts.priceWithoutDiscount()+"\n" +
                        Utils.convertToLocaleNumbers(String.valueOf(purchaseModel.discountPercentage()))  + "٪ " +Texts.discount()
        );
        constraintLayout.addView(textView,Param.consParam(-2,-2,0,-1,0,-1));

        TextView textValue= new TextView(activity);
        textValue.setId(12);
        textValue.setTextColor(Colors.homeLevel());
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textValue.setTypeface(AppLoader.fontFamily400);
        textValue.setLineSpacing(0f,1.5f);
        textValue.setGravity(3|16);
        // Two value lines matching the two labels: the original price and the discounted price,
        // each in standard price format and followed by the currency.
        textValue.setText(
                Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.originalPrice()))+" "+purchaseModel.currency()+"\n" +
                        Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.discountPrice()))+" "+purchaseModel.currency()
        );
        constraintLayout.addView(textValue,Param.consParam(-2,-2,0,0,-1,-1));

        ConstraintLayout constraintLayout2= new ConstraintLayout(activity);
        constraintLayout2.setId(32);
        int depricatedM8 = Dimen.depricatedM8;
        int depricatedM12 = Dimen.depricatedM12;
        constraintLayout2.setPadding(depricatedM8,depricatedM12,depricatedM8,depricatedM12);
        int depricatedR8 = Dimen.depricatedR8;
        constraintLayout2.setBackground(Theme.createRoundDrawable(depricatedR8,depricatedR8, Colors.bottomSheetBackground()));
        // This margin argument is 0 when taxPercentage is not 0 and depricatedM12 when it is 0. A
        // negative percentage gets the 0 margin but no tax line, since that line needs a value
        // above 0.
        constraintLayout.addView(constraintLayout2,Param.consParam(-1,-2,-textValue.getId(),0,0,0, purchaseModel.taxPercentage()!=0 ? 0 :depricatedM12,-1,-1,depricatedM24));

        TextView textView1= new TextView(activity);
        textView1.setId(13);
        textView1.setTextColor(Colors.homeLevel());
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textView1.setTypeface(AppLoader.fontFamily500);
        textView1.setGravity(5|16);
        textView1.setText(
                Texts.payablePrice()
        );
        constraintLayout2.addView(textView1,Param.consParam(-2,-2,0,-1,0,0));

        TextView textValue1= new TextView(activity);
        textValue1.setId(14);
        textValue1.setTextColor(Colors.homeLevel());
        textValue1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textValue1.setTypeface(AppLoader.fontFamily400);
        textValue1.setGravity(3|16);
        // Only the number is bold; the currency follows outside the b tag.
        textValue1.setText(
                Html.fromHtml("<b>"+Utils.convertToStandardPriceFormat(String.valueOf(purchaseModel.payablePrice()))+"</b> "+purchaseModel.currency())
        );
        constraintLayout2.addView(textValue1,Param.consParam(-2,-2,0,0,-1,0));

        if (purchaseModel.taxPercentage()>0) {
            TextView textTax = new TextView(activity);
            textTax.setId(15);
            textTax.setTextColor(Colors.btnLoginDisabledText());
            textTax.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(26));
            textTax.setTypeface(AppLoader.fontFamily400);
            textTax.setGravity(5 | 16);
            textTax.setText(
                    Texts.payablePriceByTax(purchaseModel.taxPercentage())
            );
            // Added to the outer card, not to the payable box, and refers to the box by its
            // negated id.
            constraintLayout.addView(textTax, Param.consParam(-2, -2, -constraintLayout2.getId(), -1, 0, 0, Dimen.depricatedM6, -1, depricatedM8, depricatedM12));
        }
        return constraintLayout;
    }

    /**
     * The only route from the purchase button to the navigator.
     */
    private void handlePayClick(View view) {
        navigator.onPayBtnClicked(view);
    }
    public void createView() {
        int depricatedM40 = Dimen.depricatedM40;
        this.parent = new ScreenLayout(activity);
        this.parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));
        TextView textView = new TextView(this.activity);
        textView.setId(10);
        textView.setTextColor(Colors.vipCardsDetailTxt());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(30));
        textView.setLineSpacing(1.3f, 1.2f);
        textView.setTypeface(AppLoader.fontFamily500);
        // Gravity 17 is CENTER, for the centered title and caption.
        textView.setGravity(17);
        textView.setText(Html.fromHtml(purchaseInfoText()));
        this.parent.addView(textView, Param.consParam(-2, -2, 0, 0, 0, -1, depricatedM40, depricatedM40, depricatedM40, -1));
        ConstraintLayout purchaseDetailView = createPurchaseDetailView();
        ScreenLayout screenLayout = this.parent;
        int id = textView.getId();
        int depricatedM24 = Dimen.depricatedM24;
        // The detail card refers to the title through the title's negated id, and the button below
        // refers to the card's id 30 the same way.
        screenLayout.addView(purchaseDetailView, Param.consParam(-1, -2, -id, 0, 0, -1, depricatedM24, depricatedM40, depricatedM40, -1));
       BasicButtonModule buttonModule= BasicButtonModule.newInstance(this.activity)
                .style(ButtonStyle.PRIMARY).
                text(Texts.purchase())
                .onClickListener(view -> handlePayClick(view))
                .build();
        this.parent.addView(buttonModule, Param.consParam(-1, Dimen.depricatedM64, -purchaseDetailView.getId(), 0, 0, 0, depricatedM24, depricatedM40, depricatedM40, depricatedM40));
    }

    /**
     * After this, getParentView returns null until createView runs again.
     */
    public void destroyView() {
        if(parent != null) parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }
    /**
     * Every occurrence of the substring time in the caption is replaced by purchaseModel.time() in
     * locale digits, so a time of 30 shows the localized 30 there; the color placeholder is then
     * replaced across the whole string.
     */
    public String purchaseInfoText() {
        // the color placeholder is replaced with the theme's title color
        return ("<big><font color='Color.bottomSheetTitleCode'>" +  Texts.billTitle() + "</big><br>" + "</font>"+
                Texts.billCaption().replace("time", Utils.convertToLocaleNumbers(String.valueOf(purchaseModel.time()))))
                .replace("Color.bottomSheetTitleCode", Colors.bottomSheetTitleCode());
    }
}
