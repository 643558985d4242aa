/*
 * Extends FrameLayout.LayoutParams with constructors for size and optional gravity, plus margin
 * setters that return the same instance for chaining; each single-side setter changes only its own
 * side.
 */
package brarera.learn.english.ui.common.params;

import android.widget.FrameLayout;

public class FrameParams extends FrameLayout.LayoutParams {

    public FrameParams(int w, int h) {
        super(w, h);
    }

    public FrameParams(int w, int h, int gravity) {
        super(w, h, gravity);
    }

    /**
     * Sets all four margins in one call through setMargins, in left, top, right, bottom order.
     */
    public FrameParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public FrameParams marginBottom(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public FrameParams marginLeft(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public FrameParams marginRight(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public FrameParams marginTop(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }
}
