/*
 * Two-tab toggle between single-user and dual-user options, with equal-width tabs on a rounded
 * background. Tapping a tab only notifies the listener. The view never restyles itself on a tap,
 * so the caller must call select to move the highlight.
 */
package brarera.learn.english.main.modules.checkout.component.singleDualTabView;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;

public final class SingleDualTabView extends LinearLayout {

    private final TextView tvSingle;
    private final TextView tvDual;

    public SingleDualTabView(Context context, boolean isSingle, SingleDualTabChangeListener listener) {
        super(context);

        setOrientation(HORIZONTAL);
        // With a weight sum of 2 and each tab at weight 1, each tab takes half the width.
        setWeightSum(2);

        int cornerRadius = Size.scaleToScreen(8);
        setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), cornerRadius));

        // createTab adds each tab to this layout as it is created, so the dual tab, created first,
        // comes first in the row.
        tvDual = createTab(Texts.vipDual(), v -> notifyChange(listener, false));
        tvSingle = createTab(Texts.vipSingle(), v -> notifyChange(listener, true));

        // Called only after both tab fields are assigned, since select styles both of them.
        select(isSingle);
    }

    private TextView createTab(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(COMPLEX_UNIT_PX, Size.scaleToScreen(14));
        textView.setOnClickListener(listener);
        addView(textView, new LinearParams(0, MATCH_PARENT, 1f));

        return textView;
    }

    /**
     * A null listener is allowed; the tap is then ignored.
     */
    private static void notifyChange(SingleDualTabChangeListener listener, boolean isSingle) {
        if (listener != null)
            listener.onChangeUserCount(isSingle);
    }

    /**
     * A selected tab gets a translucent primary fill with a 2-unit primary border, primary text
     * colour and weight 700. An unselected tab gets no background, so the parent's rounded fill
     * shows through, and normal text at weight 500.
     */
    private static void applyStyle(TextView textView, boolean selected) {
        textView.setBackground(selected
                ? Background.createRoundBorderBackground(
                AppColors.surfacePrimary10Opacity(),
                AppColors.surfacePrimary(),
                Size.scaleToScreen(2),
                Size.scaleToScreen(12)
        )
                : null);

        textView.setTextColor(selected
                ? AppColors.surfacePrimary()
                : AppColors.textNormal()
        );

        textView.setTypeface(selected
                ? Font.getIran700()
                : Font.getIran500()
        );
    }

    /**
     * Exactly one of the two tabs is styled as selected on each call.
     */
    public void select(boolean isSingle) {
        applyStyle(tvSingle, isSingle);
        applyStyle(tvDual, !isSingle);
    }

}
