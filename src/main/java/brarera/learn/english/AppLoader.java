/*
 * Holds the app's shared static state: preferences, fonts, screen sizes, user profile fields,
 * handlers and the SQLite store. It also sets that state up when the process starts. onCreate
 * builds the database, a Picasso singleton backed by a disk-cached OkHttp client, the main-thread
 * handler, preferences and the account and version values, then queues initializeApp on
 * ThreadManager for analytics, theme, fonts, the cache folder and the Play Services check. The
 * static fields are null until onCreate runs, and the fields initializeApp sets stay unset until
 * the queued task has run. exitAccount reverses the user state: it clears alarms, preference keys
 * and database tables, then signs out of Google or posts the promotion task.
 */
package brarera.learn.english;


import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.ConfigurationHandler;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.account.AccountModel;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.sqlite.SqlDatabase;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.thread.ThreadManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.AutoOpenVipManager;

import java.io.File;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;


@SuppressLint("StaticFieldLeak")
public class AppLoader extends Application {

    public static int defaultVipEnable;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Read once when the class loads; setupClarity compares it with Android Q.
     */
    public static int mySDK = Build.VERSION.SDK_INT;
    public static int heightScreen;
    public static int diameter;
    public static int widthScreen;
    public static Typeface fontFamily400;
    public static Typeface fontFamily300;
    public static Typeface fontFamily500;
    public static Typeface fontFamily600;
    public static Typeface fontFamily700;
    public static String cachePath = "";
    public static Random random = new Random();
    public static String reserveAccount = "";
    /**
     * Cleared together with myDualAuthorities in exitAccount.
     */
    public static LinkedList<Integer> myDualPaymentsType = new LinkedList<>();
    public static LinkedList<String> myDualAuthorities = new LinkedList<>();
    public static int bottomPadding;
    public static JSONObject whatsNew;
    public static boolean needLessonUpdate;
    public static boolean haveUpdate;
    public static boolean isGooglePlayService = false;
    public static String newVersion;
    public static String updateType;

    // The old names of the fonts, set with the fontFamily fields in initializeApp.
    public static Typeface lightTypeface;
    public static Typeface regularTypeface;
    public static Typeface mediumTypeface;
    public static int mainWidthScreen;
    public static final int CPU_COUNT = ThreadManager.CPU_COUNT;
    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static ThreadHelper threadHelper;
    public static boolean isConnect;
    public static int request;

    // The user's state as the launch, sign-in and profile screens read and write it.
    public static String account = "";
    public static String level = "";
    public static int vip;
    public static int permission;
    public static String course = "";
    public static String name = "";
    public static String age = "";
    public static String sex = "";
    public static String profile = "";
    public static String extraAccount = "";
    public static int isVerified;
    public static String myVersion = "";
    public static String referralCode = "";
    public static String identifierCode = "";
    public static int numberPresented;
    public static int numberKeys;
    public static int numberReceiveKey;
    public static int baseGiveKey;
    public static int maxUseTryAgain = -1;
    public static boolean isSendPrizeRequest;
    public static boolean googleLoginIsFilter;
    public static String adStatus = "";
    public static String secondUsers = "";
    public static LinkedList<String> myDualPaymentsName = new LinkedList<>();
    public static String banner = "";
    public static String bannerAction = "";
    public static String bannerHomeImage = "";
    public static String bannerHomeUrl = "";
    public static String profileBanner = "";
    public static String profileBannerAction = "";
    public static String bannerProfileImage = "";
    public static String bannerProfileUrl = "";

    // The SQLite store of lessons, tickets, sentences, Leitner words and the study plan.
    public static SqlDatabase sql;

    /**
     * Set at the start of onCreate, so getAppContext returns null before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created on the main looper in onCreate; handlerCompile refers to the same object.
     * exitAccount and postSignOutComplete post to it, so they need onCreate to have run first.
     */
    public static Handler handler;
    public static Handler handlerCompile;

    /**
     * Wrapper whose method reference exitAccount hands to HamyarDatabase.performOnNewThread.
     */
    public static void clearLessonData() {
        deleteLessonRecords();
    }

    /**
     * Static entry point for the task that onCreate queues on ThreadManager, so initializeApp runs
     * off the thread that calls onCreate.
     */
    public static void initialize(AppLoader application) {
        application.initializeApp();
    }

