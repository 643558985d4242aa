/*
 * Builds a horizontal rounded toast with an icon and a message. The RTL layout direction places
 * the first-added icon at the right and the message after it, toward the left. text swaps the
 * message, with locale number conversion.
 */
package brarera.learn.english.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.LinearParams;
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
public class IconToastView extends LinearLayout implements ToastView {

    /**
     * Only the message is kept, since text rewrites it later.
     */
    private final TextView tvMessage;

    public IconToastView(Context context, String message, @DrawableRes int icon) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.actionToastBackground()));
        setMinimumHeight(Dimen.s48);
        setPadding(Dimen.s24, Dimen.s8, Dimen.s24, Dimen.s8);
        // Without the RTL direction, the horizontal LinearLayout would put the icon on the left.
        setLayoutDirection(LAYOUT_DIRECTION_RTL);

        ImageView imgIcon = new ImageView(context);
        imgIcon.setImageResource(icon);
        imgIcon.setId(20);
        // The icon has a fixed s32 width and matches the row's height.
        addView(imgIcon, new LinearParams(Dimen.s32, LayoutParams.MATCH_PARENT));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(AppLoader.fontFamily500);
        addView(tvMessage, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).margin(-1, -1, Dimen.s12, -1));

    }

    @Override
    public void text(String s) {
        tvMessage.setText(Utils.convertToLocaleNumbers(s));
    }
}
