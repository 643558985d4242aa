/*
 * Builds the study-plan page that asks which target level the user wants. It shows a banner, a
 * bold question title, an optional caption line and a rounded card holding a LevelsView. The level
 * names are the translations of the current course's levels taken from TargetManager, in their
 * stored order. The fragment keeps no answer of its own; it lays out the views and enables the
 * parent builder's next step once they are built.
 */
package brarera.learn.english.depricated.ui.main.studyPlan.question;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class LevelQuestionFragment extends BaseFragment {

    /**
     * When non-empty, this text is shown under the title; empty means no caption line.
     */
    private String caption = "";

    public LevelQuestionFragment() {
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        // Same height budget as the duration page: the screen height minus the banner allowance.
        // The top margins of the levels view and its card are scaled by it.
        int timerViewHeight = Theme.depricatedAf(100);
        int bannerHeight = (int) (timerViewHeight + (2 * Theme.depricatedAf(65)));
        int questionHeight = AppLoader.heightScreen - bannerHeight;
        parent.setBackgroundColor(Colors.firstBackground());
        // The parent must be a StudyPlanBuilderFragment; it is used only to enable the next step
        // at the end.
        StudyPlanBuilderFragment studyPlanBuilder = (StudyPlanBuilderFragment) getParentFragment();

        ImageView imgBanner = new ImageView(baseActivity);
        imgBanner.setId(20);
        imgBanner.setImageResource(R.drawable.banner_target_level);
        // With a caption set, the banner's top margin drops from depricatedAf(60) to
        // depricatedAf(30).
        parent.addView(imgBanner, Param.consParam(Theme.depricatedAf(650), Theme.depricatedAf(424), 0, 0, 0, -1, caption.equals("") == true ? Theme.depricatedAf(60) : Theme.depricatedAf(30), Dimen.depricatedM40, Dimen.depricatedM40, -1));
        HamyarAnimation.translateXAndAlphaAnimation(imgBanner, Dimen.depricatedM40, 0, 0, 1, 300);

        TextView tvQuestionTitle = new TextView(baseActivity);
        tvQuestionTitle.setId(10);
        tvQuestionTitle.setText(Texts.targetWantLevel());
        tvQuestionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvQuestionTitle.setTextColor(Colors.txtStudyPlan());
        tvQuestionTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(tvQuestionTitle, Param.consParam(-2, -2, -imgBanner.getId(), 0, 0, -1, Theme.depricatedAf(30), -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(tvQuestionTitle, Theme.depricatedAf(28), 0, 0, 1, 300);

        TextView tvCaption = new TextView(baseActivity);
        tvCaption.setId(11);
        // Here the caption string itself is shown, and the card below is placed under it instead
        // of the title.
        if (!caption.equals("")) {
            tvCaption.setText(caption);
            tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvCaption.setTextColor(Colors.nextLevelText());
            tvCaption.setTypeface(AppLoader.fontFamily500);
            parent.addView(tvCaption, Param.consParam(-2, -2, -tvQuestionTitle.getId(), 0, 0, -1, -1, -1, -1, -1));
            HamyarAnimation.translateXAndAlphaAnimation(tvCaption, Theme.depricatedAf(30), 0, 0, 1, 300);
        }

        ConstraintLayout baseLevelView = new ConstraintLayout(parent.getContext());
        baseLevelView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.thirdBackground()));

        // One name per course level, taken from its translation and kept in the levels' order; an
        // empty level array gives an empty list.
        String[] levelNames = new String[TargetManager.getUserCourseModel().getLevels().length];
        for (int i = 0; i < TargetManager.getUserCourseModel().getLevels().length; i++)
            levelNames[i] = TargetManager.getUserCourseModel().getLevels()[i].getTranslation();
        LevelsView levelsView = new LevelsView(baseActivity, levelNames);
        baseLevelView.addView(levelsView, Param.consParam(-1, -2, 0, 0, 0, 0, Theme.depricatedAf(50, questionHeight), 0, 0, 0));
        HamyarAnimation.translateXAndAlphaAnimation(levelsView, Theme.depricatedAf(28), 0, 0, 1, 300);

        parent.addView(baseLevelView, Param.consParam(0, 0, -(caption.equals("") == true ? tvQuestionTitle.getId() : tvCaption.getId()), 0, 0, 0, Theme.depricatedAf(50, questionHeight), -1, -1, -1));

        // Next is enabled as soon as the page is built, without waiting for a level to be picked
        // in LevelsView.
        studyPlanBuilder.enableNext();

        return parent;
    }

    /**
     * Read only in onViewFragmentCreate, so it must be set before the view is built.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

}
