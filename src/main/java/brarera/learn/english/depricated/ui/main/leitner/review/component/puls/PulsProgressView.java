/*
 * Draws up to three translucent circles, or "rings", in one of two colours: green rings are
 * anchored to the bottom-right corner and orange rings to the bottom-left, and the rings of one
 * colour share a centre. Each ring is a plain child View looked up by a fixed id, and the presence
 * of a view with that id is the only state the class keeps. setGreenProgress and setOrangeProgress
 * clear the other colour, create any missing rings up to the requested count and fade out the
 * rest. Rings fade in and out over 150 ms, and removePuls clears a fading ring's id so later
 * lookups skip it.
 */
package brarera.learn.english.depricated.ui.main.leitner.review.component.puls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.RemoveViewRunnable;

public class PulsProgressView extends FrameLayout {

    /**
     * Child-view ids of the three green rings, smallest first; a ring counts as present when
     * findViewById finds a view for its id.
     */
    private static final int greenProgressIds[] = {
            40,
            41,
            42
    };

    /**
     * Ids of the orange rings in the same order; they must differ from the green ids because both
     * sets live in this one layout.
     */
    private static final int orangeProgressIds[] = {
            43,
            44,
            45
    };

    /**
     * Target alpha for each ring, index-aligned with the id and size arrays, so the outer rings
     * end up fainter.
     */
    private static final float greenOpacity[] = {
            0.25f,
            0.20f,
            0.10f
    };

    private static final float orangeOpacity[] = {
            0.30f,
            0.25f,
            0.15f
    };

    /**
     * Ring diameters, which grow with the index so that ring 0 is the innermost; every array above
     * shares this index.
     */
    private static final int progressSize[] = {
            Dimen.af(190),
            Dimen.af(318),
            Dimen.af(440)
    };


    private Context context;

    public PulsProgressView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Static forwarders to the private removers, so code holding only this view and a child can
     * detach that child; each of them just calls removeView.
     */
    public static void removePulsView(PulsProgressView pulsProgressView, View view) {
        pulsProgressView.removePulsChildView(view);
    }


    public static void removeOrangeProgressView(PulsProgressView pulsProgressView, View view) {
        pulsProgressView.removeOrangeChildView(view);
    }


    public static void removeGreenProgressView(PulsProgressView pulsProgressView, View view) {
        pulsProgressView.removeGreenChildView(view);
    }


    /**
     * Builds one green square of side pulsSize with a round background, adds it to this layout at
     * once and starts a 150 ms fade from 0 to the given opacity.
     */
    private View createGreenPuls(int id, float opacity, int pulsSize) {
        View greenPuls = new View(context);

        greenPuls.setId(id);

        greenPuls.setAlpha(0.0f);

        Drawable drawable = Theme.createRoundDrawable(Dimen.af(1024), Colors.green100());
        greenPuls.setBackground(drawable);

        FrameLayout.LayoutParams layoutParams = Param.frameParam(pulsSize, pulsSize, Gravity.BOTTOM | Gravity.RIGHT);
        addView(greenPuls, layoutParams);

        greenPuls.animate()
                .setDuration(150L)
                .alpha(opacity);

        // Gravity places the view's centre half a size up and to the left of the bottom-right
        // corner. Shifting it right by half a size and down by half a size minus Dimen.af(50) puts
        // the centre on the right edge, Dimen.af(50) above the bottom. Every green ring therefore
        // shares one centre whatever its size.
        float trans = pulsSize / 2f;
        greenPuls.setTranslationX(trans);
        greenPuls.setTranslationY(trans - Dimen.af(50));

        return greenPuls;
    }


    private View createOrangePuls(int id, float opacity, int pulsSize) {
        View orangePuls = new View(context);

        orangePuls.setId(id);

        orangePuls.setAlpha(0.0f);

        Drawable drawable = Theme.createRoundDrawable(Dimen.af(1024), Colors.myLevelCircle());
        orangePuls.setBackground(drawable);

        FrameLayout.LayoutParams layoutParams = Param.frameParam(pulsSize, pulsSize, Gravity.BOTTOM | Gravity.LEFT);
        addView(orangePuls, layoutParams);

        orangePuls.animate()
                .setDuration(150L)
                .alpha(opacity);

        // Mirror of the green case: shifting left by half a size puts each orange centre on the
        // left edge, at the same height as the green centres.
        float trans = -pulsSize / 2f;
        orangePuls.setTranslationX(trans);
        orangePuls.setTranslationY(pulsSize / 2f - Dimen.af(50));

        return orangePuls;
    }

    private void removeGreenChildView(View view) {
        removeView(view);
    }

    private void removeOrangeChildView(View view) {
        removeView(view);
    }

    private void removePulsChildView(View view) {
        removeView(view);
    }


