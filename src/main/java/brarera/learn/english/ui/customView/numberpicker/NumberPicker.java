/*
 * State is minValue, maxValue and the value clamped to them; drawing and touch both work in row
 * steps from the selected value through valueAt, which wraps modulo the size of the range. During
 * a drag scrollOffset shifts every row, and each time it passes half a row the value moves one
 * step and the offset drops by a row, so the text seems to roll. Labels come from displayedValues,
 * indexed by the value's offset from minValue, or else from the number. setValue and the range
 * setters stay silent, while touch changes go through changeValueByUser and notify the listener.
 */
package brarera.learn.english.ui.customView.numberpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel that shows the value before, the selected value and the value after, and wraps
 * around from max to min. Dragging or tapping the row above or below changes the value. A layout
 * may give a fixed label with android:text (the separator of a clock uses ":").
 */
public class NumberPicker extends View {
    /**
     * Rows in view: the selected one and one on each side; it sets the measured height and the
     * fade limit.
     */
    private static final int VISIBLE_ROWS = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private Typeface typeface = Typeface.DEFAULT;
    private Typeface selectedTypeface = Typeface.DEFAULT_BOLD;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean fadingEdgeEnabled = true;
    private OnValueChangeListener listener;
    /**
     * Pixel shift of all rows during a drag, kept within half a row by onTouchEvent and reset to 0
     * when the finger lifts.
     */
    private float scrollOffset;
    /**
     * Previous y of the drag, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * Press y, used on release to tell a tap from a drag.
     */
    private float downY;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        dividerPaint.setColor(Color.LTGRAY);
        if (attrs != null) {
            String label = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (label != null) {
                // A layout label becomes a one-entry displayedValues, so label() returns it for
                // every value.
                displayedValues = new String[]{label};
            }
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum past the maximum pulls the maximum up with it, and the value is
        // re-clamped; e.g. range 5..10 with setMinValue(12) gives 12..12 and value 12.
        if (maxValue < minValue) maxValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Lowering the maximum past the minimum pulls the minimum down in the same way.
        if (minValue > maxValue) minValue = maxValue;
        setValue(value);
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the value without calling the listener, as a change from code.
     */
    public void setValue(int value) {
        // This clamps rather than wraps: setValue(15) on 0..10 gives 10, while dragging past 10
        // wraps to 0.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        requestLayout();
        invalidate();
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setFadingEdgeEnabled(boolean enabled) {
        fadingEdgeEnabled = enabled;
        invalidate();
    }

    private int count() {
        // Number of values in the range, e.g. 12 for 1..12.
        return maxValue - minValue + 1;
    }

    /** The value {@code steps} rows away from the selected one, wrapping around. */
    private int valueAt(int steps) {
        // floorMod keeps the index non-negative for negative steps: on 1..12 with value 1,
        // valueAt(-1) is 1 + floorMod(-1, 12) = 12.
        int index = Math.floorMod(value - minValue + steps, count());
        return minValue + index;
    }

    private String label(int v) {
        if (displayedValues != null && displayedValues.length > 0) {
            // Labels repeat when there are fewer labels than values, e.g. two labels on 0..3 give
            // first, second, first, second; a single label shows on every row.
            return displayedValues[Math.floorMod(v - minValue, displayedValues.length)];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        // Row pitch is 1.8 times the text size, leaving space above and below each label.
        return textPaint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the selected typeface; the width of "00" is the minimum, so short labels
        // still get room for two digits.
        textPaint.setTypeface(selectedTypeface);
        float widest = textPaint.measureText("00");
        // Only the first 100 values are measured, which bounds the cost for large ranges.
        for (int v = minValue; v <= maxValue && v - minValue < 100; v++) {
            widest = Math.max(widest, textPaint.measureText(label(v)));
        }
        // One text size is added as side room; the height is three rows plus padding.
        int width = (int) Math.ceil(widest + textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Draws two rows on each side (steps -2..2) so rows sliding in during a drag are already
        // painted; a one-value range draws only the centre row so its label does not repeat.
        int single = count() == 1 ? 0 : VISIBLE_ROWS / 2 + 1;
        for (int steps = -single; steps <= single; steps++) {
            float y = centerY + steps * row + scrollOffset;
            // Distance from the centre in rows; rows more than 2 rows away are skipped.
            float distance = Math.abs(y - centerY) / row;
            if (distance > VISIBLE_ROWS / 2f + 0.5f) continue;
            // The row within half a row of the centre gets the selected style.
            boolean selected = distance < 0.5f;
            textPaint.setTypeface(selected ? selectedTypeface : typeface);
            textPaint.setColor(selected ? selectedTextColor : textColor);
            if (fadingEdgeEnabled && !selected) {
                // Alpha falls off with distance: full at 0 rows, half at 1 row and 0 at 2 rows,
                // scaled by the alpha of textColor. setColor comes first each time because it also
                // resets the alpha left by the previous row.
                textPaint.setAlpha((int) (Color.alpha(textColor) * Math.max(0, 1 - distance / 2f)));
            }
            // Centres the glyphs on y: ascent is negative, so (descent + ascent) / 2 is the offset
            // from the baseline to their middle.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label(valueAt(steps)), centerX, baseline, textPaint);
        }
        // A fully transparent divider colour turns the lines off; they frame the selected row half
        // a row above and below the centre.
        if (Color.alpha(dividerPaint.getColor()) != 0) {
            canvas.drawLine(getPaddingLeft(), centerY - row / 2f, getWidth() - getPaddingRight(), centerY - row / 2f, dividerPaint);
            canvas.drawLine(getPaddingLeft(), centerY + row / 2f, getWidth() - getPaddingRight(), centerY + row / 2f, dividerPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A picker with a single value, such as one showing only a layout label, ignores touches.
        if (!isEnabled() || count() <= 1) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Both start at the press point, and returning true claims the gesture so later
                // events come here.
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes the offset positive. The loops below allow several steps in
                // one fast move: with row 60 and an offset of 130, two steps back leave 10.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Moving the wheel down by a row brings the previous value to the middle.
                while (scrollOffset > row / 2f) {
                    scrollOffset -= row;
                    changeValueByUser(valueAt(-1));
                }
                while (scrollOffset < -row / 2f) {
                    scrollOffset += row;
                    changeValueByUser(valueAt(1));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within a quarter row of the press counts as a tap: above the selected
                // row steps back, below it steps forward, and on the middle row the value stays;
                // the click is performed in every case.
                if (Math.abs(event.getY() - downY) < row / 4f) {
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - row / 2f) {
                        changeValueByUser(valueAt(-1));
                    } else if (event.getY() > centerY + row / 2f) {
                        changeValueByUser(valueAt(1));
                    }
                    performClick();
                }
                // Drops any partial offset so the selected row snaps back to the centre.
                scrollOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only snaps back; steps already taken during the drag stay.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void changeValueByUser(int newValue) {
        int oldValue = value;
        // Stored without clamping; every caller passes a result of valueAt, which lies in
        // [minValue, maxValue].
        value = newValue;
        invalidate();
        // The listener fires only on a real change and gets both the old and the new value.
        if (listener != null && oldValue != newValue) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
