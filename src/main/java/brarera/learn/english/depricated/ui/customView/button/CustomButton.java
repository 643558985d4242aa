/*
 * Builds a text view that acts as a button through chained calls. Each setter either stores a
 * setting or, for id and padding, applies it at once, and then returns the same object. create()
 * turns the stored settings into a typeface, a rounded background, the text with an optional icon,
 * and a click listener. Instances come only from getInstance, and create() must be called last,
 * since stored settings made afterward are not applied. Integer settings use -1 to mean not set,
 * which decides which background is built and whether an icon is drawn.
 */
package brarera.learn.english.depricated.ui.customView.button;

import B.DrawableLoader;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.Theme;

public class CustomButton extends AppCompatTextView {
    private Typeface font;
    private String text;
    private View.OnClickListener onClickListener;
    private IconGravity iconGravity;
    /**
     * Because -1 marks a setting as unset, passing the color -1 (opaque white, 0xFFFFFFFF) to
     * border or onClickListener is read as no border or no hover color; the background defaults to
     * transparent and the radius to 0.
     */
    private int textColor = -1, widthIcon, heightIcon, textGravity, icon = -1, iconColorFilter = -1, paddingIcon, textSize = -1, hoverColor = -1, backgroundColor = Colors.transparent(), radius = 0, borderColor = -1, dashBorderWidth = -1, dashBorderGap = -1;
    private boolean isBold;

    private CustomButton(Context context) {
        super(context);
    }

    private void OnClickCreator() {
        setOnClickListener(onClickListener);
    }

    private void backgroundCreator() {
        final Drawable drawable;
        // Picks one of six Theme drawables: first whether a hover color is set, then whether a
        // border is set, then whether a dash gap is set; for example, a border color with
        // dashBorderGap -1 gives the solid border variant.
        if (hoverColor == -1) {
            if (borderColor == -1) {
                drawable = Theme.createRoundDrawable(radius, backgroundColor);
            } else {
                if (dashBorderGap == -1)
                    drawable = Theme.createBorderRoundDrawable(borderColor, backgroundColor, radius);
                else
                    drawable = Theme.createBorderRoundDrawable(borderColor, backgroundColor, radius, dashBorderWidth, dashBorderGap);
            }
        } else {
            if (borderColor == -1)
                drawable = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, radius);
            else {
                if (dashBorderGap == -1) {
                    drawable = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, borderColor, radius, radius);
                } else
                    drawable = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, borderColor, radius, radius, dashBorderWidth, dashBorderGap);

            }
        }
        setBackground(drawable);
    }

    public static CustomButton getInstance(Context context) {
        return new CustomButton(context);
    }

    private SpannableString injectIconToText(boolean rightOfText) {
        final SpannableString spannableString;
        // Three spaces leave room for the icon; with text "Go" and rightOfText true the string is
        // "   Go" and the span covers index 0 to 1, while false gives "Go   " with the span on
        // index 4 to 5.
        if (rightOfText) spannableString = new SpannableString("   " + text);
        else spannableString = new SpannableString(text + "   ");

        final Drawable iconDrawable = DrawableLoader.getDrawable(getContext(), icon);
        // If the drawable cannot be loaded, the padded text is still returned, just without an
        // icon.
        if (iconDrawable != null) {
            if (iconColorFilter != -1) {
                PorterDuffColorFilter filter = new PorterDuffColorFilter(iconColorFilter, PorterDuff.Mode.SRC_IN);
                iconDrawable.setColorFilter(filter);
            }

            // The width and height given to icon() are used directly as pixel bounds for the
            // span's drawable.
            iconDrawable.setBounds(0, 0, widthIcon, heightIcon);
            ImageSpan imageSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(imageSpan, rightOfText ? 0 : spannableString.length() - 1, rightOfText ? 1 : spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void textCreator() {
        setText(text);
        setGravity(textGravity);
    }

    private void textImageCreator() {
        final Spannable spannableString;

        int left = 0, right = 0, top = 0, bottom = 0;
        // A null iconGravity passed to icon() makes this switch throw NullPointerException; the
        // four edge placements use the resource id as a compound drawable, while the two in-text
        // placements build spans.
        switch (iconGravity) {
            case Left:
                spannableString = new SpannableString(text);
                left = icon;
                break;
            case Top:
                spannableString = new SpannableString(text);
                top = icon;
                break;
            case Right:
                spannableString = new SpannableString(text);
                right = icon;
                break;
            case Bottom:
                spannableString = new SpannableString(text);
                bottom = icon;
                break;
            case LeftOfText:
                spannableString = injectIconToText(false);
                break;
            case RightOfText:
                spannableString = injectIconToText(true);
                break;
            default:
                spannableString = null;
        }

        // Compound drawables and their padding are set only for the four edge placements; the
        // in-text placements leave every id at 0 and skip this step.
        if (left != 0 || right != 0 || top != 0 || bottom != 0) {
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            setCompoundDrawablePadding(paddingIcon);
        }

        setText(spannableString);
        setGravity(textGravity);
    }

    private void textStyleCreator() {
        setTypeface(font, isBold ? Typeface.BOLD : Typeface.NORMAL);
        // Size is in pixels; if textStyle was never called, size and color are still -1 and are
        // passed on unchanged.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
    }

    public CustomButton backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Sets only the border color; dash gap and width keep their earlier values, so with a gap of
     * -1 the border is drawn solid.
     */
    public CustomButton border(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public CustomButton create() {
        textStyleCreator();
        backgroundCreator();

        // An icon of -1 means none was set, so plain text is used; otherwise the icon placement
        // decides the text layout.
        if (icon == -1) textCreator();
        else textImageCreator();

        OnClickCreator();
        return this;
    }

    public CustomButton icon(@DrawableRes int iconId, IconGravity iconGravity, int paddingIconById, int heightIconById, int widthIconById) {
        this.icon = iconId;
        this.iconGravity = iconGravity;
        this.paddingIcon = paddingIconById;
        this.heightIcon = heightIconById;
        this.widthIcon = widthIconById;
        return this;
    }

    public CustomButton iconColorFilter(@ColorInt int color) {
        this.iconColorFilter = color;
        return this;
    }

    /**
     * Unlike most setters, id and padding are applied to the view at once rather than in create().
     */
    public CustomButton id(int id) {
        setId(id);
        return this;
    }

    /**
     * Besides the listener, this sets hoverColor, which makes backgroundCreator build a selector
     * drawable instead of a plain one.
     */
    public CustomButton onClickListener(@ColorInt int outLineColor, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        hoverColor = outLineColor;
        return this;
    }

    public CustomButton padding(int leftById, int topById, int rightById, int bottomById) {
        setPadding(leftById, topById, rightById, bottomById);
        return this;
    }

    public CustomButton radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CustomButton text(String text, int textGravity) {
        this.text = text;
        this.textGravity = textGravity;
        return this;
    }

    public CustomButton textStyle(@Nullable Typeface font, @ColorInt int color, int textSize, boolean isBold) {
        this.font = font;
        this.textColor = color;
        this.textSize = textSize;
        this.isBold = isBold;
        return this;
    }

    /**
     * Sets a dashed border; a gap of -1 makes create() fall back to the solid border drawables.
     */
    public CustomButton border(@ColorInt int dashBorderColor, int dashBorderGap, int dashBorderWidth) {
        this.borderColor = dashBorderColor;
        this.dashBorderGap = dashBorderGap;
        this.dashBorderWidth = dashBorderWidth;
        return this;
    }
}
