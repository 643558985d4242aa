/*
 * Builds an exam question card with a report button, optional help text, the question text sized
 * by its length and, when a time limit is set, a ring countdown driven by a java.util.Timer.
 * setValue creates the views and starts the timer. Each tick runs on the timer's background
 * thread. When the ring can go no lower, the card stops the timer, notifies OnTimeFinishListener,
 * increments the exam's unCorrectOrNullInPlacement and posts a SentenceClickListener to the UI
 * thread. Opening the report dialog stops the countdown, and dismissing it restarts the countdown
 * only if it had been running.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.customView.RingProgressBar;
import brarera.learn.english.dialog.bottom.ReportDialog;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Timer;
import java.util.TimerTask;

public class CardQuestionTest extends CardConstraintLayout implements View.OnClickListener {
    private final String title;
    /**
     * Stays 0 with the two-argument constructor, so setValue then creates no ring and starts no
     * timer; the three-argument constructor sets it to 60.
     */
    private       int    timeQuestion;
    /**
     * Non-null only while a countdown is scheduled; both the timer thread and UI callbacks read
     * and clear it.
     */
    public        Timer  timer;

    public        RingProgressBar            ringProgressBar;
    public        ParentExam                 parentExam;
    public        ImageView                  imgReport;
    public        OnTimeFinishListener       onTimeFinishListener;
    /**
     * Remembers whether a countdown was live when the report dialog opened.
     */
    private       boolean                    resumeOnDismiss;


    public CardQuestionTest(ParentExam parentExam, String title) {
        super(parentExam.activity);
        this.parentExam = parentExam;
        this.title = title;
    }

    public CardQuestionTest(ParentExam parentExam, OnTimeFinishListener onTimeFinishListener, String title) {
        super(parentExam.activity);
        this.onTimeFinishListener = onTimeFinishListener;
        this.title = title;
        this.parentExam = parentExam;
        timeQuestion = 60;
    }


    // Counts the ring down every 250 ms; when it runs out the question counts as unanswered.
    private void runTimer() {
        // A new Timer is created on every start because a cancelled java.util.Timer cannot be
        // scheduled again.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Without a ring there is nothing to count down, so the task cancels its own timer
                // instead of ticking.
                if (ringProgressBar == null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                    return;
                }
                // decreaseProgress returning false marks the end of the countdown.
                if (!ringProgressBar.decreaseProgress()) {

                    // Stopping the timer first keeps later ticks from counting the same question
                    // again; OnTimeFinish and the counter update run on the timer thread, and only
                    // the SentenceClickListener is moved to the UI thread.
                    destroyTimer();
                    onTimeFinishListener.OnTimeFinish();
                    parentExam.unCorrectOrNullInPlacement++;
                    parentExam.activity.runOnUiThread(new SentenceClickListener(parentExam, 0));

                }
            }
        }, 250, 250);
    }

    /**
     * Reads the field once into a local and clears it before cancelling, so a later caller finds
     * null and does nothing; cancelling from inside the task's run is allowed and stops further
     * ticks.
     */
    public void destroyTimer() {
        Timer current = timer;
        if (current != null) {
            timer = null;
            current.purge();
            current.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == imgReport.getId()) {

            // Audio is paused while the report dialog is shown.
            if (((ParentExam) parentExam).voicePlayerWave != null)
                ((ParentExam) parentExam).voicePlayerWave.onPause();

            ReportDialog reportDialog = new ReportDialog();
            reportDialog.setTitle(parentExam.activity, title).show(parentExam.activity.getSupportFragmentManager(), null);
            reportDialog.setDismissDialogListener(this::startTimerOnClick);
            // Captured before stopping, so a dismissal does not restart a countdown that had
            // already run out or been disabled.
            resumeOnDismiss = timer != null;
            destroyTimer();

        }
    }

    /**
     * Dismiss callback; runTimer does not reset the ring, so the countdown continues from the
     * progress it had when the dialog opened. The title argument is not used.
     */
    private void startTimerOnClick(String title) {
        if (resumeOnDismiss && timer == null)
            runTimer();
        // Cleared so that a later dismissal cannot start a second countdown.
        resumeOnDismiss = false;

    }

    @Override
    public void removeAllViews() {
        // The timer is stopped before the views go, so no tick reaches a ring that is no longer
        // shown.
        destroyTimer();
        super.removeAllViews();
    }

    @Override
    public void setValue(QuestionModel model) {

        imgReport = new ImageView(parentExam.activity);
        imgReport.setId(20);
        imgReport.setOnClickListener(this);
        imgReport.setImageResource(R.drawable.ic_report);
        imgReport.setColorFilter(Colors.gray800);
        imgReport.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        addView(imgReport, Param.consParam(Dimen.s100, Dimen.s100,
                0, -1,
                0, -1,
                Dimen.s15, -1,
                Dimen.s65, -1));

        TextView helpText = null;
        // Help text and its divider exist only for a non-empty help string; otherwise helpText
        // stays null, and the question's margin and the divider both depend on that.
        if (!model.help.isEmpty()) {
            helpText = new TextView(parentExam.activity);
            helpText.setId(5);
            helpText.setText(model.help);
            helpText.setTextColor(Colors.black);
            helpText.setTypeface(AppLoader.regularTypeface);
            helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            addView(helpText, Param.consParam(-2, -2,
                    imgReport.getId(), 0,
                    0, imgReport.getId(),
                    Dimen.s20, -1,
                    -1, -1));

        }
        if (timeQuestion > 0) {

            // Maximum and starting progress are both 60, so the ring starts full.
            ringProgressBar = new RingProgressBar(parentExam.activity, 60, Dimen.s5);
            ringProgressBar.setTextColor(Colors.gray600);
            ringProgressBar.setProgress(60);
            addView(ringProgressBar, Param.consParam(Dimen.s80, Dimen.s80,
                    imgReport.getId(), 0,
                    -1, imgReport.getId(),
                    -1, Dimen.s65,
                    -1, -1));
            runTimer();
        }

        TextView questionTexView = new TextView(parentExam.activity);
        questionTexView.setText(model.question);
        questionTexView.setTextColor(Colors.black);
        questionTexView.setGravity(Gravity.CENTER);
        questionTexView.setPadding(Dimen.s50, 0, Dimen.s50, 0);
        questionTexView.setTypeface(AppLoader.mediumTypeface);

        // Shorter questions get larger text. For example, 15 characters falls in the second bucket
        // and gets s65, and 30 or more characters gets s45.
        int lengthText = model.question.length();
        if (lengthText < 10)
            questionTexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s75);
        else if (lengthText < 20)
            questionTexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s65);
        else if (lengthText < 30)
            questionTexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        else questionTexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);

        // The width leaves s150 of the screen unused. The margin argument switches to s20 only
        // when help text sits above the question.
        addView(questionTexView, Param.consParam(AppLoader.widthScreen - Dimen.s150, 0,
                0, 0,
                0, 0,
                helpText != null ? Dimen.s20 : -1, Dimen.s110,
                Dimen.s100, -1));

        if (helpText != null) {
            // A short black bar whose constraints are tied to the help text's id.
            View view = new View(parentExam.activity);
            view.setBackgroundColor(Colors.black);
            addView(view, Param.consParam(Dimen.s200, Dimen.s7,
                    -helpText.getId(), helpText.getId(),
                    helpText.getId(), -1,
                    Dimen.s20, -1,
                    -1, -1));
        }

    }

    @Override
    public void disableTimer() {
        // Only stops the current countdown; resumeOnDismiss is left as it is.
        destroyTimer();
    }

    public interface OnTimeFinishListener {
        void OnTimeFinish();
    }
}
