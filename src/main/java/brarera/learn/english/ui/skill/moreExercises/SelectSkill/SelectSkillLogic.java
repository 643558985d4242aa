/*
 * Drives the select-skill screen. It builds a SelectSkillUi, receives the UI's navigator
 * callbacks, and on submit sends a "getQuestion" emit with the lesson key and the checked skill
 * types. A non-empty reply replaces this screen with a QueastionFragment, and an empty reply just
 * closes it. freeMemory sets ui to null, and every handler that touches the UI checks for null
 * first.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill;

import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.skill.moreExercises.Queastions.QueastionFragment;
import brarera.learn.english.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.ui.skill.moreExercises.SelectSkill.models.SkillViewType;

import io.socket.client.Socket;

import java.util.ArrayList;

import org.json.JSONArray;

class SelectSkillLogic implements SelectSkillNavigator {
    private final BaseActivity activity;
    private final String lessonKey;
    private SelectSkillUi ui;

    public SelectSkillLogic(BaseActivity activity, String package_id, String image) {
        this.activity = activity;
        ui = new SelectSkillUi(activity, this, image);
        // The view is built right away, so getParentView returns it as soon as the constructor
        // finishes.
        ui.createView();
        lessonKey = package_id;
    }

    public void freeMemory() {
        if (ui != null) {
            ui.destroyView();
        }
        ui = null;
        // Cancels any "getQuestion" request still pending from onSelectClicked once the UI has
        // been released.
        EmitManager.getInstance(activity).cancelEmit("getQuestion", false);
    }

    public ViewGroup getParentView() {
        if (ui != null) {
            return ui.getParentView();
        }
        return null;
    }

    @Override
    public void onCheckedChanged(SkillViewType type, boolean isChecked) {
        if (ui == null) {
            return;
        }
        // The checked value is not used; toggleSelectButton rereads both skill views itself.
        ui.toggleSelectButton();
    }

    @Override
    public void onCloseClicked() {
        activity.popFragment(true);
    }

    @Override
    public void onSelectClicked() {
        if (ui == null) {
            return;
        }
        // The progress bar takes the button's place while the request is pending. The failure path
        // restores the button, while the empty-result path closes the screen instead.
        ui.showProgressBar();
        // The request key is the lesson key plus "_me_0". getSelectedTypes throws if no skill is
        // checked, so this path relies on toggleSelectButton disabling the button in that case.
        EmitManager.getInstance(activity).emit("getQuestion", 0, new RequestListener() {
            @Override
            public void onFailure() {
                activity.showToast(Texts.errorConnection());
                hideTransition();
            }

            @Override
            public void onSuccess(Socket socket, Object... data) {
                // The first reply argument is cast straight to JSONArray, and each element becomes
                // one QuestionModel.
                JSONArray jsonArray = (JSONArray) data[0];
                ArrayList<QuestionModel> models = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    models.add(new QuestionModel(jsonArray.optJSONObject(index)));
                }
                if (models.isEmpty()) {
                    activity.popFragment(true);
                    return;
                }
                // The fragment swap goes through AppLoader.handler. The current screen is popped
                // without animation, then the question screen is pushed with the bottom translate
                // animations.
                AppLoader.handler.post(() -> {
                    hideTransition();
                    activity.popFragment(false);
                    activity.pushFragment(QueastionFragment.newInstance(models), null, R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
                });
            }
        }, lessonKey + "_me_0", ui.getSelectedTypes());
    }

    private void hideTransition() {
        if (ui != null) {
            ui.hideProgressBar();
        }
    }
}
