/*
 * ConstraintLayout root that can block touches to its children. disableScreen sets a flag that
 * makes onInterceptTouchEvent claim every event, and enableScreen clears that flag only after a
 * delay posted to the shared AppLoader handler.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;

public class ScreenLayout extends ConstraintLayout {
    public static final int DEFAULT_DELAY = 400;
    private boolean areClicksDisabled = false;



    // public
    public ScreenLayout(Context context) {
        super(context);
        setDefaultConfig();
    }

    public void disableScreen() {
        areClicksDisabled = true;
    }

    /**
     * The delay is in milliseconds. The flag is cleared when the post runs, even if disableScreen
     * was called again in between.
     */
    public void enableScreen(int delay) {
        AppLoader.handler.postDelayed(() -> onDelayElapsed(ScreenLayout.this), delay);
    }


    // private
    private void setDefaultConfig() {
        setMotionEventSplittingEnabled(false);
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Even with a null listener this marks the view clickable, so touches that reach it are
        // consumed rather than passed to what lies behind it.
        setOnClickListener(null);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
    private static void onDelayElapsed(ScreenLayout that) {
        that.allowClicks();
    }
    private void allowClicks() {
        areClicksDisabled = false;
    }



    // override
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return areClicksDisabled || super.onInterceptTouchEvent(ev);
    }
}
