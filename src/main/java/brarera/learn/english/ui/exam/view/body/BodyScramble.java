/*
 * Shows a word-scramble exam question and grades the learner's answer. The constructor calls
 * setUpComplete on the question before its messyWords feed a KeyboardAdapter. That adapter also
 * gets the fragment's last question card, cast to CardQuestionComplete, and is shown in a
 * RecyclerView laid out by FlexboxManager. removeTyped hands a word tag back to the adapter.
 * checkCompleteAnswer grades the assembled text, swaps the word list for a coloured result panel,
 * updates the shared ParentExam counters and sound, and shows the correct answer when the learner
 * was wrong.
 */
package brarera.learn.english.ui.exam.view.body;

import static android.view.Gravity.CENTER_HORIZONTAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Colors.backgroundRed;
import static brarera.learn.english.staticField.Colors.cardQuestionTxtHint;
import static brarera.learn.english.staticField.Colors.completeStatusBorderWrong;
import static brarera.learn.english.staticField.Colors.completeStatusIconWrong;
import static brarera.learn.english.staticField.Colors.green100;
import static brarera.learn.english.staticField.Colors.receiptSuccessBackground;
import static brarera.learn.english.staticField.Colors.skillExamCardBackground;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.exam.KeyboardAdapter;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.exam.view.card.CardQuestionComplete;

@SuppressLint("ViewConstructor")
public class BodyScramble extends FrameLayout {

    private @NonNull
    final KeyboardAdapter adapter;
    private @NonNull
    final RecyclerView recyclerView;
    private @NonNull
    final SkillExamFragment fragment;
    private @NonNull
    final QuestionModel questionModel;


    /**
     * setUpComplete runs before messyWords is read by the adapter. The cast of the last card
     * throws ClassCastException if that card is not a CardQuestionComplete.
     */
    public BodyScramble(@NonNull SkillExamFragment fragment, @NonNull QuestionModel questionModel) {
        super(fragment.baseActivity);

        this.questionModel = questionModel;
        this.fragment = fragment;

        questionModel.setUpComplete();
        adapter = new KeyboardAdapter(fragment, questionModel.messyWords, (CardQuestionComplete) fragment.getCardQuestion().getLastCard());
        recyclerView = new RecyclerView(fragment.baseActivity, null);
        recyclerView.setLayoutManager(new FlexboxManager(fragment.baseActivity, 0));
        recyclerView.setAdapter(adapter);

        addView(recyclerView, Param.frameParam(
                WRAP_CONTENT, MATCH_PARENT, CENTER_HORIZONTAL, 0, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0));

    }

    /**
     * Forwards to the adapter together with the RecyclerView it fills, so the adapter can act on
     * the shown word item that carries this tag.
     */
    public void removeTyped(@NonNull String viewTag) {
        adapter.removeTyped(recyclerView, viewTag);
    }

    /**
     * Grades against ParentExam.typingComplete, a static string, not against anything held by this
     * view. Each call removes the word list, adds a new result panel and increments one of the
     * static counters.
     */
    public boolean checkCompleteAnswer() {

        fragment.goneIDoNotKnow();
        boolean correct = ParentExam.typingComplete.replaceAll("\\s+", "").equalsIgnoreCase(questionModel.correctChoose.replaceAll("\\s+", ""));

        removeView(recyclerView);

        fragment.bodyToTop();

        // The same top offset is used for the result panel and, with depricatedAf(167) added, for
        // the correct-answer text, so that text sits under the panel.
        int quesSize = depricatedAf(93);

        ConstraintLayout containerQuestion = new ConstraintLayout(getContext());
        containerQuestion.setBackground(Theme.createBorderRoundDrawable(correct ? green100() : completeStatusBorderWrong()
                , correct ? receiptSuccessBackground() : backgroundRed(), depricatedAf(83)));
        addView(containerQuestion, Param.frameParam(MATCH_PARENT, depricatedAf(129), CENTER_HORIZONTAL, quesSize, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1));

        ImageView imageStatus = new ImageView(getContext());
        imageStatus.setImageResource(correct ? R.drawable.ic_test_correct : R.drawable.ic_test_wrong);
        // txtStatus is placed relative to the icon by passing this id, negated, to consParam.
        imageStatus.setId((20));
        imageStatus.setBackground(Theme.createRoundDrawable(depricatedAf(1157), depricatedAf(1157), correct ? green100() : completeStatusIconWrong()));
        imageStatus.setColorFilter(skillExamCardBackground());
        imageStatus.setPadding(depricatedAf(14), depricatedAf(14), depricatedAf(14), depricatedAf(14));
        containerQuestion.addView(imageStatus, Param.consParam(depricatedAf(74), depricatedAf(74), 0, -1, 0, 0, -1, -1, depricatedAf(50), -1));

        TextView txtStatus = new TextView(getContext());
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
        txtStatus.setTypeface(AppLoader.fontFamily400);
        txtStatus.setTextColor(correct ? green100() : completeStatusBorderWrong());
        txtStatus.setText(correct ? Texts.correctComplete() : Texts.unCorrectComplete());
        containerQuestion.addView(txtStatus, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, -imageStatus.getId(), 0, -1, -1, depricatedAf(50), -1));


        // numberCorrect and numberIncorrect are static on ParentExam, so they add up across all
        // questions of the exam.
        if (correct) {
            ParentExam.numberCorrect++;
            ParentExam.MediaLoader.startC(fragment.baseActivity);
        } else {
            ParentExam.numberIncorrect++;
            ParentExam.MediaLoader.startW(fragment.baseActivity);


            TextView txtCorrectAnswer = new TextView(getContext());
            txtCorrectAnswer.setTextColor(green100());
            txtCorrectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(38));
            txtCorrectAnswer.setTypeface(AppLoader.fontFamily400);
            txtCorrectAnswer.setGravity(Gravity.CENTER);
            // The "correct answer" label is wrapped in a font tag coloured with the hint colour,
            // and the answer itself follows on the next line in the view's green text colour.
            txtCorrectAnswer.setText(Html.fromHtml("<font color = '" + cardQuestionTxtHint() + "'>" + Texts.correctAnswer() + ":</font><br>" + questionModel.correctChoose));


            addView(txtCorrectAnswer, Param.frameParam(MATCH_PARENT, WRAP_CONTENT, CENTER_HORIZONTAL, depricatedAf(167) + quesSize, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0));
        }
        return correct;
    }

}
