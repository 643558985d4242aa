/*
 * Builds the target-level question page: a banner with a pulsing light over it, a title prompt and
 * a step progress view of level titles. Each of these views slides in with the same
 * translate-and-fade animation. The current level is stored as the target level as soon as the
 * view is built, and the host's next button is then enabled, so this page never holds the user
 * back.
 */
package brarera.learn.english.fragment.main.studyPlan.question;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.main.studyPlan.question.ParentQuestionFragment;
import brarera.learn.english.ui.main.studyPlan.question.StepProgressView;

public class ChooseLevelFragment extends BaseFragment {

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.white());
        // Written on every view creation, so "targetLevel" already holds a value before the user
        // can leave this page, even if nothing here is touched.
        AppLoader.editor.putString("targetLevel", AppLoader.level).apply();
        ParentQuestionFragment parentFragment = (ParentQuestionFragment) getParentFragment();

        // banner
        ImageView imgBackground = new ImageView(activity);
        // Ids 20 and 10 are the anchors that later views read back through getId(), so changing
        // either id changes the layout of the views placed against it.
        imgBackground.setId(20);
        imgBackground.setImageResource(R.drawable.banner_target_level);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // The height argument is 30% of the screen height, for example 600 px on a 2000 px tall
        // screen, and FIT_XY stretches the banner image to fill that box.
        parent.addView(imgBackground, Param.consParam(
                0, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, -1,
                -1, -1, -1, -1,
                -1, (int) (AppLoader.heightScreen * 0.3f),
                -1f, -1f
        ));
        HamyarAnimation.translateXAndAlphaAnimation(imgBackground, Dimen.s100, 0f, 0, 1, 300);

        // light
        ImageView imgLight = new ImageView(activity);
        imgLight.setImageResource(R.drawable.ic_light_left);
        imgLight.startAnimation(HamyarAnimation.fadeInFadeOut());
        // All four anchors are the banner's id, so the two float values place the light within the
        // banner's area.
        parent.addView(imgLight, Param.consParam(
                Dimen.s260, Dimen.s260,
                imgBackground.getId(), imgBackground.getId(), imgBackground.getId(), imgBackground.getId(),
                0.7f, 0.95f
        ));

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("به چه سطحی از زبان میخوای برسی؟");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtTitle, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -imgBackground.getId(), 0,
                0, -1,
                Dimen.s30, -1,
                -1, -1
        ));
        HamyarAnimation.translateXAndAlphaAnimation(txtTitle, Dimen.s30, 0f, 0, 1, 300);

        StepProgressView stepProgressView = new StepProgressView(activity, Arrays.titleLevelMeaning);
        parent.addView(stepProgressView, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -txtTitle.getId(), -1,
                -1, 0,
                0.1f, -1f
        ));
        HamyarAnimation.translateXAndAlphaAnimation(stepProgressView, Dimen.s30, 0f, 0, 1, 300);

        // Called with no condition because this page needs no answer, while the host dims its next
        // button on every page change.
        parentFragment.enableNext();

        return parent;
    }

}
