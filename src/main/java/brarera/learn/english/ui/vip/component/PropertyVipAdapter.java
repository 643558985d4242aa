/*
 * Lists every VIP feature as a row with a check or cross icon, showing which ones the current plan
 * includes. A row counts as included when the plan's property array is longer than the row's
 * position. The last row is the exception and follows the isDual flag. changeProperty swaps in a
 * new array and flag and then rebinds all rows.
 */
package brarera.learn.english.ui.vip.component;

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
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class PropertyVipAdapter extends RecyclerView.Adapter<PropertyVipAdapter.Holder> {
    private final String[] allPropertyVip;
    /**
     * Only its length is read, so a plan with three entries checks the first three rows whatever
     * those entries contain.
     */
    private String[] havePropertyVip;
    /**
     * Drives only the last row, and it stays false until changeProperty is called.
     */
    private boolean isDual;

    public PropertyVipAdapter(String[] havePropertyVip, String[] allPropertyVip) {
        this.allPropertyVip = allPropertyVip;
        this.havePropertyVip = havePropertyVip;
    }

    public void changeProperty(String[] havePropertyVip, boolean isDual) {
        this.isDual = isDual;
        this.havePropertyVip = havePropertyVip;
        // Rebinds every row, because a new plan can change the state of any row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allPropertyVip.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean isHave = false;
        // With five features and a three-entry plan, rows 0 to 2 get a check, row 3 gets a cross,
        // and row 4 follows isDual.
        if (position != getItemCount() - 1) {
            if (havePropertyVip.length > position) {
                isHave = true;
            }
        } else {
            isHave = isDual;
        }
        if (isHave) {
            holder.icStatus.setImageResource(R.drawable.ic_success);
            holder.txtProperty.setTextColor(Colors.skipAndSupportBtnText());
        } else {
            holder.icStatus.setImageResource(R.drawable.ic_close);
            holder.txtProperty.setTextColor(Colors.gray1());
        }
        // Row text always comes from the full feature list, with its digits converted to locale
        // numbers.
        holder.txtProperty.setText(Utils.convertToLocaleNumbers(allPropertyVip[position]));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is built in code as a fixed-height frame, and the Holder fills it with the icon
        // and the text.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Theme.depricatedAf(74),
                -1,
                -1,
                -1,
                -1,
                Theme.depricatedAf(20),
                -1,
                Dimen.depricatedM16,
                -1));
        return new Holder(frameLayout);
    }


    public static class Holder extends RecyclerView.ViewHolder {

        ViewGroup parent;
        TextView txtProperty;
        ImageView icStatus;

        public Holder(ViewGroup itemView) {
            super(itemView);
            parent = itemView;
            icStatus = new ImageView(parent.getContext());
            parent.addView(icStatus, Param.frameParam(
                    Dimen.depricatedM24,
                    Dimen.depricatedM24,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL
            ));
            txtProperty = new TextView(parent.getContext());
            txtProperty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtProperty.setTypeface(AppLoader.fontFamily500);
            // Both views align right. The text's margin of the icon size plus depricatedM12 keeps
            // it clear of the icon.
            parent.addView(txtProperty, Param.frameParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                    0,
                    0,
                    Dimen.depricatedM24 + Dimen.depricatedM12,
                    0
            ));
        }
    }
}
