/*
 * Shows a matching question: setValue builds a report icon, an instruction line with an underline,
 * and a rounded container holding a hint. Each addAnswer call then adds one row showing a left
 * word, an arrow and a right word, marked with a tick or cross. On the final pair the container
 * turns green or red from the static BodyArrange.correct count, which is then cleared. The report
 * icon opens a ReportDialog for the card's title.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.dialog.bottom.ReportDialog;
import brarera.learn.english.fragment.exam.view.body.BodyArrange;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class CardQuestionArrange extends CardConstraintLayout implements View.OnClickListener {
    private LinearLayout parentConnection;
    private ImageView imgReport;
    /**
     * False until the first pair arrives; that first addAnswer removes the hint so rows replace
     * it.
     */
    private boolean isAddedAnswer = false;
    private final BaseActivity activity;
    private final String title;

    public CardQuestionArrange(BaseActivity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
    }

    /**
     * Creates new views on every call, so it is meant to run once per card, and it must run before
     * addAnswer or onClick, which use the views it assigns.
     */
    @Override
    public void setValue(QuestionModel questionModel) {

        imgReport = new ImageView(activity);
        imgReport.setId(21);
        imgReport.setOnClickListener(this);
        imgReport.setImageResource(R.drawable.ic_report);
        imgReport.setColorFilter(Colors.gray800);
        imgReport.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        addView(imgReport, Param.consParam(Dimen.s100, Dimen.s100, 0, -1, 0, -1, Dimen.s15, -1, Dimen.s65, -1));


        TextView txtQuestion = new TextView(activity);
        txtQuestion.setId(11);
        // The help code picks the instruction: "f" and "fm" share one text, while "e" and "em" get
        // different English texts; any other code leaves the line empty.
        if (questionModel.help.equals("f")) txtQuestion.setText("کلمات مرتبط را دو به دو وصل کنید");
        else if (questionModel.help.equals("e"))
            txtQuestion.setText("Match the words two by two");
        else if (questionModel.help.equals("fm")) txtQuestion.setText("کلمات مرتبط را دو به دو وصل کنید");
        else if (questionModel.help.equals("em")) txtQuestion.setText("Match the opposite words together");
        txtQuestion.setTextColor(Colors.black);
        txtQuestion.setTypeface(AppLoader.regularTypeface);
        txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // Constrained to imgReport's id, so it lines up with the report icon.
        addView(txtQuestion, Param.consParam(-2, -2, imgReport.getId(), 0, 0, imgReport.getId()));


        View viewLine = new View(activity);
        viewLine.setId(40);
        viewLine.setBackgroundColor(Colors.black);
        addView(viewLine, Param.consParam(Dimen.s200, Dimen.s7, -txtQuestion.getId(), txtQuestion.getId(), txtQuestion.getId(), -1, Dimen.s20, -1, -1, -1));


        parentConnection = new LinearLayout(activity);
        parentConnection.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray200));
        parentConnection.setOrientation(LinearLayout.VERTICAL);
        parentConnection.setGravity(Gravity.CENTER);
        addView(parentConnection, Param.consParam(0, 0, -viewLine.getId(), 0, 0,0, Dimen.s41, Dimen.s65, Dimen.s65, Dimen.s80));


        TextView txtHint = new TextView(activity);
        txtHint.setText("کلمات بخش اول را به\n" + "کلمات بخش دوم وصل کنید");
        txtHint.setTextColor(Colors.gray400);
        txtHint.setGravity(Gravity.CENTER);
        txtHint.setTypeface(AppLoader.regularTypeface);
        txtHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // The hint is the container's only child, which is why addAnswer can drop it with
        // removeViewAt(0).
        parentConnection.addView(txtHint, Param.linearParam(-2, -2,0, 0, 0, 0));
    }

    /**
     * isCorrect styles this row only; the container's overall color is decided from
     * BodyArrange.correct, which BodyArrange fills in, not from the isCorrect values passed here.
     */
    public void addAnswer(String wordLeft, String wordRight, boolean isCorrect, boolean isEnd) {
        if (!isAddedAnswer) {
            parentConnection.removeViewAt(0);
            parentConnection.setGravity(Gravity.CENTER_VERTICAL);
            isAddedAnswer = true;
        }
        if (isEnd) {
            // Two or more correct pairs count as a pass, e.g. correct 2 gives whiteGreen and
            // correct 1 gives redAlpha.
            if (BodyArrange.correct >= 2)
                parentConnection.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.whiteGreen));
            else
                parentConnection.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.redAlpha));
            // Cleared so the next question's count starts from zero.
            BodyArrange.correct = 0;
        }

        // One FrameLayout per pair: the status circle sits at offset Dimen.s30 and the bordered
        // word box at Dimen.s110, to the right of it.
        FrameLayout frameLayout = new FrameLayout(activity);
        parentConnection.addView(frameLayout, Param.linearParam(-1, -2, 0, 0, 0, 0));

        ImageView imgStatus = new ImageView(activity);
        imgStatus.setId(20);
        imgStatus.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgStatus.setColorFilter(Colors.white);
        imgStatus.setImageResource(isCorrect ? R.drawable.ic_tick_main : R.drawable.ic_cross_main);
        imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, isCorrect ? Colors.greenDark : Colors.red600));
        frameLayout.addView(imgStatus, Param.frameParam(Dimen.s55, Dimen.s55, Gravity.CENTER_VERTICAL, Dimen.s10, Dimen.s30, 0, Dimen.s5));

        ConstraintLayout _constraintLayout = new ConstraintLayout(activity);
        _constraintLayout.setBackground(Theme.createBorderRoundDrawable(isCorrect ? Colors.greenDark : Colors.red600, Colors.white, Dimen.s30));
        _constraintLayout.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
        frameLayout.addView(_constraintLayout, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, Dimen.s10, Dimen.s110, 0, Dimen.s5));

        TextView txtLeft = new TextView(activity);
        // Ids 12 and 22 repeat in each row, but each row has its own ConstraintLayout, so the
        // constraints only resolve within that row.
        txtLeft.setId(12);
        txtLeft.setTypeface(AppLoader.regularTypeface);
        txtLeft.setTextColor(Colors.black);
        txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtLeft.setText(wordLeft);
        _constraintLayout.addView(txtLeft, Param.consParam(-2, -2, 0, 0, -1, 0, Dimen.s10,Dimen.s30, -1, Dimen.s7));

        ImageView imgConnection = new ImageView(activity);
        imgConnection.setId(22);
        // A correct pair also gets the green arrow, so the arrow matches the row's green or red
        // border.
        imgConnection.setImageResource(isCorrect ? R.drawable.ic_arrow_connection_green : R.drawable.ic_arrow_connection);
        _constraintLayout.addView(imgConnection, Param.consParam(Dimen.s100, Dimen.s30, 0, -txtLeft.getId(), -1, 0, -1, Dimen.s20, -1, -1));

        TextView txtRight = new TextView(activity);
        txtRight.setTextColor(Colors.black);
        txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtRight.setText(wordRight);
        txtRight.setTypeface(AppLoader.regularTypeface);
        _constraintLayout.addView(txtRight, Param.consParam(-2, -2, 0, -imgConnection.getId(), 0, 0, -1, Dimen.s20, Dimen.s30, -1));
    }

    @Override
    public void onClick(View v) {
        // Only imgReport registers this listener, so the id check just confirms the source.
        if (v.getId() == imgReport.getId()){
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.setTitle(activity, title);
            reportDialog.show(activity.getSupportFragmentManager(), null);
        }
    }
}
