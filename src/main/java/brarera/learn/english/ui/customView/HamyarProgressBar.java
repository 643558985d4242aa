/*
 * Shows a loading indicator of three green circles in a row. Each circle shrinks to 30% and grows
 * back in a 900 ms loop, and they start 0, 120 and 240 ms apart, so the pulse travels along the
 * row. init builds the circles and starts their animators, and freeMemory cancels the animators
 * and removes the circles. setVisibility calls them so that a hidden bar runs no animation and a
 * shown bar restarts with fresh views.
 */
package brarera.learn.english.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class HamyarProgressBar extends LinearLayout {

    private ValueAnimator[] valueAnimators = new ValueAnimator[3];
    private Context context;

    /**
     * From the update listener both animator arguments are the same object, so the scale always
     * follows the current animated value.
     */
    private static void applyScaleAnimation(View view, ValueAnimator animation, ValueAnimator valueAnimators) {
        view.setScaleX((float) animation.getAnimatedValue());
        view.setScaleY((float) animation.getAnimatedValue());


    }

    public HamyarProgressBar(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        init();
    }

    private void init() {

        int[] delay = new int[]{0, 120, 240};
        for (int i = 0; i < 3; i++) {

            LayoutParams layoutParams = Param.linearParam(Theme.depricatedAf(35), Theme.depricatedAf(35), Gravity.NO_GRAVITY, Theme.depricatedAf(5), Theme.depricatedAf(5), 0);
            View view = new View(context);
            // The pivot is set to the centre of the 35-unit circle, so each circle shrinks toward
            // its middle rather than its top-left corner.
            view.setPivotX((float) Theme.depricatedAf(35) / 2);
            view.setPivotY((float) Theme.depricatedAf(35) / 2);
            view.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Colors.green100()));

            addView(view, layoutParams);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            valueAnimator.setDuration(900);
            // The pulse runs until freeMemory cancels it.
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setStartDelay(delay[i]);
            valueAnimator.addUpdateListener(animation -> applyScaleAnimation(view, valueAnimator, animation));
            valueAnimator.start();
            // Stored so freeMemory can cancel it; freeMemory walks all three slots, which the
            // constructor's init call fills.
            valueAnimators[i] = valueAnimator;

        }
    }


    private void freeMemory() {
        for (ValueAnimator animator : valueAnimators) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        removeAllViews();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                // The work is posted to AppLoader.handler rather than run inline inside
                // setVisibility.
                AppLoader.handler.post(this::freeMemory);
                break;

            case VISIBLE:
                AppLoader.handler.post(() -> {
                    // freeMemory runs before init, so showing an already visible bar neither adds
                    // a second set of circles nor leaves the old animators running.
                    freeMemory();
                    init();
                });
                break;
        }
    }
}
