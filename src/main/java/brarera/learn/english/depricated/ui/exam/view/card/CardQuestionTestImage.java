/*
 * Builds an exam card with a question image, an optional countdown label and the question text,
 * placed with constraint parameters that point at sibling ids. With the listener constructor,
 * setValue starts a java.util.Timer whose task, CardQuestionTestImage$1, ticks once a second. That
 * task reads and writes progress, tvTimer and timer on this card. destroyTimer has to run before
 * the card is dropped; removeAllViews and disableTimer both call it.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.Model;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.exam.ParentExam;

import java.util.Timer;

import com.google.android.material.imageview.ShapeableImageView;

public class CardQuestionTestImage extends CardConstraintLayout
{
    /**
     * Stays null with the one-argument constructor. That constructor also leaves timeQuestion at
     * 0, so no timer runs to call it.
     */
    protected CardQuestionTest.OnTimeFinishListener onTimeFinishListener;
    protected final ParentExam parentExam;
    /**
     * Set to 60 by the listener constructor, otherwise 0. Only a positive value makes setValue add
     * the timer label and start counting.
     */
    private int timeQuestion;
    /**
     * Seconds left, starting at 60 in setValue. The timer task decrements it and it never goes
     * below 0.
     */
    protected int progress;
    /**
     * Null whenever no countdown runs; both destroyTimer and the timer task reset it to null.
     */
    protected Timer timer;
    protected TextView tvTimer;

    public CardQuestionTestImage(ParentExam parentExam, CardQuestionTest.OnTimeFinishListener onTimeFinishListener)
    {
        super(parentExam.baseActivity);
        this.parentExam = parentExam;
        this.onTimeFinishListener = onTimeFinishListener;
        timeQuestion = 60;
    }

    public CardQuestionTestImage(ParentExam parentExam)
    {
        super(parentExam.baseActivity);
        // Leaves timeQuestion at 0, so setValue builds the image and question text only.
        this.parentExam = parentExam;
    }

    /**
     * lets the timer task step the countdown
     */
    public static boolean tryDecreaseProgress(CardQuestionTestImage image)
    {
        return image.decreaseProgress();
    }

    /**
     * Returns whether a second was actually taken, letting the caller tell the last tick apart
     * from an expired one.
     */
    private boolean decreaseProgress()
    {
        if (progress > 0)
        {
            progress--;
            return true;
        } else return false;
    }

    /**
     * The first tick comes after 1000 ms and then every 1000 ms, on the Timer's own thread rather
     * than the UI thread.
     */
    private void runTimer()
    {
        timer = new Timer();
        timer.schedule(new CardQuestionTestImage$1(this), 1000, 1000);
    }

    public void destroyTimer()
    {
        // After the first call timer is null, so repeated calls from disableTimer, removeAllViews
        // or the task do nothing.
        if (null != timer)
        {
            timer.purge();
            timer.cancel();
            timer = null;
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
        // Stops the countdown before the views go, so the task does not keep posting updates to a
        // detached label.
        destroyTimer();
        super.removeAllViews();
    }

    @Override
    public void setValue(Model model)
    {
        // Any Model that is not a QuestionModel throws ClassCastException here.
        QuestionModel data = (QuestionModel) model;
        ShapeableImageView imageQuestion = new ShapeableImageView(parentExam.baseActivity);
        imageQuestion.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR8));
        imageQuestion.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The timer label and the question text constrain against this id, so it must stay
        // distinct from 12 and 11.
        imageQuestion.setId(21);
        addView(imageQuestion, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Theme.depricatedAf(430),
                0, 0, 0, ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(30), Dimen.depricatedM16
                , Dimen.depricatedM16, ConstraintLayout.LayoutParams.MATCH_PARENT));
        ImageLoader.load(parentExam.baseActivity, data.image).into(imageQuestion)
                .highPriority().placeHolder().start();
        if (timeQuestion > 0)
        {
            tvTimer = new TextView(parentExam.getContext());
            tvTimer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8,
                    Colors.examTimerBackground()));
            tvTimer.setTextColor(Colors.examTimerTxt());
            tvTimer.setGravity(Gravity.CENTER);
            tvTimer.setTypeface(AppLoader.fontFamily500);
            tvTimer.setId(12);
            tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            // The label text and progress both start at 60, so the first tick shows 59.
            tvTimer.setText("60");
            progress = 60;
            addView(tvTimer, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), -imageQuestion.getId(),
                    0, ConstraintLayout.LayoutParams.MATCH_PARENT, 0, ConstraintLayout.LayoutParams.MATCH_PARENT,
                    Dimen.depricatedM16, ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT));
            // Started only after tvTimer is assigned, because the task stops the timer when it
            // finds tvTimer null.
            runTimer();
        }
        TextView textViewQuestion = new TextView(parentExam.baseActivity);
        textViewQuestion.setId(11);
        textViewQuestion.setText(data.question);
        textViewQuestion.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textViewQuestion.setTextColor(Colors.cardQuestionTxtHint());
        textViewQuestion.setTypeface(AppLoader.fontFamily400);
        textViewQuestion.setGravity(Gravity.CENTER);
        textViewQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // tvTimer's id is used only when the label exists; otherwise 0 is passed, so a null
        // tvTimer is never read.
        addView(textViewQuestion, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -imageQuestion.getId(), (timeQuestion > 0 ? -tvTimer
                        .getId() : 0), imageQuestion.getId(), 0,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
    }
}
