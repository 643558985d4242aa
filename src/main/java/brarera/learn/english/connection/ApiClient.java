/*
 * Builds the one ApiService instance for the main endpoints, with Gson decoding and a ten-second
 * limit on each call phase and on the whole call.
 */
package brarera.learn.english.connection;

import brarera.learn.english.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for the static
 * service below.
 */
public enum ApiClient {
    ;

    /**
     * The base URL must end with "/", or Retrofit's builder throws; endpoint paths resolve beneath
     * this segment.
     */
    private static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.DOMAIN + "/version2.1.7/")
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
     * Created once, when the class is first initialized; every Call from it shares one
     * OkHttpClient and its connection pool.
     */
    public static final ApiService retrofitService = retrofit().create(ApiService.class);
}
