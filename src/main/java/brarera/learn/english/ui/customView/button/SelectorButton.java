/*
 * The whole look lives in fields that updateLook() turns into text colour, background and icon for
 * the current enabled state, and setEnabled is overridden so every state change goes through it.
 * setup stores the colours, sets ready and ends by disabling; setDesignStyle and setIcon store
 * their values and redraw. Until setup has run, updateLook does nothing, so those calls only
 * record values.
 */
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
 * Rounded button with an enabled and a disabled look (text colour, fill and icon). It starts
 * disabled; enable and disable switch the look and whether it takes clicks.
 */
public class SelectorButton extends AppCompatTextView {

    private int hoverColor;
    private int enabledTextColor;
    private int disabledTextColor;
    private int enabledBackground;
    private int disabledBackground;
    private int enabledIcon;
    private int disabledIcon;
    private int radius = Dimen.depricatedR8;
    /**
     * Guards updateLook so that setEnabled, setDesignStyle or setIcon before setup leave the look
     * untouched instead of applying zero colours.
     */
    private boolean ready;

    public SelectorButton(Context context) {
        super(context);
    }

    public void setup(String text, @ColorInt int hoverColor, @ColorInt int enabledTextColor, @ColorInt int disabledTextColor,
                      @ColorInt int enabledBackground, @ColorInt int disabledBackground, View.OnClickListener onClickListener) {
        this.hoverColor = hoverColor;
        this.enabledTextColor = enabledTextColor;
        this.disabledTextColor = disabledTextColor;
        this.enabledBackground = enabledBackground;
        this.disabledBackground = disabledBackground;
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        if (AppLoader.fontFamily500 != null) {
            setTypeface(AppLoader.fontFamily500);
        }
        setGravity(Gravity.CENTER);
        // This fixed padding replaces any set by an earlier setDesignStyle, so style calls belong
        // after setup.
        setPadding(Theme.depricatedAf(30), Theme.depricatedAf(25), Theme.depricatedAf(30), Theme.depricatedAf(25));
        setCompoundDrawablePadding(Theme.depricatedAf(15));
        setOnClickListener(onClickListener);
        ready = true;
        // Every button leaves setup disabled, and a disabled view takes no clicks, so callers must
        // enable() it.
        disable();
    }

    /** Typeface, text size, corner radius and the vertical and horizontal padding. */
    public void setDesignStyle(Typeface typeface, int textSize, int radius, int paddingVertical, int paddingHorizontal) {
        if (typeface != null) {
            setTypeface(typeface);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.radius = radius;
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        updateLook();
    }

    /** Icons before the text in the enabled and in the disabled state. */
    public void setIcon(int enabledIcon, int disabledIcon) {
        this.enabledIcon = enabledIcon;
        this.disabledIcon = disabledIcon;
        updateLook();
    }

    public void changeText(String text) {
        setText(text);
    }

    public void enable() {
        setEnabled(true);
    }

    public void disable() {
        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() inside updateLook reads the new state.
        super.setEnabled(enabled);
        updateLook();
    }

    private void updateLook() {
        if (!ready) {
            return;
        }
        boolean enabled = isEnabled();
        setTextColor(enabled ? enabledTextColor : disabledTextColor);
        // Only the enabled look gets a selector with the hover colour; the disabled fill is a
        // plain round shape with no press feedback.
        setBackground(enabled
                ? Theme.createRoundSelectorDrawable(hoverColor, enabledBackground, radius, radius)
                : Theme.createRoundDrawable(radius, disabledBackground));
        // Passing icon id 0 leaves the start slot empty.
        setCompoundDrawablesRelativeWithIntrinsicBounds(enabled ? enabledIcon : disabledIcon, 0, 0, 0);
    }
}
