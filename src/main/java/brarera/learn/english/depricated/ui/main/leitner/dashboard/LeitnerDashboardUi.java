/*
 * Builds the Leitner dashboard screen in code on a ScreenLayout and sends every tap on it to a
 * LeitnerDashboardNavigator. createView must run first. The header, the optional word-limit card
 * and the three word-status boxes are then added in a chain, each placed against the id of a view
 * created earlier, so the order is header, word limit, learned box, learning box and review box.
 * Each tap goes through UiClickListener, whose integer action picks one of the static entry points
 * here, which calls a private handler and then the navigator. destroyView drops the parent and
 * every child reference; after that the builders only log and the update methods do nothing.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import brarera.learn.english.R;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.leitner.dashboard.component.WordLimitView;
import brarera.learn.english.depricated.ui.main.leitner.dashboard.component.WordStatusBoxView;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.DebugLog;

class LeitnerDashboardUi
{
    /**
     * Supplies the context for every view created here, plus the FragmentManager and lifecycle
     * that showFailedConnection reads.
     */
    private final BaseActivity activity;
    private final LeitnerDashboardNavigator navigator;
    /**
     * Root container, null before createView and after destroyView; the header, word-limit, box
     * and progress-bar builders check it first and only log or return when it is null.
     */
    private ScreenLayout parent;
    /**
     * Its id, 20, is the anchor for the description icon and the word-limit card, and the fallback
     * anchor for the learned box.
     */
    private ImageView ivSetting;
    private ImageView ivLeitnerDescription;
    private ImageView ivAddVocab;

    private HamyarProgressBar hamyarProgressBar;

    /**
     * Each card here is rebuilt by removing the old instance and adding a new one, and the ids 41,
     * 42 and 44 stay the same across rebuilds, so the next builder in the chain always reads the
     * same id.
     */
    private WordLimitView wordLimitView;
    /**
     * This box gets no id, so no other view is placed against it.
     */
    private WordStatusBoxView todayWordBoxView;
    private WordStatusBoxView learningWordBoxView;
    private WordStatusBoxView learnedWordBoxView;

    /**
     * Only stores its arguments; no view exists until createView is called.
     */
    public LeitnerDashboardUi(LeitnerDashboardNavigator navigator,
                              BaseActivity activity)
    {
        this.navigator = navigator;
        this.activity = activity;
    }

    // entry points used by UiClickListener
    public static void onSettingClick(LeitnerDashboardUi ui, View view)
    {
        // Action 0, set on the settings icon in createHeader; like every static entry point here
        // it takes the instance as an argument so UiClickListener can dispatch by code, and no
        // handler reads the view argument.
        ui.headerSettingClicked(view);
    }

    public static void onGuideLeitnerClick(LeitnerDashboardUi ui, View view)
    {
        ui.headerGuideClicked(view);
    }

    public static void onAddClick(LeitnerDashboardUi ui, View view)
    {
        ui.headerAddClicked(view);
    }

    /**
     * Action 5, set by updateReviewWordBoxData; it ends at the same navigator call as
     * onReviewBoxClickCreate, which createReviewWordBox wires as action 9.
     */
    public static void onReviewBoxClickUpdate(LeitnerDashboardUi ui, View view)
    {
        ui.updateReviewBoxClicked(view);
    }

    public static void onLearnedBoxClick(LeitnerDashboardUi ui, View view)
    {
        ui.learnedBoxClicked(view);
    }

    public static void onWordLimitPayClick(LeitnerDashboardUi ui, View view)
    {
        ui.wordLimitPayClicked(view);
    }

    /**
     * Action 4, from updateReviewWordBoxData; action 8 from createReviewWordBox leads to the same
     * navigator.onReviewButtonClicked.
     */
    public static void onReviewButtonClickUpdate(LeitnerDashboardUi ui, View view)
    {
        ui.updateReviewButtonClicked(view);
    }

    public static void onReviewButtonClickCreate(LeitnerDashboardUi ui, View view)
    {
        ui.createReviewButtonClicked(view);
    }

    public static void onReviewBoxClickCreate(LeitnerDashboardUi ui, View view)
    {
        ui.createReviewBoxClicked(view);
    }

    public static void onLearningBoxClick(LeitnerDashboardUi ui, View view)
    {
        ui.learningBoxClicked(view);
    }

    // listener
    private void headerSettingClicked(View view)
    {
        navigator.onSettingClicked();
    }

    private void headerGuideClicked(View view)
    {
        navigator.onGuideLeitnerClicked();
    }

    private void headerAddClicked(View view)
    {
        navigator.onAddClicked();
    }

    private void wordLimitPayClicked(View view)
    {
        navigator.onWordLimitPayButtonClicked();
    }

    /**
     * The update and create variants of the review handlers call the same navigator methods and
     * differ only in which action code reached them.
     */
    private void updateReviewButtonClicked(View view)
    {
        navigator.onReviewButtonClicked();
    }

    private void updateReviewBoxClicked(View view)
    {
        navigator.onReviewBoxClicked();
    }

    private void createReviewButtonClicked(View view)
    {
        navigator.onReviewButtonClicked();
    }

    private void createReviewBoxClicked(View view)
    {
        navigator.onReviewBoxClicked();
    }

    private void learningBoxClicked(View view)
    {
        navigator.onLearningBoxClicked();
    }

    private void learnedBoxClicked(View view)
    {
        navigator.onLearnedBoxClicked();
    }

    /**
     * Must run before any other builder; calling it again swaps in a new empty layout without
     * touching the child fields.
     */
    public void createView()
    {
        parent = new ScreenLayout(activity);
    }

    /**
     * Adds the three header icons. Only ivSetting gets an id, and that id is set before the
     * description icon reads it as an anchor.
     */
    public void createHeader()
    {
        if (null != parent)
        {
            ivSetting = new ImageView(activity);
            // Id 20 is read through getId() by the description icon, by the word-limit card and,
            // when there is no word-limit card, by the learned box.
            ivSetting.setId(20);
            ivSetting.setOnClickListener(new UiClickListener(this, 0));
            ivSetting.setImageResource(R.drawable.ic_menu_settings);
            ivSetting.setColorFilter(Colors.black3());
            ivSetting.setPadding(Dimen.af(9), Dimen.af(9),
                    Dimen.af(9), Dimen.af(9));
            ivSetting.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
            parent.addView(ivSetting, Param.consParam(Dimen.af(48),
                    Dimen.af(48),
                    0, -1, 0,
                    -1, Dimen.s8, -1,
                    Dimen.s24, -1));

            ivLeitnerDescription = new ImageView(activity);
            ivLeitnerDescription.setOnClickListener(new UiClickListener(this, 1));
            ivLeitnerDescription.setImageResource(R.drawable.ic_info);
            ivLeitnerDescription.setColorFilter(Colors.black3());
            ivLeitnerDescription.setPadding(Dimen.af(9), Dimen.af(9),
                    Dimen.af(9), Dimen.af(9));
            ivLeitnerDescription.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
            // Placed by passing ivSetting's id negated, the same pattern each builder uses to
            // refer to an earlier view.
            parent.addView(ivLeitnerDescription, Param.consParam(Dimen.af(48),
                    Dimen.af(48),
                    0, -1, -ivSetting.getId(),
                    -1, Dimen.s8, -1,
                    Dimen.af(12), -1));

            ivAddVocab = new ImageView(activity);
            ivAddVocab.setOnClickListener(new UiClickListener(this, 2));
            ivAddVocab.setImageResource(R.drawable.ic_add);
            ivAddVocab.setColorFilter(Colors.black3());
            ivAddVocab.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
            ivAddVocab.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
            parent.addView(ivAddVocab, Param.consParam(Dimen.af(48),
                    Dimen.af(48),
                    0, 0, -1,
                    -1, Dimen.s8, Dimen.s24,
                    -1, -1));
        }
        else
        {
            // Nothing is created and no exception is thrown; the caller gets no signal other than
            // this log line.
            DebugLog.log("You want create header but page that has been destroyed");
        }
    }

    /**
     * Replaces the word-limit card with one built from the given status and counts, and wires its
     * pay button as action 7. Needs both the parent and ivSetting, because the card is placed
     * using ivSetting's id.
     */
    public void wordLimitPart(LimitStatus limitStatus, final int wordsCount,
                              int allowedNewWordPerDay)
    {
        if (null != parent)
        {
            if (null != ivSetting)
            {
                // Removing the previous card first stops repeated calls from stacking duplicate
                // cards that share id 41.
                if (null != wordLimitView)
                {
                    parent.removeView(wordLimitView);
                }

                wordLimitView = new WordLimitView(activity)
                        .setOnBtnPayClicked(new UiClickListener(this, 7))
                        .setRemainedWordsCount(wordsCount)
                        .setMaxFreeLimitation(allowedNewWordPerDay)
                        .setStatus(limitStatus)
                        .build();
                // Id 41 lets createLearnedWordBox place its box below this card instead of below
                // ivSetting.
                wordLimitView.setId(41);

                parent.addView(wordLimitView, Param.consParam(0,
                        -2,
                        -ivSetting.getId(), 0, 0,
                        -1, Dimen.s24, Dimen.s24,
                        Dimen.s24, 0));
            }
            else
            {
                DebugLog.log("To create wordLimitView you need to create ivSetting first");
            }
        }
        else
        {
            DebugLog.log("You want create word limit part but page that has been destroyed");
        }
    }

    /**
     * Builds the review box against the learning box's id, so createLearningWordBox must have run.
     * isCurrentBoxEnable decides whether the button or the box is clickable, and
     * enableCallbackAfterDisabled decides whether any click is wired at all.
     */
    public void createReviewWordBox(String topBoxText, String bottomBoxText, boolean isCurrentBoxEnable,
                                    boolean enableCallbackAfterDisabled)
    {
        if (null != parent)
        {
            if (null != learningWordBoxView)
            {
                if (null != todayWordBoxView)
                {
                    parent.removeView(todayWordBoxView);
                }

                todayWordBoxView = new WordStatusBoxView(activity)
                        .setIcon(Drawables.icTodayWordLeitner())
                        .setLabels(topBoxText, bottomBoxText);
                // Example: with isCurrentBoxEnable true and enableCallbackAfterDisabled true, the
                // button gets action 8, the box gets no listener, background(false, true) is
                // applied and setEnabled(false) is called. With isCurrentBoxEnable false, the box
                // gets action 9 and the button gets none.
                if (enableCallbackAfterDisabled)
                {
                    todayWordBoxView
                            .setOnButtonClickListener(isCurrentBoxEnable ?
                                    new UiClickListener(this, 8) : null)
                            .setOnBoxClickListener(!isCurrentBoxEnable ?
                                    new UiClickListener(this, 9) : null);
                }
                else
                {
                    // With callbacks off, both listeners are cleared whatever isCurrentBoxEnable
                    // is; only the background and the enabled state still follow it.
                    todayWordBoxView.setOnButtonClickListener(null)
                            .setOnBoxClickListener(null);
                }
                todayWordBoxView.background(!isCurrentBoxEnable, isCurrentBoxEnable)
                        .build();
                // The enabled state is the inverse of isCurrentBoxEnable, matching the first
                // argument passed to background above.
                todayWordBoxView.setEnabled(!isCurrentBoxEnable);

                parent.addView(todayWordBoxView, Param.consParam(0,
                        -2,
                        -learningWordBoxView.getId(), 0, 0,
                        -1, Dimen.s16, Dimen.s24,
                        Dimen.s24, -1));
            }
            else
            {
                DebugLog.log("To create word status part you need to create learningWordBoxView");
            }
        }
        else
        {
            DebugLog.log("You want create word status part but page that has been destroyed");
        }
    }

    /**
     * Rebuilds the learning box against the learned box's id, so createLearnedWordBox must have
     * run. Tapping the box is action 6, and the top label is wordsCount formatted by
     * Texts.countWord.
     */
    public void createLearningWordBox(int wordsCount)
    {
        if (null != parent)
        {
            if (null != learnedWordBoxView)
            {
                if (null != learningWordBoxView)
                {
                    parent.removeView(learningWordBoxView);
                }

                learningWordBoxView = new WordStatusBoxView(activity)
                        .setIcon(Drawables.icLearningWordLeitner())
                        .setLabels(Texts.countWord(wordsCount), Texts.learning())
                        .setOnBoxClickListener(new UiClickListener(this, 6))
                        .background(true, false)
                        .build();
                // Id 44 is the anchor that createReviewWordBox reads.
                learningWordBoxView.setId(44);

                parent.addView(learningWordBoxView, Param.consParam(0,
                        -2,
                        -learnedWordBoxView.getId(), 0, 0,
                        -1, Dimen.s16, Dimen.s24,
                        Dimen.s24, -1));
            }
            else
            {
                DebugLog.log("To create word status part you need to create learnedWordBoxView");
            }
        }
        else
        {
            DebugLog.log("You want create word status part but page that has been destroyed");
        }
    }

    public void createLearnedWordBox(int wordsCount)
    {
        if (null != parent)
        {
            if (null != wordLimitView || null != ivSetting)
            {
                // Example: if a word-limit card exists the anchor is 41; if wordLimitPart never
                // created one, it falls back to ivSetting's 20.
                int topAnchor = null != wordLimitView ? wordLimitView.getId() : ivSetting.getId();

                if (null != learnedWordBoxView)
                {
                    parent.removeView(learnedWordBoxView);
                }

                learnedWordBoxView = new WordStatusBoxView(activity)
                        .setIcon(Drawables.icLearnedWordLeitner())
                        .setLabels(Texts.countWord(wordsCount), Texts.learned())
                        .setOnBoxClickListener(new UiClickListener(this, 3))
                        .background(true, false)
                        .build();
                // Id 42 becomes the anchor for createLearningWordBox.
                learnedWordBoxView.setId(42);

                parent.addView(learnedWordBoxView, Param.consParam(0,
                        -2,
                        -topAnchor, 0, 0,
                        -1, Dimen.s16, Dimen.s24,
                        Dimen.s24, -1));
            }
            else
            {
                DebugLog.log("To create word status part you need to create wordLimitView or ivSetting");
            }
        }
        else
        {
            DebugLog.log("You want create word status part but page that has been destroyed");
        }
    }

    /**
     * Reads the Colors, Theme and Drawables values again and applies them to whichever views
     * exist. Null fields are skipped, so it does nothing for views not yet built or already
     * released by destroyView.
     */
    public void reloadColor()
    {
        if (null != ivSetting)
        {
            ivSetting.setColorFilter(Colors.black3());
            ivSetting.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
        }
        if (null != ivLeitnerDescription)
        {
            ivLeitnerDescription.setColorFilter(Colors.black3());
            ivLeitnerDescription.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
        }
        if (null != ivAddVocab)
        {
            ivAddVocab.setColorFilter(Colors.black3());
            ivAddVocab.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                    Colors.white1(), Dimen.s8));
        }

        if (null != wordLimitView)
        {
            wordLimitView.reloadColor();
        }
        if (null != learningWordBoxView)
        {
            learningWordBoxView.reloadColor();
            // The icon is fetched again from Drawables and the box is built again with it, so the
            // current drawable is shown.
            learningWordBoxView.setIcon(Drawables.icLearningWordLeitner())
                    .build();
        }
        if (null != learnedWordBoxView)
        {
            learnedWordBoxView.reloadColor();
            learnedWordBoxView.setIcon(Drawables.icLearnedWordLeitner())
                    .build();
        }
        if (null != todayWordBoxView)
        {
            todayWordBoxView.reloadColor();
            todayWordBoxView.setIcon(Drawables.icTodayWordLeitner())
                    .build();
        }
    }

    /**
     * Clears every child of the parent before adding the progress bar, so the header and boxes are
     * taken off the parent while their fields still hold the views.
     */
    public void createScreenProgressBar()
    {
        if (null == parent)
        {
            return;
        }
        parent.removeAllViews();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2,
                0, 0,
                0, 0));
    }

    /**
     * Removes only the progress bar; the views cleared by createScreenProgressBar are not added
     * back here.
     */
    public void removeScreenProgressBar()
    {
        if (null == parent)
        {
            return;
        }
        parent.removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    /**
     * Builds a FailedConnectionDialog with the given listener. The dialog is shown only when a
     * FragmentManager exists and the activity is at least RESUMED; otherwise it is dropped without
     * being shown.
     */
    public void showFailedConnection(FailedConnectionDialog.FailedConnectionDialogListener listener)
    {
        FragmentManager fm = activity.getFM();

        if (null != fm)
        {
            DialogFragment retryDialog = new FailedConnectionDialog()
                    .setup(listener);

            // FragmentManager can throw IllegalStateException when a dialog is shown after the
            // activity state has been saved, and this check skips that case.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                retryDialog.show(fm, null);
        }
    }

    /**
     * Forwards to wordLimitView.decrementProgress when a card exists, and does nothing otherwise.
     */
    public void incrementWordLimitProgress()
    {
        if (null != wordLimitView)
            wordLimitView.decrementProgress();
    }

    /**
     * Changes the existing review box in place instead of rebuilding it. It uses the same listener
     * rules as createReviewWordBox, but with action 4 for the button and 5 for the box, and does
     * nothing if the box was never created.
     */
    public void updateReviewWordBoxData(String topText, String bottomText,
                                        boolean isCurrentBoxEnable, boolean enableCallbackAfterDisabled)
    {
        if (null != todayWordBoxView)
        {
            todayWordBoxView.setIcon(Drawables.icTodayWordLeitner())
                    .setLabels(topText, bottomText);
            if (enableCallbackAfterDisabled)
            {
                todayWordBoxView
                        .setOnButtonClickListener(isCurrentBoxEnable ?
                                new UiClickListener(this, 4) : null)
                        .setOnBoxClickListener(!isCurrentBoxEnable ?
                                new UiClickListener(this, 5) : null);
            }
            else
            {
                todayWordBoxView.setOnButtonClickListener(null)
                        .setOnBoxClickListener(null);
            }
            todayWordBoxView.background(!isCurrentBoxEnable, isCurrentBoxEnable);
            todayWordBoxView.setEnabled(!isCurrentBoxEnable);
        }
    }

    /**
     * Changes only the label text; the listener and background set at creation stay as they are.
     */
    public void updateLearningWordBox(int wordsCount)
    {
        if (null != learningWordBoxView)
            learningWordBoxView.setLabels(Texts.countWord(wordsCount), Texts.learning());
    }

    /**
     * Removes all children, calls freeMemory on each custom view, and nulls every reference.
     * Afterwards the builders only log and the update and reload methods do nothing.
     */
    public void destroyView()
    {
        if (null != parent)
        {
            parent.removeAllViews();
        }

        parent = null;
        ivSetting = null;
        ivLeitnerDescription = null;
        ivAddVocab = null;
        hamyarProgressBar = null;

        if (null != wordLimitView)
            wordLimitView.freeMemory();
        wordLimitView = null;

        if (null != learnedWordBoxView)
            learnedWordBoxView.freeMemory();
        learnedWordBoxView = null;

        if (null != learningWordBoxView)
            learningWordBoxView.freeMemory();
        learningWordBoxView = null;

        if (null != todayWordBoxView)
            todayWordBoxView.freeMemory();
        todayWordBoxView = null;
    }

    /**
     * Null before createView and after destroyView.
     */
    public ViewGroup getParentView()
    {
        return parent;
    }
}
