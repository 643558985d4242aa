/*
 * Shows a question with an image on top, the question text below it and an optional 60-second
 * countdown beside that text. The timer follows the same flow as the text-only test card. A
 * java.util.Timer ticks each second and posts the new count to the main thread. At zero it stops,
 * notifies the listener, raises the exam's wrong-or-unanswered count and asks ParentExam for the
 * next question. Only the constructor with a listener sets timeQuestion to 60 and so enables the
 * timer.
 */
package brarera.learn.english.ui.exam.view.card;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.exam.ParentExam;

import java.util.Timer;
import java.util.TimerTask;

public class CardQuestionTestImage extends CardConstraintLayout
{
    protected final ParentExam parentExam;
    /**
     * Null when the one-argument constructor is used. It is never called in that case, because
     * timeQuestion stays 0 and runTimer never starts.
     */
    protected CardQuestionTest.OnTimeFinishListener onTimeFinishListener;
    protected int                progress;
    protected TextView tvTimer;
    protected Timer    timer;
    private   int      timeQuestion;

    public CardQuestionTestImage(ParentExam parentExam)
    {
        super(parentExam.baseActivity);
        this.parentExam = parentExam;
    }

    public CardQuestionTestImage(ParentExam parentExam, CardQuestionTest.OnTimeFinishListener onTimeFinishListener)
    {
        super(parentExam.baseActivity);
        this.parentExam = parentExam;
        this.onTimeFinishListener = onTimeFinishListener;
        timeQuestion = 60;
    }

    /**
     * Returns false only once the count has reached 0, which the task treats as the timeout.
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

                // The task runs off the main thread, so the text change is posted through
                // AppLoader.handler.
                AppLoader.handler.post(this::updateTimerText);
                if (!isAllow)
                {
                    destroyTimer();
                    onTimeFinishListener.OnTimeFinish();
                    // Only the placement counter is raised here; the static
                    // ParentExam.questionNumber is left unchanged before the next question is
                    // requested.
                    parentExam.unCorrectOrNullInPlacement++;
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
        // Clearing the field before cancelling makes repeat calls, from the task or from
        // removeAllViews, do nothing.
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
        // Stops the countdown before the views go, so a cleared card cannot still trigger the next
        // question.
        destroyTimer();
        super.removeAllViews();

    }


    @Override
    public void setValue(Model model)
    {
        QuestionModel questionModel = (QuestionModel) model;

        ShapeableImageView sivImage = new ShapeableImageView(parentExam.baseActivity);
        sivImage.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR8));
        sivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image keeps id 21 so the timer and the question text can be placed below it.
        sivImage.setId(21);
        addView(sivImage, Param.consParam(0, Theme.depricatedAf(430), 0, 0, 0, -1, Theme.depricatedAf(30), Dimen.depricatedM16, Dimen.depricatedM16, -1));

        // Loads questionModel.image into sivImage through the ImageLoader builder, which is
        // configured before start() is called.
        ImageLoader.load(parentExam.baseActivity, questionModel.image)
                .into(sivImage)
                .highPriority()
                .placeHolder()
                .start();

        if (timeQuestion > 0)
        {
            tvTimer = new TextView(parentExam.getContext());
            tvTimer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.examTimerBackground()));
            tvTimer.setTextColor(Colors.examTimerTxt());
            tvTimer.setGravity(Gravity.CENTER);
            tvTimer.setTypeface(AppLoader.fontFamily500);
            tvTimer.setId(12);
            tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            tvTimer.setText("60");
            // The text and progress both begin at 60, so the first tick shows 59.
            progress = 60;
            addView(tvTimer, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), -sivImage.getId(), 0, -1, 0, -1, Dimen.depricatedM16, -1, -1));
            runTimer();
        }

        TextView textViewQuestion = new TextView(parentExam.baseActivity);
        textViewQuestion.setId(11);
        textViewQuestion.setText(questionModel.question);
        // The question is laid out right to left, unlike on the text-only test card.
        textViewQuestion.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        textViewQuestion.setTextColor(Colors.cardQuestionTxtHint());
        textViewQuestion.setTypeface(AppLoader.fontFamily400);
        textViewQuestion.setGravity(Gravity.CENTER);
        textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // tvTimer is null when no timer was built, so its id is read only when timeQuestion is
        // above 0; otherwise 0 is passed on that side instead.
        addView(textViewQuestion, Param.consParam(0, -2, -sivImage.getId(), timeQuestion > 0 ? -tvTimer.getId() : 0, sivImage.getId(), 0, -1, -1, -1, -1));
    }

}
