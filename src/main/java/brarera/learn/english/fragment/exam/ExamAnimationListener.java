/*
 * Finishes swapping the exam body between questions. ExamFragment.changeBody attaches it to the
 * body's fade-out animation. When that ends, it makes the body view match the next question's
 * type, refreshes test and true/false bodies with the new question, and slides the body back in.
 * It reads and replaces ExamFragment's public bodyParent, numberQuestion and questionModels
 * directly, and relies on changeBody having already raised numberQuestion.
 */
package brarera.learn.english.fragment.exam;

import android.view.animation.Animation;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.fragment.exam.view.body.BodyArrange;
import brarera.learn.english.fragment.exam.view.body.BodyComplete;
import brarera.learn.english.fragment.exam.view.body.BodyTestView;
import brarera.learn.english.fragment.exam.view.body.BodyTureFalse;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.staticField.Dimen;

class ExamAnimationListener implements Animation.AnimationListener {
    private final QuestionModel questionModel;
    private final ExamFragment outer;

    public ExamAnimationListener(ExamFragment outer, QuestionModel questionModel) {
        this.outer = outer;
        this.questionModel = questionModel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new body is built only when the current one is of another class, so a run of same-type
        // questions keeps one view; any other type string leaves bodyParent as it is.
        switch (questionModel.typeQuestion) {
            case "arrange":
                if (!(outer.bodyParent instanceof BodyArrange)) {
                    outer.bodyParent = new BodyArrange(outer, questionModel);
                    outer.setUpBody(true);
                }
                break;
            case "complete":
                if (!(outer.bodyParent instanceof BodyComplete)) {
                    outer.bodyParent = new BodyComplete(outer, questionModel);
                    outer.setUpBody(true);
                }
                break;
            case "test":
                if (!(outer.bodyParent instanceof BodyTestView)) {
                    outer.bodyParent = new BodyTestView(outer.activity, questionModel, outer);
                    outer.setUpBody(true);
                }
                break;
            case "trueFalse":
                if (!(outer.bodyParent instanceof BodyTureFalse)) {
                    outer.bodyParent = new BodyTureFalse(outer.activity, questionModel, outer);
                    outer.setUpBody(true);
                }
                break;
        }
        // numberQuestion is already raised here: on the second of three questions it is 2, and 2 -
        // 1 = 1 differs from 3, so the body takes the new values.
        if (outer.numberQuestion - 1 != outer.questionModels.length) {
            if (outer.bodyParent instanceof BodyTestView) {
                ((BodyTestView) outer.bodyParent).changeValue(questionModel);
            } else if (outer.bodyParent instanceof BodyTureFalse) {
                ((BodyTureFalse) outer.bodyParent).changeValue(questionModel);
            }
        }
        HamyarAnimation.translateXAndAlphaAnimation(outer.bodyParent, -Dimen.s300, 0, 0, 1, 300);
        // setUpBody(true) leaves a newly built body at alpha 0, so its alpha is restored 100 ms
        // into the 300 ms slide-in or it would stay invisible.
        AppLoader.handlerCompile.postDelayed(() -> outer.bodyParent.setAlpha(1), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