    /**
     * Detaches a ring at once with no fade; an id that no view has does nothing, so the method can
     * be called for rings that were never created.
     */
    private void removePlusNoAnimation(int id) {
        View puls = findViewById(id);
        if (puls != null) {
            puls.setAlpha(0f);
            removeView(puls);
        }
    }

    /**
     * Fades one ring out over 150 ms and passes it to a RemoveViewRunnable as the end action; does
     * nothing when no view has the id.
     */
    private void removePuls(int id) {
        View puls = findViewById(id);
        if (puls != null) {
            // The fading ring gives up its id, so a ring asked for again is created anew.
            puls.setId(View.NO_ID);
            puls.animate()
                    .setDuration(150L)
                    .alpha(0f)
                    .withEndAction(new RemoveViewRunnable(this, puls, 2));
        }
    }


    /**
     * Switches to all three green rings: orange rings found by id fade out, and any green ring not
     * already present is created.
     */
    public void completeGreenProgressImmediately() {
        for (int i = 0; i < 3; i++) {
            // These fading orange rings keep their ids, so findViewById still finds them while
            // they fade.
            View puls = findViewById(orangeProgressIds[i]);
            if (puls != null) {
                puls.animate()
                        .setDuration(150L)
                        .alpha(0f)
                        .withEndAction(new RemoveViewRunnable(this, puls, 1));
            }
        }

        for (int i = 1; i <= 3; i++) {
            if (findViewById(greenProgressIds[i - 1]) == null) {
                View pulsGreen = createGreenPuls(greenProgressIds[i - 1], greenOpacity[i - 1], progressSize[i - 1]);
                // For i = 1, 2, 3 the Z values are 3, 2 and 1, so smaller rings are drawn above
                // the larger rings that surround them.
                pulsGreen.setTranslationZ(4 - i);
            }
        }


    }

    /**
     * Same as the green version with the colours swapped, except that each fading green ring first
     * gives up its id, so a new green ring can be created while the old one still fades.
     */
    public void completeOrangeProgressImmediately() {
        for (int i = 0; i < 3; i++) {
            View puls = findViewById(greenProgressIds[i]);
            if (puls != null) {
                puls.setId(View.NO_ID);
                puls.animate()
                        .setDuration(150L)
                        .alpha(0f)
                        .withEndAction(new RemoveViewRunnable(this, puls, 0));
            }
        }

        for (int i = 1; i <= 3; i++) {
            if (findViewById(orangeProgressIds[i - 1]) == null) {
                View pulsOrange = createOrangePuls(orangeProgressIds[i - 1], orangeOpacity[i - 1], progressSize[i - 1]);
                pulsOrange.setTranslationZ(4 - i);
            }
        }

    }

    /**
     * Fades out every green ring that still has its id; removePuls skips rings that are already
     * gone.
     */
    public void removeGreenViews() {
        for (int i = 0; i < 3; i++) {
            removePuls(greenProgressIds[i]);
        }
    }

    public void removeOrangViews() {
        for (int i = 0; i < 3; i++) {
            removePuls(orangeProgressIds[i]);
        }
    }

    /**
     * Shows the first number green rings and fades the others. For example, number 2 keeps or
     * creates rings 0 and 1 and fades ring 2; 0 or less fades all three, and 3 or more shows all
     * three.
     */
    public void setGreenProgress(int number) {
        for (int i = 0; i < 3; i++) {
            // Orange rings are detached without a fade, so no orange ring registered by id
            // survives this call.
            removePlusNoAnimation(orangeProgressIds[i]);
        }

        for (int i = 1; i <= 3; i++) {

            if (i <= number) {
                // An existing ring is left as it is, so repeated calls with the same number
                // neither duplicate rings nor restart their fade-in.
                if (findViewById(greenProgressIds[i - 1]) == null) {
                    View pulsGreen = createGreenPuls(greenProgressIds[i - 1], greenOpacity[i - 1], progressSize[i - 1]);
                    pulsGreen.setTranslationZ(4 - i);
                }
            } else {
                removePuls(greenProgressIds[i - 1]);
            }
        }
    }

    /**
     * Orange counterpart of setGreenProgress; it first detaches the green rings at once, then
     * shows or fades the orange rings.
     */
    public void setOrangeProgress(int number) {
        for (int i = 0; i < 3; i++) {
            removePlusNoAnimation(greenProgressIds[i]);
        }
        for (int i = 1; i <= 3; i++) {

            if (i <= number) {
                if (findViewById(orangeProgressIds[i - 1]) == null) {
                    View pulsOrange = createOrangePuls(orangeProgressIds[i - 1], orangeOpacity[i - 1], progressSize[i - 1]);
                    pulsOrange.setTranslationZ(4 - i);
                }
            } else {
                removePuls(orangeProgressIds[i - 1]);
            }
        }
    }


}
