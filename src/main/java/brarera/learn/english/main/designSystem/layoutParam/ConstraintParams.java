/*
 * Builds ConstraintLayout layout parameters through chained setters that write inherited
 * constraint, margin, bias or size fields and return the same object. gravity turns Gravity bits
 * into attachments to the parent's edges, the anchor setters attach an edge to another view id,
 * and topToBottomOrParent picks between the two. Calls only add or overwrite fields, so the last
 * write to a field wins and attachments already set on other edges stay in place.
 */
package brarera.learn.english.main.designSystem.layoutParam;

import android.view.Gravity;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.Log2;

public class ConstraintParams extends ConstraintLayout.LayoutParams {
    public ConstraintParams(int width, int height) {
        super(width, height);
    }

    /**
     * Each axis is read through its own mask, so Gravity.CENTER pins all four edges to the parent
     * and Gravity.TOP leaves the horizontal attachments untouched. A value that matches no case on
     * an axis sets nothing on that axis.
     */
    public ConstraintParams gravity(int gravity) {
        // Determine the vertical alignment
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.topToTop = PARENT_ID;
                break;
            case Gravity.BOTTOM:
                this.bottomToBottom = PARENT_ID;
                break;
            case Gravity.CENTER_VERTICAL:
                this.topToTop = PARENT_ID;
                this.bottomToBottom = PARENT_ID;
                break;
        }
        // Determine the horizontal alignment
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                this.leftToLeft = PARENT_ID;
                break;
            case Gravity.RIGHT:
                this.rightToRight = PARENT_ID;
                break;
            case Gravity.CENTER_HORIZONTAL:
                this.leftToLeft = PARENT_ID;
                this.rightToRight = PARENT_ID;
                break;
        }
        return this;
    }

    public ConstraintParams leftMargin(int margin) {
        this.leftMargin = margin;
        return this;
    }

    public ConstraintParams rightMargin(int margin) {
        this.rightMargin = margin;
        return this;
    }

    public ConstraintParams topMargin(int margin) {
        this.topMargin = margin;
        return this;
    }

    public ConstraintParams bottomMargin(int margin) {
        this.bottomMargin = margin;
        return this;
    }

    /**
     * Only values above 1 are rejected: the message is logged, null is returned instead of this,
     * and neither bias is written, even when the other value was in range.
     */
    public ConstraintParams bias(float verticalBias, float horizontalBias) {
        if (verticalBias > 1) {
            Log2.log("Vertical bias must be between 0 and 1");
            return null;
        }
        if (horizontalBias > 1) {
            Log2.log("Horizontal bias must be between 0 and 1");
            return null;
        }
        this.verticalBias = verticalBias;
        this.horizontalBias = horizontalBias;
        return this;
    }

    public ConstraintParams margin(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * A positive value sets a maximum and a negative one sets a minimum of its absolute size,
     * while 0 changes nothing; for example clip(200, -50) caps the width at 200 and makes the
     * height at least 50.
     */
    public ConstraintParams clip(int maxWidth, int maxHeight) {
        if (maxWidth > 0) {
            matchConstraintMaxWidth = maxWidth;
        } else if (maxWidth < 0) {
            matchConstraintMinWidth = -maxWidth;
        }
        if (maxHeight > 0) {
            matchConstraintMaxHeight = maxHeight;
        } else if (maxHeight < 0) {
            matchConstraintMinHeight = -maxHeight;
        }
        return this;
    }

    public ConstraintParams topToBottom(int id) {
        this.topToBottom = id;
        return this;
    }

    /**
     * An id of -1 means there is no view above, so the top is attached to the parent through
     * gravity(Gravity.TOP) instead of to another view's bottom.
     */
    public ConstraintParams topToBottomOrParent(int id) {
        if (id == -1)
            return gravity(Gravity.TOP);
        return topToBottom(id);
    }

    public ConstraintParams bottomToTop(int id) {
        this.bottomToTop = id;
        return this;
    }

    public ConstraintParams leftToRight(int id) {
        this.leftToRight = id;
        return this;
    }

    public ConstraintParams rightToLeft(int id) {
        this.rightToLeft = id;
        return this;
    }

    public ConstraintParams topToTop(int id) {
        this.topToTop = id;
        return this;
    }

    public ConstraintParams bottomToBottom(int id) {
        this.bottomToBottom = id;
        return this;
    }

    public ConstraintParams leftToLeft(int id) {
        this.leftToLeft = id;
        return this;
    }

    public ConstraintParams rightToRight(int id) {
        this.rightToRight = id;
        return this;
    }

}
