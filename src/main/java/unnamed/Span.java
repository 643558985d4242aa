/*
 * Serves two separate uses through the same fields. Built with a StaggeredGridLayoutManager, views
 * holds the View objects of one span, and cachedStart and cachedEnd cache values read through the
 * owner from its first and last views, with 0x80000000 meaning not yet read. Built with no
 * arguments, views holds SpanEntry samples whose weighted median can be read. Layout methods on a
 * sample span, or appendItem on a layout span, fail the owner cast with ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

// Helper object representing a single Span; the no-argument form keeps weighted samples for a running median instead.
public final class Span
{
    public static final FloatComparator ascendingComparator =
            new FloatComparator( 15);
    public static final FloatComparator descendingComparator =
            new FloatComparator( 16);
    public final ArrayList views;
    /**
     * Layout use: cached value, 0x80000000 when unset. Sample use: 1 after the ascending sort, 0
     * after the descending sort.
     */
    public int cachedStart;
    public int cachedEnd;
    public final Object owner;
    /**
     * Sample use: total weight of the kept samples, cut back to 2000 by every append.
     */
    public int deletedSize;
    /**
     * Layout use: the int constructor argument, stored as given. Sample use: how many spare
     * entries sit in owner.
     */
    public int poolSize;

    public Span(StaggeredGridLayoutManager staggeredGridLayoutManager, int i)
    {
        owner = staggeredGridLayoutManager;
        views = new ArrayList();
        cachedStart = 0x80000000;
        cachedEnd = 0x80000000;
        deletedSize = 0;
        poolSize = i;
    }

    public void appendItem(float f, int i) {
        SpanEntry[] carray = (SpanEntry[]) owner;
        // Front removal below works on the ascending order, so the list is re-sorted only when
        // another order was applied last.
        if(cachedStart != 1) {
            Collections.sort(views, ascendingComparator);
            cachedStart = 1;
        }
        SpanEntry spanEntry;
        if (poolSize > 0) {
            spanEntry = carray[--poolSize];
        } else {
            spanEntry = new SpanEntry();
        }
        spanEntry.index = this.cachedEnd++;
        spanEntry.weight = i;
        spanEntry.value = f;
        views.add(spanEntry);
        deletedSize += i;
        // Trims weight from the front entry until the total is 2000: a whole entry goes when its
        // weight fits in the excess, and is pooled while fewer than five are pooled; otherwise
        // only the excess is cut. Example: total 2010 with front weights 4 and 20 removes the 4
        // and cuts the 20 to 14.
        while (true) {
            int k = deletedSize;
            if (k <= 2000) {
                return;
            }
            int j = k - 2000;
            final SpanEntry spanEntry2 = (SpanEntry) views.get(0);
            if (spanEntry2.weight <= j) {
                this.deletedSize -= spanEntry2.weight;
                views.remove(0);
                int l = this.poolSize;
                if (l < 5) {
                    this.poolSize = (l + 1);
                    carray[l] = spanEntry2;
                }
            } else {
                spanEntry2.weight = (spanEntry2.weight - j);
                deletedSize -= j;
            }
        }
    }

    public void cacheEndFromView() {
        final View view = (View) ImageStyler.getFromEnd(views, 1);
        final StaggeredLayoutParams staggeredLayoutParams = (StaggeredLayoutParams) view.getLayoutParams();
        this.cachedEnd = ((StaggeredGridLayoutManager) this.owner).c.b(view);
    }

    public void clear() {
        views.clear();
        cachedStart = 0x80000000;
        cachedEnd = 0x80000000;
        deletedSize = 0;
    }

    /**
     * With owner's h_2 set the scan runs from the last view back, otherwise from the first
     * forward; findLastCompletelyVisiblePosition uses the opposite directions. An empty span
     * yields -1.
     */
    public int findFirstCompletelyVisiblePosition() {
        if (((StaggeredGridLayoutManager) this.owner).h_2) {
            return findOneCompletelyVisiblePosition(views.size() - 1, -1);
        }
        return findOneCompletelyVisiblePosition(0, views.size());
    }

    public int findLastCompletelyVisiblePosition() {
        if (((StaggeredGridLayoutManager) this.owner).h_2) {
            return findOneCompletelyVisiblePosition(0, views.size());
        }
        return findOneCompletelyVisiblePosition(views.size() - 1, -1);
    }

    public int findOneCompletelyVisiblePosition(final int i, final int i2) {
        final int k = ((StaggeredGridLayoutManager) this.owner).c.k();
        final int k2 = ((StaggeredGridLayoutManager) this.owner).c.g();
        int n = 1;
        if (i2 <= i) {
            n = -1;
        }
        // Returns the first view, in scan order, whose e..b range overlaps k..g but does not lie
        // inside it; views fully inside or wholly outside are passed over.
        for (int j = i; j != i2; j += n) {
            final View view = (View) views.get(j);
            final StaggeredGridLayoutManager x = (StaggeredGridLayoutManager) this.owner;
            final int e = x.c.e(view);
            final int b = x.c.b(view);
            final boolean b2 = e <= k2;
            final boolean b3 = b >= k;
            if (b2 && b3 && (e < k || b > k2)) {
                return x.getPosition(view);
            }
        }
        return -1;
    }

    public int getCachedEndOrDefault(final int n) {
        final int cachedEnd = this.cachedEnd;
        if (cachedEnd != 0x80000000) {
            return cachedEnd;
        }
        // An empty span returns the caller's default without caching it, so a later call after
        // views are added reads again.
        if (this.views.size() == 0) {
            return n;
        }
        this.cacheEndFromView();
        return this.cachedEnd;
    }

    public View findOneFocusableView(int index, int i2) {
        StaggeredGridLayoutManager x = (StaggeredGridLayoutManager) this.owner;
        View view = null;

        // -1 scans from the first view, any other value from the last; the scan keeps the farthest
        // focusable view on the side of index set by h_2 and stops at the first that fails.
        // Example: h_2 clear, -1, focusable positions 2, 3, 5 and index 4 return the view at 3.
        if (i2 == -1) {
            int j = views.size();
            int k = 0;
            while (k < j) {
                View view2 = (View) views.get(k);
                if ((!x.h_2 || x.getPosition(view2) > index) && (x.h_2 || x.getPosition(view2) < index) && view2.hasFocusable()) {
                    view = view2;
                    k++;
                } else {
                    break;
                }
            }
        } else {
            int k = views.size() - 1;
            while (k >= 0) {
                View view3 = (View) views.get(k);
                if ((!x.h_2 || x.getPosition(view3) < index) && (x.h_2 || x.getPosition(view3) > index) && view3.hasFocusable()) {
                    view = view3;
                    k--;
                } else {
                    break;
                }
            }
        }
        return view;
    }

    public float getWeightedMedian() {
        if (cachedStart != 0) {
            Collections.sort(views, descendingComparator);
            cachedStart = 0;
        }
        // Walks samples in descendingComparator order until the running weight reaches half the
        // total. Example: weights 3, 5, 2 give half 5; running sums 3 then 8, so the second
        // sample's value is returned. NaN when empty.
        float deletedMid = 0.5F * (float) deletedSize;
        int accumulatedSize = 0;
        for (int i = 0; i < views.size(); i++) {
            SpanEntry entry = (SpanEntry) views.get(i);
            accumulatedSize += entry.weight;
            if (accumulatedSize >= deletedMid) {
                return entry.value;
            }
        }
        if (views.isEmpty()) {
            return Float.NaN;
        }
        return ((SpanEntry) ImageStyler.getFromEnd(views, 1)).value;
    }

    public int getCachedStartOrDefault (final int n) {
        if (cachedStart != 0x80000000) {
            return cachedStart;
        }
        if (views.size() == 0) {
            return n;
        }
        final View view = (View) views.get(0);
        final StaggeredLayoutParams staggeredLayoutParams = (StaggeredLayoutParams) view.getLayoutParams();
        this.cachedStart = ((StaggeredGridLayoutManager) this.owner).c.e(view);
        return this.cachedStart;
    }

    // Sample mode: owner holds a pool of up to five recycled entries.
    public Span() {
        // Five slots, matching the pool limit checked in appendItem.
        owner = new SpanEntry[5];
        views = new ArrayList();
        // -1 matches neither sort marker, so the first append or median call sorts.
        cachedStart = -1;
    }
}
