/*
 * Draws a horizontal bar split into equal rounded segments, colouring the first currentSegment of
 * them as filled and the rest as unselected. Both counts are plain fields that the two change
 * methods overwrite before calling invalidate(), so the next onDraw repaints with the new values.
 * Every constructor runs init(), because onDraw reuses the single Paint it creates.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import brarera.learn.english.staticField.Colors;

public class SegmentedProgressBar extends View {
  private int numSegments = 5; // Total number of segments
  private int currentSegment = 1; // Number of filled segments

  private Paint paint;

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Draw segmented progress bar on the canvas
    RectF rect = new RectF(0, 0, getWidth(), getHeight());
    // For a 500 px wide view with 5 segments each slot is 100 px, and the 10 px inset on each side
    // leaves segment 1 drawn from 110 to 190.
    float segmentWidth = rect.width() / numSegments;

    // With zero or negative numSegments the loop body never runs and nothing is drawn.
    for (int i = 0; i < numSegments; i++) {
      RectF segmentRect =
          new RectF(rect.left + i * segmentWidth+10, rect.top, rect.left + (i + 1) * segmentWidth-10, rect.bottom);

      // With currentSegment 2, indexes 0 and 1 are filled. Values at or above numSegments fill
      // every segment, and values of 0 or below fill none.
      if (i < currentSegment) {
        // Draw filled segment
        paint.setColor(Colors.green100());
      } else {
        // Draw unselected segment
        paint.setColor(Colors.unselectedIndicator());
      }

      canvas.drawRoundRect(segmentRect, 20, 20, paint);
    }
  }

  public SegmentedProgressBar(Context context) {
    super(context);
    init();
  }

  public SegmentedProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SegmentedProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    paint = new Paint();
  }

  public void changeCurrentSegment(int currentSegment) {
    this.currentSegment = currentSegment;
    invalidate();
  }

  public void changeMaxSegments(int maxSegments) {
    this.numSegments = maxSegments;
    invalidate();
  }
}
