/*
 * Builds the views of a Leitner dashboard screen in code inside a ScreenLayout: three header
 * icons, an optional word limit view, and three word status boxes stacked one under another.
 * Callers run createView first, then createHeader, optionally wordLimitPart, then
 * createLearnedWordBox, createLearningWordBox and createReviewWordBox. Each of these throws
 * NullPointerException when the parent or the view it is placed under is missing. Each one also
 * replaces any earlier instance of its own view. Clicks go to LeitnerDashboardClickListener
 * objects built with this instance and a number code, and the static on...Click methods forward to
 * private handlers that call the navigator. destroyView drops every view reference, so later
 * create calls throw and the update methods do nothing until createView runs again.
 */
package brarera.learn.english.ui.main.leitner.dashboard;

import static brarera.learn.english.staticField.Colors.black10Op;
import static brarera.learn.english.staticField.Colors.black3;
import static brarera.learn.english.staticField.Colors.white1;
import static brarera.learn.english.staticField.Dimen.af;
import static brarera.learn.english.staticField.Dimen.s16;
import static brarera.learn.english.staticField.Dimen.s24;
import static brarera.learn.english.staticField.Dimen.s8;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.createRoundSelectorDrawable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import brarera.learn.english.R;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.main.leitner.dashboard.component.WordLimitView;
import brarera.learn.english.ui.main.leitner.dashboard.component.WordStatusBoxView;

class LeitnerDashboardUi {

    /**
     * Receives every user action; no handler here does anything but call one navigator method.
     */
    private final LeitnerDashboardNavigator navigator;

    /**
     * Context for every view created here; also supplies the FragmentManager and the lifecycle
     * state used by showFailedConnection.
     */
    private final BaseActivity activity;
    //-------- View ---------
    private ScreenLayout parent ;
    /**
     * Header icons. ivSetting also places the word limit view, and places the learned box when no
     * limit view exists.
     */
    private ImageView ivSetting;
    private ImageView ivLeitnerDescription;
    private ImageView ivAddVocab;


    /**
     * Each box is removed and rebuilt by its create method, and destroyView calls freeMemory on
     * each.
     */
    private WordLimitView wordLimitView;
    private WordStatusBoxView learnedWordBoxView;
    private WordStatusBoxView learningWordBoxView;
    private WordStatusBoxView todayWordBoxView;

    /**
     * Set by createScreenProgressBar and cleared by removeScreenProgressBar and destroyView.
     */
    private HamyarProgressBar hamyarProgressBar;

    /**
     * No views are built here; until createView runs, parent is null and every create method
     * throws.
     */
    public LeitnerDashboardUi(LeitnerDashboardNavigator navigator ,BaseActivity activity) {
        this.activity = activity;
        this.navigator = navigator;
    }

    //-------- Private method --------------

    //----- callback -----

    public static void onUpdatedReviewButtonClick(LeitnerDashboardUi ui ,View view)
    { ui.updatedReviewButtonClicked(view); }

    /**
     * Each static on...Click method forwards to the matching private handler of the given ui. The
     * view argument is passed on but no handler reads it.
     */
    public static void onAddClick(LeitnerDashboardUi ui ,View view)
    { ui.addClicked(view); }

    public static void onLearnedBoxClick(LeitnerDashboardUi ui ,View view)
    { ui.learnedBoxClicked(view); }

    public static void onGuideClick(LeitnerDashboardUi ui ,View view)
    { ui.guideClicked(view); }

    public static void onCreatedReviewButtonClick(LeitnerDashboardUi ui ,View view)
    { ui.reviewButtonClicked(view); }

    public static void onCreatedReviewBoxClick(LeitnerDashboardUi ui ,View view)
    { ui.reviewBoxClicked(view); }

    public static void onUpdatedReviewBoxClick(LeitnerDashboardUi ui ,View view)
    { ui.updatedReviewBoxClicked(view); }

    public static void onLearningBoxClick(LeitnerDashboardUi ui ,View view)
    { ui.learningBoxClicked(view); }

    public static void onWordLimitPayClick(LeitnerDashboardUi ui ,View view)
    { ui.wordLimitPayClicked(view); }

    public static void onSettingClick(LeitnerDashboardUi ui ,View view)
    { ui.settingClicked(view); }

    private void settingClicked(View view) {
        navigator.onSettingClicked();
    }

    private void guideClicked(View view) {
        navigator.onGuideLeitnerClicked();
    }

    private void addClicked(View view) {
        navigator.onAddClicked();
    }

