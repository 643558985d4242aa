/*
 * Wraps a Lottie view so its drawing is clipped to a rounded rectangle, with each corner's radius
 * taken from its constructor arguments. Every constructor fills an eight-value radii array and
 * calls init, which also enables onDraw. onSizeChanged rebuilds the path to the view's new bounds,
 * and onDraw applies it as a clip before the animation draws.
 */
package brarera.learn.english.depricated.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Clips an LottieAnimationView's drawing to a rounded rectangle with radii set per corner.
 */
public class RoundedLottieAnimationView extends LottieAnimationView {
    private final Path path;
    private final float[] cornerRadii;

    public RoundedLottieAnimationView(Context context, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        super(context);
        this.path = new Path();
        // Path.addRoundRect reads x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, which is why bottomLeft comes last.
        this.cornerRadii = new float[]{
                topLeftRadius, topLeftRadius,      // top left
                topRightRadius, topRightRadius,    // top right
                bottomRightRadius, bottomRightRadius, // bottom right
                bottomLeftRadius, bottomLeftRadius // bottom left
        };
        init();
    }

    public RoundedLottieAnimationView(Context context, int topRadius, int bottomRadius) {
        super(context);
        this.path = new Path();
        this.cornerRadii = new float[]{
                topRadius, topRadius,// top left
                topRadius, topRadius,   // top right
                bottomRadius, bottomRadius, // bottom right
                bottomRadius, bottomRadius // bottom left
        };
        init();
    }

    public RoundedLottieAnimationView(Context context, final int cornerRadius) {
        super(context);
        this.path = new Path();
        this.cornerRadii = new float[]{
                cornerRadius, cornerRadius,      // top left
                cornerRadius, cornerRadius,      // top right
                cornerRadius, cornerRadius,      // bottom right
                cornerRadius, cornerRadius       // bottom left
        };
        init();
    }


    private void init() {
        // At construction the width and height are still 0, so this first path is empty until
        // onSizeChanged replaces it. setWillNotDraw(false) is needed for onDraw to be called.
        path.addRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()),
                cornerRadii,
                Path.Direction.CW
        );
        setWillNotDraw(false);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The clip is set before super draws, so the animation's pixels stay inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rewind drops the old contour so only the rectangle for the current size remains.
        path.rewind();
        path.addRoundRect(
                new android.graphics.RectF(0, 0, getWidth(), getHeight()),
                cornerRadii,
                Path.Direction.CW
        );
    }
}
