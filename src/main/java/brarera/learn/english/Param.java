/*
 * Builds FrameLayout, LinearLayout and ConstraintLayout LayoutParams in code. Margin arguments
 * arrive as top, start, end, bottom and are reordered into the left, top, right, bottom order the
 * layout classes use, with start and end stored as left and right. The ConstraintLayout builders
 * share one anchor encoding, where -1 leaves a field at its default.
 */
package brarera.learn.english;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class Param {


    /**
     * Each anchor is a view id. -1 skips that edge. A value of 0 or more ties the edge to the same
     * edge of that view. A negative value ties it to the opposite edge of the view whose id is the
     * value negated. PARENT_ID is 0, so 0 attaches to the parent.
     */
    public static ConstraintLayout.LayoutParams consParam(int width , int height , int topToView , int startToView , int endToView ,
                                                          int bottomToView){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width , height);
        // Example: topToView = -7 sets topToBottom = 7, placing this view below view 7, while
        // topToView = 0 sets topToTop to the parent.
        if(topToView != -1){
            if(topToView>= 0){
                params.topToTop = topToView;
            }else{
                params.topToBottom = topToView * (-1);
            }
        }
        if(bottomToView != -1){
            if(bottomToView >= 0){
                params.bottomToBottom = bottomToView;
            }else{
                params.bottomToTop = bottomToView * (-1);
            }
        }
        // Start and end anchors write the left and right fields, not the start and end ones.
        if(startToView != -1){
            if(startToView >= 0){
                params.leftToLeft = startToView;
            }else{
                params.leftToRight = startToView * (-1);
            }
        }
        if(endToView != -1){
            if(endToView >= 0){
                params.rightToRight = endToView;
            }else{
                params.rightToLeft = endToView * (-1);
            }
        }
        return params;
    }

    public static FrameLayout.LayoutParams frameParam(int width , int height) {
        return new FrameLayout.LayoutParams(width , height);
    }

    public static FrameLayout.LayoutParams frameParam(int width , int height , int gravity) {
        return new FrameLayout.LayoutParams(width , height , gravity);
    }

    /**
     * Example: marginTop 8, marginStart 16, marginEnd 4, marginBottom 0 becomes setMargins(16, 8,
     * 4, 0), giving left 16, top 8, right 4, bottom 0.
     */
    public static FrameLayout.LayoutParams frameParam(int width , int height , int marginTop , int marginStart , int marginEnd , int marginBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width , height);
        params.setMargins(marginStart , marginTop , marginEnd , marginBottom);
        return params;
    }

    public static FrameLayout.LayoutParams frameParam(int width , int height , int gravity , int marginTop , int marginStart , int marginEnd , int marginBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width , height , gravity);
        params.setMargins(marginStart , marginTop , marginEnd , marginBottom);
        return params;
    }

    public static ConstraintLayout.LayoutParams consParam(int width , int height){
        return new ConstraintLayout.LayoutParams(width , height);
    }

    /**
     * Margins are reordered as in frameParam, and every value, -1 included, is written as given.
     */
    public static LinearLayout.LayoutParams linearParam(int width , int height , int marginTop , int marginStart , int marginEnd , int marginBottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width , height);
        params.setMargins(marginStart , marginTop , marginEnd , marginBottom);
        return params;
    }

    /**
     * weight shares leftover space along the parent LinearLayout's orientation. With width 0 in a
     * horizontal parent, the weight alone sets the width.
     */
    public static LinearLayout.LayoutParams linearParam(int width , int height , float weight , int marginTop , int marginStart , int marginEnd , int marginBottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width , height , weight);
        params.setMargins(marginStart , marginTop , marginEnd , marginBottom);
        return params;
    }

    /**
     * Anchors follow the encoding of the six-argument consParam, and margins are then applied
     * field by field.
     */
    public static ConstraintLayout.LayoutParams consParam(int width , int height , int topToView , int startToView , int endToView ,
                                                          int bottomToView , int marginTop , int marginStart , int marginEnd , int marginBottom){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width , height);
        if(topToView != -1){
            if(topToView>= 0){
                params.topToTop = topToView;
            }else{
                params.topToBottom = topToView * (-1);
            }
        }
        if(bottomToView != -1){
            if(bottomToView >= 0){
                params.bottomToBottom = bottomToView;
            }else{
                params.bottomToTop = bottomToView * (-1);
            }
        }
        if(startToView != -1){
            if(startToView >= 0){
                params.leftToLeft = startToView;
            }else{
                params.leftToRight = startToView * (-1);
            }
        }
        if(endToView != -1){
            if(endToView >= 0){
                params.rightToRight = endToView;
            }else{
                params.rightToLeft = endToView * (-1);
            }
        }
        // A margin of -1 is skipped and keeps the default of 0. Any other value, 0 included, is
        // written.
        if(marginTop != -1)params.topMargin = marginTop;
        if(marginBottom != -1)params.bottomMargin = marginBottom;
        if(marginStart != -1)params.leftMargin = marginStart;
        if(marginEnd != -1)params.rightMargin = marginEnd;
        return params;
    }

    /**
     * Adds bias to the anchored form with margins: topToBottomMlp becomes verticalBias and
     * startToEndMlp becomes horizontalBias.
     */
    public static ConstraintLayout.LayoutParams consParam(int width , int height , int topToView , int startToView , int endToView ,
                                                          int bottomToView , int marginTop , int marginStart , int marginEnd , int marginBottom ,
                                                          float topToBottomMlp , float startToEndMlp){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width , height);
        if(topToView != -1){
            if(topToView>= 0){
                params.topToTop = topToView;
            }else{
                params.topToBottom = topToView * (-1);
            }
        }
        if(bottomToView != -1){
            if(bottomToView >= 0){
                params.bottomToBottom = bottomToView;
            }else{
                params.bottomToTop = bottomToView * (-1);
            }
        }
        if(startToView != -1){
            if(startToView >= 0){
                params.leftToLeft = startToView;
            }else{
                params.leftToRight = startToView * (-1);
            }
        }
        if(endToView != -1){
            if(endToView >= 0){
                params.rightToRight = endToView;
            }else{
                params.rightToLeft = endToView * (-1);
            }
        }
        if(marginTop != -1)params.topMargin = marginTop;
        if(marginBottom != -1)params.bottomMargin = marginBottom;
        if(marginStart != -1)params.leftMargin = marginStart;
        if(marginEnd != -1)params.rightMargin = marginEnd;
        // Bias only matters when both opposite edges are anchored, and -1 keeps the default 0.5.
        // Example: 0.25 puts the view a quarter of the way through the free space from the top.
        if(topToBottomMlp != -1)params.verticalBias = topToBottomMlp;
        if(startToEndMlp != -1)params.horizontalBias = startToEndMlp;
        return params;
    }

    /**
     * Adds size limits that apply to views sized with MATCH_CONSTRAINT (0).
     */
    public static ConstraintLayout.LayoutParams consParam(int width , int height , int topToView , int startToView , int endToView ,
                                                          int bottomToView , int marginTop , int marginStart , int marginEnd , int marginBottom , int constraintMaxWidth , int constraintMaxHeight , float topToBottomMlp , float startToEndMlp){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width , height);
        if(topToView != -1){
            if(topToView>= 0){
                params.topToTop = topToView;
            }else{
                params.topToBottom = topToView * (-1);
            }
        }
        if(bottomToView != -1){
            if(bottomToView >= 0){
                params.bottomToBottom = bottomToView;
            }else{
                params.bottomToTop = bottomToView * (-1);
            }
        }
        if(startToView != -1){
            if(startToView >= 0){
                params.leftToLeft = startToView;
            }else{
                params.leftToRight = startToView * (-1);
            }
        }
        if(endToView != -1){
            if(endToView >= 0){
                params.rightToRight = endToView;
            }else{
                params.rightToLeft = endToView * (-1);
            }
        }
        if(marginTop != -1)params.topMargin = marginTop;
        if(marginBottom != -1)params.bottomMargin = marginBottom;
        if(marginStart != -1)params.leftMargin = marginStart;
        if(marginEnd != -1)params.rightMargin = marginEnd;

        // A positive value caps the size. Zero or any negative other than -1 is written unchanged
        // as the minimum instead. Example: constraintMaxHeight 300 sets matchConstraintMaxHeight =
        // 300.
        if(constraintMaxHeight != -1) {
            if(constraintMaxHeight > 0) {
                params.matchConstraintMaxHeight = constraintMaxHeight;
            }else {
                params.matchConstraintMinHeight = constraintMaxHeight;
            }
        }
        if(constraintMaxWidth != -1) {
            if(constraintMaxWidth > 0) {
                params.matchConstraintMaxWidth = constraintMaxWidth;
            }else {
                params.matchConstraintMinWidth = constraintMaxWidth;
            }

        }
        // Bias is applied last, with -1 meaning unchanged as in the other overloads.
        if(topToBottomMlp != -1)params.verticalBias = topToBottomMlp;
        if(startToEndMlp != -1)params.horizontalBias = startToEndMlp;


        return params;
    }

    /**
     * Anchors plus bias without margins, for placing a view between two anchors at a chosen ratio.
     */
    public static ConstraintLayout.LayoutParams consParam(int width , int height , int topToView , int startToView , int endToView ,
                                                          int bottomToView , float topToBottomMlp , float startToEndMlp){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width , height);
        if(topToView != -1){
            if(topToView >= 0){
                params.topToTop = topToView;
            }else{
                params.topToBottom = topToView * (-1);
            }
        }
        if(bottomToView != -1){
            if(bottomToView >= 0){
                params.bottomToBottom = bottomToView;
            }else{
                params.bottomToTop = bottomToView * (-1);
            }
        }
        if(startToView != -1){
            if(startToView >= 0){
                params.leftToLeft = startToView;
            }else{
                params.leftToRight = startToView * (-1);
            }
        }
        if(endToView != -1){
            if(endToView >= 0){
                params.rightToRight = endToView;
            }else{
                params.rightToLeft = endToView * (-1);
            }
        }
        // Example: 0.5 for both keeps the centred default, while 0 pins the view to the top or
        // left anchor.
        if(topToBottomMlp != -1)params.verticalBias = topToBottomMlp;
        if(startToEndMlp != -1)params.horizontalBias = startToEndMlp;
        return params;
    }

}
