/*
 * Styles a text view as a centered, bordered button whose label can start with a drawable; setup
 * must be called after construction to apply text, font, colors, padding, click handling and the
 * round selector background in one go.
 */
package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

public class BorderedButton extends AppCompatTextView {
    public BorderedButton(Context context) {
        super(context);
    }


    public void setup(String itemText, @ColorInt int textColor, int borderColor, int leadingIcon, View.OnClickListener onClickListener) {
        // The leading space is a placeholder: when the icon loads, an ImageSpan over index 0..1
        // draws it in place of that space; with leadingIcon 0 or a drawable that can't be loaded,
        // the space stays visible before the label.
        var builder = new SpannableString(" " + itemText);
        if (leadingIcon != 0) {
            var icon = ContextCompat.getDrawable(getContext(), leadingIcon);
            if (icon != null) {
                icon.setBounds(Theme.depricatedAf(10), 0, Theme.depricatedAf(65), Theme.depricatedAf(65));
                var leadingSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(leadingSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The size is in raw pixels, so it is not scaled by the user's font size preference.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        setTextColor(textColor);
        setTypeface(AppLoader.fontFamily500);
        setText(builder);
        setGravity(Gravity.CENTER);
        setOnClickListener(onClickListener);
        setPadding(0, Theme.depricatedAf(25), 0, Theme.depricatedAf(43));
        setBackground(
                Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), borderColor, Dimen.depricatedR8, Dimen.depricatedR8)
        );

    }
}
