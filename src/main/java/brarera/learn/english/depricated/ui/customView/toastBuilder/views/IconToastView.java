/*
 * Builds a rounded toast row holding an icon and a message, laid out right to left in a horizontal
 * LinearLayout. The constructor does all the setup and keeps only the message TextView, which
 * text() updates later.
 */
package brarera.learn.english.depricated.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

@Deprecated
@SuppressLint("ViewConstructor")
public class IconToastView extends LinearLayout implements ToastView {

    private final TextView tvMessage;

    public IconToastView(Context context, String message, int iconRes) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        int s12 = Dimen.s12;
        this.setBackground(Theme.createRoundDrawable(s12, Colors.actionToastBackground()));
        this.setMinimumHeight(Dimen.s48);
        int s24 = Dimen.s24;
        int s8 = Dimen.s8;
        // Padding is s24 horizontally and s8 vertically, which is tighter vertically than the s12
        // used by TextToastView.
        this.setPadding(s24, s8, s24, s8);
        // With RTL direction, the horizontal LinearLayout places its first child, the icon, at the
        // right end and the message to its left.
        this.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ImageView imgIcon = new ImageView(context);
        imgIcon.setImageResource(iconRes);
        imgIcon.setId(20);
        // The icon is s32 wide and -1 (MATCH_PARENT) tall, so it spans whatever row height the s48
        // minimum and the message produce.
        addView(imgIcon, new LinearParams(Dimen.s32, -1));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(AppLoader.fontFamily500);

        // The message is WRAP_CONTENT wide and MATCH_PARENT tall, so its CENTER_VERTICAL gravity
        // centres the text in the full row height.
        addView(tvMessage, new LinearParams(-2, -1).margin(-1, -1, s12, -1));
    }

    @Override
    public void text(String text) {
        // Sets the text as given, without the constructor's locale-number conversion.
        tvMessage.setText(text);
    }
}
