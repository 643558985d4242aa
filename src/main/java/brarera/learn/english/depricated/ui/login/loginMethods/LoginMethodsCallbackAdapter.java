/*
 * Adapts one stored object to three callback interfaces: a Task completion listener, a country
 * picker listener and a spinner selection listener. Each callback casts the stored object to the
 * type it needs before forwarding. An instance therefore works only for the callbacks whose cast
 * matches the object given to the constructor; a mismatched callback throws ClassCastException.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import brarera.learn.english.model.CountryModel;
import brarera.learn.english.depricated.ui.customView.spinner.country.CountryListener;
import brarera.learn.english.depricated.ui.main.profile.customview.CustomSpinnerV2;

public final class LoginMethodsCallbackAdapter implements CountryListener, CustomSpinnerV2.OnSpinnerSelectListener, OnCompleteListener {
    public final Object navigator;

    public LoginMethodsCallbackAdapter(Object navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onComplete(Task task) {
        // Here the stored object must be a LoginMethodsLogic$3$2, unlike the other two callbacks,
        // which expect a LoginMethodsNavigator.
        LoginMethodsLogic$3$2.onTaskComplete((LoginMethodsLogic$3$2) this.navigator, task);
    }

    @Override
    public void onCountrySelected(CountryModel countryModel) {
        ((LoginMethodsNavigator) this.navigator).onSelectCountryCode(countryModel);
    }

    @Override
    public void onSelected(String str) {
        ((LoginMethodsNavigator) this.navigator).onLocaleLanguageSelected(str);
    }
}
