/*
 * Extends ConstraintLayout.LayoutParams with setters that each assign one or a few constraint,
 * margin, bias or size-limit fields and return the same instance, so a view's layout can be built
 * in one chained expression. The constructor fixes only width and height; every other field keeps
 * the superclass default until a setter changes it.
 */
package brarera.learn.english.ui.common.params;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintParams extends ConstraintLayout.LayoutParams {


    public ConstraintParams bias(float vertical, float horizontal) {
        // Only values above 1 throw IllegalArgumentException. Both checks run before either bias
        // is written, so a failing call leaves the params unchanged.
        if (vertical > 1f) {
            throw new IllegalArgumentException("Vertical bias must be between 0 and 1");
        }
        if (horizontal > 1f) {
            throw new IllegalArgumentException("Horizontal bias must be between 0 and 1");
        }
        verticalBias =vertical;
        horizontalBias=horizontal;
        return this;
    }

    public ConstraintParams bottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public ConstraintParams bottomToBottom(int viewId) {
        bottomToBottom = viewId;
        return this;
    }

    public ConstraintParams bottomToTop(int viewId) {
        bottomToTop = viewId;
        return this;
    }

    /**
     * Positive values set the maximum dimensions, negative values set the
     * minimum dimensions to their absolute value.
     */
    public ConstraintParams clip(int width, int height) {
        // Zero leaves that dimension's limits untouched. Example: clip(300, -120) sets max width
        // 300 and min height 120, and min width and max height stay as they were.
        if (width > 0) {
            matchConstraintMaxWidth = width;
        } else if (width < 0) {
            matchConstraintMinWidth = -width;
        }
        if (height > 0) {
            matchConstraintMaxHeight = height;
        } else if (height < 0) {
            matchConstraintMinHeight = -height;
        }
        return this;
    }

    public ConstraintParams leftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public ConstraintParams leftToLeft(int viewId) {
        leftToLeft = viewId;
        return this;
    }

    public ConstraintParams leftToRight(int viewId) {
        leftToRight = viewId;
        return this;
    }


    /**
     * setMargins writes all four margins in one call, in left, top, right, bottom order.
     */
    public ConstraintParams margin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return this;
    }

    public ConstraintParams rightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public ConstraintParams rightToLeft(int viewId) {
        rightToLeft = viewId;
        return this;
    }

    public ConstraintParams rightToRight(int viewId) {
        rightToRight = viewId;
        return this;
    }

    public ConstraintParams topMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public ConstraintParams topToBottom(int viewId) {
        topToBottom = viewId;
        return this;
    }

    public ConstraintParams topToTop(int viewId) {
        topToTop = viewId;
        return this;
    }

    public ConstraintParams(int w, int h) {
        super(w, h);
    }

}
