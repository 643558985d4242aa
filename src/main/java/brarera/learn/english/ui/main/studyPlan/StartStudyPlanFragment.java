/*
 * Shows the screen that invites the user to start a study plan: a looping Lottie animation, a
 * title, a detail text and a start button, all added to the base fragment's parent view in
 * onViewFragmentCreate. One static MediaPlayer plays a looping sound effect. resumeLottie
 * schedules animation and sound 350 ms later, and pauseLottie stops both and cancels any pending
 * start; onResume, onPause, onHideChange and the button click drive these two. reloadText and
 * reloadColor refresh the already built views after a text or theme change. The button opens
 * StudyPlanBuilderFragment only when StudyPlanBuilder allows a new plan.
 */
package brarera.learn.english.ui.main.studyPlan;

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

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.main.studyPlan.question.StudyPlanBuilderFragment;

public class StartStudyPlanFragment extends BaseFragment {

    /**
     * Static, so one player is shared by every instance of this fragment; null means no sound is
     * playing, and pauseLottie sets it back to null after release so the next play creates a fresh
     * player.
     */
    private static MediaPlayer mediaPlayer;
    private TextView txtText, txtDetails;
    private LottieAnimationView lottieAnimationView;
    /**
     * Debounce flag for the start button: cleared on each accepted click and set again by
     * enableClick once Dimen.DELAY_LOCK_CLICK has passed.
     */
    private boolean  clickable = true;


    private void enableClick() {
        clickable = true;
    }

    /**
     * Kept in a field so the button built here and the one rebuilt in reloadColor use the same
     * listener.
     */
    private View.OnClickListener onClickListener = this::onStartPlanClick;

    public StartStudyPlanFragment() {
        // The background colour is read once here; reloadColor applies the current theme colour to
        // parent directly instead of updating this field.
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {


        Log.i("TAG", "onViewFragmentCreate: ");
        parent.setBackgroundColor(backgroundColor);
        lottieAnimationView = new LottieAnimationView(baseActivity);
        // View ids are passed to Param.consParam and read back through findViewById in reloadText
        // (10, 11 and 53). Changing them breaks both uses.
        lottieAnimationView.setId(20);
        lottieAnimationView.setAnimation(R.raw.start_study_plan);
        // A repeat count of -1 is Lottie's infinite repeat, so the animation loops until
        // pauseLottie stops it.
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.playAnimation();


        parent.addView(lottieAnimationView, Param.consParam(Theme.depricatedAf(700), Theme.depricatedAf(700),
                0, 0, 0, -1,
                Theme.depricatedAf(167), -1, -1, -1));

        txtText = new TextView(baseActivity);
        txtText.setText(Texts.studyPlanStart());
        txtText.setId(10);
        txtText.setTextColor(Color.parseColor(Colors.introTitleCode()));
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtText.setLineSpacing(Theme.depricatedAf(9), 1f);
        txtText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txtText.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        // The title's layout params use the animation's id, negated, so setId(20) must run before
        // this call; txtDetails below does the same with txtText's id.
        parent.addView(txtText, Param.consParam(0, -2, -lottieAnimationView.getId(), 0, 0, -1,
                0, Theme.depricatedAf(150), Theme.depricatedAf(150), -1));

        txtDetails = new TextView(baseActivity);
        txtDetails.setText(Texts.studyPlanStartDetails());
        txtDetails.setId(11);
        txtDetails.setTextColor(Colors.studyPlanStart());
        txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtDetails.setLineSpacing(Theme.depricatedAf(9), 1f);
        txtDetails.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txtDetails.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtDetails, Param.consParam(0, -2, -txtText.getId(), 0, 0, -1,
                Dimen.depricatedM12, Theme.depricatedAf(150), Theme.depricatedAf(150), -1));



        HamyarButton hamyarButton = new HamyarButton(baseActivity, onClickListener, Dimen.depricatedM16,
                Theme.depricatedAf(28), Colors.green100(), false);
        hamyarButton.setUpImage(Theme.depricatedAf(42), Theme.depricatedAf(60), Colors.icon());
        hamyarButton.setId(53);
        // Stored so reloadColor can remove this exact button before adding its replacement.
        btnStartPlan = hamyarButton;
        hamyarButton.setText(Texts.startPlan(), Dimen.depricatedFontSize18, Colors.icon(),
                AppLoader.fontFamily500, false);
        parent.addView(hamyarButton, Param.consParam(0, Theme.depricatedAf(144), -1, 0, 0, 0,
                -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));

        return parent;
    }

