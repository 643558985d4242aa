/*
 * Provides a rounded, clickable button on a FrameLayout; its label and optional icon are added
 * after construction. Callers first call a setText overload, which creates the label that
 * changeText, getText, convertToCheck and convertToNext all use. They may then call setBtnDrawable
 * before setUpImage to add an icon. The ltr flag mirrors placement: the label goes left and the
 * icon right when true, and the reverse when false. convertToCheck and convertToNext switch
 * between two states, each marked by a tag and given its own text, colour and background.
 */
package brarera.learn.english.depricated.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.ColorAnimatorListener;

public class HamyarButton extends FrameLayout {

    private final int padding;
    private final int background;
    private final int radius;
    private final boolean ltr;
    private int hoverColor = Colors.btnLoginHover();
    private TextView txtText;
    private ImageView imgFlash;
    /**
     * Icon resource read by setUpImage, so setBtnDrawable only has an effect when it is called
     * before that.
     */
    private int drawableImgFlash = R.drawable.ic_arrow;

    public HamyarButton(Context context,
                        View.OnClickListener onClickListener,
                        int padding, int radius, int background, boolean ltr) {
        super(context);
        this.padding = padding;
        this.ltr = ltr;
        this.radius = radius;
        this.background = background;
        this.setOnClickListener(onClickListener);
        // Background is a round selector built from hoverColor over the given base colour;
        // background and radius are kept so later calls can rebuild it.
        this.setBackground(Theme.createRoundSelectorDrawable(hoverColor, background, radius, radius));

    }

    public static void updateBackgroundAnimation(final HamyarButton ref, ValueAnimator valueAnimator) {
        ref.updateBackground(valueAnimator);
    }

    /**
     * Rebuilds the background with black10Op over the animator's current value, which must be an
     * int colour such as one from ValueAnimator.ofArgb. The local hoverColor hides the field, so a
     * colour set through setHoverColor is not used here.
     */
    private void updateBackground(ValueAnimator valueAnimator) {
        int hoverColor = Colors.black10Op();
        this.setBackground(Theme.createRoundSelectorDrawable(hoverColor, (int) valueAnimator.getAnimatedValue(), radius, radius));
    }

    public void changeText(String text) {
        txtText.setText(text);
    }

    public void convertToCheck() {
        txtText.setText(Texts.check());
        this.setTag("check");
        // The cast assumes the label was added to this FrameLayout by setText; resetting the left
        // margin centres it without the side padding.
        LayoutParams params = (LayoutParams) txtText.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.leftMargin = 0;
        txtText.setLayoutParams(params);
        txtText.setTextColor(Colors.btnReferralText());
        // Needs layout params already assigned to this button; the width becomes the screen width
        // minus depricatedAf(136).
        ViewGroup.LayoutParams params1 = this.getLayoutParams();
        params1.width = AppLoader.widthScreen - Theme.depricatedAf(136);
        this.setLayoutParams(params1);
        if (imgFlash != null) {
            imgFlash.setVisibility(View.GONE);
        }
        int hoverColor = Colors.black10Op();
        int baseColor = Colors.yellow100();
        this.setBackground(Theme.createRoundSelectorDrawable(hoverColor, baseColor, radius, radius));
    }

    public void convertToNext() {
        txtText.setText(Texts.next());
        this.setTag("next");
        LayoutParams params = (LayoutParams) txtText.getLayoutParams();
        params.gravity = Gravity.CENTER;
        txtText.setLayoutParams(params);
        txtText.setTextColor(Colors.white());
        if (imgFlash != null) {
            imgFlash.setVisibility(View.VISIBLE);
        }
        // Fades the base colour over 400 ms from yellow100, the check state's colour, to green100;
        // each frame goes to a ColorAnimatorListener bound to this button.
        ValueAnimator valueAnimator = ValueAnimator.ofArgb(Colors.yellow100(), Colors.green100());
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ColorAnimatorListener(this, 7));
        valueAnimator.start();
    }

    public String getText() {
        return txtText.getText().toString();
    }

    public void setBtnDrawable(int btnDrawable) {
        this.drawableImgFlash = btnDrawable;
    }

    public void setHoverColor(int hoverColor) {
        this.hoverColor = hoverColor;
        this.setBackground(Theme.createRoundSelectorDrawable(hoverColor, this.background, radius, radius));
    }

    public void setText(String string, int textSize, int color, Typeface font, boolean isBold) {
        txtText = new TextView(getContext());
        txtText.setText(string);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtText.setTextColor(color);
        if (isBold)
            txtText.setTypeface(font, Typeface.BOLD);
        else
            txtText.setTypeface(font);
        // Gravity pairs CENTER with LEFT when ltr and RIGHT otherwise; padding goes into one of
        // two frameParam argument slots by the same choice, mirrored in setUpImage.
        addView(txtText, Param.frameParam(-2, -2, Gravity.CENTER | (ltr ? Gravity.LEFT : Gravity.RIGHT), 0, ltr ? padding : 0, ltr ? 0 : padding, 0));
    }

    public void setUpImage(int width, int height, int color) {
        imgFlash = new ImageView(getContext());
        if (color != 0) {
            imgFlash.setColorFilter(color);
        }
        // Only the default arrow is rotated for right-to-left, so a custom icon from
        // setBtnDrawable keeps its orientation; a color of 0 leaves the icon untinted.
        if (!ltr && drawableImgFlash == R.drawable.ic_arrow)
            imgFlash.setRotation(180);
        imgFlash.setImageResource(drawableImgFlash);
        addView(imgFlash, Param.frameParam(width, height, Gravity.CENTER | (ltr ? Gravity.RIGHT : Gravity.LEFT), 0, ltr ? 0 : padding, ltr ? padding : 0, 0));
    }

    /**
     * Variant where the caller picks the gravity directly and no ltr-based padding is applied.
     */
    public void setText(String text, int textSize, int color, Typeface typeFace, boolean isBold, int gravity) {
        txtText = new TextView(getContext());
        txtText.setText(text);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtText.setTextColor(color);
        if (isBold) {
            txtText.setTypeface(typeFace, Typeface.BOLD);

        } else {
            txtText.setTypeface(typeFace);
        }
        addView(txtText, Param.frameParam(-2, -2, gravity, 0, 0, 0, 0));

    }
}
