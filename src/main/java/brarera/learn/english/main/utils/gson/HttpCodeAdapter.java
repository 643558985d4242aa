package brarera.learn.english.main.utils.gson;

import brarera.learn.english.main.data.core.http.response.HttpCode;

import java.io.IOException;

import unnamed.f61;
import unnamed.h61;
import unnamed.mw2;
import unnamed.s61;

public class HttpCodeAdapter extends mw2 {


    public void write(s61 jsonWriter, HttpCode httpCode) throws IOException {
        if (httpCode == null) {
            jsonWriter.B();
        } else {
            jsonWriter.H(httpCode.getCode());
        }
    }

    @Override
    public void write(s61 jsonWriter, Object value) throws IOException {
        // Casts and delegates to the typed overload. A value that is not an HttpCode throws
        // ClassCastException.
        write(jsonWriter, (HttpCode) value);
    }

    @Override
    public HttpCode read(f61 jsonReader) throws IOException {
        // A JSON null is read as NO_INTERNET rather than null.
        if (jsonReader.Q() == h61.NULL) {
            jsonReader.M();
            return HttpCode.NO_INTERNET;
        }
        return HttpCode.fromCode(jsonReader.I());
    }
}
