/*
 * Container button that switches between a centered arrow icon and a "let's go" label with the
 * arrow moved to the right edge. setup must run first, creating the hidden label with id 12 and
 * the centered arrow kept in onlyBtnNext. Showing the label takes beforeShowText then showText,
 * and hiding it takes beforeHideText then hideText. The right-edge arrow is created anew each time
 * and found again through id 20.
 */
package brarera.learn.english.ui.customView.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class LetsGoButton extends FrameLayout {
    public LetsGoButton(Context context) {
        super(context);
    }

    private TextView btn3Text;
    private ImageView onlyBtnNext;
    private Context context;
    private int textColor;
    private int fontSize;


    /**
     * Besides building the arrow, each call resets this container's background to the green round
     * selector.
     */
    private ImageView createBtnNext() {
        ImageView btnImg;
        btnImg = new ImageView(context);
        btnImg.setImageResource(R.drawable.ic_arrow_right);
        btnImg.setColorFilter(Colors.icon());
        setBackground(Theme.createRoundSelectorDrawable(Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedR8, Dimen.depricatedR8));
        return btnImg;
    }

    public void beforeHideText() {
        btn3Text.setText("");
    }

    /**
     * Swaps the centered arrow for a new one with id 20 on the right edge, leaving room for the
     * label that showText then makes visible.
     */
    public void beforeShowText() {
        removeView(onlyBtnNext);
        var btnImg = createBtnNext();
        btnImg.setId(20);
        addView(btnImg, Param.frameParam(Theme.depricatedAf(65), Theme.depricatedAf(65), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Theme.depricatedAf(35), 0));
    }

    /**
     * Removes the right-edge arrow by its id and re-adds onlyBtnNext; it must follow
     * beforeShowText, because adding a view that still has a parent throws IllegalStateException.
     */
    public void hideText() {
        removeView(findViewById(20));
        btn3Text.setVisibility(View.GONE);
        addView(onlyBtnNext, Param.frameParam(Theme.depricatedAf(65), Theme.depricatedAf(65), Gravity.CENTER, -1, -1, -1, -1));
    }

    public void setup(@ColorInt int textColor, int fontSize, OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
        context = getContext();
        // Returning here leaves btn3Text and onlyBtnNext null, and every other method needs both.
        if (context == null)
            return;
        this.fontSize = fontSize;
        this.textColor = textColor;
        btn3Text = new TextView(context);
        btn3Text.setVisibility(View.GONE);
        btn3Text.setText(Texts.letsGo());
        btn3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        btn3Text.setTypeface(AppLoader.fontFamily400);
        btn3Text.setTextColor(textColor);
        btn3Text.setId(12);
        addView(btn3Text, Param.frameParam(-2, -2, Gravity.CENTER, 0, 0, Theme.depricatedAf(14), 0));
        onlyBtnNext = createBtnNext();
        addView(onlyBtnNext, Param.frameParam(Theme.depricatedAf(65), Theme.depricatedAf(65), Gravity.CENTER, -1, -1, -1, -1));
    }

    public void showText() {
        btn3Text.setText(Texts.letsGo());
        btn3Text.setVisibility(View.VISIBLE);
    }
}
