/*
 * Shows a review result as one list in which correctly answered words come first and missed words
 * follow, each row ending in a colored tag. The constructor joins both lists into one backing list
 * and records where the first group ends. onCreateViewHolder builds each row in code through
 * WordHolder. onBindViewHolder fills the row and passes that boundary on, so bindItem can pick the
 * tag color. Only the last row gets a bottom margin.
 */
package brarera.learn.english.ui.main.leitner.result.component.wordListAdapter;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class LeitnerReviewListAdapter extends RecyclerView.Adapter<LeitnerReviewListAdapter.WordHolder> {

    private ArrayList<WordModel> items;
    /**
     * Index of the last correctly answered word in items, or -1 when there are none, in which case
     * every row counts as missed. With 3 correct and 2 missed words it is 2, so positions 3 and 4
     * get the yellow tag.
     */
    private final int lastSuccessfulIndex;


    public LeitnerReviewListAdapter(ArrayList<WordModel> successfulWords, ArrayList<WordModel> unsuccessfulWords) {
        lastSuccessfulIndex = successfulWords.size() - 1;
        // Correct words are copied first so that positions 0 to lastSuccessfulIndex match them,
        // and missed words are appended after them.
        items = new ArrayList<>(successfulWords);
        items.addAll(unsuccessfulWords);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        holder.bindItem(items.get(position), position, lastSuccessfulIndex);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            // Rows are recycled, so every row except the last has its margin reset to 0; otherwise
            // a reused last-row view would keep its extra space in the middle of the list.
            params.bottomMargin = position == items.size() - 1 ? Dimen.s12 : 0;
            holder.itemView.setLayoutParams(params);
        }
    }


    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row is the same LinearLayout, and WordHolder adds its
        // children.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        return new WordHolder(linearLayout);
    }



    public static class WordHolder extends RecyclerView.ViewHolder {

        final TextView tvOriginalWord;
        final TextView tvMeaningWord;
        final View viewTag;
        final LinearLayout parent;


        /**
         * Builds the tag: a container with corners rounded on one side, at least half the line
         * width plus Dimen.s8 wide, holding a thin line in the card background color. bindItem
         * replaces the container's green background on every bind.
         */
        private ConstraintLayout createViewTag() {
            int viewTagWidth = Dimen.scaleByDiameter(4);
            ConstraintLayout viewTagContainer = new ConstraintLayout(itemView.getContext());
            viewTagContainer.setBackground(Theme.createRoundDrawable(0, Dimen.s8, 0, Dimen.s8, Colors.green120()));
            viewTagContainer.setMinWidth((viewTagWidth / 2) + Dimen.s8);
            View viewTagLine = new View(itemView.getContext());
            viewTagLine.setBackground(Theme.createRoundDrawable(0, Dimen.s60, 0, Dimen.s60, Colors.bottomSheetBackground()));
            viewTagContainer.addView(viewTagLine, Param.consParam(viewTagWidth, -1, 0, 0, -1, 0));
            return viewTagContainer;
        }


        public WordHolder(LinearLayout itemView) {
            super(itemView);
            this.parent = itemView;

            parent.setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.bottomSheetBackground()));
            parent.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s16, -1, -1, -1));

            tvOriginalWord = new TextView(parent.getContext());
            tvOriginalWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
            tvOriginalWord.setTypeface(AppLoader.fontFamily500);
            tvOriginalWord.setTextColor(Colors.homeLevel());
            tvOriginalWord.setPadding(Dimen.s24, Dimen.s16, 0, Dimen.s16);
            tvOriginalWord.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvOriginalWord.setEllipsize(TextUtils.TruncateAt.END);

            // Both texts have zero width and weight .5, so the original word and its translation
            // split the space left after the tag; long text is cut at the end with an ellipsis.
            parent.addView(tvOriginalWord, Param.linearParam(0, -1, .5f, 0, 0, 0, 0));

            tvMeaningWord = new TextView(parent.getContext());
            tvMeaningWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvMeaningWord.setTypeface(AppLoader.fontFamily500);
            tvMeaningWord.setTextColor(Colors.homeLevel());
            tvMeaningWord.setPadding(0, Dimen.s16, Dimen.s24, Dimen.s16);
            tvMeaningWord.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvMeaningWord.setEllipsize(TextUtils.TruncateAt.END);

            parent.addView(tvMeaningWord, Param.linearParam(0, -1, .5f, 0, 0, 0, 0));

            viewTag = createViewTag();
            parent.addView(viewTag, Param.linearParam(WRAP_CONTENT, -1, 0, 0, 0, 0));
        }

        public void bindItem(WordModel item, int position, int lastSuccessfulIndex) {
            // Positions after lastSuccessfulIndex belong to missed words and get yellow; all
            // others get green.
            int tagColor = position > lastSuccessfulIndex ? Colors.yellow100() : Colors.green120();
            viewTag.setBackground(Theme.createRoundDrawable(0, Dimen.s8, 0, Dimen.s8, tagColor));
            tvOriginalWord.setText(item.getWord());
            tvMeaningWord.setText(item.getTranslation());
        }
    }

}
