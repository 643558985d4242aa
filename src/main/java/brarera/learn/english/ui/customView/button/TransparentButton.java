/*
 * setup applies text, font, padding and a hover-ripple background, then routes the icon through
 * changeIcon into setIconDrawable, which also records the drawable and the side it sits on. The
 * stored drawable is what changeDrawableColor tints, and the stored side is reused by later
 * changeIcon calls, so iconAtStart must be set before changeIcon runs.
 */
package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;

/**
 * Text button without a fill: the text, an optional icon at its start or end, and a ripple in the
 * transparent-button hover colour when pressed.
 */
public class TransparentButton extends AppCompatTextView {

    /**
     * Side used by changeIcon; setIconDrawable overwrites it, so after a drawable is set at the
     * end, later resource icons also go to the end.
     */
    private boolean iconAtStart;
    /**
     * Current icon, null when there is none; only this instance is tinted by changeDrawableColor.
     */
    private Drawable icon;

    public TransparentButton(Context context) {
        super(context);
    }

    /**
     * @param locale language tag of the text ("fa"), blank to keep the default
     * @param icon drawable resource, 0 for none
     * @param iconAtStart icon before the text when true, after it otherwise
     */
    public void setup(String text, @ColorInt int textColor, int textSize, Typeface typeface, String locale,
                      int icon, boolean iconAtStart, View.OnClickListener onClickListener) {
        setText(text);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (typeface != null) {
            setTypeface(typeface);
        }
        // Null or blank tags are skipped, and the tag is trimmed before the Locale is built, so
        // surrounding spaces do no harm.
        if (locale != null && !locale.trim().isEmpty()) {
            setTextLocale(new Locale(locale.trim()));
        }
        setGravity(Gravity.CENTER);
        setPadding(Theme.depricatedAf(20), Theme.depricatedAf(15), Theme.depricatedAf(20), Theme.depricatedAf(15));
        setCompoundDrawablePadding(Theme.depricatedAf(10));
        setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.depricatedR8, Dimen.depricatedR8));
        setOnClickListener(onClickListener);
        this.iconAtStart = iconAtStart;
        changeIcon(icon);
    }

    public void changeText(String text) {
        setText(text);
    }

    public void changeTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    public void changePadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void changeIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    public void changeGravity(int gravity) {
        setGravity(gravity);
    }

    /** 0 removes the icon. */
    public void changeIcon(int icon) {
        // ContextCompat.getDrawable loads a new drawable for the id, so any earlier tint is lost;
        // id 0 gives null, which empties both icon slots.
        setIconDrawable(icon == 0 ? null : ContextCompat.getDrawable(getContext(), icon), iconAtStart);
    }

    public void setIconDrawable(Drawable drawable, boolean iconAtStart) {
        this.iconAtStart = iconAtStart;
        this.icon = drawable;
        // setCompoundDrawablesRelative, unlike the WithIntrinsicBounds variant, uses the
        // drawable's current bounds, so empty bounds are filled with the intrinsic size first;
        // bounds a caller already set are kept.
        if (drawable != null && (drawable.getBounds().isEmpty())) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // These are relative slots: start and end follow the layout direction, so in RTL the start
        // icon sits on the right.
        if (iconAtStart) {
            setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    public void changeDrawableColor(@ColorInt int color) {
        if (icon != null) {
            // mutate() gives this drawable its own state so the filter does not spread to other
            // drawables loaded from the same resource; SRC_IN paints the icon's shape in the solid
            // colour. Without an icon the call does nothing.
            icon.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            invalidate();
        }
    }
}
