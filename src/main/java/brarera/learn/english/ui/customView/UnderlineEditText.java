/*
 * A phone-number input that paints its own slots. The width is split into mNumChars equal cells,
 * and each cell shows a rounded box or an invisible bottom bar, chosen by the answer pattern.
 * Typed characters are drawn one per cell, and clicks keep the cursor at the end.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarColors;

public class UnderlineEditText extends EditText implements View.OnClickListener {

    /**
     * Both paints are the same object from getPaint(), so stroke width, style and color set
     * through one also apply to the other and to the text.
     */
    private final Paint mStrokePaint;
    private final Paint mTextPaint;
    private final RectF rectF = new RectF();
    private final int mNumChars;

    // Slots marked with a space get an invisible underline, the others a rounded box
    private final char[] answer = new char[]{' ', '4', ' ', '4', ' ', '4', ' '};

    public UnderlineEditText(Context context, int numChars) {
        super(context);
        mNumChars = numChars;
        mStrokePaint = getPaint();
        mStrokePaint.setStrokeWidth(8);
        mTextPaint = getPaint();
        mTextPaint.setColor(Colors.gray900);
        setOnClickListener(this);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize14);
        setTextColor(HamyarColors.userInput);
        setTypeface(AppLoader.mediumTypeface);
        setGravity(Gravity.CENTER);
        setCursorVisible(false);
        requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Moves the cursor to the end on every tap, so input always appends.
        CharSequence text = getText();
        if (text != null) {
            setSelection(text.length());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Undoes the view's horizontal scroll so the slots stay fixed on screen.
        canvas.translate(getScrollX(), 0);

        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();

        int slotLeft = getPaddingLeft();

        int viewHeight = getHeight();

        int textLength = 0;

        CharSequence text = getText();
        if (text != null) {
            textLength = text.length();
        }

        // Calculate line width based on parent width and character count
        int lineWidth = availableWidth / mNumChars;

        // The cell width above uses integer division: 700 px over 7 cells gives 100 px, and any
        // remainder stays empty at the right.
        final float baselineY = (float) (viewHeight * 0.6);
        float[] widths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, widths);
        // Centers by the first character's width only and reuses that offset in every cell: a 100
        // px cell and a 30 px glyph give 35.
        float charOffset = 0;
        if (0 < textLength) {
            charOffset = (lineWidth / 2f) - (widths[0] / 2f);
        }

        // Needs mNumChars of at most 7, the length of answer, and above zero for the division
        // above.
        for (int i = 0; i < mNumChars; i++) {
            if (' ' != (answer[i])) {
                rectF.top = viewHeight * 0.5f;
                rectF.bottom = viewHeight - Dimen.s75;
                rectF.left = slotLeft + Dimen.s55;
                rectF.right = slotLeft + lineWidth - Dimen.s60;
                mStrokePaint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rectF, 16f, 16f, mStrokePaint);
                // Back to FILL before drawText, since the text paint is this same object.
                mStrokePaint.setStyle(Paint.Style.FILL);
            } else {
                // Paints the bottom 5% strip in noColor, then restores the shared paint color for
                // the text.
                int color = mStrokePaint.getColor();
                mStrokePaint.setColor(Colors.noColor);
                canvas.drawRect(slotLeft, viewHeight * 0.95f, slotLeft + lineWidth, viewHeight, mStrokePaint);
                mStrokePaint.setColor(color);
            }

            // Characters beyond mNumChars are never drawn.
            if (textLength > i) {
                canvas.drawText(text, i, i + 1, slotLeft + charOffset, baselineY, mTextPaint);
            }

            slotLeft += lineWidth;
        }
    }
}
