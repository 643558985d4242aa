/*
 * Reads server replies that carry "data", "errors" and "status" fields, using Gson to fill a
 * wrapper whose data has the caller's class. The three factories differ only in their input form,
 * and each passes a JSON string to the shared Gson with a type built for the requested class.
 */
package brarera.learn.english.depricated.model.apiModels;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import unnamed.c61;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import unnamed.ux2;

public class DeprecatedResponseModelWrapper<T> {

    /**
     * One Gson instance is shared by every factory call.
     */
    private static final Gson gson = new Gson();

    @SerializedName("data")
    private T data;
    @SerializedName("errors")
    private List<String> errors;
    @SerializedName("status")
    private int status;

    public static <T> DeprecatedResponseModelWrapper<T> fromJson(c61 json, Class<T> type) {
        Type specificType = ux2.a(DeprecatedResponseModelWrapper.class, type).b;
        return gson.fromJson(json.toString(), specificType);
    }

    public static <T> DeprecatedResponseModelWrapper<T> fromString(String json, Class<T> type) {
        Type specificType = ux2.a(DeprecatedResponseModelWrapper.class, type).b;
        return gson.fromJson(json, specificType);
    }

    public static <T> DeprecatedResponseModelWrapper<T> fromJson(JSONObject json, Class<T> type) {
        Type specificType = ux2.a(DeprecatedResponseModelWrapper.class, type).b;
        return gson.fromJson(json.toString(), specificType);
    }

    public List<String> getErrors() {
        return errors;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Both a missing and an empty "errors" list count as no errors.
     */
    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }
}
