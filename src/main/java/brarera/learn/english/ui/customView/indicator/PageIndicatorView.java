/*
 * Draws a row of numberCircle circles and moves a selection marker across them with an
 * IndicatorAnim. setSelection records the previous position and calls executeAnimation, which
 * configures and starts the animator. Each animation frame comes back through updateValue. onDraw
 * then reads the animator's public edge and height fields for the selected and previous positions.
 */
package brarera.learn.english.ui.customView.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import brarera.learn.english.ui.common.Theme;

public class PageIndicatorView extends View {

    public int selectedPosition;
    public int selectingPosition;
    public int lastSelectedPosition;
    private boolean isCircleCreate;

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int numberCircle;
    private int colorSelected;
    private int colorUnselected;

    private final IndicatorAnim indicatorAnim;
    private IndicatorAnim runningAnimation;

    public PageIndicatorView(Context context, int numberCircle, int colorSelected, int colorUnselected, int selectedPosition) {
        this(context, numberCircle, colorSelected, colorUnselected);
        this.selectingPosition = selectedPosition;
        this.selectedPosition = selectedPosition;
    }

    public PageIndicatorView(Context context, int numberCircle, int colorSelected, int colorUnselected) {
        super(context);

        this.numberCircle = numberCircle;
        this.colorSelected = colorSelected;
        this.colorUnselected = colorUnselected;

        indicatorAnim = new IndicatorAnim(this);
    }

    /**
     * Gives the x of a circle's centre. With r = depricatedAf(14) and g = depricatedAf(19),
     * position 0 gives r and position 1 gives 3r + g. Centres are therefore 2r + g apart, leaving
     * a gap of g between circles of radius r.
     */
    public static int getCoordinate(int position) {
        return (position + 1) * Theme.depricatedAf(14) + position * (Theme.depricatedAf(14) + Theme.depricatedAf(19));
    }

    public void changeColor(int selected, int unSelected) {
        this.colorSelected = selected;
        this.colorUnselected = unSelected;
        invalidate();
    }

    /**
     * Any earlier animation is ended first, jumping to its end state, before the shared
     * IndicatorAnim is reconfigured. The move counts as rightward when the new position is greater
     * than the previous one.
     */
    public void executeAnimation() {
        if (this.runningAnimation != null) {
            this.runningAnimation.end();
        }
        IndicatorAnim indicatorAnim =
                this.indicatorAnim.with(getCoordinate(lastSelectedPosition), getCoordinate(this.selectedPosition), this.selectedPosition > lastSelectedPosition);
        indicatorAnim.start();
        this.runningAnimation = indicatorAnim;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < numberCircle; i++) {

            // Until updateValue first runs, every circle is drawn plain. After that, the new and
            // previous positions each draw an unselected circle with the marker rect over it. The
            // rect is centred vertically on depricatedAf(14), with half the animated height above
            // and below.
            if (isCircleCreate && (i == this.selectedPosition || i == this.lastSelectedPosition)) {

                rect.left =  indicatorAnim.rectStart;
                rect.right = indicatorAnim.rectEnd;
                rect.top = Theme.depricatedAf(14) - (indicatorAnim.height / 2f);
                rect.bottom = Theme.depricatedAf(14) + (indicatorAnim.height / 2f);

                paint.setColor(colorUnselected);
                canvas.drawCircle(getCoordinate(i), Theme.depricatedAf(14), Theme.depricatedAf(14), paint);
                paint.setColor(colorSelected);
                canvas.drawRoundRect(rect, Theme.depricatedAf(14), Theme.depricatedAf(14), paint);

            } else {
                if (i == selectedPosition) {
                    paint.setColor(colorSelected);
                } else {
                    paint.setColor(colorUnselected);
                }

                canvas.drawCircle(getCoordinate(i), Theme.depricatedAf(14), Theme.depricatedAf(14), paint);
            }
        }
    }

    public void setSelection(int position) {
        // Choosing the current position again starts no animation.
        if (position == this.selectedPosition || position == selectingPosition) return;
        lastSelectedPosition = this.selectedPosition;
        selectingPosition = position;
        selectedPosition = position;
        executeAnimation();
    }

    /**
     * Records that marker geometry now exists and requests a redraw.
     */
    public void updateValue() {
        isCircleCreate = true;
        invalidate();
    }

}
