/*
 * Shows the pieces of a completion question as shuffled, tappable tiles. Tapping a tile hides it
 * and types its text into CardQuestionComplete, and once every tile is hidden the fragment is told
 * to show its submit step. removeTyped undoes one tap: it shows a hidden tile with that word again
 * and cuts the word from the shared ParentExam.typingComplete string. counterInvisible links the
 * two, counting the tiles hidden so far.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.exam.view.card.CardQuestionComplete;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.Holder> {

    private final CardQuestionComplete cardComplete;
    private final ExamFragment fragment;
    public String[] strings;
    private int counterInvisible = 0;

    public KeyboardAdapter(ExamFragment fragment, String[] strings, CardQuestionComplete cardComplete) {
        // The array goes through Utils.scrambleArray and is then kept by reference, so the tile
        // order is whatever that call leaves in it.
        Utils.scrambleArray(strings);
        this.strings = strings;
        this.cardComplete = cardComplete;
        this.fragment = fragment;
    }

    /**
     * Each tile is a clickable rounded white frame with a ripple foreground and Dimen.s15 margins,
     * holding one TextView added by Holder.
     */
    private static FrameLayout createCardView(Context context) {
        FrameLayout cardView = new FrameLayout(context);
        cardView.setMinimumWidth(Dimen.s120);
        cardView.setElevation(Dimen.elevation);
        cardView.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
        cardView.setClickable(true);
        cardView.setForeground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ripple_radius, null));
        cardView.setLayoutParams(Param.frameParam(WRAP_CONTENT, Dimen.s100, Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15));
        return cardView;
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtKeyBoard.setText(strings[position]);
        // The position is captured at bind time and used later to read strings when the tile is
        // tapped.
        holder.cardView.setOnClickListener(view -> onKeyClicked(position, view));
    }

    private void onKeyClicked(int position, View view) {
        // The tile is hidden rather than removed, so positions stay the same and removeTyped can
        // find it again by its visibility.
        view.setVisibility(View.INVISIBLE);
        cardComplete.typeWord(strings[position]);
        counterInvisible++;
        // Submit becomes available when every tile has been tapped once; e.g. 5 tiles need 5 taps.
        if (counterInvisible == strings.length) {
            fragment.visibleNextForSubmit();
        }
    }

    @Override
    public final int getItemCount() {
        return strings.length;
    }

    public void removeTyped(RecyclerView recycler, String word) {
        int index = -1;
        int length = strings.length;
        // for get index
        for (int i = 0; i < length; i++) {
            // The first hidden tile carrying the word is the one restored.
            if (strings[i].equals(word)) {
                // findViewHolderForAdapterPosition gives null for positions not currently laid
                // out, so such tiles are skipped by the search.
                Holder candidate = (Holder) recycler.findViewHolderForAdapterPosition(i);
                if (candidate != null && candidate.cardView.getVisibility() == View.INVISIBLE) {
                    index = i;
                    break;
                }
            }
        }
        --counterInvisible;
        // When no hidden tile matched, index stays -1 and no tile is shown again.
        Holder holder = index == -1 ? null : (Holder) recycler.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.cardView.setVisibility(View.VISIBLE);
        }
        // Removes only the first occurrence of the word wrapped in single spaces.
        ParentExam.typingComplete = ParentExam.typingComplete.replaceFirst(Pattern.quote(" " + word + " "), "");
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView txtKeyBoard;
        public FrameLayout cardView;

        /**
         * The root passed in must be a FrameLayout, because it is cast to one and used as the
         * tile.
         */
        public Holder(@NonNull ViewGroup frameLayout) {
            super(frameLayout);
            cardView = (FrameLayout) frameLayout;
            txtKeyBoard = new TextView(frameLayout.getContext());
            txtKeyBoard.setTextColor(Colors.black);
            txtKeyBoard.setTypeface(AppLoader.regularTypeface);
            txtKeyBoard.setPadding(Dimen.s20, 0, Dimen.s20, 0);
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            cardView.addView(txtKeyBoard, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
