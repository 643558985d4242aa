/*
 * Paints a rounded rectangle filled with a diagonal gradient band that sweeps from left to right
 * in a loop. A linear animator that repeats forever over 1500 ms drives shimmerX from -1 to 1.
 * Each tick rebuilds the paint's shader from shimmerX and the size stored by onSizeChanged, then
 * invalidates so onDraw repaints. Nothing is drawn until a non-zero size is known. The animator is
 * cancelled on detach and restarted on attach.
 */
package brarera.learn.english.depricated.ui.customView.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;

public class ShimmerView extends View {

    public ShimmerView(Context context) {
        super(context);
        init();
    }

    private int width , height;
    private float shimmerX = -1f;
    private final Paint paint = new Paint();
    private ValueAnimator animator;

    private void init(){
        paint.setAntiAlias(true);
        setupShimmerEffect();
    }

    private void setupShimmerEffect() {
        animator = ValueAnimator.ofFloat(-1f, 1f); // shimmerX from -1 to 1
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator()); // You could also try Accelerate/Decelerate
        animator.addUpdateListener(this::forwardAnimatorUpdate);
        animator.start();
    }

    private void forwardAnimatorUpdate(ValueAnimator animator){
        shimmerX = (float) animator.getAnimatedValue();
        updateShader();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After cancel() the animator reports not started, so a view that is detached and
        // reattached resumes sweeping here.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    private void updateShader() {
        if (width == 0 || height == 0) return;

        // With width 200: at shimmerX -1 the gradient spans x -200 to -100, so CLAMP fills the
        // whole view with the edge colour. At 0.5 it spans 100 to 200, putting the bright middle
        // stop around x 150.
        float translateX = shimmerX * width;// changes left and right limit
        float halfWidth = width * 0.5f; //Increase less than 1 to make wide

        Shader shader = new LinearGradient(
                translateX, 0, translateX + halfWidth, height,
                new int[]{Colors.otpBackground(), Colors.shimerColor(), Colors.otpBackground()},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        );

        paint.setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width == 0 || height == 0) return;

        int rx = Dimen.r8 , ry = Dimen.r8;
        canvas.drawRoundRect(0 , 0 , width , height , rx , ry , paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        updateShader();
    }
}
