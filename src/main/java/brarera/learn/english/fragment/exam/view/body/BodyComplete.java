/*
 * Shows the word keyboard for a complete-the-sentence question and, once checked, replaces it with
 * a result card. The constructor has the question model prepare its words, then feeds messyWords
 * to a KeyboardAdapter inside a RecyclerView laid out by a FlexboxManager. The adapter also gets
 * the fragment's last question card. checkCompleteAnswer reads the typed text from the static
 * ParentExam.typingComplete and compares it with the model's answer. It then updates the shared
 * correct and wrong counters and plays a sound. removeTyped forwards a removal to the adapter.
 */
package brarera.learn.english.fragment.exam.view.body;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Param.frameParam;
import static brarera.learn.english.fragment.exam.ParentExam.numberCorrect;
import static brarera.learn.english.fragment.exam.ParentExam.numberUnCorrect;
import static brarera.learn.english.fragment.exam.ParentExam.typingComplete;
import static brarera.learn.english.staticField.Colors.white;
import static brarera.learn.english.staticField.Dimen.s100;
import static brarera.learn.english.staticField.Dimen.s1250;
import static brarera.learn.english.staticField.Dimen.s140;
import static brarera.learn.english.staticField.Dimen.s15;
import static brarera.learn.english.staticField.Dimen.s180;
import static brarera.learn.english.staticField.Dimen.s30;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s41;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s80;
import static brarera.learn.english.staticField.Dimen.s800;
import static brarera.learn.english.staticField.Dimen.s90;

import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.KeyboardAdapter;
import brarera.learn.english.customView.flexbox.FlexboxManager;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.exam.ParentExam.MediaLoader;
import brarera.learn.english.fragment.exam.view.card.CardQuestionComplete;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;

public class BodyComplete extends FrameLayout {
    /**
     * The adapter and list are kept for removeTyped. The model and fragment are read again when
     * the answer is checked.
     */
    private final KeyboardAdapter adapter;
    private final RecyclerView recyclerView;
    private final QuestionModel questionModel;
    private final ExamFragment fragment;

    public BodyComplete(ExamFragment fragment, QuestionModel questionModel) {
        super(fragment.activity);
        this.questionModel = questionModel;
        this.fragment = fragment;
        // Runs before messyWords is read below, so whatever it sets up on the model is in place
        // when the adapter is built.
        questionModel.setUpComplete();

        // The cast requires the fragment's last card to be a CardQuestionComplete; any other type
        // throws ClassCastException here.
        adapter = new KeyboardAdapter(fragment, questionModel.messyWords, (CardQuestionComplete) fragment.getCardQuestion().getLastCard());
        recyclerView = new RecyclerView(fragment.activity);
        recyclerView.setLayoutManager(new FlexboxManager(fragment.activity, 0));
        recyclerView.setAdapter(adapter);


        addView(recyclerView, frameParam(-1, -1, 0, s30, s30, 0));

    }

    public boolean checkCompleteAnswer() {
        fragment.goneIDoNotKnow();
        boolean isCorrect = typingComplete.replaceAll("\\s+", "").equalsIgnoreCase(questionModel.correctChoose.replaceAll("\\s+", ""));
        // The keyboard is taken out so the result card takes its place inside this layout.
        removeView(recyclerView);
        fragment.bodyToTop();


        ConstraintLayout showAnswerCard = new ConstraintLayout(getContext());
        // Green border and fill for a correct answer, red ones otherwise. The same flag picks the
        // icon, text, colour and sound below.
        showAnswerCard.setBackground(Theme.createBorderRoundDrawable(((isCorrect) ? Colors.greenDark : Colors.red600), (isCorrect) ? Colors.whiteGreen : Colors.redAlpha, s90));
        addView(showAnswerCard, frameParam(s800, s140, 1));


        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource((isCorrect) ? R.drawable.ic_tick_main : R.drawable.ic_cross_main);
        imageView.setBackground(Theme.createRoundDrawable(s1250, s1250, (isCorrect) ? Colors.greenDark : Colors.red600));
        imageView.setColorFilter(white);
        imageView.setPadding(s15, s15, s15, s15);
        showAnswerCard.addView(imageView, consParam(s80, s80, 0, 0, -1, 0, -1, s35, -1, -1));


        TextView textView = new TextView(getContext());
        textView.setTextSize(COMPLEX_UNIT_PX, s45);
        textView.setTypeface(regularTypeface);
        textView.setTextColor((isCorrect) ? Colors.greenDark : Colors.red600);
        textView.setText((isCorrect) ? "Your answer is correct" : "Your answer is in correct");
        showAnswerCard.addView(textView, consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0));


        setPadding(0, s100, 0, 0);

        // The counters are static on ParentExam, so every body view in the exam adds to the same
        // totals. Skill "l" selects the low variant of each sound.
        if (isCorrect) {
            numberCorrect++;

            if (fragment.skill.equals("l")) {
                MediaLoader.getInstance(fragment.activity).startCLow();
            } else {
                MediaLoader.getInstance(fragment.activity).startC();
            }


        } else {
            numberUnCorrect++;

            if (fragment.skill.equals("l")) {
                MediaLoader.getInstance(fragment.activity).startWLow();
            } else {
                MediaLoader.getInstance(fragment.activity).startW();
            }


            TextView correctAnswer = new TextView(getContext());
            correctAnswer.setTextColor(Colors.greenDark);
            correctAnswer.setTextSize(COMPLEX_UNIT_PX, s41);
            correctAnswer.setTypeface(regularTypeface);
            // On a wrong answer the expected text is shown too. The font tag forces the label to
            // black, while the answer itself keeps this view's green text colour.
            correctAnswer.setText(Html.fromHtml("<font color = '#000000'>Correct answer:</font>" + "<br>" + questionModel.correctChoose));
            addView(correctAnswer, frameParam(s800, WRAP_CONTENT, s180, 0, 0, 0));
        }

        return isCorrect;
    }

    /**
     * Delegates to the adapter, handing it the list this body owns together with the text to
     * remove.
     */
    public void removeTyped(String s) {
        adapter.removeTyped(recyclerView, s);
    }

}
