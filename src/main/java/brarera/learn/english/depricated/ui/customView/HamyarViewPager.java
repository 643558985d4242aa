/*
 * Extends the HamyarPager superclass so that page changes scroll for a chosen duration and single
 * taps report the current page index. The constructor first uses reflection to swap the
 * superclass's scroller for a ScrollerCustomDuration. It then attaches a gesture detector that
 * feeds TapGestureListener. The duration lives in one static field shared by every instance.
 * setSpeedViewPager or setCurrentItem writes it, and the scroller reads it at each scroll start,
 * so setting it on one pager changes the speed of all.
 */
package brarera.learn.english.depricated.ui.customView;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import brarera.learn.english.depricated.staticField.Dimen;

import java.lang.reflect.Field;

import unnamed.GestureTouchListener;
import unnamed.HamyarPager;

/**
 * Pager whose scroll duration can be set and that reports taps on the current page.
 */
public class HamyarViewPager extends HamyarPager {
    /**
     * Holds 0 until one of the setters runs, and each scroll start reads it whatever duration the
     * caller passed.
     */
    private static int SPEED_VIEW_PAGER;
    protected OnItemClickListener mOnItemClickListener;
    private final Context myContext;


    public HamyarViewPager(Context context) {
        super(context);
        myContext = context;
        postInitViewPager();
        setup();
    }

    /**
     * Feeds the event to the detector and then returns false whatever the detector decided, so the
     * touch is not reported as consumed.
     */
    public static boolean dispatchTouchToDetector(GestureDetector mGestureDetector, View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    public static int getSpeedViewPager() {
        return SPEED_VIEW_PAGER;
    }

    /**
     * Reads the superclass's static interpolator and writes a new scroller into its private
     * instance field. If the interpolator is null or any reflective step throws, the error is
     * dropped and the default scroller stays, so the custom duration has no effect.
     */
    private void postInitViewPager() {
        try {
            Field scroller = HamyarPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            Field interpolator = HamyarPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            Interpolator originalInterpolator = (Interpolator) interpolator.get(null);
            if (originalInterpolator == null)
                return;

            Scroller customScroller = new ScrollerCustomDuration(myContext, originalInterpolator);
            scroller.set(this, customScroller);
        } catch (Exception e) {
        }
    }

    private void setup() {
        final GestureDetector mGestureDetector = new GestureDetector(myContext, new TapGestureListener());
        setOnTouchListener(new GestureTouchListener(mGestureDetector, 2));
    }

    public void noFullOnPage(Activity context) {
            setPageMargin(-Dimen.scaleByDiameter(55));
        setClipToPadding(false);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * The duration is stored before the page change is requested, so the scroll it starts uses it.
     */
    public void setCurrentItem(int item, int duration) {
        SPEED_VIEW_PAGER = duration;
        super.setCurrentItem(item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSpeedViewPager(int speed) {
        SPEED_VIEW_PAGER = speed;
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            if (mOnItemClickListener != null) {
                // Reports the page showing when the tap is confirmed, not a position derived from
                // where the finger touched.
                int position = getCurrentItem();
                mOnItemClickListener.onItemClick(position);
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public static class ScrollerCustomDuration extends Scroller {


        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Replaces the requested duration with the shared static one, so every scroll of any pager
         * uses the last value set.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, getSpeedViewPager());
        }
    }
}
