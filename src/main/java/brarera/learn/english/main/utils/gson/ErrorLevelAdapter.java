package brarera.learn.english.main.utils.gson;

import brarera.learn.english.main.data.core.http.response.ErrorLevel;

import java.io.IOException;

import unnamed.f61;
import unnamed.h61;
import unnamed.mw2;
import unnamed.s61;

public class ErrorLevelAdapter extends mw2 {

    @Override
    public ErrorLevel read(f61 jsonReader) throws IOException {
        // A JSON null becomes UNKNOWN_SERVER, never null, so callers need no null check on a
        // parsed level.
        if (jsonReader.Q() == h61.NULL) {
            jsonReader.M();
            return ErrorLevel.UNKNOWN_SERVER;
        }
        return ErrorLevel.fromString(jsonReader.O());
    }

    public void write(s61 jsonWriter, ErrorLevel errorLevel) throws IOException {
        if (errorLevel == null) {
            jsonWriter.B();
        } else {
            jsonWriter.K(errorLevel.getLevel());
        }
    }

    @Override
    public void write(s61 jsonWriter, Object value) throws IOException {
        // Casts and delegates to the typed overload. A value that is not an ErrorLevel throws
        // ClassCastException.
        write(jsonWriter, (ErrorLevel) value);
    }
}
