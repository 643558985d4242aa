/*
 * Lists the words the user has picked so far in a scramble question as tappable cards. typeWord
 * appends a word and records it in ParentExam.typingComplete. Tapping a card removes the first
 * matching word from the list and tells the BodyScramble body to restore it. A click lock,
 * released after DELAY_LOCK_CLICK through the shared handler, stops rapid taps from removing
 * several cards at once. After removeDeleteIcon, cards are rebound disabled, which freezes the
 * answer.
 */
package brarera.learn.english.depricated.ui.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.exam.view.body.BodyScramble;

import java.util.ArrayList;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.depricated.ui.common.Param.frameParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {
    /**
     * Picked words in order, duplicates allowed; 8 is only the initial capacity.
     */
    private final ArrayList<String> strings = new ArrayList<>(8);
    private final SkillExamFragment fragment;
    private boolean clickable = true;
    private int textColor = Colors.completeCardTxt();
    /**
     * Set by removeDeleteIcon; nothing in this adapter clears it again.
     */
    private boolean answered;

    public AnswerAdapter(SkillExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return strings.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.txtKeyBoard.setText(strings.get(position));
        holder.txtKeyBoard.setTextColor(textColor);
        // The listener reads the holder's current text rather than a bound position, so it still
        // finds the right word after removals shift positions.
        holder.cardView.setOnClickListener(v -> onCardClicked(holder, v));
        if (answered) holder.cardView.setEnabled(false);
    }

    private void resetClickable() {
        clickable = true;
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    private void onCardClicked(Holder holder, View view) {
        if (clickable) {
            clickable = false;
            handler.postDelayed(this::resetClickable, DELAY_LOCK_CLICK);
            String text = holder.txtKeyBoard.getText().toString();
            // The lookup is by text, so with duplicates indexOf returns the first equal word;
            // removing that one leaves the same list content as removing the tapped one.
            int targetPosition = strings.indexOf(text);
            if (targetPosition != -1) {
                // The removal is notified first, but RecyclerView applies it on its next layout
                // pass, and by then the list is already one item shorter.
                notifyItemRemoved(targetPosition);
                strings.remove(targetPosition);
                ((BodyScramble) fragment.getBodyParent()).removeTyped(text);
            }
        }
    }

    public void changeCardTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDeleteIcon() {
        // Rebinding every item applies the disabled state through onBindViewHolder.
        answered = true;
        notifyDataSetChanged();
    }

    public void typeWord(String s) {
        strings.add(s);
        // Example: starting from an empty typingComplete, typing "go" then "home" gives " go  home
        // ", with two spaces between the words; KeyboardAdapter.removeTyped relies on this form
        // when it deletes the first " word ".
        notifyItemInserted(getItemCount() - 1);
        // Collect all typed words, each wrapped in spaces
        ParentExam.typingComplete += " " + s + " ";
    }

    /**
     * Builds one word card; Holder adds its text view, not this method.
     */
    private static FrameLayout createCardView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setMinimumWidth(depricatedAf(10));
        frame.setBackground(createRoundSelectorDrawable(
                Colors.black10Op()
                , Colors.skillExamCardBackground()
                , depricatedAf(22)
                , depricatedAf(22)));
        frame.setClickable(true);
        frame.setLayoutParams(frameParam(
                -2
                , depricatedAf(80)
                , depricatedAf(14)
                , depricatedAf(14)
                , depricatedAf(14)
                , depricatedAf(14)));
        return frame;
    }

    /**
     * Wraps the card frame and adds one centred TextView into it, which onBindViewHolder fills.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        TextView txtKeyBoard;

        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);
            cardView = (FrameLayout) itemView;
            txtKeyBoard = new TextView(itemView.getContext());
            txtKeyBoard.setTextColor(Colors.completeCardTxt());
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtKeyBoard.setTypeface(fontFamily400);
            txtKeyBoard.setPadding(depricatedAf(32), 0, depricatedAf(32), 0);
            cardView.addView(txtKeyBoard, frameParam(-2, -2, Gravity.CENTER));
        }
    }
}
