/*
 * Chainable LinearLayout.LayoutParams: gravity and margin methods write the inherited fields and
 * return this, so calls can be chained.
 */
package brarera.learn.english.depricated.ui.common.params;

import android.widget.LinearLayout;

public class LinearParams extends LinearLayout.LayoutParams {

    public LinearParams(int width, int height) {
        super(width, height);
    }

    /**
     * The weight is handed to the superclass, which LinearLayout uses to share out leftover space
     * among its children.
     */
    public LinearParams(int width, int height, float weight) {
        super(width, height, weight);
    }

    public LinearParams gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public LinearParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    public LinearParams marginBottom(int value) {
        this.bottomMargin = value;
        return this;
    }

    public LinearParams marginLeft(int value) {
        this.leftMargin = value;
        return this;
    }

    public LinearParams marginRight(int value) {
        this.rightMargin = value;
        return this;
    }

    public LinearParams marginTop(int value) {
        this.topMargin = value;
        return this;
    }
}
