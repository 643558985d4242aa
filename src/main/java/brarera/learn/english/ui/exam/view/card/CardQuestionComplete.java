/*
 * Shows a fill-in answer area: setValue adds a rounded, padded RecyclerView laid out by
 * FlexboxManager and ignores the model, while typeWord and checkCompleteAnswer forward to the
 * AnswerAdapter. The adapter is built once in the constructor, so every RecyclerView created by
 * repeated setValue calls shares the same adapter and its state.
 */
package brarera.learn.english.ui.exam.view.card;

import android.annotation.SuppressLint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.model.skill.Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.exam.AnswerAdapter;
import brarera.learn.english.ui.exam.SkillExamFragment;

public class CardQuestionComplete extends CardConstraintLayout {

    private final AnswerAdapter answerAdapter;
    private final BaseActivity activity;
    /**
     * Replaced on each setValue call; only the last one is kept in this field.
     */
    private RecyclerView recyclerView;

    public CardQuestionComplete(BaseActivity activity, SkillExamFragment skillExamFragment
    ) {
        super(activity);
        this.activity = activity;
        answerAdapter = new AnswerAdapter(skillExamFragment);
    }

    @Override
    public void setValue(Model model) {
        recyclerView = new RecyclerView(activity, null);
        recyclerView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.cardQuestionInsideBackground()));

        recyclerView.setLayoutManager(new FlexboxManager(
                activity, 0));

        recyclerView.setAdapter(answerAdapter);
        recyclerView.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(25), Theme.depricatedAf(20), Theme.depricatedAf(20));
        addView(recyclerView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, 0, 0
                , Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35)));

    }

    @SuppressLint("NotifyDataSetChanged")
    public void typeWord(String word) {
        answerAdapter.typeWord(word);
    }

    public void checkCompleteAnswer(boolean isCorrect) {
        // Correct answers take the connection-button text color and wrong ones the wrong-card
        // color; the delete icon is removed in both cases.
        if (isCorrect)
            answerAdapter.changeCardTextColor(Colors.btnConnectionText());
        else
            answerAdapter.changeCardTextColor(Colors.completeCardTxtWrong());
        answerAdapter.removeDeleteIcon();
    }


}
