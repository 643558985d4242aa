/*
 * Builds a styled text view button through chained setters that only record settings in fields;
 * create() then turns them into a background drawable, text with an optional icon, a typeface and
 * a click listener. Several int fields use -1 as "not set", and those values decide which
 * background variant and icon path is taken. Only id() and padding() act on the view at once, so
 * create() must come last, and setters called after it change nothing until create() runs again.
 */
package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Theme;

public class CustomButton extends AppCompatTextView {


    private String text;
    private int textGravity;
    /**
     * textSize and textColor are applied as they are even when still -1, and -1 as a color int is
     * opaque white.
     */
    private int textSize = -1;
    private int textColor = -1;
    private Typeface font;
    private boolean isBold;
    private int hoverColor = -1;
    private int radius = 0;
    private int borderColor = -1;
    private int dashBorderGap = -1;

    private int dashBorderWidth = -1;
    private int backgroundColor = Colors.transparent();
    private IconGravity iconGravity;
    /**
     * Holds a drawable resource id; -1 makes create() take the plain-text path.
     */
    private int icon = -1;

    private int iconColorFilter = -1;
    private int paddingIcon;
    private int heightIcon;
    private int widthIcon;
    private View.OnClickListener onClickListener;

    private CustomButton(Context context) {
        super(context);
    }

    private void OnClickCreator() {
        setOnClickListener(onClickListener);
    }

    /**
     * Picks one of six drawables: hoverColor chooses plain versus selector, borderColor chooses
     * whether a border is drawn, and dashBorderGap chooses solid versus dashed; e.g. a hover
     * color, a border color and gap 4 give the dashed selector with stroke dashBorderWidth.
     */
    private void backgroundCreator() {
        Drawable result;
        if (hoverColor == -1) {
            if (borderColor == -1)
                result = Theme.createRoundDrawable(radius, backgroundColor);
            else {
                if (dashBorderGap == -1)
                    result = Theme.createBorderRoundDrawable(borderColor, backgroundColor, radius);
                else
                    result = Theme.createBorderRoundDrawable(borderColor, backgroundColor, radius, dashBorderWidth, dashBorderGap);
            }
        } else {
            if (borderColor == -1)
                result = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, radius);
            else {
                if (dashBorderGap == -1)
                    result = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, borderColor, radius, radius);
                else
                    result = Theme.createRoundSelectorDrawable(hoverColor, backgroundColor, borderColor, radius, radius, dashBorderWidth, dashBorderGap);
            }

        }
        setBackground(result);
    }

    public static CustomButton getInstance(Context context) {
        return new CustomButton(context);
    }

    /**
     * Pads the text with three spaces and lays the icon over one of them: true gives "   Go" with
     * the image on index 0, before the text; false gives "Go   " with the image on index 4, the
     * last space. If the drawable can't load, the padded text is returned without an image.
     */
    private SpannableString injectIconToText(boolean isRightIcon) {
        SpannableString spannableText;
        if (isRightIcon)
            spannableText = new SpannableString("   " + text);
        else
            spannableText = new SpannableString(text + "   ");
        var iconDraw = ContextCompat.getDrawable(getContext(), icon);
        if (iconDraw != null) {
            // SRC_IN repaints the icon's opaque pixels in the given color while keeping its shape.
            if (iconColorFilter != -1)
                iconDraw.setColorFilter(new PorterDuffColorFilter(iconColorFilter, PorterDuff.Mode.SRC_IN));
            // The size comes from the icon() arguments, not from the drawable's own dimensions.
            iconDraw.setBounds(0, 0, widthIcon, heightIcon);
            var leadingSpan = new ImageSpan(iconDraw, ImageSpan.ALIGN_BOTTOM);
            int startSpace;
            int endSpace;

            if (isRightIcon) {
                startSpace = 0;
                endSpace = 1;
            } else {
                startSpace = spannableText.length() - 1;
                endSpace = spannableText.length();
            }

            spannableText.setSpan(leadingSpan, startSpace, endSpace, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    private void textCreator() {
        setText(text);
        setGravity(textGravity);
    }

    private void textImageCreator() {
        SpannableString spannableText;
        int left = 0, top = 0, right = 0, bottom = 0;
        // Left, Right, Top and Bottom attach the resource beside the text as a compound drawable
        // at its intrinsic size; RightOfText and LeftOfText embed it inside the text instead.
        switch (iconGravity) {
            case Left:
                spannableText = new SpannableString(text);
                left = icon;
                break;
            case Right:
                spannableText = new SpannableString(text);
                right = icon;
                break;
            case Top:
                spannableText = new SpannableString(text);
                top = icon;
                break;
            case Bottom:
                spannableText = new SpannableString(text);
                bottom = icon;
                break;
            case RightOfText:
                spannableText = injectIconToText(true);
                break;
            case LeftOfText:
                spannableText = injectIconToText(false);
                break;
            default:
                spannableText = null;
                break;

        }
        // Only the four edge cases set a nonzero side, so inline placements skip the compound
        // drawables and their padding.
        if (left != 0 || right != 0 || top != 0 || bottom != 0) {
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            setCompoundDrawablePadding(paddingIcon);
        }
        setText(spannableText);
        setGravity(textGravity);
    }

    private void textStyleCreator() {
        setTypeface(font, isBold ? Typeface.BOLD : Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
    }

    //------------------------------------------ Functions ----------------------------------------
    public CustomButton backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public CustomButton border(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    /**
     * The dashed variant is chosen by dashBorderGap alone; note the argument order is gap before
     * width.
     */
    public CustomButton border(int borderColor, int dashBorderGap, int dashBorderWidth) {
        this.borderColor = borderColor;
        this.dashBorderGap = dashBorderGap;
        this.dashBorderWidth = dashBorderWidth;
        return this;
    }

    /**
     * Applies every recorded setting; icon == -1 gives plain text, otherwise the placement from
     * iconGravity, e.g. getInstance(c).text("Go", Gravity.CENTER).radius(8).create().
     */
    public CustomButton create() {
        textStyleCreator();
        backgroundCreator();
        if (icon == -1)
            textCreator();
        else
            textImageCreator();
        OnClickCreator();
        return this;
    }

    public CustomButton icon(int id, IconGravity iconGravity, int paddingIcon, int heightIcon, int widthIcon) {
        this.icon = id;
        this.iconGravity = iconGravity;
        this.paddingIcon = paddingIcon;
        this.heightIcon = heightIcon;
        this.widthIcon = widthIcon;
        return this;
    }

    public CustomButton iconColorFilter(int color) {
        this.iconColorFilter = color;
        return this;
    }

    public CustomButton id(int id) {
        setId(id);
        return this;
    }

    /**
     * The hover color travels with the listener, so a clickable button gets a selector background;
     * passing -1 keeps the plain drawable.
     */
    public CustomButton onClickListener(int hoverColor, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.hoverColor = hoverColor;
        return this;
    }


    public CustomButton padding(int pStart, int pTop, int pEnd, int pBottom) {
        setPadding(pStart, pTop, pEnd, pBottom);
        return this;
    }

    public CustomButton radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CustomButton text(String text, int gravity) {
        this.text = text;
        this.textGravity = gravity;
        return this;
    }

    public CustomButton textStyle(Typeface font, int textColor, int textSize, boolean isBold) {
        this.font = font;
        this.textColor = textColor;
        this.textSize = textSize;
        this.isBold = isBold;
        return this;
    }
}
