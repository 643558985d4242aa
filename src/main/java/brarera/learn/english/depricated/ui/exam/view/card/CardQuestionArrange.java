/*
 * Builds a quiz card whose inner rounded panel first shows a centered hint and then lists answered
 * pairs. setValue creates that panel and its hint, ignoring the model, and must run before
 * addAnswer, which writes into the same panel. The first addAnswer call drops the hint and
 * top-aligns the panel. Every call appends one row with a correct or wrong icon, an arrow, the
 * word and its meaning, and a call flagged isNull also recolors the whole panel from the shared
 * BodyMatch.correct counter.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.exam.view.body.BodyMatch;

public class CardQuestionArrange extends CardConstraintLayout {
    /**
     * Inner panel that holds first the hint and later the answer rows; it stays null until
     * setValue runs.
     */
    private LinearLayout parentConnection;
    /**
     * Set on the first addAnswer call and never cleared in this class, so the hint is removed only
     * once per card.
     */
    private boolean isAddedAnswer = false;
    private final BaseActivity activity;

    public CardQuestionArrange(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setValue(Model model) {
        parentConnection = new LinearLayout(activity);
        parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.cardQuestionInsideBackground()));
        parentConnection.setOrientation(LinearLayout.VERTICAL);
        parentConnection.setGravity(Gravity.CENTER);
        addView(parentConnection, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, 0, 0
                , Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35)));

        // The hint is the panel's first child, which is what addAnswer's removeViewAt(0) relies
        // on.
        TextView txtHint = new TextView(activity);
        txtHint.setText(Texts.descMatch());
        txtHint.setTextColor(Colors.cardQuestionTxtHint());
        txtHint.setGravity(Gravity.CENTER);
        txtHint.setTypeface(AppLoader.fontFamily400);
        txtHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentConnection.addView(txtHint, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

    }

    @SuppressLint("SetTextI18n")
    public void addAnswer(String word, String meaning, boolean isCorrect, boolean isNull) {
        // The first answer replaces the hint text
        if (!isAddedAnswer) {
            // Index 0 is the hint added in setValue; rows are only appended after this step, so no
            // row exists yet when it is removed.
            parentConnection.removeViewAt(0);
            // Top gravity makes answer rows stack from the top instead of staying centered like
            // the hint.
            parentConnection.setGravity(Gravity.TOP);
            isAddedAnswer = true;
        }

        if (isNull) {
            // A count of 2 or more gives the panel the correct background, and 0 or 1 gives the
            // wrong one; for example a count of 3 turns it to the correct color.
            if (BodyMatch.correct >= 2)
                parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.arrangeInsideBackgroundCorrect()));
            else
                parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.arrangeInsideBackgroundWrong()));

            // Resetting the shared static counter makes the next group start counting from zero.
            BodyMatch.correct = 0;
        }

        parentConnection.setPadding(Theme.depricatedAf(20), 0, Theme.depricatedAf(20), Theme.depricatedAf(20));
        @SuppressLint("UseCompatLoadingForDrawables") ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        // Each row gets its own ConstraintLayout, so the fixed ids below only need to be distinct
        // within one row, not across rows.
        constraintLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), (isCorrect) ? Colors.green100() : Colors.red2()));
        parentConnection.addView(constraintLayout, Param.linearParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), ViewGroup.LayoutParams.MATCH_PARENT));


        ImageView imgView = new ImageView(activity);
        // Ids 20, 22 and 12 let the arrow and texts be constrained to the icon and arrow through
        // consParam.
        imgView.setId(20);
        imgView.setPadding(Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15));
        imgView.setColorFilter(Colors.icon());
        imgView.setImageResource((isCorrect) ? R.drawable.ic_test_correct : R.drawable.ic_test_wrong);
        // A corner radius far larger than the 80-unit icon size makes the badge fully rounded.
        imgView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1157), Theme.depricatedAf(1157), (isCorrect) ? Colors.arrangeIconCorrect() : Colors.arrangeIconWrong()));
        constraintLayout.addView(imgView, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, Theme.depricatedAf(20), Theme.depricatedAf(30), 0, Theme.depricatedAf(20)));

        ImageView imgArrow = new ImageView(activity);
        imgArrow.setId(22);
        imgArrow.setImageResource(R.drawable.ic_arrow_right);
        imgArrow.setColorFilter(Colors.white());
        // The arrow is placed relative to the icon, and the meaning is later placed relative to
        // the arrow.
        constraintLayout.addView(imgArrow, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, -imgView.getId(), 0, 0));

        TextView txtWord = new TextView(activity);
        txtWord.setId(12);
        txtWord.setTypeface(AppLoader.fontFamily400);
        txtWord.setTextColor(Colors.lightWhite3());
        txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtWord.setText(word);
        txtWord.setGravity(Gravity.LEFT);
        // Word and meaning are each kept to one line and cut with an ellipsis at the end, so long
        // text does not change the row height.
        txtWord.setMaxLines(1);
        txtWord.setEllipsize(TextUtils.TruncateAt.END);
        constraintLayout.addView(txtWord, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -imgView.getId(), -imgArrow.getId(), 0, ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM4, Dimen.depricatedM4, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtMeaning = new TextView(activity);
        txtMeaning.setTextColor(Colors.lightWhite3());
        txtMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtMeaning.setText(meaning);
        txtMeaning.setTypeface(AppLoader.fontFamily400);
        txtMeaning.setMaxLines(1);
        txtMeaning.setGravity(Gravity.LEFT);
        txtMeaning.setEllipsize(TextUtils.TruncateAt.END);
        constraintLayout.addView(txtMeaning, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, -imgArrow.getId(), 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, Dimen.depricatedM4, Dimen.depricatedM4, ViewGroup.LayoutParams.MATCH_PARENT));


    }

}
