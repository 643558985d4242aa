/*
 * A story progress bar: a rounded background strip with a gradient strip on top that stays hidden
 * until its first animation starts. startProgress() scales the front strip horizontally from its
 * left edge, so 0 to 1 fills the bar and 1 to 0 empties it, and clear() stops that animation.
 */
package brarera.learn.english.customView.storiesprogressview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.staticField.Dimen;

public class PausableProgressBar extends FrameLayout {

  public View frontProgressView;

  private ScaleAnimation animation;



  public PausableProgressBar(Context context,int color1,int color2,int colorBk) {
    super(context);

    // background view

    View backProgressView = new View(context);
    // -1 is the value of LayoutParams.MATCH_PARENT, passed as the width; both strips are Dimen.s10
    // tall.
    backProgressView.setBackground(Theme.createRoundDrawable(Dimen.s15, Dimen.s15, colorBk));     addView(backProgressView, Param.consParam(-1, Dimen.s10));


    // foreground view
    frontProgressView = new View(context);
    frontProgressView.setBackground(Theme.createGradient(color1,color2,Dimen.s30));
    frontProgressView.setVisibility(View.INVISIBLE);
    addView(frontProgressView, Param.consParam(-1, Dimen.s10));
  }

  public void clear() {
    if (animation != null) {
      // The listener is detached first, so cancelling fires no callbacks.
      animation.setAnimationListener(null);
      animation.cancel();
      animation = null;
    }
  }

  public void startProgress(float from ,int to) {

    // Pivot x is 0 in absolute pixels, the left edge, so the strip grows rightward; the y scale
    // stays 1.
    animation = new ScaleAnimation(from , to, 1F, 1F, Animation.ABSOLUTE, 0F, Animation.RELATIVE_TO_SELF, 0.0F);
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
    // Keeps the final scale after the 200 ms run ends, so a filled bar stays full and an emptied
    // one stays empty.
    animation.setFillAfter(true);
    frontProgressView.startAnimation(animation);
  }
}
