/*
 * Shows a multiple-choice question with an optional 60-second countdown. Only the constructor that
 * takes an OnTimeFinishListener sets timeQuestion to 60. The other leaves it at 0, so setValue
 * adds no timer and the null listener is never called. The countdown runs on a java.util.Timer
 * thread and posts each new value to the main thread through AppLoader.handler. When time runs
 * out, the card stops its timer, notifies the listener, counts the question as wrong or
 * unanswered, advances the static question number and asks ParentExam for the next question on the
 * UI thread.
 */
package brarera.learn.english.ui.exam.view.card;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.ParentExam;

import java.util.Timer;
import java.util.TimerTask;

public class CardQuestionTest extends CardConstraintLayout
{
    protected TextView           tvTimer;
    protected Timer              timer;
    protected OnTimeFinishListener onTimeFinishListener;
    protected ParentExam         parentExam;
    private   int                timeQuestion;
    /**
     * Seconds left, decreased on the timer thread and read by the text update posted to the main
     * thread.
     */
    protected int progress;

    public CardQuestionTest(ParentExam parentExam, OnTimeFinishListener onTimeFinishListener)
    {
        super(parentExam.baseActivity);
        this.onTimeFinishListener = onTimeFinishListener;
        this.parentExam = parentExam;
        timeQuestion = 60;
    }

    public CardQuestionTest(ParentExam parentExam)
    {
        super(parentExam.baseActivity);
        this.parentExam = parentExam;
    }

    /**
     * Returns false only when the count is already 0, which the task treats as the timeout.
     */
    private boolean decreaseProgress()
    {
        if (progress > 0)
        {
            progress--;
            return true;
        }
        return false;
    }

    private void runTimer()
    {
        timer = new Timer();
        // The first tick comes after one second and then one every second. Starting at 60, the
        // 60th tick shows 0 and the 61st finds nothing left to decrease, so the timeout fires
        // about 61 seconds after start.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (tvTimer == null)
                {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                    return;
                }
                boolean isAllow = decreaseProgress();

                // The task runs off the main thread, so the TextView change is posted instead of
                // done here.
                AppLoader.handler.post(this::updateTimerText);
                if (!isAllow)
                {
                    // Stopping first keeps the timer from firing again while the exam moves on to
                    // the next question.
                    destroyTimer();
                    onTimeFinishListener.OnTimeFinish();
                    parentExam.unCorrectOrNullInPlacement++;
                    ParentExam.questionNumber++;
                    parentExam.baseActivity.runOnUiThread(parentExam::enterDynamicQues);
                }
            }

            private void updateTimerText()
            {
                tvTimer.setText(String.valueOf(progress));
            }
        }, 1000, 1000);

    }


    public void destroyTimer()
    {
        // The field is cleared before cancelling, so a second call, from the task or from
        // removeAllViews, finds null and does nothing.
        Timer current = timer;
        if (current != null)
        {
            timer = null;
            current.purge();
            current.cancel();
        }

    }


    @Override
    public void disableTimer()
    {
        destroyTimer();
    }

    @Override
    public void removeAllViews()
    {
        // Clearing the views also stops the countdown, so a removed card cannot still time out and
        // move the exam on.
        destroyTimer();
        super.removeAllViews();

    }


    @Override
    public void setValue(Model model)
    {
        QuestionModel questionModel = (QuestionModel) model;

        if (timeQuestion > 0)
        {
            tvTimer = new TextView(parentExam.getContext());
            tvTimer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.examTimerBackground()));
            tvTimer.setTextColor(Colors.examTimerTxt());
            tvTimer.setGravity(Gravity.CENTER);
            tvTimer.setTypeface(AppLoader.fontFamily500);
            tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            // The text and progress both start at 60, so the first tick shows 59.
            tvTimer.setText("60");
            progress = 60;
            addView(tvTimer, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM16, -1, -1));
            runTimer();
        }



        TextView textViewQuestion = new TextView(parentExam.baseActivity);
        textViewQuestion.setText(questionModel.question);
        textViewQuestion.setTextColor(Colors.cardQuestionTxtHint());
        textViewQuestion.setGravity(Gravity.CENTER);
        textViewQuestion.setPadding(Theme.depricatedAf(46), 0, Theme.depricatedAf(46), 0);
        textViewQuestion.setTypeface(AppLoader.fontFamily500);
        int questionLength = questionModel.question.length();
        // Uses the same length bands as the speaking card, but the last band is smaller: 30 or
        // more characters get depricatedAf(42).
        if (questionLength < 10)
            textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(69));
        else if (questionLength < 20)
            textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(60));
        else if (questionLength < 30)
            textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(51));
        else
            textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(42));
        addView(textViewQuestion, Param.consParam(0, 0, 0, 0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40), -1));


    }

    public interface OnTimeFinishListener
    {
        void OnTimeFinish();
    }
}
