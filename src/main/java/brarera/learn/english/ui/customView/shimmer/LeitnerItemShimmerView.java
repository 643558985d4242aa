/*
 * Shows a rounded, bordered placeholder card with two ShimmerView blocks, one near each side. The
 * blocks are added only after the first layout pass, because their size and margin are fractions
 * of the card's measured width and height.
 */
package brarera.learn.english.ui.customView.shimmer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class LeitnerItemShimmerView extends ConstraintLayout {

    private final Context context;

    public LeitnerItemShimmerView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setBackground(Theme.createBorderRoundDrawable(
                Colors.otpBackground(),
                Colors.bottomSheetBackground(),
                Dimen.r8
        ));
        // Called directly instead of posted, getWidth() and getHeight() would still be 0 and both
        // blocks would get zero size.
        post(this::layoutShimmerViews);
    }

    // Runs after layout so the shimmer sizes can be derived from this view's measured size.
    private void layoutShimmerViews() {
        // Sizes are computed only once. Example: a 500 by 200 card gives blocks 140 wide and 86
        // tall, with a 28 margin.
        int childHeight = (int) (getHeight() * 0.43f);
        int childWidth = (int) (getWidth() * 0.28f);
        int margin = (int) (getWidth() * 0.056f);

        ShimmerView leftShimmer = new ShimmerView(context);
        addView(leftShimmer, Param.consParam(childWidth, childHeight, 0, 0, -1, 0, -1, margin, -1, -1));

        ShimmerView rightShimmer = new ShimmerView(context);
        addView(rightShimmer, Param.consParam(childWidth, childHeight, 0, -1, 0, 0, -1, -1, margin, -1));
    }

}
