/*
 * Builds a horizontal row of progress segments, one per step, with thin spacers between them, and
 * tracks the active step in `current`. The constructor creates progressMaxCount bars and fills the
 * first currentProgressCount of them. next fills the following bar and previous empties the one
 * just left; when the index leaves the list, either sets isComplete instead. freeMemory clears
 * each bar's animation.
 */
package brarera.learn.english.ui.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    boolean isComplete;
    protected int current;
    protected final List<PausableProgressBar> progressBars;
    /**
     * A width of 0 with a weight makes bars and spacers share the row width by weight; the height
     * is 6 scaled units.
     */
    private final LinearLayout.LayoutParams PROGRESS_BAR_LAYOUT_PARAM = Param.linearParam(0, Dimen.af(6), 1, 0, 0, 0, 0);
    private final LinearLayout.LayoutParams SPACE_LAYOUT_PARAM = Param.linearParam(0, Dimen.af(6), 0.1f, 0, 0, 0, 0);

    public StoriesProgressView(Context context, int frontGradientStart, int frontGradientEnd, int backColor, int progressMaxCount, int currentProgressCount) {
        super(context);

        // Bars weigh 1 and spacers weigh 0.1, and there is one spacer fewer than bars. For
        // example, 5 bars use 5 + 0.4 = 5.4, the whole sum.
        setWeightSum(progressMaxCount + 0.1f * (progressMaxCount - 1));
        setOrientation(HORIZONTAL);

        progressBars = new ArrayList<>(progressMaxCount);
        for (int i = 0; i < progressMaxCount; i++) {
            PausableProgressBar p = createProgressBar(frontGradientStart, frontGradientEnd, backColor);
            progressBars.add(p);
            addView(p);

            if ((i + 1) < progressMaxCount) {
                View view = createSpace();
                addView(view);
            }
        }

        // With zero bars, the code below would index into an empty list.
        if (progressBars.size() == 0) return;

        // For example, with max 5 and current 3, bars 0 to 2 fill and current becomes 2. With
        // current 0, no bar fills and current is -1, so the first next() fills bar 0. A count
        // above the max fills only bar 0 and leaves current at 0.
        if (currentProgressCount <= progressMaxCount) {
            for (int i = 0; i < currentProgressCount; i++) {
                progressBars.get(i).startProgress(0, 1);
            }
            current = currentProgressCount - 1;

        } else {
            progressBars.get(0).startProgress(0, 1);
        }
    }

    private PausableProgressBar createProgressBar(int frontGradientStart, int frontGradientEnd, int backColor) {
        PausableProgressBar p = new PausableProgressBar(getContext(), frontGradientStart, frontGradientEnd, backColor);
        p.setLayoutParams(PROGRESS_BAR_LAYOUT_PARAM);
        return p;
    }

    private View createSpace() {
        View view = new View(getContext());
        view.setLayoutParams(SPACE_LAYOUT_PARAM);
        return view;
    }

    public void freeMemory() {
        for (PausableProgressBar p : progressBars) {
            p.clear();
        }
    }

    public void next() {
        current++;

        // current is incremented even when it runs past the last bar; it then stays out of range
        // and only isComplete is set.
        if (current < 0 || current >= progressBars.size()) { //check index bounds
            isComplete = true;
            return;
        }

        progressBars.get(current).startProgress(0, 1);
    }

    public void previous() {
        current--;

        // current + 1 is the bar being left. For example, current 2 becomes 1, and bar 2 animates
        // from full back to empty.
        if (current + 1 < 0 || current + 1 >= progressBars.size()) { //check index bounds
            isComplete = true;
            return;
        }

        progressBars.get(current + 1).startProgress(1, 0);
    }
}
