/*
 * Wraps FrameLayout layout parameters with chained margin setters that write the inherited margin
 * fields and return the same object, so width, height, optional gravity and margins can be set in
 * one expression; margin sets all four sides at once and the others set one side each.
 */
package brarera.learn.english.main.designSystem.layoutParam;

import android.widget.FrameLayout;

public class FrameParams extends FrameLayout.LayoutParams {
    public FrameParams(int width, int height, int gravity) {
        super(width, height, gravity);
    }

    public FrameParams(int width, int height) {
        super(width, height);
    }

    public FrameParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public FrameParams marginLeft(int margin) {
        this.leftMargin = margin;
        return this;
    }

    public FrameParams marginRight(int margin) {
        this.rightMargin = margin;
        return this;
    }

    public FrameParams marginTop(int margin) {
        this.topMargin = margin;
        return this;
    }

    public FrameParams marginBottom(int margin) {
        this.bottomMargin = margin;
        return this;
    }

}
