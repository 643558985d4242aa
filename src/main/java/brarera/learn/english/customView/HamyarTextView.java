/*
 * Paints a custom rounded background under the TextView's text, using the mode chosen by the
 * constructor. The modes are a solid fill, a border stroke, a gradient shader, per-corner radii,
 * or a white fill with a dashed outline. setShadow adds four stacked shadow rectangles and shrinks
 * the main shape to sit inside them. draw reuses one Paint and one RectF on every pass, so
 * settings left by one step carry over to the next.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.TextView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class HamyarTextView extends TextView {
    private final RectF rectF;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBackgroundColor;
    private int mRadius;
    private Shader shader;
    private DashPathEffect dashPath;
    private int mBorder;
    private int[] shadowColor;
    private int decrease = 0;
    private Path path;
    private float[] cornerRadius;


    public HamyarTextView(Context context, int backgroundColor, int radius) {
        super(context);
        this.mBackgroundColor = backgroundColor;
        this.mRadius = radius;
        rectF = new RectF();
    }

    public HamyarTextView(Context context, int borderWidth, int backgroundColor,
                          int radius) {
        super(context);
        this.mBorder = borderWidth;
        this.mRadius = radius;
        this.mBackgroundColor = backgroundColor;
        rectF = new RectF();
        path = new Path();
        setWillNotDraw(false);
    }

    public HamyarTextView(Context context, LinearGradient shader, int radius) {
        super(context);
        this.mRadius = radius;
        rectF = new RectF();
        this.shader = shader;
    }

    public HamyarTextView(Context context, int backgroundColor, int topRightRadius,
                          int topLeftRadius, int bottomRightRadius, int bottomLeftRadius) {
        super(context);
        // corner order expected by Path.addRoundRect: top-left, top-right, bottom-right, bottom-left
        cornerRadius = new float[8];
        cornerRadius[0] = topLeftRadius;
        cornerRadius[1] = topLeftRadius;
        cornerRadius[2] = topRightRadius;
        cornerRadius[3] = topRightRadius;
        cornerRadius[4] = bottomRightRadius;
        cornerRadius[5] = bottomRightRadius;
        cornerRadius[6] = bottomLeftRadius;
        cornerRadius[7] = bottomLeftRadius;
        this.mBackgroundColor = backgroundColor;
        rectF = new RectF();
    }

    public HamyarTextView(Context context) {
        super(context);
        this.mBackgroundColor = Colors.yellow200;
        this.mRadius = Dimen.s520;
        rectF = new RectF();
        // 20 px dashes with 10 px gaps, starting 10 px into the pattern.
        dashPath = new DashPathEffect(new float[]{20, 10}, 10);
    }

    public void changeColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // shadowColor needs at least four entries. Layer i keeps its top-left corner at 0 and
        // shrinks its right and bottom edges by i elevation steps, so each layer is smaller than
        // the one before.
        if (shadowColor != null) {
            for (int i = 0; i < 4; i++) {
                rectF.right = getWidth() - (i * Dimen.elevation);
                rectF.bottom = getHeight() - (i * Dimen.elevation);
                paint.setColor(shadowColor[i]);

                canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            }
        }
        // In shader mode the paint is replaced with a fresh one without anti-aliasing. Its color
        // comes from the shader set further down.
        if (shader != null) paint = new Paint(0);
        else paint.setColor(mBackgroundColor);
        // The canvas shifts by the border, and the rect below shrinks by twice the border, so the
        // centred stroke stays inside the view. For example, width 200 and border 4 draw from x=4
        // to x=196.
        if (mBorder != 0) {
            canvas.translate(mBorder, mBorder);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorder);
        }
        // Dashed mode draws a white filled shape first and then switches the paint to a dashed
        // stroke Dimen.s5 wide. mBorder is 0 in this constructor and is reset to 0 here, so
        // neither the forward nor the backward translate runs.
        if (dashPath != null) {
            rectF.right = getWidth() - (mBorder << 1) - decrease;
            rectF.bottom = getHeight() - (mBorder << 1) - decrease;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Colors.white());
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            paint.setColor(mBackgroundColor);
            paint.setPathEffect(dashPath);
            paint.setStyle(Paint.Style.STROKE);
            mBorder = Dimen.s5;
            paint.setStrokeWidth(mBorder);
            mBorder = 0;
        } else {
            rectF.right = getWidth() - (mBorder << 1) - decrease;
            rectF.bottom = getHeight() - (mBorder << 1) - decrease;
        }
        // In the other modes shader is null, which clears any shader left on the paint.
        paint.setShader(shader);
        if (cornerRadius == null)
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        else {
            // With per-corner radii the path is rebuilt on every draw to match the current size.
            path = new Path();
            path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        // The translate is undone before super.draw so the text is not offset.
        if (mBorder != 0) canvas.translate(-mBorder, -mBorder);
        super.draw(canvas);
    }

    public void setShadow(int[] shadowColor) {
        this.shadowColor = shadowColor;
        // Shrinks the main shape by the four elevation steps the shadow layers cover.
        decrease = 4 * Dimen.elevation;
        invalidate();
    }
}
