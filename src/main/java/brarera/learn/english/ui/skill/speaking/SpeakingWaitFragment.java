/*
 * Shows a waiting screen after a speaking exercise, in one of two modes chosen by whether amuWords
 * is null. With no words, the recorded voice is uploaded through UploadNode, and this fragment
 * gets the outcome as its listener. With words, each word is marked found or not in hashMap, and a
 * RingProgressTask fills a ring. When the ring is full, runnable replaces this screen with
 * SpeakingResultFragment. set must be called before the view is built, and the back paths cancel
 * the timer before leaving.
 */
package brarera.learn.english.ui.skill.speaking;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.UploadNode;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.HamyarDimen;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;

import java.util.HashMap;
import java.util.Timer;

public class SpeakingWaitFragment extends BaseFragment implements UploadNode.UploadListener, View.OnClickListener {

    /**
     * Null selects upload mode; non-null selects local word checking.
     */
    public String[] amuWords;
    /**
     * Uploaded as the voice in one mode, searched for each word in the other.
     */
    public String userVoice;
    public int lessonNumber;
    /**
     * Created only when permission is 3 or payment is off; its text, back or reconnect, also
     * serves as retry state.
     */
    public TextView txtBackTry;
    /**
     * Maps each word to whether it was found; handed to the result screen.
     */
    public HashMap<String, Boolean> hashMap;
    public String level;
    private QuestionDialog questionDialog;
    /**
     * Created only in robot mode, so it stays null during uploads.
     */
    private Timer timer;
    /**
     * Set on the first stop and never cleared.
     */
    private boolean isOnStopCalled = false;

    public SpeakingWaitFragment() {
        hashMap = new HashMap<>(5);
    }

    /**
     * For example, account u1, level A and lesson 3 give u1_A_3.mp3, with A!3 stored on the host.
     */
    private void upload(String voice) {
        // set file name
        String fileName = AppLoader.account + "_" + level + "_" + lessonNumber + ".mp3";
        String forSaveInHost = level + "!" + lessonNumber;
        // The outcome comes back through uploadedSuccess or uploadFailed, since this fragment is
        // the listener.
        UploadNode.uploadFile(this, activity, "uploadSpeakingVoice", fileName, voice, forSaveInHost);
    }

    /**
     * Matching is a case-insensitive substring test: words {Cat, dog} against "the cat" give Cat
     * true and dog false. A null voice marks every word false, and repeated words share one key.
     */
    private void checkVoiceByRobot(String[] amuWords, String userVoice) {
        for (String word : amuWords)
            if (userVoice != null && userVoice.toLowerCase().contains(word.toLowerCase()))
                hashMap.put(word, true);
            else
                hashMap.put(word, false);
    }

    /**
     * Lets RingProgressTask stop this fragment's private timer once the ring is full.
     */
    public static Timer getTimer(SpeakingWaitFragment fragment) {
        return fragment.timer;
    }

