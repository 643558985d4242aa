/*
 * Builds a rounded, right-to-left toast row with an icon, a message and a tappable action button.
 * All layout happens in the constructor. The icon is tied to the parent's right edge and the
 * action button to its left edge. The message fills the space between them by constraining to both
 * siblings' ids. Only the message TextView is kept in a field, so text() can replace its content
 * after construction.
 */
package brarera.learn.english.depricated.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

@Deprecated
@SuppressLint("ViewConstructor")
public class ActionToastView extends ConstraintLayout implements ToastView {

    private final TextView tvMessage;

    /**
     * The callable listener is attached to the action button only, so taps on the icon or the
     * message are not handled here. The message is run through Utils.convertToLocaleNumbers before
     * display.
     */
    public ActionToastView(Context context, String message, String actionText, int iconRes, View.OnClickListener callable) {
        super(context);
        setMinHeight(Dimen.af(57));
        int s12 = Dimen.s12;
        this.setBackground(Theme.createRoundDrawable(s12, Colors.actionToastBackground()));
        int s24 = Dimen.s24;
        // Minimum width is the screen width less one s24 on each side; for example, a 1080 px
        // screen with s24 = 72 gives 1080 - 144 = 936 px.
        this.setMinWidth(AppLoader.widthScreen - s24 * 2);
        int s16 = Dimen.s16;
        int s8 = Dimen.s8;
        // Vertical padding is s16 - s8 and horizontal padding is zero, because each child carries
        // its own side margins.
        this.setPadding(0, s16 - s8, 0, s16 - s8);
        // RTL direction is forced here regardless of the device locale.
        this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ImageView imgIcon = new ImageView(context); /* id => 20 */
        imgIcon.setImageResource(iconRes);
        // The fixed ids 20, 11 and 10 must be set before the message's params are built, because
        // those params read imgIcon.getId() and tvAction.getId().
        imgIcon.setId(20);
        addView(imgIcon, new ConstraintParams(s24, s24)
                .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                .margin(0, s8, s16, s8));

        TextView tvAction = new TextView(context); /* id => 11 */
        tvAction.setTextColor(Colors.yellow120());
        tvAction.setOnClickListener(callable);
        tvAction.setBackground(Theme.createRoundSelectorDrawable(Colors.actionToastHoverColor(), Colors.actionToastBtnBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        tvAction.setId(11);
        tvAction.setText(actionText);
        tvAction.setTypeface(AppLoader.fontFamily500);
        // COMPLEX_UNIT_PX treats s16 as a raw pixel count, so no further density scaling is
        // applied.
        tvAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, s16);
        tvAction.setPadding(s12, s8, s12, s8);
        tvAction.setGravity(Gravity.CENTER_VERTICAL);
        // -2 is WRAP_CONTENT, so the button's size follows its text plus its s12/s8 padding.
        addView(tvAction, new ConstraintParams(-2, -2)
                .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                .margin(s16 - s8, s8, -1, s8));

        tvMessage = new TextView(context); /* id => 10 */
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setId(10);
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, s16);
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(AppLoader.fontFamily500);
        // Width 0 is match-constraints in ConstraintLayout. The message stretches between the
        // icon's left side and the action button's right side, and long text wraps inside that
        // span.
        addView(tvMessage, new ConstraintParams(0, -2)
                .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .rightToLeft(imgIcon.getId())
                .leftToRight(tvAction.getId())
                .margin(s8, s8, s12, s8));
    }

    @Override
    public void text(String text) {
        // Sets the text as given; unlike the constructor, it does not apply
        // Utils.convertToLocaleNumbers.
        tvMessage.setText(text);
    }
}
