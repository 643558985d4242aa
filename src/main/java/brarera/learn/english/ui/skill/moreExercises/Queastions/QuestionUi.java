/*
 * Builds and animates the quiz screen in code and forwards every click to the navigator.
 * createView assembles an outer layout with close and settings icons and a progress bar. Inside it
 * sits a panel holding a hint text, the question cards, a delayed skip button, a next button and
 * an options group whose type follows the current question's variant. changeQuestion then moves
 * each part forward by one step, swapping or resetting the options group with an out-and-in
 * animation. Delayed work runs on AppLoader.handler, and destroyView clears the views and nulls
 * the references that those delayed callbacks check before use.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.MultipleChoiceGroup.MultipleChoiceGroup;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionGroup;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup.TrueFalseGroup;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.QuestionCardGroup.QuestionCardGroup;
import brarera.learn.english.ui.skill.moreExercises.Queastions.components.SkipButton.SkipButton;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionVariant;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

class QuestionUi {

    /**
     * Computed once for the class. It is used as the outer background and as the tint of the inner
     * panel's background image.
     */
    private static final int SKILL_COLOR = Utils.getSkillColor("me");
    private final BaseActivity activity;
    private final QuestionNavigator navigator;
    private final ArrayList<QuestionModel> questionModels;
    /**
     * Kept separately from QuestionLogic's index, and changeQuestion is the only place it moves.
     */
    private int currentQuestionIndex;
    private BasicButtonModule btnNext;
    private ScreenLayout parent;
    private ScreenLayout secondParent;
    private StoriesProgressView storiesProgressView;
    private QuestionCardGroup questionCardGroup;
    /**
     * Built once in createSecondParentView and reused whenever the options group is replaced;
     * getOptionsGroupParam picks between them.
     */
    private ConstraintLayout.LayoutParams multipleChoiceParams, trueFalseParams;
    private OptionGroup optionGroup;
    private TextView tvDescription;
    private SkipButton tvSkip;

    public QuestionUi(BaseActivity activity, QuestionLogic navigator, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.navigator = navigator;
        this.questionModels = questionModels;
        currentQuestionIndex = 0;
    }


    /**
     * Each click handler only forwards to the navigator, so every decision stays in QuestionLogic.
     */
    private void onSkipClick(View v) {
        navigator.onSkipClicked();
    }

    private void onNextClick(View View) {
        navigator.onNextClicked();
    }

    private void onCloseClick(View v) {
        navigator.onCloseClicked();
    }

    private void onSettingClick(View v) {
        navigator.onSettingClicked();
    }

    private ScreenLayout createSecondParentView() {
        // Later steps read index 0 of the list, so an empty list is rejected up front.
        if (questionModels == null || questionModels.isEmpty()) {
            throw new RuntimeException("QuestionModels can not be null");
        }
        secondParent = new ScreenLayout(activity);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, Dimen.depricatedR32,
                0, 0, Colors.secondBackground()));
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.background_skill);
        imageView.setColorFilter(SKILL_COLOR);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        secondParent.addView(imageView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, 0, 0, 0, 0));
        // tvDescription must exist before setHintText runs, since that method does nothing while
        // it is null.
        tvDescription = new TextView(activity);
        tvDescription.setId(10);
        tvDescription.setTextColor(Colors.textCardHelpTxt());
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvDescription.setTypeface(AppLoader.fontFamily500);
        secondParent.addView(tvDescription, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM8, 0, 0, 0));
        setHintText();
        questionCardGroup = new QuestionCardGroup(activity, questionModels);
        questionCardGroup.setId(41);
        secondParent.addView(questionCardGroup, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, QuestionCardGroup.getPreferredHeight(), -tvDescription.getId(), 0, 0, ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM8, 0, 0, 0));
        tvSkip = new SkipButton(activity);
        tvSkip.setId(12);
        // Starts hidden, and scheduleShowingSkipBtn reveals it after a delay.
        tvSkip.setVisibility(View.INVISIBLE);
        tvSkip.setOnClickListener(this::onSkipClick);
        secondParent.addView(tvSkip, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -questionCardGroup.getId(), 0, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM12, Dimen.depricatedM40, 0, 0));

        // Anchored to tvSkip's id, so tvSkip must be created and given its id before this line.
        multipleChoiceParams = Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -tvSkip.getId(), 0, 0, ConstraintLayout.LayoutParams.UNSET,
                Dimen.depricatedM12, Dimen.depricatedM40, Dimen.depricatedM40, 0);
        trueFalseParams = Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0,
                ConstraintLayout.LayoutParams.UNSET, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40 + Dimen.depricatedM64 + Dimen.depricatedM64);
        btnNext = BasicButtonModule.newInstance(activity)
                .text(Texts.next())
                .style(ButtonStyle.PRIMARY)
                .onClickListener(this::onNextClick)
                .build();
        btnNext.setId(53);
        // Stays GONE until the first answer; hideNextBtn later leaves it INVISIBLE rather than
        // GONE.
        btnNext.setVisibility(View.GONE);
        secondParent.addView(btnNext, Param.consParam(ScreenLayout.LayoutParams.MATCH_PARENT, Dimen.depricatedM64, ConstraintLayout.LayoutParams.UNSET, 0,
                0, 0, 0, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        // Runs last because the add methods return early unless secondParent and tvSkip are
        // already set. Otherwise optionGroup would stay null for the addView below.
        newOptionsGroup();
        secondParent.addView(optionGroup, getOptionsGroupParam());
        return secondParent;
    }

    private ConstraintLayout.LayoutParams getOptionsGroupParam() {
        // Variants with no options layout throw, as in newOptionsGroup. A null return comes only
        // from a null list or from a variant the switch does not list.
        if (questionModels == null)
            return null;
        switch (questionModels.get(currentQuestionIndex).getVariant()) {
            case MULTIPLE_CHOICE:
                return multipleChoiceParams;
            case TRUE_FALSE:
                return trueFalseParams;
            case SCRAMBLE:
            case MATCHING:
                throw new RuntimeException("Not yet implemented");
        }
        return null;
    }


    private void showSkipButton() {
        if (tvSkip != null)
            tvSkip.show();
    }

    private void addTrueFalseOptionGroup() {
        if (questionModels == null || secondParent == null || tvSkip == null)
            return;
        // Passing navigator::onOptionSelected lets the group report taps straight to the logic
        // layer. The group is also given the correct answer index.
        optionGroup = new TrueFalseGroup(activity, questionModels.get(currentQuestionIndex).getOptions(), questionModels.get(currentQuestionIndex).getCorrectAnswerIndex(), navigator::onOptionSelected);
    }

    private void newOptionsGroup() {
        if (questionModels == null || secondParent == null)
            return;
        switch (questionModels.get(currentQuestionIndex).getVariant()) {
            case MULTIPLE_CHOICE:
                addMultipleChoiceOptionGroup();
                break;
            case TRUE_FALSE:
                addTrueFalseOptionGroup();
                break;
            case SCRAMBLE:
            case MATCHING:
                throw new RuntimeException("Not yet implemented");
        }

    }

    private void addMultipleChoiceOptionGroup() {
        if (questionModels == null || secondParent == null || tvSkip == null)
            return;
        optionGroup = new MultipleChoiceGroup(activity, questionModels.get(currentQuestionIndex).getOptions(), questionModels.get(currentQuestionIndex).getCorrectAnswerIndex(), navigator::onOptionSelected);

    }

    /**
     * Runs 300 ms after hideNextBtn, once its slide-out animation has finished.
     */
    private void hideNextButtonView() {
        btnNext.setVisibility(View.INVISIBLE);
    }

    private void nextCard() {
        if (questionCardGroup != null)
            questionCardGroup.next();
    }

    private void resetOptionsGroup() {
        if (optionGroup != null) {
            // Slides the current group right by Theme.depricatedAf(278) while fading it out over
            // 300 ms. The swap happens only when that animation ends.
            Animation animation = HamyarAnimation.translateXAndAlphaAnimation(optionGroup, 0.0f, Theme.depricatedAf(278), 1, 0, 300);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // destroyView may have run during the animation, and in that case
                            // nothing is rebuilt.
                            if (optionGroup == null || secondParent == null) return;
                            if (questionModels != null) {
                                // The question index is read when the animation ends, not when it
                                // starts. If the existing group already matches the new question's
                                // variant, it is refilled in place. Otherwise it is replaced, and
                                // the new group is added at alpha 0 so it does not flash before
                                // sliding in.
                                if ((questionModels.get(currentQuestionIndex).getVariant() == QuestionVariant.MULTIPLE_CHOICE &&
                                        (optionGroup instanceof MultipleChoiceGroup)) || (questionModels.get(currentQuestionIndex).getVariant() == QuestionVariant.TRUE_FALSE &&
                                        (optionGroup instanceof TrueFalseGroup))) {
                                    optionGroup.reset(questionModels.get(currentQuestionIndex).getOptions(), questionModels.get(currentQuestionIndex).getCorrectAnswerIndex());
                                } else {
                                    secondParent.removeView(optionGroup);
                                    newOptionsGroup();
                                    optionGroup.setAlpha(0f);
                                    if (secondParent != null) {
                                        secondParent.addView(optionGroup, getOptionsGroupParam());
                                    }
                                }
                            }
                            // Slides the group in from the left over 300 ms while fading it in.
                            // After 100 ms it is set fully opaque, which also covers a freshly
                            // added group that started at alpha 0.
                            HamyarAnimation.translateXAndAlphaAnimation(optionGroup, -Theme.depricatedAf(278), 0f, 0, 1, 300);
                            AppLoader.handler.postDelayed(() -> {
                                if (optionGroup != null) optionGroup.setAlpha(1f);
                            }, 100);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }
            );
        }
    }

    private void setHintText() {
        if (questionModels == null)
            throw new RuntimeException("Question models can not be null");
        // A null or empty hint falls back to a fixed text.
        String hint = questionModels.get(currentQuestionIndex).getHint();
        if (tvDescription != null) {
            if (hint != null && !hint.isEmpty())
                tvDescription.setText(hint);
            else
                tvDescription.setText("با توجه به سوال گزینه صحیح را انتخاب کنید.");
        }
    }

    public void changeQuestion(int questionIndex) {
        // The progress view and the cards each step forward by one rather than jumping to
        // questionIndex, so calls must come with consecutive indices, as QuestionLogic makes them.
        // An index at or past the end throws.
        if (questionModels == null || questionIndex >= questionModels.size())
            throw new RuntimeException("questionIndex can not be larger than questionModels' size");
        currentQuestionIndex = questionIndex;
        if (storiesProgressView != null)
            storiesProgressView.next();
        nextCard();
        resetOptionsGroup();
        setHintText();
    }

    public void createView() {
        if (questionModels == null || questionModels.isEmpty())
            throw new RuntimeException("QuestionModels can not be null");
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(SKILL_COLOR);
        ImageView imageView = new ImageView(activity);
        imageView.setBackground(Theme.createRoundSelectorDrawable(Colors.blackHover(), Colors.transparent(), Theme.depricatedAf(1000)));
        imageView.setOnClickListener(this::onCloseClick);
        imageView.setId(20);
        imageView.setImageResource(R.drawable.ic_close_x);
        imageView.setColorFilter(Colors.white());
        imageView.setPadding(Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6);
        parent.addView(imageView, Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46, 0, 0, -1, -1, Dimen.depricatedM14, Dimen.depricatedM40 - Dimen.depricatedM6, 0, 0));
        ImageView imageView2 = new ImageView(activity);
        imageView2.setImageResource(R.drawable.ic_setting);
        imageView2.setColorFilter(Colors.white());
        imageView2.setId(21);
        ViewStyler.applyRoundSelectorBackground(100, Colors.blackHover(), Colors.transparent(), Theme.depricatedAf(100), imageView2);
        imageView2.setPadding(Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6);
        imageView2.setOnClickListener(this::onSettingClick);
        parent.addView(imageView2, Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46,
                imageView.getId(), -1, 0, imageView.getId(), -1, -1, Dimen.depricatedM40 - Dimen.depricatedM6, -1));
        // Sized to the question count and given the one-based current position, which is 1 when
        // the view is built.
        storiesProgressView = new StoriesProgressView(activity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), questionModels.size(), currentQuestionIndex + 1);
        parent.addView(storiesProgressView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, Theme.depricatedAf(24), imageView.getId(),
                -imageView.getId(), -imageView2.getId(), imageView.getId(),0, Dimen.depricatedM6, Dimen.depricatedM6, 0));
        // secondParent is also assigned inside createSecondParentView, where it must already be
        // set before newOptionsGroup runs.
        secondParent = createSecondParentView();
        parent.addView(secondParent, Param.consParam(ScreenLayout.LayoutParams.MATCH_PARENT, 0,
                -imageView.getId(), 0, 0, 0, Dimen.depricatedM4, 0, 0, 0));
    }


    public void destroyView() {
        // Each container is emptied and its reference nulled, so later calls and pending handler
        // callbacks find null and skip their work. btnNext is left in place.
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (secondParent != null)
            secondParent.removeAllViews();
        secondParent = null;
        if (storiesProgressView != null)
            storiesProgressView.removeAllViews();
        storiesProgressView = null;
        if (optionGroup != null)
            optionGroup.removeAllViews();
        optionGroup = null;
        if (questionCardGroup != null)
            questionCardGroup.removeAllViews();
        questionCardGroup = null;
        tvDescription = null;
        tvSkip = null;
    }

    public void showNextBtn() {
        if (btnNext != null) {
            // Enabled again, then slid up from Theme.depricatedAf(370) to its place over 300 ms.
            btnNext.setEnabled(true);
            btnNext.setVisibility(View.VISIBLE);
            HamyarAnimation.translateInY(btnNext, 300, Theme.depricatedAf(370),
                    0);
        }
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void hideNextBtn() {
        if (btnNext != null) {
            // Disabled first so taps during the 300 ms slide-down are ignored. It becomes
            // INVISIBLE only after the slide.
            btnNext.setEnabled(false);
            HamyarAnimation.translateInY(btnNext, 300, 0, Theme.depricatedAf(370));
            AppLoader.handler.postDelayed(this::hideNextButtonView, 300L);
        }
    }

    public void showAnswer(int position) {
        if (optionGroup != null)
            optionGroup.showAnswer(position);
    }

    private static final int ANIMATION_DURATION = 600;
    /**
     * Held as a single Runnable instance because removeCallbacks matches by identity. A fresh
     * method reference on each call would never cancel the earlier post.
     */
    private final Runnable showSkipBtn = this::showSkipButton;
    public void scheduleShowingSkipBtn() {
        // Cancelling first keeps a single pending reveal, so each call restarts the 5-second
        // countdown.
        AppLoader.handler.removeCallbacks(showSkipBtn);
        AppLoader.handler.postDelayed(showSkipBtn, 5000L);
    }

    public void hideSkipBtn() {
        // Cancels a pending reveal so the skip button does not appear later on an answered
        // question.
        AppLoader.handler.removeCallbacks(showSkipBtn);
        if (tvSkip != null) {
            tvSkip.hide();
        }
    }

}
