/*
 * Declares the form-encoded and plain GET endpoints for lessons, words, account setup, payments,
 * Leitner cards, support tickets and books, turned into a working service by ApiClient. Each
 * method only builds a Call: nothing is sent until the caller runs execute() or enqueue(). A Call
 * runs once, so a retry needs clone(). Replies are decoded by the Gson converter ApiClient
 * registers, except Call<Void>, whose body Retrofit discards so only the status matters.
 */
package brarera.learn.english.connection;

import brarera.learn.english.model.BookModel;
import brarera.learn.english.model.ChatModel;
import brarera.learn.english.model.GrammarModel;
import brarera.learn.english.model.GuideModel;
import brarera.learn.english.model.LunchInfoModel;
import brarera.learn.english.model.PaymentModel;
import brarera.learn.english.model.QuestionModel;
import brarera.learn.english.model.RangeModel;
import brarera.learn.english.model.ReadingModel;
import brarera.learn.english.model.Speaking1Model;
import brarera.learn.english.model.Speaking2Model;
import brarera.learn.english.model.Speaking3Model;
import brarera.learn.english.model.VipModel;
import brarera.learn.english.model.WordModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so they resolve under ApiClient's base path; a leading slash would
 * resolve from the host root and drop that segment.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("get_question.php")
    Call<QuestionModel[]> getQuestion(@Field("level") String level, @Field("skill") String skill, @Field("lesson") int lesson, @Field("z") int z);
    /**
     * Paged form of the word list; the overload below posts to the same script but leaves the
     * limit and offset fields out entirely rather than sending defaults.
     */
    @FormUrlEncoded
    @POST("get_words.php")
    Call<WordModel[]> getWords(@Field("level") String level, @Field("numberLesson") int numberLesson, @Field("limit") int limit, @Field("offset") int offset);
    @FormUrlEncoded
    @POST("get_words.php")
    Call<WordModel[]> getWords(@Field("level") String level, @Field("numberLesson") int numberLesson);
    /**
     * Declared as one ReadingModel rather than an array, so the reply must be a single JSON object
     * for Gson to decode it.
     */
    @FormUrlEncoded
    @POST("get_reading.php")
    Call<ReadingModel> getReading(@Field("level") String level, @Field("numberLesson") int numberLesson);
    @FormUrlEncoded
    @POST("get_speaking1.php")
    Call<Speaking1Model[]> getSpeaking1(@Field("level") String level, @Field("numberLesson") int numberLesson);
    @FormUrlEncoded
    @POST("get_speaking2.php")
    Call<Speaking2Model> getSpeaking2(@Field("level") String level, @Field("numberLesson") int numberLesson);
    @FormUrlEncoded
    @POST("get_speaking3.php")
    Call<Speaking3Model> getSpeaking3(@Field("account") String account, @Field("level") String level, @Field("numberLesson") int numberLesson);
    @FormUrlEncoded
    @POST("get_grammar.php")
    Call<GrammarModel[]> getGrammar(@Field("level") String level, @Field("numberLesson") int numberLesson);
    /**
     * signIn and lunchInfo both decode into LunchInfoModel, so changing that model's fields
     * affects both replies.
     */
    @FormUrlEncoded
    @POST("sign_in.php")
    Call<LunchInfoModel> signIn(@Field("account") String account, @Field("androidId") String androidId, @Field("installFrom") String installFrom);
    /**
     * The two version counters travel as decimal text, for example 12 becomes "12".
     */
    @FormUrlEncoded
    @POST("lunch_info.php")
    Call<LunchInfoModel> lunchInfo(@Field("account") String account, @Field("androidId") String androidId, @Field("lastSentenceVersion") int lastSentenceVersion,
                                   @Field("lastLessonVersion") int lastLessonVersion);
    /**
     * Takes no parameters, so it is a plain GET; the reply goes through Gson into a String.
     */
    @GET("version.php")
    Call<String> getVersion();
    @FormUrlEncoded
    @POST("setup_firebase_token.php")
    Call<Void> updateFirebaseToken(@Field("key") String key, @Field("account") String account, @Field("token") String firebase_token);
    @FormUrlEncoded
    @POST("insertRate.php")
    Call<String> insertRate(@Field("key") String key, @Field("account") String account, @Field("level") String level, @Field("skillMostInsert") String skillMostInsert,
                            @Field("numberLesson") int numberLesson, @Field("changeLevel") String changeLevel);
    @FormUrlEncoded
    @POST("uses_key.php")
    Call<String> usesKey(@Field("account") String account, @Field("key") String key, @Field("column") String column, @Field("level") String level,
                         @Field("numberLesson") int numberLesson);
    @FormUrlEncoded
    @POST("uses_key_book.php")
    Call<String> usesKeyBook(@Field("account") String account, @Field("key") String key, @Field("name") String name, @Field("level") String level,
                             @Field("season") int season);
    @FormUrlEncoded
    @POST("update_level.php")
    Call<String> updateLevel(@Field("account") String account, @Field("key") String key, @Field("level") String newLevel);
    @FormUrlEncoded
    @POST("update_version_user.php")
    Call<String> updateVersionUser(@Field("account") String account, @Field("key") String key, @Field("version") String version);
    @FormUrlEncoded
    @POST("more_info.php")
    Call<Void> setMoreInfo(@Field("account") String account, @Field("phoneModel") String phoneModel, @Field("sdk") int sdk, @Field("memory") String memory,
                       @Field("hard") int hard, @Field("core") int core);
    @FormUrlEncoded
    @POST("get_guide.php")
    Call<GuideModel[]> getGuides(@Field("priority") String priority);
    /**
     * Unlike getQuestion, sends no level, skill or lesson fields; the same QuestionModel[] shape
     * is decoded.
     */
    @GET("placement_question.php")
    Call<QuestionModel[]> getPlacementQuestion();
    @GET("get_vip.php")
    Call<VipModel[]> getVip();
    /**
     * Only vip is an int; price, date and discount go as text exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("pay_vip.php")
    Call<String> payVip(@Field("account") String account, @Field("key") String key, @Field("title") String title, @Field("price") String price,
                        @Field("date") String date, @Field("vip") int vip, @Field("discount") String discount, @Field("location") String location, @Field("callToAction") String callToAction);
    /**
     * Decoded into Integer from a JSON number, as is discount below.
     */
    @FormUrlEncoded
    @POST("identifier.php")
    Call<Integer> identifierCheck(@Field("account") String account, @Field("key") String key, @Field("presented") String presented,
                                @Field("introduced") String introduced);
    @FormUrlEncoded
    @POST("submit_code.php")
    Call<String> submitCode(@Field("account") String account, @Field("code") String code, @Field("androidId") String androidId);
    @FormUrlEncoded
    @POST("getPayment.php")
    Call<PaymentModel[]> getPayments(@Field("account") String account);
    @FormUrlEncoded
    @POST("discount.php")
    Call<Integer> discount(@Field("account") String account, @Field("code") String code);
    /**
     * Nine text fields; a null argument omits that field from the body instead of sending an empty
     * value.
     */
    @FormUrlEncoded
    @POST("add_to_leitner.php")
    Call<String> addToLeitner(@Field("account") String account, @Field("word") String word, @Field("meaning") String meaning, @Field("example") String example,
    @Field("exampleMeaning") String exampleMeaning, @Field("image") String image, @Field("wordVoice") String wordVoice, @Field("exampleVoice") String exampleVoice,
                              @Field("key") String key);
    @FormUrlEncoded
    @POST("remove_from_leitner.php")
    Call<String> removeFromLeitner(@Field("account") String account, @Field("word") String word, @Field("key") String key);
    @FormUrlEncoded
    @POST("add_medal.php")
    Call<String> add_medal(@Field("key") String key, @Field("medal") String medal, @Field("account") String account);
    /**
     * Wire names differ from parameter names here: gender is sent as "sex" and extraAccount as
     * "extra_account".
     */
    @FormUrlEncoded
    @POST("complete_info.php")
    Call<String> completeInfo(@Field("account") String account, @Field("age") String age, @Field("sex") String gender, @Field("extra_account") String extraAccount,
                              @Field("name") String name,@Field("key") String key);
    /**
     * targets, levels and weekdays are single strings, so any list must be joined by the caller
     * before sending; notification goes as an int.
     */
    @FormUrlEncoded
    @POST("set_studyPlan_info.php")
    Call<String> setUpStudyPlan(@Field("account") String account, @Field("key") String key,@Field("target_learning") String targets,
    @Field("target_level") String levels, @Field("period_time") String period, @Field("time_in_day") String spend_time, @Field("week_day") String weekdays,
                                @Field("notification") int notification);
    /**
     * ticketId is a long sent as decimal text; the same id ties this call to createTicket and
     * getMessages.
     */
    @FormUrlEncoded
    @POST("send_message.php")
    Call<String> sendMessages(@Field("account") String account, @Field("date") String date, @Field("message") String message, @Field("key") String key, @Field("ticketId") long ticketId);
    /**
     * Gson builds an ArrayList<ChatModel> from a JSON array reply.
     */
    @FormUrlEncoded
    @POST("read_message.php")
    Call<ArrayList<ChatModel>> getMessages(@Field("account") String account, @Field("ticketId") long ticketId, @Field("status") int status);
    @FormUrlEncoded
    @POST("report.php")
    Call<String> report(@Field("account") String account, @Field("key") String key, @Field("location") String location, @Field("report") String report);
    @FormUrlEncoded
    @POST("create_ticket.php")
    Call<String> createTicket(@Field("account") String account, @Field("ticketId") long ticketId, @Field("title") String title, @Field("type") String type, @Field("date") String date, @Field("message") String message, @Field("key") String key);
    /**
     * The book argument is sent as "name", the same field readBook and usesKeyBook use for a book.
     */
    @FormUrlEncoded
    @POST("get_seasons.php")
    Call<String[]> getSeasons(@Field("name") String book);

    @GET("get_books.php")
    Call<ArrayList<BookModel>> getBooks();

    @FormUrlEncoded
    @POST("rangeUpdate.php")
    Call<RangeModel[]> rangesUpdate(@Field("version") String version);

    /**
     * Takes the same name and season pair that usesKeyBook sends.
     */
    @FormUrlEncoded
    @POST("read_book.php")
    Call<BookModel> readBook(@Field("name") String book, @Field("season") int season);

    /**
     * Sends both the previous and the new level in one request.
     */
    @FormUrlEncoded
    @POST("update_number_learner.php")
    Call<String> updateNumberLearner(@Field("account") String account, @Field("key") String key, @Field("lastLevel") String lastLevel, @Field("newLevel") String newLevel);
}
