/*
 * Builds a centered text button through chained calls: the text and icon setters change the view
 * at once, while style, font, text size and radius are only stored in fields. build() then reads
 * those fields to set the font, size and text color, and a rounded background with a normal and a
 * pressed color. Because build() consumes the stored values, style, fontFamily, textSize and
 * radius must be called before it, and later changes to them show only after build() runs again.
 * Icons can sit beside the text as compound drawables or inside the text as an image span.
 */
package brarera.learn.english.depricated.ui.customView.button.basicButton;

import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.engine.CenteredImageSpan;

import unnamed.ErrorReporter;
import unnamed.ImageStyler;
import unnamed.TextJoiner;

import static brarera.learn.english.depricated.AppLoader.mySDK;
import static brarera.learn.english.staticField.Colors.accountBtnCloseBackground;
import static brarera.learn.english.staticField.Colors.black10Op;
import static brarera.learn.english.staticField.Colors.btnLoginDisabledBackground;
import static brarera.learn.english.staticField.Colors.btnLoginDisabledText;
import static brarera.learn.english.staticField.Colors.btnPayDialog;
import static brarera.learn.english.staticField.Colors.btnReferralText;
import static brarera.learn.english.staticField.Colors.btnTransparentHover;
import static brarera.learn.english.staticField.Colors.green100;
import static brarera.learn.english.staticField.Colors.green100Hover;
import static brarera.learn.english.staticField.Colors.green60;
import static brarera.learn.english.staticField.Colors.green80;
import static brarera.learn.english.staticField.Colors.greenDark;
import static brarera.learn.english.staticField.Colors.keyNumber;
import static brarera.learn.english.staticField.Colors.secondaryTextBtnBackground;
import static brarera.learn.english.staticField.Colors.skipAndSupportBtnText;
import static brarera.learn.english.staticField.Colors.transparent;
import static brarera.learn.english.staticField.Colors.unSelectedBottomBar;
import static brarera.learn.english.staticField.Colors.white;
import static brarera.learn.english.staticField.Colors.yellow100;
import static brarera.learn.english.staticField.Colors.yellow100Hover;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.BOTTOM;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.END_OF_TEXT;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.LEFT;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.RIGHT;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.START_OF_TEXT;
import static brarera.learn.english.depricated.ui.customView.button.basicButton.Position.TOP;

public final class BasicButtonModule extends AppCompatTextView {

    /**
     * Default style, so calling build() without style() gives the PRIMARY look.
     */
    private ButtonStyle buttonStyle = ButtonStyle.PRIMARY;
    private Typeface typeface;
    /**
     * Text size in pixels, because textStyle applies it with COMPLEX_UNIT_PX; callers of
     * textSize() pass pixels, not sp.
     */
    private float textSize;
    /**
     * Corner radius, passed as both radius arguments of the background selector.
     */
    private int radius;

    /**
     * Private so instances come from newInstance(). Gravity and horizontal padding apply at once,
     * while font, size and radius are only defaults held until build().
     */
    private BasicButtonModule(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(Dimen.s12, 0, Dimen.s12, 0);

        typeface = AppLoader.fontFamily500;
        textSize = Dimen.s18;
        radius = Dimen.s8;
    }

    public static BasicButtonModule newInstance(Context context) {
        return new BasicButtonModule(context);
    }

    //private methods

    private void primaryButtonBuilder() {

        textStyle(typeface, white(), textSize);
        backgroundStyle(green100(), green100Hover());

    }

    private void primaryTextButtonBuilder() {
        textStyle(typeface, greenDark(), textSize);
        backgroundStyle(secondaryTextBtnBackground(), btnTransparentHover());
    }

    private void primaryTextSubtleButtonBuilder() {
        // Reads Theme.isLight at build time, so a later theme change needs another build() call to
        // update the color.
        textStyle(typeface, Theme.isLight ? green80() : green60(), textSize);
        backgroundStyle(secondaryTextBtnBackground(), btnTransparentHover());
    }

    private void secondaryButtonBuilder() {
        textStyle(typeface, btnReferralText(), textSize);
        backgroundStyle(yellow100(), yellow100Hover());
    }

    private void secondaryTextButtonBuilder() {
        textStyle(typeface, keyNumber(), textSize);
        backgroundStyle(btnPayDialog(), btnTransparentHover());
    }

    private void textButtonBuilder() {
        textStyle(typeface, skipAndSupportBtnText(), textSize);
        backgroundStyle(transparent(), btnTransparentHover());
    }

    private void inactiveButtonBuilder() {
        textStyle(typeface, btnLoginDisabledText(), textSize);
        backgroundStyle(btnLoginDisabledBackground(), btnTransparentHover());
    }

    private void fadedButtonBuilder() {
        textStyle(typeface, unSelectedBottomBar(), textSize);
        // Unlike the other styles, the pressed color here is black10Op rather than
        // btnTransparentHover.
        backgroundStyle(accountBtnCloseBackground(), black10Op());
    }

    private void textStyle(Typeface typeface, int textColor, float textSize) {
        setTypeface(typeface);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
    }

