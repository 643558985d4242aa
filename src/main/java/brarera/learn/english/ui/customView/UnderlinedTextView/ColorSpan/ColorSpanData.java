/*
 * Records the color and start and end offsets of each foreground color span in a piece of styled
 * text.
 */
package brarera.learn.english.ui.customView.UnderlinedTextView.ColorSpan;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

class ColorSpanData {

    int color;
    int startIndex;
    int endIndex;

    public ColorSpanData(int color, int startIndex, int endIndex) {
        this.color = color;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Queries from 0 to the text length, so each ForegroundColorSpan overlapping the text is
     * captured in the order getSpans returns. Empty text or no spans gives an empty list.
     */
    public static ArrayList<ColorSpanData> getColorSpanData(Spanned spanned) {
        ArrayList<ColorSpanData> list = new ArrayList<>();
        int to = spanned.length();
        ForegroundColorSpan[] foreGroundSpans = spanned.getSpans(0, to, ForegroundColorSpan.class);
        for (ForegroundColorSpan colorSpan : foreGroundSpans)
            list.add(new ColorSpanData(
                    colorSpan.getForegroundColor(),
                    spanned.getSpanStart(colorSpan),
                    spanned.getSpanEnd(colorSpan)));
        return list;
    }

}
