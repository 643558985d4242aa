/*
 * Styles a text view as a centered, bordered button with an optional leading icon. The constructor
 * sets nothing, so setup must run before use. It builds the label, attaches the icon if there is
 * one, then applies text size, color, font, click listener, padding and a rounded selector
 * background.
 */
package brarera.learn.english.depricated.ui.customView.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.DrawableLoader;

public class BorderedButton extends AppCompatTextView {

    public BorderedButton(Context context) {
        super(context);
    }

    public void setup(String btnText, int btnTextColor,int btnStrokeColor, int icon, OnClickListener listener) {

        // The leading space is a placeholder character that the icon span draws over at index 0.
        // Without an icon it stays as a plain space before the text.
        SpannableString btnTextWithSpace = new SpannableString(" " + btnText);
        // Zero means no icon. A null drawable is skipped too, so the label shows without an image.
        if (icon != 0) {
            Drawable drawable = DrawableLoader.getDrawable(getContext(), icon);
            if (drawable != null) {
                drawable.setBounds(Theme.depricatedAf(10), 0, Theme.depricatedAf(65), Theme.depricatedAf(65));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // INCLUSIVE_EXCLUSIVE over 0 to 1 covers only the placeholder space, not the
                // button text.
                btnTextWithSpace.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }

        int btnTransparentHover = Colors.btnTransparentHover();
        Drawable btnTransparentDrawable = Theme
                .createRoundSelectorDrawable(btnTransparentHover, Colors.transparent(), btnStrokeColor, Dimen.depricatedR8, Dimen.depricatedR8);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        setTextColor(btnTextColor);
        setTypeface(AppLoader.fontFamily500);
        setText(btnTextWithSpace);
        setGravity(Gravity.CENTER);
        setOnClickListener(listener);
        setPadding(0, Theme.depricatedAf(25), 0, Theme.depricatedAf(43));
        setBackground(btnTransparentDrawable);
    }
}
