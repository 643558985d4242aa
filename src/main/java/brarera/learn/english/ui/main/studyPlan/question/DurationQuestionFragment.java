/*
 * Builds the study-plan step that asks how many minutes a day to study, showing a number between a
 * minus and a plus button. The displayed text is the only running copy of the value: each click
 * steps it by 10, then reads it back, stores it in the static StudyPlanBuilderFragment.duration,
 * and enables or greys out the buttons at the limits. The starting number comes from that same
 * static field, so values chosen earlier reappear. The parent builder's Next step is enabled as
 * soon as the view is built, whatever the value.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.utils.Utils;

public class DurationQuestionFragment extends BaseFragment {
    /**
     * Fallback start value, used only when the stored duration's text does not parse as an int.
     */
    public static int defaultAmount =20;
    /**
     * Plus steps only while the value is below this; the click listener disables plus when the
     * value equals it exactly.
     */
    private static int upLimit =70;
    /**
     * Minus steps only while the value is above this; the click listener disables minus when the
     * value equals it exactly.
     */
    private static int downLimit =20;

    public DurationQuestionFragment(){
        // Keeps this instance across configuration changes, so a caption set through setCaption is
        // not lost.
        setRetainInstance(true);
    }
    private TextView tvPeriodTime;
    private ImageView btnPlus,btnMinus;
    /**
     * Only emptiness matters here: it decides whether the caption row is added and which margins
     * and anchors the image and button block use.
     */
    private String caption = "";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup onViewFragmentCreate() {
        // Screen height minus fixed header and footer space; later used to scale the image
        // position and the button block.
        int viewHeight=AppLoader.heightScreen- ( Theme.depricatedAf(100) + 2 * Theme.depricatedAf(65));
        // Built from the shared static duration, so re-entering this step shows the last value
        // saved by the click listener.
        String period = String.valueOf(StudyPlanBuilderFragment.duration);

        parent.setBackgroundColor(Colors.firstBackground());

        // Held only to call enableNext at the end; the cast assumes this fragment is always hosted
        // inside a StudyPlanBuilderFragment.
        StudyPlanBuilderFragment studyPlanBuilderFragment= (StudyPlanBuilderFragment) getParentFragment();

        ImageView img=new ImageView(baseActivity);
        // Fixed ids let later views anchor to this one through Param.consParam; 53 and 54 below
        // are also what the click listener compares against.
        img.setId(20);
        img.setImageResource(R.drawable.animation_study_time);
        parent.addView(img,Param.consParam(0,-2,0,0,0,-1
                ,(caption.equals(""))? Theme.depricatedAf(70) : Dimen.depricatedM16,
                Theme.depricatedAf(100),Theme.depricatedAf(100),-1,-1
                ,(int)(viewHeight*0.3f),-1f,-1f));
        HamyarAnimation.translateXAndAlphaAnimation(img,Theme.depricatedAf(93),0,0,1,300);

        TextView tvTitle=new TextView(baseActivity);
        tvTitle.setId(10);
        tvTitle.setText(Texts.questionPeriod());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTitle.setTextColor(Colors.txtStudyPlan());
        tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(tvTitle,Param.consParam(-2,-2,-img.getId(),0,0,-1
                ,Theme.depricatedAf(28),-1,-1,-1));
        HamyarAnimation.translateXAndAlphaAnimation(tvTitle,Theme.depricatedAf(28),0,0,1,300);

        TextView tvCaption=new TextView(baseActivity);
        tvCaption.setId(11);
        // A non-empty caption adds a second line under the title, but its text is
        // Texts.targetWantLevel(), not the caption string itself.
        if (!caption.equals("")){
            tvCaption.setText(Texts.targetWantLevel());
            tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvCaption.setTextColor(Colors.nextLevelText());
            tvCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(tvCaption,Param.consParam(-2,-2,-tvTitle.getId(),0,0,-1,-1,-1,-1,-1));
            HamyarAnimation.translateXAndAlphaAnimation(tvCaption,Theme.depricatedAf(30),0,0,1,300);
        }
        ConstraintLayout consAllBtn=new ConstraintLayout(parent.getContext());
        consAllBtn.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100),0, Colors.thirdBackground()));
        ViewGroup cons=new ConstraintLayout(parent.getContext());

        btnPlus=new ImageView(baseActivity);
        btnPlus.setImageResource(R.drawable.icon_plus);
        btnPlus.setId(53);
        // Both buttons share one click listener, which tells them apart by id.
        btnPlus.setOnClickListener(onClickListener);
        cons.addView(btnPlus,Param.consParam(Theme.depricatedAf(180),Theme.depricatedAf(180),0,-1,0,0));

        btnPlus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(),
                Theme.depricatedAf(1000)));
        // Gives press feedback: a filled green circle with a white icon while held, and the
        // outlined style back on release or cancel.
        btnPlus.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    btnPlus.setBackground(null);
                    btnPlus.setColorFilter(Colors.white());
                    btnPlus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),Theme.depricatedAf(1000), Colors.green100()));
                    view.invalidate(); }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_BUTTON_RELEASE: {
                    btnPlus.setBackground(null);
                    btnPlus.clearColorFilter();
                    btnPlus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(),
                            Theme.depricatedAf(1000)));
                    view.invalidate(); }
                break ;
            }
            // Returning false leaves the event unconsumed, so Android still delivers the click to
            // onClickListener after this runs.
            return false;
        });

        tvPeriodTime=new TextView(baseActivity);
        tvPeriodTime.setId(12);
        // Example: duration 40 gives "40" and starts at 40; text that is not a number falls back
        // to defaultAmount (20).
        int periodTime = defaultAmount;
        if (!period.equals("")) {
            try {
                periodTime = Integer.parseInt(period);
            } catch (NumberFormatException e) {
                periodTime = defaultAmount;
            }
        }
        // Digits are shown in the locale's numerals; every later read passes the text through
        // convertToEnglishNumbers before parsing.
        tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(periodTime)));
        tvPeriodTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize60);
        tvPeriodTime.setTextColor(Colors.txtStudyPlan());
        tvPeriodTime.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        cons.addView(tvPeriodTime,Param.consParam(-2,-2,btnPlus.getId(),0,0,btnPlus.getId()));

        btnMinus=new ImageView(baseActivity);
        btnMinus.setImageResource(R.drawable.icon_minus);
        btnMinus.setId(54);
        // The starting state follows the shown value: minus is off at downLimit, plus at upLimit.
        // After that the click listener re-evaluates the enabled state of either button.
        btnMinus.setEnabled(periodTime > downLimit);
        btnMinus.setAlpha(periodTime > downLimit ? 1f : 0.5f);
        btnMinus.setColorFilter(periodTime > downLimit ? Colors.green100() : Colors.disableClock());
        if (periodTime >= upLimit) {
            btnPlus.setEnabled(false);
            btnPlus.setAlpha(0.5f);
            btnPlus.setColorFilter(Colors.disableClock());
        }
        btnMinus.setOnClickListener(onClickListener);
        cons.addView(btnMinus,Param.consParam(-2,-2,tvPeriodTime.getId(),0,-1,tvPeriodTime.getId()));

        btnMinus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(),
                        Theme.depricatedAf(1000)));
        // Same press styling as the plus button; Android calls a touch listener only while its
        // view is enabled, so a greyed-out button gets no press effect.
        btnMinus.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN: {
                    btnMinus.setBackground(null);
                    btnMinus.setColorFilter(Colors.white());
                    btnMinus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000),Theme.depricatedAf(1000), Colors.green100()));
                    view.invalidate();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_BUTTON_RELEASE: {
                    btnMinus.setBackground(null);
                    btnMinus.clearColorFilter();
                    btnMinus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(),
                            Theme.depricatedAf(1000)));
                    view.invalidate();
                }
                    break;
            }
            return false;
        });
        TextView tvPeriod=new TextView(baseActivity);
        tvPeriod.setText(Texts.minPerDay());
        tvPeriod.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvPeriod.setTextColor(Colors.txtStudyPlan());
        tvPeriod.setTypeface(AppLoader.fontFamily500);
        cons.addView(tvPeriod,Param.consParam(-2,-2,-tvPeriodTime.getId(),0,0,-1
                ,Theme.depricatedAf(10),-1,-1,-1));

        consAllBtn.addView(cons,Param.consParam(0,-2,0,0,0,0,-1
                ,Theme.depricatedAf(140),Theme.depricatedAf(140),-1));
        HamyarAnimation.translateXAndAlphaAnimation(cons,Theme.depricatedAf(28),0,0,1,300);

        // The block hangs under the caption when one exists, otherwise under the title, matching
        // the condition used to add the caption.
        parent.addView(consAllBtn,Param.consParam(0,0,-(caption.equals("") ? tvTitle.getId() : tvCaption.getId()),0,0,0,Theme.depricatedAf(50,viewHeight),-1,-1,-1));
        // Next is enabled right away because a valid default value is always on screen.
        studyPlanBuilderFragment.enableNext();
        return parent;
    }
    /**
     * The step changes only the text; the shared code below then parses it back, so the stored
     * duration always equals what is displayed.
     */
    View.OnClickListener onClickListener = v -> {
        if (v.getId()== 53){
            increasePeriodTime();
        }else if (v.getId() == 54){
            decreasePeriodTime();
        }

        // Saved on every click, even when the step was refused at a limit.
        int  period = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        StudyPlanBuilderFragment.duration = period;
        // Example: from 30, minus shows 20, which disables minus, while plus stays enabled from
        // before. From 60, plus shows 70, which disables plus. Any other value re-enables both.
        if (StudyPlanBuilderFragment.duration == downLimit){//20
            btnMinus.setEnabled(false);
            btnMinus.setAlpha(0.5f);
            btnMinus.setColorFilter(Colors.disableClock());
        }else if (StudyPlanBuilderFragment.duration == upLimit){//70
            btnPlus.setEnabled(false);
            btnPlus.setAlpha(0.5f);
            btnPlus.setColorFilter(Colors.disableClock());
        }else {
            btnMinus.setEnabled(true);
            btnMinus.setAlpha(1.0f);
            btnMinus.setColorFilter(Colors.green100());
            btnPlus.setEnabled(true);
            btnPlus.setAlpha(1.0f);
            btnPlus.setColorFilter(Colors.green100());
        }
    };
    /**
     * Adds 10 only when the current value is below upLimit; at 70 the text is left unchanged.
     */
    private void increasePeriodTime() {
        int periodTime = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        if (periodTime <upLimit) {
            periodTime+=10;
            tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(periodTime)));
        }
    }
    /**
     * Subtracts 10 only when the current value is above downLimit; at 20 the text is left
     * unchanged.
     */
    private void decreasePeriodTime() {
        int periodTime = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        if (periodTime > downLimit) {
            periodTime-=10;
            tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(periodTime)));
        }
    }

    /**
     * Must be called before the view is built, since onViewFragmentCreate reads caption only while
     * laying out.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }
}
