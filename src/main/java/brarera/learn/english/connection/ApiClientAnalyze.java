/*
 * Builds a second Retrofit service for the analyze endpoints. It uses the same Gson converter and
 * ten-second timeouts as ApiClient but a different base path, so the two services never share a
 * client.
 */
package brarera.learn.english.connection;

import brarera.learn.english.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum ApiClientAnalyze {
    ;

    /**
     * Public so other code can build URLs on the same path; the trailing "/" is required for
     * relative endpoint paths to append here.
     */
    public static final String BASE_URL = BuildConfig.DOMAIN + "/analyze/";
    private static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .callTimeout(10, TimeUnit.SECONDS)
                        .build())
                .build();
    }
    /**
     * Created once at class initialization, reusing one client for all analyze calls.
     */
    public static final ApiServiceAnalyze retrofitService = retrofit().create(ApiServiceAnalyze.class);
}
