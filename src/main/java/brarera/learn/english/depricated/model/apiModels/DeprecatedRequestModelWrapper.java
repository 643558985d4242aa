package brarera.learn.english.depricated.model.apiModels;

import android.content.Context;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.depricated.manager.TargetManager;
import brarera.learn.english.depricated.payment.store.StoreManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.c61;
import unnamed.ff2;
import unnamed.my0;
import unnamed.ny0;
import unnamed.vf3;
import unnamed.x51;

/**
 * When serialised as is, data sits under "data". toFlatJson instead lifts data's top-level keys
 * beside the fixed fields.
 */
public class DeprecatedRequestModelWrapper<T> {

    @ff2("data")
    private final T data;
    @ff2("account")
    private final String account;
    @ff2("androidId")
    private final String androidId;
    @ff2("version")
    private final String version;
    @ff2("targetLanguage")
    private final String targetLanguage;
    @ff2("course")
    private final String course;
    @ff2("locale")
    private final String locale;
    @ff2("timezone")
    private final String timezone;
    @ff2("token")
    private final String token;

    /**
     * Every field is read once here, so later changes to account, locale or token are not seen by
     * this instance.
     */
    public DeprecatedRequestModelWrapper(Context context, T data) {
        this.data = data;
        this.account = AccountManager.getAccount();
        this.androidId = AccountManager.getAndroidId();
        // The version is the app version with the store symbol appended directly, with no
        // separator.
        this.version = AccountManager.getMyVersion(AppLoader.getAppContext()) +
                StoreManager.getStoreSymbol();
        this.targetLanguage = TargetManager.getUserTarget();
        this.course = TargetManager.getUserCourse();
        this.locale = LocaleManager.getUserLocaleModel().getLocale();
        this.timezone = LocaleManager.getTimeZone();
        // This is the empty string when no "jwt" is stored.
        this.token = AppLoader.sharedPreferences.getString("jwt", "");
    }

    /**
     * The result is null if the final string cannot be parsed as a JSONObject.
     */
    public JSONObject toFlatJson() {
        my0 gson = new ny0().a();
        c61 resultObj = new c61();

        // 1. Add fixed fields to the JSON object
        resultObj.i("account", this.account);
        resultObj.i("targetLanguage", this.targetLanguage);
        resultObj.i("course", this.course);
        resultObj.i("locale", this.locale);
        resultObj.i("timezone", this.timezone);
        resultObj.i("token", this.token);
        resultObj.i("androidId", this.androidId);
        resultObj.i("version", this.version);

        // With null data, only the fixed fields are sent.
        if (this.data != null) {
            // 2. Serialize the 'data' object into a temporary JSON string
            String dataJsonString = gson.i(this.data);
            try {
                // 3. Parse the string back into a JsonElement
                x51 dataElement = vf3.e0(dataJsonString);

                // 4. Get the JsonObject contained within the JsonElement
                c61 dataObject = dataElement.c();

                // 5. Add all keys and values from the data object into the root resultObj.
                // This operation effectively flattens the structure.
                for (Map.Entry<String, x51> entry : dataObject.a.entrySet()) {
                    // Data keys are added after the fixed fields, so they come later in the same
                    // object.
                    resultObj.h(entry.getKey(), entry.getValue());
                }
            } catch (IllegalStateException e) {
                // Ignore if the serialized data is not a JSON object.
            }
        }

        // 6. Serialize the final flattened JSON object back to a String and then create the JSONObject instance
        try {
            // The tree is written to a string and re-parsed so callers receive an org.json
            // JSONObject.
            return new JSONObject(gson.h(resultObj));
        } catch (JSONException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
