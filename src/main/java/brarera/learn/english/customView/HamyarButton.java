/*
 * Builds a rounded, clickable button whose label and arrow icon are added afterwards by setText
 * and setUpImage. Those two must run before getText, convertToNext or convertToSubmit, because
 * they create the TextView and ImageView those methods use. convertToNext animates the button into
 * a wide green "Next" state with the arrow shown. convertToSubmit snaps it back to a narrow gray
 * "Confirm" state. The animator callbacks reach the private width and background helpers through
 * the static update methods.
 */
package brarera.learn.english.customView;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class HamyarButton extends FrameLayout {
    private final Context context;

    private final int padding;
    private final boolean ltr;
    private final int radius;
    private TextView txtText;
    private ImageView imgFlash;


    public HamyarButton(Context context, View.OnClickListener onClickListener, int padding, int radius,
                        int backgroundColor, boolean ltr) {
        super(context);
        this.padding = padding;
        this.ltr = ltr;
        this.radius = radius;
        this.context = context;
        setOnClickListener(onClickListener);
        setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                backgroundColor, radius, radius));
    }

    /**
     * Runs on every animation frame. The width is written into the shared params object and then
     * reassigned through setLayoutParams, which requests a new layout; changing the field alone
     * would not resize the view.
     */
    private void applyAnimatedWidth(ViewGroup.LayoutParams params, ValueAnimator valueAnimator) {
        final int width = (int) valueAnimator.getAnimatedValue();
        params.width = width;
        setLayoutParams(params);
    }

    /**
     * The fill color is baked into the selector drawable, so a new drawable is built for every
     * animated color.
     */
    private void applyAnimatedBackground(ValueAnimator valueAnimator) {
        final int background = (int) valueAnimator.getAnimatedValue();
        setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                background, radius, radius));
    }

    public void convertToNext() {
        txtText.setText("Next");
        // The cast holds because setText adds txtText to this FrameLayout, which gives it
        // FrameLayout.LayoutParams.
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) txtText.getLayoutParams();
        // The label is pinned to the left whatever ltr says, with padding as its left margin.
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = padding;
        txtText.setLayoutParams(layoutParams);
        imgFlash.setVisibility(VISIBLE);
        // These are the button's own params from its parent, so the button must already have
        // layout params when this runs.
        final ViewGroup.LayoutParams params = getLayoutParams();
        // The animation starts at Dimen.s520, the width convertToSubmit sets, and ends at screen
        // width minus two Dimen.s75 steps. For example, a 1080 px screen with Dimen.s75 of 75 px
        // ends at 930 px.
        ValueAnimator animator = ValueAnimator.ofInt(Dimen.s520, AppLoader.mainWidthScreen
                - Dimen.s75 - Dimen.s75);
        animator.setDuration(400);
        animator.addUpdateListener(animation -> updateWidthFromAnimator(this, params, animation));
        animator.start();

        // Both animators last 400 ms, so the width and the color finish together.
        final ValueAnimator colorAnimation = ValueAnimator.ofArgb(Colors.gray800,
                Colors.greenDark);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener(animation -> updateBackgroundFromAnimator(this, animation));
        colorAnimation.start();
    }

    /**
     * Undoes convertToNext at once, with no animation: text centred, width Dimen.s520, arrow GONE
     * and gray background.
     */
    public void convertToSubmit() {
        txtText.setText("Confirm");
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) txtText.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 0;
        txtText.setLayoutParams(layoutParams);
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Dimen.s520;
        setLayoutParams(params);
        imgFlash.setVisibility(GONE);
        setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op,
                Colors.gray800, radius, radius));

    }

    public String getText() {
        return txtText.getText().toString();
    }

    /**
     * Each call creates and adds a new TextView, and txtText then points at the newest one. -2 is
     * ViewGroup.LayoutParams.WRAP_CONTENT. The label sits left or right depending on ltr, and
     * padding moves to the matching margin position.
     */
    public void setText(String textStr, int textSize, int textColor,
                        Typeface typeface, boolean textBold) {
        txtText = new TextView(context);
        txtText.setText(textStr);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        txtText.setTextColor(textColor);
        if (textBold)
            txtText.setTypeface(typeface, Typeface.BOLD);
        else txtText.setTypeface(typeface);
        addView(txtText, Param.frameParam(-2, -2, (ltr ?
                        Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 0,
                ltr ? padding : 0, ltr ? 0 : padding, 0));
    }

    /**
     * A tint of 0 keeps the drawable's own colors. In right-to-left mode the arrow is rotated 180
     * degrees and placed on the left, opposite the label. Its box is enlarged by Dimen.s5 in each
     * dimension.
     */
    public void setUpImage(int width, int height, int colorTint) {
        imgFlash = new ImageView(context);
        if (colorTint != 0)
            imgFlash.setColorFilter(colorTint);
        if (!ltr)
            imgFlash.setRotation(180);
        imgFlash.setImageResource(R.drawable.ic_arrow);
        addView(imgFlash, Param.frameParam(width + Dimen.s5,
                height + Dimen.s5, (ltr ? Gravity.RIGHT : Gravity.LEFT) | Gravity
                        .CENTER_VERTICAL, 0,
                ltr ? 0 : padding, ltr ? padding : 0, 0));
    }

    /**
     * Static bridges used by the lambdas in convertToNext to call the private per-frame helpers.
     */
    public static void updateWidthFromAnimator(HamyarButton button, ViewGroup.LayoutParams params,
                                               ValueAnimator valueAnimator) {
        button.applyAnimatedWidth(params, valueAnimator);
    }

    public static void updateBackgroundFromAnimator(HamyarButton button, ValueAnimator valueAnimator) {
        button.applyAnimatedBackground(valueAnimator);
    }
}
