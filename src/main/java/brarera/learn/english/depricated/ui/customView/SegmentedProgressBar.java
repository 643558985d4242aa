/*
 * Draws a row of numSegments equal rounded bars, filling the first currentSegment bars with the
 * selected color and the rest with the unselected color. Each change method stores its value and
 * invalidates, so onDraw recomputes the whole layout from the current width.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import brarera.learn.english.staticField.Colors;

public class SegmentedProgressBar extends View {
    private Paint paint;
    private int numSegments = 5;
    private int currentSegment = 1;
    private int selectedColor = Colors.green100();
    private int unselectedColor = Colors.unselectedIndicator();
    /**
     * The gap is in pixels, and half of it is cut from each side of every segment, so the outer
     * ends are also inset by gap/2.
     */
    private int segmentGap = 20;


    public SegmentedProgressBar(Context context) {
        super(context);
        init();
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
    }

    public void changeColors(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        invalidate();
    }

    public void changeCurrentSegment(int segment) {
        currentSegment = segment;
        invalidate();
    }

    public void changeMaxSegments(int maxSegments) {
        numSegments = maxSegments;
        invalidate();
    }

    public void changeSegmentGap(int gap) {
        segmentGap = gap;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        RectF segmentRect = new RectF(0, 0, viewWidth, viewHeight);

        // For example, width 500, 5 segments and gap 20 give a segment width of 100, with segment
        // 0 drawn from 10 to 90 and segment 1 from 110 to 190. With 0 segments the float division
        // gives Infinity and the loop draws nothing.
        float segmentWidth = segmentRect.width() / numSegments;
        for (int i = 0; i < numSegments; i++) {
            RectF rect = new RectF(
                    segmentRect.left + i * segmentWidth + segmentGap / 2f,
                    segmentRect.top,
                    segmentRect.left + (i + 1) * segmentWidth - segmentGap / 2f,
                    segmentRect.bottom
            );

            // currentSegment counts filled bars: 0 fills none, 1 fills only the first, and any
            // value of numSegments or more fills all of them.
            if (i < currentSegment) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }
            // The corner radius is a fixed 20 px, whatever the bar height is.
            canvas.drawRoundRect(rect, 20, 20, paint);
        }
    }
}
