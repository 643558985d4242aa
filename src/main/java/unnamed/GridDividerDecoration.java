/*
 * Draws a grid decoration only when the RecyclerView pairs a GridItemAdapter with a
 * GridLayoutManager; with any other adapter or layout manager onDraw returns without drawing
 * anything.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridDividerDecoration extends ItemDecorationBase {
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerState state) {
        // A null adapter or layout manager fails instanceof, so that case also skips the body.
        if ((recyclerView.getAdapter() instanceof GridItemAdapter) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            GridItemAdapter adapter = (GridItemAdapter) recyclerView.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Always fails with a NullPointerException.
            throw null;
        }
    }
}
