/*
 * Converts HttpCode values to and from JSON for Gson, writing the number from getCode() and
 * reading an integer back through HttpCode.fromCode.
 */
package brarera.learn.english.main.utils.gson;

import brarera.learn.english.main.data.core.http.response.HttpCode;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class HttpCodeAdapter extends TypeAdapter {


    public void write(JsonWriter jsonWriter, HttpCode httpCode) throws IOException {
        if (httpCode == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(httpCode.getCode());
        }
    }

    /**
     * Gson calls this Object overload of the raw adapter; it casts and defers to the typed write
     * above.
     */
    @Override
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        write(jsonWriter, (HttpCode) value);
    }

    @Override
    public HttpCode read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and read as NO_INTERNET, not as a null HttpCode.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return HttpCode.NO_INTERNET;
        }
        return HttpCode.fromCode(jsonReader.nextInt());
    }
}
