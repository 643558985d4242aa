/*
 * Adapter that shows each entry of a JSON array as one line of text with a marker in front, in a
 * RecyclerView. onCreateViewHolder makes a ConstraintLayout row, HolderRange adds its single
 * TextView, and onBindViewHolder fills that text from the entry at the row's position.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.update;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import org.json.JSONArray;

public class RangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final JSONArray rangeModels;

    public RangeAdapter(JSONArray rangeModels) {
        this.rangeModels = rangeModels;
    }

    @Override
    public int getItemCount() {
        // One row per array entry. The array must be non-null; getRangeByType in
        // LatestUpdateDialog never passes null.
        return rangeModels.length();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes HolderRange. String concatenation
        // turns any JSON value into its string form after the fixed marker.
        HolderRange.getRangeText(((HolderRange) holder))
                .setText("\u25cf  " + rangeModels.opt(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout root = new ConstraintLayout(parent.getContext());
        // Rows are built in code rather than inflated into parent, so each row gets its layout
        // params here.
        root.setLayoutParams(Param.consParam(-1, -2, -1, -1,
                -1, -1, Theme.depricatedAf(25), -1, -1, -1));

        return new HolderRange(root);
    }

    public static class HolderRange extends RecyclerView.ViewHolder {

        private TextView txtRange;

        public HolderRange(@NonNull ViewGroup itemView) {
            super(itemView);
            txtRange = new TextView(itemView.getContext());
            txtRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtRange.setTypeface(AppLoader.fontFamily500);
            txtRange.setTextColor(Colors.userInput());
            itemView.addView(txtRange, Param.consParam(-2, -2, 0,
                    -1, 0, 0, -1,
                    Dimen.depricatedM8, Dimen.depricatedM8, -1));
        }

        public static TextView getRangeText(HolderRange holder) {
            return holder.txtRange;
        }
    }
}
