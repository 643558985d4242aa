/*
 * Builds a swipe-to-confirm control: a rounded track with a centred label and a round arrow knob
 * that starts against the right edge. onTouch drags the knob with the finger, clamps it to the
 * track and fades the label as the knob moves left. On release it either reports activation and
 * slides the knob to the left edge, or animates it back to the recorded rest position. That rest
 * position is captured once, 200 ms after construction, and every later return animation depends
 * on it.
 */
package brarera.learn.english.ui.customView;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class SwipeButton extends FrameLayout implements View.OnTouchListener {

    /**
     * The draggable knob. Its x coordinate is the only position state that onTouch and the
     * animations read and write.
     */
    private ImageView swipeButtonInner;
    /**
     * Knob x at rest. It stays 0 until recordRestPosition runs.
     */
    private float restPosition;
    private OnActiveListener onActiveListener;
    private TextView centerText;

    public SwipeButton(Context context) {
        super(context);


        centerText = new TextView(context);
        centerText.setText(Texts.submitSwipingText());
        centerText.setTextColor(Colors.userInput());
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        centerText.setTypeface(AppLoader.fontFamily500);

        addView(centerText, Param.frameParam(-2, -2, Gravity.CENTER, -1, -1, Theme.depricatedAf(50), -1));


        swipeButtonInner = new ImageView(context);
        swipeButtonInner.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        swipeButtonInner.setColorFilter(Colors.btnReceivePrizeText());
        swipeButtonInner.setPadding(Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45), Theme.depricatedAf(45));

        swipeButtonInner.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.yellow100()));
        swipeButtonInner.setElevation(10);


        addView(swipeButtonInner, Param.frameParam(Theme.depricatedAf(180), Theme.depricatedAf(180), Gravity.CENTER_VERTICAL | Gravity.RIGHT, Theme.depricatedAf(20), -1, Theme.depricatedAf(20), Theme.depricatedAf(20)));


        // Read after a delay rather than in the constructor, because before layout getX does not
        // yet reflect the right-aligned gravity.
        AppLoader.handler.postDelayed(() -> recordRestPosition(), 200);
        setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.bottomSheetBackground()));
        setOnTouchListener(this);
    }

    private void recordRestPosition() {
        restPosition = swipeButtonInner.getX();
    }

    /**
     * Runs on each animation frame and copies the animator's current float into the knob's x.
     */
    private void updateInnerPosition(ValueAnimator valueAnimator, ValueAnimator alphaAnimation) {
        swipeButtonInner.setX((Float) valueAnimator.getAnimatedValue());
    }

    private void moveButtonBack(boolean isBack) {
        // The target 0 is the track's left edge, used after activation. restPosition is used for a
        // return.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(swipeButtonInner.getX(), isBack ? restPosition : 0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200);

        // With no start value given, the label fades from its current alpha, so a partial fade
        // from dragging continues smoothly.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(centerText, "alpha", isBack ? 1 : 0);

        valueAnimator.addUpdateListener(valueAnimator1 -> updateInnerPosition(valueAnimator1, alphaAnimation));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimation, valueAnimator);
        set.start();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The knob position before this event. The alpha formula and the release test both use
        // this value, not the position just set.
        float cashX = swipeButtonInner.getX();
        int width = swipeButtonInner.getWidth();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The knob centre follows the finger only while the whole knob fits inside the
                // track. Alpha example: with a 1000 px track and a 180 px knob at x 800, alpha is
                // 980 × 1.7 / 1000 − 1 ≈ 0.67. At x 400 it is about −0.01.
                if (event.getX() > width / 2.0f && event.getX() + width / 2.0f < getWidth()) {
                    swipeButtonInner.setX(event.getX() - width / 2.0f);
                    centerText.setAlpha(((width + cashX) * 1.7f) / (getWidth() * 1.0f) - 1);
                }

                // A finger beyond the right limit snaps the knob flush to the right edge, unless
                // it is already there.
                if (event.getX() + width / 2.0f > getWidth() && (cashX + width / 2.0f) < getWidth()) {
                    swipeButtonInner.setX(getWidth() - width);
                }

                // A finger within half a knob width of the left edge pins the knob at 0.
                if (event.getX() < width / 2.0f) {
                    swipeButtonInner.setX(0);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A press outside the knob returns false, so the rest of that gesture is not
                // delivered here.
                if (event.getX() < cashX || event.getX() > cashX + width) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Activation needs the knob's right edge within the first 35% of the track. For
                // 1000 px and a 180 px knob that means cashX ≤ 170. If no listener is set, a
                // release here neither fires nor animates, and the knob stays where it was
                // dropped.
                if ((cashX + width) <= (getWidth() * 0.35)) {
                    if (onActiveListener != null) {
                        onActiveListener.onActive();
                        moveButtonBack(false);
                    }

                } else moveButtonBack(true);
                break;
            // A cancelled gesture always returns the knob and restores the label.
            case MotionEvent.ACTION_CANCEL:
                moveButtonBack(true);
                break;
            // Any other action is reported as unhandled.
            default:
                return false;
        }

        return true;
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    /**
     * Callback fired once per release in the activation zone, just before the knob slides to the
     * left edge.
     */
    public interface OnActiveListener {
        void onActive();
    }
}
