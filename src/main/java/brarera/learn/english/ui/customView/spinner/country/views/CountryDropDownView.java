/*
 * Rounded panel holding a vertical RecyclerView of countries backed by CountryAdaptor. It forwards
 * the listener and list updates to the adapter. It also scrolls the list to a given position on
 * request, which the spinner does when its fade-in ends.
 */
package brarera.learn.english.ui.customView.spinner.country.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.spinner.country.CountryListener;

import java.util.ArrayList;

public class CountryDropDownView extends ConstraintLayout {

    private RecyclerView rvCountries;
    private CountryAdaptor countryAdaptor;
    private Context context;

    public CountryDropDownView(Context context, ArrayList<CountryModel> countryModels) {
        super(context);
        this.context = context;
        createView(countryModels);
    }

    private void createView(ArrayList<CountryModel> countryModels) {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, Colors.bottomSheetBackground()));

        // Inflated with attachToRoot false, so it can be added below with its own constraint
        // params.
        rvCountries = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rv, this, false);
        rvCountries.setId(65658);
        rvCountries.setVerticalFadingEdgeEnabled(true);
        // The fading edge length is 10 pixels.
        rvCountries.setFadingEdgeLength(10);
        // Custom scrollbar drawables need API 29.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
            Drawable drawable = Theme.createRoundDrawable(Dimen.depricatedR32, Colors.accountBtnCloseBackground());
            rvCountries.setVerticalScrollbarTrackDrawable(drawable);
            rvCountries.setVerticalScrollbarThumbDrawable(Theme.createRoundDrawable(Dimen.depricatedR32, Colors.scrollBarThumb()));
        }
        rvCountries.setVerticalScrollBarEnabled(true);
        rvCountries.setScrollBarSize(Dimen.depricatedR10);
        // OVER_SCROLL_NEVER removes the overscroll glow at both ends of the list.
        rvCountries.setOverScrollMode(OVER_SCROLL_NEVER);
        rvCountries.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        countryAdaptor = new CountryAdaptor(countryModels);
        rvCountries.setAdapter(countryAdaptor);

        // The list height is depricatedAf(700) minus twice depricatedM16.
        addView(rvCountries, Param.consParam(0, Theme.depricatedAf(700) - Dimen.depricatedM16 * 2,
                0, 0, 0, 0, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM12, Dimen.depricatedM16
        ));
    }

    private void scrollRecyclerTo(int position) {
        // scrollToPosition jumps straight to the row without animating.
        rvCountries.scrollToPosition(position);
    }

    public void setListener(CountryListener listener) {
        countryAdaptor.setCountryListener(listener);
    }

    public void showScrollBar(int selectedPosition) {
        if (rvCountries == null) return;
        // post() runs the scroll after pending layout passes, so it lands once the list is visible
        // and laid out.
        rvCountries.post(() -> scrollRecyclerTo(selectedPosition));
    }

    public void updateCountryList(ArrayList<CountryModel> countryModels) {
        // The adapter rebinds every row. The scroll position is not reset here.
        countryAdaptor.updateList(countryModels);
    }
}
