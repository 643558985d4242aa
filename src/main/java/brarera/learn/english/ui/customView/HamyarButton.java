/*
 * A rounded, clickable button whose label and optional arrow icon are added by later calls and
 * placed on opposite sides according to the ltr flag. setText must run before changeText, getText,
 * convertToCheck or convertToNext, because those use the text view that setText creates.
 * setBtnDrawable only has an effect when it is called before setUpImage. convertToCheck and
 * convertToNext switch the button between two states, recorded in its tag as "check" and "next",
 * each with its own text, colours and background.
 */
package brarera.learn.english.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class HamyarButton extends FrameLayout {

    private final int padding;
    private TextView txtText;
    private ImageView imgFlash;
    /**
     * Field initializers run before the constructor body, so this default hover colour is already
     * set when the constructor builds the selector background.
     */
    private int hoverColor = Colors.btnLoginHover();
    private int drawableImgFlash = R.drawable.ic_arrow;
    private final int radius;
    private final int background;
    private final boolean ltr;

    public HamyarButton(@NonNull Context context, OnClickListener btnOnClick, int pPadding, int pRadius, int pBackground, boolean pLTR) {
        super(context);
        padding = pPadding;
        ltr = pLTR;
        radius = pRadius;
        background = pBackground;
        setOnClickListener(btnOnClick);
        setBackground(Theme.createRoundSelectorDrawable(hoverColor, background, radius, radius));

    }

    public void changeText(String text) {
        txtText.setText(text);
    }


    /**
     * Needs this button to have layout params already, since it changes their width. Also needs
     * txtText to be a child of this FrameLayout so that the cast below holds.
     */
    public void convertToCheck() {

        txtText.setText(Texts.check());
        setTag("check");

        FrameLayout.LayoutParams layoutParams = (LayoutParams) txtText.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 0;
        txtText.setLayoutParams(layoutParams);

        txtText.setTextColor(Colors.btnReferralText());

        ViewGroup.LayoutParams buttonParams = getLayoutParams();
        // The width becomes the screen width minus a scaled 136 units, whatever width the button
        // was created with.
        buttonParams.width = AppLoader.widthScreen - Theme.depricatedAf(136);
        setLayoutParams(buttonParams);

        // The icon is optional, so it is hidden only if setUpImage has created it.
        if (imgFlash != null) {
            imgFlash.setVisibility(GONE);
        }

        setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.yellow100(), radius, radius));
    }

    /**
     * Centres the label but keeps the width and zero left margin that convertToCheck set.
     */
    public void convertToNext() {

        txtText.setText(Texts.next());
        setTag("next");

        FrameLayout.LayoutParams layoutParams = (LayoutParams) txtText.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        txtText.setLayoutParams(layoutParams);

        txtText.setTextColor(Colors.white());

        if (imgFlash != null) {
            imgFlash.setVisibility(VISIBLE);
        }

        // Fades the fill from yellow to green over 400 ms. Each frame builds a new selector
        // drawable with the current colour and keeps black10Op as the pressed colour.
        ValueAnimator colorAnimation = ValueAnimator.ofArgb(Colors.yellow100(), Colors.green100());
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener(animation -> setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), (int) animation.getAnimatedValue(), radius, radius)));
        colorAnimation.start();
    }

    public String getText() {
        return txtText.getText().toString();
    }

    public void setBtnDrawable(int draw) {
        drawableImgFlash = draw;
    }

    /**
     * Rebuilds the background at once with the stored fill and radius, so the new hover colour
     * shows immediately; a later convertToCheck or convertToNext replaces it with black10Op.
     */
    public void setHoverColor(int pHoverColor) {
        hoverColor = pHoverColor;
        setBackground(Theme.createRoundSelectorDrawable(hoverColor, background, radius, radius));
    }

    public void setText(String text, int textSize, int textColor, Typeface typeface, boolean isBold) {
        // Each call creates and adds a new TextView and points txtText at it, while any view added
        // by an earlier call stays in the layout.
        txtText = new TextView(getContext());
        txtText.setText(text);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtText.setTextColor(textColor);
        if (isBold) {
            txtText.setTypeface(typeface, Typeface.BOLD);
        } else {
            txtText.setTypeface(typeface);
        }
        // Gravity picks the left side when ltr is true and the right side otherwise, and padding
        // goes into one of two frameParam slots to match. setUpImage mirrors both choices for the
        // icon.
        addView(txtText, Param.frameParam(-2, -2, (ltr ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER, 0, ltr ? padding : 0, !ltr ? padding : 0, 0));
    }

    public void setUpImage(int width, int height, int colorFilter) {
        imgFlash = new ImageView(getContext());
        // A colorFilter of 0 means no tint is applied.
        if (colorFilter != 0) {
            imgFlash.setColorFilter(colorFilter);
        }
        // the default drawable is mirrored for right-to-left layouts
        if (!ltr && drawableImgFlash == R.drawable.ic_arrow) {
            imgFlash.setRotation(180);
        }
        imgFlash.setImageResource(drawableImgFlash);
        addView(imgFlash, Param.frameParam(width, height, (ltr ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER, 0, ltr ? 0 : padding, ltr ? padding : 0, 0));
    }

    public void setText(String text, int textSize, int textColor, Typeface typeface, boolean isBold, int gravity) {
        txtText = new TextView(getContext());
        txtText.setText(text);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtText.setTextColor(textColor);
        if (isBold) {
            txtText.setTypeface(typeface, Typeface.BOLD);
        } else {
            txtText.setTypeface(typeface);
        }
        // This overload takes its gravity from the caller and passes no padding, unlike the
        // ltr-based overload.
        addView(txtText, Param.frameParam(-2, -2, gravity, 0, 0, 0, 0));
    }
}
