/*
 * Wraps a request payload with the caller's account, device id, app version, course, target
 * language, locale and timezone, all read from the managers when the wrapper is built.
 * toFlatJsonObject merges the payload's own top-level properties into that same object instead of
 * nesting them under data. toFlatJson renders that object as a string, which ReadingRepository
 * also uses as its cache key.
 */
package brarera.learn.english.main.data.core.http.request;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class RequestModelWrapper<T> {

    @SerializedName("account")
    private final String account;

    @SerializedName("androidId")
    private final String androidId;

    @SerializedName("course")
    private final String course;

    @SerializedName("data")
    private final T data;

    @SerializedName("locale")
    private final String locale;

    @SerializedName("targetLanguage")
    private final String targetLanguage;

    @SerializedName("timezone")
    private final String timezone;

    @SerializedName("version")
    private final String version;

    /**
     * All context values are captured here, once, so a wrapper built before a locale or course
     * change keeps the old values.
     */
    public RequestModelWrapper(T data) {
        this.data = data;
        this.account = AccountManager.getAccount();
        this.androidId = AccountManager.getAndroidId();
        // The app version and the store symbol are joined with no separator.
        this.version = AccountManager.getMyVersion(AppLoader.getAppContext()) + StoreManager.getStoreSymbol();
        this.targetLanguage = TargetManager.getUserTarget();
        this.course = TargetManager.getUserCourse();
        this.locale = LocaleManager.getUserLocaleModel().getLocale();
        this.timezone = LocaleManager.getTimeZone();
    }


    public String toFlatJson() {
        return new GsonBuilder().create().toJson(toFlatJsonObject());

    }

    public JsonObject toFlatJsonObject() {
        final Gson gson = new GsonBuilder().create();
        final JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("account", account);
        jsonObject.addProperty("targetLanguage", targetLanguage);
        jsonObject.addProperty("course", course);
        jsonObject.addProperty("locale", locale);
        jsonObject.addProperty("timezone", timezone);
        jsonObject.addProperty("androidId", androidId);
        jsonObject.addProperty("version", version);


        //attach data to the json
        if (data != null) {
            String dataJson = gson.toJson(data); // Convert data object to JSON string
            try {
                // If data serializes to something other than a JSON object, such as a string or a
                // number, getAsJsonObject throws IllegalStateException and the data is left out of
                // the result.
                JsonObject dataJsonObject = JsonParser.parseString(dataJson).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : dataJsonObject.entrySet()) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    jsonObject.add(key, value);
                }
            } catch (IllegalStateException e) {
            }

        }
        return jsonObject;
    }
}
