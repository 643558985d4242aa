/*
 * Handles the end of the question body's slide-out. It loads the current question into the
 * multiple-choice body, slides the body back in from the left, and then re-enables the next
 * button.
 */
package brarera.learn.english.depricated.ui.exam;

import android.view.animation.Animation;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

class ExamKeyFragment$1 implements Animation.AnimationListener {
    final ExamKeyFragment fragment;
    final QuestionModel questionModel;

    public ExamKeyFragment$1(ExamKeyFragment fragment, QuestionModel questionModel) {
        this.fragment = fragment;
        this.questionModel = questionModel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (fragment.numberCurrentQuestion != ExamKeyFragment.getWrongAnswers(fragment).size()) {

            // The entry is picked by numberCurrentQuestion and must have the form "number:value".
            // The part after the first colon must parse as an int, or parseInt throws
            // NumberFormatException.
            String c = ExamKeyFragment.getWrongs(fragment)[fragment.numberCurrentQuestion].split(":")[1];
            fragment.bodyParent.changeValue(questionModel, Integer.parseInt(c));
        }
        // The 350 ms wait is longer than the 300 ms slide-in, so the button is re-enabled only
        // after the body is fully shown again.
        AppLoader.handler.postDelayed(() -> {
            HamyarAnimation.translateXAndAlphaAnimation(fragment.bodyParent, -Theme.depricatedAf(300), 0, 0, 1, 300);
            AppLoader.handler.postDelayed(() -> ExamKeyFragment.getBtnNext(fragment).setEnabled(true), 350);
        }, 25);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
