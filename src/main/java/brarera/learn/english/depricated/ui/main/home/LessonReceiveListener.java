/*
 * Handles the server reply to HomeFragment's "lessonData" request. On success it stores feature
 * settings, medals, the vocab box and study plans. An empty lesson object then triggers an
 * immediate target change. Any other lesson object makes it delete the stored lessons, save the
 * new version, rebuild the lesson database on a separate thread and post LessonReceiveTask. On
 * failure it hides the progress bar and offers a retry dialog.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.y;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.localData.query.VocabBoxQuery;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

class LessonReceiveListener implements RequestListener {
    final HomeFragment fragment;

    public LessonReceiveListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    /**
     * afterLessonsCreated runs the given task and then queues images; runChangeTarget asks the
     * activity to change target.
     */
    public static void afterLessonsCreated(LessonReceiveListener listener, Runnable runnable) {
        listener.runAndLoadImages(runnable);
    }

    public static void runChangeTarget(LessonReceiveListener listener) {
        listener.changeTarget();
    }

    /**
     * The runnable runs first, then every skill image is queued at high priority; unlike
     * HomeFragment.reloadColor, this loop has no null check on readAllSkillImages.
     */
    private void runAndLoadImages(Runnable causePause) {
        causePause.run();
        HashSet<String> list = HamyarDatabase.getInstance().readAllSkillImages();
        for (String s : list) {
            ImageLoader.load(fragment.baseActivity, LinkGenerator.polishLink(s)).highPriority().start();
        }
    }

    private void changeTarget() {
        fragment.baseActivity.changeTarget();
    }

    @Override
    public void onSuccess(Socket socket, Object... args) {
        Runnable changeActivityRunnable = new ChangeTargetRunnable(this);
        // args must hold at least eight entries, typed as cast below, or this throws.
        AppLoader.needLessonUpdate = false;
        // Reply slots: 0 lessons, 1 version, 2 medal language, 3 user medals, 4 vocab box version,
        // 5 feature settings, 6 per-target study plans, 7 vocab box total count.
        JSONObject lessonJson = (JSONObject) args[0];
        JSONArray medalLanguage = (JSONArray) args[2];
        JSONArray jsonArray = (JSONArray) args[3];
        JSONArray vocabBoxVersion = (JSONArray) args[4];
        Log.i("Kelvara", "onLessonReceive | vocabBox: " + vocabBoxVersion);
        JSONObject setting = (JSONObject) args[5];
        FeatureManager.updateFeatureManager(setting);

        JSONArray targetSettings = (JSONArray) args[6];

        VocabBoxQuery.setTotalCount((int) args[7]);

        HamyarDatabase.getInstance().insertMedalLanguage(medalLanguage);
        HamyarDatabase.getInstance().reloadUserMedals(jsonArray, 1);
        HamyarDatabase.getInstance().createVocabBoxDatabase(vocabBoxVersion);

        // Study plan entries lacking a timeOfDay object or a daysOfWeek array are skipped;
        // notifications are rescheduled once after the loop, and only when the array has entries.
        if (targetSettings != null && targetSettings.length() != 0) {
            for (int i = 0; i < targetSettings.length(); i++) {
                JSONObject targetSetting = targetSettings.optJSONObject(i);

                if (targetSetting == null || targetSetting.optJSONObject("timeOfDay") == null
                        || targetSetting.optJSONArray("daysOfWeek") == null)
                    continue;

                boolean isActive = AlarmSetter.saveStudyPlanFromServer(
                        targetSetting.optString("target"),
                        HomeFragment.getCourseTitle(targetSetting.optString("target")),
                        Utils.convertJsonArrayToIntArray(targetSetting.optJSONArray("daysOfWeek")),
                        targetSetting.optJSONObject("timeOfDay").optInt("hour"),
                        targetSetting.optJSONObject("timeOfDay").optInt("minute"),
                        targetSetting.optBoolean("notify")
                );

                // isChanged means the locally saved active state differs from the server's notify
                // flag. Only for the user's current target, keyed as target + "_" + course, is the
                // local state sent back to the server.
                boolean isChanged = isActive != targetSetting.optBoolean("notify");

                if (isChanged && targetSetting.optString("target").equals(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse())) {
                    EmitManager.getInstance(fragment.baseActivity).emit("enableStudyPlanNotification", 0, null, isActive);
                }
            }
            AlarmSetter.rescheduleAllNotifications(AppLoader.getAppContext());
        }

        // An empty lesson object keeps the stored lessons and version and changes target at once;
        // this path returns before the latch below is counted down.
        if (lessonJson.length() == 0) {
            AppLoader.handler.post(changeActivityRunnable);
            return;
        }
        // Old lessons are deleted and the new version is stored on this thread, before the rebuild
        // on the other thread finishes.
        HamyarDatabase.getInstance().deleteLesson();

        String version = (String) args[1];
        AppLoader.editor.putString("lessonVersion", version).apply();

        // The lesson database is filled on a separate database thread; afterwards
        // LessonReceiveTask with action 0, carrying changeActivityRunnable, is posted to
        // AppLoader.handler.
        HamyarDatabase.performOnNewThread(1, new Runnable() {
            @Override
            public void run() {
                HamyarDatabase.getInstance().createLessonDatabase(lessonJson);
                AppLoader.handler.post(new LessonReceiveTask(LessonReceiveListener.this, changeActivityRunnable, 0));
            }
        });

        // notify any thread waiting for receiving lesson
        if (MainFragment.countDownLatch.getCount() > 0)
            MainFragment.countDownLatch.countDown();
    }

    @Override
    public void onFailure() {
        Log.i("Kelvara", "onLessonReceive Failed");
        // Needs the progress bar, which each request path in HomeFragment creates before emitting.
        HomeFragment.getProgressBar(fragment).setVisibility(View.GONE);

        // When getFM returns null, no dialog is shown and the failure only hides the bar.
        y fm = fragment.getFM();
        if (fm != null) {
            new FailedConnectionDialog().setup(HomeFragment.getFailedConnectionDialogListener(fragment)).show(fm, null);
        }
    }
}
