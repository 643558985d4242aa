/*
 * Draws one rounded progress segment as a background track with a gradient bar stacked over it,
 * and animates the bar's horizontal scale to show it filling or emptying. The bar stays invisible
 * until its first animation starts, and each animation keeps its end scale, so a filled bar stays
 * filled.
 */
package brarera.learn.english.depricated.ui.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

@Deprecated
public class PausableProgressBar extends ConstraintLayout {

	/**
	 * Held so clear() can stop the latest animation; each startProgress call replaces it.
	 */
	private ScaleAnimation animation;
	protected View frontProgressView;
	
	public PausableProgressBar(Context context, int frontColorStart, int frontColorEnd, int backColor) {
		super(context);
		
		View backProgressView=new View(context);
		backProgressView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(10),Theme.depricatedAf(10),backColor));
		this.addView(backProgressView, Param.consParam(-1, Theme.depricatedAf(10)));

		frontProgressView=new View(context);
		frontProgressView.setBackground(Theme.createGradient(frontColorStart,frontColorEnd, Theme.depricatedAf(10)));
		frontProgressView.setVisibility(View.INVISIBLE);
		this.addView(frontProgressView, Param.consParam(-1, Theme.depricatedAf(10)));
	}
	
	public void clear() {
		if(null != animation){
			// Detaches the listener before cancelling so no callback runs on the cleared bar.
			animation.setAnimationListener(null);
			animation.cancel();
			animation=null;
		}
	}
	
	/**
	 * Scales only along x and pivots on the left edge, so startProgress(0,1) fills left to right
	 * over 200 ms and startProgress(1,0) shrinks back toward the left.
	 */
	public void startProgress(float from, int to) {
		animation = new ScaleAnimation(from, to, 1f, 1f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation animation) {
		        frontProgressView.setVisibility(View.VISIBLE);
		    }

		    @Override
		    public void onAnimationEnd(Animation animation) {
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }
		});
		// Without fill-after the bar would snap back to its unscaled width when the animation
		// ends.
		animation.setFillAfter(true);
		frontProgressView.startAnimation(animation);
	}
	

}
