/*
 * Builds a centered text button through a fluent chain. newInstance sets the defaults. style,
 * radius, textSize and fontFamily only store values, and build() reads them to apply the typeface,
 * pixel text size, text color and a rounded selector background picked by the ButtonStyle. Because
 * those values are read only inside build(), they must be set before it; setting them afterwards
 * changes nothing until build() runs again. The text and icon methods act on the view at once, so
 * they can come before or after build().
 */
package brarera.learn.english.ui.customView.button.basicButton;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.engine.CenteredImageSpan;

public final class BasicButtonModule extends AppCompatTextView {
    /**
     * Passed as both radius arguments of Theme.createRoundSelectorDrawable, and read only when
     * build() runs.
     */
    private int radius;
    /**
     * Stored in pixels: textStyle applies it with COMPLEX_UNIT_PX, so textSize(18) gives 18 px,
     * not 18 sp.
     */
    private float textSize;
    /**
     * Defaults to PRIMARY, so build() without style() gives white text on the green100 background.
     */
    private ButtonStyle buttonStyle = ButtonStyle.PRIMARY;
    private Typeface typeface;

    /**
     * Private, so instances come from newInstance; it sets centered gravity, horizontal padding of
     * Dimen.s12 and the defaults that build() applies later.
     */
    private BasicButtonModule(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(Dimen.s12, 0, Dimen.s12, 0);
        typeface = AppLoader.fontFamily500;
        textSize = Dimen.s18;
        radius = Dimen.s12;
    }

    private void backgroundStyle(int backgroundColor, int rippleColor) {
        // The ripple color is passed first and the fill color second; the radius field is read at
        // this moment.
        setBackground(Theme.createRoundSelectorDrawable(rippleColor, backgroundColor, radius, radius));
    }

    private void fadedButtonBuilder() {
        textStyle(typeface, Colors.unSelectedBottomBar(), textSize);
        backgroundStyle(Colors.accountBtnCloseBackground(), Colors.black10Op());
    }

    private void inactiveButtonBuilder() {
        textStyle(typeface, Colors.btnLoginDisabledText(), textSize);
        backgroundStyle(Colors.btnLoginDisabledBackground(), Colors.btnTransparentHover());
    }

    public static BasicButtonModule newInstance(Context context) {
        return new BasicButtonModule(context);
    }

    private void primaryButtonBuilder() {
        textStyle(typeface, Colors.white(), textSize);
        backgroundStyle(Colors.green100(), Colors.green100Hover());
    }

    private void primaryTextButtonBuilder() {
        textStyle(typeface, Colors.greenDark(), textSize);
        backgroundStyle(Colors.secondaryTextBtnBackground(), Colors.btnTransparentHover());
    }

    private void primaryTextSubtleButtonBuilder() {
        textStyle(typeface, Theme.isLight ? Colors.green80() : Colors.green60(), textSize);
        backgroundStyle(Colors.secondaryTextBtnBackground(), Colors.btnTransparentHover());
    }

    private void secondaryButtonBuilder() {
        textStyle(typeface, Colors.btnReferralText(), textSize);
        backgroundStyle(Colors.yellow100(), Colors.yellow100Hover());
    }

    private void secondaryTextButtonBuilder() {
        textStyle(typeface, Colors.keyNumber(), textSize);
        backgroundStyle(Colors.btnPayDialog(), Colors.btnTransparentHover());
    }

    private void textButtonBuilder() {
        textStyle(typeface, Colors.skipAndSupportBtnText(), textSize);
        backgroundStyle(Colors.transparent(), Colors.btnTransparentHover());
    }

    /**
     * Sets typeface, size and color together, so every style builder changes all three; the
     * typeface parameter shadows the field of the same name.
     */
    private void textStyle(Typeface typeface, int textColor, float textSize) {
        setTypeface(typeface);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
    }

