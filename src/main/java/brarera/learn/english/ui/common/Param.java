/*
 * Static factories build LayoutParams for ConstraintLayout, FrameLayout and LinearLayout from
 * plain numbers, so views can be laid out in code. Every optional argument uses -1 to mean "leave
 * unchanged", which keeps the library default. The ConstraintLayout overloads pack two anchors
 * into one int: a value of zero or more anchors the same edge of that view id, and a negative
 * value anchors the opposite edge of its absolute value. The overloads differ only in which groups
 * they accept (constraints, margins, bias, size limits), and each group is applied with the same
 * checks.
 */
package brarera.learn.english.ui.common;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

@Deprecated
public class Param {
    /**
     * Width and height go straight to the constructor, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
     * keep their platform meaning. The -1 skip rule covers only the later arguments, and this
     * overload sets no constraints.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height) {
        return new ConstraintLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams frameParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Margins are applied as given, and -1 skips one, so a margin of exactly -1 cannot be set. The
     * argument order is top, left, right, bottom, while fields are assigned left first; each field
     * is independent, so that order has no effect.
     */
    public static LinearLayout.LayoutParams linearParam(int width, int height, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams thisParam = new LinearLayout.LayoutParams(width, height);
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        return thisParam;
    }

    /**
     * Worked example: topToTop 0 sets topToTop to ConstraintLayout's parent id, pinning the view
     * to the parent's top. topToTop -7 sets topToBottom to 7, placing the view below view 7. Only
     * one field of each pair is written. Because -1 means skip, the opposite edge of view id 1
     * cannot be reached this way.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height, int topToTop, int leftToLeft,
                                                          int rightToRight, int bottomToBottom) {
        ConstraintLayout.LayoutParams thisParam = new ConstraintLayout.LayoutParams(width, height);
        if (topToTop != -1) {
            if (topToTop >= 0)
                thisParam.topToTop = topToTop;
            else
                thisParam.topToBottom = topToTop * -1;
        }
        // Same rule for the bottom edge: -3 sets bottomToTop to 3, so this view ends above view 3.
        if (bottomToBottom != -1) {
            if (bottomToBottom >= 0)
                thisParam.bottomToBottom = bottomToBottom;
            else
                thisParam.bottomToTop = bottomToBottom * -1;
        }
        // The left and right fields are absolute sides rather than start and end.
        if (leftToLeft != -1) {
            if (leftToLeft >= 0)
                thisParam.leftToLeft = leftToLeft;
            else
                thisParam.leftToRight = leftToLeft * -1;
        }
        if (rightToRight != -1) {
            if (rightToRight >= 0)
                thisParam.rightToRight = rightToRight;
            else
                thisParam.rightToLeft = rightToRight * -1;
        }
        return thisParam;
    }

    /**
     * gravity goes to the constructor and positions the child inside the FrameLayout, for example
     * Gravity.CENTER.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    /**
     * Uses the same margin rule as the LinearLayout version: each of the four margins is set
     * unless it is -1.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams thisParam = new FrameLayout.LayoutParams(width, height);
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        return thisParam;
    }

    /**
     * wight is passed as the LinearLayout weight. With width 0 and wight 1, the view takes its
     * weighted share of the space left over along the layout's orientation.
     */
    public static LinearLayout.LayoutParams linearParam(int width, int height, float wight, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams thisParam = new LinearLayout.LayoutParams(width, height, wight);
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        return thisParam;
    }

