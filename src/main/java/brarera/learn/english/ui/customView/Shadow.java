/*
 * Builds a glow drawable from 42 stacked oval radial-gradient layers in one base color, each
 * nearly transparent, with alpha rising in small steps across the stack. The LayerDrawable is made
 * once in the constructor and returned by getShadowDrawable.
 */
package brarera.learn.english.ui.customView;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import brarera.learn.english.staticField.Dimen;

public class Shadow {

    private static int spread = 3;

    public LayerDrawable shadowDrawable;

    private final static float[] radius = new float[]{Dimen.s500, Dimen.s500, Dimen.s500, Dimen.s500,
            Dimen.s500, Dimen.s500, Dimen.s500, Dimen.s500};

    private static final String color = "10DA83";

    private static final int opacity = 100;

    public Shadow() {
        // This product is kept local, so with the starting value of 3, every instance gets
        // 42 layers in groups of 3.
        int spread = Shadow.spread * 14;
        int opacity = 0;
        int circle = 0;
        InsetDrawable[] drawables = new InsetDrawable[spread];
        StringBuilder hex = new StringBuilder(16);
        // With spread / 14 equal to 3, and the color set before the step, layers 0 to 3 get alpha
        // 0. Each later run of three layers gets one more, and layers 40 and 41 end at 13.
        for (int layer = 0; layer < spread; layer++) {
            GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

            // Alpha prefix in two hex digits, followed by the base color
            hex.delete(0, hex.length());
            // Pads one-digit values, so alpha 13 becomes 0d and the string keeps eight ARGB
            // digits.
            if (16 > opacity) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(opacity)).append(color);

            gradientDrawable.setColor(Color.parseColor("#" + hex));
            gradientDrawable.setCornerRadii(radius);

            drawables[layer] = new InsetDrawable(gradientDrawable, 1, 1, 1, 1);

            // Every group of layers gets a slightly higher alpha
            if (circle == (spread / 14)) {
                opacity++;
                circle = 0;
            }

            ++circle;
        }
        shadowDrawable = new LayerDrawable(drawables);
        // Qualified to reach the static 100, not the local counter that shadows it.
        shadowDrawable.setAlpha(Shadow.opacity);
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }
}
