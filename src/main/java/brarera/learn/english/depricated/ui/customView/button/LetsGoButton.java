/*
 * A frame layout button that starts as a centered arrow and can switch to a label with the arrow
 * moved to the right. setup builds the hidden label and the centered arrow. Each switch takes two
 * calls: beforeShowText then showText reveals the label, and beforeHideText then hideText returns
 * to the lone arrow.
 */
package brarera.learn.english.depricated.ui.customView.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

public class LetsGoButton extends FrameLayout {
    private Context context;
    private int textColor;
    private int fontSize;
    private TextView btn3Text;
    private ImageView onlyBtnNext;

    public LetsGoButton(@NonNull Context context) {
        super(context);
    }

    public void setup(int btn3TextColor, int btn3TextSize, OnClickListener listener) {

        // The listener is set before the context check, so clicks still work if setup returns
        // early.
        setOnClickListener(listener);


        context = getContext();
        if (context == null) return;

        fontSize = btn3TextSize;
        textColor = btn3TextColor;

        btn3Text = new TextView(context);
        btn3Text.setVisibility(GONE);
        btn3Text.setText(Texts.letsGo());
        btn3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn3TextSize);
        btn3Text.setTypeface(AppLoader.fontFamily400);
        btn3Text.setTextColor(btn3TextColor);
        btn3Text.setId(12);
        addView(btn3Text, Param.frameParam(-2, -2, Gravity.CENTER, 0, 0, Theme.depricatedAf(14), 0));
        onlyBtnNext = createBtnNext();
        addView(onlyBtnNext, Param.frameParam(Theme.depricatedAf(65), Theme.depricatedAf(65), Gravity.CENTER, -1, -1, -1, -1));


    }
    /**
     * Each call also resets this layout's background, so the rounded green selector is applied
     * again whenever an arrow is created.
     */
    private ImageView createBtnNext() {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ic_arrow_right);
        view.setColorFilter(Colors.icon());

        setBackground(
                Theme.createRoundSelectorDrawable(
                        Colors.btnLoginHover(),
                        Colors.green100(),
                        Dimen.depricatedR8,
                        Dimen.depricatedR8));
        return view;
    }

    /**
     * Only clears the label text; the layout change waits for hideText.
     */
    public void beforeHideText() {
        btn3Text.setText("");
    }

    /**
     * Swaps the centered arrow for a new one pinned right, making room for the label, which stays
     * hidden until showText.
     */
    public void beforeShowText() {
        removeView(onlyBtnNext);
        ImageView nextBtn = createBtnNext();
        // hideText looks up id 20 to remove this arrow.
        nextBtn.setId(20);
        addView(
                nextBtn,
                Param.frameParam(
                        Theme.depricatedAf(65),
                        Theme.depricatedAf(65),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Theme.depricatedAf(35), 0));

    }

    /**
     * Undoes beforeShowText by removing the id-20 arrow and re-adding the original centered one.
     * beforeShowText must have detached onlyBtnNext first, because adding a view that still has a
     * parent throws.
     */
    public void hideText() {
        removeView(findViewById(20));
        btn3Text.setVisibility(GONE);
        addView(onlyBtnNext, Param.frameParam(Theme.depricatedAf(65), Theme.depricatedAf(65), Gravity.CENTER, -1, -1, -1, -1));
    }

    public void showText() {
        btn3Text.setText(Texts.letsGo());
        btn3Text.setVisibility(VISIBLE);
    }
}
