/*
 * Wraps LinearLayout layout parameters with chained setters for margins and gravity, each writing
 * the inherited field and returning the same object. The three-argument constructor also sets the
 * weight, which LinearLayout uses to share leftover space along its orientation; margin sets all
 * four sides and the single-side setters set one each.
 */
package brarera.learn.english.main.designSystem.layoutParam;

import android.widget.LinearLayout;

public class LinearParams extends LinearLayout.LayoutParams {
    public LinearParams(int width, int height) {
        super(width, height);
    }

    public LinearParams(int width, int height, float weight) {
        super(width, height, weight);
    }

    public LinearParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public LinearParams marginLeft(int left) {
        this.leftMargin = left;
        return this;
    }

    public LinearParams marginRight(int right) {
        this.rightMargin = right;
        return this;
    }

    public LinearParams marginTop(int top) {
        this.topMargin = top;
        return this;
    }

    public LinearParams marginBottom(int bottom) {
        this.bottomMargin = bottom;
        return this;
    }

    public LinearParams gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
