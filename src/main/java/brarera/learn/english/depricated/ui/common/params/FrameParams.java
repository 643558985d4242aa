/*
 * Chainable FrameLayout.LayoutParams. The constructors pass the size and an optional gravity to
 * the superclass, and each margin method writes one inherited margin field and returns this, so a
 * child's params can be built in one expression.
 */
package brarera.learn.english.depricated.ui.common.params;

import android.widget.FrameLayout;

public class FrameParams extends FrameLayout.LayoutParams {
    public FrameParams(int width, int height) {
        super(width, height);
    }

    public FrameParams(int width, int height, int gravity) {
        super(width, height, gravity);
    }

    public FrameParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public FrameParams marginBottom(int value) {
        this.bottomMargin = value;
        return this;
    }

    public FrameParams marginLeft(int value) {
        this.leftMargin = value;
        return this;
    }

    public FrameParams marginRight(int value) {
        this.rightMargin = value;
        return this;
    }

    public FrameParams marginTop(int value) {
        this.topMargin = value;
        return this;
    }
}
