/*
 * Shows every VIP property label as a list row, marking each row as included (green tick, larger
 * icon, black text) or not included (gray cross, smaller icon, gray text). Inclusion goes by
 * position: a row counts as included when its index is below the length of havePropertyVip, so
 * only that array's length is read, never its contents. The last row is the exception and follows
 * VipFragment.isDual whenever that is not -1. Each row is a FrameLayout built in code, holding a
 * status icon and a label.
 */
package brarera.learn.english.ui.vip;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;

public class PropertyVipAdapter extends RecyclerView.Adapter<PropertyVipAdapter.Holder> {
    /**
     * Fixed for the adapter's lifetime; sets both the row count and each row's label.
     */
    private final String[] allPropertyVip;
    /**
     * Swapped by changeProperty; only its length affects binding.
     */
    private String[] havePropertyVip;

    public PropertyVipAdapter(String[] havePropertyVip, String[] allPropertyVip) {
        this.allPropertyVip = allPropertyVip;
        this.havePropertyVip = havePropertyVip;
    }

    public void changeProperty(String[] properties){
        havePropertyVip = properties;
        // Rebinds all rows with no diffing, since any row's status may change when the length
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allPropertyVip.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean isHaveWolrd;
        // Example with 5 labels and a have-array of length 3: rows 0 to 2 get ticks and rows 3 and
        // 4 get crosses, unless isDual is 1, which ticks row 4 instead.
        if(VipFragment.isDual!=-1 && position==getItemCount()-1)
            isHaveWolrd = VipFragment.isDual==1;
        else
            isHaveWolrd = havePropertyVip.length>position;

        if(isHaveWolrd) {
            holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
            // Both branches set size and colours because holders are recycled, so a crossed holder
            // reused for an included row would otherwise keep its 45-size icon.
            holder.imgStatusParam.width = holder.imgStatusParam.height = Dimen.s50;
            holder.txtProperty.setTextColor(Colors.black);
            holder.imgStatus.setColorFilter(Colors.greenDark);
        }else {
            holder.imgStatus.setColorFilter(Colors.gray500);
            holder.imgStatus.setImageResource(R.drawable.ic_cross_main);
            holder.imgStatusParam.width = holder.imgStatusParam.height = Dimen.s45;
            holder.txtProperty.setTextColor(Colors.gray500);
        }
        // Reapplies the mutated params object so the new width and height take effect.
        holder.imgStatus.setLayoutParams(holder.imgStatusParam);
        holder.txtProperty.setText(allPropertyVip[position]);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // Each row spans the parent's width and is Dimen.s80 tall.
        frameLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.s80,-1, -1, -1, -1, Dimen.s20, -1, Dimen.s20, -1));
        return new Holder(frameLayout);
    }


    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView imgStatus;
        public FrameLayout.LayoutParams imgStatusParam;
        public ViewGroup parent;
        public TextView txtProperty;

        public Holder(ViewGroup parent) {
            super(parent);

            this.parent = parent;
            imgStatus = new ImageView(this.parent.getContext());
            // The icon and label are both anchored right and centred vertically, with the label's
            // larger offset leaving room for the icon.
            imgStatusParam = Param.frameParam(Dimen.s50, Dimen.s50, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s20, 0);
            this.parent.addView(imgStatus, imgStatusParam);

            txtProperty = new TextView(parent.getContext());
            txtProperty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtProperty.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtProperty, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s90, 0));
        }
    }
}
