/*
 * Builds and updates the screen for a series of questions held in one list, tracked by
 * currentQuestionIndex. createView assembles a colored header with close and settings buttons and
 * a progress bar. Below it sits a rounded panel holding the hint, the question cards, a skip
 * button, a next button and an answer option group chosen by the current question's variant.
 * Clicks are passed to the navigator, which drives the screen back through changeQuestion,
 * showAnswer and the show and hide methods. Every builder reads currentQuestionIndex, and
 * destroyView drops the view references.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.MultipleChoiceGroup.MultipleChoiceGroup;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.OptionGroup;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.OptionsGroup.TrueFalseGroup.TrueFalseGroup;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.QuestionCardGroup.QuestionCardGroup;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.components.SkipButton.SkipButton;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionVariant;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import unnamed.ImageStyler;

import static brarera.learn.english.depricated.staticField.Dimen.depricatedM12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM4;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM40;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM46;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM6;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM64;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM8;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR32;

class QuestionUi {

    /**
     * Full length of an option swap; the slide-out and the slide-in each use half, 300 ms, so the
     * whole swap takes this long.
     */
    private static final int ANIMATION_DURATION = 600;
    /**
     * Resolved once when the class loads and shared by all instances; it colors the header
     * background and tints the panel's line image.
     */
    private static final int SKILL_COLOR = Utils.getSkillColor("me");
    private final QuestionNavigator navigator;
    private final BaseActivity activity;
    private final ArrayList<QuestionModel> questionModels;
    private int currentQuestionIndex;
    /**
     * Posted on the shared handler by scheduleShowingSkipBtn; the null check covers a post that
     * fires after destroyView has cleared tvSkip.
     */
    private final Runnable showSkipBtn = () -> {
        if (this.tvSkip != null) this.tvSkip.show();
    };

    private ScreenLayout parent, secondParent;
    private TextView tvDescription;
    private OptionGroup optionGroup;
    private StoriesProgressView storiesProgressView;
    private QuestionCardGroup questionCardGroup;
    private SkipButton tvSkip;
    /**
     * Built once in createSecondParentView, after tvSkip has its id, and reused each time an
     * option group of that variant is added to the panel.
     */
    private androidx.constraintlayout.widget.b multipleChoiceParams;
    private androidx.constraintlayout.widget.b trueFalseParams;
    private BasicButtonModule btnNext;

    /**
     * The logic object is kept only as the navigator that receives every click and choice change,
     * and the screen always starts on the first question.
     */
    public QuestionUi(BaseActivity activity, QuestionLogic navigator, ArrayList<QuestionModel> questionModels) {
        this.activity = activity;
        this.navigator = navigator;
        this.questionModels = questionModels;
        this.currentQuestionIndex = 0;
    }

    /**
     * Returns early unless secondParent and tvSkip exist, so it only works once the panel is
     * built. It creates the group without adding it to the panel, and the group reports each
     * choice to the navigator.
     */
    private void addMultipleChoiceOptionGroup() {
        if (questionModels == null || secondParent == null || tvSkip == null) return;
        optionGroup = new MultipleChoiceGroup(
                activity,
                questionModels.get(currentQuestionIndex).getOptions(),
                questionModels.get(currentQuestionIndex).getCorrectAnswerIndex(),
                navigator::onUserChoiceChange
        );
    }

    /**
     * Has the same preconditions as the multiple-choice builder; only the group type differs.
     */
    private void addTrueFalseOptionGroup() {
        if (questionModels == null || secondParent == null || tvSkip == null) return;
        optionGroup = new TrueFalseGroup(
                activity,
                questionModels.get(currentQuestionIndex).getOptions(),
                questionModels.get(currentQuestionIndex).getCorrectAnswerIndex(),
                navigator::onUserChoiceChange
        );
    }

    /**
     * Children are added in dependency order. The card group is placed against tvDescription's id,
     * the skip button against the card group's id, and the multiple-choice layout against the skip
     * button's id, so each id must be set before the next view refers to it.
     */
    private ScreenLayout createSecondParentView() {

        if (questionModels == null || questionModels.isEmpty()) {
            ErrorReporter.report("QuestionModels can not be null");
            return null;
        }

        secondParent = new ScreenLayout(activity);
        secondParent.setBackground(Theme.createRoundDrawable(
                depricatedR32, depricatedR32,
                0, 0,
                Colors.secondBackground()
        ));

        ImageView bkg_line = new ImageView(activity);
        bkg_line.setImageResource(R.drawable.background_line_skill);
        bkg_line.setColorFilter(SKILL_COLOR);
        bkg_line.setScaleType(ImageView.ScaleType.FIT_XY);
        secondParent.addView(bkg_line, Param.consParam(
                0, 0,
                0, 0,
                0, 0
        ));

        tvDescription = new TextView(activity);
        // The fixed ids 10, 41, 12 and 53 are what sibling layouts point at, so they must stay
        // distinct within this panel.
        tvDescription.setId(10);
        tvDescription.setTextColor(Colors.textCardHelpTxt());
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvDescription.setTypeface(AppLoader.fontFamily500);

        secondParent.addView(tvDescription, Param.consParam(
                -2, -2,
                0, 0,
                0, -1,
                depricatedM8, 0,
                0, 0
        ));

        // Runs right after tvDescription exists, because setHintText returns without effect while
        // it is null.
        setHintText();

        questionCardGroup = new QuestionCardGroup(activity, questionModels);
        questionCardGroup.setId(41);

        secondParent.addView(questionCardGroup, Param.consParam(
                0, QuestionCardGroup.getPreferredHeight(),
                -tvDescription.getId(), 0,
                0, -1,
                depricatedM8, 0,
                0, 0
        ));

        tvSkip = new SkipButton(activity);
        tvSkip.setId(12);
        // Stays hidden until the delay from scheduleShowingSkipBtn fires; INVISIBLE keeps its
        // layout space, unlike GONE, so views placed against it keep their position when it
        // appears.
        tvSkip.setVisibility(View.INVISIBLE);
        tvSkip.setOnClickListener(v -> navigator.onSkipClicked());

        secondParent.addView(tvSkip, Param.consParam(
                -2, -2,
                -questionCardGroup.getId(), 0,
                -1, -1,
                depricatedM12, depricatedM40,
                0, 0
        ));

        // Both option layouts are prepared up front, so a later change of group type only has to
        // pick one instead of building it again.
        multipleChoiceParams = Param.consParam(
                0, -2,
                -tvSkip.getId(), 0,
                0, -1,
                depricatedM12, depricatedM40,
                depricatedM40, 0
        );

        trueFalseParams = Param.consParam(
                0, -2,
                -1, 0,
                0, 0,
                -1, depricatedM40,
                depricatedM40,
                depricatedM40 + depricatedM64 + depricatedM64
        );

        btnNext = BasicButtonModule.newInstance(activity)
                .text(Texts.next())
                .style(ButtonStyle.PRIMARY)
                .onClickListener(v -> navigator.onNextClicked())
                .build();
        btnNext.setId(53);
        // Starts GONE; showNextBtn makes it visible, and hideNextBtn later leaves it INVISIBLE.
        btnNext.setVisibility(View.GONE);

        secondParent.addView(btnNext, Param.consParam(
                -1, depricatedM64,
                -1, 0,
                0, 0,
                0, depricatedM40,
                depricatedM40, depricatedM40
        ));

        // Must come after tvSkip and both layouts exist, since the builders return early without
        // tvSkip and getOptionsGroupParam hands back one of those layouts.
        newOptionsGroup();
        secondParent.addView(optionGroup, getOptionsGroupParam());

        return secondParent;
    }

    /**
     * Picks the layout prepared for the current question's variant; it is null before the panel is
     * built and for variants other than multiple choice and true/false.
     */
    private androidx.constraintlayout.widget.b getOptionsGroupParam() {

        if (questionModels == null) return null;

        switch (questionModels.get(currentQuestionIndex).getVariant()) {
            case MULTIPLE_CHOICE:
                return multipleChoiceParams;
            case TRUE_FALSE:
                return trueFalseParams;
            case SCRAMBLE:
            case MATCHING:
                ErrorReporter.report("Not yet implemented");
                return null;
        }
        return null;
    }

    /**
     * Creates a new group for the current question's variant and stores it in optionGroup without
     * adding it to the panel; callers add it themselves.
     */
    private void newOptionsGroup() {

        if (questionModels == null || secondParent == null) return;

        switch (questionModels.get(currentQuestionIndex).getVariant()) {
            case MULTIPLE_CHOICE:
                addMultipleChoiceOptionGroup();
                break;
            case TRUE_FALSE:
                addTrueFalseOptionGroup();
                break;
            case SCRAMBLE:
            case MATCHING:
                ErrorReporter.report("Not yet implemented");
                break;
        }
    }

    private void nextCard() {
        if (questionCardGroup != null) {
            questionCardGroup.next();
        }
    }

    /**
     * Only acts when a group exists. It slides the group right by 278 while fading it out over 300
     * ms, then on finish loads the next question's options and slides them back in from the left.
     */
    private void resetOptionsGroup() {
        if (optionGroup != null) {
            HamyarAnimation.translateXAndAlphaAnimation(optionGroup,
                    0, Theme.depricatedAf(278),
                    1, 0,
                    ANIMATION_DURATION / 2
            ).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // Once the old options have slid out, reuse or replace the group and slide it back in
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (optionGroup == null || secondParent == null) return;
                    if (questionModels != null) {
                        // A group of the matching type is refilled in place with the new options
                        // and answer. For example, two multiple-choice questions in a row reuse
                        // one group, while multiple choice followed by true/false removes it and
                        // builds a TrueFalseGroup.
                        if ((questionModels.get(currentQuestionIndex).getVariant() == QuestionVariant.MULTIPLE_CHOICE
                                && optionGroup instanceof MultipleChoiceGroup) ||
                                (questionModels.get(currentQuestionIndex).getVariant() == QuestionVariant.TRUE_FALSE
                                        && optionGroup instanceof TrueFalseGroup)) {

                            optionGroup.reset(questionModels.get(currentQuestionIndex).getOptions(),
                                    questionModels.get(currentQuestionIndex).getCorrectAnswerIndex());

                        } else {
                            secondParent.removeView(optionGroup);
                            newOptionsGroup();
                            // A freshly built group starts transparent so it does not show at full
                            // opacity before the slide-in begins.
                            optionGroup.setAlpha(0f);
                            if (secondParent != null) {
                                secondParent.addView(optionGroup, getOptionsGroupParam());
                            }
                        }
                    }
                    HamyarAnimation.translateXAndAlphaAnimation(optionGroup,
                            -Theme.depricatedAf(278), 0,
                            0, 1,
                            ANIMATION_DURATION / 2
                    );
                    // Sets the view's own alpha back to 1 after 100 ms, undoing the 0 given to a
                    // freshly built group.
                    AppLoader.handler.postDelayed(() -> {
                        if (optionGroup != null) optionGroup.setAlpha(1f);
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Reads the current question's hint; a null or empty hint falls back to a fixed default
     * instruction text.
     */
    private void setHintText() {
        if (questionModels == null) {
            ErrorReporter.report("Question models can not be null");
            return;
        }
        String hint = questionModels.get(currentQuestionIndex).getHint();

        if (tvDescription == null) return;

        if (hint != null && !hint.isEmpty()) {
            tvDescription.setText(hint);
        } else {
            tvDescription.setText(
                    "با توجه به سوال گزینه صحیح را انتخاب کنید."
            );
        }
    }

    /**
     * Only an index past the end is rejected. The progress bar and card group each step forward
     * once per call, so they stay in step only when indices arrive one after another. The hint
     * updates at once, while the options change when the slide-out ends, reading
     * currentQuestionIndex at that moment.
     */
    public void changeQuestion(int questionIndex) {
        if (questionModels == null || questionIndex >= questionModels.size()) {
            ErrorReporter.report("questionIndex can not be larger than questionModels' size");
            return;
        }
        this.currentQuestionIndex = questionIndex;
        if (storiesProgressView != null) {
            storiesProgressView.next();
        }
        nextCard();
        resetOptionsGroup();
        setHintText();
    }

    /**
     * getParentView returns null until this has run; on a null or empty list it reports the
     * problem and leaves parent null.
     */
    public void createView() {

        if (questionModels == null || questionModels.isEmpty()) {
            ErrorReporter.report("QuestionModels can not be null");
            return;
        }

        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(SKILL_COLOR);

        ImageView ivClose = new ImageView(activity);

        ivClose.setBackground(Theme.createRoundSelectorDrawable(
                Colors.blackHover(),
                Colors.transparent(),
                Theme.depricatedAf(1000)
        ));
        ivClose.setOnClickListener(v -> navigator.onCloseClicked());
        // Ids 20 and 21 anchor the settings button and progress bar to the close button, so they
        // must differ from each other.
        ivClose.setId(20);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setColorFilter(Colors.white());
        ivClose.setPadding(
                depricatedM6, depricatedM6,
                depricatedM6, depricatedM6
        );

        parent.addView(ivClose, Param.consParam(
                depricatedM46, depricatedM46,
                0, 0,
                -1, -1,
                depricatedM14, depricatedM40 - depricatedM6,
                0, 0
        ));

        ImageView ivSetting = new ImageView(activity);

        ivSetting.setImageResource(R.drawable.ic_setting);
        ivSetting.setColorFilter(Colors.white());
        ivSetting.setId(21);

        ImageStyler.applyRoundSelectorBackground(
                100,
                Colors.blackHover(), Colors.transparent(),
                Theme.depricatedAf(100),
                ivSetting
        );

        ivSetting.setPadding(
                depricatedM6, depricatedM6,
                depricatedM6, depricatedM6
        );

        ivSetting.setOnClickListener(v -> navigator.onSettingClicked());

        parent.addView(ivSetting, Param.consParam(
                depricatedM46, depricatedM46,
                ivClose.getId(), -1,
                0, ivClose.getId(),
                -1, -1,
                depricatedM40 - depricatedM6, -1
        ));

        // Receives the total question count and the 1-based position of the current question; for
        // example, 5 questions at index 0 give 5 and 1.
        storiesProgressView = new StoriesProgressView(activity,
                Colors.white(), Colors.white(), Colors.whiteAlpha24(),
                questionModels.size(), currentQuestionIndex + 1);

        parent.addView(storiesProgressView, Param.consParam(
                0, Theme.depricatedAf(24),
                ivClose.getId(), -ivClose.getId(),
                -ivSetting.getId(), ivClose.getId(),
                0, depricatedM6,
                depricatedM6, 0
        ));

        // The panel is placed against the close button's id, so ivClose must already have its id
        // when the panel is added.
        ViewGroup secondParentView = createSecondParentView();

        parent.addView(secondParentView, Param.consParam(
                -1, 0,
                -ivClose.getId(), 0,
                0, 0,
                depricatedM4, 0,
                0, 0
        ));
    }

    /**
     * Clears children and drops references, so later calls to changeQuestion, showAnswer or the
     * skip runnable find nulls and skip their view work.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;

        if (secondParent != null) secondParent.removeAllViews();
        secondParent = null;

        if (storiesProgressView != null) storiesProgressView.removeAllViews();
        storiesProgressView = null;

        if (optionGroup != null) optionGroup.removeAllViews();
        optionGroup = null;

        if (questionCardGroup != null) questionCardGroup.removeAllViews();
        questionCardGroup = null;

        tvDescription = null;
        tvSkip = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Disables the button first so taps during the 300 ms slide down are ignored, then makes it
     * invisible once the slide has had time to finish.
     */
    public void hideNextBtn() {
        if (btnNext == null) return;
        btnNext.setEnabled(false);
        HamyarAnimation.translateInY(btnNext, 300, 0, Theme.depricatedAf(370));
        AppLoader.handler.postDelayed(() -> btnNext.setVisibility(View.INVISIBLE), 300);
    }

    public void hideSkipBtn() {
        AppLoader.handler.removeCallbacks(showSkipBtn);
        if (tvSkip != null) tvSkip.hide();
    }

    /**
     * Removing any pending post first restarts the 5 second delay on each call instead of queuing
     * several shows.
     */
    public void scheduleShowingSkipBtn() {
        AppLoader.handler.removeCallbacks(showSkipBtn);
        AppLoader.handler.postDelayed(showSkipBtn, 5_000);
    }

    /**
     * Passes the index straight to the current group, and does nothing while no group exists.
     */
    public void showAnswer(int correctAnswerIndex) {
        if (optionGroup != null) optionGroup.showAnswer(correctAnswerIndex);
    }

    /**
     * Enabled and made visible before it slides up from 370, so the button can be tapped as it
     * moves in.
     */
    public void showNextBtn() {
        if (btnNext == null) return;
        btnNext.setEnabled(true);
        btnNext.setVisibility(View.VISIBLE);
        HamyarAnimation.translateInY(btnNext, 300, Theme.depricatedAf(370), 0);
    }
}
