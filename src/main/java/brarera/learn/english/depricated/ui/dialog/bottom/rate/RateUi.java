/*
 * Builds the rating sheet's view tree and forwards button presses to a RateNavigator. createView
 * must run before getParentView returns anything. It lays out a description, a StarHolder and two
 * side-by-side buttons in a ScreenLayout. "Submit" reads the star count at click time and passes
 * it to onRate. "Not now" calls onDismiss. destroyView empties and drops the layout.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.rate;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.rate.components.starHolder.StarHolder;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

class RateUi {

    private final RateNavigator navigator;
    private final BaseActivity activity;
    /**
     * Null until createView runs, and null again after destroyView.
     */
    private ScreenLayout parent;

    public RateUi(RateNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        int betweenSize = Dimen.depricatedM24;
        parent = new ScreenLayout(activity);

        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16,0, Colors.bottomSheetBackground()));

        TextView txtDescription = new TextView(activity);
        // These fixed ids (10, 40, 53, 54) are how later children name the view they are laid out
        // against in consParam.
        txtDescription.setId(10);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setText(Html.fromHtml(Texts.rateDescription()));
        parent.addView(txtDescription, Param.consParam(-2, -2, 0, 0, 0,
                -1, Dimen.depricatedM40, betweenSize, betweenSize, -1));

        StarHolder txtStar = new StarHolder(activity, 1);
        txtStar.setId(40);
        // The star holder is positioned against the description by passing the description's id,
        // negated, to consParam.
        parent.addView(txtStar, Param.consParam(-2, -2, -txtDescription.getId(), 0, 0,
                -1, betweenSize, -1, -1, -1));

        View btnAccept = BasicButtonModule.newInstance(activity)
                .onClickListener(new StarRateClickListener(1, this, txtStar))
                .style(ButtonStyle.PRIMARY)
                .text(Texts.submit())
                .build();
        btnAccept.setId(53);
        // Each button is half the screen width, minus one side margin and half the gap. So two
        // buttons, two margins and one gap fill the width exactly. Example: screen 1080, margin
        // 24, gap 16 gives 540 - 24 - 8 = 508 per button, and 508*2 + 24*2 + 16 = 1080.
        parent.addView(btnAccept, Param.consParam((AppLoader.widthScreen / 2) - betweenSize - (Dimen.depricatedM16 / 2),
                Dimen.depricatedM48, -txtStar.getId(), -1, 0, 0, Dimen.depricatedM16, -1, betweenSize, Dimen.depricatedM40));


        View btnRefuse = BasicButtonModule.newInstance(activity)
                .onClickListener(new RateActionClickListener(this, 2))
                .style(ButtonStyle.INACTIVE)
                .text(Texts.notNow())
                .build();
        btnRefuse.setId(54);

        parent.addView(btnRefuse, Param.consParam((AppLoader.widthScreen / 2) - betweenSize - (Dimen.depricatedM16 / 2),
                Dimen.depricatedM48, -txtStar.getId(), 0, -1, 0, Dimen.depricatedM16, betweenSize, -1, Dimen.depricatedM40));

        HamyarProgressBar loading = new HamyarProgressBar(activity);
        // The progress bar starts hidden and is constrained on all four sides to the submit
        // button, so it sits over that button.
        loading.setVisibility(View.GONE);
        parent.addView(loading, Param.consParam(-2, -2, btnAccept.getId(), btnAccept.getId(), btnAccept.getId(), btnAccept.getId()));
    }

    /**
     * The View argument is unused; the static form lets the listener classes call in with the
     * owner they hold.
     */
    static void dismissFromButton(RateUi ui, View view) {
        ui.navigator.onDismiss();
    }

    static void rateFromStars(RateUi ui, StarHolder holder, View view) {
        // The rate is read from the holder when the button is clicked, not when the view is built,
        // so it reflects the stars selected at that moment.
        ui.navigator.onRate(holder.getRate());
    }

    public void destroyView() {
        // The null check makes a second call, or a call before createView, harmless.
        if (parent != null)
            parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }
}
