/*
 * Shows the screen that starts a new study plan: a looping Lottie animation, a title, a details
 * text and a start button, all built in code inside parent. A delayed runnable on
 * AppLoader.handler starts the animation and a looping sound effect together, and pauseLottie
 * stops both. onResume, onPause and onHideChange decide which of the two runs. A click opens
 * StudyPlanBuilderFragment only when StudyPlanBuilder allows a new plan, and the clickable flag
 * ignores repeated taps. reloadColor and reloadText refresh the views in place.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarButton;
import brarera.learn.english.depricated.ui.main.studyPlan.question.StudyPlanBuilderFragment;

import com.airbnb.lottie.LottieAnimationView;

public class StartStudyPlanFragment extends BaseFragment {
    /**
     * A click sets this to false, and a runnable posted DELAY_LOCK_CLICK later sets it back to
     * true, so taps inside that window are ignored.
     */
    private boolean clickable = true;
    private HamyarButton hamyarButton;
    private LottieAnimationView lottieAnimationView;
    private TextView txtText, txtDetails;
    /**
     * Static, so every instance of this fragment shares one player. Null means no sound is
     * playing, and only in that state does startLottieAndSound create a new player.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Kept in a field because reloadColor hands this same listener to the button it rebuilds.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleStartClick(v);
        }
    };
    /**
     * One final instance, so pauseLottie can cancel a start still queued by resumeLottie through
     * removeCallbacks; a new Runnable posted each time could not be removed that way.
     */
    private final Runnable startLottieAndSoundEffect = new Runnable() {
        @Override
        public void run() {
            startLottieAndSound();
        }
    };

    public StartStudyPlanFragment() {
        backgroundColor = Colors.secondBackground();
        // setRetainInstance keeps this fragment instance across configuration changes, so its
        // fields survive an activity recreation.
        setRetainInstance(true);
    }

    private void handleStartClick(View v) {
        if(!clickable){
            return;
        }
        clickable = false;
        // The unlock is posted before the check, so the button is re-enabled whether the plan
        // screen opens or the toast is shown.
        AppLoader.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockClick();
            }
        }, Dimen.DELAY_LOCK_CLICK);
        if (StudyPlanBuilder.isBuildingPlanAllowed()) {
            pauseLottie();
            baseActivity.pushFragment(new StudyPlanBuilderFragment(), null, 0, R.anim.translate_right_exit);
        } else {
            baseActivity.showToast(Texts.buildingPlanNotAllowed());
        }
    }

    private void unlockClick(){
        clickable = true;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        Log.i("TAG", "onDestroyView: ");
    }

    @Override
    public void onHideChange(boolean hide) {
        super.onHideChange(hide);
        if (hide) {
            pauseLottie();
        } else {
            resumeLottie();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseLottie();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays paused; onHideChange resumes it once it is shown again.
        if (!isHide()) {
            resumeLottie();
        }
    }

    private void startLottieAndSound() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(baseActivity, R.raw.create_study_plan_sound_effect);
            mediaPlayer.start();
            // replay the sound effect each time it completes
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    startSoundEffect(player);
                }
            });
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * The completion listener is cleared before stop and release so nothing restarts the player,
     * and the reference is nulled so the next start creates a new one. Rewinding to frame 0 makes
     * the next start play from the beginning.
     */
    public void pauseLottie() {
        Log.i("TAG", "pauseLottie: " + (mediaPlayer == null));
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.setFrame(0);
        }
        // Drops a start that resumeLottie may still have queued, so the sound cannot begin after
        // the screen is paused or hidden.
        AppLoader.handler.removeCallbacks(startLottieAndSoundEffect);
    }

    public void resumeLottie() {
        // The start runs 350 ms later, and pauseLottie cancels it if it comes first.
        AppLoader.handler.postDelayed(startLottieAndSoundEffect, 350);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Log.i("TAG", "onViewFragmentCreate: ");
        parent.setBackgroundColor(backgroundColor);

        lottieAnimationView = new LottieAnimationView(baseActivity);
        lottieAnimationView.setId(20);
        lottieAnimationView.setAnimation(R.raw.start_study_plan);
        // -1 is Lottie's infinite repeat count. playAnimation below starts the visuals at once,
        // while the sound only starts through resumeLottie.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.playAnimation();
        parent.addView(lottieAnimationView, Param.consParam(Theme.depricatedAf(700), Theme.depricatedAf(700), 0, 0, 0, -1, Theme.depricatedAf(167),
                -1, -1, -1));

        txtText = new TextView(baseActivity);
        txtText.setText(Texts.studyPlanStart());
        // reloadText looks up ids 10, 11 and 53 again, and txtDetails' layout uses txtText's id,
        // so these ids must stay unchanged.
        txtText.setId(10);
        txtText.setTextColor(Color.parseColor(Colors.introTitleCode()));
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtText.setLineSpacing(Theme.depricatedAf(9), 1);
        txtText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txtText.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parent.addView(txtText, Param.consParam(0, -2, -lottieAnimationView.getId(), 0, 0, -1, 0,Theme.depricatedAf(150),
                Theme.depricatedAf(150), -1));

        txtDetails = new TextView(baseActivity);
        txtDetails.setText(Texts.studyPlanStartDetails());
        txtDetails.setId(11);
        txtDetails.setTextColor(Colors.studyPlanStart());
        txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDetails.setLineSpacing(Theme.depricatedAf(9), 1);
        txtDetails.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txtDetails.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtDetails, Param.consParam(0, -2, -txtText.getId(), 0, 0, -1, Dimen.depricatedM12,Theme.depricatedAf(150),
                Theme.depricatedAf(150), -1));


        // The button gets its colors from the constructor, setUpImage and setText, which is why
        // reloadColor builds a new one with the same arguments instead of recoloring this one.
        hamyarButton = new HamyarButton(baseActivity, onClickListener, Dimen.depricatedM16, Theme.depricatedAf(28), Colors.green100(), false);
        hamyarButton.setUpImage(Theme.depricatedAf(42), Theme.depricatedAf(60), Colors.icon());
        hamyarButton.setId(53);
        hamyarButton.setText(Texts.startPlan(), Dimen.depricatedFontSize18, Colors.icon(), AppLoader.fontFamily500, false);
        parent.addView(hamyarButton, Param.consParam(0, Theme.depricatedAf(144), -1, 0, 0, 0, -1,
                Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40
        ));

        return parent;
    }

    @Override
    public void onBackPressed() {
        baseActivity.onBackPressed();
    }

    @Override
    public void emitMessageListener(String key, Object... value) {

    }

    @Override
    public void reloadColor() {
        if (parent != null) {
            // Reads Colors.secondBackground() again so the new theme applies; the backgroundColor
            // field still holds the value read in the constructor.
            parent.setBackgroundColor(Colors.secondBackground());
            // The replacement button keeps id 53 and the same layout, so reloadText's lookup still
            // finds it.
            parent.removeView(hamyarButton);
            hamyarButton = new HamyarButton(baseActivity, onClickListener, Dimen.depricatedM16, Theme.depricatedAf(28), Colors.green100(), false);
            hamyarButton.setUpImage(Theme.depricatedAf(42), Theme.depricatedAf(60), Colors.icon());
            hamyarButton.setId(53);
            hamyarButton.setText(Texts.startPlan(), Dimen.depricatedFontSize18, Colors.icon(), AppLoader.fontFamily500, false);
            parent.addView(hamyarButton, Param.consParam(0, Theme.depricatedAf(144), -1, 0, 0, 0, -1,
                    Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40
            ));
        }
        if (txtText != null) txtText.setTextColor(Color.parseColor(Colors.introTitleCode()));
        if (txtDetails != null) txtDetails.setTextColor(Colors.studyPlanStart());
    }

    /**
     * Re-reads each text from Texts. Only the title goes through Html.fromHtml, so HTML markup in
     * it is rendered.
     */
    @Override
    public void reloadText() {
        // The casts below expect the views with ids 10, 11 and 53, which exist once
        // onViewFragmentCreate has run.
        if (parent == null) return;
        ((TextView) parent.findViewById(10)).setText(Html.fromHtml(Texts.studyPlanStart()));
        ((TextView) parent.findViewById(11)).setText(Texts.studyPlanStartDetails());
        ((HamyarButton) parent.findViewById(53)).changeText(Texts.startPlan());
    }

    /**
     * Runs from the completion listener. start() on a completed player plays it again from the
     * beginning, so the effect loops until pauseLottie clears the listener.
     */
    private static void startSoundEffect(MediaPlayer player) {
        player.start();
    }
}
