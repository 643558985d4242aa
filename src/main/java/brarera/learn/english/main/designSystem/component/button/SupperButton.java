/*
 * A text view styled as a centered button, using the medium-weight font and a pixel text size from
 * Size.af(20). setStyle then applies one of two color schemes, each a text color plus a ripple
 * background with corner value Size.af(8).
 */
package brarera.learn.english.main.designSystem.component.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.size.Size;

public final class SupperButton extends AppCompatTextView {
    public SupperButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTypeface(Font.getIran500());
        // COMPLEX_UNIT_PX applies the Size.af result as raw pixels, with no further sp scaling on
        // top.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(20));
    }

    private void primaryButtonBuilder() {
        setTextColor(AppColors.surfaceOnPrimary());
        setBackground(Background.createRippleBackground(AppColors.ripple(), AppColors.surfacePrimary(), Size.af(8)));
    }

    private void secondaryButtonBuilder() {
        setTextColor(AppColors.textBlack());
        setBackground(Background.createRippleBackground(AppColors.ripple(), AppColors.surfaceYellow(), Size.af(8)));
    }

    /**
     * Until this is called, the view keeps the default text color and has no button background. A
     * null style throws from the switch.
     */
    public void setStyle(SupperButtonStyle style) {
        switch (style) {
            case PRIMARY:
                primaryButtonBuilder();
                break;
            case SECONDARY:
                secondaryButtonBuilder();
                break;
        }
    }
}
