package brarera.learn.english.ui.exam.view.body;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

/**
 * The line that joins two matched words, green for a right pair and red for a wrong one. Points
 * are in the coordinates of the body the view fills; a view shorter than the body shows only the
 * part of the line above its bottom edge, so growing its height draws the line downwards.
 */
public class PointConnectionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX, startY, endX, endY;

    public PointConnectionView(Context context, boolean correct) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Theme.depricatedAf(6));
        paint.setColor(correct ? Colors.correctAnswerGreen() : Colors.wrongAnswerRed());
    }

    /**
     * The first point is the top row's marker and the second the bottom row's.
     */
    public void setPoints(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
