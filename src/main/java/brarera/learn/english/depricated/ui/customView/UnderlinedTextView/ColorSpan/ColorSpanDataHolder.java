/*
 * Finds the foreground color covering a range of characters in styled text. The constructor
 * snapshots the color spans and text length once, and getColor scans that snapshot.
 */
package brarera.learn.english.depricated.ui.customView.UnderlinedTextView.ColorSpan;

import android.text.Spanned;

import java.util.ArrayList;

import unnamed.ImageStyler;

public class ColorSpanDataHolder {
    private final ArrayList<ColorSpanData> spanDataList;
    private final int textSize;

    public ColorSpanDataHolder(Spanned spanned) {
        spanDataList = ColorSpanData.getColorSpanData(spanned);
        textSize = spanned.length();
    }

    /**
     * Returns the color of the first listed span that fully contains the range, or null for a bad
     * range, no spans or no match. With spans red [0,5) and blue [5,10), (6,8) gives blue and
     * (3,7) gives null.
     */
    public Integer getColor(int startIndex, int endIndex) {
        if (endIndex > textSize || startIndex > textSize || startIndex > endIndex || spanDataList.isEmpty())
            return null;
        // range lies after the last span
        boolean checkLastSpan = !(startIndex <= ((ColorSpanData) ImageStyler.getFromEnd(spanDataList, 1)).startIndex
                || endIndex <= ((ColorSpanData) ImageStyler.getFromEnd(spanDataList, 1)).endIndex);
        // range lies before the first span
        boolean checkFirstSpan = startIndex < spanDataList.get(0).startIndex && endIndex < spanDataList.get(0).endIndex;
        // Exits early only when the range passes the last span's start and end and also sits
        // before the first span's start and end.
        if (checkFirstSpan && checkLastSpan)
            return null;
        for (ColorSpanData item : spanDataList)
            if (item.startIndex <= startIndex && item.endIndex >= endIndex)
                return item.color;

        return null;
    }
}
