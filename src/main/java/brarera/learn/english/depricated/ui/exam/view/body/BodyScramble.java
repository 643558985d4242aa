/*
 * Shows a scrambled-sentence answer area: a RecyclerView laid out by FlexboxManager that displays
 * the question's word tiles through a KeyboardAdapter. When checkCompleteAnswer runs, it removes
 * the tiles and shows a rounded result banner in their place. That method compares the shared
 * ParentExam.typingComplete text with the question's correctChoose, updates the static ParentExam
 * correct and incorrect counters, and plays a sound. A wrong answer also gets a text showing the
 * correct sentence below the banner. removeTyped passes a removal request to the adapter together
 * with the recycler view.
 */
package brarera.learn.english.depricated.ui.exam.view.body;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.depricated.ui.exam.KeyboardAdapter;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.depricated.ui.exam.view.card.CardQuestionComplete;

@SuppressLint("ViewConstructor")
public class BodyScramble extends FrameLayout {
    private final QuestionModel questionModel;
    private final SkillExamFragment fragment;
    private final KeyboardAdapter adapter;
    private final RecyclerView recyclerView;

    public BodyScramble(SkillExamFragment fragment, QuestionModel questionModel) {
        super(fragment.baseActivity);
        this.questionModel = questionModel;
        this.fragment = fragment;
        // Runs before the adapter is created, which reads questionModel.messyWords on the next
        // line.
        questionModel.setUpComplete();
        // The fragment's last question card is cast to CardQuestionComplete, so this throws
        // ClassCastException if that card is any other type.
        adapter = new KeyboardAdapter(fragment, questionModel.messyWords, (CardQuestionComplete) fragment.getCardQuestion().getLastCard());
        recyclerView = new RecyclerView(fragment.baseActivity, null);
        recyclerView.setLayoutManager(new FlexboxManager(fragment.baseActivity, RecyclerView.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, Param.frameParam(-2, -1, Gravity.CENTER_HORIZONTAL, 0, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0));
    }

    public boolean checkCompleteAnswer() {
        fragment.goneIDoNotKnow();
        boolean isCorrect = ParentExam.typingComplete.replaceAll("\\s+", "").equalsIgnoreCase(questionModel.correctChoose.replaceAll("\\s+", ""));
        // The tiles are removed before the banner is added, so the banner takes their place and no
        // further words can be tapped.
        removeView(recyclerView);
        fragment.bodyToTop();
        int marginComplete = Theme.depricatedAf(93);
        ConstraintLayout cons = new ConstraintLayout(getContext());
        cons.setBackground(Theme.createBorderRoundDrawable(isCorrect ? Colors.green100() : Colors.completeStatusBorderWrong(), isCorrect ? Colors.receiptSuccessBackground() : Colors.backgroundRed(), Theme.depricatedAf(83)));
        addView(cons, Param.frameParam(-1, Theme.depricatedAf(129), 1, marginComplete, SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, -1));

        ImageView imgStatus = new ImageView(getContext());
        imgStatus.setImageResource(isCorrect ? R.drawable.ic_test_correct : R.drawable.ic_test_wrong);
        // The fixed id lets the status text below refer to this icon in its constraint parameters,
        // where it is passed negated.
        imgStatus.setId(20);
        imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1157), Theme.depricatedAf(1157), isCorrect ? Colors.green100() : Colors.completeStatusIconWrong()));
        imgStatus.setColorFilter(Colors.skillExamCardBackground());
        imgStatus.setPadding(Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14));
        cons.addView(imgStatus, Param.consParam(Theme.depricatedAf(74), Theme.depricatedAf(74), 0, -1, 0, 0, -1, -1, Theme.depricatedAf(50), -1));

        TextView txtStatus = new TextView(getContext());
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtStatus.setTypeface(AppLoader.fontFamily400);
        txtStatus.setTextColor(isCorrect ? Colors.green100() : Colors.completeStatusBorderWrong());
        txtStatus.setText(isCorrect ? Texts.correctComplete() : Texts.unCorrectComplete());
        cons.addView(txtStatus, Param.consParam(-2, -2, 0, -1, -imgStatus.getId(), 0, -1, -1, Theme.depricatedAf(50), -1));
        // The counters are static on ParentExam, so every body type in the exam adds to the same
        // totals.
        if (isCorrect) {
            ParentExam.numberCorrect++;
            ParentExam.MediaLoader.startC(fragment.baseActivity);
        } else {
            ParentExam.numberIncorrect++;
            ParentExam.MediaLoader.startW(fragment.baseActivity);
            TextView correctAnswerText = new TextView(getContext());
            correctAnswerText.setTextColor(Colors.green100());
            correctAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
            correctAnswerText.setTypeface(AppLoader.fontFamily400);
            correctAnswerText.setGravity(Gravity.CENTER);
            // The label is coloured through an HTML font tag, and a line break puts the correct
            // sentence on its own line below it.
            correctAnswerText.setText(Html.fromHtml("<font color = '" + Colors.cardQuestionTxtHint() + "'>" + Texts.correctAnswer() + ":</font><br>" + questionModel.correctChoose));
            // The vertical offset is the banner's top margin plus a further scaled amount, so this
            // text sits below the banner.
            addView(correctAnswerText, Param.frameParam(-1, -2, 1, marginComplete + Theme.depricatedAf(167), SkillExamFragment.sideMargin, SkillExamFragment.sideMargin, 0));
        }
        return isCorrect;
    }

    /**
     * Passes the recycler view along so the adapter can act on the tile views it shows.
     */
    public void removeTyped(String numberRemoved) {
        adapter.removeTyped(recyclerView, numberRemoved);
    }
}
