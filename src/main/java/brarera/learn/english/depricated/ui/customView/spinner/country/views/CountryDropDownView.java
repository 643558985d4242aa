/*
 * Wraps the country RecyclerView in a rounded panel with a fixed height, fading edges and a styled
 * scrollbar, and owns the CountryAdaptor that feeds it. Listener and list updates are passed on to
 * that adapter, and showScrollBar posts a scroll to a given row.
 */
package brarera.learn.english.depricated.ui.customView.spinner.country.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.spinner.country.CountryListener;

import java.util.ArrayList;

public class CountryDropDownView extends ConstraintLayout {

    private Context context;
    private RecyclerView rvCountries;
    private CountryAdaptor countryAdaptor;

    public CountryDropDownView(Context context , ArrayList<CountryModel> models) {
        super(context);
        this.context = context;
        createView(models);
    }

    private void createView(ArrayList<CountryModel> models){
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR16 , Colors.bottomSheetBackground()));

        // Inflated with attachToRoot false, so it is added below with its own constraint
        // parameters instead of those from the layout file.
        rvCountries = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view , this , false);
        rvCountries.setId(65658);
        rvCountries.setVerticalFadingEdgeEnabled(true);
        rvCountries.setFadingEdgeLength(10);
        // The track and thumb drawable setters exist only from API level 29, so older devices keep
        // the default scrollbar look.
        if(AppLoader.mySDK >= 29){
            Drawable verticalScrollTrackDrawable = Theme.createRoundDrawable(
                    Dimen.depricatedR32 , Colors.accountBtnCloseBackground());
            rvCountries.setVerticalScrollbarTrackDrawable(verticalScrollTrackDrawable);
            rvCountries.setVerticalScrollbarThumbDrawable(
                    Theme.createRoundDrawable(Dimen.depricatedR32 , Colors.scrollBarThumb()));
        }
        rvCountries.setVerticalScrollBarEnabled(true);
        rvCountries.setScrollBarSize(Dimen.depricatedR10);
        // OVER_SCROLL_NEVER removes the edge glow when the list reaches either end.
        rvCountries.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvCountries.setLayoutManager(new LinearLayoutManager(context , RecyclerView.VERTICAL , false));
        countryAdaptor = new CountryAdaptor(models);
        rvCountries.setAdapter(countryAdaptor);
        addView(rvCountries ,   Param.consParam(0 , Theme.depricatedAf(700) - Dimen.depricatedM16 * 2, 0,  0,  0,  0,
                Dimen.depricatedM16 , Dimen.depricatedM16 , Dimen.depricatedM12 , Dimen.depricatedM16 ));

    }

    public void setListener(CountryListener listener) { countryAdaptor.setCountryListener(listener);}

    /**
     * Only scrolls and changes no scrollbar setting. The post defers scrollToPosition until the
     * RecyclerView has handled work already queued on the UI thread, such as the layout after it
     * becomes visible.
     */
    public void showScrollBar(int selectedPosition){
        if(rvCountries == null) return;
        rvCountries.post(()-> scrollRecyclerTo(selectedPosition));
    }

    private void scrollRecyclerTo(int selectedPosition){
        rvCountries.scrollToPosition(selectedPosition);
    }

    public void updateCountryList(ArrayList<CountryModel> list){
        countryAdaptor.updateList(list);
    }

}
