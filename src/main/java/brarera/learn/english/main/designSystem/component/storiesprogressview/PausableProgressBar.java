/*
 * One progress segment: a rounded background track with a gradient bar stacked over it at the same
 * width and height. startProgress scales the bar horizontally from its left edge over 200 ms and
 * keeps the end scale, so going from 0 to 1 fills the segment and going from 1 to 0 empties it.
 * clear cancels any running animation and drops its listener.
 */
package brarera.learn.english.main.designSystem.component.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class PausableProgressBar extends ConstraintLayout {

    /**
     * Front progress view
     */
    protected View           frontProgressView;
    /**
     * Holds the last animation started; it is null before any start and after clear.
     */
    private   ScaleAnimation animation;

    public PausableProgressBar(Context context, int colorInt, int colorEnd, int progressColor) {
        super(context);
        View backgroundProgressView = new View(context);
        backgroundProgressView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(10), Theme.depricatedAf(10), progressColor));
        addView(backgroundProgressView, Param.consParam(LayoutParams.MATCH_PARENT, Theme.depricatedAf(10)));

        this.frontProgressView = new View(context);
        frontProgressView.setBackground(Theme.createGradient(colorInt, colorEnd, Theme.depricatedAf(10)));
        // The bar stays hidden until the first animation starts, so an untouched segment shows
        // only the track.
        frontProgressView.setVisibility(View.INVISIBLE);
        addView(frontProgressView, Param.consParam(LayoutParams.MATCH_PARENT, Theme.depricatedAf(10)));
    }

    public void clear() {
        if (animation != null) {
            animation.setAnimationListener(null);
            animation.cancel();
            animation = null;
        }
    }

    /**
     * Start progress animation
     */
    public void startProgress(float from, int to) {
        // Scales x only, from 'from' to 'to', pivoting at absolute x 0 so the bar grows or shrinks
        // from its left edge; y stays at 1.
        this.animation = new ScaleAnimation(
                from, to, 1F, 1F,
                Animation.ABSOLUTE, 0F,
                Animation.RELATIVE_TO_SELF, 0F);
        this.animation.setDuration(200);
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frontProgressView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        // Keeps the final scale after the animation ends; otherwise the bar would return to full
        // width.
        this.animation.setFillAfter(true);
        this.frontProgressView.startAnimation(animation);
    }
}
