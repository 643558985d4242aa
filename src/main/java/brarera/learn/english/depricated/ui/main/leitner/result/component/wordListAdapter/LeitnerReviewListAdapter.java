/*
 * Shows the words of a finished Leitner review as one scrolling list, with the correctly answered
 * words first and the missed ones after them. The constructor joins both lists into `items` and
 * remembers where the first group ends. `onBindViewHolder` passes that boundary to
 * `WordHolder.bindItem`, which picks the colour of the row's tag from it. Each holder builds its
 * row in code: the word on the left, its translation on the right and a coloured tag at the end.
 */
package brarera.learn.english.depricated.ui.main.leitner.result.component.wordListAdapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.ArrayList;

public class LeitnerReviewListAdapter extends RecyclerView.Adapter<LeitnerReviewListAdapter.WordHolder> {

    /**
     * Index of the last right word in `items`; every later position holds a wrong word. It is -1
     * when there are no right words, so every row is then tagged as wrong.
     */
    private final int lastSuccessfulIndex;
    private ArrayList<WordModel> items;

    /**
     * Example: 3 right and 2 wrong words give items [r0, r1, r2, w0, w1] and lastSuccessfulIndex
     * 2, so positions 3 and 4 get the wrong colour.
     */
    public LeitnerReviewListAdapter(ArrayList<WordModel> rightWordModels, ArrayList<WordModel> wrongWordModels) {
        lastSuccessfulIndex = rightWordModels.size() - 1;
        items = new ArrayList<>(rightWordModels);
        items.addAll(wrongWordModels);
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        // Holders are reused, so every bind repaints the tag and resets the texts rather than
        // relying on what the holder showed before.
        holder.bindItem(items.get(position), position, lastSuccessfulIndex);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only the last row gets a bottom margin, and every other row is set back to 0. Without
        // that reset, a recycled holder that once showed the last row would keep the extra gap.
        // Nothing changes if the params are not margin params.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = position == items.size() - 1 ? Dimen.s12 : 0;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class WordHolder extends RecyclerView.ViewHolder {

        final LinearLayout parent;
        final TextView tvOriginalWord, tvMeaningWord;
        final View viewTag;

        public WordHolder(LinearLayout parent) {
            super(parent);
            this.parent = parent;
            // The row itself is a horizontal container with a rounded background; its layout
            // params come from `Param.consParam`.
            this.parent.setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.bottomSheetBackground()));
            this.parent.setLayoutParams(Param.consParam(
                    -1, -2,
                    -1, -1, -1, -1,
                    Dimen.s16, -1, -1, -1));

            tvOriginalWord = new TextView(this.parent.getContext());
            tvOriginalWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
            tvOriginalWord.setTypeface(AppLoader.fontFamily500);
            tvOriginalWord.setTextColor(Colors.homeLevel());
            tvOriginalWord.setPadding(Dimen.s24, Dimen.s16, 0, Dimen.s16);
            tvOriginalWord.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvOriginalWord.setEllipsize(TextUtils.TruncateAt.END);
            // Weight .5 with zero width splits the free space equally between word and
            // translation, and the end ellipsis cuts long text to fit its half.
            this.parent.addView(tvOriginalWord, Param.linearParam(
                    0,
                    -1,
                    .5f, 0, 0, 0, 0));

            tvMeaningWord = new TextView(this.parent.getContext());
            tvMeaningWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvMeaningWord.setTypeface(AppLoader.fontFamily500);
            tvMeaningWord.setTextColor(Colors.homeLevel());
            tvMeaningWord.setPadding(0, Dimen.s16, Dimen.s24, Dimen.s16);
            tvMeaningWord.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvMeaningWord.setEllipsize(TextUtils.TruncateAt.END);
            this.parent.addView(tvMeaningWord, Param.linearParam(
                    0,
                    -1,
                    .5f, 0, 0, 0, 0));

            // The tag is added last with its own width, so the two text halves share only the
            // space it leaves.
            viewTag = createViewTag();
            this.parent.addView(viewTag, Param.linearParam(-2, -1, 0, 0, 0, 0));
        }

        /**
         * Builds the coloured tag: a rounded container with a narrow inner view painted in the
         * row's background colour. Its minimum width is `Dimen.s8` plus half of that inner width.
         * The green background set here is replaced on every `bindItem`.
         */
        private ConstraintLayout createViewTag() {
            int width = Dimen.scaleByDiameter(4);
            ConstraintLayout constraintLayout = new ConstraintLayout(this.itemView.getContext());
            constraintLayout.setBackground(Theme.createRoundDrawable(0, Dimen.s8, 0, Dimen.s8, Colors.green120()));
            constraintLayout.setMinWidth(Dimen.s8 + width / 2);

            View viewSquare = new View(this.itemView.getContext());
            viewSquare.setBackground(Theme.createRoundDrawable(0, Dimen.s60, 0, Dimen.s60, Colors.bottomSheetBackground()));
            constraintLayout.addView(viewSquare, Param.consParam(
                    width, -1,
                    0, 0, -1, 0));

            return constraintLayout;
        }

        public void bindItem(WordModel item, int position, int lastSuccessfulIndex) {
            // Positions past `lastSuccessfulIndex` are wrong words and get yellow; the others are
            // right words and get green. A new drawable is created on each bind.
            int color = position > lastSuccessfulIndex ? Colors.yellow100() : Colors.green120();
            viewTag.setBackground(Theme.createRoundDrawable(
                    0, Dimen.s8, 0, Dimen.s8, color));

            tvOriginalWord.setText(item.getWord());
            tvMeaningWord.setText(item.getTranslation());
        }

    }

}
