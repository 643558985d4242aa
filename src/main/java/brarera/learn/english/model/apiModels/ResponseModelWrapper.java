/*
 * Parses a server reply made of data, status and errors with a shared Gson instance, and the
 * caller picks the Java class for data at call time.
 */
package brarera.learn.english.model.apiModels;

import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class ResponseModelWrapper<T>
{
    /**
     * A single static Gson instance serves all three factories.
     */
    private static final Gson gson = new Gson();

    @SerializedName("data")
    private T data;
    @SerializedName("status")
    private int status;
    @SerializedName("errors")
    private List<String> errors;

    /**
     * All three factories go through a JSON string and the same gson.fromJson call, so they differ only
     * in input type.
     */
    public static <T> ResponseModelWrapper<T> fromJson(JsonObject jsonObject, Class<T> clazz)
    {
        // Builds the type ResponseModelWrapper<clazz>, so Gson reads the "data" member as clazz
        // instead of an untyped value.
        TypeToken<?> typeToken =
                TypeToken.getParameterized(ResponseModelWrapper.class, clazz);

        // The raw cast is unchecked and depends on the token built from clazz for the type of
        // data.
        return (ResponseModelWrapper) gson.fromJson(jsonObject.toString(), typeToken);
    }

    public static <T> ResponseModelWrapper<T> fromString(String json, Class<T> clazz)
    {
        TypeToken<?> typeToken =
                TypeToken.getParameterized(ResponseModelWrapper.class, clazz);

        return (ResponseModelWrapper) gson.fromJson(json, typeToken);
    }

    public T getData()
    {
        return data;
    }

    public List<String> getErrors()
    {
        return errors;
    }

    public int getStatus()
    {
        return status;
    }

    public boolean hasErrors()
    {
        // A missing errors array, which Gson leaves null, is treated the same as an empty one.
        return errors != null && !errors.isEmpty();
    }

    public static <T> ResponseModelWrapper<T> fromJson(JSONObject jsonObject, Class<T> clazz)
    {
        TypeToken<?> typeToken =
                TypeToken.getParameterized(ResponseModelWrapper.class, clazz);

        return (ResponseModelWrapper) gson.fromJson(jsonObject.toString(), typeToken);
    }
}
