/*
 * Builds LinearLayout, FrameLayout and type b layout params as static one-shot helpers: each
 * creates a new params object from width and height, then copies in only the arguments that differ
 * from -1. The consParam overloads grow from size alone, to anchors, anchors with bias, anchors
 * with margins, anchors with margins and bias, and finally all of these plus match-constraint
 * sizes. Each overload repeats the same anchor and margin code rather than calling another, so a
 * change to that mapping has to be made in every overload. No state is kept between calls.
 */
package brarera.learn.english.depricated.ui.common;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.b;

/**
 * Layout params builders. A value of -1 leaves the setting untouched; a negative
 * anchor id constrains to the opposite edge of that view, and a negative
 * max size sets the matching minimum instead.
 */
@Deprecated
public class Param {

    /**
     * Width 0 plus a weight makes the child share the leftover space, as the two 0.5f columns in
     * LeitnerWordListAdapter do. Margins come in the order top, start, end, bottom.
     */
    public static LinearLayout.LayoutParams linearParam(
            int width,
            int height,
            float weight,
            int top, int start, int end, int bottom) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
        // start and end fill the absolute leftMargin and rightMargin; 0 is not -1, so
        // linearParam(0, WRAP_CONTENT, 0.5f, 0, 0, 0, 0) writes all four margins as 0.
        if (start != -1)
            params.leftMargin = start;
        if (end != -1)
            params.rightMargin = end;
        if (top != -1)
            params.topMargin = top;
        if (bottom != -1)
            params.bottomMargin = bottom;

