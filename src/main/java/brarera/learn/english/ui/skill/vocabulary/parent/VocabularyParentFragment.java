/*
 * Hosts a vocabulary screen whose behaviour lives in VocabularyParentLogic. The fragment stores
 * its constructor arguments, builds the logic when its view is created, and forwards ad, back,
 * pause, hide and destroy events to it. Every forwarding call checks for null, so events arriving
 * before view creation or after onDestroyView do nothing. When ads are enabled and an interstitial
 * or rewarded ad is ready, an ad is shown first and the main flow begins in
 * onAdDismissedFullScreenContent; otherwise it begins at once.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;

public class VocabularyParentFragment extends BaseFragment
{
    
    private final int vocabStartIndex;
    private final LessonModel lessonModel;
    private final LessonModel.SkillModel skillModel;
    private final FragmentType fragmentType;
    private boolean isExamActive;
    private final int examStepSize;

    private VocabularyParentLogic logic;

    
    public enum FragmentType
    {
        VOCAB_SKILL, VOCAB_BOX
    }
    
    
    
    public VocabularyParentFragment(
            int vocabStartIndex,
            LessonModel lessonModel,
            LessonModel.SkillModel skillModel,
            FragmentType fragmentType,
            boolean isExamActive,
            int examStepSize)
    {
        // Rejects an active exam with a step size of zero or less: isExamActive true with
        // examStepSize 0 throws, while an inactive exam accepts any size.
        if (isExamActive && examStepSize <= 0)
            throw new RuntimeException("examStepSize must be greater than 0 if exam is active.");

        this.vocabStartIndex = vocabStartIndex;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        this.fragmentType = fragmentType;
        this.isExamActive = isExamActive;
        this.examStepSize = examStepSize;
    }

    @Override
    public View getParentView()
    {
        // Null before onViewFragmentCreate runs and after onDestroyView clears the logic.
        if (this.logic == null)
            return null;

        return this.logic.getParenView();
    }
    
    
    
    @Override
    public void onAdDismissedFullScreenContent()
    {
        super.onAdDismissedFullScreenContent();
        
        // Second half of the ad path in onViewFragmentCreate: the flow held back while the ad was
        // shown starts here.
        if (this.logic != null)
            this.logic.beginMainFlow();
    }
    
    @Override
    public void onBackPressed()
    {
        if (this.logic != null)
            this.logic.onPhoneBackClicked();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        
        if (this.logic != null)
            this.logic.freeMemory();
    
        // Dropping the logic turns later lifecycle callbacks into no-ops until a new view is
        // created.
        this.logic = null;
    }
    
    @Override
    public void onHideChange(boolean isHide)
    {
        // Hiding pauses the logic as onPause does, while showing only restores the vocabulary
        // status bar color.
        if (isHide)
        {
            if (this.logic != null)
                this.logic.onPause();
        }
        else
        {
            Theme.setUpStatusBar(baseActivity, Colors.skillColorVocab(), false);
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        if (this.logic != null)
            this.logic.onPause();
    }
    
    @Override
    public ViewGroup onViewFragmentCreate()
    {
        BaseActivity activity = (BaseActivity) requireActivity();
        this.logic = new VocabularyParentLogic(
                activity,
                getChildFragmentManager(),
                this.vocabStartIndex,
                this.lessonModel,
                this.skillModel,
                this.fragmentType,
                this.isExamActive,
                this.examStepSize);

        // If ads are disabled or neither ad type is ready, the main flow is not delayed.
        if (FeatureManager.isAdEnabled() && (
                AdHelper.getInstance(baseActivity).isInterstitialAdReady() ||
                AdHelper.getInstance(baseActivity).isRewardedAdReady()))
        {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }
        else
        {
            this.logic.beginMainFlow();
        }
    
        // The root view built by the logic becomes the fragment's view.
        return this.logic.getParenView();
    }
}
