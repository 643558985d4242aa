/*
 * RecyclerView adapter that shows one row per PaymentModel from the array it is given, with rows
 * built in code by Holder. Binding first sets the price and then picks red or green styling by
 * whether permission equals TITLE_FAILED_PAY. The title then depends on convertFrom: -1 selects a
 * tier description by permission, while 1 and 2 select a conversion text. Dates are passed through
 * Utils.convertToPersianNumbers, and tier titles can add a line built from mainUser or secondUser
 * after a fixed label.
 */
package brarera.learn.english.ui.vip;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.vip.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {

    /**
     * Values compared with PaymentModel.permission: -1 marks a failed payment, and 1 to 3 choose
     * the tier description in onBindViewHolder.
     */
    public static final int TITLE_FAILED_PAY = -1;
    public static final int TITLE_BRONZE_PAY = 1;
    public static final int TITLE_SILVER_PAY = 2;
    public static final int TITLE_GOLDEN_PAY = 3;

    private final PaymentModel []paymentModels;
    public PaymentAdapter(PaymentModel[] paymentModels) {
        this.paymentModels = paymentModels;
    }

    @Override
    public int getItemCount() {
        // The count equals the array length, so a null array passed to the constructor would fail
        // here.
        return paymentModels.length;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PaymentModel paymentModel = paymentModels[position];
        // Every row, failed or not, shows the formatted price followed by the currency label.
        holder.txtPrice.setText(Utils.convertToPricePersianNumbers(paymentModel.price)+" "+HamyarText.currency());
        // A failed payment gets a red circle, a cross icon, red price text and a title of the
        // failure text and date only, with no user line.
        if (paymentModel.permission == TITLE_FAILED_PAY) {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250,Colors.red600));
            holder.imgStatus.setImageResource(R.drawable.ic_cross_main);
            holder.txtPrice.setTextColor(Colors.red600);
            holder.txtTitle.setText(Html.fromHtml(HamyarText.descFailedPay()+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +"</small></font>"));
        } else {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250,Colors.greenDark));
            holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
            holder.txtPrice.setTextColor(Colors.greenDark);
            // A convertFrom of -1 selects the title by permission; any other value goes to the
            // conversion switch below.
            if (paymentModel.convertFrom == -1) {
                // Permission values other than 1, 2 and 3 set no title in this switch.
                switch (paymentModel.permission) {
                    case TITLE_BRONZE_PAY:
                        // With an empty mainUser, the date is followed by a fixed label and
                        // secondUser, but only if secondUser is not empty; otherwise a different
                        // fixed label and mainUser follow. In both cases an isDual of 1 appends
                        // the dual text after a space.
                        if (TextUtils.isEmpty(paymentModel.mainUser)) {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descBronzePay()+ " " +HamyarText.dual() : HamyarText.descBronzePay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date)+(TextUtils.isEmpty(paymentModel.secondUser) ? "" : "<br>"+"<br>"+"\u06a9\u0627\u0631\u0628\u0631 \u062f\u0648\u0645: "+paymentModel.secondUser)+"</small></font>"));
                        } else {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descBronzePay()+ " " +HamyarText.dual() : HamyarText.descBronzePay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +"<br>"+ "<br>" + "\u0641\u0639\u0627\u0644 \u0634\u062f\u0647 \u062a\u0648\u0633\u0637: "+paymentModel.mainUser+"</small></font>"));
                        }
                        break;
                    // Same structure as the bronze case, built on the silver description.
                    case TITLE_SILVER_PAY:
                        if (TextUtils.isEmpty(paymentModel.mainUser)) {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descSilverPay()+ " " +HamyarText.dual() : HamyarText.descSilverPay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +(TextUtils.isEmpty(paymentModel.secondUser) ? "" : "<br>"+"<br>"+"\u06a9\u0627\u0631\u0628\u0631 \u062f\u0648\u0645: "+paymentModel.secondUser)+"</small></font>"));
                        } else {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descSilverPay()+ " " +HamyarText.dual() : HamyarText.descSilverPay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +"<br>"+ "<br>" + "\u0641\u0639\u0627\u0644 \u0634\u062f\u0647 \u062a\u0648\u0633\u0637: "+paymentModel.mainUser+"</small></font>"));
                        }
                        break;
                    // Same structure as the bronze case, built on the golden description.
                    case TITLE_GOLDEN_PAY:
                        if (TextUtils.isEmpty(paymentModel.mainUser)) {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descGoldenPay()+ " " +HamyarText.dual() : HamyarText.descGoldenPay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +(TextUtils.isEmpty(paymentModel.secondUser) ? "" : "<br>"+"<br>"+"\u06a9\u0627\u0631\u0628\u0631 \u062f\u0648\u0645: "+paymentModel.secondUser)+"</small></font>"));
                        } else {
                            holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.descGoldenPay()+ " " +HamyarText.dual() : HamyarText.descGoldenPay())+"<br>"+"<br><font color='#666666'><small>"+ Utils.convertToPersianNumbers(paymentModel.date) +"<br>"+ "<br>" + "\u0641\u0639\u0627\u0644 \u0634\u062f\u0647 \u062a\u0648\u0633\u0637: "+paymentModel.mainUser+"</small></font>"));
                        }
                        break;
                }
            } else {
                // A convertFrom of 1 uses the bronze-to-gold text and 2 the silver-to-gold text,
                // each showing only the date below; other values set no title.
                switch (paymentModel.convertFrom) {
                    case 1:
                        holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.convertFromBronzeToGold()+ " " +HamyarText.dual() : HamyarText.convertFromBronzeToGold())+"<br>"+"<br><font color='#666666'><small>"+Utils.convertToPersianNumbers(paymentModel.date)+"</small></font>"));
                        break;
                    case 2:
                        holder.txtTitle.setText(Html.fromHtml((paymentModel.isDual == 1 ? HamyarText.convertFromSilverToGold()+ " " +HamyarText.dual() : HamyarText.convertFromSilverToGold())+"<br>"+"<br><font color='#666666'><small>"+Utils.convertToPersianNumbers(paymentModel.date)+"</small></font>"));
                        break;
                }
            }
        }
    }

    /**
     * One view type only, so each row is a new ConstraintLayout that Holder fills.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1, -2));
        return new Holder(layout);
    }

    /**
     * Creates and places the row's views once; onBindViewHolder then only changes text, colors,
     * images and backgrounds.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView imgStatus;
        public TextView txtTitle,txtPrice;
        public View lineEnd;
        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);

            imgStatus = new ImageView(itemView.getContext());
            // Ids 20 and 10 let txtPrice, txtTitle and lineEnd be constrained to imgStatus and
            // txtTitle within the row.
            imgStatus.setId(20);
            // The white filter draws the tick or cross white over the red or green circle that
            // binding sets as background.
            imgStatus.setColorFilter(Colors.white);
            imgStatus.setPadding(Dimen.s26,Dimen.s26,Dimen.s26,Dimen.s26);
            itemView.addView(imgStatus,Param.consParam(Dimen.s80,Dimen.s80,
                    0,0,
                    -1,-1,
                    Dimen.s45,Dimen.s45,
                    -1,-1));

            txtPrice = new TextView(itemView.getContext());
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
            txtPrice.setTypeface(AppLoader.regularTypeface);
            itemView.addView(txtPrice,Param.consParam(-2,-2,
                    imgStatus.getId(), -imgStatus.getId(),
                    -1,imgStatus.getId(),
                    -1,Dimen.s35,
                    -1,-1));

            txtTitle = new TextView(itemView.getContext());
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.mediumTypeface);
            txtTitle.setTextColor(Colors.black);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
            txtTitle.setLineSpacing(0f,0.8f);
            txtTitle.setGravity(Gravity.RIGHT);
            itemView.addView(txtTitle,Param.consParam(-2,-2,
                    imgStatus.getId(), -1,
                    0,-1,
                    -1,-1,
                    Dimen.s45,-1));

            // Thin gray100 divider, Dimen.s5 high, positioned relative to txtTitle.
            lineEnd = new View(itemView.getContext());
            lineEnd.setBackgroundColor(Colors.gray100);
            itemView.addView(lineEnd,Param.consParam(0,Dimen.s5,
                    -txtTitle.getId(),0,
                    0,-1,
                    Dimen.s30,Dimen.s50,
                    Dimen.s50,-1));
        }
    }
}
