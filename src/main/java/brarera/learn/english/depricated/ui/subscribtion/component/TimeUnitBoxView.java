/*
 * A vertical box that shows one number inside a rounded white square with a text label underneath.
 * It is used by CountdownBarView once per time unit. setLabel is called once while building and
 * returns the box for chaining. setValue is called on every tick to replace the number.
 */
package brarera.learn.english.depricated.ui.subscribtion.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;

/**
 * Layout direction is fixed to left-to-right, so the value and label placement does not flip in
 * right-to-left locales.
 */
public class TimeUnitBoxView extends LinearLayout {

    /**
     * Both are created in initUi from the constructor, so setLabel and setValue can be called
     * right after construction.
     */
    private TextView tvValue, tvLabel;

    public TimeUnitBoxView(Context context) {
        super(context);
        initUi();
    }

    private void initUi() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        tvValue = new TextView(getContext());
        tvValue.setId(generateViewId());
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setTextColor(Colors.gray2());
        tvValue.setTypeface(AppLoader.fontFamily700);
        // Turning off font padding, here and for the label, keeps the digits centred within the
        // fixed square and the label close below it.
        tvValue.setIncludeFontPadding(false);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        tvValue.setBackground(Theme.createRoundDrawable(Dimen.af(12), Colors.white()));
        tvValue.setPadding(Dimen.af(6), Dimen.af(6), Dimen.af(6), Dimen.af(6));
        // The value square has a fixed 46 by 46 size, so changing values such as 9 to 10 do not
        // resize the box or shift its neighbours.
        addView(tvValue, new LinearParams(Dimen.af(46), Dimen.af(46)).gravity(Gravity.CENTER_HORIZONTAL));

        tvLabel = new TextView(getContext());
        tvLabel.setId(generateViewId());
        tvLabel.setGravity(Gravity.CENTER);
        tvLabel.setTextColor(Color.BLACK);
        tvLabel.setIncludeFontPadding(false);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(12));
        tvLabel.setTypeface(AppLoader.fontFamily700);
        addView(tvLabel, new LinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).gravity(Gravity.CENTER_HORIZONTAL).margin(0, Dimen.af(6), 0, 0));
    }

    /**
     * Returns this so the label can be set in the same expression that creates the box.
     */
    public TimeUnitBoxView setLabel(String label) {
        tvLabel.setText(label);
        return this;
    }

    public void setValue(long value) {
        // The value is shown after formatting by Utils.formatPersianNumber, with no clamping or
        // padding done here.
        tvValue.setText(Utils.formatPersianNumber(value));
    }

}
