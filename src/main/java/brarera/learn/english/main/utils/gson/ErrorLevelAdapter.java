/*
 * Converts ErrorLevel values to and from JSON for Gson: reading turns a JSON string into a level
 * through ErrorLevel.fromString, and writing emits the level's getLevel() value or a JSON null.
 */
package brarera.learn.english.main.utils.gson;

import brarera.learn.english.main.data.core.http.response.ErrorLevel;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class ErrorLevelAdapter extends TypeAdapter {

    @Override
    public ErrorLevel read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed so the reader moves past it, and maps to UNKNOWN_SERVER instead
        // of null.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return ErrorLevel.UNKNOWN_SERVER;
        }
        return ErrorLevel.fromString(jsonReader.nextString());
    }

    public void write(JsonWriter jsonWriter, ErrorLevel errorLevel) throws IOException {
        if (errorLevel == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(errorLevel.getLevel());
        }
    }

    /**
     * Gson calls this Object overload of the raw adapter; it casts and forwards to the typed
     * write.
     */
    @Override
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        write(jsonWriter, (ErrorLevel) value);
    }
}
