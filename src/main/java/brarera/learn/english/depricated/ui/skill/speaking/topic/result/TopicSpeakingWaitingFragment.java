/*
 * Runs a waiting screen that uploads a recorded speaking answer, then either opens a result screen
 * or tells the user to wait for a support review. startUpload sends the file at location, and
 * uploadListener handles the outcome. Gold subscribers see real upload progress and end with a
 * back button. Other users see a timer-driven estimated progress; on success the returned text is
 * matched against the expected words, and runnable replaces this fragment with the result
 * fragment. The button's tag switches it between back and retry, and the lifecycle callbacks hold
 * back or cancel the upload, timer and pending result screen.
 */
package brarera.learn.english.depricated.ui.skill.speaking.topic.result;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.UploadNode;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.RingProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class TopicSpeakingWaitingFragment extends BaseFragment {

    /**
     * Path of the recording file; it is uploaded, and onDestroy deletes it unless mustWait was
     * called.
     */
    private String location;
    /**
     * duration is the estimated-progress timer period in milliseconds, chosen from the recording
     * length in set.
     */
    private int lessonNumber, duration;
    private String level;
    private ColoredButton btnBackAndRetry;
    private RingProgressBar ringProgressBar;
    private TextView txtTitle;

    /**
     * Maps each expected word to whether the transcription contained it; the map is handed to the
     * result fragment.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>(5);
    private QuestionDialog questionDialog;
    private Call uploadCall;
    private Timer timer;

    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    /**
     * isOnStopCalled holds back the result screen while the fragment is stopped, isUploading makes
     * listener callbacks after onDestroy or a finished upload return early, and resultReady lets
     * onResume post runnable again.
     */
    private boolean isOnStopCalled = false, clickable = true, isUploading = false, resultReady = false,
            mustWait = false;
    private String[] amuWords;

    /**
     * If the activity is paused, this only sets isOnStopCalled and returns, so onResume posts it
     * again once resultReady is true.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (baseActivity.activityPaused) {
                isOnStopCalled = true;
                return;
            }

            TopicSpeakingResultFragment fragment = new TopicSpeakingResultFragment();
            fragment.setResult(hashMap, null, level, lessonNumber, lessonModel, skillModel, null, null);

            // Closes any exit confirmation still open before the screens are switched.
            if (questionDialog != null && getFM() != null)
                questionDialog.dismiss();

            baseActivity.popFragment(false);
            baseActivity.pushFragment(fragment, null);
        }
    };

    /**
     * The retained instance keeps uploadCall and the flags when the view is recreated, so
     * onViewFragmentCreate starts an upload only while uploadCall is still null.
     */
    public TopicSpeakingWaitingFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Answering yes to the exit confirmation leaves the screen; answering no keeps waiting.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
        @Override
        public void uploadedSuccess(Object... objects) {
            if (!isUploading)
                return;

            isUploading = false;

            // Gold uploads are reviewed by support, so no robot result is shown; the screen ends
            // with the back button.
            if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                baseActivity.showToast(Texts.successUploadSpeaking());

                ringProgressBar.setVisibility(View.INVISIBLE);
                txtTitle.setText(Texts.checkSupports());
                btnBackAndRetry.setVisibility(View.VISIBLE);
            } else {
                // objects[1] is read as the transcription. The bar is set to 100 and runnable is
                // posted after 500 ms; if the fragment is stopped, onResume posts it later because
                // resultReady is set.
                checkVoiceByRobot(amuWords, (String) objects[1]);

                stopEstimatedProgress();
                ringProgressBar.setProgress(100);
                resultReady = true;
                if (!isOnStopCalled)
                    AppLoader.handler.postDelayed(runnable, 500L);
            }
        }

        @Override
        public void uploadFailed() {
            if (!isUploading)
                return;

            isUploading = false;

            // Turns the button into a retry button; handleClick reads the "retry" tag to upload
            // again.
            stopEstimatedProgress();
            btnBackAndRetry.changeText(Texts.reconnect());
            btnBackAndRetry.setVisibility(View.VISIBLE);
            btnBackAndRetry.setTag("retry");
            ToastBuilder.build(baseActivity).text(Texts.errorUpload()).show();
        }

        @Override
        public void uploadProgress(int progress) {
            if (!isUploading)
                return;

            // Only gold users see real upload progress; for other users the estimated timer keeps
            // driving the bar.
            if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                ringProgressBar.setProgress(progress);
            }
        }
    };

    // Marks each expected word as recognized or not in the robot's transcription
    private void checkVoiceByRobot(String[] words, String message) {
        for (String s : words) {
            if (message != null && message.toLowerCase().contains(s.toLowerCase()))
                hashMap.put(s, true);
            else
                hashMap.put(s, false);
        }
    }

    /**
     * Cancels any earlier timer first, so only one timer advances the bar.
     */
    private void startEstimatedProgress() {
        stopEstimatedProgress();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            private void stepProgress() {
                ringProgressBar.setProgress(ringProgressBar.getProgress() + 1);
                // Stops at 99, which leaves 100 for a successful upload.
                if (ringProgressBar.getProgress() > 98)
                    stopEstimatedProgress();
            }

            @Override
            public void run() {
                // The Timer runs on its own thread, so each step is posted to the main-thread
                // handler, which updates the view.
                AppLoader.handler.post(this::stepProgress);
            }
        }, 0, duration);
    }

    private void stopEstimatedProgress() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns this for chaining. For example, a length of 20 gives 400 ms per step, so the bar
     * reaches 99 after about 39.6 s.
     */
    public TopicSpeakingWaitingFragment set(String location, int length, String level, int lessonNumber,
                                            LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.location = location;

        // Longer recordings advance the estimated progress more slowly
        if (length > 30)
            duration = 750;
        else if (length > 15)
            duration = 400;
        else
            duration = 220;

        this.lessonNumber = lessonNumber;
        this.level = level;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;

        return this;
    }

    public void setAmuWords(String[] amuWords) {
        this.amuWords = amuWords;
    }

    /**
     * When set, no upload is started on view creation, the recording file is kept on destroy, and
     * gold users get no progress bar.
     */
    public void mustWait() {
        mustWait = true;
    }

    @Override
    public void onBackPressed() {
        boolean subscribedGold = AccountManager.getSubscriptionModel().isSubscriptionGold();

        // Leaves at once only for gold or free-app users whose button is in back mode, and for
        // gold users only if no upload is running; every other case asks for confirmation.
        if ((subscribedGold || FeatureManager.isAppFree()) && btnBackAndRetry.getTag().equals("back")) {
            if (!subscribedGold || !isUploading) {
                baseActivity.popFragment(true);
                return;
            }
        }

        // Without a fragment manager no dialog can be shown, so the back press is ignored.
        FragmentManager fm = baseActivity.getFM();
        if (fm == null)
            return;

        questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
        questionDialog.show(fm, null);
    }

    @Override
    public void onDestroy() {
        // Cleared first so that upload callbacks arriving after destruction return early.
        isUploading = false;

        if (uploadCall != null)
            uploadCall.cancel();

        stopEstimatedProgress();
        // Removes a pending result screen so it is not pushed after this fragment is gone.
        AppLoader.handler.removeCallbacks(runnable);

        if (!mustWait)
            new File(location).delete();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts the result screen that was held back while the fragment was stopped, but only if
        // the result is ready.
        if (isOnStopCalled) {
            isOnStopCalled = false;
            if (resultReady)
                AppLoader.handler.post(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStopCalled = true;
        // Holds back the result screen; onResume posts it again.
        AppLoader.handler.removeCallbacks(runnable);
    }

    private View.OnClickListener onClickListener = this::handleClick;

    private void resetClickable() {
        clickable = true;
    }

    private void handleClick(View v) {
        // Blocks repeated taps until resetClickable runs after Dimen.DELAY_LOCK_CLICK.
        if (!clickable)
            return;
        clickable = false;
        AppLoader.handler.postDelayed(this::resetClickable, Dimen.DELAY_LOCK_CLICK);

        // In retry mode the button goes back to back mode and the upload restarts; non-gold users
        // also get the estimated progress restarted from 0.
        if (btnBackAndRetry.getTag().equals("retry")) {
            btnBackAndRetry.changeText(Texts.back());
            btnBackAndRetry.setTag("back");

            if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                btnBackAndRetry.setVisibility(View.GONE);
                ringProgressBar.setProgress(0);
                startEstimatedProgress();
            }

            startUpload();
        } else
            baseActivity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // The fixed ids 20, 11 and 54 serve as anchors that the Param.consParam calls refer to.
        int waveId = 20;
        ImageView img = new ImageView(baseActivity);
        img.setId(waveId);
        img.setImageResource(Drawables.imgWave());
        parent.addView(img,
                Param.consParam(Theme.depricatedAf(800), Theme.depricatedAf(500), 0, 0, 0, -1, Theme.depricatedAf(250),
                        -1, -1, -1));

        img = new ImageView(baseActivity);
        img.setImageResource(Drawables.imgMagnifier());
        parent.addView(img, Param.consParam(Theme.depricatedAf(650), Theme.depricatedAf(350), waveId, waveId, waveId,
                waveId, -1, -1, -1, -1));
        HamyarAnimation.rotateAnimation(img);

        int progressBarId = 11;
        boolean subscribed = AccountManager.getSubscriptionModel().isSubscriptionGold();
        // Gold users who must wait get no progress bar, and the title is anchored to the wave
        // image instead.
        if (!subscribed || !mustWait) {
            ringProgressBar = new RingProgressBar(baseActivity, 100, Theme.depricatedAf(10),
                    Colors.skipAndSupportBtnText(), Dimen.depricatedFontSize18, AppLoader.fontFamily500);
            ringProgressBar.setId(progressBarId);
            ringProgressBar.setColor(Colors.green100());
            parent.addView(ringProgressBar, Param.consParam(Theme.depricatedAf(160), Theme.depricatedAf(160), -waveId,
                    waveId, waveId, -1, Theme.depricatedAf(100), -1, -1, -1));

            if (!subscribed)
                startEstimatedProgress();
        } else
            progressBarId = waveId;

        txtTitle = new TextView(baseActivity);
        // Gold and free-app users wait for a support check; other users wait for the robot check.
        txtTitle.setText(subscribed || FeatureManager.isAppFree() ? Texts.checkSupports() : Texts.checkRobot());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.skipAndSupportBtnText());
        txtTitle.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtTitle,
                Param.consParam(-2, -2, -progressBarId, progressBarId, progressBarId, -1, Theme.depricatedAf(220), -1,
                        -1, -1));

        btnBackAndRetry = new ColoredButton(baseActivity);
        btnBackAndRetry.setTag("back");
        btnBackAndRetry.setId(54);
        btnBackAndRetry.setVisibility(View.GONE);
        btnBackAndRetry.setup(Texts.back(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(),
                Dimen.depricatedFontSize18, 0, false, onClickListener);
        parent.addView(btnBackAndRetry, Param.consParam(0, -2, -1, 0, 0, 0, -1, Dimen.depricatedM40,
                Dimen.depricatedM40, Dimen.depricatedM40));

        // The button starts hidden and is shown only to users who may leave with it, matching
        // onBackPressed.
        if (subscribed || FeatureManager.isAppFree())
            btnBackAndRetry.setVisibility(View.VISIBLE);

        if (!mustWait && uploadCall == null)
            startUpload();

        return parent;
    }

    private void startUpload() {
        // Set before the call so that listener callbacks are accepted.
        isUploading = true;

        if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
            btnBackAndRetry.setVisibility(View.GONE);
            ringProgressBar.setVisibility(View.VISIBLE);
            ringProgressBar.setProgress(0);
            txtTitle.setText(Texts.waiting());
        }

        // Keeps the call so onDestroy can cancel it, and so a recreated view does not upload a
        // second time.
        uploadCall = UploadNode.uploadSpeaking3Voice(uploadListener, lessonModel.key, location);
    }
}
