/*
 * Handles the skill selection screen's callbacks. It builds the SelectSkillUi and toggles its
 * select button on check changes. On select, it requests questions over the socket through
 * EmitManager, passing the lesson key and the selected types. A non-empty reply replaces this
 * fragment with a QueastionFragment, an empty reply pops it, and a failure shows a connection
 * toast. freeMemory tears down the UI and cancels the pending request, after which the null checks
 * on ui skip UI updates.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill;

import android.view.ViewGroup;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.QueastionFragment;
import brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models.QuestionModel;
import brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.models.SkillViewType;

import io.socket.client.Socket;

import java.util.ArrayList;

import org.json.JSONArray;

class SelectSkillLogic implements SelectSkillNavigator {

    private final BaseActivity activity;
    /**
     * Set to null by freeMemory; the callbacks that touch it check it first, so late socket
     * replies leave a destroyed UI alone.
     */
    private SelectSkillUi ui;
    private final String lessonKey;

    public SelectSkillLogic(BaseActivity activity, String lessonKey, String image) {
        this.activity = activity;
        ui = new SelectSkillUi(activity, this, image);
        ui.createView();
        this.lessonKey = lessonKey;
    }

    public void freeMemory() {
        if (ui != null)
            ui.destroyView();
        ui = null;

        // Cancels the request started in onSelectClicked, using the same "getQuestion" event name.
        EmitManager.getInstance(activity).cancelEmit("getQuestion", false);
    }

    public ViewGroup getParentView() {
        return ui != null ? ui.getParentView() : null;
    }

    @Override
    public void onCheckedChanged(SkillViewType type, boolean isChecked) {
        if (ui == null)
            return;
        ui.toggleSelectButton();
    }

    @Override
    public void onSelectClicked() {
        if (ui == null)
            return;
        ui.showProgressBar();
        // The request key is lessonKey plus "_me_0", and the selected types are read from the UI
        // at the moment of the click.
        EmitManager.getInstance(activity).emit("getQuestion", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... args) {
                JSONArray jsonArray = (JSONArray) args[0];
                ArrayList<QuestionModel> queastions = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++)
                    queastions.add(new QuestionModel(jsonArray.optJSONObject(i)));

                // An empty question list closes this screen instead of opening a question screen
                // with nothing in it.
                if (queastions.isEmpty()) {
                    activity.popFragment(true);
                    return;
                }

                // The progress bar update and the fragment swap run through AppLoader.handler, not
                // directly inside the socket callback.
                AppLoader.handler.post(() -> {
                    if (ui != null)
                        ui.hideProgressBar();
                    activity.popFragment(false);
                    activity.pushFragment(QueastionFragment.newInstance(queastions), null, R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
                });
            }

            @Override
            public void onFailure() {
                activity.showToast(Texts.errorConnection());
                if (ui != null)
                    ui.hideProgressBar();
            }
        }, lessonKey + "_me_0", ui.getSelectedTypes());
    }

    @Override
    public void onCloseClicked() {
        activity.popFragment(true);
    }
}
