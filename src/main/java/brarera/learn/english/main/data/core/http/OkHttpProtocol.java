/*
 * Sends JSON HTTP requests through one shared, cached OkHttp client and reports each outcome to a
 * ResponseListener as either the raw success body or an ErrorModel. sendRequest stops early when
 * NetworkManager reports no network. Otherwise it builds the URL, using query parameters for GET
 * and a flat JSON body for other methods, adds auth headers from shared preferences and enqueues
 * the call. RequestCallback turns OkHttp's callbacks into listener calls, choosing timeout
 * messages from the VPN flag and the last status NetworkManager pushed into internetStatus. The
 * single instance is created lazily and reached through getInstance.
 */
package brarera.learn.english.main.data.core.http;

import android.content.SharedPreferences;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.data.core.http.request.RequestMethod;
import brarera.learn.english.main.data.core.http.request.RequestModelWrapper;
import brarera.learn.english.main.data.core.http.response.ErrorLevel;
import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.HttpCode;
import brarera.learn.english.main.data.core.http.response.ResponseListener;
import brarera.learn.english.main.data.network.NetworkManager;
import brarera.learn.english.main.data.network.NetworkStatus;
import brarera.learn.english.main.utils.gson.ErrorLevelAdapter;
import brarera.learn.english.main.utils.gson.HttpCodeAdapter;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public final class OkHttpProtocol {
    private static final String CACHE_PATH = "OkHttpCache";
    private final OkHttpClient client;
    private final Gson gson;
    /**
     * Written by NetworkManager's status callback and read on OkHttp's callback threads in
     * findTimeoutReason, hence volatile; until the first update arrives, a timeout is reported as
     * a poor connection.
     */
    private volatile NetworkStatus internetStatus = NetworkStatus.POOR_INTERNET;
    /**
     * Stays null if OkHttp rejects the media-type string, because the static block swallows the
     * exception; sendRequest uses it as the body type for every non-GET request.
     */
    private static final MediaType JSON;
    static {
        MediaType temp = null;
        try {
            temp = MediaType.get("application/json; charset=utf-8");

        }catch (IllegalArgumentException ignored){}
        JSON = temp;
    }

    /**
     * Private so the only instance comes from Holder; AppLoader's context must already be
     * available, because the response cache lives in a subdirectory of the app cache directory.
     */
    private OkHttpProtocol() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // These adapters let Gson read the HttpCode and ErrorLevel fields when RequestCallback
        // parses an error body into an ErrorModel.
        gsonBuilder.registerTypeAdapter(HttpCode.class, new HttpCodeAdapter());
        gsonBuilder.registerTypeAdapter(ErrorLevel.class, new ErrorLevelAdapter());
        gson = gsonBuilder.create();

        File cacheDirectory = new File(AppLoader.getAppContext().getCacheDir(), CACHE_PATH);
        // 10 × 1024 × 1024 = 10,485,760 bytes is the size cap for OkHttp's disk cache.
        int cacheSize = 10 * 1024 * 1024; // 10 MB
        Cache cache = new Cache(cacheDirectory, cacheSize);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        // The ProtocolConfig values are read as milliseconds: 10 s to connect, 30 s between reads,
        // 15 s between writes.
        okBuilder.connectTimeout(ProtocolConfig.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        okBuilder.cache(cache);
        okBuilder.readTimeout(ProtocolConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(ProtocolConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        client = new OkHttpClient(okBuilder);

        // Later status changes reported by NetworkManager update internetStatus through this
        // method reference.
        NetworkManager.getInstance().getNetWorkStatus(this::setInternetStatus);
    }

    private static <T> HttpUrl.Builder createHttpUrl(RequestModelWrapper<T> requestModelWrapper, String endPoint) {
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.get(endPoint);
        } catch (IllegalArgumentException ignored) {}
        // An endpoint that HttpUrl cannot parse leaves httpUrl null, so this throws
        // NullPointerException to the caller of sendRequest and nothing is sent.
        Objects.requireNonNull(httpUrl);

        HttpUrl.Builder builder = httpUrl.newBuilder();

        //create dynamic url by model
        if (requestModelWrapper != null) {
            final JsonObject flatModel = requestModelWrapper.toFlatJsonObject();

            for (Map.Entry<String, JsonElement> entry : flatModel.entrySet()) {

                String key = entry.getKey();
                JsonElement value = entry.getValue();
                //checks if key has value
                if (value != null && !(value instanceof JsonNull))
                    builder.addQueryParameter(key, value.getAsString());
            }
        }

        return builder;
    }
    //===========================================================================================
    public static OkHttpProtocol getInstance() {
        return Holder.getInstance();
    }

    /**
     * The JVM creates INSTANCE once, during Holder's class initialisation on the first
     * getInstance() call, with no explicit locking.
     */
    public static class Holder {
        private static final OkHttpProtocol INSTANCE = new OkHttpProtocol();

        private Holder() {
        }

        public static OkHttpProtocol getInstance() {
            return INSTANCE;
        }
    }

    private void setInternetStatus(final NetworkStatus internetStatus) {
        this.internetStatus = internetStatus;
    }


    //===========================================================================================

    public <T> void sendRequest(
            RequestModelWrapper<T> requestModel,
            String endPoint,
            RequestMethod requestMethod,
            ResponseListener responseListener) {


        // With no network this fails at once on the caller's thread with NO_INTERNET, and no call
        // is built; requestMethod must be non-null here and below because toString is called on
        // it.
        if (NetworkManager.getInstance().isNetworkDisconnected()) {
            if (responseListener != null) {
                final ErrorModel errorModel = new ErrorModel(endPoint,
                        requestMethod.toString(),
                        HttpCode.NO_INTERNET,
                        ErrorLevel.CLIENT_NETWORK,
                        Texts.noConnection());
                responseListener.onFailure(errorModel);
            }
            return;
        }

        final String tokenHeader = "token";
        final String contentType = "Content-Type";
        final String accept = "Accept";

        SharedPreferences sharedPreferences = AppLoader.sharedPreferences;
        // A non-empty "jwt" takes precedence over "token" for the token header; if both are
        // missing, the header is sent with an empty value.
        String jwt = sharedPreferences.getString("jwt", "");
        String token = sharedPreferences.getString("token", "");

        Request.Builder builder = new Request.Builder();

        // Only GET carries the model in the query string; for other methods urlModel stays null,
        // so the URL is the bare endpoint and the model goes into the body.
        RequestModelWrapper<T> urlModel = null;
        if (requestMethod == RequestMethod.GET) urlModel = requestModel;
        HttpUrl url = createHttpUrl(urlModel, endPoint).build();

        builder.url(url);

        RequestBody requestBody = null;
        // For non-GET methods requestModel must be non-null because toFlatJson is called on it;
        // GET keeps a null body, since OkHttp's method check rejects a body on GET and requires
        // one for methods such as POST.
        if (requestMethod != RequestMethod.GET) {
            String flatJson = requestModel.toFlatJson();
            requestBody = RequestBody.create(flatJson, JSON);
        }

        builder.method(requestMethod.toString(), requestBody);

        builder.addHeader(contentType, "application/json");
        builder.addHeader(accept, "application/json");
        if (jwt.isEmpty()) builder.addHeader(tokenHeader, token);
        else builder.addHeader(tokenHeader, jwt);


        Request request = builder.build();
        Call call = client.newCall(request);

        // The call runs asynchronously, so the listener is invoked later on an OkHttp worker
        // thread rather than on the caller's thread.
        call.enqueue(new RequestCallback(responseListener, endPoint, requestMethod));
    }
    //===========================================================================================

    public class RequestCallback implements Callback {
        /**
         * This is an inner class so it can read the outer instance's gson and internetStatus; with
         * a null listener, results are dropped.
         */
        private final ResponseListener responseListener;
        private final String endPoint;
        private final RequestMethod method;

        public RequestCallback(final ResponseListener responseListener, final String endPoint, final RequestMethod method) {
            this.responseListener = responseListener;
            this.endPoint = endPoint;
            this.method = method;
        }

        /**
         * Called only for timeouts. The VPN flag is checked before the network status, so an
         * active VPN always gives the turn-off-VPN message. Every branch uses CONNECTION_ERROR:
         * VPN and poor internet get CLIENT_NETWORK, all other cases UNKNOWN_SERVER.
         */
        private ErrorModel findTimeoutReason(final String endPoint, final RequestMethod requestMethod) {
            HttpCode httpCode;
            ErrorLevel errorLevel;
            String message;

            if (NetworkManager.getInstance().isUseVPN()) {
                httpCode = HttpCode.CONNECTION_ERROR;
                errorLevel = ErrorLevel.CLIENT_NETWORK;
                message = Texts.turnOffVpn();
            } else if (internetStatus == NetworkStatus.POOR_INTERNET) {
                httpCode = HttpCode.CONNECTION_ERROR;
                errorLevel = ErrorLevel.CLIENT_NETWORK;
                message = Texts.yourConnectionIsPoor();
            } else if (internetStatus == NetworkStatus.STRONG_INTERNET_AND_POOR_SERVER) {
                httpCode = HttpCode.CONNECTION_ERROR;
                errorLevel = ErrorLevel.UNKNOWN_SERVER;
                message = Texts.slowServerConnection();
            } else if (internetStatus == NetworkStatus.STRONG_INTERNET_AND_DISCONNECT_SERVER) {
                httpCode = HttpCode.CONNECTION_ERROR;
                errorLevel = ErrorLevel.UNKNOWN_SERVER;
                message = Texts.serverUnavailable();
            } else {
                httpCode = HttpCode.CONNECTION_ERROR;
                errorLevel = ErrorLevel.UNKNOWN_SERVER;
                message = Texts.ensureConnection();
            }

            return new ErrorModel(
                    endPoint,
                    requestMethod.toString(),
                    httpCode,
                    errorLevel,
                    message);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (responseListener != null) {

                // Timeouts get a diagnosed, user-facing message; any other IOException is reported
                // with the exception's own text.
                if (e instanceof SocketTimeoutException) {
                    responseListener.onFailure(findTimeoutReason(endPoint, method));
                    return;
                }

                final ErrorModel errorModel = new ErrorModel(endPoint,
                        method.toString(),
                        HttpCode.CONNECTION_ERROR,
                        ErrorLevel.CLIENT_NETWORK,
                        "onFailure: " + e);

                responseListener.onFailure(errorModel);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            // With no listener the body is never read, so the response is closed here to release
            // the connection.
            if (responseListener == null) response.close();
            if (responseListener != null) {
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        ErrorModel errorModel = new ErrorModel(endPoint,
                                method.toString(),
                                HttpCode.SERVER_ERROR,
                                ErrorLevel.RESPONSE_SERVER,
                                Texts.invalidResponse());
                        responseListener.onFailure(errorModel);
                        return;
                    }

                    // Reading the body as a string consumes and closes it, so it is read once and
                    // the text serves both the success and error paths.
                    String json = body.string();

                    if (response.isSuccessful()) {
                        responseListener.onSuccess(json);
                        return;
                    }
                    // A non-2xx body must be a JSON object whose "error" value Gson maps onto
                    // ErrorModel; its message is then passed through updateMessage with the
                    // support text. A missing key or malformed text throws and reaches the catch
                    // below.
                    JSONObject jsonObject = new JSONObject(json);

                    json = jsonObject.getString("error");

                    ErrorModel errorModel = gson.fromJson(json, ErrorModel.class);
                    responseListener.onFailure(errorModel.updateMessage(Texts.tryAgainAndContactSupport()));

                } catch (IOException | JSONException | JsonParseException e) {
                    // Read failures and unparseable error bodies all become one SERVER_ERROR with
                    // the invalid-response text.
                    ErrorModel errorModel = new ErrorModel(endPoint,
                            method.toString(),
                            HttpCode.SERVER_ERROR,
                            ErrorLevel.RESPONSE_SERVER,
                            Texts.invalidResponse());
                    responseListener.onFailure(errorModel);
                }
            }
        }
    }
}
