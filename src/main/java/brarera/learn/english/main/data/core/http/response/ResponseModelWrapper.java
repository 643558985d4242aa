/*
 * Response envelope read by Gson: a success flag, a payload of the caller's type under data, and
 * an ErrorModel under error. The three factory methods differ only in the form of their input, and
 * all of them parse through one shared Gson.
 */
package brarera.learn.english.main.data.core.http.response;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class ResponseModelWrapper<T> {

    private static final Gson gson;


    @SerializedName("data")
    private T data;

    @SerializedName("error")
    private ErrorModel error;

    @SerializedName("success")
    private boolean success;

    static {
        gson = new Gson();
    }


    public static <T> ResponseModelWrapper<T> fromJson(JsonObject json, Class<T> clazz) {
        // Building ResponseModelWrapper<clazz> as the target type makes Gson build data as clazz
        // rather than as the generic map that erasure of T would otherwise give.
        Type type = TypeToken.getParameterized(ResponseModelWrapper.class, clazz).getType();
        return gson.fromJson(json.toString(), type);
    }

    public static <T> ResponseModelWrapper<T> fromJson(JSONObject json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(ResponseModelWrapper.class, clazz).getType();
        return gson.fromJson(json.toString(), type);
    }

    public static <T> ResponseModelWrapper<T> fromString(String json, Class<T> clazz) {
        Type type = TypeToken.getParameterized(ResponseModelWrapper.class, clazz).getType();
        return gson.fromJson(json, type);
    }

    public T getData() {
        return data;
    }

    public ErrorModel getErrors() {
        return error;
    }

    /**
     * A body without a success field leaves it false, so such a body counts as having errors.
     */
    public boolean hasErrors() {
        return !success;
    }
}
