/*
 * Paints a rounded rectangle filled with a diagonal gradient band that a looping ValueAnimator
 * sweeps across the view. On each frame the progress is stored in shimmerX, the shader is rebuilt
 * from it and the last known size, and the view redraws. A size change also rebuilds the shader,
 * and attaching to or detaching from the window starts or cancels the loop.
 */
package brarera.learn.english.ui.customView.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ShimmerView extends View {

    private final Paint paint;
    private float shimmerX;
    private int width;
    private int height;
    private ValueAnimator animator;

    public ShimmerView(Context context) {
        super(context);
        shimmerX = -1;
        paint = new Paint();
        paint.setAntiAlias(true);
        setupShimmerEffect();
    }

    private void setupShimmerEffect() {
        // Progress runs from -1 to 1, so every 1500 ms the band's start moves from one full width
        // left of the view to the view's right edge.
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onShimmerAnimationUpdate);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already started the animator, so the isStarted() check only restarts
        // it after a detach has cancelled it.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    private void onShimmerAnimationUpdate(ValueAnimator animation) {
        shimmerX = (float) animation.getAnimatedValue();
        updateShader();
        invalidate();
    }

    private void updateShader() {
        // Width and height stay 0 until onSizeChanged runs, so no shader is built before the first
        // layout.
        if (width == 0 || height == 0) return;
        // Example: width 200 and shimmerX -0.5 give startX -100 and endX 0. CLAMP keeps the edge
        // colour outside that band.
        float startX = width * shimmerX;
        float endX = startX + width * 0.5f;
        LinearGradient shader = new LinearGradient(startX, 0, endX, height,
                new int[]{
                        Colors.otpBackground(),
                        Colors.shimerColor(),
                        Colors.otpBackground()
                },
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (width == 0 || height == 0) return;
        canvas.drawRoundRect(0f, 0f, width, height, Dimen.r8, Dimen.r8, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Rebuilt here so the band fits the new size even while the animator is not running.
        updateShader();
    }
}
