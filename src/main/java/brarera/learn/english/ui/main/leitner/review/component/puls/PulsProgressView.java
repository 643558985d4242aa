/*
 * Draws up to three translucent concentric circles as a progress pulse: green circles sit on the
 * bottom-right corner and orange ones on the bottom-left. Rings are found by fixed ids, so the
 * public methods can be called in any order. The set and complete methods first fade out or drop
 * the other color's rings. They then create only the missing rings of their own color, and the set
 * methods also fade out rings beyond the count. A new ring fades in over 150 ms. Removal either
 * fades a ring out and detaches it when the fade ends, or detaches it at once.
 */
package brarera.learn.english.ui.main.leitner.review.component.puls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class PulsProgressView extends FrameLayout {
    /**
     * findViewById uses these ids to tell whether a ring already exists. An existing ring is kept,
     * so a repeated call neither stacks a duplicate nor restarts its fade. A ring fading out gives
     * up its id, so a ring asked for again is created anew.
     */
    private static final int[] greenProgressIds = {40, 41, 42};
    private static final int[] orangeProgressIds = {43, 44, 45};
    /**
     * Target alpha for each ring, indexed like the id arrays; index 0 is the smallest ring and is
     * the most opaque.
     */
    private static final float[] greenOpacity = {.25f, .2f, .1f};
    private static final float[] orangeOpacity = {.3f, .25f, .15f};
    /**
     * Diameters for rings 1 to 3; each ring is a square view that its round drawable turns into a
     * circle.
     */
    private static final int[] progressSize =
            {Dimen.af(190), Dimen.af(318), Dimen.af(440)};
    private Context context;

    public PulsProgressView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private View createGreenPuls(int id, float opacity, int size) {
        View puls = new View(context);
        puls.setId(id);
        // Starts invisible so the animation below fades it in to its target opacity over 150 ms.
        puls.setAlpha(0f);
        // The corner radius is far larger than any ring size used here, so the square view is
        // drawn fully round.
        puls.setBackground(Theme.createRoundDrawable(Dimen.af(1024), Colors.green100()));
        addView(puls, Param.frameParam(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        puls.animate()
                .setDuration(150L)
                .alpha(opacity);
        // Shifting right and down by half the size puts the ring's centre on the bottom-right
        // corner; the vertical shift is then reduced by 50 scaled units.
        puls.setTranslationX((float) size / 2);
        puls.setTranslationY((float) size / 2 - Dimen.af(50));
        return puls;
    }

    private View createOrangePuls(int id, float opacity, int size) {
        View puls = new View(context);
        puls.setId(id);
        puls.setAlpha(0f);
        puls.setBackground(Theme.createRoundDrawable(Dimen.af(1024), Colors.myLevelCircle()));
        addView(puls, Param.frameParam(size, size, Gravity.BOTTOM | Gravity.LEFT));
        puls.animate()
                .setDuration(150L)
                .alpha(opacity);
        // Mirror of the green ring: shifted left by half its size so its centre sits on the
        // bottom-left corner.
        puls.setTranslationX(-(float) size / 2);
        puls.setTranslationY((float) size / 2 - Dimen.af(50));
        return puls;
    }

    /**
     * These three helpers only detach the view; they serve as end actions of the fade-out
     * animations.
     */
    private void removeGreenView(View v) {
        removeView(v);
    }

    private void removeOrangeView(View v) {
        removeView(v);
    }

    private void removePulsView(View v) {
        removeView(v);
    }

    /**
     * Drops the ring at once with no fade, for when the other color must vanish immediately.
     */
    private void removePlusNoAnimation(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setAlpha(0f);
            removeView(v);
        }
    }

    private void removePuls(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setId(View.NO_ID);
            // The lambda captures the view itself, so the end action still removes this exact ring
            // even though its id is already cleared.
            v.animate().setDuration(150L).alpha(0f).withEndAction(() -> removePulsView(v));
        }
    }

    public void completeGreenProgressImmediately() {
        for (int i = 0; i < 3; i++) {
            View v = findViewById(orangeProgressIds[i]);
            if (v != null) {
                v.animate().setDuration(150L).alpha(0f).withEndAction(() -> removeGreenView(v));
            }
        }

        // Creates every green ring that is absent, so all three end up shown whatever the earlier
        // count was.
        for (int i = 1; i <= 3; i++) {
            View v = findViewById(greenProgressIds[i - 1]);
            if (v == null) {
                v = createGreenPuls(greenProgressIds[i - 1], greenOpacity[i - 1], progressSize[i - 1]);
                // Ring 1 gets z 3 and ring 3 gets z 1, so each smaller ring draws above the larger
                // ones around it.
                v.setTranslationZ(4 - i);
            }
        }
    }

    public void completeOrangeProgressImmediately() {
        for (int i = 0; i < 3; i++) {
            View v = findViewById(greenProgressIds[i]);
            if (v != null) {
                // Clearing the id first keeps a green ring that is still fading from being found
                // and kept by a later green call.
                v.setId(View.NO_ID);
                v.animate().setDuration(150L).alpha(0f).withEndAction(() -> removeOrangeView(v));
            }
        }

        for (int i = 1; i <= 3; i++) {
            View v = findViewById(orangeProgressIds[i - 1]);
            if (v == null) {
                v = createOrangePuls(orangeProgressIds[i - 1], orangeOpacity[i - 1], progressSize[i - 1]);
                v.setTranslationZ(4 - i);
            }
        }
    }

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
     * countTrue picks how many green rings stay, starting from the smallest. With 2, the 190 and
     * 318 rings are created if missing and the 440 ring fades out. Zero or less fades all three,
     * and three or more shows all three.
     */
    public void setGreenProgress(int countTrue) {
        for (int i = 0; i < 3; i++) {
            // Orange rings vanish at once rather than fading, so no orange ring is left on screen
            // after this call.
            removePlusNoAnimation(orangeProgressIds[i]);
        }

        for (int i = 1; i <= 3; i++) {
            if (i <= countTrue) {
                View v = findViewById(greenProgressIds[i - 1]);
                if (v == null) {
                    v = createGreenPuls(greenProgressIds[i - 1], greenOpacity[i - 1], progressSize[i - 1]);
                    v.setTranslationZ(4 - i);
                }
            } else {
                removePuls(greenProgressIds[i - 1]);
            }
        }
    }

    /**
     * Same steps as setGreenProgress with the colors swapped.
     */
    public void setOrangeProgress(int count) {
        for (int i = 0; i < 3; i++) {
            removePlusNoAnimation(greenProgressIds[i]);
        }

        for (int i = 1; i <= 3; i++) {
            if (i <= count) {
                View v = findViewById(orangeProgressIds[i - 1]);
                if (v == null) {
                    v = createOrangePuls(orangeProgressIds[i - 1], orangeOpacity[i - 1], progressSize[i - 1]);
                    v.setTranslationZ(4 - i);
                }
            } else {
                removePuls(orangeProgressIds[i - 1]);
            }
        }
    }
}