    private void backgroundStyle(int normalColor, int pressColor) {
        // The pressed color goes first and the normal color second. Each call creates a new
        // drawable that replaces any earlier background.
        setBackground(createRoundSelectorDrawable(pressColor, normalColor, radius, radius));
    }

    //public methods

    public BasicButtonModule style(ButtonStyle buttonStyle) {
        // Only stored; nothing on screen changes until build().
        this.buttonStyle = buttonStyle;
        return this;
    }

    public BasicButtonModule text(CharSequence text) {
        setText(text);
        return this;
    }

    public BasicButtonModule text(String text) {
        setText(text);
        return this;
    }

    /**
     * START_OF_TEXT and END_OF_TEXT put the icon inside the text as an image span, and the other
     * positions use compound drawables. With a null drawable only the text is set, and any
     * existing compound drawables stay.
     */
    public BasicButtonModule text(String text, Drawable drawable, Position loc) {
        if (drawable != null) {
            if (START_OF_TEXT == loc || END_OF_TEXT == loc) {
                String str;
                // The default span range covers the first character, which START_OF_TEXT uses.
                int sps = 0;
                int spe = 1;
                if (END_OF_TEXT == loc) {
                    str = TextJoiner.join(text, "   ");
                    // For END_OF_TEXT the span moves to the last character; a 7-character string
                    // gives sps=6 and spe=7.
                    sps = str.length() - 1;
                    spe = str.length();
                } else {
                    str = ImageStyler.join("   ", text);
                }
                SpannableString spannableString = new SpannableString(str);
                // Newer platforms use the built-in centered alignment, and older ones fall back to
                // CenteredImageSpan, which centers by drawing at a computed offset.
                if (mySDK > Build.VERSION_CODES.Q) {
                    spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), sps, spe, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new CenteredImageSpan(drawable), sps, spe, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                setText(spannableString);
                return this;
            }
            // Sets all four slots at once, so only the slot matching loc keeps a drawable and
            // every other compound drawable is cleared.
            setCompoundDrawablesWithIntrinsicBounds(loc == LEFT ? drawable : null,
                    loc == TOP ? drawable : null,
                    loc == RIGHT ? drawable : null,
                    loc == BOTTOM ? drawable : null
            );
            setText(text);
            return this;
        }
        setText(text);
        return this;

    }

    public BasicButtonModule text(String text, Drawable drawable) {
        if (drawable != null) {

            // The span covers index 0 to 1, so the first character of the joined string is drawn
            // as the icon. Unlike the positioned overload, this one uses CenteredImageSpan on
            // every platform.
            SpannableString spannableString = new SpannableString(ImageStyler.join("  ", text));
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableString);

            return this;
        }
        setText(text);
        return this;
    }

    /**
     * Always uses compound drawables, so START_OF_TEXT maps to the left slot and END_OF_TEXT to
     * the right; padding sets the gap between icon and text.
     */
    public BasicButtonModule text(String text, Drawable drawable, Position pos, int padding) {
        setText(text);
        setCompoundDrawablePadding(padding);
        if (drawable != null) {
            switch (pos) {
                case LEFT:
                case START_OF_TEXT:
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;

                case RIGHT:
                case END_OF_TEXT:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;

                case TOP:
                    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;

                case BOTTOM:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
            }
        } else {
            // A null drawable clears all compound drawables, unlike the three-argument overload,
            // which leaves them in place.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return this;
    }

    public BasicButtonModule build() {
        // Applies the stored style with the current typeface, textSize and radius. A null style
        // passed to style() makes this switch throw a NullPointerException.
        switch (buttonStyle) {

            case PRIMARY:
                primaryButtonBuilder();
                break;

            case PRIMARY_TEXT:
                primaryTextButtonBuilder();
                break;

            case PRIMARY_TEXT_SUBTLE:
                primaryTextSubtleButtonBuilder();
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

            case INACTIVE:
                inactiveButtonBuilder();
                break;

            case INACTIVE_SECONDARY:
                fadedButtonBuilder();
                break;

            //not implemented, do not use them
            case INACTIVE_ERROR:
            case OUTLINE_ERROR:
            case ERROR:
            case PRIMARY_OUTLINE:
            case OUTLINE:
                // For these styles the method reports an error and returns null instead of the
                // button, so callers must not chain on its result.
                ErrorReporter.report("Not implemented yet");
                return null;

            default:
                break;
        }

        return this;
    }

    public BasicButtonModule fontFamily(Typeface typeface) {
        // Stored only; it takes effect at the next build().
        this.typeface = typeface;
        return this;
    }

    @Deprecated
    public BasicButtonModule icon(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // This is the relative variant, so start and end follow the layout direction and swap
        // sides in right-to-left layouts, unlike the left and right slots that text() sets.
        setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        return this;
    }

    public BasicButtonModule onClickListener(OnClickListener clickListener) {
        setOnClickListener(clickListener);
        return this;
    }

    public BasicButtonModule textSize(int size) {
        // The int is widened to float and kept as pixels until build() applies it.
        textSize = size;
        return this;
    }

    public BasicButtonModule radius(int radius) {
        // Only affects the background that build() creates.
        this.radius = radius;
        return this;
    }
}
