/*
 * Shows a list of words as RecyclerView rows, each a TextView in its own ConstraintLayout, taken
 * either from a plain string array or from a map of word to a Boolean result. The constructor that
 * ran decides the mode: every method checks whether hashMap is null, and uses strings when it is
 * and the map's keys when it isn't. The total character count of all words is summed once at
 * construction and handed to each Holder to pick one shared text size. The last position gets view
 * type 1, so its holder leaves out the gray divider.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.HashMap;

public class Speaking3Adapter extends RecyclerView.Adapter<Speaking3Adapter.Holder> {

    public String[] strings;
    private HashMap<String, Boolean> hashMap;
    /**
     * Sum of the lengths of every word, for example {"I","am","happy"} gives 1+2+5=8; it is fixed
     * at construction, so reassigning strings later does not change the text size.
     */
    private int numberAllChar;


    public Speaking3Adapter(String[] strings) {
        this.strings = strings;
        for (String number : strings)
            numberAllChar += number.length();
    }

    public Speaking3Adapter(HashMap<String, Boolean> hashMap) {
        this.hashMap = hashMap;
        for (String number : hashMap.keySet())
            numberAllChar += number.length();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        constraintLayout.setLayoutParams(Param.consParam(WRAP_CONTENT, WRAP_CONTENT));
        return new Holder(constraintLayout, 1 == viewType, numberAllChar);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position gets type 1 and all others get 2; onCreateViewHolder turns type
        // 1 into isLast=true.
        if (null == hashMap)
            return (position == strings.length - 1) ? 1 : 2;
        return (position == hashMap.size() - 1) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (null == hashMap) {
            holder.txtKeyBoard.setTextColor(Colors.black);
            holder.txtKeyBoard.setText(strings[position]);
        } else {
            // A position maps to the key at that index in the key set's iteration order, rebuilt
            // into a new array on every bind; that order is whatever the HashMap yields, not
            // insertion order.
            String key = (String) hashMap.keySet().toArray()[position];
            Boolean isTrue = hashMap.get(key);
            holder.txtKeyBoard.setText(key);
            // Keys mapped to true are drawn dark green and keys mapped to false are drawn red.
            if (isTrue)
                holder.txtKeyBoard.setTextColor(Colors.greenDark);
            else
                holder.txtKeyBoard.setTextColor(Colors.red600);
        }
    }

    @Override
    public final int getItemCount() {
        if (null == hashMap)
            return strings.length;
        return hashMap.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView txtKeyBoard;

        public Holder(@NonNull ViewGroup parent, boolean isLast, int numberAllChar) {
            super(parent);
            txtKeyBoard = new TextView(parent.getContext());
            // Repeating this fixed id in every holder works because the divider only refers to it
            // inside this holder's own layout.
            txtKeyBoard.setId(10);
            txtKeyBoard.setTypeface(AppLoader.regularTypeface);
            txtKeyBoard.setPadding(Dimen.s10, Dimen.s10, Dimen.s15, Dimen.s20);
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            // The longer the whole sentence, the smaller the text
            if (numberAllChar < 30) {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45 + Dimen.s2);
            } else if (numberAllChar < 35) {
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41 + Dimen.s2);
            } else if (numberAllChar < 50)
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35 + Dimen.s2);
            else
                txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30 + Dimen.s2);
            parent.addView(txtKeyBoard, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, 0));
            if (!isLast) {
                View lineView = new View(parent.getContext());
                lineView.setBackgroundColor(Colors.gray500);
                // The divider is Dimen.s2 wide and twice the text size tall, read after the size
                // above is set, so it scales with whichever size was chosen.
                parent.addView(lineView, Param.consParam(Dimen.s2, (int) (2f * txtKeyBoard.getTextSize()),
                        0, -txtKeyBoard.getId(), -1, 0, Dimen.s41, -1, -1, Dimen.s41));
            }
        }
    }
}
