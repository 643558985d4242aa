/*
 * Builds the study-plan step that asks which level the learner is aiming for. It shows an animated
 * image, a title and an optional caption line, then a rounded panel holding a LevelsView. The
 * LevelsView gets one label per level of the current user course, using each level's translation.
 * The parent builder's Next step is enabled as soon as the view is built.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class LevelQuestionFragment extends BaseFragment {

    public LevelQuestionFragment(){
        setRetainInstance(true);
    }

    /**
     * Unlike the duration step, the caption text itself is displayed when non-empty; emptiness
     * also changes the image's top margin and the panel's anchor.
     */
    private String caption = "";
    @Override
    public ViewGroup onViewFragmentCreate() {
        int viewHeight=AppLoader.heightScreen- ( Theme.depricatedAf(100) + 2 * Theme.depricatedAf(65));
        parent.setBackgroundColor(Colors.firstBackground());
        StudyPlanBuilderFragment studyPlanBuilderFragment= (StudyPlanBuilderFragment) getParentFragment();
        ImageView img=new ImageView(baseActivity);
        img.setId(20);
        img.setImageResource(R.drawable.animation_level);
        // The image keeps a fixed scaled size, with a larger top margin when no caption line
        // follows the title.
        parent.addView(img,Param.consParam(Theme.depricatedAf(650),Theme.depricatedAf(424),0,0,0,-1
                , (caption.equals("")) ? Theme.depricatedAf(60) : Theme.depricatedAf(30),Dimen.depricatedM40,Dimen.depricatedM40,-1));
        HamyarAnimation.translateXAndAlphaAnimation(img,Dimen.depricatedM40,0,0,1,300);

        TextView tvTitle=new TextView(baseActivity);
        tvTitle.setId(10);
        tvTitle.setText(Texts.targetWantLevel());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTitle.setTextColor(Colors.txtStudyPlan());
        tvTitle.setTypeface(AppLoader.fontFamily500,Typeface.BOLD);
        parent.addView(tvTitle,Param.consParam(-2,-2,-img.getId(),0,0,-1,Theme.depricatedAf(30),-1,-1,-1));
        HamyarAnimation.translateXAndAlphaAnimation(tvTitle,Theme.depricatedAf(28),0,0,1,300);

        TextView tvCaption=new TextView(baseActivity);
        tvCaption.setId(11);
        // Id 11 is set even when the caption is skipped, but the panel anchors to it only when it
        // was added.
        if (!caption.equals("")){
            tvCaption.setText(caption);
            tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvCaption.setTextColor(Colors.nextLevelText());
            tvCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(tvCaption,Param.consParam(-2,-2,-tvTitle.getId(),0,0,-1,-1,-1,-1,-1));
            HamyarAnimation.translateXAndAlphaAnimation(tvCaption,Theme.depricatedAf(30),0,0,1,300);
        }
        ConstraintLayout consLevel=new ConstraintLayout(parent.getContext());
        consLevel.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32,0, Colors.thirdBackground()));
        // One label per level, in the course's order; an empty level list gives LevelsView an
        // empty array.
        String[] levelStrArray = new String[TargetManager.getUserCourseModel().getLevels().length];
        for (int i = 0; i < TargetManager.getUserCourseModel().getLevels().length; i++){
            levelStrArray[i] = TargetManager.getUserCourseModel().getLevels()[i].getTranslation();
        }
        LevelsView levelsView=new LevelsView(baseActivity,levelStrArray);
        consLevel.addView(levelsView,Param.consParam(-1,-2,0,0,0,0,Theme.depricatedAf(50,viewHeight)
                ,0,0,0));
        HamyarAnimation.translateXAndAlphaAnimation(levelsView,Theme.depricatedAf(28),0,0,1,300);

        // The panel sits under the caption when shown, otherwise under the title.
        parent.addView(consLevel,Param.consParam(0,0,-(caption.equals("") ? tvTitle.getId() : tvCaption.getId()),0
                ,0,0,Theme.depricatedAf(50,viewHeight),-1,-1,-1));

        // Next is enabled immediately, without waiting for any level to be picked here.
        studyPlanBuilderFragment.enableNext();
        return parent;
    }


    /**
     * Takes effect only if called before onViewFragmentCreate builds the layout.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }
}
