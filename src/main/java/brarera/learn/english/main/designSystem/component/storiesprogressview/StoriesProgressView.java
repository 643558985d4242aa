/*
 * A row of story progress segments separated by thin gaps, tracking which story is current. The
 * constructor fills segments up to the starting step. goTo, next and previous then animate
 * segments full or empty as the index moves, and set isComplete when the requested position falls
 * outside the row. freeMemory cancels every segment's animation.
 */
package brarera.learn.english.main.designSystem.component.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    protected final List<PausableProgressBar>      progressBars;
    /**
     * One params object is shared by every segment; its zero width means the width comes from
     * weight 1.
     */
    private final   LinearLayout.LayoutParams      PROGRESS_BAR_LAYOUT_PARAM = Param.linearParam(0, Dimen.af(6), 1, 0, 0, 0, 0);
    private final   LinearLayout.LayoutParams      SPACE_LAYOUT_PARAM        = Param.linearParam(0, Dimen.af(6), .1f, 0, 0, 0, 0);
    /**
     * Current position in stories
     */
    protected       int                            current;
    /**
     * Set when a requested position is out of range
     */
    boolean             isComplete;

    public StoriesProgressView(Context context, int start, int end, int emptyColor,
                               int storiesCount, int currentStep) {
        super(context);
        // Each bar weighs 1 and each gap 0.1. For example, 5 stories give a weight sum of 5.4.
        setWeightSum((storiesCount - 1) * .1f + storiesCount);
        setOrientation(HORIZONTAL);
        progressBars = new ArrayList<>(storiesCount);
        for (int i = 0; i < storiesCount; i++) {
            final PausableProgressBar p = createProgressBar(start, end, emptyColor);

            progressBars.add(p);
            addView(p);

            if (i + 1 < storiesCount) {
                addView(createSpace());
            }
        }

        // With no stories there is nothing to fill, and current stays 0.
        if (progressBars.size() == 0) {
            return;
        }

        // For a step within range, segments 0 to currentStep-1 start full and current is the last
        // of them: 3 fills three segments and sets current to 2, while 0 fills none and sets -1. A
        // larger step fills only the first segment and leaves current at 0.
        if (currentStep <= storiesCount) {
            for (int i = 0; i < currentStep; i++) {
                progressBars.get(i).startProgress(0, 1);
            }
            this.current = currentStep - 1;
            return;
        }
        progressBars.get(0).startProgress(0, 1);
    }

    private PausableProgressBar createProgressBar(int start, int end, int emptyColor) {
        PausableProgressBar p = new PausableProgressBar(getContext(), start, end, emptyColor);
        p.setLayoutParams(PROGRESS_BAR_LAYOUT_PARAM);
        return p;
    }

    private View createSpace() {
        View v = new View(getContext());
        v.setLayoutParams(SPACE_LAYOUT_PARAM);
        return v;
    }

    public void freeMemory() {
        for (PausableProgressBar progressBar : progressBars) {
            progressBar.clear();
        }
    }

    public void goTo(int index) {
        if (index < 0 || index >= progressBars.size()) {
            isComplete = true;
            return;
        }
        if (index == current) {
            return;
        }

        if (index > current) {
            for (int i = current + 1; i <= index; i++) {
                progressBars.get(i).startProgress(0, 1);
            }
        }
        else {
            // Moving back empties the segments above the target, starting no higher than the last
            // segment even if next pushed current past the end: going from 3 to 1 empties segments
            // 3 and 2.
            for (int i = Math.min(current, progressBars.size() - 1); i > index; i--) {
                progressBars.get(i).startProgress(1, 0);
            }
        }
        current = index;
        isComplete = false;
    }

    public void next() {
        // current moves even when the new value is out of range, so repeated calls past the end
        // keep counting up; only goTo clears isComplete.
        current = current + 1;
        if (current < 0 || current >= progressBars.size()) {
            isComplete = true;
            return;
        }
        progressBars.get(current).startProgress(0, 1);
    }

    public void previous() {
        current = current - 1;
        if (current + 1 < 0 || current + 1 >= progressBars.size()) {
            isComplete = true;
            return;
        }
        // The segment that was current empties: from current 2, segment 2 animates to 0 and
        // current becomes 1.
        progressBars.get(current + 1).startProgress(1, 0);
    }
}
