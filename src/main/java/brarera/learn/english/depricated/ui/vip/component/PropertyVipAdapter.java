/*
 * Feeds a RecyclerView with one row per entry of allPropertyVip, each showing a tick or a cross
 * and the property text in locale digits. Which rows get a tick depends only on how many
 * properties the current plan has, plus the isDual flag for the last row. changeProperty replaces
 * both and rebinds every row.
 */
package brarera.learn.english.depricated.ui.vip.component;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

public class PropertyVipAdapter extends RecyclerView.Adapter<PropertyVipAdapter.Holder> {
    private final String[] allPropertyVip;
    private String[] havePropertyVip;
    /**
     * Stays false until changeProperty sets it, so the last row first shows a cross.
     */
    private boolean isDual;

    public void changeProperty(String[] newHaveProperty,boolean isDual) {
        this.isDual = isDual;
        this.havePropertyVip = newHaveProperty;
        this.notifyDataSetChanged();
    }

    public PropertyVipAdapter(String[] havePropertyVip,String[] allPropertyVip) {
        this.allPropertyVip = allPropertyVip;

        this.havePropertyVip = havePropertyVip;
    }

    @Override
    public int getItemCount() {
        return allPropertyVip.length;
    }

    @Override
    public void onBindViewHolder(@NonNull PropertyVipAdapter.Holder holder, int position) {
        boolean isHave;

        // The last row is ticked by isDual alone. Any other row is ticked when its position is
        // below the number of owned properties, so only that count matters, not the strings. For
        // example, with 5 rows, 2 owned and isDual false, rows 0 and 1 show a tick and rows 2 to 4
        // show a cross.
        if (position == getItemCount() - 1)
            isHave = isDual;
        else
            isHave = havePropertyVip.length > position;

        if (isHave) {
            holder.icStatus.setImageResource(R.drawable.ic_tick_circle);
            holder.txtProperty.setTextColor(Colors.skipAndSupportBtnText());
        } else {
            holder.icStatus.setImageResource(R.drawable.ic_cross_circle);
            holder.txtProperty.setTextColor(Colors.gray1());
        }

        holder.txtProperty.setText(Utils.convertToLocaleNumbers(allPropertyVip[position]));
    }

    @NonNull
    @Override
    public PropertyVipAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a FrameLayout of height Theme.depricatedAf(74), which the Holder fills with
        // its icon and text.
        FrameLayout parentVip = new FrameLayout(parent.getContext());

        parentVip.setLayoutParams(Param.consParam(-1, Theme.depricatedAf(74),
               -1, -1, -1, -1,
               Theme.depricatedAf(20), -1, Dimen.depricatedM16, -1));

        return new Holder(parentVip);
    }



    public static class Holder extends RecyclerView.ViewHolder {
        ViewGroup parent;
        ImageView icStatus;
        TextView txtProperty;

        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);
            this.parent = itemView;

            icStatus = new ImageView(parent.getContext());
            parent.addView(icStatus, Param.frameParam(Dimen.depricatedM24,Dimen.depricatedM24,Gravity.RIGHT | Gravity.CENTER_VERTICAL));

            txtProperty = new TextView(parent.getContext());
            txtProperty.setTextSize(0, Dimen.depricatedFontSize14);
            txtProperty.setTypeface(AppLoader.fontFamily500);
            // The text is offset by the icon width Dimen.depricatedM24 plus a Dimen.depricatedM12
            // gap, so the right-aligned text sits beside the icon instead of over it.
            parent.addView(txtProperty, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0,
                    Dimen.depricatedM12 + Dimen.depricatedM24,0));
        }
    }
}