    private void learnedBoxClicked(View view) {
        navigator.onLearnedBoxClicked();
    }

    private void learningBoxClicked(View view) {
        navigator.onLearningBoxClicked();
    }

    private void reviewButtonClicked(View view) {
        navigator.onReviewButtonClicked();
    }

    private void reviewBoxClicked(View view) {
        navigator.onReviewBoxClicked();
    }

    /**
     * Reaches the same navigator call as reviewButtonClicked, so the created and updated entry
     * points lead to one action.
     */
    private void updatedReviewButtonClicked(View view) {
        navigator.onReviewButtonClicked();
    }

    private void updatedReviewBoxClicked(View view) {
        navigator.onReviewBoxClicked();
    }

    private void wordLimitPayClicked(View view) {
        navigator.onWordLimitPayButtonClicked();
    }

    //---------- public method ---------


    /**
     * @return null if this page has been destroyed
     */
    @Nullable
    public ViewGroup getParentView() {
        // Null before createView and after destroyView.
        return parent;
    }


    /**
     * build page header icons
     */
    public void createHeader() {
        // The parent must exist, because every icon is added to it.
        if(parent == null)
            throw new NullPointerException("You want create header but page that has been destroyed");

        //setting icon
        ivSetting = new ImageView(activity);
        // The id must be set before the help icon is laid out, because that icon's params receive
        // -ivSetting.getId(). Without setId, getId returns View.NO_ID (-1), and the value passed
        // would be 1 instead of -20.
        ivSetting.setId(20);
        ivSetting.setOnClickListener(new LeitnerDashboardClickListener(this ,7));
        ivSetting.setImageResource(R.drawable.ic_menu_settings);
        ivSetting.setColorFilter(black3());
        ivSetting.setPadding(af(9) ,af(9) ,af(9) ,af(9));
        ivSetting.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        parent.addView(ivSetting, consParam(af(48), af(48), 0, -1, 0, -1, s8, -1, s24, -1));
        //help icon
        ivLeitnerDescription = new ImageView(activity);
        ivLeitnerDescription.setOnClickListener(new LeitnerDashboardClickListener(this ,8));
        ivLeitnerDescription.setImageResource(R.drawable.ic_info);
        ivLeitnerDescription.setColorFilter(black3());
        ivLeitnerDescription.setPadding(af(9) ,af(9) ,af(9) ,af(9));
        ivLeitnerDescription.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        // The help icon is placed relative to the setting icon through its negated id, so
        // ivSetting must already be in the parent.
        parent.addView(ivLeitnerDescription, consParam(af(48), af(48), 0, -1, -ivSetting.getId(), -1, s8, -1, af(12), -1));
        //add icon
        ivAddVocab = new ImageView(activity);
        ivAddVocab.setOnClickListener(new LeitnerDashboardClickListener(this ,9));
        ivAddVocab.setImageResource(R.drawable.ic_add);
        ivAddVocab.setColorFilter(black3());
        // This icon uses s8 padding, while the other two use af(9).
        ivAddVocab.setPadding(s8, s8, s8, s8);
        ivAddVocab.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        parent.addView(ivAddVocab, consParam(af(48), af(48), 0, 0, -1, -1, s8, s24, -1, -1));
    }

    /**
     * Rebuilds the limit view from scratch with the pay listener, the remaining and maximum counts
     * and the status, then places it under the setting icon. Requires both parent and ivSetting.
     */
    public void wordLimitPart(LimitStatus limitStatus ,int leftLimit ,int maxLimit) {
        if(parent == null)
            throw new NullPointerException("You want create word limit part but page that has been destroyed");
        if(ivSetting == null)
            throw new NullPointerException("To create wordLimitView you need to create ivSetting first");

        // Removing the old view first keeps only one limit view in the parent when this is called
        // again.
        if(wordLimitView != null)
            parent.removeView(wordLimitView);

        //word limit part
        wordLimitView = new WordLimitView(activity)
                .setOnBtnPayClicked(new LeitnerDashboardClickListener(this ,3))
                .setRemainedWordsCount(leftLimit)
                .setMaxFreeLimitation(maxLimit)
                .setStatus(limitStatus)
                .build();

        // createLearnedWordBox reads id 41 back through getId to anchor the learned box.
        wordLimitView.setId(41);
        parent.addView(wordLimitView ,
                consParam(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT ,
                        -ivSetting.getId(),0,0,-1,
                        s24,s24,s24,0
                )
        );
    }

