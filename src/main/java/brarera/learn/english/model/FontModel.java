/*
 * Holds a typeface with a parameter string, a family name and a text colour, all set once by the
 * constructor.
 */
package brarera.learn.english.model;

import android.graphics.Typeface;

public class FontModel {

    public Typeface font;
    public String param;
    public String family;
    public int textColor;

    public FontModel(Typeface font, String param, String family, int color) {
        this.font = font;
        this.param = param;
        this.family = family;
        this.textColor = color;
    }
}
