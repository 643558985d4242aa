/*
 * Provides a swipe-to-confirm control: a round thumb starts at the right end and the user drags it
 * left. If the thumb's right edge is within the left 35% of the width on release, OnActiveListener
 * fires, the thumb slides to x 0 and the label fades out. Otherwise the thumb animates back to
 * restPosition and the label fades in. DispatchTask and CardsAnimationListener receive this view,
 * and the static saveRestPosition and updateButtonPosition act on a given instance's thumb.
 */
package brarera.learn.english.depricated.ui.customView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.CardsAnimationListener;
import unnamed.DispatchTask;

public class SwipeButton extends FrameLayout implements View.OnTouchListener {
    private TextView centerText;
    private ImageView swipeButtonInner;
    /**
     * The thumb's x at rest stays 0 until saveRestPosition runs, so a return animation before then
     * slides the thumb to the left end.
     */
    private float restPosition;
    private OnActiveListener onActiveListener;

    public SwipeButton(Context context) {
        super(context);

        centerText = new TextView(context);
        centerText.setText(Texts.submitSwipingText());
        centerText.setTextColor(Colors.userInput());
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        centerText.setTypeface(AppLoader.fontFamily500);
        addView(centerText, Param.frameParam(-2, -2, Gravity.CENTER, -1, -1, Theme.depricatedAf(50), -1));

        swipeButtonInner = new ImageView(context);
        swipeButtonInner.setImageResource(R.drawable.ic_trash);
        swipeButtonInner.setColorFilter(Colors.btnReceivePrizeText());
        swipeButtonInner.setPadding(Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45));
        swipeButtonInner.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.yellow100()));
        swipeButtonInner.setElevation(10);
        addView(swipeButtonInner, Param.frameParam(Theme.depricatedAf(180), Theme.depricatedAf(180), Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                Theme.depricatedAf(20), -1, Theme.depricatedAf(20), Theme.depricatedAf(20)));

        // Before layout the thumb's getX is 0, so a read of its x, as saveRestPosition does, gives
        // the right-aligned spot only after layout.
        AppLoader.handler.postDelayed(new DispatchTask(this, 9), 200);
        setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.bottomSheetBackground()));
        setOnTouchListener(this);
    }

    
    /**
     * back true returns the thumb to restPosition and shows the label, while false sends it to x 0
     * and hides the label. The two animators play together. The value animator runs 200 ms, and
     * the alpha animator keeps the platform's default duration.
     */
    private void moveButtonBack(boolean back) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(swipeButtonInner.getX(), back ? restPosition :
                0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new CardsAnimationListener(7, this, valueAnimator));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(centerText, "alpha", back ? 1 : 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, valueAnimator);
        animatorSet.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int buttonWidth = swipeButtonInner.getWidth();
        float buttonPos = swipeButtonInner.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts outside the thumb declines the gesture. Only a touch on
                // the thumb starts a drag.
                if (motionEvent.getX() < buttonPos || motionEvent.getX() > buttonPos + buttonWidth)
                    return false;
                return true;

            case MotionEvent.ACTION_MOVE:
                // The thumb is centered under the finger only while its half-width fits on both
                // sides. The label alpha uses the thumb position from before this move. For
                // example, with width 1000, a 180 px thumb at 820 gives 1000×1.7/1000−1 = 0.7, and
                // the alpha reaches 0 once the right edge is at width/1.7, about 59% of the width.
                if (motionEvent.getX() > buttonWidth / 2f && motionEvent.getX() + buttonWidth / 2f <
                        getWidth()) {
                    swipeButtonInner.setX(motionEvent.getX() - (buttonWidth / 2f));
                    float v = (buttonWidth + buttonPos) * 1.7f;
                    float p = v / getWidth() - 1;
                    centerText.setAlpha(p);
                }
                // If the finger goes past the right end, the thumb is set flush against the right
                // edge. The next check pins it at 0 on the left.
                if (motionEvent.getX() + buttonWidth / 2f > getWidth() && buttonPos + buttonWidth /
                        2f < getWidth()) {
                    swipeButtonInner.setX(getWidth() - buttonWidth);
                }
                if (motionEvent.getX() < buttonWidth / 2f) {
                    swipeButtonInner.setX(0);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // Confirms only when the thumb's right edge is at or before 35% of the width. For
                // example, with width 1000 and a 180 px thumb, x must be 170 or less. With no
                // listener, a release in that zone leaves the thumb where it was dropped.
                if (!(buttonPos + buttonWidth <= getWidth() * 0.35)) {
                    moveButtonBack(true);
                    return true;
                }

                if (onActiveListener != null) {
                    onActiveListener.onActive();
                    moveButtonBack(false);
                    return true;
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always returns the thumb to rest with the label shown.
                moveButtonBack(true);
                return true;
        }

        return false;
    }

    public interface OnActiveListener {
        void onActive();
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }
    
    /**
     * Records the thumb's current x as the return target, so it is only right if it runs once
     * layout has placed the thumb.
     */
    public static void saveRestPosition(SwipeButton swipeButton) {
        swipeButton.restPosition = swipeButton.swipeButtonInner.getX();
    }

    public static void updateButtonPosition(
            SwipeButton self, ValueAnimator animation, ValueAnimator valueAnimator) {
        // The cast expects a float animator, like the ofFloat one in moveButtonBack.
        self.swipeButtonInner.setX( (float) animation.getAnimatedValue());
    }
}
