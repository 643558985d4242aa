/*
 * Shows a word-ordering question: setValue builds a report icon, an instruction line with an
 * underline, and a RecyclerView that lists the answer words from AnswerAdapter using a horizontal
 * FlexboxManager. typeWord passes each chosen word to the adapter, and checkCompleteAnswer colors
 * the answer area by the result and removes the adapter's delete icons. The report icon opens a
 * ReportDialog for the card's title.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.AnswerAdapter;
import brarera.learn.english.customView.flexbox.FlexboxManager;
import brarera.learn.english.dialog.bottom.ReportDialog;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class CardQuestionComplete extends CardConstraintLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private final AnswerAdapter answerAdapter;
    private ImageView imgReport;
    private final BaseActivity activity;
    private final String title;

    public CardQuestionComplete(BaseActivity activity, ExamFragment instance, String title) {
        super(activity);
        this.activity = activity;
        // The adapter is built here, not in setValue, so typeWord can reach it as soon as the card
        // exists; recyclerView and imgReport exist only after setValue.
        answerAdapter = new AnswerAdapter(instance);
        this.title = title;
    }

    @Override
    public void setValue(QuestionModel questionModel) {
        imgReport = new ImageView(activity);
        imgReport.setId(20);
        imgReport.setOnClickListener(this);
        imgReport.setImageResource(R.drawable.ic_report);
        imgReport.setColorFilter(Colors.gray800);
        imgReport.setPadding(Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15);
        addView(imgReport, Param.consParam(Dimen.s100, Dimen.s100, 0, -1, 0, -1, Dimen.s15, -1, Dimen.s65, -1));


        TextView txtQuestion = new TextView(activity);
        txtQuestion.setId(5);
        // Only help code "f" gets the non-English instruction; every other code, including an
        // unknown one, gets the English text.
        if(questionModel.help.equals("f")) txtQuestion.setText("کلمات بهم ریخته را مرتب کنید");
        else txtQuestion.setText("Put the words in order.");
        txtQuestion.setTextColor(Colors.black);
        txtQuestion.setTypeface(AppLoader.regularTypeface);
        txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        addView(txtQuestion, Param.consParam(-2, -2, imgReport.getId(), 0, 0,imgReport.getId()));


        View viewLine = new View(activity);
        viewLine.setId(74953);
        viewLine.setBackgroundColor(Colors.black);
        addView(viewLine, Param.consParam(Dimen.s200, Dimen.s7, -txtQuestion.getId(), txtQuestion.getId(), txtQuestion.getId(),-1, Dimen.s20, -1, -1, -1));


        recyclerView = new RecyclerView(activity);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray200));
        // The flexbox manager lays the adapter's word items out in the horizontal direction inside
        // the rounded gray area.
        recyclerView.setLayoutManager(new FlexboxManager(activity, RecyclerView.HORIZONTAL));
        recyclerView.setAdapter(answerAdapter);
        recyclerView.setPadding(Dimen.s10,Dimen.s10,Dimen.s10,Dimen.s10);
        addView(recyclerView, Param.consParam(0, 0, -viewLine.getId(),0, 0, 0, Dimen.s41, Dimen.s65, Dimen.s65, Dimen.s80));
    }

    /**
     * Needs setValue to have run, since it recolors recyclerView: whiteGreen for a win, redAlpha
     * otherwise.
     */
    public void checkCompleteAnswer(boolean isWin) {
        if (isWin)
            recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.whiteGreen));
        else recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.redAlpha));
        answerAdapter.removeDeleteIcon();
    }


    /**
     * Passes the word straight to the adapter, which decides how it is added to the list.
     */
    public void typeWord(String word) {
        answerAdapter.typeWord(word);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == imgReport.getId()){
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.setTitle(activity, title);
            reportDialog.show(activity.getSupportFragmentManager(), null);
        }
    }
}
