/*
 * Draws a rounded, bordered loading card. Once the card has a measured size, it adds two
 * ShimmerView blocks of equal size whose dimensions and margin are fixed fractions of the card's
 * size.
 */
package brarera.learn.english.depricated.ui.customView.shimmer;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

public class LeitnerItemShimmerView extends ConstraintLayout {

    private final Context context;

    public LeitnerItemShimmerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        setBackground(Theme.createBorderRoundDrawable(Colors.otpBackground() , Colors.bottomSheetBackground() , Dimen.r8));
        // placeholders are sized from the measured view, so wait for layout
        post(()-> {
            addPlaceholders();
        });

    }

    private void addPlaceholders(){
        // For a 500×200 px card, each block is 140 px wide (0.28×500) and 86 px tall (0.43×200),
        // with a 28 px margin (0.056×500); the int casts truncate any fraction.
        int h = (int) (getHeight() * 0.43f) , w = (int) (getWidth() * 0.28f) , margin = (int) (getWidth() * 0.056f);
        ShimmerView sv1 = new ShimmerView(context) , sv2 = new ShimmerView(context);

        addView(sv1 , Param.consParam(w , h , 0 , 0 , -1 , 0 , -1 , margin , -1 , -1));
        addView(sv2 , Param.consParam(w , h , 0 , -1 , 0 , 0 , -1 , -1 , margin , -1));
    }

}
