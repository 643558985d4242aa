/*
 * A frame layout holding one centered label with an icon on its left or right, over a rounded,
 * bordered selector background. setup builds the label and saves the icon side. changeText and
 * changeIcon then update that label, so both need setup to have run first or txtText is still
 * null.
 */
package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class GoogleFacebookButton extends FrameLayout {
    private Context context;
    private TextView txtText;
    private boolean isRight;

    public GoogleFacebookButton(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * right picks the icon side and is kept in isRight, so changeIcon puts a new icon on the same
     * side.
     */
    public void setup(String text, int icon, boolean right, int radius, OnClickListener listener) {
        this.isRight = right;
        setOnClickListener(listener);
        // Both this and the context field used by changeIcon come from the constructor's argument.
        Context context = getContext();
        if (context == null)
            return;
        txtText = new TextView(context);
        txtText.setText(text);
        txtText.setTextColor(Colors.loginGoogleText());
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtText.setTypeface(AppLoader.fontFamily500);
        txtText.setGravity(Gravity.CENTER);
        txtText.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(25), Theme.depricatedAf(35), Theme.depricatedAf(25));
        txtText.setCompoundDrawablePadding(Theme.depricatedAf(35));
        int transparentHover = Colors.btnTransparentHover();

        Drawable rectShape = Theme.createRoundSelectorDrawable(
                transparentHover,
                Colors.transparent(),
                Colors.loginGoogleBorder(),
                radius,radius);
        setBackground(rectShape);

        // The icon is resized to a depricatedM24 square and set as a compound drawable, with
        // depricatedAf(35) of padding between it and the text.
        if (right)
            txtText.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(context, icon, Dimen.depricatedM24, Dimen.depricatedM24), null);
        else
            txtText.setCompoundDrawablesWithIntrinsicBounds(Theme.resizeDrawable(context, icon, Dimen.depricatedM24, Dimen.depricatedM24), null, null, null);

        // A width of -2 matches LayoutParams.WRAP_CONTENT, so the label is as wide as its text and
        // icon, while its height is fixed at depricatedM48.
        addView(txtText, Param.frameParam(-2, Dimen.depricatedM48, Gravity.CENTER, -1, -1, -1, -1));

    }

    public void changeText(String text) {
        txtText.setText(text);
    }

    /**
     * Replaces the icon on the side saved by setup and sets the other three compound slots to
     * null.
     */
    public void changeIcon(int icon) {
        if (isRight)
            txtText.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(context, icon, Dimen.depricatedM24, Dimen.depricatedM24), null);
        else
            txtText.setCompoundDrawablesWithIntrinsicBounds(Theme.resizeDrawable(context, icon, Dimen.depricatedM24, Dimen.depricatedM24), null, null, null);
    }

}
