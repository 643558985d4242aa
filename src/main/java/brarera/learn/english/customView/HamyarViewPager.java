/*
 * Builds a ViewPager that slows page changes to 700 ms by swapping in its own Scroller through
 * reflection. Single taps go through a GestureDetector and are reported as the current page index
 * to an OnItemClickListener. noFullOnPage narrows the pages so the neighbouring pages show at the
 * sides.
 */
package brarera.learn.english.customView;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.staticField.Dimen;

import java.lang.reflect.Field;

public class HamyarViewPager extends ViewPager {
    private final Context myContext;
    public OnItemClickListener mOnItemClickListener;

    public HamyarViewPager(Context context) {
        super(context);
        myContext = context;
        postInitViewPager();
        setup();
    }

    /**
     * Returns false so the ViewPager still handles the event and swiping keeps working; the
     * detector only watches the touches.
     */
    private static boolean handleTouch(GestureDetector gestureDetector, View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;

    }

    // replaces ViewPager's private scroller to slow down page changes
    private void postInitViewPager() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // get(null) reads the static interpolator field. If it is null, or any reflection step
            // throws, the stock scroller stays in place.
            Interpolator sInterpolator = (Interpolator) interpolator.get(null);
            if (sInterpolator != null) {
                ScrollerCustomDuration scroller = new ScrollerCustomDuration(myContext, sInterpolator);
                mScroller.set(this, scroller);
            }
        } catch (Exception ignored) {
        }
    }

    private void setup() {
        GestureDetector myGesture = new GestureDetector(myContext, new TapGestureListener());
        setOnTouchListener((view, event) -> onSetupTouch(myGesture, view, event));
    }

    /**
     * A negative margin of Dimen.s80 pulls the pages together, and turning off clipToPadding lets
     * neighbours draw inside the padding. Each side gets width/30, for example 36 px on a 1080 px
     * screen.
     */
    public void noFullOnPage(Activity activity) {
        setPageMargin(-Dimen.s80);
        setClipToPadding(false);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthScreen = metrics.widthPixels;
        setPadding(widthScreen / 30, 0, widthScreen / 30, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ScrollerCustomDuration extends Scroller {

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        // ignores the requested duration and always scrolls for 700 ms
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Whatever duration ViewPager asks for, 700 ms is used.
            super.startScroll(startX, startY, dx, dy, 700);
        }
    }

    public static boolean onSetupTouch(GestureDetector gestureDetector, View view,
                                       MotionEvent motionEvent) {
        return handleTouch(gestureDetector, view, motionEvent);
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnItemClickListener != null) {
                int currentItem = getCurrentItem();
                mOnItemClickListener.onItemClick(currentItem);
            }
            return true;
        }
    }
}
