package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

/**
 * Filled rounded button: a text on a background colour, with a ripple in the hover colour and an
 * optional icon before the text. setup must run before the change methods.
 */
public class ColoredButton extends AppCompatTextView {

    private int hoverColor;
    private int backgroundColor;
    private int radius = Dimen.depricatedR8;

    public ColoredButton(Context context) {
        super(context);
    }

    /**
     * @param icon drawable resource shown before the text, 0 for none
     * @param isBold medium weight when true, regular otherwise
     */
    public void setup(String text, @ColorInt int textColor, @ColorInt int hoverColor, @ColorInt int backgroundColor,
                      int textSize, int icon, boolean isBold, View.OnClickListener onClickListener) {
        this.hoverColor = hoverColor;
        this.backgroundColor = backgroundColor;
        setText(text);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Typeface typeface = isBold ? AppLoader.fontFamily500 : AppLoader.fontFamily400;
        if (typeface != null) {
            setTypeface(typeface);
        }
        setGravity(Gravity.CENTER);
        setPadding(Theme.depricatedAf(30), Theme.depricatedAf(25), Theme.depricatedAf(30), Theme.depricatedAf(25));
        if (icon != 0) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
            setCompoundDrawablePadding(Theme.depricatedAf(15));
        }
        setOnClickListener(onClickListener);
        updateBackground();
    }

    public void changeText(String text) {
        setText(text);
    }

    public void changeBtnListener(View.OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void changePadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void changeRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    private void updateBackground() {
        setBackground(Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, radius, radius));
    }
}
