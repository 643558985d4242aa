/*
 * Callback that receives the CountryModel of a tapped row in the country list.
 */
package brarera.learn.english.ui.customView.spinner.country;

import brarera.learn.english.model.CountryModel;

public interface CountryListener {

    void onCountrySelected(CountryModel country);

}