    /**
     * Combines gravity with the four margins; only margins other than -1 are written.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height, int gravity, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams thisParam = new FrameLayout.LayoutParams(width, height, gravity);
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        return thisParam;
    }

    /**
     * The float biases are compared with -1, so -1f skips them. A bias such as 0.3 places the view
     * 30% of the way across the free space, and it takes effect only when both opposing sides on
     * that axis are constrained.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height, int topToTop, int leftToLeft,
                                                          int rightToRight, int bottomToBottom, float verticalBias, float horizontalBias) {
        ConstraintLayout.LayoutParams thisParam = new ConstraintLayout.LayoutParams(width, height);
        if (topToTop != -1) {
            if (topToTop >= 0)
                thisParam.topToTop = topToTop;
            else
                thisParam.topToBottom = topToTop * -1;
        }
        if (bottomToBottom != -1) {
            if (bottomToBottom >= 0)
                thisParam.bottomToBottom = bottomToBottom;
            else
                thisParam.bottomToTop = bottomToBottom * -1;
        }
        if (leftToLeft != -1) {
            if (leftToLeft >= 0)
                thisParam.leftToLeft = leftToLeft;
            else
                thisParam.leftToRight = leftToLeft * -1;
        }
        if (rightToRight != -1) {
            if (rightToRight >= 0)
                thisParam.rightToRight = rightToRight;
            else
                thisParam.rightToLeft = rightToRight * -1;
        }
        // verticalBias works along top/bottom and horizontalBias along left/right.
        if (verticalBias != -1)
            thisParam.verticalBias = verticalBias;
        if (horizontalBias != -1)
            thisParam.horizontalBias = horizontalBias;
        return thisParam;
    }

    /**
     * Margins are applied after the constraints. In ConstraintLayout, a margin pushes the view
     * away from the edge it is constrained to and has no effect on an unconstrained side.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height, int topToTop, int leftToLeft,
                                                          int rightToRight, int bottomToBottom, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {
        ConstraintLayout.LayoutParams thisParam = new ConstraintLayout.LayoutParams(width, height);
        if (topToTop != -1) {
            if (topToTop >= 0)
                thisParam.topToTop = topToTop;
            else
                thisParam.topToBottom = topToTop * -1;
        }
        if (bottomToBottom != -1) {
            if (bottomToBottom >= 0)
                thisParam.bottomToBottom = bottomToBottom;
            else
                thisParam.bottomToTop = bottomToBottom * -1;
        }
        if (leftToLeft != -1) {
            if (leftToLeft >= 0)
                thisParam.leftToLeft = leftToLeft;
            else
                thisParam.leftToRight = leftToLeft * -1;
        }
        if (rightToRight != -1) {
            if (rightToRight >= 0)
                thisParam.rightToRight = rightToRight;
            else
                thisParam.rightToLeft = rightToRight * -1;
        }
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        return thisParam;
    }

    /**
     * Applies constraints, then margins, then biases, each group with the same -1 skip rule.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height, int topToTop, int leftToLeft,
                                                          int rightToRight, int bottomToBottom, int topMargin, int leftMargin,
                                                          int rightMargin, int bottomMargin, float verticalBias, float horizontalBias) {
        ConstraintLayout.LayoutParams thisParam = new ConstraintLayout.LayoutParams(width, height);
        if (topToTop != -1) {
            if (topToTop >= 0)
                thisParam.topToTop = topToTop;
            else
                thisParam.topToBottom = topToTop * -1;
        }
        if (bottomToBottom != -1) {
            if (bottomToBottom >= 0)
                thisParam.bottomToBottom = bottomToBottom;
            else
                thisParam.bottomToTop = bottomToBottom * -1;
        }
        if (leftToLeft != -1) {
            if (leftToLeft >= 0)
                thisParam.leftToLeft = leftToLeft;
            else
                thisParam.leftToRight = leftToLeft * -1;
        }
        if (rightToRight != -1) {
            if (rightToRight >= 0)
                thisParam.rightToRight = rightToRight;
            else
                thisParam.rightToLeft = rightToRight * -1;
        }
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        if (verticalBias != -1)
            thisParam.verticalBias = verticalBias;
        if (horizontalBias != -1)
            thisParam.horizontalBias = horizontalBias;
        return thisParam;
    }

    /**
     * Adds size limits that matter only when a dimension is 0 (match constraint). The width limit
     * comes before the height limit in the signature, but height is applied first; the two are
     * independent.
     */
    public static ConstraintLayout.LayoutParams consParam(int width, int height, int topToTop, int leftToLeft,
                                                          int rightToRight, int bottomToBottom, int topMargin, int leftMargin,
                                                          int rightMargin, int bottomMargin,
                                                          int matchConstraintMaxWidth, int matchConstraintMaxHeight,
                                                          float verticalBias, float horizontalBias) {
        ConstraintLayout.LayoutParams thisParam = new ConstraintLayout.LayoutParams(width, height);
        if (topToTop != -1) {
            if (topToTop >= 0)
                thisParam.topToTop = topToTop;
            else
                thisParam.topToBottom = topToTop * -1;
        }
        if (bottomToBottom != -1) {
            if (bottomToBottom >= 0)
                thisParam.bottomToBottom = bottomToBottom;
            else
                thisParam.bottomToTop = bottomToBottom * -1;
        }
        if (leftToLeft != -1) {
            if (leftToLeft >= 0)
                thisParam.leftToLeft = leftToLeft;
            else
                thisParam.leftToRight = leftToLeft * -1;
        }
        if (rightToRight != -1) {
            if (rightToRight >= 0)
                thisParam.rightToRight = rightToRight;
            else
                thisParam.rightToLeft = rightToRight * -1;
        }
        if (topMargin != -1)
            thisParam.topMargin = topMargin;
        if (bottomMargin != -1)
            thisParam.bottomMargin = bottomMargin;
        if (leftMargin != -1)
            thisParam.leftMargin = leftMargin;
        if (rightMargin != -1)
            thisParam.rightMargin = rightMargin;
        // A positive value sets the maximum. Zero or any negative value other than -1 sets the
        // minimum to its absolute value: 200 caps the height at 200, -50 sets a minimum height of
        // 50, and 0 sets a minimum height of 0.
        if (matchConstraintMaxHeight != -1) {
            if (matchConstraintMaxHeight > 0)
                thisParam.matchConstraintMaxHeight = matchConstraintMaxHeight;
            else
                thisParam.matchConstraintMinHeight = matchConstraintMaxHeight * -1;
        }
        // Same encoding for width: 300 caps the width at 300, and -120 sets a minimum width of
        // 120.
        if (matchConstraintMaxWidth != -1) {
            if (matchConstraintMaxWidth > 0)
                thisParam.matchConstraintMaxWidth = matchConstraintMaxWidth;
            else
                thisParam.matchConstraintMinWidth = matchConstraintMaxWidth * -1;
        }
        // Biases are applied last; the order does not matter because each writes its own field.
        if (verticalBias != -1)
            thisParam.verticalBias = verticalBias;
        if (horizontalBias != -1)
            thisParam.horizontalBias = horizontalBias;
        return thisParam;
    }
}