    public static void clearUserData() {
        deleteUserRecords();
    }

    /**
     * A status of 0 means the services are available. If the check itself throws, the method
     * returns true and the services are treated as present.
     */
    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability checker = GoogleApiAvailability.getInstance();
            int status = checker.isGooglePlayServicesAvailable(getApplicationContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            return (status == 0);
        } catch (Exception ignore) {

        }
        return true;
    }

    /**
     * The task's result is not inspected, so the promotion task is posted whether or not the
     * sign-out succeeded.
     */
    public static void onSignOutComplete(BaseActivity context, Task<Void> task) {


        postSignOutComplete(context, task);
    }

    /**
     * Every edit goes through the shared editor, and each apply commits all edits pending on it.
     * The apply on the third remove commits the first three changes, and the apply after the
     * campaign flag commits the rest.
     */
    public static void exitAccount(BaseActivity context, boolean destroyAllEmitter) {

        AlarmSetter.disableAllNotification(context);

        editor.remove("allCoursesPlansJson");
        editor.remove("areStudyPlanAlarmsSet");
        editor.remove("code alarm").apply();

        AppLoader.reserveAccount = "";
        // Flags lessons for an update, since the lesson table is cleared below.
        needLessonUpdate = true;
        myDualPaymentsType.clear();
        myDualAuthorities.clear();

        editor.putString("reserveAccount", "");
        editor.putString("reserveAccountCountryCode", "");
        editor.putBoolean("study plan created", false);
        editor.putBoolean("study plan reset", false);

        editor.putString("jwt", "");
        editor.putBoolean("is leitner notification enabled", false);
        editor.putLong("leitner notification time trigger", -1);
        editor.putString("jwt", "");
        editor.putString("token", "");
        editor.putBoolean("bookKeyIsSetup", false);

        editor.putString("userTargetCourse", "unknown");
        editor.putString("userTargetLang", "unknown");
        editor.putString("lessonVersion", "");
        editor.remove("DefaultSaveWordMethod");
        editor.putBoolean(ShPKey.getHasSeenCampaignDialog(), false).apply();

        CampaignManager.resetCampaign();

        // Both deletions run on other threads, so this method returns before the user and lesson
        // tables are empty.
        HamyarDatabase.performOnNewThread(2, AppLoader::clearUserData);
        HamyarDatabase.performOnNewThread(0, AppLoader::clearLessonData);

        StudyPlanBuilderModel.invalidate();

        if (destroyAllEmitter) {
            EmitManager.getInstance(context).destroy();
        }

        // Accounts whose text starts with "09" skip the Google sign-out and post the promotion
        // task at once. Any other account, for example an email address, is signed out of Google
        // first, and the task is posted from the completion listener.
        if (!AccountManager.getAccount().startsWith("09")) {

            // The default sign-in options with the email scope; the account is signed out with them
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            GoogleSignIn.getClient(context, signInOptions)
                    .signOut().addOnCompleteListener(context, task -> onSignOutComplete(context, task));

        } else {
            handler.post(new ShowPromotionTask(context, 0));
        }
        // Runs right after the branch, so the asynchronous Google sign-out listener may fire after
        // the account has already been exited.
        AccountManager.exit();

    }

    /**
     * Logs the event with no parameter bundle, the same as FirebaseLogger.logEvent.
     */
    public static void firebaseLogEvent(Context context, String event) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, null);
    }

    //region deleteDataInDatabase

    private static void deleteUserRecords() {
        HamyarDatabase.getInstance().clearUserMedal();
        HamyarDatabase.getInstance().deleteVocabBox();
        HamyarDatabase.getInstance().deleteStudyPlan();
        HamyarDatabase.getInstance().deleteBook();
    }

    private static void deleteLessonRecords() {
        HamyarDatabase.getInstance().deleteLesson();

    }
    //endregion

    private static void postSignOutComplete(BaseActivity context, Task<Void> task) {
        handler.post(new ShowPromotionTask(context, 0));
    }

    /**
     * Throws before fonts, theme or cachePath are set when FirebaseCrashlytics is not present, so
     * none of the later steps run in that case.
     */
    private void initializeApp() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // The crash reporting component has to be registered
        final FirebaseCrashlytics firebaseCrash = FirebaseCrashlytics.getInstance();
        if (firebaseCrash == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }

        // Sets the theme choice before any screen reads Theme.isLight.
        Theme.isLight = Theme.defaultTheme(this);

        fontFamily300 = Typeface.createFromAsset(getApplicationContext().getAssets(), "light.ttf");
        fontFamily400 = Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf");
        fontFamily500 = Typeface.createFromAsset(getApplicationContext().getAssets(), "medium.ttf");
        fontFamily600 = Typeface.createFromAsset(getApplicationContext().getAssets(), "semi_bold.ttf");
        fontFamily700 = Typeface.createFromAsset(getApplicationContext().getAssets(), "bold.ttf");
        // The older names point at the same Typeface objects, not copies.
        lightTypeface = fontFamily300;
        regularTypeface = fontFamily400;
        mediumTypeface = fontFamily500;

        // Called only for its side effect of creating the singleton early.
        AutoOpenVipManager.getInstance();

        // Sits under the app's internal files directory. It is separate from getCacheDir, which
        // holds the Picasso HTTP cache.
        cachePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/cache";

        File cacheFolder = new File(cachePath);
        // The result is ignored; mkdirs returns false when the folder already exists, and the path
        // is used either way.
        cacheFolder.mkdirs();

        isGooglePlayService = checkPlayServices();
    }

    /**
     * Below API 29 it only logs an error and returns, so Clarity is never initialized on those
     * devices.
     */
    public static void setupClarity(Context context) {

        String CLARITY_PROJECT_ID = "YOUR_CLARITY_PROJECT_ID";

        if (mySDK < Build.VERSION_CODES.Q) {

            Log.e("Clarity",
                    "Skipping Clarity: unsupported API level " + mySDK);

            return;

        }

        ClarityConfig config = new ClarityConfig(CLARITY_PROJECT_ID);

        // Passes the application context so the caller's context is not what Clarity keeps.
        Clarity.initialize(context.getApplicationContext(), config);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Passes each configuration change, such as a rotation or locale change, on to the shared
        // handler.
        ConfigurationHandler.getInstance().onConfigurationChange(newConfiguration, this);
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {

        super.onCreate();
        appContext = getApplicationContext();
        // Created before anything else reads the static sql field.
        sql = new SqlDatabase(appContext);

        final File cacheDir = new File(getCacheDir(), "picasso-cache");
        // 1024 * 1024 * 50 = 52,428,800 bytes, a 50 MiB disk cache for downloaded images.
        Cache cache = new Cache(cacheDir, 1024 * 1024 * 50);
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.cache(cache);
        OkHttpClient okhttp = okhttpBuilder.build();
        Picasso.Builder picassoBuilder = new Picasso.Builder(getApplicationContext());
        OkHttp3Downloader downloader = new OkHttp3Downloader(okhttp);
        picassoBuilder.downloader(downloader);
        Picasso picasso = picassoBuilder.build();
        // Must happen before any Picasso.get call. Picasso throws if a singleton has already been
        // set, so this may run only once per process.
        Picasso.setSingletonInstance(picasso);
        handler = new Handler(Looper.getMainLooper());
        handlerCompile = handler;
        threadHelper = new ThreadHelper(true);
        ThreadManager.getInstance();

        Theme.getScreenPX(getApplicationContext());
        // A private preferences file shared by the whole app through the static editor.
        sharedPreferences = getApplicationContext().getSharedPreferences("BrareRa", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        // Reads the secure setting stored under "android_id". The value goes into AccountModel and
        // then into AccountManager.
        AccountModel.androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
        // Restores the stored account, or "" when none was saved.
        AccountManager.setAccount(sharedPreferences.getString("account", ""));
        AccountManager.setAndroidId(AccountModel.androidId);

        try {
            AccountManager.setMyVersion(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version string when the package lookup fails.
            AccountManager.setMyVersion("");
        }
        myVersion = AccountManager.getMyVersion(this);
        // Queued rather than run inline, so the fonts, cachePath and isGooglePlayService can still
        // be unset just after onCreate returns.
        ThreadManager.getInstance().execute(() -> initialize(this), 0);
    }

}
