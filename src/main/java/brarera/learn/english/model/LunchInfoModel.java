/*
 * Maps the server's launch and sign-in JSON through Gson and spreads it across the app's shared
 * state: static fields on AppLoader, preference edits through AppLoader.editor, local tables
 * through AppLoader.sql, and Smartlook user properties. setLunchInfo applies a routine launch
 * response, while setSignInfo restores an account after sign-in and may call setUpStudyPlan.
 * getStatusStudyPlanInfo later reads the study-status texts that setLunchInfo caches in
 * preferences. Several array fields are indexed without bounds checks, so the server must send
 * them with the lengths noted on each.
 */
package brarera.learn.english.model;

import util.TextBuilder;

import android.content.Context;
import android.util.ArraySet;

import com.smartlook.sdk.smartlook.Smartlook;
import com.smartlook.sdk.smartlook.analytics.identify.UserProperties;

import com.google.gson.annotations.SerializedName;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.ApiServiceAnalyze;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.ui.main.studyPlan.CreateStudyPlan;

import java.util.Arrays;
import java.util.Set;

public class LunchInfoModel {

    @SerializedName("api_key")
    public String apiKey = "";

    @SerializedName("api_key_ref")
    public String apiKeyRef = "";

    @SerializedName("version")
    public String version = "";

    @SerializedName("level")
    public String level;

    @SerializedName("profile")
    public String profile;

    @SerializedName("extra_account")
    public String extra_account;

    @SerializedName("age")
    public String age;

    @SerializedName("target_level")
    public String targetLevel;

    @SerializedName("weekday")
    public String weekday;

    /**
     * Compared against 0 and 500 when deciding whether the home banner is hidden.
     */
    @SerializedName("vip")
    public int vip;

    /**
     * Becomes AppLoader.permission, the index into every banner array below.
     */
    @SerializedName("vipType")
    public int vipType;

    @SerializedName("time_in_day")
    public String timeInDay;

    @SerializedName("period_time")
    public String periodTime;

    @SerializedName("name")
    public String name;

    @SerializedName("numberPresented")
    public int numberPresented;

    /**
     * Read from the JSON key isReceiveKey as an integer and copied to AppLoader.numberReceiveKey
     * by both apply methods.
     */
    @SerializedName("isReceiveKey")
    public int numberReceiveKey;

    @SerializedName("identifierCode")
    public String identifierCode;

    @SerializedName("keyNumber")
    public int keyNumber;

    @SerializedName("baseGiveKey")
    public int baseGiveKey;

    @SerializedName("lesson")
    public LessonModel[] lessonModels;

    @SerializedName("rangeUpdate")
    public RangeModel[] rangeModels;

    @SerializedName("requestPrize")
    public boolean requestPrize;

    @SerializedName("introducedBy")
    public String introducedBy;

    @SerializedName("timeCreatedStudy")
    public long timeCreatedStudy;

    @SerializedName("enableNotification")
    public int enableNotification;

    @SerializedName("lostAccount")
    public boolean lostAccount;

    /**
     * Filled from hasNewUser. setSignInfo sends the two registration analytics requests only when
     * it equals 1, so an absent key (0) skips them.
     */
    @SerializedName("hasNewUser")
    public int isNewUser;

    @SerializedName("defaultVipEnable")
    public int defaultVipEnable;

    @SerializedName("maxUseTryAgain")
    public int maxUseTryAgain;

    @SerializedName("sex")
    public String sex;

    /**
     * Six learner counts in the order A1, A2, B1, B2, C1, C2, each stored under its own preference
     * key. setLunchInfo reads indexes 0 to 5, so fewer than six entries throws
     * ArrayIndexOutOfBoundsException.
     */
    @SerializedName("numberLearner")
    public int[] numberModels;

    /**
     * This array and the next three are indexed by vipType. Each needs an entry for every
     * permission value the server can send; with vipType 2, the home banner uses urlHomeBanner[2]
     * and bannerHome[2].
     */
    @SerializedName("url_banner")
    public String[] urlHomeBanner;

    @SerializedName("banner")
    public String[] bannerHome;

