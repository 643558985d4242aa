/*
 * Draws a row of circles for a pager, filling the selected one, and animates selection changes
 * with IndicatorAnim. setSelection() records the previous and new positions and starts a move
 * between their centres. The animator's frames call updateValue(), which flags that animation has
 * begun and redraws. onDraw() then paints the two circles involved in gray under the animator's
 * rect, and every other circle plainly.
 */
package brarera.learn.english.customView.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PageIndicatorView extends View {

    public int selectedPosition;
    public int lastSelectedPosition;
    public int selectingPosition;

    private final Paint paint = new Paint();
    private final RectF rect = new RectF();

    private IndicatorAnim runningAnimation;
    private final IndicatorAnim indicatorAnim;
    private int numberCircle;
    private boolean isCircleCreate;

    /**
     * Centre x of a circle: the first sits one radius (Dimen.s15) in, and each next one is
     * 2*Dimen.s15 + Dimen.s20 further, one diameter plus a gap; position 1 gives 3*Dimen.s15 +
     * Dimen.s20.
     */
    public static int getCoordinate(int position) {
        return (Dimen.s15 + Dimen.s20) * position + ((position + 1) * Dimen.s15);
    }

    public PageIndicatorView(Context context, int size) {
        super(context);
        numberCircle = size;
        paint.setAntiAlias(true);
        indicatorAnim = new IndicatorAnim(this);
    }

    public void executeAnimation() {
        if (runningAnimation != null) {
            runningAnimation.end();
        }

        // The same IndicatorAnim is reused; the move is rightward when the new position has the
        // larger index.
        final IndicatorAnim indicatorAnimation = indicatorAnim
                .with(getCoordinate(lastSelectedPosition),
                        getCoordinate(selectedPosition),
                        selectedPosition > lastSelectedPosition);

        indicatorAnimation.start();
        runningAnimation = indicatorAnimation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int radius = Dimen.s15;

        for (int i = 0; i < numberCircle; i++) {
            // Until the first animation frame isCircleCreate is false, so no rect is drawn and
            // only the selected circle is filled.
            if (isCircleCreate && (i == selectedPosition || i == lastSelectedPosition)) {
                // The rect is centred on y = radius, the circles' centre line, with the animated
                // height.
                float top = radius - indicatorAnim.height / 2.0f;
                float bottom = radius + indicatorAnim.height / 2.0f;

                rect.left = indicatorAnim.rectStart;
                rect.right = indicatorAnim.rectEnd;
                rect.top = top;
                rect.bottom = bottom;

                paint.setColor(Colors.gray200);
                canvas.drawCircle(getCoordinate(i), radius, radius, paint);
                paint.setColor(Colors.greenDark);
                canvas.drawRoundRect(rect, radius, radius, paint);

            } else {
                if (i == selectedPosition) {
                    paint.setColor(Colors.greenDark);
                } else {

                    paint.setColor(Colors.gray200);
                }
                canvas.drawCircle(getCoordinate(i), radius, radius, paint);
            }
        }
    }

    public void setSelection(int position) {
        // A position equal to the current one is ignored, so no empty move runs.
        if (position != selectedPosition && position != selectingPosition) {
            lastSelectedPosition = selectedPosition;
            selectingPosition = position;
            selectedPosition = position;

            executeAnimation();
        }
    }

    public void updateValue() {
        isCircleCreate = true;
        invalidate();
    }
}
