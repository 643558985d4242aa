/*
 * Builds an exam question card showing the question text, a rounded image loaded through
 * ImageLoader, a report button and, when a time limit is set, a ring countdown on a
 * java.util.Timer. Ticks and time-out follow the same path as the text-only card, but
 * SentenceClickListener gets 1. Instead of remembering whether the timer was live, the card keeps
 * a volatile timerDone flag. The flag is set when time runs out or disableTimer is called, and
 * dismissing the report dialog restarts the countdown only while it is false.
 */
package brarera.learn.english.fragment.exam.view.card;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.customView.RingProgressBar;
import brarera.learn.english.dialog.bottom.ReportDialog;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Timer;
import java.util.TimerTask;

public class CardQuestionTestImage extends CardConstraintLayout implements View.OnClickListener {
    private final String title;
    /**
     * Stays 0 with the two-argument constructor, so no ring or timer is created.
     */
    private       int    timeQuestion;
    public        Timer  timer;
    /**
     * Volatile because the timer thread writes it while the UI thread reads it in
     * startTimerOnClick.
     */
    private volatile boolean timerDone;

    public        RingProgressBar                 ringProgressBar;
    public final  ParentExam                      parentExam;
    public        CardQuestionTest.OnTimeFinishListener onTimeFinishListener;
    private       ImageView                       imgReport;


    public CardQuestionTestImage(ParentExam parentExam, String title) {
        super(parentExam.activity);
        this.parentExam = parentExam;
        this.title = title;
    }

    public CardQuestionTestImage(ParentExam parentExam, CardQuestionTest.OnTimeFinishListener onTimeFinishListener, String title) {
        super(parentExam.activity);
        this.parentExam = parentExam;
        this.title = title;
        this.onTimeFinishListener = onTimeFinishListener;
        timeQuestion = 60;
    }


    // Counts the ring down every 250 ms; when it runs out the question counts as unanswered.
    private void runTimer() {
        // A cancelled Timer cannot be reused, so every start creates a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ringProgressBar == null) {
                    timer.purge();
                    timer.cancel();
                    timer = null;
                    return;
                }
                if (!ringProgressBar.decreaseProgress()) {

                    // Set before stopping, so a report dialog dismissed afterwards cannot restart
                    // a finished countdown.
                    timerDone = true;
                    destroyTimer();
                    onTimeFinishListener.OnTimeFinish();
                    parentExam.unCorrectOrNullInPlacement++;
                    parentExam.activity.runOnUiThread(new SentenceClickListener(parentExam, 1));

                }
            }
        }, 250, 250);
    }

    /**
     * Clears the field before cancelling, so a second call finds null and returns.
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
            ReportDialog reportDialog = new ReportDialog();
            reportDialog.setTitle(parentExam.activity, title).show(parentExam.activity.getSupportFragmentManager(), null);
            reportDialog.setDismissDialogListener(this::startTimerOnClick);
            // The countdown stops while the dialog is open; unlike the text card, no audio is
            // paused here.
            destroyTimer();
        }
    }

    /**
     * Resumes from the ring's current progress, since runTimer does not reset it. With no time
     * limit the flag stays false and timer stays null, so a timer is still started; it cancels
     * itself on its first tick because ringProgressBar is null.
     */
    private void startTimerOnClick(String title) {
        if (timer == null && !timerDone)
            runTimer();

    }

    @Override
    public void removeAllViews() {
        destroyTimer();
        super.removeAllViews();
    }

    @Override
    public void setValue(QuestionModel model) {

        TextView questionTexView = new TextView(parentExam.activity);
        // The image and the report button are constrained to this id, so it must be set before
        // they are added.
        questionTexView.setId(11);
        questionTexView.setPadding(Dimen.s50, 0, Dimen.s50, 0);
        questionTexView.setText(model.question);
        questionTexView.setTextColor(Colors.black);
        questionTexView.setTypeface(AppLoader.regularTypeface);
        questionTexView.setGravity(Gravity.CENTER);
        questionTexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);

        addView(questionTexView, Param.consParam(-2, -2,
                -1, 0,
                0, 0,
                -1, Dimen.s75,
                Dimen.s20, Dimen.s75));

        // Every drawable set on this view, including the one ImageLoader delivers, is wrapped in a
        // Theme.ImageRoundDrawable with CENTER_CROP and a corner size of s30.
        ImageView imageViewQuestion = new ImageView(parentExam.activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {

                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable,
                        this.getResources(),
                        ScaleType.CENTER_CROP,
                        Dimen.s30,
                        0));
            }
        };
        imageViewQuestion.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewQuestion.setId(21);
        addView(imageViewQuestion, Param.consParam(-1, 0,
                0, 0,
                0, -questionTexView.getId(),
                Dimen.s20 - Dimen.s2, Dimen.s35 - Dimen.s2,
                Dimen.s35 - Dimen.s2, Dimen.s15));
        // Loading runs through ImageLoader; the rounded wrapping happens when it sets the
        // drawable.
        ImageLoader.getInstance(parentExam.activity).load(model.image, imageViewQuestion, 3);


        imgReport = new ImageView(parentExam.activity);
        imgReport.setId(20);
        imgReport.setOnClickListener(this);
        imgReport.setImageResource(R.drawable.ic_report);
        imgReport.setColorFilter(Colors.gray600);
        imgReport.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        addView(imgReport, Param.consParam(Dimen.s100, Dimen.s100,
                questionTexView.getId(), -1,
                0, questionTexView.getId(),
                -1, -1,
                Dimen.s65, -1));


        if (timeQuestion > 0) {

            ringProgressBar = new RingProgressBar(parentExam.activity, 60, Dimen.s5);
            ringProgressBar.setTextColor(Colors.gray600);
            ringProgressBar.setProgress(60);
            addView(ringProgressBar, Param.consParam(Dimen.s80, Dimen.s80,
                    imgReport.getId(), 0,
                    -1, imgReport.getId(),
                    -1, Dimen.s65,
                    -1, -1));
            // Reset before starting, so a card reused through setValue can count down again after
            // finishing or being disabled.
            timerDone = false;
            runTimer();
        }

    }

    @Override
    public void disableTimer() {
        // Marking it done first also stops a later dialog dismissal from restarting the countdown.
        timerDone = true;
        destroyTimer();
    }

}
