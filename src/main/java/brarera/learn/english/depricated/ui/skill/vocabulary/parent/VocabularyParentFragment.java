/*
 * Hosts the vocabulary flow as a fragment: it checks the exam settings, builds a
 * VocabularyParentLogic when its view is created and forwards lifecycle events to it. When ads are
 * enabled and an interstitial or rewarded ad is ready, the ad is shown first and the flow begins
 * only once that ad is dismissed; otherwise the flow begins at once. The logic exists only from
 * view creation to view destruction, so every callback checks it for null.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.AdHelper;

import unnamed.Log2;

public class VocabularyParentFragment extends BaseFragment {
    private final int vocabStartIndex;
    private final LessonModel lessonModel;
    private final LessonModel.SkillModel skillModel;
    private final FragmentType fragmentType;
    private final int examStepSize;
    private VocabularyParentLogic logic;
    private boolean isExamActive;

    //region init
    public VocabularyParentFragment(int vocabStartIndex, LessonModel lessonModel, LessonModel.SkillModel skillModel, FragmentType fragmentType, boolean isExamActive, int examStepSize) {
        // An active exam needs a positive step size; throwing null raises a NullPointerException,
        // so a fragment with, for example, an active exam and a step size of 0 is never built.
        if (isExamActive && examStepSize <= 0) {
            Log2.error("examStepSize must be greater than 0 if exam is active.");
            throw null;
        }

        this.vocabStartIndex = vocabStartIndex;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.fragmentType = fragmentType;
        this.isExamActive = isExamActive;
        this.examStepSize = examStepSize;
    }
    //endregion

    @Override
    public ViewGroup onViewFragmentCreate() {
        BaseActivity activity = (BaseActivity) requireActivity();
        logic = new VocabularyParentLogic(activity, getChildFragmentManager(),
                vocabStartIndex, lessonModel, skillModel, fragmentType, isExamActive, examStepSize);

        if (FeatureManager.isAdEnabled()) {
            if (AdHelper.getInstance(baseActivity).isInterstitialAdReady() || AdHelper.getInstance(baseActivity).isRewardedAdReady()) {
                AdForesight.parser();
                AdForesight.showAd_l(baseActivity);
            } else {
                logic.beginMainFlow();
            }
        } else {
            logic.beginMainFlow();
        }

        return logic.getParenView();
    }

    @Override
    public View getParentView() {
        // Null before the view is created and after it is destroyed.
        return logic == null ? null : logic.getParenView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (logic != null)
            logic.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (logic != null)
            logic.freeMemory();
        // Dropping the logic turns later pause, back and ad-dismiss callbacks into no-ops.
        logic = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Second entry to the flow, reached after an ad shown during view creation is closed.
        if (logic != null)
            logic.beginMainFlow();
    }

    @Override
    public void onBackPressed() {
        if (logic != null)
            logic.onPhoneBackClicked();
    }

    @Override
    public void onHideChange(boolean hidden) {
        if (hidden) {
            /** this is very important you must call this method when screen became invisible */
            if (logic != null)
                logic.onPause();
        } else {
            // Becoming visible again restores the vocabulary status bar color.
            Theme.setUpStatusBar(baseActivity, Colors.skillColorVocab(), false);
        }
    }

    public enum FragmentType {
        VOCAB_SKILL,
        VOCAB_BOX
    }
}