    @SerializedName("url_profile")
    public String[] urlProfileBanner;

    @SerializedName("profileBanner")
    public String[] bannerProfile;

    @SerializedName("adStatus")
    public String adStatus;

    /**
     * Expected with five entries in the order end, lag, fit, overtaking, starting. setLunchInfo
     * copies each image and text into the preference keys that getStatusStudyPlanInfo reads back.
     */
    @SerializedName("studyStatus")
    public StudyPlanStatusModel[] studyStatus;

    @SerializedName("usesKeyBook")
    public UsesKeyBookModel[] usesKeyBookModels;

    @SerializedName("medalA1")
    public boolean medalA1;

    @SerializedName("medalA2")
    public boolean medalA2;

    @SerializedName("medalB1")
    public boolean medalB1;

    @SerializedName("medalB2")
    public boolean medalB2;

    @SerializedName("medalC1")
    public boolean medalC1;

    @SerializedName("medalC2")
    public boolean medalC2;

    @SerializedName("medalProfile")
    public boolean medalProfile;

    @SerializedName("medalGoldVip")
    public boolean medalGoldVip;

    @SerializedName("medalInvite")
    public boolean medalInvite;

    @SerializedName("medalRate")
    public boolean medalRate;

    @SerializedName("medalFollow")
    public boolean medalFollow;

    @SerializedName("sentence")
    public SentencesModel[] sentencesModels;

    @SerializedName("ticket")
    public TicketModel[] tickets;

    @SerializedName("leitner")
    public WordModel[] leitner;

    /**
     * Chooses a cached image/text pair for a study-plan status, checking in this order:
     * currentStudy 100 gives end; proportionalStudy more than 2 above currentStudy gives lag; more
     * than 2 below gives overtaking; otherwise starting when currentStudy is 0, else fit. For
     * example, (50, 48) is fit because 50 is not above 50, while (50, 47) is lag. Index 0 holds
     * the image and index 1 the text, each an empty string until setLunchInfo has stored it.
     */
    public static String[] getStatusStudyPlanInfo(int proportionalStudy, int currentStudy) {

        String[] arr = new String[2];

        if (currentStudy == 100) {

            arr[0] = AppLoader.sharedPreferences.getString("imageStatusEnd", "");
            arr[1] = AppLoader.sharedPreferences.getString("textStatusEnd", "");

        } else if (proportionalStudy > currentStudy + 2) {

            arr[0] = AppLoader.sharedPreferences.getString("imageStatusLag", "");
            arr[1] = AppLoader.sharedPreferences.getString("textStatusLag", "");

        } else if (proportionalStudy < currentStudy - 2) {

            arr[0] = AppLoader.sharedPreferences.getString("imageStatusOvertaking", "");
            arr[1] = AppLoader.sharedPreferences.getString("textStatusOvertaking", "");

        } else {
            if (currentStudy == 0) {

                arr[0] = AppLoader.sharedPreferences.getString("imageStatusStarting", "");
                // Every occurrence of the literal "25" in the cached text is replaced by
                // currentStudy written in Persian digits; in this branch currentStudy is always 0.
                arr[1] = AppLoader.sharedPreferences.getString("textStatusStarting", "").replace(String.valueOf(25), Utils.convertToPersianNumbers(String.valueOf(currentStudy)));
            } else {

                arr[0] = AppLoader.sharedPreferences.getString("imageStatusFit", "");
                // Same substitution with the real progress, so currentStudy 40 turns each "25"
                // into 40 in Persian digits.
                arr[1] = AppLoader.sharedPreferences.getString("textStatusFit", "").replace(String.valueOf(25), Utils.convertToPersianNumbers(String.valueOf(currentStudy)));
            }
        }

        return arr;
    }

    /**
     * True when the server sent no rangeUpdate array, or an empty one.
     */
    public boolean isRangeEmpty() {
        return rangeModels == null || rangeModels.length == 0;
    }

