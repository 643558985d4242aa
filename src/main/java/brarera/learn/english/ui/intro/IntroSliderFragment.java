/*
 * Shows one intro slider page: an HTML-formatted description plus a looping Lottie animation that
 * replays a sound clip each time it starts or repeats. setup stores the animation and sound
 * resources, the layout size and margins, and the text, and must run before the view is built.
 * resumeLottie creates the media player and schedules the animation start 350 ms later through the
 * shared handler. pauseLottie releases the player, cancels any pending start and pauses the
 * animation, so the two are meant to be called in pairs as the page is shown and hidden.
 */
package brarera.learn.english.ui.intro;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import com.airbnb.lottie.LottieAnimationView;

public class IntroSliderFragment extends BaseFragment {

    private LottieAnimationView lottieAnimationView;
    /**
     * Raw resource ids, passed to setAnimation and to MediaPlayer.create.
     */
    private int lottie, sound;
    private int width, height;
    private int marginBottom, marginLeft;
    private String text = "";
    private MediaPlayer mediaPlayer;

    public IntroSliderFragment() {
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }

    /**
     * Kept in a field so pauseLottie can remove this exact instance from the handler.
     */
    private Runnable runnable = () -> startLottieAnimation();

    private void startLottieAnimation() {
        if (lottieAnimationView == null)
            return;

        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        // Clears earlier listeners so that repeated resumes do not stack up and play the sound
        // several times on each loop.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Rewinding before start makes the clip play from its beginning in step with each
                // animation cycle.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        lottieAnimationView.playAnimation();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        parent.setBackgroundColor(backgroundColor);

        TextView txvDescription = new TextView(baseActivity);
        txvDescription.setText(Html.fromHtml(text));
        txvDescription.setId(8454);
        txvDescription.setTextColor(Colors.introDescription());
        txvDescription.setTextSize(COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txvDescription.setLineSpacing(Theme.depricatedAf(10), 1f);
        txvDescription.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txvDescription.setTypeface(AppLoader.fontFamily500);
        parent.addView(txvDescription, Param.consParam(MATCH_CONSTRAINT, WRAP_CONTENT,
                0, 0, 0, 0,
                -1, Theme.depricatedAf(100), Theme.depricatedAf(100), -1,
                0.65f, -1f));

        lottieAnimationView = new LottieAnimationView(baseActivity);
        lottieAnimationView.setAnimation(lottie);
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        // Sized by the width and height given to setup, and anchored above the description by its
        // id 8454.
        parent.addView(lottieAnimationView, Param.consParam(
                this.width, this.height, -1,
                0, 0, -txvDescription.getId(),
                -1, this.marginLeft, -1, this.marginBottom));

        return parent;
    }

    public void pauseLottie() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Cancels a start that is still waiting in its 350 ms delay, so the animation cannot begin
        // after the page was paused.
        AppLoader.handler.removeCallbacks(runnable);

        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    public void resumeLottie() {
        if (lottieAnimationView == null)
            return;

        // A new player is needed on every resume, because pauseLottie releases the previous one
        // and sets it to null.
        mediaPlayer = MediaPlayer.create(baseActivity, sound);
        AppLoader.handler.postDelayed(runnable, 350L);
    }

    /**
     * Returns this so the call can be chained after the constructor; a null text is turned into ""
     * so Html.fromHtml always gets a string.
     */
    public IntroSliderFragment setup(int lottie, int sound, int width, int height, int marginBottom, int marginLeft, String text) {

        this.lottie = lottie;
        this.sound = sound;
        this.width = width;
        this.height = height;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.text = text;

        if (text == null)
            this.text = "";


        return this;
    }
}
