/*
 * Extends LinearLayout.LayoutParams with size and weight constructors plus margin setters, each
 * returning the same instance so a layout can be built in one chained expression.
 */
package brarera.learn.english.ui.common.params;

import android.widget.LinearLayout;

public class LinearParams extends LinearLayout.LayoutParams {

    public LinearParams(int w, int h) {
        super(w, h);
    }

    /**
     * The parent LinearLayout shares its leftover space among children in proportion to their
     * weights.
     */
    public LinearParams(int w, int h, float weight) {
        super(w, h, weight);
    }

    public LinearParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public LinearParams marginBottom(int margin) {
        bottomMargin = margin;
        return this;
    }

    public LinearParams marginLeft(int margin) {
        leftMargin = margin;
        return this;
    }

    public LinearParams marginRight(int margin) {
        rightMargin = margin;
        return this;
    }

    public LinearParams marginTop(int margin) {
        topMargin = margin;
        return this;
    }

}
