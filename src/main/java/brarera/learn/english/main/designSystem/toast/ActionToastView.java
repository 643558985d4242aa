/*
 * Builds the toast that pairs a message with an icon and a clickable action label, laid out with
 * ConstraintLayout. The icon is pinned to the right edge, the action label to the left edge, and
 * the message takes the width left between them. ToastBuilder creates it only when an icon, an
 * action label and a listener are all set, and later calls text to swap the message in place.
 */
package brarera.learn.english.main.designSystem.toast;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
import static brarera.learn.english.main.designSystem.background.Background.createRippleBackground;
import static brarera.learn.english.main.designSystem.background.Background.createRoundBackground;
import static brarera.learn.english.main.designSystem.colors.AppColors.colorYellow2;
import static brarera.learn.english.main.designSystem.colors.AppColors.ripple;
import static brarera.learn.english.main.designSystem.colors.AppColors.surfaceGray;
import static brarera.learn.english.main.designSystem.colors.AppColors.surfaceInverseBackground;
import static brarera.learn.english.main.designSystem.colors.AppColors.textInverseStrong;
import static brarera.learn.english.main.designSystem.size.Size.af;
import static brarera.learn.english.main.designSystem.size.Size.getWidthScreen;
import static brarera.learn.english.main.utils.commen.NumericUtils.convertToLocaleNumbers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

@SuppressLint("ViewConstructor")
final class ActionToastView extends ConstraintLayout implements ToastView {

    /**
     * Kept as a field so text can replace the message after the toast is shown.
     */
    private final TextView tvMessage;

    public ActionToastView(Context context, String message, String actionText, int icon, OnClickListener action) {
        super(context);
        setMinHeight(af(57));
        setBackground(createRoundBackground(surfaceInverseBackground(),af(12)));

        // Screen width minus twice af(24), the same af(24) ToastBuilder uses as its side margin,
        // so the toast is at least as wide as the room those margins leave.
        setMinWidth(getWidthScreen()-(2*af(24)));
        setPadding(0, af(16)-af(8), 0, af(16)-af(8));
        // RTL direction affects start and end, but the left and right constraints below are
        // absolute, so the icon stays on the right and the action label on the left either way.
        setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageResource(icon);
        ivIcon.setId(generateViewId());
        addView(ivIcon, new ConstraintParams(af(24), af(24))
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID).rightToRight(PARENT_ID)
                .margin(0, af(8), af(16), af(8)));

        TextView btnAction = new TextView(context);
        btnAction.setTextColor(colorYellow2());
        // The listener goes on the label only; this layout sets none on the message, the icon or
        // itself.
        btnAction.setOnClickListener(action);
        btnAction.setBackground(createRippleBackground(ripple(), surfaceGray(), af(10)));
        btnAction.setId(generateViewId());
        btnAction.setText(actionText);
        btnAction.setTypeface(Font.getIran500());
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, af(16));
        btnAction.setPadding(af(12), af(8), af(12), af(8));
        btnAction.setGravity(Gravity.CENTER_VERTICAL);
        addView(btnAction, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID).leftToLeft(PARENT_ID)
                .margin(af(16)-af(8), af(8), -1, af(8)));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(textInverseStrong());
        tvMessage.setId(generateViewId());
        tvMessage.setText(convertToLocaleNumbers(message));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, af(16));
        tvMessage.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvMessage.setTypeface(Font.getIran500());
        // Width 0 with both horizontal sides constrained lets the message stretch between the icon
        // and the action label and wrap instead of overlapping them.
        addView(tvMessage, new ConstraintParams(0, WRAP_CONTENT)
                .topToTop(PARENT_ID).bottomToBottom(PARENT_ID)
                .rightToLeft(ivIcon.getId()).leftToRight(btnAction.getId())
                .margin(af(8), af(8), af(12), af(8)));
    }

    @Override
    public void text(String text) {
        // Runs the same digit conversion as the constructor so the new text matches the original.
        tvMessage.setText(convertToLocaleNumbers(text));
    }
}
