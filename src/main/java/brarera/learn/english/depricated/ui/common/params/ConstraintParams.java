/*
 * Chainable wrapper over ConstraintLayout.LayoutParams. Each method writes inherited public layout
 * fields and returns the same instance, so constraints, margins, biases and size limits can be set
 * in one expression before the params go to addView or setLayoutParams.
 */
package brarera.learn.english.depricated.ui.common.params;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintParams extends ConstraintLayout.LayoutParams {
    public ConstraintParams(int width, int height) {
        super(width, height);
    }

    /**
     * Only values above 1 are rejected. Both checks run before either field is written, so a call
     * that throws leaves the earlier biases intact.
     */
    public ConstraintParams bias(float vertical, float horizontal) {
        if (vertical > 1) {
            throw new IllegalArgumentException("Vertical bias must be between 0 and 1");
        }
        if (horizontal > 1) {
            throw new IllegalArgumentException("Horizontal bias must be between 0 and 1");
        }

        this.verticalBias = vertical;
        this.horizontalBias = horizontal;
        return this;
    }

    public ConstraintParams bottomMargin(int value) {
        this.bottomMargin = value;
        return this;
    }

    public ConstraintParams bottomToBottom(int value) {
        this.bottomToBottom = value;
        return this;
    }

    public ConstraintParams bottomToTop(int value) {
        this.bottomToTop = value;
        return this;
    }

    /**
     * The sign picks the limit: a positive value sets the maximum, a negative one sets the minimum
     * to its magnitude, and 0 leaves both untouched. For example, clip(300, -50) caps the width at
     * 300 and sets the minimum height to 50.
     */
    public ConstraintParams clip(int maxW, int maxH) {
        if (maxW > 0) {
            this.matchConstraintMaxWidth = maxW;
        } else if(maxW < 0) {
            this.matchConstraintMinWidth = -maxW;
        }

        if (maxH > 0) {
            this.matchConstraintMaxHeight = maxH;
        } else if(maxH < 0) {
            this.matchConstraintMinHeight = -maxH;
        }
        return this;
    }

    public ConstraintParams leftMargin(int value) {
        this.leftMargin = value;
        return this;
    }

    public ConstraintParams leftToLeft(int value) {
        this.leftToLeft = value;
        return this;
    }

    public ConstraintParams leftToRight(int value) {
        this.leftToRight = value;
        return this;
    }

    /**
     * start and end go to setMargins as the left and right margins, not as relative start and end
     * margins.
     */
    public ConstraintParams margin(
            int start, int top, int end, int bottom) {
        setMargins(start, top, end, bottom);
        return this;
    }

    public ConstraintParams rightMargin(int value) {
        this.rightMargin = value;
        return this;
    }

    public ConstraintParams rightToLeft(int value) {
        this.rightToLeft = value;
        return this;
    }

    public ConstraintParams rightToRight(int value) {
        this.rightToRight = value;
        return this;
    }

    public ConstraintParams topMargin(int value) {
        this.topMargin = value;
        return this;
    }

    public ConstraintParams topToBottom(int value) {
        this.topToBottom = value;
        return this;
    }

    public ConstraintParams topToTop(int value) {
        this.topToTop = value;
        return this;
    }
}
