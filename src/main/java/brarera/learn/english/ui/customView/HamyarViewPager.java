/*
 * A ViewPager whose page-change scroll uses a caller-chosen duration and which reports single taps
 * to a listener as the current page index. At construction it uses reflection to swap the pager's
 * private scroller for ScrollerCustomDuration, which ignores the requested duration and uses the
 * static speed instead. That speed is shared by every instance and stays 0 until setSpeedViewPager
 * or setCurrentItem(int, int) sets it.
 */
package brarera.learn.english.ui.customView;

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
    private static int SPEED_VIEW_PAGER;

    private final Context myContext;
    protected OnItemClickListener mOnItemClickListener;


    public HamyarViewPager(Context context) {
        super(context);
        myContext = context;

        postInitViewPager();
        setup();
    }


    /**
     * Returning false leaves the event unconsumed, so the ViewPager still handles swipes while the
     * gesture detector watches for taps.
     */
    private static boolean forwardTouchEvent(GestureDetector gd, View v, MotionEvent event) {
        gd.onTouchEvent(event);
        return false;
    }

    public static int getSpeedViewPager() {
        return SPEED_VIEW_PAGER;
    }

    /**
     * Reads ViewPager's private mScroller field and its static sInterpolator field, and the
     * replacement scroller reuses that interpolator so only the duration changes. Any exception,
     * for example from a missing field, is swallowed and the default scroller stays in place.
     */
    private void postInitViewPager() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            Interpolator interpolator = (Interpolator) sInterpolator.get(null);
            if (interpolator != null) {
                Scroller scroller = new ScrollerCustomDuration(myContext, interpolator);
                mScroller.set(this, scroller);
            }
        } catch (Exception ignored) {
        }
    }

    private void setup() {
        final GestureDetector gd = new GestureDetector(myContext, new TapGestureListener());
        setOnTouchListener((v, event) -> forwardTouchEvent(gd, v, event));
    }

    public void noFullOnPage(Activity activity) {
        // A negative page margin of 55 scaled units pulls neighbouring pages closer, and turning
        // off clip-to-padding lets them draw into the padding area.
        setPageMargin(-Dimen.af(55));
        setClipToPadding(false);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * The speed is stored first, so the scroll started by super.setCurrentItem uses it.
     */
    public void setCurrentItem(int item, int speed) {
        SPEED_VIEW_PAGER = speed;
        super.setCurrentItem(item);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSpeedViewPager(int speed) {
        SPEED_VIEW_PAGER = speed;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnItemClickListener != null) {
                // The listener gets the page currently shown, not a position derived from where
                // the tap landed.
                int position = getCurrentItem();
                mOnItemClickListener.onItemClick(position);
            }

            return true;
        }

    }


    public static class ScrollerCustomDuration extends Scroller {


        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is discarded in favour of the shared speed.
            super.startScroll(startX, startY, dx, dy, getSpeedViewPager());
        }
    }


}