    /**
     * Applies a launch response in this order: copies profile and subscription fields into
     * AppLoader, refreshes the sentence and ticket tables when they are sent, picks the home and
     * profile banners by permission, caches study-status texts and learner counts, rotates the
     * security codes, and records the lesson table version. It then commits every preference edit
     * with one apply(), and updates Smartlook if an account is signed in. A null banner array or
     * null numberModels throws before any preference is committed.
     */
    public void setLunchInfo(Context context) {

        AppLoader.baseGiveKey = baseGiveKey;
        AppLoader.defaultVipEnable = defaultVipEnable;
        AppLoader.maxUseTryAgain = maxUseTryAgain;
        AppLoader.level = level;
        AppLoader.profile = profile;
        // Null becomes an empty string, so the isEmpty checks on AppLoader.extraAccount further
        // down never see null.
        AppLoader.extraAccount = extra_account == null ? "" : extra_account;
        AppLoader.sex = sex;
        AppLoader.age = age;
        AppLoader.name = name;
        AppLoader.permission = vipType;
        AppLoader.identifierCode = identifierCode;
        AppLoader.numberKeys = keyNumber;
        AppLoader.vip = vip;
        AppLoader.numberPresented = numberPresented;
        AppLoader.numberReceiveKey = numberReceiveKey;
        AppLoader.adStatus = adStatus;

        if (sentencesModels != null) {
            AppLoader.sql.updateSentence(sentencesModels);
        }

        if (tickets != null) {
            AppLoader.sql.updateTicket(tickets);
        }

        // closeBanner holds the banner value the user last closed. When it equals this
        // permission's banner, bannerHomeImage is cleared, while bannerHomeUrl keeps its previous
        // value.
        String bannerShown = AppLoader.sharedPreferences.getString("closeBanner", "");
        if (!bannerShown.equals(bannerHome[AppLoader.permission])) {

            AppLoader.bannerHomeUrl = urlHomeBanner[AppLoader.permission];

            // The URL slot may hold a condition label instead of a link. These branches hide the
            // banner once its condition is already met: a study plan exists for "study is not
            // exist", vip is above 0 for "vip not pay", vip equals 500 for "vip is not gold", or
            // an extra account is set for "profile is not complete".
            if (urlHomeBanner[AppLoader.permission].equals("study is not exist") && AppLoader.sharedPreferences.getBoolean("study plan created", false)) {

                AppLoader.bannerHomeImage = "";

            } else if (((urlHomeBanner[AppLoader.permission].equals("vip not pay")) && AppLoader.vip > 0) || (urlHomeBanner[AppLoader.permission].equals("vip is not gold") && AppLoader.vip == 500)) {

                AppLoader.bannerHomeImage = "";

            } else if ((urlHomeBanner[AppLoader.permission].equals("profile is not complete")) && !AppLoader.extraAccount.isEmpty()) {

                AppLoader.bannerHomeImage = "";

            } else {

                // Otherwise the banner is shown and its image is requested through ImageLoader.
                AppLoader.bannerHomeImage = bannerHome[AppLoader.permission];
                ImageLoader.getInstance(context).load(bannerHome[AppLoader.permission]);

            }
        } else {
            AppLoader.bannerHomeImage = "";
        }

        AppLoader.bannerProfileUrl = urlProfileBanner[AppLoader.permission];

        AppLoader.bannerProfileImage = bannerProfile[AppLoader.permission];
        AppLoader.bannerProfileImage = bannerProfile[AppLoader.permission];

        // Entries 0 to 4 map to end, lag, fit, overtaking and starting, so an array shorter than
        // five throws ArrayIndexOutOfBoundsException.
        if (studyStatus != null) {
            //save into shared file student info status
            AppLoader.editor.putString("imageStatusEnd", studyStatus[0].imageStatus);
            AppLoader.editor.putString("textStatusEnd", studyStatus[0].textStatus);

            AppLoader.editor.putString("imageStatusLag", studyStatus[1].imageStatus);
            AppLoader.editor.putString("textStatusLag", studyStatus[1].textStatus);

            AppLoader.editor.putString("imageStatusFit", studyStatus[2].imageStatus);
            AppLoader.editor.putString("textStatusFit", studyStatus[2].textStatus);

            AppLoader.editor.putString("imageStatusOvertaking", studyStatus[3].imageStatus);
            AppLoader.editor.putString("textStatusOvertaking", studyStatus[3].textStatus);

            AppLoader.editor.putString("imageStatusStarting", studyStatus[4].imageStatus);
            AppLoader.editor.putString("textStatusStarting", studyStatus[4].textStatus);

        }

        AppLoader.editor.putInt("numberLeanerA1", numberModels[0]);
        AppLoader.editor.putInt("numberLeanerA2", numberModels[1]);
        AppLoader.editor.putInt("numberLeanerB1", numberModels[2]);
        AppLoader.editor.putInt("numberLeanerB2", numberModels[3]);
        AppLoader.editor.putInt("numberLeanerC1", numberModels[4]);
        AppLoader.editor.putInt("numberLeanerC2", numberModels[5]);

        // Rotates the codes: the refresh value saved earlier becomes the current security code,
        // and this response's apiKey becomes the new refresh value. With a saved refresh A and
        // apiKey B, the result is code A and refresh B.
        String refreshCode = AppLoader.sharedPreferences.getString("security code refresh", "");
        AppLoader.editor.putString("security code", refreshCode);
        AppLoader.editor.putString("security code refresh", apiKey);

        if (lessonModels != null) {
            // lessonModels must be non-empty because entry 0 supplies the stored version.
            AppLoader.editor.putInt("lastLessonVersion", lessonModels[0].versionTable);
            AppLoader.sql.updateLesson(lessonModels);
        }
        // This apply() commits every edit queued above it.
        AppLoader.editor.apply();

        // Smartlook is updated only when AppLoader.account is non-empty. The description is built
        // from the level, the passed-skill count from the local database, the permission title,
        // age and sex.
        if (!AppLoader.account.isEmpty()) {
            UserProperties userProperties = new UserProperties();

            if (AppLoader.extraAccount != null) {
                userProperties.putEmail(AppLoader.extraAccount);
            }

            if (AppLoader.name != null) {
                userProperties.putName(AppLoader.name);
            }

            userProperties.putDescription(
                    TextBuilder.start("سطح این کاربر ")
                            .append(AppLoader.level)
                            .append("است. این کاربر تا به حال ")
                            .append(AppLoader.sql.getNumberSkillPassed())
                            .append("اسکیل پاس کرده است. وضعیف اشتراک: ")
                            .append(Utils.getPermissionTitle())
                            .append(". این کاربر متولد ")
                            .append(AppLoader.age)
                            .append(" است. جنسیت این کاربر ")
                            .append(AppLoader.sex)
                            .append(" است.")
                            .toString()
            );
            Smartlook.setUserIdentifier(AppLoader.account);
            Smartlook.setUserProperties(userProperties);
        }
    }

