/*
 * Shows a fixed array of payment records as RecyclerView rows that are built entirely in code.
 * onCreateViewHolder makes a ConstraintLayout row, and Holder fills it with a status icon, a
 * price, a title and a bottom line. onBindViewHolder then styles each row from its PaymentModel. A
 * title equal to TITLE_FAILED_PAY gets red colours and a cross, and any other title gets green
 * colours and a tick. Only the three package codes also set the title text.
 */
package brarera.learn.english.adapters;

import android.text.Html;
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
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.model.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder>{

    /**
     * Kept as the array the caller passed, with no copy; getItemCount and binding index this same
     * array.
     */
    private final PaymentModel[] paymentModels;

    /**
     * Codes compared with PaymentModel.title in onBindViewHolder; the first three choose the
     * package label and the last one marks a failed payment.
     */
    public static final String TITLE_BRONZE_PAY="3";
    public static final String TITLE_SILVER_PAY="12";
    public static final String TITLE_GOLDEN_PAY="∞";
    public static final String TITLE_FAILED_PAY="no";

    public PaymentAdapter(PaymentModel[] paymentModels)
    {
        this.paymentModels=paymentModels;

    }
    @Override
    public int getItemCount() {
        return paymentModels.length;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PaymentModel model=paymentModels[position];

        // Every row gets its price text; only the price colour depends on the outcome checked
        // below.
        holder.txtPrice.setText(model.price);

        if(model.title.equals(TITLE_FAILED_PAY))
        {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250,Colors.red600));
            holder.imgStatus.setImageResource(R.drawable.ic_cross_main);
            holder.txtPrice.setTextColor(Colors.red600);
            // Html.fromHtml lets one TextView show the fixed label and then, after two line
            // breaks, the date in smaller grey text.
            holder.txtTitle.setText(Html.fromHtml("خرید شما ناموفق بود"+"<br><br><font color='#666666'><small>"+model.date+"</small></font>"));
        }
        else {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250,Colors.greenDark));
            holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
            holder.txtPrice.setTextColor(Colors.greenDark);

            // String switch matching uses equals; a code other than the three constants sets no
            // title text in this branch.
            switch (model.title)
            {
                case TITLE_BRONZE_PAY:
                    holder.txtTitle.setText(Html.fromHtml("پکیج اشتراک برنزی"+"<br><br><font color='#666666'><small>"+model.date+"</small></font>"));
                    break;
                case TITLE_SILVER_PAY:
                    holder.txtTitle.setText(Html.fromHtml("پکیج اشتراک نقره\u200Cای"+"<br><br><font color='#666666'><small>"+model.date+"</small></font>"));
                    break;
                case TITLE_GOLDEN_PAY:
                    holder.txtTitle.setText(Html.fromHtml("پکیج اشتراک طلایی"+"<br><br><font color='#666666'><small>"+model.date+"</small></font>"));
                    break;

            }
        }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are created in code rather than inflated; every viewType gets the same layout
        // because this adapter has only one row shape.
        ConstraintLayout layout=new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1,-2));
        return new Holder(layout);
    }



    public static class Holder extends RecyclerView.ViewHolder{

        public TextView txtTitle,txtPrice;
        public ImageView imgStatus;
        public View lineEnd;
        /**
         * Views are added in dependency order: imgStatus and txtTitle receive their ids (20 and
         * 10) before the views whose constraints refer to them through getId() are added.
         */
        public Holder(@NonNull ViewGroup parent) {
            super(parent);

            if(true)
            {
                imgStatus=new ImageView(parent.getContext());
                imgStatus.setId(20);
                // The white tint keeps the icon visible on the coloured background that
                // onBindViewHolder sets for each row.
                imgStatus.setColorFilter(Colors.white);
                imgStatus.setPadding(Dimen.s26,Dimen.s26,Dimen.s26,Dimen.s26);
                parent.addView(imgStatus,Param.consParam(Dimen.s80,Dimen.s80
                        ,0,0,-1,-1,Dimen.s45,Dimen.s45,-1,-1));
            }

            if(true)
            {
                txtPrice=new TextView(parent.getContext());
                txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
                txtPrice.setTypeface(AppLoader.regularTypeface);
                parent.addView(txtPrice,Param.consParam(-2,-2,imgStatus.getId(),-imgStatus.getId()
                        ,-1,imgStatus.getId(),-1,Dimen.s35,-1,-1));
            }

            if(true)
            {
                txtTitle=new TextView(parent.getContext());
                txtTitle.setId(10);
                txtTitle.setTypeface(AppLoader.mediumTypeface);
                txtTitle.setTextColor(Colors.black);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
                txtTitle.setLineSpacing(0,0.8f);
                txtTitle.setGravity(Gravity.RIGHT);

                parent.addView(txtTitle,Param.consParam(-2,-2,imgStatus.getId(),-1,0
                        ,-1,-1,-1,Dimen.s45,-1));
            }



            if(true)
            {
                // Divider line for the row; its colour is fixed here and onBindViewHolder never
                // changes it.
                lineEnd=new View(parent.getContext());
                lineEnd.setBackgroundColor(Colors.gray100);
                parent.addView(lineEnd,Param.consParam(0,Dimen.s5,-txtTitle.getId(),0,0
                        ,-1,Dimen.s30,Dimen.s50,Dimen.s50,-1));
            }

        }
    }
}
