/*
 * Lists every entry of allPropertyVip as a row with a status icon and a label, and marks a leading
 * run of rows as owned. Only the length of havePropertyVip matters. Positions below that length
 * get a green tick at the larger size and black text, and later positions get a smaller grey cross
 * and grey text. changeProperty swaps in a new owned array and rebinds every row.
 */
package brarera.learn.english.adapters;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PropertyVipAdapter extends RecyclerView.Adapter<PropertyVipAdapter.Holder>{

    private final String[] allPropertyVip;
    /**
     * Not final because changeProperty replaces it; its entries are never read, only its length.
     */
    private String[] havePropertyVip;

    public PropertyVipAdapter(String[] havePropertyVip,String[] allPropertyVip)
    {
        this.allPropertyVip=allPropertyVip;
        this.havePropertyVip=havePropertyVip;
    }
    @Override
    public int getItemCount() {
        return allPropertyVip.length;
    }

    public void changeProperty(String[] havePropertyVip)
    {
        this.havePropertyVip=havePropertyVip;
        // notifyDataSetChanged is used because a new owned count can move the tick/cross split
        // across many positions at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Example: with 2 owned entries and 5 total entries, positions 0 and 1 are ticked and
        // positions 2 to 4 are crossed.
        if(havePropertyVip.length>position)
        {
            holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
            holder.imgStatusParam.width=holder.imgStatusParam.height=Dimen.s50;
            holder.txtProperty.setTextColor(Colors.black);
            holder.imgStatus.setColorFilter(Colors.greenDark);
        }
        else {
            holder.imgStatus.setColorFilter(Colors.gray500);
            holder.imgStatus.setImageResource(R.drawable.ic_cross_main);
            holder.imgStatusParam.width=holder.imgStatusParam.height=Dimen.s45;
            holder.txtProperty.setTextColor(Colors.gray500);
        }
        // Width and height were changed on the stored params object, so it is set again to make
        // the ImageView take the new size.
        holder.imgStatus.setLayoutParams(holder.imgStatusParam);

        holder.txtProperty.setText(allPropertyVip[position]);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout=new FrameLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1,Dimen.s80,-1,-1,-1,-1,Dimen.s20
                ,-1,Dimen.s20,-1));

        return new Holder(layout);
    }

    public static class Holder extends RecyclerView.ViewHolder{

        public TextView txtProperty;
        public ImageView imgStatus;
        public ViewGroup parent;
        /**
         * Kept so that onBindViewHolder can resize this same params object instead of building a
         * new one for each bind.
         */
        public FrameLayout.LayoutParams imgStatusParam;
        public Holder(@NonNull ViewGroup parent) {
            super(parent);
            this.parent=parent;

            if(true)
            {
                imgStatus=new ImageView(this.parent.getContext());
                imgStatusParam= Param.frameParam(Dimen.s50,Dimen.s50,Gravity.RIGHT|Gravity.CENTER_VERTICAL
                        ,0,0,Dimen.s20,0);
                this.parent.addView(imgStatus,imgStatusParam);
            }

            if(true)
            {
                txtProperty=new TextView(parent.getContext());
                txtProperty.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s35);
                txtProperty.setTypeface(AppLoader.regularTypeface);
                parent.addView(txtProperty,Param.frameParam(-2,-2,Gravity.RIGHT|Gravity.CENTER_VERTICAL
                ,0,0,Dimen.s90,0));
            }

        }
    }
}
