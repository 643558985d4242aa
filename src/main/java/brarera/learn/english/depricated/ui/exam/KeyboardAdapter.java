/*
 * Shows the answer words of a scramble question as key cards; tapping a key hides it and sends its
 * word to the CardQuestionComplete card. A counter of hidden keys decides when the fragment shows
 * its submit control: it appears once every key is hidden. removeTyped undoes a pick by making a
 * matching hidden key visible again and deleting one occurrence of the word from
 * ParentExam.typingComplete. Hidden keys keep their slots, so adapter positions stay fixed and map
 * directly to indices of strings.
 */
package brarera.learn.english.depricated.ui.exam;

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
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionComplete;
import brarera.learn.english.depricated.utils.Utils;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.ui.common.Param.frameParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.Holder> {
    /**
     * Adapter position i always shows strings[i]; this class never adds or removes entries after
     * construction.
     */
    public String[] strings;
    private final CardQuestionComplete cardComplete;
    private final SkillExamFragment fragment;
    /**
     * Number of keys now hidden: raised on each accepted tap and lowered by removeTyped.
     */
    private int counterInvisible = 0;
    private boolean clickable = true;

    public KeyboardAdapter(SkillExamFragment fragment, String[] strings, CardQuestionComplete cardComplete) {
        // The array is passed to Utils.scrambleArray and then stored as is, so the keys show
        // whatever order that call leaves, and the caller still holds the same array object.
        Utils.scrambleArray(strings);
        this.strings = strings;
        this.cardComplete = cardComplete;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return strings.length;
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtKeyBoard.setText(strings[position]);
        // Capturing position is safe here because items are never inserted, removed or moved.
        holder.cardView.setOnClickListener(v -> onKeyClicked(position, v));
    }

    private void resetClickable() {
        clickable = true;
    }


    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    private void onKeyClicked(int position, View view) {
        if (clickable) {
            clickable = false;
            // Locks further taps until DELAY_LOCK_CLICK passes, so a double tap cannot type two
            // words.
            handler.postDelayed(this::resetClickable, DELAY_LOCK_CLICK);
            // INVISIBLE rather than GONE keeps the key's space, so the remaining keys do not
            // shift.
            view.setVisibility(View.INVISIBLE);
            cardComplete.typeWord(strings[position]);
            counterInvisible++;
            // Example: with four keys, the fourth accepted tap brings the counter to 4, and the
            // fragment shows its submit control.
            if (counterInvisible == strings.length)
                fragment.visibleNextForSubmit();

            else if (counterInvisible == 0)
                fragment.goneNext();
        }
    }

    public void removeTyped(RecyclerView rv, String word) {
        int i = -1;
        int length = strings.length;
        // Finds the first key whose word equals the removed one.
        for (int k = 0; k < length; k++) {
            if (strings[k].equals(word)) {
                i = k;
                break;
            }
        }
        counterInvisible--;
        Holder holder = (Holder) rv.findViewHolderForAdapterPosition(i);
        // If that first match is still visible, the word was picked from a later duplicate, so the
        // scan resumes after it. Example: with keys a, b, a and the third one picked, the first
        // match is index 0, which is visible, so the scan moves on to index 2.
        if (holder.cardView.getVisibility() == View.VISIBLE) {
            for (int j = i + 1; j < length; j++) {
                if (strings[j].equals(word)) {
                    i = j;
                    break;
                }
            }
            holder = (Holder) rv.findViewHolderForAdapterPosition(i);
        }
        // Pattern.quote makes characters such as "." or "?" in the word match literally, and
        // replaceFirst drops only one " word ", so a second copy of the same word stays. Example:
        // " go  home " minus "go" becomes " home ".
        holder.cardView.setVisibility(View.VISIBLE);
        // remove the word from the typed words
        ParentExam.typingComplete = ParentExam.typingComplete.replaceFirst(Pattern.quote(" " + word + " "), "");

    }

    /**
     * Builds one key card, wider at minimum than an answer card; Holder adds the text.
     */
    private static FrameLayout createCardView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setMinimumWidth(depricatedAf(111));
        frame.setBackground(createRoundSelectorDrawable(
                Colors.btnTransparentHover()
                , Colors.skillExamCardBackground()
                , depricatedAf(22)
                , depricatedAf(22)));
        frame.setClickable(true);
        frame.setLayoutParams(frameParam(
                -2
                , depricatedAf(90)
                , depricatedAf(14)
                , depricatedAf(14)
                , depricatedAf(14)
                , depricatedAf(14)));
        return frame;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        TextView txtKeyBoard;

        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);
            cardView = (FrameLayout) itemView;
            txtKeyBoard = new TextView(itemView.getContext());
            txtKeyBoard.setTextColor(Colors.completeCardTxt());
            txtKeyBoard.setTypeface(fontFamily400);
            txtKeyBoard.setPadding(depricatedAf(32), 0, depricatedAf(32), 0);
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            cardView.addView(txtKeyBoard, frameParam(-2, -2, Gravity.CENTER));
        }
    }

}