    public void resumeLottie() {
        // pauseLottie removes this pending runnable, so a pause or hide within 350 ms keeps the
        // sound and animation from starting.
        AppLoader.handler.postDelayed(startLottieAndSoundEffect, 350);
    }

    public void pauseLottie() {
        Log.i("TAG", "pauseLottie: " + (mediaPlayer == null));

        if (mediaPlayer != null) {

            // The completion listener is removed first so stopping the player cannot trigger the
            // restart-on-completion loop.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }

        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
            // Going back to frame 0 makes the next resume replay the animation from its start.
            lottieAnimationView.setFrame(0);
        }

        AppLoader.handler.removeCallbacks(startLottieAndSoundEffect);
    }


    private final Runnable startLottieAndSoundEffect = this::playLottieAndSoundEffect;

    private void playLottieAndSoundEffect() {
        // Creating a player only when none exists keeps repeated resumes from stacking several
        // sounds.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(baseActivity, R.raw.create_study_plan_sound_effect);
            mediaPlayer.start();
            // replay the sound each time it completes
            mediaPlayer.setOnCompletionListener(player -> player.start());
        }


        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }


    }


    @Override
    public void emitMessageListener(String messageType, Object... objects) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment stays silent on resume; onHideChange starts it when it is shown.
        if (!isHide()) {
            resumeLottie();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseLottie();
    }

    @Override
    public void onBackPressed() {
        baseActivity.onBackPressed();
    }


    @Override
    public void onHideChange(boolean isHide) {
        super.onHideChange(isHide);
        if (isHide) {
            pauseLottie();
        } else {
            resumeLottie();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TAG", "onDestroyView: ");

    }

    @Override
    public void reloadText() {
        if (parent==null)
            return;
        TextView txtHeader = parent.findViewById(10);

        // Only the header text is parsed as HTML; the details text is set as plain text.
        txtHeader.setText(Html.fromHtml(Texts.studyPlanStart()));
        ((TextView) parent.findViewById(11)).setText(Texts.studyPlanStartDetails());
        HamyarButton hamyarButton = parent.findViewById(53);
        hamyarButton.changeText(Texts.startPlan());

    }

    private HamyarButton btnStartPlan;

    @Override
    public void reloadColor() {
        if (parent != null) {
            parent.setBackgroundColor(Colors.secondBackground());
            // The button's colours are given only when it is built, so a theme change replaces it
            // with a new button under the same id 53, which reloadText relies on.
            parent.removeView(btnStartPlan);
            btnStartPlan = new HamyarButton(baseActivity, onClickListener, Dimen.depricatedM16,
                    Theme.depricatedAf(28), Colors.green100(), false);
            btnStartPlan.setUpImage(Theme.depricatedAf(42), Theme.depricatedAf(60), Colors.icon());
            btnStartPlan.setId(53);
            btnStartPlan.setText(Texts.startPlan(), Dimen.depricatedFontSize18, Colors.icon(),
                    AppLoader.fontFamily500, false);
            parent.addView(btnStartPlan, Param.consParam(0, Theme.depricatedAf(144), -1, 0, 0, 0,
                    -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        }
        // The text views are kept and only recoloured; the null checks cover calls made before the
        // views exist.
        if (txtText != null)
            txtText.setTextColor(Color.parseColor(Colors.introTitleCode()));
        if (txtDetails != null)
            txtDetails.setTextColor(Colors.studyPlanStart());

    }


    private void onStartPlanClick(View view) {
        if (!clickable) {
            return;
        }
        // The lock is taken before the permission check, so a refused click still blocks further
        // clicks until enableClick runs.
        clickable = false;
        AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);

        if (!StudyPlanBuilder.isBuildingPlanAllowed()) {
            baseActivity.showToast(Texts.buildingPlanNotAllowed());
            return;
        }

        // Sound and animation stop before the builder fragment is pushed on top of this one.
        pauseLottie();
        baseActivity.pushFragment(new StudyPlanBuilderFragment(), null, 0, R.anim.translate_right_exit);
    }
}
