/*
 * Answers which color span fully covers a character range of a styled text, using the span list
 * and the text length captured once at construction, so later edits to that text are not seen
 * here.
 */
package brarera.learn.english.ui.customView.UnderlinedTextView.ColorSpan;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ColorSpanDataHolder {

    private final ArrayList<ColorSpanData> spanDataList;
    private final int textSize;

    public ColorSpanDataHolder(@NonNull Spanned spanned) {
        spanDataList = ColorSpanData.getColorSpanData(spanned);
        textSize     = spanned.length();
    }

    @Nullable
    public Integer getColor(int start, int end) {
        // Returns null for a range past the text end, a reversed range or text without color
        // spans; otherwise the first listed span with startIndex <= start and endIndex >= end
        // wins, e.g. a span 3..8 gives its color for (4,6) but null for (2,6).
        if (end <= textSize && start <= textSize && start <= end && !spanDataList.isEmpty()) {
            var before = start < spanDataList.get(0).startIndex && end < spanDataList.get(0).endIndex;
            var after = start > spanDataList.get(spanDataList.size() - 1).startIndex && end > spanDataList.get(spanDataList.size() - 1).endIndex;
            if (!(before && after)) {
                for (ColorSpanData item : spanDataList) {
                    if (item.startIndex <= start && item.endIndex >= end) {
                        return item.color;
                    }
                }
            }
        }
        return null;
    }
}
