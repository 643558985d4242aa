/*
 * A vertical scroll container preset to stretch its child to at least the viewport height, with no
 * scrollbar, no overscroll glow and left-to-right layout.
 */
package brarera.learn.english.main.designSystem.component.container;

import android.content.Context;

import androidx.core.widget.NestedScrollView;

public class ScrollLayout extends NestedScrollView {
    public ScrollLayout(Context context) {
        super(context, null);
        init();
    }

    private void init(){
        this.setFillViewport(true);
        this.setVerticalScrollBarEnabled(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }
}
