package brarera.learn.english.ui.skill.speaking.topic;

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

/**
 * Shows the words a topic answer should use, in a row separated by thin bars. The font size is
 * chosen once from the total length of all words, so every word is drawn at the same size.
 */
public class TopicSpeakingAdapter extends RecyclerView.Adapter<TopicSpeakingAdapter.Holder> {

    protected final String[] words;
    private int numberAllChar;

    public TopicSpeakingAdapter(String[] words) {
        this.words = words;
        for (String word : words) {
            numberAllChar += word.length();
        }
    }

    /**
     * Plain words are drawn in the text colour; subclasses colour them by result.
     */
    protected int getWordColor(int position) {
        return Colors.black1();
    }

    @Override
    public int getItemCount() {
        return words.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the last word, which is built without a separator.
        return position == words.length - 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtWord.setText(words[position]);
        holder.txtWord.setTextColor(getWordColor(position));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-2, -2));
        return new Holder(layout, viewType == 1, numberAllChar);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView txtWord;

        public Holder(ViewGroup group, boolean isLast, int length) {
            super(group);
            txtWord = new TextView(group.getContext());
            txtWord.setId(10);
            txtWord.setTypeface(AppLoader.regularTypeface);
            txtWord.setPadding(Dimen.s10, Dimen.s10, Dimen.s15, Dimen.s20);
            // The longer the whole text, the smaller each word is drawn.
            if (length < 30) {
                txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45 + Dimen.s2);
            } else if (length < 35) {
                txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41 + Dimen.s2);
            } else if (length < 50) {
                txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35 + Dimen.s2);
            } else {
                txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30 + Dimen.s2);
            }
            group.addView(txtWord, Param.consParam(-2, -2, 0, 0, -1, 0));

            if (!isLast) {
                View separator = new View(group.getContext());
                separator.setBackgroundColor(Colors.gray500());
                group.addView(separator, Param.consParam(Dimen.s2, (int) (txtWord.getTextSize() * 2), 0, -txtWord.getId(), -1, 0, Dimen.s41, -1, -1, Dimen.s41));
            }
        }
    }
}
