package brarera.learn.english.model.apiModels;

import android.content.Context;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * Request envelope whose wrapper fields are read once, at construction, so later changes to
 * account, locale or token do not reach an existing instance.
 */
public class RequestModelWrapper<T>
{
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
     * token is "" when no "jwt" is stored; version is the app version with the store symbol
     * appended.
     */
    public RequestModelWrapper(Context context, T data)
    {
        this.data = data;
        account = AccountManager.getAccount();
        androidId = AccountManager.getAndroidId();
        version = AccountManager.getMyVersion(context) + StoreManager.getStoreSymbol();
        targetLanguage = TargetManager.getUserTarget();
        course = TargetManager.getUserCourse();
        locale = LocaleManager.getUserLocaleModel().getLocale();
        timezone = LocaleManager.getTimeZone();
        token = AppLoader.sharedPreferences.getString("jwt", "");
    }

    /**
     * Serializes the wrapper into a flat JSON object: the wrapper fields at the
     * top level, with the fields of {@code data} merged alongside them instead of
     * nested under a "data" key. Data that does not serialize to an object is left out.
     *
     * @return a JSONObject holding the wrapper fields and the fields of data at the same level.
     */
    public JSONObject toFlatJson()
    {
        // serializer built with the default configuration
        Gson serializer = new Gson();

        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("targetLanguage", targetLanguage);
        body.addProperty("course", course);
        body.addProperty("locale", locale);
        body.addProperty("timezone", timezone);
        body.addProperty("token", token);
        body.addProperty("androidId", androidId);
        body.addProperty("version", version);

        // With null data only the eight wrapper fields are written; the "data" key itself never
        // appears in the flat output.
        if (data != null)
        {
            String serialized = serializer.toJson(data);
            try
            {
                JsonElement parsed = JsonParser.parseString(serialized);
                if (!(parsed instanceof JsonObject))
                {
                    String message = "Not a JSON Object: " + parsed;
                    throw new IllegalStateException(message);
                }
                // Entries from data are added into the same body after the wrapper fields.
                for (Map.Entry<String, JsonElement> entry : ((JsonObject) parsed).entrySet())
                {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    // A null entry value is replaced by JsonNull.INSTANCE, so nothing null is put
                    // into body.
                    if (value == null)
                    {
                        value = JsonNull.INSTANCE;
                    }
                    body.add(key, value);
                }
            } catch (IllegalStateException ignored)
            {
                // data that is not a JSON object is not merged
            }
        }

        try
        {
            // The body is turned into text and parsed back so callers get an org.json JSONObject;
            // a parse failure is rethrown unchecked.
            String finalJsonString = serializer.toJson(body);
            return new JSONObject(finalJsonString);
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
    }
}
