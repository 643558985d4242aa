/*
 * Builds a four-tab bar of icon and title pairs, keeps the selected tab tinted and reports changes
 * to the OnChangeNavigation callback. Each tab is a ConstraintLayout whose id equals its child
 * index, so onClick passes the clicked view's id straight to clicked, which looks the tab up by
 * that index. The last field holds the selected index. It starts at 0, the tab the constructor
 * tints.
 */
package brarera.learn.english.customView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.listener.OnChangeNavigation;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class BottomNavigation extends LinearLayout implements View.OnClickListener {

    private final OnChangeNavigation onChangeNavigation;
    /**
     * Index of the currently tinted tab; it defaults to 0, matching the tab highlighted in the
     * constructor.
     */
    private int last;

    public BottomNavigation(Context context, OnChangeNavigation onChangeNavigation) {
        super(context);
        this.onChangeNavigation = onChangeNavigation;

        int[] icon = {R.drawable.ic_home, R.drawable.ic_book, R.drawable.ic_study_plan, R.drawable.ic_profile};
        String[] title = {"Home", "Book", "Plan", "Profile"};

        setGravity(Gravity.CENTER);
        setId(30);
        setBackgroundResource(R.drawable.background_shadow_bottom_navigation);
        // Weight .25 on each of the four tabs gives them equal shares of the spare width.
        LinearLayout.LayoutParams linearParam = Param.linearParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, .25f, 0, 0, 0, 0);

        for (int i = 0; i < 4; i++) {

            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            // The id equals the loop index, so it also serves as the child position in onClick.
            constraintLayout.setId(i);
            constraintLayout.setOnClickListener(this);

            ImageView imgIcon = new ImageView(context);
            // Icon id 20 and title id 10 repeat in every tab; clicked finds them by searching
            // within one tab only.
            imgIcon.setId(20);
            imgIcon.setImageResource(icon[i]);
            if (i == 0) imgIcon.setColorFilter(Colors.greenDark());
            if (i > 1) imgIcon.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);

            constraintLayout.addView(imgIcon, Param.consParam(
                    Dimen.s90, Dimen.s90,
                    0, 0,
                    0, -1, Dimen.s20, -1, -1, -1
            ));

            TextView txtTitle = new TextView(context);
            txtTitle.setId(10);
            txtTitle.setText(title[i]);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            txtTitle.setTextColor(i == 0 ? Colors.greenDark() : Colors.black);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);

            constraintLayout.addView(txtTitle, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0,
                    0, 0, Dimen.s110, -1, -1, Dimen.s20
            ));

            addView(constraintLayout, linearParam);
        }
    }

    /**
     * Untints the previous tab before tinting the new one, then calls the listener with the new
     * and old index before updating last. Clicking the current tab again untints and retints it
     * and still reports the change, with both indexes equal.
     */
    public void clicked(int position) {
        ((ImageView) getChildAt(last).findViewById(20)).setColorFilter(null);
        ((ImageView) getChildAt(position).findViewById(20)).setColorFilter(Colors.greenDark());

        ((TextView) getChildAt(last).findViewById(10)).setTextColor(Colors.black);
        ((TextView) getChildAt(position).findViewById(10)).setTextColor(Colors.greenDark());

        onChangeNavigation.onNavigationChangeFragment(position, last);
        last = position;
    }

    @Override
    public void onClick(View v) {
        clicked(v.getId());
    }
}
