/*
 * Builds the plain toast: a single centered message on a rounded inverse-colored background with
 * no icon. ToastBuilder falls back to it whenever no icon is set, even if an action was given, and
 * uses text to update the message.
 */
package brarera.learn.english.main.designSystem.toast;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.main.designSystem.background.Background.createRoundBackground;
import static brarera.learn.english.main.designSystem.colors.AppColors.surfaceInverseBackground;
import static brarera.learn.english.main.designSystem.colors.AppColors.textInverseStrong;
import static brarera.learn.english.main.designSystem.size.Size.af;
import static brarera.learn.english.main.utils.commen.NumericUtils.convertToLocaleNumbers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

@SuppressLint("ViewConstructor")
final class TextToastView extends LinearLayout implements ToastView {

    private final TextView tvMessage;

    public TextToastView(Context context, String message) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(createRoundBackground(surfaceInverseBackground(),af(12)));
        setMinimumHeight(af(48));
        // No layout direction is set here; with one centered child the order of children has no
        // effect.
        setPadding(af(24), af(12), af(24), af(12));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(textInverseStrong());
        tvMessage.setText(convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, af(16));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTypeface(Font.getIran500());
        // Wrap-content in both directions, so the bubble grows with the text up to the width its
        // parent allows.
        addView(tvMessage, new LinearParams(WRAP_CONTENT, WRAP_CONTENT));
    }

    @Override
    public void text(String text) {
        // Passes new text through convertToLocaleNumbers as the constructor does.
        tvMessage.setText(convertToLocaleNumbers(text));
    }
}
