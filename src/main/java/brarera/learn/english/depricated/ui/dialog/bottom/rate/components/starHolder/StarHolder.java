/*
 * Builds a horizontal row of five tappable stars, each in a vertical column above its 1-based
 * number label, and reads back how many are selected. Columns and stars are found again through
 * fixed ids (BASE_ID + i and START_ID + i), so the star's index is recovered from its id alone.
 * Tapping a star selects it and every star before it, so the selected stars always form a prefix
 * and getRate returns the index of the last tapped star plus one.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate.components.starHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

public final class StarHolder extends LinearLayout {

    /**
     * Star ids run from 5000 to 5004; updateStars depends on their order matching left-to-right
     * position.
     */
    private static final int START_ID = 5000;
    /**
     * Column ids run from 3000 to 3004; every lookup first finds the column, then the star inside
     * it.
     */
    private static final int BASE_ID = 3000;

    public StarHolder(Context context) {
        this(context, 0);
    }

    /**
     * Preselects the first rate stars; zero or a negative rate leaves all five unselected, and
     * values from 1 to 5 select that many from the left.
     */
    public StarHolder(Context context, int rate) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setId(BASE_ID + i);
            linearLayout.setGravity(Gravity.CENTER);
            // Columns 0 to 3 get Dimen.depricatedM12 in one margin slot; column 4 gets -1, the
            // value passed for every other unused slot in these calls.
            int margin = (i == 4) ? -1 : Dimen.depricatedM12;
            addView(linearLayout, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, margin, -1));
            StarView starView = new StarView(context);
            starView.setId(START_ID + i);
            linearLayout.addView(starView, Param.linearParam(Theme.depricatedAf(105), Theme.depricatedAf(105), -1, -1, -1, -1));
            // Every star routes its click to updateStars with itself as the view, whose id tells
            // which star was tapped.
            starView.setOnClickListener(v -> updateStars(v));
            TextView title = new TextView(context);
            title.setText(Utils.convertToLocaleNumbers(String.valueOf(i + 1)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            title.setTypeface(AppLoader.fontFamily500);
            title.setTextColor(Colors.lightGray1());
            linearLayout.addView(title, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, -1, -1));
        }

        for (int i = 0; i < rate; i++) {
            LinearLayout linearLayout = findViewById(BASE_ID + i);
            StarView starView = (StarView) linearLayout.findViewById(START_ID + i);
            starView.select(true);
        }
    }

    /**
     * Selects each star whose id is at most the tapped one; tapping the third star (id 5002)
     * selects 5000, 5001 and 5002 and clears the rest. Tapping an already selected star keeps it
     * selected, so taps never bring the rating back to zero.
     */
    private void updateStars(View v) {
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayout = findViewById(BASE_ID + i);
            StarView starView = linearLayout.findViewById(START_ID + i);
            starView.select((START_ID + i) <= v.getId());
        }
    }

    /**
     * Counts selected stars, giving a value from 0 to 5.
     */
    public int getRate() {
        int rate = 0;
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayout = findViewById(BASE_ID + i);
            StarView starView = linearLayout.findViewById(START_ID + i);
            if (starView.isSelected()) {
                rate++;
            }
        }
        return rate;
    }
}