    /**
     * The learned box goes under the limit view if one exists, otherwise under the setting icon.
     * For example, with no wordLimitPart call topId is 20, and after one it is 41.
     */
    public void createLearnedWordBox(int leitnerCount) {
        if(parent == null)
            throw new NullPointerException("You want create word status part but page that has been destroyed");
        // Throws only when both anchors are null. Having either one is enough.
        if(wordLimitView == null && ivSetting == null)
            throw new NullPointerException("To create word status part you need to create wordLimitView or ivSetting");

        int topId = (wordLimitView != null ? wordLimitView : ivSetting).getId();

        if(learnedWordBoxView!=null)
            parent.removeView(learnedWordBoxView);

        learnedWordBoxView = new WordStatusBoxView(activity)
                .setIcon(Drawables.icLearnedWordLeitner())
                .setLabels(Texts.countWord(leitnerCount), Texts.learned())
                .setOnBoxClickListener(new LeitnerDashboardClickListener(this ,6))
                .background(true, false)
                .build();

        // createLearningWordBox anchors to id 42.
        learnedWordBoxView.setId(42);
        parent.addView(learnedWordBoxView,
                consParam(
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        -topId,0,0,-1,s16,s24,s24,-1
                )
        );
    }

    public void createLearningWordBox(int inProgressCount) {
        if(parent == null)
            throw new NullPointerException("You want create word status part but page that has been destroyed");

        // The learning box always sits under the learned box, so that box must be built first.
        if(learnedWordBoxView == null)
            throw new NullPointerException("To create word status part you need to create learnedWordBoxView");

        if(learningWordBoxView != null)
            parent.removeView(learningWordBoxView);

        learningWordBoxView = new WordStatusBoxView(activity)
                .setIcon(Drawables.icLearningWordLeitner())
                .setLabels(Texts.countWord(inProgressCount), Texts.learning())
                .setOnBoxClickListener(new LeitnerDashboardClickListener(this ,0))
                .background(true, false)
                .build();
        // createReviewWordBox anchors to id 44.
        learningWordBoxView.setId(44);
        parent.addView(learningWordBoxView,
                consParam(
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        -learnedWordBoxView.getId(),0,0,-1,s16,s24,s24,-1
                )
        );
    }

    /**
     * lockModeBtn selects button mode or box mode, and isEnabled decides whether any listener is
     * attached. With isEnabled true and lockModeBtn true, only the button listener (code 4) is
     * set. With lockModeBtn false, only the box listener (code 5) is set. With isEnabled false,
     * both are null.
     */
    public void createReviewWordBox(String label ,String title ,boolean lockModeBtn, boolean isEnabled) {
        if(parent == null)
            throw new NullPointerException("You want create word status part but page that has been destroyed");

        if(learningWordBoxView == null)
            throw new NullPointerException("To create word status part you need to create learningWordBoxView");

        if(todayWordBoxView != null)
            parent.removeView(todayWordBoxView);

        todayWordBoxView = new WordStatusBoxView(activity)
                .setIcon(Drawables.icTodayWordLeitner())
                .setLabels(label,title);
        if(isEnabled) {
            todayWordBoxView
                    .setOnButtonClickListener(lockModeBtn? new LeitnerDashboardClickListener(this ,4) : null)
                    .setOnBoxClickListener(!lockModeBtn? new LeitnerDashboardClickListener(this ,5) : null);
        }
        else {
            todayWordBoxView
                    .setOnButtonClickListener(null)
                    .setOnBoxClickListener(null);
        }
        // The background flags follow lockModeBtn even when isEnabled is false. For example,
        // lockModeBtn true gives background(false, true).
        todayWordBoxView
                .background(!lockModeBtn , lockModeBtn)
                .build();

        // Runs after build. The view is enabled exactly when lockModeBtn is false, whatever
        // isEnabled says.
        todayWordBoxView.setEnabled(!lockModeBtn);
        parent.addView(todayWordBoxView,
                consParam(
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        -learningWordBoxView.getId(),0,0,-1,s16,s24,s24,-1
                )
        );
    }

    /**
     * Does nothing when no limit view exists. Otherwise it forwards to
     * wordLimitView.decrementProgress.
     */
    public void incrementWordLimitProgress() {
        if(wordLimitView != null)
            wordLimitView.decrementProgress();
    }

