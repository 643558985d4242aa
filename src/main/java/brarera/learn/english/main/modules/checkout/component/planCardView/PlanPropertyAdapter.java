/*
 * Shows one row per entry in allProperties, each drawn as a tick or cross icon followed by the
 * property text in locale digits. The row count always comes from allProperties. For the icon,
 * only the length of includedProperties is used, except on the last row, which follows isDual.
 * changeProperty replaces both values and rebinds every row.
 */
package brarera.learn.english.main.modules.checkout.component.planCardView;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.utils.commen.NumericUtils;

final class PlanPropertyAdapter extends RecyclerView.Adapter<PlanPropertyAdapter.PlanPropertyHolder> {
    private final String[] allProperties;
    private String[] includedProperties;
    /**
     * Stays false until changeProperty is called, so the last row starts with a cross.
     */
    private boolean isDual;

    public PlanPropertyAdapter(String[] props, String[] allProps) {
        allProperties = allProps;
        includedProperties = props;
    }

    @Override
    public PlanPropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout view = new ConstraintLayout(parent.getContext());
        view.setLayoutParams(new ConstraintParams(ConstraintParams.MATCH_PARENT, ConstraintParams.WRAP_CONTENT).margin(0, Size.af(12), Size.af(21), 0));
        return new PlanPropertyHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanPropertyHolder holder, int position) {
        // Example with 5 properties and 3 included: rows 0 to 2 get ticks and row 3 gets a cross.
        // Row 4 gets a tick only when isDual is true. The included properties therefore show as
        // the leading rows.
        int imageResId = position == getItemCount() - 1 ? (isDual ? R.drawable.ic_tick_circle : R.drawable.ic_cross_circle) : (includedProperties.length > position ? R.drawable.ic_tick_circle : R.drawable.ic_cross_circle);
        holder.bind(imageResId, allProperties[position]);
    }

    @Override
    public int getItemCount() {
        return allProperties.length;
    }

    public void changeProperty(String[] properties, boolean isDual) {
        this.isDual = isDual;
        this.includedProperties = properties;
        // A full refresh is needed because any row's icon may change when the included count or
        // isDual changes.
        notifyDataSetChanged();
    }

    public static final class PlanPropertyHolder extends RecyclerView.ViewHolder {
        private final TextView tvProperty;

        public PlanPropertyHolder(ConstraintLayout itemView) {
            super(itemView);
            tvProperty = new TextView(itemView.getContext());
            tvProperty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(14));
            tvProperty.setTypeface(Font.getIran500());
            tvProperty.setTextColor(AppColors.textStrong());
            // The width uses MATCH_CONSTRAINT and centre gravity, so the text spans the row
            // between its constraints.
            itemView.addView(tvProperty, new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintParams.WRAP_CONTENT).gravity(Gravity.CENTER));
        }

        public void bind(int imgRes, String property) {
            // A 20 by 20 icon span with 8 units of spacing comes before the property text, and the
            // text's digits are converted to locale numbers.
            tvProperty.setText(new SpanBuilder().append(imgRes, 0, Size.af(20), Size.af(20), Size.af(8)).append(NumericUtils.convertToLocaleNumbers(property)).build());
        }
    }
}
