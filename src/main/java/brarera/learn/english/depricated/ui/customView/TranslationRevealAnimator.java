/*
 * Animates a set of paired views open or closed by tweening each size view's layout height from
 * its current height to its measured shown height, or to zero, while fading the paired content
 * view in over the upper half of that range. start measures every target before animating, drives
 * all pairs from one 0→1 animator, and runs the optional boundsUpdater after every frame. On a
 * natural end it calls applyFinal to settle each pair at wrap_content height, full alpha and the
 * requested visibility.
 */
package brarera.learn.english.depricated.ui.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class TranslationRevealAnimator {
    private TranslationRevealAnimator() {
    }

    /**
     * Settles a pair in its resting state; layout params are set again only when the height is not
     * already wrap_content, so an already settled view gets no extra layout request.
     */
    public static void applyFinal(View sizeView, View contentView, boolean show) {
        ViewGroup.LayoutParams layoutParams = sizeView.getLayoutParams();
        if (layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sizeView.setLayoutParams(layoutParams);
        }
        contentView.setAlpha(1f);
        contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * sizeViews and contentViews are paired by index, so contentViews must be at least as long as
     * sizeViews; the started animator is returned so the caller can cancel it.
     */
    public static ValueAnimator start(View[] sizeViews, View[] contentViews, int widthPx, boolean show, Runnable boundsUpdater) {
        int[] fromHeightArray = new int[sizeViews.length];
        int[] toHeightArray = new int[sizeViews.length];
        for (int i = 0; i < sizeViews.length; i++) {
            // Gone content counts as height 0 even if the size view still reports an old nonzero
            // height.
            fromHeightArray[i] = contentViews[i].getVisibility() == View.GONE ? 0 : sizeViews[i].getHeight();
            // Measured up front so the shown height is known even while the content is currently
            // gone.
            toHeightArray[i] = measureShownHeight(sizeViews[i], contentViews[i], widthPx);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            for (int i = 0; i < sizeViews.length; i++) {
                int targetHeight = show ? toHeightArray[i] : 0;
                // Linear blend along the eased progress, e.g. from 0 to target 120 at progress 0.5
                // gives height 60.
                int height = Math.round(fromHeightArray[i] + ((targetHeight - fromHeightArray[i]) * progress));
                // The shown height is passed even when hiding, so the fade stays relative to the
                // fully open height.
                applyHeight(sizeViews[i], contentViews[i], height, toHeightArray[i]);
            }
            if (boundsUpdater != null) boundsUpdater.run();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel; the flag leaves the views at the
                // height reached when cancelled instead of snapping them to the final state.
                if (!cancelled) {
                    for (int i = 0; i < sizeViews.length; i++)
                        applyFinal(sizeViews[i], contentViews[i], show);
                    if (boundsUpdater != null) boundsUpdater.run();
                }
            }
        });
        animator.start();
        return animator;
    }

    private static void applyHeight(View sizeView, View contentView, int height, int shownHeight) {
        ViewGroup.LayoutParams layoutParams = sizeView.getLayoutParams();
        layoutParams.height = height;
        sizeView.setLayoutParams(layoutParams);
        // Content stays transparent over the first half of the height and fades in over the second half.
        float fade = shownHeight == 0 ? 1f : Math.max(0f, (height / (float) shownHeight) * 2f - 1f);
        contentView.setAlpha(fade);
        contentView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    private static int measureShownHeight(View sizeView, View contentView, int widthPx) {
        int visibility = contentView.getVisibility();
        // Content is made visible temporarily so the measurement includes it, and its earlier
        // visibility is restored right after.
        contentView.setVisibility(View.VISIBLE);
        sizeView.measure(
                View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentView.setVisibility(visibility);
        return sizeView.getMeasuredHeight();
    }
}
