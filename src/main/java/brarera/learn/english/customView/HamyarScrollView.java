/*
 * Sets up a NestedScrollView that stretches its child to fill the viewport, fades its scrollbars
 * and never shows overscroll effects, with an optional background picked by the constructor's int.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import brarera.learn.english.R;

public class HamyarScrollView extends NestedScrollView {

    public HamyarScrollView(Context context, int background) {
        super(context);
        setScrollbarFadingEnabled(true);
        setFillViewport(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // -1 selects the shadow drawable, 0 leaves the background untouched
        if (background == -1)
            setBackgroundResource(R.drawable.shadow);
        else if (background != 0)
            setBackgroundColor(background);
    }
}
