/*
 * A root screen container that can block all touches to its children and unblock them after a
 * delay. disableScreen sets the flag at once, and enableScreen clears it later on the app handler,
 * with DEFAULT_DELAY as a ready value in milliseconds.
 */
package brarera.learn.english.main.designSystem.component.container;

import android.content.Context;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;

public class ScreenLayout extends ConstraintLayout {
    public static final int DEFAULT_DELAY = 250;
    private boolean areClicksDisabled = false;

    public ScreenLayout(Context context) {
        super(context);
        setDefaultConfig();
    }

    public static void enableClicks(ScreenLayout screenLayout) {
        screenLayout.clearClicksDisabled();
    }

    private void clearClicksDisabled() {
        this.areClicksDisabled = false;
    }

    private void setDefaultConfig() {
        this.setMotionEventSplittingEnabled(false);
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        // Setting even a null listener marks the view clickable, so intercepted touches are
        // consumed here instead of reaching views behind it.
        this.setOnClickListener(null);
        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    public void disableScreen() {
        this.areClicksDisabled = true;
    }

    public void enableScreen(int delay) {
        AppLoader.handler.postDelayed(() -> enableClicks(this), delay);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return areClicksDisabled || super.onInterceptTouchEvent(event);
    }
}
