/*
 * Draws a row of code cells in place of the normal text. The width is split into mNumChars equal
 * cells, each typed character is drawn in its own cell, and the answer pattern decides whether a
 * cell gets a rounded box or a transparent bottom bar. The field takes phone-type input, is
 * centred and hides its cursor, and each tap moves the selection to the end so that edits append.
 */
package brarera.learn.english.fragment.signIn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.smartlook.sdk.smartlook.Smartlook;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class UnderlineEditText extends EditText implements View.OnClickListener {
    private final int mNumChars;
    private final Paint mStrokePaint;
    private final Paint mTextPaint;
    private final RectF rectF = new RectF();
    /**
     * A non-space entry marks a cell that gets a box. onDraw reads one entry per cell, so
     * mNumChars must not be more than these seven.
     */
    private final char[] answer = new char[]{' ', '4', ' ', '4', ' ', '4', ' '};

    public UnderlineEditText(Context context, final int mNumChars) {
        super(context);
        this.mNumChars = mNumChars;
        Smartlook.registerWhitelistedView(this);
        this.mStrokePaint = getPaint();
        this.mStrokePaint.setStrokeWidth(8f);
        this.mTextPaint = getPaint();
        this.mTextPaint.setColor(Colors.gray900);
        setId(54005);
        setOnClickListener(this);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        setTextColor(Colors.gray900);
        setGravity(Gravity.CENTER);
        setCursorVisible(false);
        requestFocus();
    }

    @Override
    public void onClick(View v) {
        Editable text = getText();
        if (text != null)
            setSelection(text.length());
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Cancels horizontal scrolling so the cells stay in place as the text grows.
        canvas.translate(getScrollX(), 0);
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        int letterX = getPaddingLeft();
        int height = getHeight();
        Editable text = getText();
        int textLength = 0;
        if (text != null) {
            textLength = text.length();
        }
        // Example: a width of 700 with no padding and mNumChars 7 gives 100 px per cell, so cell i
        // starts at 100*i.
        int letterSpacing = availableWidth / mNumChars;
        // On a 200 px view the baseline is at 120, and the boxes start at half the height, at 100.
        float baseline = (float) (getHeight() * .60);
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);
        for (int i = 0; i < mNumChars; i++) {
            if (' ' != answer[i]) {
                rectF.top = height * 0.5f;
                rectF.bottom = height - Dimen.s75;
                rectF.left = letterX + Dimen.s55;
                rectF.right = letterX + letterSpacing - Dimen.s60;
                canvas.drawRoundRect(rectF, 16, 16, mStrokePaint);
            } else {
                int c = mStrokePaint.getColor();
                mStrokePaint.setColor(Colors.noColor);
                canvas.drawRect(letterX, (float) height * .95f, letterX + letterSpacing, height, mStrokePaint);
                mStrokePaint.setColor(c);
            }

            if (textLength > i) {
                // Each character is offset by half the first character's width. super.onDraw is
                // never called, so only this drawing appears.
                canvas.drawText(text, i, i + 1, letterX + letterSpacing / 2f - textWidths[0] / 2f, baseline, mTextPaint);
            }
            letterX += letterSpacing;
        }
    }
}
