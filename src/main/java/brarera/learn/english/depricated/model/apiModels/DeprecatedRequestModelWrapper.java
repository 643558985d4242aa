package brarera.learn.english.depricated.model.apiModels;

import android.content.Context;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.c61;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import unnamed.vf3;
import unnamed.x51;

/**
 * When serialised as is, data sits under "data". toFlatJson instead lifts data's top-level keys
 * beside the fixed fields.
 */
public class DeprecatedRequestModelWrapper<T> {

    @SerializedName("data")
    private final T data;
    @SerializedName("account")
    private final String account;
    @SerializedName("androidId")
    private final String androidId;
    @SerializedName("version")
    private final String version;
    @SerializedName("targetLanguage")
    private final String targetLanguage;
    @SerializedName("course")
    private final String course;
    @SerializedName("locale")
    private final String locale;
    @SerializedName("timezone")
    private final String timezone;
    @SerializedName("token")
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
        Gson gson = new GsonBuilder().create();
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
            String dataJsonString = gson.toJson(this.data);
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
            return new JSONObject(gson.toJson(resultObj));
        } catch (JSONException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
