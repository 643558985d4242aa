/*
 * Builds the plain toast variant: a rounded horizontal row holding only a centred message, with no
 * icon and no layout direction override. text replaces the message and converts its numbers to the
 * locale form, as the constructor does.
 */
package brarera.learn.english.ui.customView.toastBuilder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.LinearParams;
import brarera.learn.english.utils.Utils;

@SuppressLint("ViewConstructor")
public class TextToastView extends LinearLayout implements ToastView {

    /**
     * Kept so text can rewrite the message after construction.
     */
    private final TextView tvMessage;

    public TextToastView(Context context, String message) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.actionToastBackground()));
        setMinimumHeight(Dimen.s48);
        setPadding(Dimen.s24, Dimen.s12, Dimen.s24, Dimen.s12);


        tvMessage = new TextView(context);
        tvMessage.setTextColor(Colors.actionToastTxtMessage());
        tvMessage.setText(Utils.convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTypeface(AppLoader.fontFamily500);
        // Both dimensions wrap the text, so the toast grows with the message beyond its minimum
        // height.
        addView(tvMessage, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void text(String s) {
        tvMessage.setText(Utils.convertToLocaleNumbers(s));
    }
}
