/*
 * Builds the rating sheet in code. A ScreenLayout holds a description, a StarHolder row, submit
 * and not-now buttons side by side, and a hidden progress bar. createView must run before
 * getParentView can return anything, and destroyView empties the layout and drops it. Submit reads
 * the star count at click time and passes it to the navigator's onRate, while not-now calls
 * onDismiss. Views are linked through fixed ids passed to Param.consParam, so changing an id means
 * updating every reference to it.
 */
package brarera.learn.english.ui.dialog.bottom.rate;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.rate.components.starHolder.StarHolder;

class RateUi {

    private final RateNavigator navigator;
    private final BaseActivity activity;

    private ScreenLayout parent;

    public RateUi(RateNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }


    public void createView() {
        // The star row is placed relative to this id, so it must stay unique within parent.
        final int id = 10;


        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView descriptionGuideTextView = new TextView(activity);
        descriptionGuideTextView.setId(id);
        descriptionGuideTextView.setTextColor(Colors.bottomSheetDescription());
        descriptionGuideTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        descriptionGuideTextView.setTypeface(AppLoader.fontFamily500);
        descriptionGuideTextView.setGravity(Gravity.CENTER);
        descriptionGuideTextView.setText(Html.fromHtml(Texts.rateDescription()));
        parent.addView(descriptionGuideTextView, Param.consParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        // The first star starts out selected, so submitting without touching the stars sends rate
        // 1.
        StarHolder starHolder = new StarHolder(activity, 1);
        starHolder.setId(40);
        parent.addView(starHolder, Param.consParam(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, -descriptionGuideTextView.getId(), 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));


        BasicButtonModule submitButton = BasicButtonModule.newInstance(activity)
                .onClickListener(view -> handleRateClick(starHolder, view))
                .style(ButtonStyle.PRIMARY)
                .text(Texts.submit())
                .build();
        submitButton.setId(53);
        // Each button is half the screen width minus Dimen.depricatedM24 and half of
        // Dimen.depricatedM16. On a 1080 px screen with values 48 and 32, the width is 540 - 48 -
        // 16 = 476. Then 476 + 476 + 48 + 48 + 32 = 1080, so both buttons and those spacings fill
        // the row.
        parent.addView(submitButton, Param.consParam(AppLoader.widthScreen / 2 - Dimen.depricatedM24 - Dimen.depricatedM16 / 2, Dimen.depricatedM48, -starHolder.getId(), -1, 0, 0, Dimen.depricatedM16, -1, Dimen.depricatedM24, Dimen.depricatedM40));


        BasicButtonModule notNowButton = BasicButtonModule.newInstance(activity)
                .onClickListener(view -> handleDismissClick(view))
                .style(ButtonStyle.INACTIVE)
                .text(Texts.notNow())
                .build();
        notNowButton.setId(54);
        // Same width as the submit button. Here Dimen.depricatedM24 moves to the other side
        // argument, mirroring the submit button's layout.
        parent.addView(notNowButton, Param.consParam(AppLoader.widthScreen / 2 - Dimen.depricatedM24 - Dimen.depricatedM16 / 2, Dimen.depricatedM48, -starHolder.getId(), 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM24, -1, Dimen.depricatedM40));


        HamyarProgressBar progressBar = new HamyarProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        // Starts as GONE and takes the submit button's id for all four position arguments. Nothing
        // in this class makes it visible.
        parent.addView(progressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, submitButton.getId(), submitButton.getId(), submitButton.getId(), submitButton.getId()));

    }


    private void handleRateClick(StarHolder starHolder, View view) {
        // The rate is read at click time as the number of selected stars, from 0 to 5.
        navigator.onRate(starHolder.getRate());
    }

    private void handleDismissClick(View view) {
        navigator.onDismiss();
    }

    public void destroyView() {
        // After this call getParentView returns null, and calling it again does nothing.
        if (parent != null)
            parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }


}