    /**
     * Picks one private builder by buttonStyle and returns this so the chain can go on; calling it
     * again after style() restyles the same view and replaces its background.
     */
    public BasicButtonModule build() {
        switch (buttonStyle) {
            case PRIMARY_TEXT:
                primaryTextButtonBuilder();
                break;
            case SECONDARY:
                secondaryButtonBuilder();
                break;
            case SECONDARY_TEXT:
                secondaryTextButtonBuilder();
                break;
            case TEXT:
                textButtonBuilder();
                break;
            case PRIMARY:
                primaryButtonBuilder();
                break;
            case PRIMARY_TEXT_SUBTLE:
                primaryTextSubtleButtonBuilder();
                break;
            case INACTIVE:
                inactiveButtonBuilder();
                break;
            case INACTIVE_SECONDARY:
                fadedButtonBuilder();
                break;
            case PRIMARY_OUTLINE:
            case OUTLINE_ERROR:
            case ERROR:
            case INACTIVE_ERROR:
            case OUTLINE:
                throw new RuntimeException("Not implemented yet");
        }
        return this;
    }

    public BasicButtonModule fontFamily(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Sets drawables by relative sides, so start and end swap in right-to-left layouts, unlike the
     * Position-based text methods, which use absolute left and right.
     */
    @Deprecated
    public BasicButtonModule icon(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        return this;
    }

    public BasicButtonModule onClickListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
        return this;
    }

    public BasicButtonModule style(ButtonStyle style) {
        buttonStyle = style;
        return this;
    }
    public BasicButtonModule radius(int rad) {
        radius = rad;
        return this;
    }

    public BasicButtonModule text(String text) {
        setText(text);
        return this;
    }

    /**
     * The int is widened into the float field and counts as pixels when build() applies it.
     */
    public BasicButtonModule textSize(int size) {
        textSize = size;
        return this;
    }

    public BasicButtonModule text(CharSequence text) {
        setText(text);
        return this;
    }

    /**
     * A null icon gives plain text. Otherwise the text gets two leading spaces and a
     * CenteredImageSpan covers index 0 to 1, so the icon replaces the first space and the second
     * keeps a gap: for "Play" the string is "  Play" with the icon at index 0.
     */
    public BasicButtonModule text(String text, Drawable icon) {
        if (icon != null) {
            SpannableString ss = new SpannableString("  " + text);
            ss.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(ss);
        } else {
            setText(text);
        }
        return this;
    }

    /**
     * START_OF_TEXT and END_OF_TEXT draw the icon inline as a span; LEFT, TOP, RIGHT and BOTTOM
     * set it as an absolute compound drawable and leave the text plain.
     */
    public BasicButtonModule text(String text, Drawable icon, Position location) {
        if (icon != null) {
            if (Position.START_OF_TEXT == location || Position.END_OF_TEXT == location) {
                // the icon replaces the last (end) or first (start) of the three padding spaces
                String t = location == Position.END_OF_TEXT ? text + "   " : "   " + text;
                // For text "Go" with END_OF_TEXT, t is "Go   " of length 5, so the span covers
                // index 4 to 5; with START_OF_TEXT it covers 0 to 1 of "   Go".
                int startIndex = location == Position.END_OF_TEXT ? t.length() - 1 : 0;
                int endIndex = location == Position.END_OF_TEXT ? t.length() : 1;
                SpannableString ss = new SpannableString(t);
                // Above API level Q the platform ImageSpan with ALIGN_CENTER is used; earlier
                // levels use CenteredImageSpan instead.
                if (AppLoader.mySDK > Build.VERSION_CODES.Q) {
                    ss.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_CENTER), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ss.setSpan(new CenteredImageSpan(icon), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                setText(ss);

            } else {
                // Only the side that matches location gets the icon and the other three are set to
                // null, which clears any earlier compound drawables.
                setCompoundDrawablesWithIntrinsicBounds((location == Position.LEFT ? icon : null), (location == Position.TOP ? icon : null), (location == Position.RIGHT ? icon : null), (location == Position.BOTTOM ? icon : null));
                setText(text);
            }
        } else {
            setText(text);
        }
        return this;
    }

    /**
     * Always uses compound drawables, with padding as the gap between icon and text; START_OF_TEXT
     * and END_OF_TEXT map to left and right, and a null icon clears all four sides.
     */
    public BasicButtonModule text(String text, Drawable icon, Position location, int padding) {
        setText(text);
        setCompoundDrawablePadding(padding);
        if (icon != null) {
            switch (location) {
                case LEFT:
                case START_OF_TEXT:
                    setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    break;
                case RIGHT:
                case END_OF_TEXT:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    break;
                case TOP:
                    setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    break;
                case BOTTOM:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
                    break;
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return this;
    }
}
