/*
 * Shows an exam question with a text size that shrinks for longer questions, plus an optional
 * 60-second countdown badge. Only the constructor taking an OnTimeFinishListener sets timeQuestion
 * to 60; with the other one it stays 0 and no timer is created. A java.util.Timer thread lowers
 * progress once a second and posts the badge update to the main handler. When progress can no
 * longer drop, the task stops itself, calls the listener, increments unCorrectOrNullInPlacement
 * and the shared question number, and runs a HideTextRunnable on the UI thread. destroyTimer,
 * disableTimer and removeAllViews all stop the countdown.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.exam.ParentExam;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.HideTextRunnable;

public class CardQuestionTest extends CardConstraintLayout {
    protected TextView tvTimer;
    protected ParentExam parentExam;
    protected OnTimeFinishListener onTimeFinishListener;
    protected Timer timer;
    /**
     * Seconds left on the badge; written on the timer thread and read by updateTimerText on the
     * main thread.
     */
    protected int progress;
    private int timeQuestion;

    public CardQuestionTest(ParentExam parentExam) {
        super(parentExam.baseActivity);
        this.parentExam = parentExam;
    }

    public CardQuestionTest(ParentExam parentExam, OnTimeFinishListener onTimeFinishListener) {
        super(parentExam.baseActivity);
        this.onTimeFinishListener = onTimeFinishListener;
        this.parentExam = parentExam;
        timeQuestion = 60;
    }

    private static boolean tickProgress(CardQuestionTest cardQuestionTest) {
        return cardQuestionTest.decreaseProgress();
    }

    /**
     * Stops at 0 and reports false instead of going negative, which the timer treats as time up.
     */
    private boolean decreaseProgress() {
        if (progress > 0) {
            progress--;
            return true;
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setValue(Model model) {

        QuestionModel questionModel = (QuestionModel) model;

        if (timeQuestion > 0) {
            tvTimer = new TextView(parentExam.getContext());
            tvTimer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.examTimerBackground()));
            tvTimer.setTextColor(Colors.examTimerTxt());
            tvTimer.setGravity(Gravity.CENTER);
            tvTimer.setTypeface(AppLoader.fontFamily500);
            tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            tvTimer.setText("60");
            // Text and counter both start at 60 so the badge matches the counter before the first
            // tick.
            progress = 60;
            addView(tvTimer, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM16, -1, -1));
            runTimer();
        }
        TextView textView = new TextView(parentExam.baseActivity);
        textView.setText(questionModel.question);
        textView.setTextColor(Colors.cardQuestionTxtHint());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(Theme.depricatedAf(46), 0, Theme.depricatedAf(46), 0);
        textView.setTypeface(AppLoader.fontFamily500);
        // Longer questions get a smaller text size
        final int length = questionModel.question.length();
        if (length < 10)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(69));
        else if (length < 20)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(60));
        else if (length < 30)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(51));
        else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(42));

        addView(textView, Param.consParam(0, 0
                , 0, 0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40), -1));

    }

    private void runTimer() {
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms: progress reaches 0 after 60 ticks, and the
        // 61st tick, about 61 s in, finds nothing left to decrease and ends the question.
        timer.schedule(new TimerTask() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {

                if (tvTimer == null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                    return;
                }
                boolean isTimerEnable = tickProgress(CardQuestionTest.this);
                // The TextView is updated through the main-thread handler because this runs on the
                // timer's own thread.
                AppLoader.handler.post(
                        CardQuestionTest.this::updateTimerText);


                // Time is up: count the question as unanswered and move on
                if (!isTimerEnable) {

                    // Cancelling from inside the task lets this run finish but schedules no
                    // further ticks, so the timeout fires once.
                    destroyTimer();

                    onTimeFinishListener.OnTimeFinish();

                    parentExam.unCorrectOrNullInPlacement++;
                    ParentExam.questionNumber++;


                    parentExam.baseActivity.runOnUiThread(new HideTextRunnable(parentExam, 13));


                }


            }

        }, 1000, 1000);
    }

    private void updateTimerText() {
        tvTimer.setText(String.valueOf(progress));
    }

    public void destroyTimer() {
        // The null check makes every call after the first do nothing, since the first one clears
        // the field.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void disableTimer() {
        destroyTimer();
    }

    @Override
    public void removeAllViews() {
        // The countdown is stopped first so no later tick can fire the timeout for a card whose
        // views are gone.
        destroyTimer();
        super.removeAllViews();
    }


    public interface OnTimeFinishListener {
        void OnTimeFinish();
    }

}
