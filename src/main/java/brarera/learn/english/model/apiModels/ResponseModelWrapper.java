package brarera.learn.english.model.apiModels;

import A5.a_2;

import java.util.List;

import org.json.JSONObject;

import t5.h;
import t5.m_2;

import u5.b_2;

public class ResponseModelWrapper<T>
{
    /**
     * One instance is shared by every call.
     */
    private static final h gson = new h();

    @b_2("data")
    private T data;
    @b_2("status")
    private int status;
    @b_2("errors")
    private List<String> errors;

    /**
     * All three factories go through a JSON string and the same gson.c call, so they differ only
     * in input type.
     */
    public static <T> ResponseModelWrapper<T> fromJson(m_2 jsonObject, Class<T> clazz)
    {
        a_2 typeToken =
                a_2.a(clazz);

        return (ResponseModelWrapper) gson.c(jsonObject.toString(), new a_2<>(typeToken.b));
    }

    public static <T> ResponseModelWrapper<T> fromString(String json, Class<T> clazz)
    {
        a_2 typeToken =
                a_2.a(clazz);

        return (ResponseModelWrapper) gson.c(json, new a_2<>(typeToken.b));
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

    /**
     * A null errors list and an empty one both count as no errors.
     */
    public boolean hasErrors()
    {
        return errors != null && !errors.isEmpty();
    }

    public static <T> ResponseModelWrapper<T> fromJson(JSONObject jsonObject, Class<T> clazz)
    {
        a_2 typeToken =
                a_2.a(clazz);

        return (ResponseModelWrapper) gson.c(jsonObject.toString(), new a_2<>(typeToken.b));
    }
}
