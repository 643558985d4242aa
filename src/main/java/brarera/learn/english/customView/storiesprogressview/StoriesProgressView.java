/*
 * Lays out one PausableProgressBar per story in a horizontal row with narrow gaps, and tracks
 * which story is current. The constructor starts filling the first bar; next() fills the following
 * bar and per() empties the one being left, while current and isComplete record the position.
 */
package brarera.learn.english.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.Param;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

  public final List<PausableProgressBar> progressBars;
  private final LayoutParams PROGRESS_BAR_LAYOUT_PARAM =  Param.linearParam(0,Dimen.s10,1f,0,0,0,0);
  private final LayoutParams SPACE_LAYOUT_PARAM =  Param.linearParam(0,Dimen.s10,0.1f,0,0,0,0);

  public int current ;
  public boolean isComplete;


  public StoriesProgressView(Context context,int color1,int color2,int colorBk,int itemsCount) {
    super(context);

    // Each bar weighs 1 and each gap 0.1. With 3 items the sum is 3.2: the bars take 3.0 and the
    // two gaps 0.2.
    float space = (itemsCount-1)*0.1f;
    float sumWeight = itemsCount + space;
    setWeightSum(sumWeight);
    setOrientation(LinearLayout.HORIZONTAL);

      progressBars = new ArrayList<>(itemsCount);

    for (int i = 0; i < itemsCount; i++) {
      PausableProgressBar p = createProgressBar(color1, color2, colorBk);
      progressBars.add(p);
      addView(p);

      if ((i + 1) < itemsCount) {
        addView(createSpace());
      }
    }

    // itemsCount must be at least 1, or get(0) throws IndexOutOfBoundsException; current stays 0
    // for this first bar.
    PausableProgressBar p = progressBars.get(0);
    p.startProgress(0F,1);
  }

  private PausableProgressBar  createProgressBar(int color1,int color2,int colorBk) {
    PausableProgressBar p = new PausableProgressBar(getContext(),color1,color2,colorBk);
    p.setLayoutParams(PROGRESS_BAR_LAYOUT_PARAM);
    return p;
  }

  private View createSpace() {
    View v = new View(getContext());
    v.setLayoutParams(SPACE_LAYOUT_PARAM);
    return v;
  }

  public void destroy() {
    for (PausableProgressBar p : progressBars) {
      p.clear();
    }
  }

  public void next() {
      current = current+1;

      // With 3 bars: current going from 0 to 1 fills bar 1, to 2 fills bar 2, and to 3 passes the
      // last index and sets isComplete.
      if (current<= progressBars.size()-1) {
        PausableProgressBar p = progressBars.get(current);
        p.startProgress(0, 1);
      } else {
        isComplete =true;
      }
  }

  public void per() {
    current = current-1;

    // Empties the bar at the old index: with 3 bars, current 2 drops to 1 and bar 2 empties, and 0
    // drops to -1 and bar 0 empties. Stepping back from 3 after completion gives 2, which only
    // sets isComplete again and leaves the last bar full.
    if (current >= -1 && current < progressBars.size()-1) {
      PausableProgressBar p = progressBars.get(current+1);
      p.startProgress(1, 0);
    } else if (current >= progressBars.size()-1) {
      isComplete =true;
    }
  }


}
