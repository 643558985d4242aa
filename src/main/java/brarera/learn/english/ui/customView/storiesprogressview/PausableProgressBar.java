/*
 * A single progress segment: a rounded back view with a gradient front view stacked over it at the
 * same fixed height. The front view starts invisible. startProgress scales the front horizontally
 * from one width fraction to another over 200 ms, shows it when the animation starts and keeps the
 * final scale. clear cancels and drops any running animation.
 */
package brarera.learn.english.ui.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class PausableProgressBar extends ConstraintLayout {
    private ScaleAnimation animation;
    protected View frontProgressView;


    public PausableProgressBar(Context context, int frontGradientStart, int frontGradientEnd, int backColor) {
        super(context);

        // progressbar
        View backProgressView = new View(context);
        backProgressView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(10), Theme.depricatedAf(10), backColor));
        addView(backProgressView, Param.consParam(LayoutParams.MATCH_PARENT, Theme.depricatedAf(10)));

        frontProgressView = new View(context);
        frontProgressView.setBackground(Theme.createGradient(frontGradientStart, frontGradientEnd, Theme.depricatedAf(10)));
        // Kept invisible until an animation starts, so a segment that was never started shows only
        // the back color.
        frontProgressView.setVisibility(INVISIBLE);
        addView(frontProgressView, Param.consParam(LayoutParams.MATCH_PARENT, Theme.depricatedAf(10)));
    }

    public void clear() {
        if (animation != null) {
            // The listener is detached before cancelling, so no callback from this animation
            // reaches the view afterwards.
            animation.setAnimationListener(null);
            animation.cancel();
            animation = null;
        }
    }

    public void startProgress(float from, int to) {
        // Only X scales; Y stays 1. The absolute X pivot of 0 anchors the change at the left edge,
        // so (0, 1) fills left to right and (1, 0) empties back toward the left.
        animation = new ScaleAnimation(from, to, 1f, 1f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        // Fill-after holds the end scale once the 200 ms are over, so a filled segment stays full
        // instead of snapping back.
        animation.setFillAfter(true);
        frontProgressView.startAnimation(animation);
    }
}