        return params;
    }

    public static LinearLayout.LayoutParams linearParam(
            int width,
            int height,
            int top, int start, int end, int bottom) {

        // Same margin handling as the weighted overload, with the weight left at its default.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        if (start != -1)
            params.leftMargin = start;
        if (end != -1)
            params.rightMargin = end;
        if (top != -1)
            params.topMargin = top;
        if (bottom != -1)
            params.bottomMargin = bottom;

        return params;
    }

    /**
     * Size and gravity only; margins keep their defaults.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(width, height, gravity);
    }

    public static FrameLayout.LayoutParams frameParam(
            int width,
            int height) {

        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Gravity plus margins; a -1 margin is skipped just as in linearParam.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height,
                                                      int gravity, int top, int start, int end, int bottom) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        if (start != -1)
            params.leftMargin = start;
        if (end != -1)
            params.rightMargin = end;
        if (top != -1)
            params.topMargin = top;
        if (bottom != -1)
            params.bottomMargin = bottom;

        return params;
    }

    /**
     * Margins without gravity; skipped margins keep their defaults.
     */
    public static FrameLayout.LayoutParams frameParam(int width, int height,
                                                      int top, int start, int end, int bottom) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        if (start != -1)
            params.leftMargin = start;
        if (end != -1)
            params.rightMargin = end;
        if (top != -1)
            params.topMargin = top;
        if (bottom != -1)
            params.bottomMargin = bottom;

        return params;
    }

    /**
     * Size only; no anchors, margins or bias.
     */
    public static b consParam(int width, int height) {
        return new b(width, height);
    }

    /**
     * Arguments come as top, start, end, bottom, while the body handles top, bottom, start, end;
     * each step sets different fields, so that order doesn't matter. Example: (MATCH_PARENT,
     * WRAP_CONTENT, 10, -1, -1, -20) sets topToTop 10 and bottomToTop 20 and leaves start and end
     * unset.
     */
    public static b consParam(int width,
                              int height,
                              int topToTop,
                              int startToStart,
                              int endToEnd,
                              int bottomToBottom) {

        // A fresh params object is built on each call, so callers never share one.
        b params = new b(width, height);
        if (topToTop != -1){
            // The test is >= 0, so 0 counts as a same-edge id.
            if (topToTop >= 0) {
                params.topToTop = topToTop;
            }
            else {
                // Negating restores the id: -7 becomes topToBottom 7. Because the outer check
                // catches -1 first, no call can anchor top to the bottom of id 1.
                params.topToBottom = topToTop * -1;
            }
        }
        if (bottomToBottom != -1){
            if (bottomToBottom >= 0) {
                params.bottomToBottom = bottomToBottom;
            }
            else {
                params.bottomToTop = bottomToBottom * -1;
            }
        }
        // start and end fill leftToLeft or leftToRight and rightToRight or rightToLeft, the
        // absolute-side fields.
        if (startToStart != -1){
            if (startToStart >= 0){
                params.leftToLeft = startToStart;
            }
            else {
                params.leftToRight = startToStart * -1;
            }
        }
        if (endToEnd != -1){
            if (endToEnd >= 0){
                params.rightToRight = endToEnd;
            }
            else {
                params.rightToLeft = endToEnd * -1;
            }
        }

        return params;
    }

    /**
     * Anchors as in the overload above, plus bias.
     */
    public static b consParam(int width,
                              int height,
                              int topToTop,
                              int startToStart,
                              int endToEnd,
                              int bottomToBottom,
                              float verticalBias,
                              float horizontalBias) {

        b params = new b(width, height);
        if (topToTop != -1){
            if (topToTop >= 0) {
                params.topToTop = topToTop;
            }
            else {
                params.topToBottom = topToTop * -1;
            }
        }
        if (bottomToBottom != -1){
            if (bottomToBottom >= 0) {
                params.bottomToBottom = bottomToBottom;
            }
            else {
                params.bottomToTop = bottomToBottom * -1;
            }
        }
        if (startToStart != -1){
            if (startToStart >= 0){
                params.leftToLeft = startToStart;
            }
            else {
                params.leftToRight = startToStart * -1;
            }
        }
        if (endToEnd != -1){
            if (endToEnd >= 0){
                params.rightToRight = endToEnd;
            }
            else {
                params.rightToLeft = endToEnd * -1;
            }
        }
        // Bias is compared with -1 as a float; any other value, 0 or values outside 0..1 included,
        // is written as given.
        if (verticalBias != -1)
            params.verticalBias = verticalBias;

        if (horizontalBias != -1)
            params.horizontalBias = horizontalBias;

        return params;
    }

    /**
     * Anchors plus margins; LeitnerWordListAdapter calls this with -1 everywhere except a top
     * margin.
     */
    public static b consParam(int width,
                              int height,
                              int topToTop,
                              int startToStart,
                              int endToEnd,
                              int bottomToBottom,
                              int top,
                              int start,
                              int end,
                              int bottom) {

        b params = new b(width, height);
        if (topToTop != -1){
            if (topToTop >= 0) {
                params.topToTop = topToTop;
            }
            else {
                params.topToBottom = topToTop * -1;
            }
        }
        if (bottomToBottom != -1){
            if (bottomToBottom >= 0) {
                params.bottomToBottom = bottomToBottom;
            }
            else {
                params.bottomToTop = bottomToBottom * -1;
            }
        }
        if (startToStart != -1){
            if (startToStart >= 0){
                params.leftToLeft = startToStart;
            }
            else {
                params.leftToRight = startToStart * -1;
            }
        }
        if (endToEnd != -1){
            if (endToEnd >= 0){
                params.rightToRight = endToEnd;
            }
            else {
                params.rightToLeft = endToEnd * -1;
            }
        }
        // Margins are written after the anchors and touch different fields; -1 leaves a margin at
        // its default.
        if (top != -1)
            params.topMargin = top;

        if (bottom != -1)
            params.bottomMargin = bottom;

        if (start != -1)
            params.leftMargin = start;

        if (end != -1)
            params.rightMargin = end;

        return params;
    }

    /**
     * Anchors, margins and bias together, each handled as in the smaller overloads.
     */
    public static b consParam(int width,
                              int height,
                              int topToTop,
                              int startToStart,
                              int endToEnd,
                              int bottomToBottom,
                              int top,
                              int start,
                              int end,
                              int bottom,
                              float verticalBias,
                              float horizontalBias) {

        b params = new b(width, height);

        if (topToTop != -1){
            if (topToTop >= 0) {
                params.topToTop = topToTop;
            }
            else {
                params.topToBottom = topToTop * -1;
            }
        }
        if (bottomToBottom != -1){
            if (bottomToBottom >= 0) {
                params.bottomToBottom = bottomToBottom;
            }
            else {
                params.bottomToTop = bottomToBottom * -1;
            }
        }
        if (startToStart != -1){
            if (startToStart >= 0){
                params.leftToLeft = startToStart;
            }
            else {
                params.leftToRight = startToStart * -1;
            }
        }
        if (endToEnd != -1){
            if (endToEnd >= 0){
                params.rightToRight = endToEnd;
            }
            else {
                params.rightToLeft = endToEnd * -1;
            }
        }

        if (top != -1)
            params.topMargin = top;

        if (bottom != -1)
            params.bottomMargin = bottom;

        if (start != -1)
            params.leftMargin = start;

        if (end != -1)
            params.rightMargin = end;

        if (verticalBias != -1)
            params.verticalBias = verticalBias;

        if (horizontalBias != -1)
            params.horizontalBias = horizontalBias;

        return params;
    }

    /**
     * Largest overload: max width comes before max height in the arguments, though the body
     * handles height first.
     */
    public static b consParam(int width,
                              int height,
                              int topToTop,
                              int startToStart,
                              int endToEnd,
                              int bottomToBottom,
                              int top,
                              int start,
                              int end,
                              int bottom,
                              int matchConstraintMaxWidth,
                              int matchConstraintMaxHeight,
                              float verticalBias,
                              float horizontalBias) {

        b params = new b(width, height);

        if (topToTop != -1){
            if (topToTop >= 0) {
                params.topToTop = topToTop;
            }
            else {
                params.topToBottom = topToTop * -1;
            }
        }
        if (bottomToBottom != -1){
            if (bottomToBottom >= 0) {
                params.bottomToBottom = bottomToBottom;
            }
            else {
                params.bottomToTop = bottomToBottom * -1;
            }
        }
        if (startToStart != -1){
            if (startToStart >= 0){
                params.leftToLeft = startToStart;
            }
            else {
                params.leftToRight = startToStart * -1;
            }
        }
        if (endToEnd != -1){
            if (endToEnd >= 0){
                params.rightToRight = endToEnd;
            }
            else {
                params.rightToLeft = endToEnd * -1;
            }
        }

        if (top != -1)
            params.topMargin = top;

        if (bottom != -1)
            params.bottomMargin = bottom;

        if (start != -1)
            params.leftMargin = start;

        if (end != -1)
            params.rightMargin = end;

        // Here the test is > 0, not >= 0, so 0 falls to the else branch and sets the minimum
        // height to 0. Examples: 300 sets max height 300 and -40 sets min height 40; one call can
        // set only one of the two.
        if (matchConstraintMaxHeight != -1){
            if (matchConstraintMaxHeight > 0)
                params.matchConstraintMaxHeight = matchConstraintMaxHeight;
            else
                params.matchConstraintMinHeight = matchConstraintMaxHeight * -1;
        }

        // Width follows the same rule: 0 or below sets matchConstraintMinWidth to the negated
        // value.
        if (matchConstraintMaxWidth != -1){
            if (matchConstraintMaxWidth > 0)
                params.matchConstraintMaxWidth = matchConstraintMaxWidth;
            else
                params.matchConstraintMinWidth = matchConstraintMaxWidth * -1;
        }

        // Bias comes last, with the same float -1 test as the other overloads.
        if (verticalBias != -1)
            params.verticalBias = verticalBias;

        if (horizontalBias != -1)
            params.horizontalBias = horizontalBias;

        return params;
    }
}