    /**
     * Reapplies the colors and round backgrounds from the current Colors values to each view that
     * exists. Each check is for null, so this can run before the views are built or after
     * destroyView.
     */
    public void reloadColor() {
        if(ivSetting != null) {
            ivSetting.setColorFilter(black3());
            ivSetting.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        }
        if(ivLeitnerDescription != null) {
            ivLeitnerDescription.setColorFilter(black3());
            ivLeitnerDescription.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        }
        if(ivAddVocab != null) {
            ivAddVocab.setColorFilter(black3());
            ivAddVocab.setBackground(createRoundSelectorDrawable(black10Op(), white1(), s8));
        }
        if(wordLimitView != null) {
            wordLimitView.reloadColor();
        }
        if(learningWordBoxView != null) {
            learningWordBoxView.reloadColor();
            // The icon is fetched from Drawables again and build runs so the box shows it.
            learningWordBoxView.setIcon(Drawables.icLearningWordLeitner()).build();
        }
        if(learnedWordBoxView != null) {
            learnedWordBoxView.reloadColor();
            learnedWordBoxView.setIcon(Drawables.icLearnedWordLeitner()).build();
        }
        if(todayWordBoxView != null) {
            todayWordBoxView.reloadColor();
            todayWordBoxView.setIcon(Drawables.icTodayWordLeitner()).build();
        }
    }

    /**
     * Returns quietly when the page is destroyed. removeAllViews also detaches the header and
     * boxes, but their fields still refer to them. Later create calls remove those old views and
     * add fresh ones.
     */
    public void createScreenProgressBar() {
        if(parent == null)
            return;
        parent.removeAllViews();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar,consParam(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0));
    }

    /**
     * Removes only the progress bar. Views cleared by createScreenProgressBar are not restored
     * here.
     */
    public void removeScreenProgressBar() {
        if(parent == null)
            return;
        parent.removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    /**
     * Returns when there is no FragmentManager. When the activity is below RESUMED, the dialog is
     * built but never shown.
     */
    public void showFailedConnection(FailedConnectionDialog.FailedConnectionDialogListener l) {
        FragmentManager fm = activity.getFM();
        if(fm==null)return;

        final DialogFragment dialog = new FailedConnectionDialog()
                .setup(l);
        if(activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            dialog.show(fm,null);
    }

    /**
     * Changes the labels of the existing box in place, with no build call and no re-layout. Does
     * nothing when the box was never built.
     */
    public void updateLearningWordBox(int inProgressCount) {
        if(learningWordBoxView == null) return;
        learningWordBoxView.setLabels(Texts.countWord(inProgressCount), Texts.learning());
    }

    /**
     * Uses the same branching as createReviewWordBox but attaches listeners with codes 1 and 2. It
     * neither rebuilds nor re-adds the view, and it returns early when the box is absent.
     */
    public void updateReviewWordBoxData(String label ,String title ,boolean lockModeBtn ,boolean isEnabled) {
        if(todayWordBoxView == null) return;

        // The icon is refreshed together with the labels.
        todayWordBoxView.setIcon(Drawables.icTodayWordLeitner()).setLabels(label,title);

        if(isEnabled)
            todayWordBoxView
                    .setOnButtonClickListener(lockModeBtn? new LeitnerDashboardClickListener(this ,1) : null)
                    .setOnBoxClickListener(!lockModeBtn? new LeitnerDashboardClickListener(this ,2) : null);
        else
            todayWordBoxView
                    .setOnButtonClickListener(null)
                    .setOnBoxClickListener(null);

        todayWordBoxView.background(!lockModeBtn , lockModeBtn);
        todayWordBoxView.setEnabled(!lockModeBtn);
    }

    /**
     * Children are removed while parent is still set. Then each reference is cleared, and
     * freeMemory is called on the custom views that have it.
     */
    public void destroyView() {
        if(parent != null)
            parent.removeAllViews();
        parent = null;

        ivSetting = null;
        ivLeitnerDescription = null;
        ivAddVocab = null;

        hamyarProgressBar = null;

        if(wordLimitView != null)
            wordLimitView.freeMemory();
        wordLimitView = null;

        if(learnedWordBoxView != null)
            learnedWordBoxView.freeMemory();
        learnedWordBoxView = null;

        if(learningWordBoxView != null)
            learningWordBoxView.freeMemory();
        learningWordBoxView = null;

        if(todayWordBoxView != null)
            todayWordBoxView.freeMemory();
        todayWordBoxView = null;
    }

    /**
     * Assigns a new empty ScreenLayout. The other view fields keep whatever they held before.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
    }
}
