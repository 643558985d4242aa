/*
 * Lays out one PausableProgressBar per story in a row, separated by thin spacers, and tracks which
 * story is current. The constructor fills bars up to a start position. After that, goTo, next and
 * previous fill bars ahead of current or empty bars behind it, and set isComplete when the
 * requested index falls outside the bars. freeMemory stops every bar's animation.
 */
package brarera.learn.english.depricated.ui.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StoriesProgressView extends LinearLayout {
	
	/**
	 * Set when a move goes past either end of the bars; only a goTo to a new index inside the
	 * range resets it.
	 */
	boolean isComplete;
	/**
	 * Index of the last filled bar; -1 means none is filled.
	 */
	protected int current;
	protected final List<PausableProgressBar> progressBars;
	private final LinearLayout.LayoutParams PROGRESS_BAR_LAYOUT_PARAM = Param.linearParam(0,Dimen.af(6), 1.0f, 0,0,0,0);
	private final LinearLayout.LayoutParams SPACE_LAYOUT_PARAM = Param.linearParam(0,Dimen.af(6), 0.1f, 0,0,0,0); 

	public StoriesProgressView(Context context, int frontColorStart, int frontColorEnd, int backColor, int storiesCount, int position) {
		super(context);
		
		// Bars weigh 1.0 and spacers 0.1, with one spacer fewer than bars: for 3 stories the sum
		// is 3.3 while the children use 3.2.
		setWeightSum(storiesCount + (0.1f * storiesCount));
		setOrientation(HORIZONTAL);

		progressBars = new ArrayList<>(storiesCount);
		for (int i = 0; i < storiesCount; i++) {
			final PausableProgressBar p = createProgressBar(frontColorStart, frontColorEnd, backColor);
			progressBars.add(p);
			this.addView(p);
			if( (i+1) < storiesCount )
				this.addView(createSpace());
		}
		
		if( progressBars.size()==0 )
			return;

		// position counts filled bars: position 2 fills bars 0 and 1 and sets current to 1, and
		// position 0 fills none and leaves current at -1. A position past the end fills only bar
		// 0, with current left at 0.
		if( position<=storiesCount ) {
			for (int i = 0; i < position; i++)
				progressBars.get(i).startProgress(0,1);
			current=position-1;
		}
		else
			progressBars.get(0).startProgress(0,1);
	}

	private PausableProgressBar createProgressBar(int frontColorStart, int frontColorEnd, int backColor) {
		PausableProgressBar p=new PausableProgressBar(getContext(), frontColorStart, frontColorEnd, backColor);
		p.setLayoutParams(PROGRESS_BAR_LAYOUT_PARAM);
		return p;
	}

	private View createSpace() {
		View v=new View(getContext());
		v.setLayoutParams(SPACE_LAYOUT_PARAM);
		return v;
	}

	public void freeMemory() {
		for(PausableProgressBar p:progressBars)
			p.clear();
	}

	public void goTo(int currentStory) {
		// An out-of-range target only flags completion; current and the bars stay as they are.
		if( currentStory<0 || currentStory>=progressBars.size() ){
			isComplete=true;
			return;
		}

		if(currentStory==current)
			return;

		if( currentStory>current) {
			for(int progressBarIndex=current+1; progressBarIndex<=currentStory; progressBarIndex++)
				progressBars.get(progressBarIndex).startProgress(0, 1);
			current=currentStory;
		} else {
			// Empties from current down to just above the target, so going from 4 to 1 empties
			// bars 4, 3 and 2 while bar 1 stays full. Starting at the last bar keeps the index in
			// range.
			for(int progressBarIndex=Math.min(current, progressBars.size()-1); progressBarIndex>currentStory; progressBarIndex--)
				progressBars.get(progressBarIndex).startProgress(1, 0);
			current=currentStory;
		}

		isComplete=false;
	}

	public void next() {
		// current moves even past the end, so a later previous() starts counting from there.
		current++;

		if(current>=0 && current<progressBars.size())
			progressBars.get(current).startProgress(0, 1);
		else
			isComplete=true;
	}

	public void previous() {
		current--;

		// Empties the bar that was current before the decrement: from 2, current becomes 1 and bar
		// 2 empties.
		if( current+1>=0 && current+1<progressBars.size() )
			progressBars.get(current+1).startProgress(1, 0);
      else
      	isComplete=true;
	}
}
