package brarera.learn.english.main.data.core.http.request;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.depricated.manager.TargetManager;
import brarera.learn.english.depricated.payment.store.StoreManager;

import java.util.Map;

import unnamed.c61;
import unnamed.ff2;
import unnamed.my0;
import unnamed.ny0;
import unnamed.vf3;
import unnamed.x51;

/**
 * Request body builder that adds the account, device, locale and version fields to every payload.
 */
public class RequestModelWrapper<T> {

    @ff2("account")
    private final String account;

    @ff2("androidId")
    private final String androidId;

    @ff2("course")
    private final String course;

    @ff2("data")
    private final T data;

    @ff2("locale")
    private final String locale;

    @ff2("targetLanguage")
    private final String targetLanguage;

    @ff2("timezone")
    private final String timezone;

    @ff2("version")
    private final String version;

    /**
     * Values are read once here, so later account or locale changes do not reach an existing
     * wrapper.
     */
    public RequestModelWrapper(T data) {
        this.data = data;
        this.account = AccountManager.getAccount();
        this.androidId = AccountManager.getAndroidId();
        // Version is the app version with the store symbol appended, sent as one string.
        this.version = AccountManager.getMyVersion(AppLoader.getAppContext()) + StoreManager.getStoreSymbol();
        this.targetLanguage = TargetManager.getUserTarget();
        this.course = TargetManager.getUserCourse();
        this.locale = LocaleManager.getUserLocaleModel().getLocale();
        this.timezone = LocaleManager.getTimeZone();
    }


    public String toFlatJson() {
        return new ny0().a().h(toFlatJsonObject());

    }

    /**
     * Flattens the payload: the top-level members of data sit beside the fields above, not nested
     * under "data". If data serializes to {"level":"A1","lesson":3}, the result holds those two
     * keys next to account, locale and the rest. A null data gives only those fields.
     */
    public c61 toFlatJsonObject() {
        final my0 gson = new ny0().a();
        final c61 jsonObject = new c61();

        jsonObject.i("account", account);
        jsonObject.i("targetLanguage", targetLanguage);
        jsonObject.i("course", course);
        jsonObject.i("locale", locale);
        jsonObject.i("timezone", timezone);
        jsonObject.i("androidId", androidId);
        jsonObject.i("version", version);


        //attach data to the json
        if (data != null) {
            String dataJson = gson.i(data); // Convert data object to JSON string
            try {
                c61 dataJsonObject = vf3.e0(dataJson).c();
                for (Map.Entry<String, x51> entry : dataJsonObject.a.entrySet()) {
                    String key = entry.getKey();
                    x51 value = entry.getValue();
                    jsonObject.h(key, value);
                }
            } catch (IllegalStateException e) {
            }

        }
        return jsonObject;
    }
}
