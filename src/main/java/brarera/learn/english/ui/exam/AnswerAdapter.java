/*
 * Shows the words picked so far for a scramble question as cards, in the order picked. typeWord
 * appends a word and mirrors it into the shared ParentExam.typingComplete string. Tapping a card
 * removes that word from the list and passes it back to the scramble body through removeTyped.
 * removeDeleteIcon sets answered and rebinds the list, so every card is then disabled.
 * changeCardTextColor recolors every card.
 */
package brarera.learn.english.ui.exam;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.fontFamily400;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.view.body.BodyScramble;

import java.util.ArrayList;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {
    private final SkillExamFragment fragment;
    /**
     * A single lock for all cards: after an accepted tap, every card ignores taps until
     * Dimen.DELAY_LOCK_CLICK has passed.
     */
    private boolean clickable = true;
    private int textColor = Colors.completeCardTxt();
    private boolean answered; //if answered is true, cards are disabled
    private final ArrayList<String> strings = new ArrayList<>(8);

    public AnswerAdapter(SkillExamFragment fragment) {
        this.fragment = fragment;
    }

    public void changeCardTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDeleteIcon() {
        answered = true;
        notifyDataSetChanged();
    }

    public void typeWord(String word) {
        strings.add(word);
        // After the add, the new word sits at the last index, size minus one.
        notifyItemInserted(getItemCount() - 1);
        // Each word is wrapped in spaces, so picking "I" then "go" turns "" into " I  go ".
        // KeyboardAdapter.removeTyped strips this same " word " form.
        ParentExam.typingComplete += " " + word + " ";
    }

    @NonNull
    @Override
    public final Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        holder.txtKeyBoard.setText(strings.get(position));
        holder.txtKeyBoard.setTextColor(textColor);

        holder.cardView.setOnClickListener(v -> {
            if (clickable) {
                clickable = false;
                handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
                String word = holder.txtKeyBoard.getText().toString();
                // indexOf finds the first equal word rather than this card's position, so with two
                // "go" cards a tap on either removes index 0. The list looks the same either way,
                // since the words match.
                int index = strings.indexOf(word);
                if (index != -1) {
                    notifyItemRemoved(index);
                    strings.remove(index);
                    ((BodyScramble) fragment.getBodyParent()).removeTyped(word);
                }
            }
        });

        // answered is set only by removeDeleteIcon, whose full rebind reaches every card shown.
        if (answered)
            holder.cardView.setEnabled(false);
    }

    private static FrameLayout createCardView(Context context) {
        FrameLayout cardView = new FrameLayout(context);
        cardView.setMinimumWidth(depricatedAf(10));
        cardView.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamCardBackground(), depricatedAf(22), depricatedAf(22)));
        cardView.setClickable(true);
        cardView.setLayoutParams(Param.frameParam(WRAP_CONTENT, depricatedAf(80), depricatedAf(14), depricatedAf(14), depricatedAf(14), depricatedAf(14)));
        return cardView;
    }

    @Override
    public final int getItemCount() {
        return strings.size();
    }

    /**
     * Each holder wraps one rounded card with a single centered text view added in its
     * constructor.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        TextView txtKeyBoard;

        public Holder(@NonNull ViewGroup cardView) {
            super(cardView);
            this.cardView = (FrameLayout) cardView;

            txtKeyBoard = new TextView(cardView.getContext());
            txtKeyBoard.setTextColor(Colors.completeCardTxt());
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtKeyBoard.setTypeface(fontFamily400);
            txtKeyBoard.setPadding(depricatedAf(32), 0, depricatedAf(32), 0);
            this.cardView.addView(txtKeyBoard, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
