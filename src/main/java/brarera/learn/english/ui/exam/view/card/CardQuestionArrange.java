/*
 * Builds the card for a matching exercise. It starts as a hint message and turns into a list of
 * answer rows as matches arrive. setValue creates the inner vertical container and its hint text,
 * and it must run before addAnswer, which writes into that container. The first addAnswer call
 * drops the hint and top-aligns the list, and every call then appends one row with a right or
 * wrong icon, the answer, an arrow and its meaning. On the finishing call the container is
 * recoloured from the static BodyMatch.correct counter, which is then reset to 0.
 */
package brarera.learn.english.ui.exam.view.card;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.view.body.BodyMatch;

public class CardQuestionArrange extends CardConstraintLayout
{

    private final BaseActivity activity;
    /**
     * Created in setValue, so it is null until setValue has run. It holds the hint label first and
     * the answer rows later.
     */
    private LinearLayout parentConnection;
    /**
     * Guards the one-time switch from the centred hint layout to the top-aligned list.
     */
    private boolean      isAddedAnswer = false;

    public CardQuestionArrange(BaseActivity activity)
    {
        super(activity);
        this.activity = activity;
    }

    public void addAnswer(String answer, String meaning, boolean isCorrect, boolean isFinish)
    {
        // Index 0 is the hint label added in setValue. Removing it only on the first answer keeps
        // later calls from deleting answer rows.
        if (!isAddedAnswer)
        {
            parentConnection.removeViewAt(0);
            parentConnection.setGravity(Gravity.TOP);
            isAddedAnswer = true;
        }


        if (isFinish)
        {
            // The colour comes from a static counter shared with BodyMatch. For example, a count
            // of 2 or more gives the correct background and a count of 1 gives the wrong one.
            if (BodyMatch.correct >= 2)
                parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.arrangeInsideBackgroundCorrect()));
            else
                parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.arrangeInsideBackgroundWrong()));

            // Resetting here makes the next round count from zero. An isFinish call with no new
            // counting in between would take the wrong-colour branch.
            BodyMatch.correct = 0;
        }
        parentConnection.setPadding(Theme.depricatedAf(20), 0, Theme.depricatedAf(20), Theme.depricatedAf(20));

        // Each answer gets its own ConstraintLayout, so the fixed ids 20, 22 and 12 below only
        // need to be distinct inside one row and repeat across rows.
        ConstraintLayout cl = new ConstraintLayout(activity);
        cl.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(30), Theme.depricatedAf(30), isCorrect ? Colors.green100() : Colors.red2()));

        parentConnection.addView(cl, Param.linearParam(-1, -2, Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), -1));


        //IMG result
        ImageView img = new ImageView(activity);
        img.setId(20);
        img.setPadding(Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(15));
        img.setColorFilter(Colors.icon());
        img.setImageResource(isCorrect ? R.drawable.ic_test_correct : R.drawable.ic_test_wrong);
        img.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1157), Theme.depricatedAf(1157), isCorrect ? Colors.arrangeIconCorrect() : Colors.arrangeIconWrong()));

        cl.addView(img, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0, -1, 0, Theme.depricatedAf(20), Theme.depricatedAf(30), 0, Theme.depricatedAf(20)));

        //IMG RIGHT
        ImageView img_arrow = new ImageView(activity);
        img_arrow.setId(22);
        img_arrow.setImageResource(R.drawable.ic_arrow_right);
        img_arrow.setColorFilter(Colors.white());

        cl.addView(img_arrow, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, -img.getId(), 0, 0));


        TextView label = new TextView(activity);
        label.setId(12);
        label.setTypeface(AppLoader.fontFamily400);
        label.setTextColor(Colors.lightWhite3());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        label.setText(answer);
        label.setGravity(Gravity.LEFT);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 between the icon and arrow ids lets the answer fill the gap between them. One
        // line with an end ellipsis keeps long answers from growing the row.
        cl.addView(label, Param.consParam(0, -2, 0, -img.getId(), -img_arrow.getId(), 0, -1, Dimen.depricatedM4, Dimen.depricatedM4, -1));


        TextView label2 = new TextView(activity);
        label2.setTextColor(Colors.lightWhite3());
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        label2.setText(meaning);
        label2.setTypeface(AppLoader.fontFamily400);
        label2.setMaxLines(1);
        label2.setGravity(Gravity.LEFT);
        label2.setEllipsize(TextUtils.TruncateAt.END);
        // The meaning text gets no id because nothing is placed against it. It sits after the
        // arrow and is cut to one line in the same way.
        cl.addView(label2, Param.consParam(0, -2, 0, -img_arrow.getId(), 0, 0, -1, Dimen.depricatedM4, Dimen.depricatedM4, -1));


    }

    @Override
    public void setValue(Model model)
    {
        // A new container is created and added on each call. Calling setValue twice stacks two
        // containers, and addAnswer then uses only the latest.
        parentConnection = new LinearLayout(activity);
        parentConnection.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(25), Theme.depricatedAf(25), Colors.cardQuestionInsideBackground()));
        parentConnection.setOrientation(LinearLayout.VERTICAL);
        parentConnection.setGravity(Gravity.CENTER);
        addView(parentConnection, Param.consParam(0, 0, 0, 0, 0, 0, Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35)));


        TextView label = new TextView(activity);
        label.setText(Texts.descMatch());
        label.setTextColor(Colors.cardQuestionTxtHint());
        label.setGravity(Gravity.CENTER);
        label.setTypeface(AppLoader.fontFamily400);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        parentConnection.addView(label, Param.linearParam(-2, -2, 0, 0, 0, 0));

    }
}
