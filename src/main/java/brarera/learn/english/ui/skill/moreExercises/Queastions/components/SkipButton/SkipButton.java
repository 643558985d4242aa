package brarera.learn.english.ui.skill.moreExercises.Queastions.components.SkipButton;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;

public class SkipButton extends AppCompatTextView {

    public SkipButton(Context context) {
        super(context);

        createView();
    }


    private void createView() {
        setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(), Theme.depricatedAf(100), Theme.depricatedAf(100)));
        setText(Texts.iDoNotKnow());
        setTypeface(AppLoader.fontFamily400);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Dimen.depricatedM16, Dimen.depricatedM8, Dimen.depricatedM16, Dimen.depricatedM8);
        setTextColor(Colors.skillExamDoNotKnowTxt());
    }


    /**
     * INVISIBLE keeps the button's layout space, so nearby views don't shift. Disabling it also
     * blocks clicks while it is hidden.
     */
    public void hide() {
        setEnabled(false);
        setAlpha(0f);
        setVisibility(INVISIBLE);
    }


    /**
     * The button is enabled and visible before it slides in from the left while fading from 0 to 1
     * opacity over 600 ms.
     */
    public void show() {
        setEnabled(true);
        setVisibility(VISIBLE);
        setAlpha(1f);
        HamyarAnimation.translateXAndAlphaAnimation(this,
                -Theme.depricatedAf(1157), 0,
                0, 1,
                600);
    }
}
