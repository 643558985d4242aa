/*
 * Shows the words a learner has typed for a fill-in exam as a row of removable cards. typeWord
 * appends a word to the list, inserts a card and also adds the word to the shared static
 * ParentExam.typingComplete text. Tapping a card removes that word from the list and passes it to
 * the exam fragment's BodyComplete body through removeTyped. After removeDeleteIcon the adapter is
 * marked answered, and every card bound after that is disabled, so no more words can be removed.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.exam.view.body.BodyComplete;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {

    //-----------------------------------------------< private variable >-------------------------------------------------***

    private final ArrayList<String> strings=new ArrayList<>(8);
    private final ExamFragment fragment;
    /**
     * Set by removeDeleteIcon and never cleared, so from then on every bind disables its card.
     */
    private boolean answered;

    //-----------------------------------------------< constructor >-------------------------------------------------***

    public AnswerAdapter(ExamFragment examFragment){
        this.fragment=examFragment;
    }

    //-----------------------------------------------< override fun >-------------------------------------------------***

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(createCardView(parent.getContext()));
    }

    @Override
    public final int getItemCount() {
        return strings.size();
    }

    @Override
    public final void onBindViewHolder(final Holder holder, int position) {
        holder.txtKeyBoard.setText(strings.get(position));
        // The listener captures the holder, not the position, so the word is read again at tap
        // time and still matches after earlier cards have shifted.
        holder.cardView.setOnClickListener(v -> onDeleteClick(holder,v));
        if(answered)
            holder.cardView.setEnabled(false);
    }


    //-----------------------------------------------< local function >-------------------------------------------------***


    private void onDeleteClick(Holder holder,View v){
        // The word is found by its text, so if the same word was typed twice, indexOf returns the
        // first card holding it and that occurrence is removed. A word not in the list (index -1)
        // is ignored.
        String word=holder.txtKeyBoard.getText().toString();
        int index=strings.indexOf(word);
        if(index!=-1) {
            notifyItemRemoved(index);
            strings.remove(index);
            ((BodyComplete)fragment.getBodyParent()).removeTyped(word);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDeleteIcon() {
        answered =true;
        // Rebinds every card so that each one sees answered and disables itself.
        notifyDataSetChanged();
    }

    //-----------------------------------------------< public function >-------------------------------------------------***

    public void typeWord(String key){
        strings.add(key);
        // The new card is always last: with three words already typed it is inserted at position
        // 3.
        notifyItemInserted(getItemCount()-1);
        // Each key gets a space on both sides, so typing cat then dog appends " cat  dog " to the
        // shared text.
        ParentExam.typingComplete+=" "+key+" ";
    }


    //-----------------------------------------------< static function >-------------------------------------------------***

    private static FrameLayout  createCardView(Context context){
        // Builds a clickable, rounded white card with a ripple foreground; its size and spacing
        // come from the Dimen constants.
        FrameLayout cardView=new FrameLayout(context);
        cardView.setMinimumWidth(Dimen.s120);
        cardView.setElevation(Dimen.elevation);
        cardView.setBackground(Theme.createRoundDrawable(Dimen.s20 ,Dimen.s20, Colors.white));
        cardView.setClickable(true);
        cardView.setForeground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.ripple_radius,null));
        cardView.setLayoutParams(Param.frameParam(WRAP_CONTENT,Dimen.s80,Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15));
        return cardView;
    }

    //-----------------------------------------------< inner class >-------------------------------------------------***

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView txtKeyBoard;
        public FrameLayout cardView;

        public Holder(ViewGroup parent) {
            super(parent);
            // The cast requires the item view to be a FrameLayout, as createCardView provides; any
            // other ViewGroup throws ClassCastException.
            cardView =(FrameLayout ) parent;
            txtKeyBoard =new TextView(parent.getContext());
            txtKeyBoard.setTextColor(Colors.black);
            txtKeyBoard.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtKeyBoard.setTypeface(AppLoader.regularTypeface);
            txtKeyBoard.setPadding(Dimen.s15,0,Dimen.s15,0);
            cardView.addView(txtKeyBoard,Param.frameParam(WRAP_CONTENT,WRAP_CONTENT,Gravity.CENTER));
        }
    }

}
