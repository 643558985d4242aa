/*
 * Shows a question's shuffled choice words as cards. A tap hides a card, keeping its slot, passes
 * its word to CardQuestionComplete.typeWord and counts the hidden cards. Once every card is
 * hidden, the fragment shows its submit control. removeTyped undoes a pick: it finds a hidden card
 * with that word, shows it again, lowers the count and strips the word's first " word " entry from
 * ParentExam.typingComplete. The keys array is passed to Utils.scrambleArray and then stored by
 * reference, so its order is the order the cards are shown in.
 */
package brarera.learn.english.ui.exam;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.fontFamily400;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Pattern;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.view.card.CardQuestionComplete;
import brarera.learn.english.utils.Utils;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.Holder> {
    public String[] strings;
    private final SkillExamFragment fragment;
    private final CardQuestionComplete cardComplete;
    /**
     * The number of cards hidden right now. Each tap raises it by one and each removeTyped lowers
     * it by one.
     */
    private int counterInvisible = 0;
    /**
     * A single lock for all keys that blocks further taps for Dimen.DELAY_LOCK_CLICK after each
     * accepted one.
     */
    private boolean clickable = true;

    public KeyboardAdapter(SkillExamFragment fragment, String[] keys, CardQuestionComplete cardComplete) {
        Utils.scrambleArray(keys);
        this.strings = keys;
        this.cardComplete = cardComplete;
        this.fragment = fragment;
    }

    public void removeTyped(RecyclerView recyclerView, String word) {
        int index = -1;
        // A linear scan for the first key equal to the word. If none matches, index stays -1.
        int size = strings.length;
        for (int i = 0; i < size; i++)
            if (strings[i].equals(word)) {
                index = i;
                break;
            }
        // The count drops even when no matching card is found.
        counterInvisible--;
        // This returns null when the index is -1 or the key is not laid out; such a key is left
        // as it is.
        Holder view = (Holder) recyclerView.findViewHolderForAdapterPosition(index);
        // If the first match is still visible, it was not the card that was picked, so the search
        // moves on to the next equal key. With keys {"go","to","go"} and the card at 2 hidden,
        // index 0 is visible, so index becomes 2 and that card is shown again.
        if (view != null && view.cardView.getVisibility() == View.VISIBLE)
            for (int i = index+1; i < size; i++)
                if (strings[i].equals(word)) {
                    index = i;
                    break;
                }
        view = (Holder) recyclerView.findViewHolderForAdapterPosition(index);
        if (view != null)
            view.cardView.setVisibility(View.VISIBLE);
        // Only the first occurrence is removed, so a repeated word keeps its other copies.
        ParentExam.typingComplete = ParentExam.typingComplete.replaceFirst(Pattern.quote(" " + word + " "), "");
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    public final void onBindViewHolder(Holder holder, int position) {
        // Positions stay fixed because the key array never changes length; cards are only hidden,
        // never removed.
        holder.txtKeyBoard.setText(strings[position]);
        holder.cardView.setOnClickListener(v -> {
            if (clickable) {
                clickable = false;
                handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

                // INVISIBLE rather than GONE keeps the card's space, so the other keys do not
                // move.
                v.setVisibility(View.INVISIBLE);
                cardComplete.typeWord(strings[position]);
                counterInvisible++;
                // With four keys, the fourth accepted tap brings the count to 4, equal to the
                // length, and the submit control appears.
                if (counterInvisible == strings.length)
                    fragment.visibleNextForSubmit();
                else if (counterInvisible == 0)
                    fragment.goneNext();
            }
        });
    }

    private static FrameLayout createCardView(Context context) {
        FrameLayout cardView = new FrameLayout(context);
        cardView.setMinimumWidth(depricatedAf(111));
        cardView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.skillExamCardBackground(), depricatedAf(22), depricatedAf(22)));
        cardView.setClickable(true);
        cardView.setLayoutParams(Param.frameParam(WRAP_CONTENT, depricatedAf(90), depricatedAf(14), depricatedAf(14), depricatedAf(14), depricatedAf(14)));
        return cardView;
    }

    @Override
    public final int getItemCount() {
        return strings.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        TextView txtKeyBoard;

        public Holder(@NonNull ViewGroup cardView) {
            super(cardView);
            this.cardView = (FrameLayout) cardView;

            txtKeyBoard = new TextView(cardView.getContext());
            txtKeyBoard.setTextColor(Colors.completeCardTxt());
            txtKeyBoard.setTypeface(fontFamily400);
            txtKeyBoard.setPadding(depricatedAf(32), 0, depricatedAf(32), 0);
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            this.cardView.addView(txtKeyBoard, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
