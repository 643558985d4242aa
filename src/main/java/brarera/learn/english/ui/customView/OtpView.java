/*
 * Single-line text field for a four-digit code that paints its own row of rounded boxes instead of
 * the normal text. Each draw pass walks the four boxes. updateItemRectF places a box,
 * updateCenterPoint and updateOtpViewBoxPath derive its center and outline into shared fields, and
 * the draw helpers then read those fields, so these calls must keep that order. Text changes keep
 * the caret at the end, report completion or incompleteness to the listener, and restart a short
 * animation that shrinks the newest digit down from a larger size.
 */
package brarera.learn.english.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class OtpView extends EditText {
    /**
     * Sets the box count, the input length limit and the length at which the code counts as
     * complete.
     */
    private static final int OTP_BOX_COUNT = 4;
    private static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    /**
     * Copy of the field's text paint, used only for the most recently typed digit so its size can
     * be animated without touching the normal paint.
     */
    private final TextPaint animatorTextPaint = new TextPaint();
    private final Rect textRect = new Rect();
    private final RectF itemBorderRect = new RectF();
    private final Path path = new Path();
    private final PointF itemCenterPoint = new PointF();
    /**
     * Stroke color for boxes that are not the active one; showError and hideError swap it.
     */
    private int strokeColor = Colors.unselectedIndicator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int otpViewItemWidth;
    private int otpViewItemHeight;
    private int otpViewItemSpacing;
    private int otpViewItemRadius;
    private int strokeWidth;
    private ValueAnimator defaultAddAnimator;
    private Drawable itemBackground;
    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        animatorTextPaint.set(getPaint());
        itemBackground = new ColorDrawable(Colors.otpBackground());
        // Sizes come from screen width, not from layout. At 1080 px wide the box is 21600/102 =
        // 211 px, its height 211/1.59 = 132, the spacing 211/9.3 = 22, the radius 11 and the
        // stroke 22/5 = 4.
        otpViewItemWidth = (int) ((20.f * Resources.getSystem().getDisplayMetrics().widthPixels) / 102);
        otpViewItemHeight = (int) (otpViewItemWidth / 1.59f);
        otpViewItemSpacing = (int) (otpViewItemWidth / 9.3f);
        otpViewItemRadius = otpViewItemSpacing / 2;
        strokeWidth = otpViewItemSpacing / 5;

        setInputType(InputType.TYPE_CLASS_PHONE);
        setBackground(null);
        setCursorVisible(false);
        // Rejects input past four characters, so the text length stays in 0..4 and box indexes
        // derived from it stay in range.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_BOX_COUNT)});
        paint.setStrokeWidth(strokeWidth);
        setupAnimator();
        setTextIsSelectable(true);
    }

    /**
     * As the value falls from 1.5 to 1.0, the text size shrinks from 1.5 times the base font size
     * down to it. The redraw then paints the newest digit with this paint.
     */
    public static void onAnimatorUpdate(OtpView otpView, ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        otpView.animatorTextPaint.setTextSize(Dimen.depricatedFontSize16 * value);
        otpView.animatorTextPaint.setAlpha((int) (255 * value));
        otpView.postInvalidate();
    }

    private void drawHint(Canvas canvas, int position) {
        Paint textPaint = getPaintByIndex(position);
        textPaint.setColor(getCurrentHintTextColor());
        drawTextAtBox(canvas, textPaint, getHint(), position);
    }

    private void drawItemBackground(final Canvas canvas, int[] stateSet) {
        if (itemBackground == null)
            return;
        float strokeOffset = strokeWidth / 2f;
        int left = Math.round(itemBorderRect.left - strokeOffset);
        int top = Math.round(itemBorderRect.top - strokeOffset);
        int right = Math.round(itemBorderRect.right + strokeOffset);
        int bottom = Math.round(itemBorderRect.bottom + strokeOffset);
        itemBackground.setBounds(left, top, right, bottom);
        // A null state set means the view's own drawable state is used.
        itemBackground.setState(stateSet == null ? getDrawableState() : stateSet);
        itemBackground.draw(canvas);
    }

    /**
     * The stroke is painted first and the fill over the same path, so the fill covers the inside
     * of the outline. The fill color marks an entered digit versus an empty box.
     */
    private void drawOtpBox(Canvas canvas, boolean hasVal, boolean selected) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selected ? Colors.green100() : strokeColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hasVal ? Colors.firstBackground() : Colors.otpBackground());
        canvas.drawPath(path, paint);
    }

    private void drawOtpView(Canvas canvas) {
        int textLength = getText() != null ? getText().length() : 0;
        for (int i = 0; i < OTP_BOX_COUNT; i++) {
            // A box is active when the field has focus and its index equals the text length; for
            // example, with two digits typed, box 2 is active.
            boolean selected = isFocused() && textLength == i;
            boolean hasValue = i < textLength;
            int[] stateSet = selected ? SELECTED_STATE : null;
            paint.setColor(stateSet != null ? Colors.green100() : Colors.unselectedIndicator());
            updateItemRectF(i);
            updateCenterPoint();
            canvas.save();
            updateOtpViewBoxPath(i);
            // Clipping to the outline keeps the rectangular background drawable inside the rounded
            // corners, and save and restore drop the clip before the next box.
            canvas.clipPath(path);
            drawItemBackground(canvas, stateSet);
            canvas.restore();
            drawOtpBox(canvas, hasValue, false);
            if (getText().length() > i) {
                drawText(canvas, i);
            } else if (!TextUtils.isEmpty(getHint()) && getHint().length() == OTP_BOX_COUNT) {
                drawHint(canvas, i);
            }
        }
        // After the loop, the empty box at the caret is painted again with the selected stroke
        // color so it stands out. When all four boxes are filled, nothing is highlighted.
        if (isFocused() && getText() != null && getText().length() != OTP_BOX_COUNT) {
            int position = getText().length();
            updateItemRectF(position);
            updateCenterPoint();
            updateOtpViewBoxPath(position);
            drawOtpBox(canvas, true, true);
        }
    }

    private void drawText(Canvas canvas, int position) {
        Paint textPaint = getPaintByIndex(position);
        textPaint.setColor(getCurrentTextColor());
        if (getText() != null)
            drawTextAtBox(canvas, textPaint, getText(), position);
    }

    private void drawTextAtBox(final Canvas canvas, Paint textPaint, final CharSequence text, int index) {
        // The animated paint keeps whatever size the animator last set, while the other paint is
        // reset to the base size.
        if (textPaint != animatorTextPaint)
            textPaint.setTextSize(Dimen.depricatedFontSize16);
        textPaint.setTypeface(AppLoader.fontFamily500);

        // Measures only the glyph at index and offsets by its bounds so the ink itself is
        // centered. With center (100, 60) and bounds left 2, width 20, height 30, bottom 0, the
        // glyph is drawn at x 88 with baseline 75.
        textPaint.getTextBounds(text.toString(), index, index + 1, textRect);

        final float centerX = itemCenterPoint.x;
        final float centerY = itemCenterPoint.y;
        final float charCenterX = centerX - Math.abs((float) textRect.width()) / 2;
        final float charLeftOffset = charCenterX - textRect.left;
        final float charCenterY = centerY + Math.abs((float) textRect.height()) / 2;
        final float charBottomOffset = charCenterY - textRect.bottom;
        canvas.drawText(text, index, index + 1, charLeftOffset, charBottomOffset, textPaint);
    }

    private Paint getPaintByIndex(int index) {
        // Only the last typed character gets the animated paint; earlier digits use the regular
        // one.
        if (getText() != null && index == getText().length() - 1) {
            animatorTextPaint.setColor(getPaint().getColor());
            return animatorTextPaint;
        }
        return getPaint();
    }

    private void moveSelectionToEnd() {
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    private void setupAnimator() {
        // Runs from 1.5 to 1.0 over 150 ms with deceleration, so a new digit starts larger and
        // settles to normal size.
        defaultAddAnimator = ValueAnimator.ofFloat(1.5f, 1.0f);
        defaultAddAnimator.setDuration(150);
        defaultAddAnimator.setInterpolator(new DecelerateInterpolator());
        defaultAddAnimator.addUpdateListener(animation -> onAnimatorUpdate(this, animation));
    }

    private void updateCenterPoint() {
        final float CenterX = itemBorderRect.left + Math.abs(itemBorderRect.width()) / 2;
        final float CenterY = itemBorderRect.top + Math.abs(itemBorderRect.height()) / 2;
        itemCenterPoint.set(CenterX, CenterY);
    }

    private void updateItemRectF(int pos) {
        float strokeOffset = strokeWidth / 2f;
        final int x = getScrollX() + getPaddingStart();
        // Each box is shifted by one box width plus spacing, and half the stroke is inset so the
        // outline fits. With the 1080 px sizes, box 2 spans x + 468 to x + 675.
        float left = x + (otpViewItemSpacing + otpViewItemWidth) * pos + strokeOffset;
        // With no spacing, boxes overlap by one stroke width each, so adjacent borders share a
        // line.
        if (otpViewItemSpacing == 0 && pos > 0)
            left -= strokeWidth * pos;
        float right = left + otpViewItemWidth - strokeWidth;
        final int y = getScrollY() + getPaddingTop();
        float top = y + strokeOffset;
        float bottom = top + otpViewItemHeight - strokeWidth;
        itemBorderRect.set(left, top, right, bottom);
    }

    private void updateOtpViewBoxPath(int index) {
        float rx = otpViewItemRadius;
        float ry = otpViewItemRadius;

        // With zero spacing the boxes form one joined strip, so only its outer corners are
        // rounded.
        boolean leftCorners = otpViewItemSpacing != 0 || index == 0;
        boolean rightCorners = otpViewItemSpacing != 0 || index == OTP_BOX_COUNT - 1;

        updateRoundRectPath(itemBorderRect, rx, ry, leftCorners, rightCorners, rightCorners, leftCorners);
    }

    /**
     * Updates the {@link #path} for a round rectangle with the given params.
     *
     * @param borderRect the bounding rectangle.
     * @param rx         horizontal radius of the corners.
     * @param ry         vertical radius of the corners.
     * @param tl         whether the top left corner is rounded.
     * @param tr         whether the top right corner is rounded.
     * @param br         whether the bottom right corner is rounded.
     * @param bl         whether the bottom left corner is rounded.
     */
    private void updateRoundRectPath(
            RectF borderRect, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {

        path.reset();

        float left = borderRect.left;
        float top = borderRect.top;
        float right = borderRect.right;
        float bottom = borderRect.bottom;

        // Straight edge lengths between the corners. The path starts below the top-left corner and
        // runs clockwise with relative moves, drawing each corner as a quadratic curve or as two
        // lines meeting square.
        float cwidth = right - left - rx * 2;
        float cheight = bottom - top - ry * 2;

        path.moveTo(left, top + ry);

        if (tl) {
            path.rQuadTo(0, -ry, rx, -ry);
        } else {
            path.rLineTo(0, -ry);
            path.rLineTo(rx, 0);
        }

        path.rLineTo(cwidth, 0);

        if (tr) {
            path.rQuadTo(rx, 0, rx, ry);
        } else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, ry);
        }

        path.rLineTo(0, cheight);

        if (br) {
            path.rQuadTo(0, ry, -rx, ry);
        } else {
            path.rLineTo(0, ry);
            path.rLineTo(-rx, 0);
        }

        path.rLineTo(-cwidth, 0);

        if (bl) {
            path.rQuadTo(-rx, 0, -rx, -ry);
        } else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -cheight);

        path.close();
    }

    public void hideError() {
        strokeColor = Colors.unselectedIndicator();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the field's own text, cursor and hint never appear and
        // only the boxes are drawn.
        canvas.save();
        drawOtpView(canvas);
        canvas.restore();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            moveSelectionToEnd();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = -1;
        int height = otpViewItemHeight;

        // Unless a dimension is EXACTLY, the view wraps its boxes. With the 1080 px sizes and no
        // padding, the width is 211*4 + 22*3 = 910 and the height 132; zero spacing instead
        // subtracts three stroke widths for the overlaps.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = (otpViewItemWidth * OTP_BOX_COUNT) +
                    (otpViewItemSpacing * (OTP_BOX_COUNT - 1)) +
                    getPaddingEnd() +
                    getPaddingStart();

            if (otpViewItemSpacing == 0) {
                width -= (strokeWidth * (OTP_BOX_COUNT - 1));
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = height +
                    getPaddingTop() +
                    getPaddingBottom();
        }
        width = widthMode != MeasureSpec.EXACTLY ? width : widthSize;
        height = heightMode != MeasureSpec.EXACTLY ? height : heightSize;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret move is pushed back to the end, so digits can only be added or removed at the
        // end.
        if (getText() != null && selEnd != getText().length()) {
            moveSelectionToEnd();
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int before, int count) {
        if (start != text.length()) {
            moveSelectionToEnd();
        }
        // The listener hears every change: the full code when the length is four, otherwise
        // onOtpDefective, including after a deletion.
        if (onOtpCompletionListener != null) {
            if (text.length() == OTP_BOX_COUNT) {
                onOtpCompletionListener.onOtpCompleted(text.toString());
            }
            else
                onOtpCompletionListener.onOtpDefective();
        }
        // Only growth of the text restarts the animation. end() first finishes any run in progress
        // so the restart begins again from 1.5.
        if (count - before > 0) {
            // The animator stays null until setupAnimator runs at the end of the constructor, and
            // text changes can be reported before then.
            if (defaultAddAnimator != null) {
                defaultAddAnimator.end();
                defaultAddAnimator.start();
            }
        }
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        onOtpCompletionListener = listener;
    }

    public void showError() {
        strokeColor = Colors.pink30();
        invalidate();
    }

    public interface OnOtpCompletionListener {
        /**
         * Fired when all OTP digits have been entered.
         */
        void onOtpCompleted(String otp);

        void onOtpDefective();
    }
}
