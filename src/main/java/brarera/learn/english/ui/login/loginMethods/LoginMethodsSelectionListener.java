/*
 * Adapts two spinner callback interfaces to one navigator, forwarding each choice unchanged and
 * holding no state.
 */
package brarera.learn.english.ui.login.loginMethods;

import brarera.learn.english.model.CountryModel;
import brarera.learn.english.ui.customView.spinner.country.CountryListener;
import brarera.learn.english.ui.main.profile.customview.CustomSpinnerV2;

/**
 * Hands the country spinner's and the locale spinner's choices to the navigator.
 */
final class LoginMethodsSelectionListener implements CountryListener, CustomSpinnerV2.OnSpinnerSelectListener {
    private final LoginMethodsNavigator navigator;

    LoginMethodsSelectionListener(LoginMethodsNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onCountrySelected(CountryModel countryModel) {
        // The whole country model is passed on, leaving the navigator to read the code from it.
        navigator.onSelectCountryCode(countryModel);
    }

    @Override
    public void onSelected(String text) {
        // The spinner reports only the chosen entry's text.
        navigator.onLocaleLanguageSelected(text);
    }
}
