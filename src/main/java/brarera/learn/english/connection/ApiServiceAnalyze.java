/*
 * Declares the endpoints reached through ApiClientAnalyze: form posts that carry usage counters,
 * speaking results, voice errors and conversion events, plus bodyless GETs. Void replies are
 * discarded, so callers learn only the HTTP status.
 */
package brarera.learn.english.connection;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiServiceAnalyze {

    @FormUrlEncoded
    @POST("change_speed.php")
    Call<Void> useChangeSpeed(@Field("see") int see, @Field("change_speed") int change_speech);

    @FormUrlEncoded
    @POST("add_speaking.php")
    Call<String> addSpeakingError(@Field("account") String account, @Field("level") String level, @Field("lesson") int lesson,
                                  @Field("sentence") String sentence, @Field("result") String result,
                                  @Field("decode_sentence") String decodeSentence, @Field("decode_result") String decodeResult,
                                  @Field("date") String date);
    @FormUrlEncoded
    @POST("add_error_voice.php")
    Call<String> addErrorVoice(@Field("account") String account, @Field("error") String error);
    /**
     * These four GETs take no parameters, so the path is the only data sent.
     */
    @GET("add_first_guid.php")
    Call<Void> addFirstGuid();
    @GET("add_first_placement.php")
    Call<Void> addFirstPlacement();
    @GET("add_registered.php")
    Call<Void> addRegistered();
    @GET("add_see_intro.php")
    Call<Void> addSeeIntro();
    @FormUrlEncoded
    @POST("convert.php")
    Call<Void> convert(@Field("version") String version, @Field("date") String date, @Field("action") String action);

}
