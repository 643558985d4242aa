/*
 * Package-private callback contract for the login-methods screen: country and language selection,
 * before and after edits of the account input, and the clicks on each control. Only types in this
 * package can implement it.
 */
package brarera.learn.english.ui.login.loginMethods;

import brarera.learn.english.model.CountryModel;

interface LoginMethodsNavigator {
    void onSelectCountryCode(CountryModel countryModel);

    void onLocaleLanguageSelected(String language);

    void afterChangeInputAccountEditText(String editable);

    void beforeChangeInputAccountEditText();

    void onSendOtpClicked();

    void onSupportClicked();

    void onLawButtonClicked();

    void onInputAccountEditTextClicked();

    void onScreenClicked();

    void onEmailPhoneToggleClicked();

    void onLoginViaGoogleClicked();
}
