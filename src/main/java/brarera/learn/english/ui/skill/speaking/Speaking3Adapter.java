/*
 * Shows a list of words, each in its own cell, with a thin vertical divider after every cell
 * except the last. It is built either from a word-to-boolean map, where each word is drawn green
 * or red by its flag, or from a plain array drawn in black. Each constructor sums the lengths of
 * all words once, and that total picks the one text size shared by every cell. View type 1 marks
 * the last position so its holder skips the divider.
 */
package brarera.learn.english.ui.skill.speaking;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;

import java.util.HashMap;

public class Speaking3Adapter extends RecyclerView.Adapter<Speaking3Adapter.Holder> {

    /**
     * Null when the array constructor was used; every method branches on this to choose its data
     * source.
     */
    private HashMap<String, Boolean> hashMap;
    /**
     * Null when the map constructor was used.
     */
    public String[] strings;
    /**
     * Total characters over all words, not per word: "I", "am", "fine" give 7, which selects the
     * largest text size.
     */
    private int numberAllChar;

    public Speaking3Adapter(HashMap<String, Boolean> hashMap) {
        this.hashMap = hashMap;
        for (String s : hashMap.keySet()) {
            numberAllChar += s.length();
        }
    }

    public Speaking3Adapter(String[] strings) {
        this.strings = strings;
        for (String s : strings) {
            numberAllChar += s.length();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView txtKeyBoard;

        /**
         * length is the total character count of the whole list, so every cell gets the same size.
         */
        public Holder(ViewGroup group, boolean isLast, int length) {
            super(group);
            txtKeyBoard = new TextView(group.getContext());
            txtKeyBoard.setId(10);
            txtKeyBoard.setTypeface(AppLoader.regularTypeface);
            txtKeyBoard.setPadding(Dimen.s10, Dimen.s10, Dimen.s15, Dimen.s20);
            // This size is always replaced by one of the branches below.
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            // the longer the whole text, the smaller each word is drawn
            if (length < 30) {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45 + Dimen.s2);
            } else if (length < 35) {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41 + Dimen.s2);
            } else if (length < 50) {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35 + Dimen.s2);
            } else {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30 + Dimen.s2);
            }
            group.addView(txtKeyBoard, Param.consParam(-2, -2, 0, 0, -1, 0));

            // The divider height is read from the text size after the branches above set it, so it
            // is twice the size actually used.
            if (!isLast) {
                View view = new View(group.getContext());
                view.setBackgroundColor(Colors.gray500());
                group.addView(view, Param.consParam(Dimen.s2, (int) (txtKeyBoard.getTextSize() * 2), 0, -txtKeyBoard.getId(), -1, 0, Dimen.s41, -1, -1, Dimen.s41));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return hashMap == null ? strings.length : hashMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for the last position and 2 for the rest; with three words, positions 0
        // and 1 give 2 and position 2 gives 1.
        if (hashMap == null)
            return position == strings.length - 1 ? 1 : 2;
        else
            return position == hashMap.size() - 1 ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        if (hashMap == null) {
            holder.txtKeyBoard.setTextColor(Colors.black);
            holder.txtKeyBoard.setText(strings[position]);
        } else {
            // The position is matched to a key by keySet iteration order, which a HashMap does not
            // sort; the key array is rebuilt on every bind.
            String key = (String) hashMap.keySet().toArray()[position];
            Boolean status = hashMap.get(key);
            holder.txtKeyBoard.setText(key);
            boolean isCorrect = status;
            holder.txtKeyBoard.setTextColor(isCorrect ? Colors.greenDark() : Colors.red600);
        }
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-2, -2));

        // A view type of 1 becomes isLast, and the shared character total sets the text size.
        return new Holder(layout, viewType == 1, numberAllChar);
    }
}
