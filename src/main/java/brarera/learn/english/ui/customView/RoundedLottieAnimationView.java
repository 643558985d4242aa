/*
 * A Lottie animation view whose drawing is clipped to a rounded rectangle. Each constructor fills
 * the eight radii and then calls init. onSizeChanged rebuilds the clip path for the current size,
 * and onDraw clips to it before the animation draws.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieAnimationView;

public class RoundedLottieAnimationView extends LottieAnimationView
{

    private final Path path = new Path();
    /**
     * Eight values as x,y radius pairs in the order Path.addRoundRect reads them: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private final float[] cornerRadii;

    public RoundedLottieAnimationView(Context context, int corner)
    {
        super(context);
        this.cornerRadii = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
        init();
    }

    public RoundedLottieAnimationView(Context context, int cornerTop, int cornerBottom)
    {
        super(context);
        // The top radius goes to the first two corners (top-left, top-right) and the bottom radius
        // to the last two.
        this.cornerRadii = new float[]{cornerTop, cornerTop, cornerTop, cornerTop,
                cornerBottom, cornerBottom, cornerBottom, cornerBottom};
        init();
    }

    public RoundedLottieAnimationView(Context context, int topLeft, int topRight, int bottomLeft, int bottomRight)
    {
        super(context);
        this.cornerRadii = new float[]{topLeft, topLeft, topRight,
                topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        init();
    }

    private void init()
    {
        // Size is usually still zero during construction, so onSizeChanged later builds the path
        // that is actually used.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadii, Path.Direction.CW);
        // Keeps onDraw, and with it the clipping, running.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clears the old outline so the new one replaces it instead of adding a second rectangle.
        path.rewind();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                cornerRadii, Path.Direction.CW);
    }

}
