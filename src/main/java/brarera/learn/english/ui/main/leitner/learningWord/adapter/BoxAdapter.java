/*
 * Shows a list of boxes as tiles built in code, each with a title and a count, and keeps exactly
 * one tile highlighted. The selected index is held in the adapter. Binding item 0 while nothing is
 * selected picks it. A click moves the selection, rebinds the old and new tiles so their styling
 * swaps, and passes the clicked model to the listener. insertWord and deleteWord change one box's
 * count and item 0's count together. getCurrentBoxId turns the selection into an id.
 */
package brarera.learn.english.ui.main.leitner.learningWord.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.BoxHolder> {
    /**
     * The list is used by reference, so count changes made through insertWord and deleteWord
     * change the caller's models.
     */
    private final ArrayList<BoxModel> boxModels;
    /**
     * -1 means nothing is selected yet. The first bind of item 0 replaces it.
     */
    private int selectedPosition = -1;
    private OnSelectBoxListener onSelectBoxListener;

    public BoxAdapter(ArrayList<BoxModel> boxModels) {
        this.boxModels = boxModels;
    }

    @NonNull
    @Override
    public BoxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //layout
        ConstraintLayout parentLayout = new ConstraintLayout(parent.getContext());
        // The tile is a fixed 46-unit-high ConstraintLayout and is not inflated from XML.
        ViewGroup.LayoutParams params = Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.af(46)
                , -1, -1, -1
                , -1, -1, -1
                , Dimen.af(8), -1);
        parentLayout.setLayoutParams(params);


        //create holder
        return new BoxHolder(parentLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull BoxHolder holder, int position) {
        BoxModel boxModel = boxModels.get(position);

        // Each branch ends in selectBox or unselectBox because recycled holders keep the previous
        // item's styling.
        if (position == 0 && selectedPosition == -1) {
            selectedPosition = holder.getAbsoluteAdapterPosition();
            holder.selectBox();
        } else if (position == selectedPosition) {
            holder.selectBox();
        } else
            holder.unselectBox();

        holder.tvTitle.setText(boxModel.getTitle());
        holder.tvCount.setText(Utils.convertToLocaleNumbers(String.valueOf(boxModel.getCount())));

        holder.parent.setOnClickListener(v -> {
            int oldSelectedPosition = selectedPosition;
            // The position is read when the click happens, not when the item is bound, because the
            // holder may have moved since binding. NO_POSITION, for a holder being removed,
            // ignores the click.
            int currentSelectedPosition = holder.getAbsoluteAdapterPosition();
            if (currentSelectedPosition != RecyclerView.NO_POSITION) {
                selectedPosition = currentSelectedPosition;
                // Rebinding both positions restyles them. For example, a click on item 2 while
                // item 0 is selected rebinds 0 as unselected and 2 as selected.
                notifyItemChanged(oldSelectedPosition);
                notifyItemChanged(selectedPosition);

                if (onSelectBoxListener != null) {
                    // This is the model captured when the holder was last bound.
                    onSelectBoxListener.onSelectBox(boxModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return boxModels.size();
    }

    public int getCurrentBoxId() {
        // Item 0 maps to -1. Every other item uses its position as the id, so position 3 gives 3.
        return (selectedPosition == 0) ? -1 : selectedPosition;
    }

    /**
     * Item 0 is incremented on every insert, alongside the given box. Inserting into box 2 raises
     * both item 0 and item 2 by one.
     */
    public void insertWord(int boxIndex) {
        boxModels.get(0).incrementCount();
        notifyItemChanged(0);

        boxModels.get(boxIndex).incrementCount();
        notifyItemChanged(boxIndex);
    }

    /**
     * This mirrors insertWord: item 0 and the given box are each decremented by one.
     */
    public void deleteWord(int boxIndex) {
        boxModels.get(0).decrementCount();
        notifyItemChanged(0);

        boxModels.get(boxIndex).decrementCount();
        notifyItemChanged(boxIndex);
    }

    public void setOnSelectItemListener(OnSelectBoxListener onSelectBoxListener) {
        this.onSelectBoxListener = onSelectBoxListener;
    }


    public static class BoxHolder extends RecyclerView.ViewHolder {
        final ConstraintLayout parent;
        final TextView tvTitle;
        final TextView tvCount;

        public BoxHolder(@NonNull ConstraintLayout itemView) {
            super(itemView);
            parent = itemView;

            tvTitle = new TextView(itemView.getContext());
            // The id is given so the count view's layout params can refer to the title when it is
            // placed.
            tvTitle.setId(10);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvTitle.setTypeface(AppLoader.fontFamily400);
            ViewGroup.LayoutParams params = Param.consParam(-2, -2
                    , 0, -1, 0
                    , 0, 0, 0
                    , Dimen.s16, 0);
            parent.addView(tvTitle, params);

            tvCount = new TextView(itemView.getContext());
            tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvCount.setGravity(Gravity.CENTER);
            tvCount.setTypeface(AppLoader.fontFamily400);
            tvCount.setPadding(Dimen.s4, 0, Dimen.s4, 0);
            params = Param.consParam(-2, Dimen.af(22)
                    , 0, 0, -tvTitle.getId()
                    , 0, -1, Dimen.s16
                    , Dimen.s12, -1);
            parent.addView(tvCount, params);
        }

        /**
         * Selected styling uses a green border, green text and a green count badge.
         */
        public void selectBox() {
            parent.setBackground(Theme.createBorderRoundDrawable(Colors.green100()
                    , Colors.bottomSheetBackground(), Dimen.s12));
            tvTitle.setTextColor(Colors.green100());
            tvCount.setTextColor(Colors.green100());
            tvCount.setBackground(Theme.createRoundDrawable(Dimen.s4
                    , Colors.greenBackground()));
        }

        /**
         * This resets every property that selectBox sets, so no selected styling is left on a
         * recycled tile.
         */
        public void unselectBox() {
            parent.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground()
                    , Colors.bottomSheetBackground(), Dimen.s12));
            tvTitle.setTextColor(Colors.btnClose());
            tvCount.setTextColor(Colors.skillExamDoNotKnowTxt());
            tvCount.setBackground(Theme.createRoundDrawable(Dimen.s4
                    , Colors.medalBackground()));
        }

    }
}
