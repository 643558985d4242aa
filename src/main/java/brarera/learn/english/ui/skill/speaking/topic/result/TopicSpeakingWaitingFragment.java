/*
 * Shows a waiting screen after a speaking recording, uploads the audio file at location through
 * UploadNode, and turns the server reply into per-word results. set() and setAmuWords() have to be
 * called first, because onViewFragmentCreate starts the upload with lessonModel.key and location
 * unless mustWait() was called. For gold subscribers a progress dialog covers the upload and
 * success only shows a toast. For other users a Timer fills a RingProgressBar, and a successful
 * reply is matched against the words into hashMap, after which runnable deletes the file and swaps
 * this screen for TopicSpeakingResultFragment. The button's tag, "back" or "retry", decides
 * whether a click leaves the screen or sends the upload again.
 */
package brarera.learn.english.ui.skill.speaking.topic.result;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TopicSpeakingWaitingFragment extends BaseFragment {
    /**
     * Path of the recorded audio; it is uploaded on view creation or retry and deleted by runnable
     * once results are shown.
     */
    private String location;
    private Timer timer;
    /**
     * Period in milliseconds between ring ticks, chosen in set() from the recording length.
     */
    private int duration;
    private LessonModel lessonModel;
    /**
     * Maps each word to whether the reply text contained it; an empty map tells onResume that no
     * successful reply has arrived yet.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>(5);
    private String[] amuWords;
    private int lessonNumber;
    private String level;
    private LessonModel.SkillModel skillModel;
    private ColoredButton btnBackAndRetry;
    private RingProgressBar ringProgressBar;
    private boolean isOnStopCalled = false;
    private View.OnClickListener onClickListener;
    private boolean clickable = true;
    /**
     * When true, onViewFragmentCreate builds the layout but does not start the upload.
     */
    private boolean mustWait = false;

    /**
     * Posted 500 ms after a successful reply, or from onResume after a stop; onStop removes it, so
     * the fragment swap waits until the screen is visible again.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The recording is no longer needed once results exist; the boolean from delete() is
            // ignored.
            new File(location).delete();
            TopicSpeakingResultFragment f = new TopicSpeakingResultFragment();
            f.setResult(hashMap, null, level, lessonNumber, lessonModel, skillModel, null, null);

            // Closes the exit confirmation if it is open, so it does not stay on top of the result
            // screen.
            if (questionDialog != null && getFM() != null) {
                questionDialog.dismiss();
            }
            // Popping without the flag and then pushing replaces this waiting screen with the
            // result screen.
            baseActivity.popFragment(false);
            baseActivity.pushFragment(f, null);
        }
    };

    private QuestionDialog questionDialog;
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            // Stops the ring timer before leaving, so no more ticks are posted for this screen.
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    public TopicSpeakingWaitingFragment() {
        onClickListener = view -> {
            // Debounce: after one click, further clicks are ignored for Dimen.DELAY_LOCK_CLICK
            // milliseconds.
            if(!clickable) return;
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // The "retry" tag is set only by uploadFailed; any other tag means leave the screen.
            if (btnBackAndRetry.getTag().equals("retry")) {
                // For gold users the button turns back into a visible "back" button while the
                // progress dialog covers the new upload.
                if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                    btnBackAndRetry.changeText(Texts.back());
                    btnBackAndRetry.setVisibility(View.VISIBLE);
                    btnBackAndRetry.setTag("back");
                    baseActivity.showProgressDialog();
                    UploadNode.sendSpeaking3UserVoiceBase64(uploadListener, baseActivity, "sendSpeaking3Base64", lessonModel.key, location);
                } else {
                    // For other users the ring restarts from 0 on a fresh timer, and the button
                    // stays hidden until the upload answers.
                    ringProgressBar.setProgress(0);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            AppLoader.handler.post(this::advance);
                        }

                        private void advance() {
                            ringProgressBar.setProgress(ringProgressBar.getProgress() + 1);
                            // The timer stops at 99 and never reaches 100 by itself;
                            // uploadedSuccess sets 100. With a 220 ms period the 99th tick comes
                            // at 98 × 220 = 21560 ms.
                            if (ringProgressBar.getProgress() > 98 && timer != null) {
                                timer.purge();
                                timer.cancel();
                            }
                        }
                    }, 0, duration);

                    btnBackAndRetry.setVisibility(View.GONE);
                    UploadNode.sendSpeaking3UserVoiceBase64(uploadListener, baseActivity, "sendSpeaking3Base64", lessonModel.key, location);
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                baseActivity.popFragment(true);
            }
        };
        this.backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    public TopicSpeakingWaitingFragment set(String location, int seconds, String level, int lessonNumber, LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.location = location;

        // Tick interval of the progress ring; longer recordings advance it more slowly
        if (seconds > 30) {
            duration = 750;
        } else if (seconds > 15) {
            duration = 400;
        } else {
            duration = 220;
        }

        this.lessonNumber = lessonNumber;
        this.level = level;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Gold or free-app users on a "back" button leave at once; everyone else, including anyone
        // on "retry", gets a confirmation dialog whose yes button cancels the timer and pops.
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree()) {
            if (btnBackAndRetry.getTag().equals("back")) {
                if (timer != null) {
                    timer.cancel();
                }
                baseActivity.popFragment(true);
                return;
            }
        }

        FragmentManager fm = baseActivity.getFM();
        // No dialog is shown when the activity has no FragmentManager, so the back press is then
        // ignored.
        if (fm != null) {
            questionDialog = new QuestionDialog();
            questionDialog.setListener(questionListener);
            questionDialog.setData(Drawables.imgExit(), Texts.descSkill());
            questionDialog.show(fm, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a stop, a non-gold user is sent straight to the results on return once the
        // upload has answered and filled hashMap; before that the screen keeps waiting.
        if(isOnStopCalled && !AccountManager.getSubscriptionModel().isSubscriptionGold() && !hashMap.isEmpty()){
            AppLoader.handler.post(runnable);
            isOnStopCalled = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop for onResume and drops any pending swap to the result screen.
        isOnStopCalled = true;
        AppLoader.handler.removeCallbacks(runnable);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        int id, margin = Dimen.depricatedM40;

        // Even with mustWait set, the ring timer below still starts for non-gold users.
        if (!mustWait) {
            if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                baseActivity.showProgressDialog();
            }
            UploadNode.sendSpeaking3UserVoiceBase64(uploadListener, baseActivity, "sendSpeaking3Base64", lessonModel.key, location);
        }

        ImageView imgWave = new ImageView(baseActivity);
        // The fixed ids 20, 11 and 54 are what later views pass to Param.consParam as constraint
        // anchors.
        imgWave.setId(20);
        imgWave.setImageResource(Drawables.imgWave());
        parent.addView(imgWave, Param.consParam(Theme.depricatedAf(800), Theme.depricatedAf(500), 0, 0, 0, -1, Theme.depricatedAf(250), -1, -1, -1));

        ImageView imgMagnifier = new ImageView(baseActivity);
        imgMagnifier.setImageResource(Drawables.imgMagnifier());
        parent.addView(imgMagnifier, Param.consParam(Theme.depricatedAf(650), Theme.depricatedAf(350), imgWave.getId(), imgWave.getId(), imgWave.getId(), imgWave.getId(), -1, -1, -1, -1));
        HamyarAnimation.rotateAnimation(imgMagnifier);

        // txtWaiting is anchored to the wave image for gold users and to the ring for everyone
        // else.
        id = imgWave.getId();

        if (!AccountManager.getSubscriptionModel().isSubscriptionGold()) {
            ringProgressBar = new RingProgressBar(baseActivity, 100, Theme.depricatedAf(10), Colors.skipAndSupportBtnText(), Dimen.depricatedFontSize18, AppLoader.fontFamily500);
            ringProgressBar.setId(11);
            id = ringProgressBar.getId();
            ringProgressBar.setColor(Colors.green100());
            parent.addView(ringProgressBar, Param.consParam(Theme.depricatedAf(160), Theme.depricatedAf(160), -imgWave.getId(), imgWave.getId(), imgWave.getId(), -1, Theme.depricatedAf(100), -1, -1, -1));
            // Because setRetainInstance keeps this fragment when the view is rebuilt, any earlier
            // timer is cancelled so two timers never advance the same ring.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppLoader.handler.post(this::advance);
                }

                private void advance() {
                    ringProgressBar.setProgress(ringProgressBar.getProgress() + 1);
                    if (ringProgressBar.getProgress() > 98 && timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                }
            }, 0, duration);
        }

        TextView txtWaiting = new TextView(baseActivity);
        // Gold or free-app users see Texts.checkSupports(); everyone else sees Texts.checkRobot().
        txtWaiting.setText(AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree() ? Texts.checkSupports() : Texts.checkRobot());
        txtWaiting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtWaiting.setTextColor(Colors.skipAndSupportBtnText());
        txtWaiting.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtWaiting, Param.consParam(-2, -2, -id, id, id, -1, Theme.depricatedAf(220), -1, -1, -1));

        btnBackAndRetry = new ColoredButton(baseActivity);
        // The button starts tagged "back" and hidden; it is shown right away only for gold or
        // free-app users, and for others it appears only after uploadFailed.
        btnBackAndRetry.setTag("back");
        btnBackAndRetry.setId(54);
        btnBackAndRetry.setVisibility(View.GONE);
        btnBackAndRetry.setup(Texts.back(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        parent.addView(btnBackAndRetry, Param.consParam(0, -2, -1, 0, 0, 0, -1, margin, margin, margin));

        if (AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree()) {
            btnBackAndRetry.setVisibility(View.VISIBLE);
        }
        return parent;
    }

    private UploadNode.UploadListener uploadListener = new UploadNode.UploadListener() {
        @Override
        public void uploadedSuccess(Object... args) {
            // The reply is handled on the main handler because it touches views; args[0] is the
            // status string and args[1] carries either the reply text or an error detail.
            AppLoader.handler.post(() -> {
                String url;
                String value = (String) args[0];

                baseActivity.dismissProgressDialog();

                if (value.equals("ok")) {
                    // Gold users stay on this screen after a toast and leave through the visible
                    // back button.
                    if (AccountManager.getSubscriptionModel().isSubscriptionGold()) {
                        baseActivity.showToast(Texts.successUploadSpeaking());
                        return;
                    }

                    // args[1] is the text that checkVoiceByRobot searches for each word;
                    // setAmuWords must have supplied the words before this point.
                    url = (String) args[1];
                    checkVoiceByRobot(amuWords, url);
                    // Completes the ring and shows the results half a second later.
                    ringProgressBar.setProgress(100);
                    AppLoader.handler.postDelayed(runnable, 500);

                } else if (value.equals("error")) {
                    // When the error reply has no second argument, a fixed fallback text is used
                    // in the toast instead.
                    String text = args.length > 1 ? (String) args[1] : "نامشخص";
                    ToastBuilder.build(baseActivity).text("خطا در آپلود صدا: " + text).show();
                }
            });
        }

        @Override
        public void uploadFailed() {
            baseActivity.dismissProgressDialog();
            // Turns the button into a visible "retry" button; its next click re-sends the same
            // file.
            btnBackAndRetry.changeText(Texts.reconnect());
            btnBackAndRetry.setVisibility(View.VISIBLE);
            btnBackAndRetry.setTag("retry");
            ToastBuilder.build(baseActivity).text(Texts.errorUpload()).show();
        }
    };

    private void checkVoiceByRobot(String[] words, String value) {
        for (String word : words) {
            if (value != null && value.toLowerCase().contains(word.toLowerCase())) {
                hashMap.put(word, true);
            } else {
                hashMap.put(word, false);
            }
        }
    }

    /**
     * Words to look for in the reply; they are read only when a non-gold upload succeeds.
     */
    public void setAmuWords(String[] amuWords) {
        this.amuWords = amuWords;
    }

    /**
     * Must be called before the view is created to keep onViewFragmentCreate from starting the
     * first upload.
     */
    public void mustWait() {
        mustWait = true;
    }
}
