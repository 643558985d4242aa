/*
 * Builds a rounded, right-to-left toast row with an icon pinned to the right edge, a tappable
 * action label pinned to the left, and a message stretched between them. The children are created
 * in that order because the message's constraints read the icon's and label's IDs. text later
 * replaces only the message, with the same locale number conversion the constructor applies.
 */
package brarera.learn.english.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.utils.Utils;

/**
 * No inflatable constructor exists, since every instance needs its message, action and icon up
 * front, so the lint check for view constructors is silenced.
 */
@SuppressLint("ViewConstructor")
public class ActionToastView extends ConstraintLayout implements ToastView {
    /**
     * Kept as a field because text rewrites it after construction; the icon and action label are
     * never touched again.
     */
    private final TextView tvMessage;

    public ActionToastView(Context context, String message, String actionString, @DrawableRes int icon, View.OnClickListener clickListener) {
        super(context);
        setMinHeight(Dimen.af(57));
        setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.actionToastBackground()));
        // The minimum width is the screen width less s24 on each side.
        setMinWidth(AppLoader.widthScreen - Dimen.s24 * 2);
        setPadding(0, Dimen.s16 - Dimen.s8, 0, Dimen.s16 - Dimen.s8);
        setLayoutDirection(LAYOUT_DIRECTION_RTL);

        ImageView imgIcon = new ImageView(context);
        imgIcon.setImageResource(icon);
        // IDs 20, 11 and 10 only need to be distinct inside this layout, because the message's
        // rightToLeft and leftToRight constraints look them up.
        imgIcon.setId(20);
        addView(imgIcon, new ConstraintParams(Dimen.s24, Dimen.s24)
                .topToTop(LayoutParams.PARENT_ID).bottomToBottom(LayoutParams.PARENT_ID).rightToRight(LayoutParams.PARENT_ID).margin(0, Dimen.s8, Dimen.s16, Dimen.s8));


        TextView tvAction = new TextView(context);
        tvAction.setTextColor(Colors.yellow120());
        // The click listener goes on the action label alone, so taps elsewhere on the toast do
        // nothing here.
        tvAction.setOnClickListener(clickListener);
        tvAction.setBackground(Theme.createRoundSelectorDrawable(Colors.actionToastHoverColor(), Colors.actionToastBtnBackground(), Theme.depricatedAf(20), Theme.depricatedAf(20)));
        tvAction.setId(11);
        tvAction.setText(actionString);
        tvAction.setTypeface(AppLoader.fontFamily500);
        tvAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvAction.setPadding(Dimen.s12, Dimen.s8, Dimen.s12, Dimen.s8);
        tvAction.setGravity(Gravity.CENTER_VERTICAL);
        addView(tvAction, new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .topToTop(LayoutParams.PARENT_ID).bottomToBottom(LayoutParams.PARENT_ID).leftToLeft(LayoutParams.PARENT_ID)
                .margin(Dimen.s16 - Dimen.s8, Dimen.s8, -1, Dimen.s8));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setId(10);
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(AppLoader.fontFamily500);
        // MATCH_CONSTRAINT width makes the message fill whatever space lies between the action
        // label and the icon.
        addView(tvMessage, new ConstraintParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
                .topToTop(LayoutParams.PARENT_ID).bottomToBottom(LayoutParams.PARENT_ID).rightToLeft(imgIcon.getId()).leftToRight(tvAction.getId())
                .margin(Dimen.s8, Dimen.s8, Dimen.s12, Dimen.s8));

    }

    @Override
    public void text(String s) {
        tvMessage.setText(Utils.convertToLocaleNumbers(s));
    }


}
