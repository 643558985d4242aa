/*
 * A horizontal row of five tappable stars, each above its number 1 to 5 in locale digits. Tapping
 * a star selects it and every star to its left and clears those to its right, and getRate counts
 * the selected stars. Each star is found by id: its column has BASE_ID plus its index and the star
 * has START_ID plus its index. Every loop depends on those two id ranges.
 */
package brarera.learn.english.ui.dialog.bottom.rate.components.starHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public final class StarHolder extends LinearLayout {

    /**
     * Column ids run from 3000 to 3004 and star ids from 5000 to 5004.
     */
    private static final int BASE_ID = 3000;
    private static final int START_ID = 5000;

    /**
     * Starts with no star selected.
     */
    public StarHolder(Context context) {
        this(context, 0);
    }


    private static void updateStars(StarHolder starHolder, View view) {
        starHolder.applySelection(view);
    }

    private void applySelection(View view) {

        for (int i = 0; i < 5; i++) {
            LinearLayout l = findViewById(i + BASE_ID);
            StarView v = l.findViewById(i + START_ID);
            // Selection compares ids. Tapping the third star (id 5002) selects 5000 to 5002 and
            // clears 5003 and 5004, which gives rate 3.
            v.select(i + START_ID <= view.getId());
        }
    }

    /**
     * Selections are always a run from the first star, so the count also equals the position of
     * the last selected star.
     */
    public int getRate() {
        int rate = 0;
        for (int i = 0; i < 5; i++) {
            LinearLayout l = findViewById(i + BASE_ID);
            StarView v = l.findViewById(i + START_ID);
            if (v.isSelected())
                rate++;
        }
        return rate;
    }


    public StarHolder(Context context, int initialRate) {
        super(context);

        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            LinearLayout starLinear = new LinearLayout(context);
            starLinear.setOrientation(VERTICAL);
            starLinear.setId(i + BASE_ID);
            starLinear.setGravity(Gravity.CENTER);
            addView(starLinear, Param.linearParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, -1, -1, i == 4 ? -1 : Dimen.depricatedM12, -1));

            StarView starView = new StarView(context);
            starView.setId(i + START_ID);
            starLinear.addView(starView, Param.linearParam(Theme.depricatedAf(105), Theme.depricatedAf(105), -1, -1, -1, -1));
            starView.setOnClickListener(view -> updateStars(this, view));

            TextView textView = new TextView(context);
            textView.setText(Utils.convertToLocaleNumbers(String.valueOf(i + 1)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setTextColor(Colors.lightGray1());
            starLinear.addView(textView, Param.linearParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, -1, -1, -1, -1));

        }

        // Preselects the first initialRate stars. The value must be between 0 and 5, because an
        // index of 5 or more finds no column.
        for (int i = 0; i < initialRate; i++) {
            LinearLayout l = findViewById(i + BASE_ID);
            StarView v = l.findViewById(i + START_ID);
            v.select(true);
        }
    }
}
