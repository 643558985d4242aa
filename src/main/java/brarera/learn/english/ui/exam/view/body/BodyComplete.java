/*
 * Shows the sentence-completion exercise: a flexbox keyboard of shuffled word tiles while the
 * answer is built, then a result banner once it is checked. The constructor prepares the
 * question's messy words and hands them, with the fragment's last question card, to a
 * KeyboardAdapter; removeTyped forwards removals to that adapter. checkCompleteAnswer compares the
 * text collected in ParentExam.typingComplete with the correct answer and swaps the keyboard for a
 * green or red banner. It also updates the shared score counters, plays the matching sound and, on
 * a wrong answer, shows the correct one.
 */
package brarera.learn.english.ui.exam.view.body;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.exam.KeyboardAdapter;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.exam.view.card.CardQuestionComplete;

public class BodyComplete extends FrameLayout {

    private final QuestionModel questionModel;
    private final SkillExamFragment fragment;
    private final KeyboardAdapter adapter;
    private final RecyclerView recyclerView;
    //--------------------------------------------------------------------------------------------------
    public BodyComplete(SkillExamFragment fragment, QuestionModel questionModel) {
        super(fragment.activity);
        this.questionModel = questionModel;
        this.fragment = fragment;
        // Must run before messyWords is read below.
        questionModel.setUpComplete();
        //----------------------------------------
        adapter = new KeyboardAdapter(fragment, questionModel.messyWords, (CardQuestionComplete) fragment.getCardQuestion().getLastCard());
        recyclerView = new RecyclerView(fragment.activity);
        recyclerView.setLayoutManager(new FlexboxManager(fragment.activity, 0));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, Param.frameParam(-1, -1, 0, Dimen.s30, Dimen.s30, 0));
    }

    //--------------------------------------------------------------------------------------------------
    public boolean checkCompleteAnswer() {
        fragment.goneIDoNotKnow();
        String typeText = ParentExam.typingComplete.replaceAll("\\s+", "");
        String corAnswer = questionModel.correctChoose.replaceAll("\\s+", "");
        boolean isSame = typeText.equalsIgnoreCase(corAnswer);
        //-------------------------------------------------

        removeView(recyclerView);
        // The keyboard is removed before the banner is added, so only the result remains in this
        // frame.
        fragment.bodyToTop();

        ConstraintLayout layoutResult = new ConstraintLayout(getContext());
        layoutResult.setBackground(Theme.createBorderRoundDrawable(isSame ? Colors.greenDark() : Colors.red600, isSame ? Colors.whiteGreen : Colors.redAlpha, Dimen.s90));
        int w = Dimen.s800;
        int h = Dimen.s140;
        addView(layoutResult, Param.frameParam(w, h, Gravity.CENTER_HORIZONTAL));
        // icon
        ImageView iconCompare = new ImageView(getContext());
        iconCompare.setImageResource(isSame ? R.drawable.ic_tick_main : R.drawable.ic_cross_main);
        int round = Dimen.s1250;
        iconCompare.setBackground(Theme.createRoundDrawable(round, round, isSame ? Colors.greenDark() : Colors.red600));
        iconCompare.setColorFilter(Colors.white());
        int pd = Dimen.s15;
        iconCompare.setPadding(pd, pd, pd, pd);
        int size = Dimen.s80;
        int mL = Dimen.s35;
        layoutResult.addView(iconCompare, Param.consParam(size, size, 0, 0, ConstraintLayout.LayoutParams.UNSET, 0, ConstraintLayout.LayoutParams.UNSET, mL, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        // text
        TextView txtTitle = new TextView(getContext());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTypeface(AppLoader.regularTypeface);
        txtTitle.setTextColor(isSame ? Colors.greenDark() : Colors.red600);
        txtTitle.setText(isSame ? HamyarText.correctComplete : HamyarText.unCorrectComplete);
        layoutResult.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, 0));
        //==================================================================================================
        int heightBase = Dimen.s100;
        // Top padding of Dimen.s100 moves the banner and any correct-answer text down.
        setPadding(0, heightBase, 0, 0);
        if (isSame) {
            // These counters are static on ParentExam and shared across questions.
            ParentExam.numberCorrect++;
            ParentExam.MediaLoader.startC(fragment.activity);
        } else {
            ParentExam.numberIncorrect++;
            ParentExam.MediaLoader.startW(fragment.activity);
            TextView txtCorrect = new TextView(getContext());
            txtCorrect.setTextColor(Colors.greenDark());
            txtCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtCorrect.setTypeface(AppLoader.regularTypeface);
            // The HTML font tag makes the label black, while the answer after the line break keeps
            // the green text color.
            txtCorrect.setText(Html.fromHtml("<font color = '#000000'>" + HamyarText.correctAnswer + ":</font>" + "<br>" + questionModel.correctChoose));
            // Added after the banner with the same width, so it lays out below the result.
            addView(txtCorrect, Param.frameParam(w, -2, Dimen.s180, 0, 0, 0));
        }
        return isSame;
    }
    //--------------------------------------------------------------------------------------------------
//---------------------------------------------------------------------------------------------
    public void removeTyped(String value) {
        // Passes the RecyclerView along so the adapter can act on its views.
        adapter.removeTyped(recyclerView, value);
    }
}
