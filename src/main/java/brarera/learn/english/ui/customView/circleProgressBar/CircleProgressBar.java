/*
 * The animator runs only while the view is both attached and shown: the attach, detach and
 * visibility callbacks all go through updateAnimation or stopAnimation, which create or cancel it.
 * Each animation frame stores the angle and invalidates, and onDraw draws a fixed 270-degree arc
 * starting at that angle, so the gap turns once a second.
 */
package brarera.learn.english.ui.customView.circleProgressBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

/**
 * Indeterminate spinner: an arc that turns while the view is shown and attached.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Preferred content size in pixels for both sides, used by onMeasure when the parent leaves
     * the size open.
     */
    private final int size;
    private ValueAnimator rotation;
    private float angle;

    public CircleProgressBar(Context context) {
        super(context);
        size = Theme.depricatedAf(90);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(2, Theme.depricatedAf(9)));
        paint.setColor(Colors.green100());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps size plus padding under UNSPECIFIED, caps it under AT_MOST and takes
        // the parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The stroke is subtracted because it is centred on the arc's path and half of it would
        // otherwise be clipped; e.g. a 100-pixel square with a 9-pixel stroke gives a 91-pixel
        // oval starting at 4.5.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        // The diameter comes from the padded area but the centre from the whole view, so unequal
        // padding changes the size without moving the centre.
        float left = (getWidth() - diameter) / 2f;
        float top = (getHeight() - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);
        // useCenter false draws only the arc, not a wedge back to the centre.
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled and nulled when the view leaves the window, so a later reattach builds a fresh
        // animator.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false if this view or any ancestor is not visible, and onVisibilityChanged
        // also reports ancestor changes, so hiding a parent stops the spin too.
        if (isAttachedToWindow() && isShown()) {
            // The null check keeps repeated attach or visibility callbacks from starting a second
            // animator.
            if (rotation == null) {
                rotation = ValueAnimator.ofFloat(0, 360);
                rotation.setDuration(1000);
                rotation.setRepeatCount(ValueAnimator.INFINITE);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.addUpdateListener(animation -> {
                    angle = (float) animation.getAnimatedValue();
                    invalidate();
                });
                rotation.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
    }
}
