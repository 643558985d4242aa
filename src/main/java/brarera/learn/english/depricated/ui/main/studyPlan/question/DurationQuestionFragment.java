/*
 * Builds the study-plan page that asks how many minutes a day to study, letting the user step the
 * value up or down by 10 with plus and minus buttons, bounded by downLimit and upLimit.
 * onViewFragmentCreate takes the starting value from the static StudyPlanBuilderFragment.duration.
 * It then lays out a banner, the question title, an optional caption line and the counter panel,
 * and enables the parent's next step. Each click changes the number in tvPeriodTime, which is the
 * only holder of the current value. The click then writes that number back to
 * StudyPlanBuilderFragment.duration and updates which button is dimmed.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.utils.Utils;

public class DurationQuestionFragment extends BaseFragment {

    /**
     * Starting minutes used when the stored duration can't be parsed; being public and static, it
     * is shared by every instance.
     */
    public static int defaultAmount = 20;
    private String caption = "";
    private TextView tvPeriodTime;
    private ImageView btnPlus, btnMinus;
    /**
     * Bounds of the counter: decreasePeriodTime stops at downLimit, increasePeriodTime at upLimit,
     * and onViewFragmentCreate uses both to set the buttons' first state.
     */
    private static int downLimit = 20;
    private static int upLimit = 70;

    public DurationQuestionFragment() {
        // Retaining the instance keeps caption and the view fields across configuration changes
        // instead of building a new fragment.
        setRetainInstance(true);
    }

    /**
     * Both buttons share this listener and are told apart by the ids 53 and 54 given in
     * onViewFragmentCreate. The step runs first, so the value read back below is already the new
     * one.
     */
    View.OnClickListener onClickListener = (View.OnClickListener) v -> {
        if (v.getId() == 53) {
            increasePeriodTime();
        } else if (v.getId() == 54) {
            decreasePeriodTime();
        }
        // The text view holds the only copy of the value, so it is parsed back to an int and
        // stored in the static builder field that onViewFragmentCreate reads as its starting
        // value.
        int duration = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        StudyPlanBuilderFragment.duration = duration;
        // The literals 20 and 70 equal downLimit and upLimit. Example: at 60 a plus click gives
        // 70, so plus is disabled, set to half alpha and tinted with the disabled color. A minus
        // click then gives 60, and the last branch restores both buttons.
        if (duration == 20) {
            btnMinus.setEnabled(false);
            btnMinus.setAlpha(0.5f);
            btnMinus.setColorFilter(Colors.disableClock());
        } else if (duration == 70) {
            btnPlus.setEnabled(false);
            btnPlus.setAlpha(0.5f);
            btnPlus.setColorFilter(Colors.disableClock());
        } else {
            btnMinus.setEnabled(true);
            btnMinus.setAlpha(1f);
            btnMinus.setColorFilter(Colors.green100());
            btnPlus.setEnabled(true);
            btnPlus.setAlpha(1f);
            btnPlus.setColorFilter(Colors.green100());
        }
    };

    /**
     * The suppression covers the touch listeners below, which return false so the view's own
     * handling still performs the click.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ViewGroup onViewFragmentCreate() {

        // questionHeight is the screen height minus the banner allowance of one depricatedAf(100)
        // plus two depricatedAf(65). The counter panel's top margin is scaled by it.
        int timerViewHeight = Theme.depricatedAf(100);
        int bannerHeight = (int) (timerViewHeight + (2 * Theme.depricatedAf(65)));
        int questionHeight = AppLoader.heightScreen - bannerHeight;
        // Reading the builder's static duration means coming back to this page shows the last
        // chosen amount.
        String durationStr = String.valueOf(StudyPlanBuilderFragment.duration);
        parent.setBackgroundColor(Colors.firstBackground());
        // Requires this fragment to be a child of StudyPlanBuilderFragment; the reference is used
        // only at the end to enable the next step.
        StudyPlanBuilderFragment studyPlanBuilder = (StudyPlanBuilderFragment) getParentFragment();

        ImageView imgBanner = new ImageView(baseActivity);
        imgBanner.setId(20);
        imgBanner.setImageResource(R.drawable.banner_period);
        parent.addView(imgBanner, Param.consParam(0, -2, 0, 0, 0, -1, caption.equals("") == true ? Theme.depricatedAf(70) : Dimen.depricatedM16, Theme.depricatedAf(100), Theme.depricatedAf(100), -1, -1, (int) (questionHeight * 0.30f), -1f, -1f));
        HamyarAnimation.translateXAndAlphaAnimation(imgBanner, Theme.depricatedAf(93), 0, 0, 1, 300);

        TextView tvQuestionTitle = new TextView(baseActivity);
        tvQuestionTitle.setId(10);
        tvQuestionTitle.setText(Texts.questionPeriod());
        tvQuestionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvQuestionTitle.setTextColor(Colors.txtStudyPlan());
        tvQuestionTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(tvQuestionTitle, Param.consParam(-2, -2, -imgBanner.getId(), 0, 0, -1, Theme.depricatedAf(28), -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(tvQuestionTitle, Theme.depricatedAf(28), 0, 0, 1, 300);

        TextView tvCaption = new TextView(baseActivity);
        tvCaption.setId(11);

        // A non-empty caption only adds this line, whose text is Texts.targetWantLevel(). The
        // caption string itself is never shown here. It also decides the banner's top margin and
        // which view the panel is placed under.
        if (!caption.equals("")) {
            tvCaption.setText(Texts.targetWantLevel());
            tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvCaption.setTextColor(Colors.nextLevelText());
            tvCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(tvCaption, Param.consParam(-2, -2, -tvQuestionTitle.getId(), 0, 0, -1, -1, -1, -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(tvCaption, Theme.depricatedAf(30), 0, 0, 1, 300);
        }

        // basePeriodLayout is the rounded card. selectPeriodLayout inside it holds the plus
        // button, the number, the minus button and the unit label, each placed against the one
        // before by id.
        ConstraintLayout basePeriodLayout = new ConstraintLayout(parent.getContext());
        basePeriodLayout.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.thirdBackground()));

        ConstraintLayout selectPeriodLayout = new ConstraintLayout(parent.getContext());
        btnPlus = new ImageView(baseActivity);
        btnPlus.setImageResource(R.drawable.ic_plus_period_time);
        btnPlus.setId(53);
        btnPlus.setOnClickListener(onClickListener);
        selectPeriodLayout.addView(btnPlus, Param.consParam(Theme.depricatedAf(180), Theme.depricatedAf(180), 0, -1, 0, 0));
        btnPlus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(), Theme.depricatedAf(1000)));
        // While pressed, the bordered circle is swapped for a filled green one with a white icon,
        // and release or cancel restores it and clears the tint. Returning false lets the click
        // still fire, and the click listener then sets the tint again. Android does not call touch
        // listeners on disabled views, so a dimmed button shows no press effect.
        btnPlus.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btnPlus.setBackground(null);
                    btnPlus.setColorFilter(Colors.white());
                    btnPlus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.green100()));
                    v.invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    btnPlus.setBackground(null);
                    btnPlus.clearColorFilter();
                    btnPlus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(), Theme.depricatedAf(1000)));
                    v.invalidate();
                    break;
            }
            return false;

        });

        tvPeriodTime = new TextView(baseActivity);
        tvPeriodTime.setId(12);
        // Starts from defaultAmount and takes the stored duration whenever it parses as an int.
        int def = defaultAmount;
        if (!durationStr.equals("")) {
            try {
                def = Integer.parseInt(durationStr);
            } catch (NumberFormatException e) {
                def = defaultAmount;
            }
        }
        tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(def)));
        tvPeriodTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize60);
        tvPeriodTime.setTextColor(Colors.txtStudyPlan());
        tvPeriodTime.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        selectPeriodLayout.addView(tvPeriodTime, Param.consParam(-2, -2, btnPlus.getId(), 0, 0, btnPlus.getId()));

        btnMinus = new ImageView(baseActivity);
        btnMinus.setImageResource(R.drawable.ic_minus_period_time);
        btnMinus.setId(54);
        // The first state matches the click listener: at 20 minus is disabled, at 70 or more plus
        // is disabled, and values in between leave both active.
        btnMinus.setEnabled(def > downLimit);
        btnMinus.setAlpha(def > downLimit ? 1f : 0.5f);
        btnMinus.setColorFilter(def > downLimit ? Colors.green100() : Colors.disableClock());
        if (def >= upLimit) {
            btnPlus.setEnabled(false);
            btnPlus.setAlpha(0.5f);
            btnPlus.setColorFilter(Colors.disableClock());
        }
        btnMinus.setOnClickListener(onClickListener);
        selectPeriodLayout.addView(btnMinus, Param.consParam(-2, -2, tvPeriodTime.getId(), 0, -1, tvPeriodTime.getId()));
        btnMinus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(), Theme.depricatedAf(1000)));
        // Same press effect as the plus button.
        btnMinus.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btnMinus.setBackground(null);
                    btnMinus.setColorFilter(Colors.white());
                    btnMinus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1000), Theme.depricatedAf(1000), Colors.green100()));
                    v.invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    btnMinus.setBackground(null);
                    btnMinus.clearColorFilter();
                    btnMinus.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.thirdBackground(), Theme.depricatedAf(1000)));
                    v.invalidate();
                    break;
            }
            return false;

        });

        TextView labelMinPerDay = new TextView(baseActivity);
        labelMinPerDay.setText(Texts.minPerDay());
        labelMinPerDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        labelMinPerDay.setTextColor(Colors.txtStudyPlan());
        labelMinPerDay.setTypeface(AppLoader.fontFamily500);
        selectPeriodLayout.addView(labelMinPerDay, Param.consParam(-2, -2, -tvPeriodTime.getId(), 0, 0, -1, Theme.depricatedAf(10), -1, -1, -1));

        basePeriodLayout.addView(selectPeriodLayout, Param.consParam(0, -2, 0, 0, 0, 0, -1, Theme.depricatedAf(140), Theme.depricatedAf(140), -1));
        HamyarAnimation.translateXAndAlphaAnimation(selectPeriodLayout, Theme.depricatedAf(28), 0, 0, 1, 300);

        // The panel sits below the caption line when one is shown, otherwise below the title.
        parent.addView(basePeriodLayout, Param.consParam(0, 0, -(caption.equals("") == true ? tvQuestionTitle.getId() : tvCaption.getId()), 0, 0, 0, Theme.depricatedAf(50, questionHeight), -1, -1, -1));

        // Next is enabled at once because a duration is always shown, so no choice is needed to
        // move on.
        studyPlanBuilder.enableNext();

        return parent;
    }

    /**
     * Steps down by 10 only while above downLimit: 30 becomes 20, and 20 stays 20. Utils converts
     * the digits before parsing and after formatting, so the shown text and the parsed int stay in
     * step.
     */
    private void decreasePeriodTime() {
        int periodTime = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        if (periodTime > downLimit)
            tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(periodTime - 10)));
    }

    /**
     * Steps up by 10 only while below upLimit: 60 becomes 70, and 70 stays 70.
     */
    private void increasePeriodTime() {
        int periodTime = Integer.parseInt(Utils.convertToEnglishNumbers(tvPeriodTime.getText().toString()));
        if (periodTime < upLimit)
            tvPeriodTime.setText(Utils.convertToLocaleNumbers(String.valueOf(periodTime + 10)));
    }

    /**
     * Read only in onViewFragmentCreate, so it must be set before the view is built to have any
     * effect.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

}
