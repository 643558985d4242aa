/*
 * Each layout pass detaches all views, then fetches and measures every adapter item in order,
 * collecting them into a row until the next one would not fit; layoutRow then places the full row
 * at the current top, and top moves down by that row's tallest item. Every item is laid out on
 * each pass, which together with auto-measure lets the RecyclerView size itself to the total
 * height of the rows.
 */
package brarera.learn.english.ui.customView.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in rows that wrap onto the next line when the width runs out, like words in a
 * paragraph. Each row starts at the start edge (FLEX_START) or is centred (CENTER); right-to-left
 * lists fill from the right. The list measures to the height of all its rows.
 */
public class FlexboxManager extends RecyclerView.LayoutManager {
    /**
     * One of the JustifyContent values; only CENTER changes the placement, and every other value
     * starts rows at the start edge.
     */
    private final int justifyContent;

    public FlexboxManager(Context context, @JustifyContent int justifyContent) {
        this.justifyContent = justifyContent;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = widthWithMargins(child);
            // The non-empty check puts an item wider than the line on a row of its own instead of
            // closing an empty row first. E.g. available 300 and widths 120, 120, 100: the third
            // would make 340, so the first row closes at 240 and the 100 starts the next.
            if (!row.isEmpty() && rowWidth + width > available) {
                layoutRow(row, rowWidth, top, available);
                // Rows stack with no gap; a row is as tall as its tallest item, and shorter items
                // sit at the row's top.
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += width;
            rowHeight = Math.max(rowHeight, heightWithMargins(child));
        }
        // The loop never closes the last row, so it is placed here; itemCount > 0 means it holds
        // at least one item.
        layoutRow(row, rowWidth, top, available);
    }

    private void layoutRow(List<View> row, int rowWidth, int top, int available) {
        // Half the free space on each side; e.g. available 300 and a row of 240 give offset 30,
        // while an oversized single item gets 0 instead of a negative offset.
        int offset = justifyContent == JustifyContent.CENTER ? Math.max(0, (available - rowWidth) / 2) : 0;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // RTL starts at the right padded edge and walks leftwards, so the first item of each row
        // is the rightmost.
        int x = rtl ? getWidth() - getPaddingRight() - offset : getPaddingLeft() + offset;
        for (View child : row) {
            int width = widthWithMargins(child);
            int height = heightWithMargins(child);
            int left = rtl ? x - width : x;
            // The rectangle includes margins; layoutDecoratedWithMargins takes margins and
            // decoration insets off it to place the view itself.
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            x = rtl ? x - width : x + width;
        }
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int heightWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }
}
