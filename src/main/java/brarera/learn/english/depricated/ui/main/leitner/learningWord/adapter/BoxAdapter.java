/*
 * Displays Leitner boxes as rows built in code, each showing a title and a word count in locale
 * digits, and keeps one row selected. The selection lives in selectedPosition. Binding row 0 while
 * nothing is selected makes it the default, and a tap moves the selection, rebinds the old and new
 * rows, and reports the tapped model to the listener. Row 0 acts as the total for all words, so
 * insertWord and deleteWord adjust it along with the given box.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import brarera.learn.english.depricated.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.BoxHolder> {
    /**
     * The adapter keeps the caller's list as given. Index 0 is the total row that insertWord and
     * deleteWord adjust on each call.
     */
    private final ArrayList<BoxModel> boxModels;

    /**
     * Adapter position of the selected row; it is NO_POSITION only until row 0 is first bound.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnSelectBoxListener onSelectBoxListener;

    public BoxAdapter(ArrayList<BoxModel> boxModels) {
        this.boxModels = boxModels;
    }

    /**
     * Both the old and new positions are notified, so the old row is rebound with the unselected
     * style and the new one with the selected style. The listener gets the model captured when the
     * row was bound.
     */
    private void onBoxClicked(BoxHolder holder, BoxModel boxModel, View view) {
        int previousPosition = selectedPosition;
        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        // A holder that no longer has an adapter position, for example while it is being removed,
        // is ignored so the selection never becomes NO_POSITION here.
        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
        selectedPosition = absoluteAdapterPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);

        if (onSelectBoxListener != null) {
            onSelectBoxListener.onSelectBox(boxModel);
        }
    }

    @Override
    public int getItemCount() {
        return boxModels.size();
    }

    /**
     * Adds one word to the box at list index boxNumber and to the total in row 0. Both rows are
     * rebound so their counts refresh.
     */
    public void insertWord(int boxNumber) {
        boxModels.get(0).incrementCount();
        notifyItemChanged(0);
        boxModels.get(boxNumber).incrementCount();
        notifyItemChanged(boxNumber);
    }

    /**
     * Reverse of insertWord: one word fewer in the box at index boxNumber and in the total row.
     */
    public void deleteWord(int boxNumber) {
        boxModels.get(0).decrementCount();
        notifyItemChanged(0);
        boxModels.get(boxNumber).decrementCount();
        notifyItemChanged(boxNumber);
    }

    public void onBindViewHolder(@NonNull BoxAdapter.BoxHolder holder, int position) {
        BoxModel boxModel = boxModels.get(position);

        // Row 0 becomes the default selection on its first bind, without calling the listener.
        if (position == 0 && selectedPosition == RecyclerView.NO_POSITION) {
            selectedPosition = holder.getAbsoluteAdapterPosition();
            holder.selectBox();
        } else if (position == selectedPosition) {
            holder.selectBox();
        } else {
            holder.unselectBox();
        }

        holder.tvTitle.setText(boxModel.getTitle());
        holder.tvCount.setText(Utils.convertToLocaleNumbers(String.valueOf(boxModel.getCount())));

        // The click handler is reset on every bind, so a recycled holder reports the model of the
        // row it now shows.
        holder.parent.setOnClickListener(view -> onBoxClicked(holder, boxModel, view));
    }

    @NonNull
    @Override
    public BoxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-2, Dimen.af(46), -1, -1, -1, -1, -1, -1, Dimen.af(8), -1));

        return new BoxHolder(layout);
    }

    // the first box holds every word, so it maps to no box id
    public int getCurrentBoxId() {
        // Returns the selected position itself, so box k sits at index k. Both index 0 and
        // NO_POSITION yield -1.
        return selectedPosition == 0 ? -1 : selectedPosition;
    }

    public void setOnSelectItemListener(OnSelectBoxListener listener) {
        this.onSelectBoxListener = listener;
    }

    public static class BoxHolder extends RecyclerView.ViewHolder {

        final ConstraintLayout parent;

        final TextView tvTitle;

        final TextView tvCount;

        /**
         * Builds the row content in code. The title gets a fixed id before the count view is added
         * because the count view's constraints refer to that id.
         */
        public BoxHolder(@NonNull ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            tvTitle = new TextView(parent.getContext());
            tvTitle.setId(10);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvTitle.setTypeface(AppLoader.fontFamily400);
            parent.addView(tvTitle, Param.consParam(-2, -2, 0, -1, 0, 0, 0, 0, Dimen.s16, 0));

            tvCount = new TextView(parent.getContext());
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvCount.setGravity(Gravity.CENTER);
            tvCount.setTypeface(AppLoader.fontFamily400);
            tvCount.setPadding(Dimen.s4, 0, Dimen.s4, 0);
            parent.addView(tvCount, Param.consParam(-2, Dimen.af(22), 0, 0, -tvTitle.getId(), 0, -1, Dimen.s16, Dimen.s12, -1));
        }

        /**
         * selectBox and unselectBox each set all four style properties, so a recycled holder never
         * keeps colours from its previous state.
         */
        public void selectBox() {
            parent.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.bottomSheetBackground(), Dimen.s12));
            tvTitle.setTextColor(Colors.green100());
            tvCount.setTextColor(Colors.green100());
            tvCount.setBackground(Theme.createRoundDrawable(Dimen.s4, Colors.greenBackground()));
        }

        public void unselectBox() {
            parent.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.bottomSheetBackground(), Dimen.s12));
            tvTitle.setTextColor(Colors.btnClose());
            tvCount.setTextColor(Colors.skillExamDoNotKnowTxt());
            tvCount.setBackground(Theme.createRoundDrawable(Dimen.s4, Colors.medalBackground()));
        }
    }
}