    /**
     * Restores an account after sign-in. It adds used-key books, tickets and Leitner words to the
     * local database, and saves medals, the prize flag, the study-plan time and both security
     * codes exactly as sent. It then reports new users, copies profile fields into AppLoader and
     * stores lesson rates and keys. Finally it sets the account, builds the study plan when a
     * target level is present, and identifies the user to Smartlook. A null level keeps the
     * current AppLoader.level.
     */
    public void setSignInfo(BaseActivity context, String account) {

        if (level != null)
            AppLoader.level = level;

        AppLoader.numberReceiveKey = numberReceiveKey;

        if (usesKeyBookModels != null) {
            for (UsesKeyBookModel book : usesKeyBookModels) {
                // Only the name and season of each book are passed on.
                AppLoader.sql.addUsesKeyBook(book.name, book.season);
            }
        }

        if (tickets != null) {
            AppLoader.sql.addTicket(tickets);
        }

        if (leitner != null) {
            for (WordModel word : leitner) {
                AppLoader.sql.addToLeitner(word);
            }
        }

        AppLoader.editor.putBoolean("medal a1", medalA1);
        AppLoader.editor.putBoolean("medal a2", medalA2);
        AppLoader.editor.putBoolean("medal b1", medalB1);
        AppLoader.editor.putBoolean("medal b2", medalB2);
        AppLoader.editor.putBoolean("medal c1", medalC1);
        AppLoader.editor.putBoolean("medal c2", medalC2);
        AppLoader.editor.putBoolean("complete profile", medalProfile);
        AppLoader.editor.putBoolean("medal gold vip", medalGoldVip);
        AppLoader.editor.putBoolean("invite number", medalInvite);
        AppLoader.editor.putBoolean("rate in google play", medalRate);
        AppLoader.editor.putBoolean("follow instagram", medalFollow);
        AppLoader.editor.putString("introduced by", introducedBy);
        AppLoader.editor.putBoolean("request for prize", requestPrize);
        AppLoader.editor.putLong("time study plan created", timeCreatedStudy);
        AppLoader.editor.putString("account", account);
        AppLoader.editor.putString("security code", apiKey);
        // Unlike setLunchInfo, apiKey and apiKeyRef are stored as sent. This apply() commits every
        // edit queued since the medal flags.
        AppLoader.editor.putString("security code refresh", apiKeyRef).apply();

        // Both analytics requests are queued with Retrofit's enqueue, so they run asynchronously
        // and hand their results to VoidRequest. The conversion request carries the app version,
        // the PersianDate year and month joined by a slash, and the tag "sign".
        if (isNewUser == 1) {
            ApiServiceAnalyze service = ApiClientAnalyze.retrofitService;
            service.convert(AppLoader.myVersion, PersianDate.year + "/" + PersianDate.month, "sign").enqueue(new VoidRequest());
            service.addRegistered().enqueue(new VoidRequest());
        }

        AppLoader.vip = vip;
        AppLoader.profile = profile;
        AppLoader.extraAccount = extra_account == null ? "" : extra_account;
        AppLoader.sex = sex;
        AppLoader.permission = vipType;
        AppLoader.age = age;
        AppLoader.name = name;
        AppLoader.isSendPrizeRequest = requestPrize;
        AppLoader.identifierCode = identifierCode;
        AppLoader.numberPresented = numberPresented;

        if (lessonModels != null) {
            AppLoader.sql.insertRateAndKey(lessonModels);
        }

        AppLoader.numberKeys = keyNumber;

        // Assigned before the study-plan setup and before the Smartlook identifier call, which
        // reads it.
        AppLoader.account = account;

        // Only a non-null, non-empty target level triggers the setup, and weekday must then be
        // non-null as well.
        if (targetLevel != null && !targetLevel.isEmpty()) {

            setUpStudyPlan(context);
        }

        // Here Smartlook is updated without the account check used in setLunchInfo, but with the
        // same description text.
        UserProperties userProperties = new UserProperties();
        userProperties.putEmail(AppLoader.extraAccount);
        userProperties.putName(AppLoader.name);
        userProperties.putDescription("سطح این کاربر " + AppLoader.level + "است. این کاربر تا به حال " + AppLoader.sql.getNumberSkillPassed() + "اسکیل پاس کرده است. وضعیف اشتراک: " + Utils.getPermissionTitle() + ". این کاربر متولد " + AppLoader.age + " است. جنسیت این کاربر " + AppLoader.sex + " است.");
        Smartlook.setUserIdentifier(AppLoader.account);
        Smartlook.setUserProperties(userProperties);
    }

    /**
     * Stores the study-plan answers from the response and then builds the plan. weekday is split
     * on commas into a set, so "1,3,3" becomes {"1", "3"}. A null weekday throws
     * NullPointerException before anything is committed.
     */
    public void setUpStudyPlan(BaseActivity baseActivity) {

        AppLoader.editor.putString("targetLevel", targetLevel);

        Set<String> set = new ArraySet<>();
        set.addAll(Arrays.asList(weekday.split(",")));
        AppLoader.editor.putStringSet("weekDays", set);

        // The keys are the Persian question texts themselves, so any reader of these answers must
        // use the identical strings.
        AppLoader.editor.putString("چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟", periodTime);
        AppLoader.editor.putString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", timeInDay);
        // apply() updates the in-memory preferences at once, so CreateStudyPlan.setup already sees
        // these values when it runs.
        AppLoader.editor.putInt("Enable notification", enableNotification).apply();

        CreateStudyPlan.setup(baseActivity);

    }
}
