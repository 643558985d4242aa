/*
 * Immutable description of a failed request: the path and method called, the HTTP code, the error
 * level and a message. Equality and hashing cover all five fields, and updateMessage returns a
 * copy with a new message instead of changing the instance.
 */
package brarera.learn.english.main.data.core.http.response;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class ErrorModel extends ValueModel {

    /**
     * When read through ResponseModelWrapper's plain Gson, code and errorLevel are matched by enum
     * constant name, such as NOT_FOUND, not by the numeric code or the level string.
     */
    @SerializedName("code")
    private final HttpCode code;

    @SerializedName("errorLevel")
    private final ErrorLevel errorLevel;

    @SerializedName("message")
    private final String message;

    @SerializedName("method")
    private final String method;

    @SerializedName("path")
    private final String path;

    public ErrorModel(String path, String method, HttpCode code, ErrorLevel errorLevel, String message) {
        this.path = path;
        this.method = method;
        this.code = code;
        this.errorLevel = errorLevel;
        this.message = message;
    }

    @SerializedName("code")
    public HttpCode code() {
        return code;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ErrorModel) {
            @SuppressWarnings("ALL") ErrorModel that = (ErrorModel) o;
            return Objects.equals(this.path, that.path)
                    && Objects.equals(this.method, that.method)
                    && Objects.equals(this.code, that.code)
                    && Objects.equals(this.errorLevel, that.errorLevel)
                    && Objects.equals(this.message, that.message);
        } else {
            return false;
        }
    }

    @SerializedName("errorLevel")
    public ErrorLevel errorLevel() {
        return errorLevel;
    }

    /**
     * Combines the field hashes in field order with multiplier 31; null fields add 0, so a model
     * whose fields are all null hashes to 0.
     */
    @Override
    public final int hashCode() {
        int result = Objects.hashCode(path);
        result = 31 * result + Objects.hashCode(method);
        result = 31 * result + Objects.hashCode(code);
        result = 31 * result + Objects.hashCode(errorLevel);
        result = 31 * result + Objects.hashCode(message);
        return result;
    }

    @SerializedName("message")
    public String message() {
        return message;
    }

    @SerializedName("method")
    public String method() {
        return method;
    }

    @SerializedName("path")
    public String path() {
        return path;
    }


    /**
     * Puts each field on its own line for log output.
     */
    @Override
    public String toString() {
        return "ErrorModel {\n" +
                "path='" + path + '\'' +
                "\n, method='" + method + '\'' +
                "\n, code=" + code +
                "\n, errorLevel=" + errorLevel +
                "\n, message='" + message + '\'' + "\n}";
    }

    /**
     * Keeps path, method, code and level; only the message differs in the returned copy, and the
     * original is left unchanged.
     */
    public ErrorModel updateMessage(String message) {
        return new ErrorModel(path, method, code, errorLevel, message);
    }
}