    @Override
    public void onBackPressed() {
        // Since && binds tighter than ||, the dialog shows when payment applies and permission is
        // not 3, or when the button reads reconnect. The short circuit keeps txtBackTry from being
        // read in the first case, where it was never created.
        if (AppLoader.permission != 3 && FeatureManager.isPaymentEnabled() || !txtBackTry.getText().toString().equals(HamyarText.back())) {
            FragmentManager fm = activity.getFM();
            // With no fragment manager, the press is ignored.
            if (fm != null) {
                questionDialog = new QuestionDialog();
                questionDialog
                        .setup(questionListener, HamyarDrawable.imgExit, HamyarText.descSkill())
                        .show(fm, null);
            }
        } else {
            // Stops ring ticks so no result post follows the pop.
            if (timer != null)
                timer.cancel();
            activity.popFragment(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Reconnect is only set by uploadFailed, so a click then means retry; resetting to back
        // first lets a second failure show reconnect again.
        if (txtBackTry.getText().toString().equals(HamyarText.reconnect())) {
            txtBackTry.setText(HamyarText.back());
            upload(userVoice);
        } else {
            if (timer != null)
                timer.cancel();
            activity.popFragment(true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.whiteLow, false);

        parent.setBackgroundColor(Colors.whiteLow);


        ImageView imageView;
        // define main logo view
        ImageView equalizer = new ImageView(activity);

        if (amuWords == null) {
            // In upload mode userVoice must not be null here, and an empty voice is not uploaded.
            if (!userVoice.isEmpty())
                upload(userVoice);
        } else
            checkVoiceByRobot(amuWords, userVoice);


        {// add background Layer View
            imageView = new ImageView(activity);

            imageView.setImageResource(R.drawable.background_line_skill);
            imageView.setColorFilter(Colors.paper);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ConstraintLayout.LayoutParams params = Param.consParam(MATCH_PARENT, MATCH_PARENT);
            parent.addView(imageView, params);

        }


        // add equalizer Image
        {
            // Id 20 anchors the ring and, by default, the message text.
            equalizer.setId(20);
            equalizer.setImageResource(R.drawable.equalizer_image);
            ConstraintLayout.LayoutParams params = Param.consParam(Dimen.s700, WRAP_CONTENT, 0
                    , 0, 0, -1, Dimen.s90, -1, -1, -1);
            parent.addView(equalizer, params);
        }

        // add magnifier logo
        {
            imageView = new ImageView(activity);

            imageView.setImageResource(R.drawable.magnifier_image);
            ConstraintLayout.LayoutParams params = Param.consParam(Dimen.s400, WRAP_CONTENT, 0, 0
                    , -1, -1
                    , Dimen.s260, Dimen.s300, -1, -1);
            parent.addView(imageView, params);
            HamyarAnimation.rotateAnimation(imageView);
        }

        // Anchor for the message text: the equalizer, or the ring (id 11) when it exists.
        int j = equalizer.getId();
        if (amuWords != null) {
            RingProgressBar ringProgressBar = new RingProgressBar(activity, 100, Dimen.s10,
                    HamyarColors.bottomSheetDescription, HamyarDimen.fontSize12, AppLoader.regularTypeface);
            ringProgressBar.setId(11);
            ConstraintLayout.LayoutParams params = Param.consParam(Dimen.s155, Dimen.s155, -equalizer.getId(), equalizer.getId()
                    , equalizer.getId(), -1, Dimen.s41, -1, -1, -1);
            parent.addView(ringProgressBar, params);
            // First tick after 30 ms, then every 30 ms until RingProgressTask cancels it at 100.
            timer = new Timer();

            timer.schedule(new RingProgressTask(this, ringProgressBar), 30, 30);
            j = 11;
        }

        // add checking message text
        {
            TextView textView = new TextView(activity);

            // Uses the same test as the back button below, so exactly one of the robot message or
            // the button appears.
            if (AppLoader.permission != 3 && FeatureManager.isPaymentEnabled())
                textView.setText(HamyarText.checkRobot);
            else
                textView.setText(HamyarText.checkSupports());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            textView.setTextColor(Colors.black);
            textView.setTypeface(AppLoader.regularTypeface);
            ConstraintLayout.LayoutParams params = Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -j, j
                    , j, -1, Dimen.s120, -1, -1, -1);
            parent.addView(textView, params);
        }

        // The only place txtBackTry is created.
        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
            this.txtBackTry = new TextView(activity);
            txtBackTry.setText(HamyarText.back());
            txtBackTry.setTextColor(Colors.white);
            txtBackTry.setBackground(Theme.createRoundSelectorDrawable(Colors.blackLowOpacity,
                    Colors.greenDark, Dimen.s20, Dimen.s20));
            txtBackTry.setOnClickListener(this);
            txtBackTry.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtBackTry.setGravity(Gravity.CENTER);
            txtBackTry.setTypeface(AppLoader.mediumTypeface);
            ConstraintLayout.LayoutParams params = Param.consParam(Dimen.s480, Dimen.s130, -1, 0
                    , 0, 0, -1, -1, -1, Dimen.s50);
            parent.addView(txtBackTry, params);
        }

        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onStop removed the pending result post, so in robot mode, after any earlier stop,
        // resuming opens the result at once instead of waiting.
        if (isOnStopCalled && amuWords != null)
            AppLoader.handler.post(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnStopCalled = true;
        // Drops a pending result post so the screen does not change while stopped.
        AppLoader.handler.removeCallbacks(runnable);
    }

    /**
     * Returns this for chaining; the values are read when the view is built.
     */
    public SpeakingWaitFragment set(String userVoice, String[] amuWords, String level, int lessonNumber) {
        this.userVoice = userVoice;
        this.amuWords = amuWords;
        this.lessonNumber = lessonNumber;
        this.level = level;
        return this;
    }

    @Override
    public void uploadedSuccess(Object... extras) {
        // The screen stays open after a successful upload; only a toast is shown.
        activity.showToast(HamyarText.successUploadSpeaking());
    }

    @Override
    public void uploadFailed() {
        // The next click then retries, and back shows the exit dialog.
        txtBackTry.setText(HamyarText.reconnect());
    }

    /**
     * Posted by RingProgressTask at a full ring and by onResume after a stop. It passes hashMap
     * with level and lesson to the result screen.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            SpeakingResultFragment fragment = new SpeakingResultFragment();
            fragment
                    .setResult(hashMap, null, null, level, lessonNumber);
            // Dismisses the exit dialog only if one was shown and a fragment manager is still
            // there.
            if (questionDialog != null && getFM() != null)
                questionDialog.dismiss();
            // The pop comes before the push, so the result replaces this screen instead of
            // stacking on it.
            activity.popFragment(false);
            activity.pushFragment(fragment, null);
        }
    };

    /**
     * Answers the exit dialog: No leaves the user on this screen, Yes stops the timer and leaves.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {

        }

        @Override
        public void onBtnYesClicked() {
            // no timer runs while a voice is being uploaded
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
            activity.popFragment(true);
        }
    };
}
