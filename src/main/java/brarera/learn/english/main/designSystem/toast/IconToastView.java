/*
 * Builds a toast with an icon followed by a message in one horizontal row, on a rounded
 * inverse-colored background. ToastBuilder uses it when an icon is set but no complete action, and
 * calls text to change the message while it shows.
 */
package brarera.learn.english.main.designSystem.toast;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

@SuppressLint("ViewConstructor")
final class IconToastView extends LinearLayout implements ToastView{

    private final TextView tvMessage;

    public IconToastView(Context context, String message, int icon) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(createRoundBackground(surfaceInverseBackground(),af(12)));
        setMinimumHeight(af(48));
        setPadding(af(24), af(8), af(24), af(8));
        // With RTL direction the first child, the icon, is placed on the right and the message
        // follows to its left.
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        ivIcon.setId(generateViewId());
        // Fixed width af(32) and full row height; the message below also fills the height so its
        // vertical centering lines up with the icon.
        addView(ivIcon, new LinearParams(af(32), MATCH_PARENT));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(textInverseStrong());
        tvMessage.setText(convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, af(16));
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(Font.getIran500());
        addView(tvMessage, new LinearParams(WRAP_CONTENT, MATCH_PARENT)
                .margin(-1, -1, af(12), -1));

    }

    @Override
    public void text(String text) {
        // Converts digits the same way as the constructor before replacing the shown message.
        tvMessage.setText(convertToLocaleNumbers(text));
    }
}
