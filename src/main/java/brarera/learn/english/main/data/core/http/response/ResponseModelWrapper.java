package brarera.learn.english.main.data.core.http.response;

import java.lang.reflect.Type;

import org.json.JSONObject;

import unnamed.c61;
import unnamed.ff2;
import unnamed.my0;
import unnamed.ux2;

/**
 * Response envelope: a success flag with either typed data or an ErrorModel.
 */
public class ResponseModelWrapper<T> {

    private static final my0 gson;


    @ff2("data")
    private T data;

    @ff2("error")
    private ErrorModel error;

    @ff2("success")
    private boolean success;

    static {
        gson = new my0();
    }


    /**
     * Builds the parameterized type from clazz so data deserializes as T. All three overloads
     * parse through the one shared instance.
     */
    public static <T> ResponseModelWrapper<T> fromJson(c61 json, Class<T> clazz) {
        Type type = ux2.a(ResponseModelWrapper.class, clazz).b;
        return gson.d(json.toString(), type);
    }

    public static <T> ResponseModelWrapper<T> fromJson(JSONObject json, Class<T> clazz) {
        Type type = ux2.a(ResponseModelWrapper.class, clazz).b;
        return gson.d(json.toString(), type);
    }

    public static <T> ResponseModelWrapper<T> fromString(String json, Class<T> clazz) {
        Type type = ux2.a(ResponseModelWrapper.class, clazz).b;
        return gson.d(json, type);
    }

    public T getData() {
        return data;
    }

    public ErrorModel getErrors() {
        return error;
    }

    /**
     * Errors are reported whenever success is false.
     */
    public boolean hasErrors() {
        return !success;
    }
}
