/*
 * A horizontal list that the user cannot drag or tap, which centers its middle item with both
 * edges always faded. The constructor posts a centering pass to run after the first layout, and
 * callers that set the adapter later call scrollToCenterPosition again. Centering scrolls the
 * middle item into the layout when needed, then re-posts itself until that item has a view it can
 * offset to the middle.
 */
package brarera.learn.english.main.designSystem.component.container;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.main.designSystem.size.Size;

public final class FixedFadeRecyclerView extends RecyclerView {
    public FixedFadeRecyclerView(Context context) {
        super(context, null);
        // Intercepting every touch stops both the items and the list's own scrolling from reacting
        // to taps or swipes.
        this.addOnItemTouchListener(new MySimpleOnItemTouchListener());
        setLayoutManager(new MyLinearLayoutManager(context));
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(true);
        setFadingEdgeLength(Size.af(30));
        setItemAnimator(null);
        post(() -> scrollToCenterPosition(this));
    }

    private static int getCenterPosition(RecyclerView.Adapter<?> adapter) {
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return -1;
        }
        // Integer division picks the middle: 5 items give index 2, and 4 items also give 2.
        return itemCount / 2;
    }

    public static void scrollToCenterPosition(FixedFadeRecyclerView fadeRecyclerView) {
        fadeRecyclerView.scrollToCenterPositionInternal();
    }

    private void scrollToCenter(LinearLayoutManager layoutManager, View view, int position) {
        // This start offset puts the item's center on the list's center: a 1000px list and a 200px
        // item give 400.
        int recyclerCenter = (getWidth() - view.getWidth()) / 2;
        layoutManager.scrollToPositionWithOffset(position, recyclerCenter);
    }

    private void scrollToCenterPositionInternal() {
        RecyclerView.Adapter<?>    adapter       = getAdapter();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        int centerIndex = getCenterPosition(adapter);
        if (centerIndex < 0) {
            return;
        }

        View centerView = layoutManager.findViewByPosition(centerIndex);

        // Item not yet laid out: scroll to it first, then retry centering.
        if (centerView == null) {
            scrollToPosition(centerIndex);
            post(() -> scrollToCenterPosition(this));
            return;
        }

        scrollToCenter((LinearLayoutManager) layoutManager, centerView, centerIndex);
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        // The strength is full whatever the scroll position, so both edges fade even at the ends
        // of the list.
        return 1F;
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return 1F;
    }

    public static final class MyLinearLayoutManager extends LinearLayoutManager {
        private MyLinearLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public boolean canScrollHorizontally() {
            // This blocks user scrolling, while scrollToPositionWithOffset still positions items
            // through layout.
            return false;
        }
    }

    public static class MySimpleOnItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
        private MySimpleOnItemTouchListener() {}

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    }
}
