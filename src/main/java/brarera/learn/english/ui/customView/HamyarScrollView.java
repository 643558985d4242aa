/*
 * Creates a nested scroll view that stretches its child to fill the viewport, fades its
 * scrollbars, disables overscroll effects and paints a background colour unless 0 is passed.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class HamyarScrollView extends NestedScrollView {

    public HamyarScrollView(Context context, int background) {
        super(context, null);
        this.setScrollbarFadingEnabled(true);
        this.setFillViewport(true);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (background != 0)
            this.setBackgroundColor(background);
    }
}
