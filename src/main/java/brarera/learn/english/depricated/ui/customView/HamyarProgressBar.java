/*
 * Shows a three-dot loading indicator in which each dot pulses its scale in an endless loop,
 * offset in time from the others. init creates the dots and their animators, freeMemory cancels
 * the animators and removes the dots, and resetBars runs both in that order to restart. Visibility
 * changes post a ProgressBarRunnable to AppLoader.handler instead of doing the work inside
 * setVisibility.
 */
package brarera.learn.english.depricated.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.CardsAnimationListener;
import unnamed.ProgressBarRunnable;

public class HamyarProgressBar extends LinearLayout {
    private Context context;
    /**
     * One animator per dot; freeMemory walks every slot, so all three must be filled, which init
     * does.
     */
    private ValueAnimator[] valueAnimators = new ValueAnimator[3];

    public HamyarProgressBar(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(HORIZONTAL);
        init();
    }

    private void freeMemory() {
        for (ValueAnimator valueAnimator : valueAnimators) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
        }
        this.removeAllViews();
    }

    public static void runFreeMemory(final HamyarProgressBar ref) {
        ref.freeMemory();
    }

    public static void runResetBars(final HamyarProgressBar ref) {
        ref.resetBars();
    }

    private void resetBars() {
        freeMemory();
        init();
    }

    private void init() {
        int duration = 900;
        // Start delays of 0, 120 and 240 ms on equal 900 ms cycles keep the dots a fixed step
        // apart, giving a wave.
        int[] delay = {0, 120, 240};
        for (int i = 0; i < 3; i++) {
            LayoutParams params = Param.linearParam(Dimen.s12, Dimen.s12, 0, Theme.depricatedAf(5), Theme.depricatedAf(5), 0);
            View view = new View(context);
            // The pivot sits at half of Dimen.s12 on both axes, the same size passed for the dot,
            // so scaling stays centred.
            view.setPivotX(Dimen.s12 / 2f);
            view.setPivotY(Dimen.s12 / 2f);
            view.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Colors.green100()));
            this.addView(view, params);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, .3f, 1f);
            valueAnimator.setDuration(duration);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setStartDelay(delay[i]);
            valueAnimator.addUpdateListener(new CardsAnimationListener(2, view, valueAnimator));
            valueAnimator.start();
            valueAnimators[i] = valueAnimator;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case View.VISIBLE: {
                // Posts code 0 for VISIBLE and 1 for INVISIBLE or GONE; super.setVisibility runs
                // first, so the new state is already set when the runnable executes.
                AppLoader.handler.post(new ProgressBarRunnable(this, 0));
                break;
            }
            case View.INVISIBLE:
            case View.GONE: {
                AppLoader.handler.post(new ProgressBarRunnable(this, 1));
                break;
            }
        }
    }

    /**
     * Copies the animator's current float, which goes from 1 down to 0.3 and back, to both scale
     * axes.
     */
    public static void applyPulseScale(View view, ValueAnimator valueAnimator, ValueAnimator animation) {
        view.setScaleX((float) valueAnimator.getAnimatedValue());
        view.setScaleY((float) valueAnimator.getAnimatedValue());
    }

}
