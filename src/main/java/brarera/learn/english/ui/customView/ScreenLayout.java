/*
 * A root ConstraintLayout that can block every touch on its children. disableScreen sets a flag
 * that makes onInterceptTouchEvent take all events, and enableScreen clears it after a delay
 * through AppLoader.handler.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;

public class ScreenLayout extends ConstraintLayout {
    public static final int DEFAULT_DELAY = 200;

    private boolean areClicksDisabled = false;

    public ScreenLayout(final Context context) {
        super(context);
        setDefaultConfig();
    }

    public static void enableClicks(final ScreenLayout layout) {
        layout.unlockClicks();
    }

    private void unlockClicks() {
        areClicksDisabled = false;
    }

    private void setDefaultConfig() {
        // Touches are not split across several children.
        setMotionEventSplittingEnabled(false);
        setFocusableInTouchMode(true);
        setFocusable(true);
        // Clicks on the layout itself go to no listener.
        setOnClickListener(null);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }


    public void disableScreen() {
        this.areClicksDisabled = true;
    }

    public void enableScreen(final int millis) {

        // Clicks stay blocked until the posted task runs, millis later.
        AppLoader.handler.postDelayed(() -> enableClicks(this),
                millis);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Intercepting while disabled keeps all touch events from reaching the children.
        return areClicksDisabled || super.onInterceptTouchEvent(ev);
    }

}
