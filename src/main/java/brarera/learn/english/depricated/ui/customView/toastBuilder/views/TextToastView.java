/*
 * Builds the simplest toast: a rounded box holding one centred message, with no icon, no action
 * and no forced layout direction. Only the message TextView is kept, so text() can change it
 * later.
 */
package brarera.learn.english.depricated.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
public class TextToastView extends LinearLayout implements ToastView {

    private final TextView tvMessage;

    public TextToastView(Context context, String message) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        int s12 = Dimen.s12;
        this.setBackground(Theme.createRoundDrawable(s12, Colors.actionToastBackground()));
        // The s48 minimum height matches IconToastView, so a one-line toast is not shorter than
        // that variant.
        this.setMinimumHeight(Dimen.s48);
        int s24 = Dimen.s24;
        this.setPadding(s24, s12, s24, s12);

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTypeface(AppLoader.fontFamily500);

        // WRAP_CONTENT on both axes means the box width follows the text plus the s24 side
        // padding.
        addView(tvMessage, new LinearParams(-2, -2));
    }

    @Override
    public void text(String text) {
        // Writes the text unconverted, unlike the constructor, which applies locale-number
        // conversion.
        tvMessage.setText(text);
    }
}
