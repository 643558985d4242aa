/*
 * Application subclass that sets up process-wide state and exposes it through static fields and
 * helpers. onCreate installs one image loader backed by a 50 MB OkHttp disk cache, creates the
 * main-thread handler, opens the shared preferences and their editor, prepares a cache directory
 * and seeds AccountManager. It then hands the analytics setup, theme, fonts and the Play services
 * check to a task on ThreadManager. Other code reads the static fields later, so handler,
 * sharedPreferences, editor and appContext stay null until onCreate has run. exitAccount ends a
 * signed-in session by clearing alarms, stored keys, database tables and campaign state, and signs
 * out of Google for accounts not starting with "09".
 */
package brarera.learn.english.depricated;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;

import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.ConfigurationHandler;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.model.account.AccountModel;
import brarera.learn.english.depricated.schedule.leitnerAlarm.LeitnerAlarmManager;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.depricated.thread.ThreadManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.AutoOpenVipManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import unnamed.BaseContextInstaller;
import unnamed.Checks;
import unnamed.HttpDownloader;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.PlayServicesChecker;
import unnamed.PlayServicesVersion;
import unnamed.PromotionLoadRunnable;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import unnamed.ValueHolder;

@SuppressLint("StaticFieldLeak")
public class AppLoader extends Application {


    public static int bottomPadding = 0;
    public static int mySDK = Build.VERSION.SDK_INT;

    public static boolean haveUpdate;
    /**
     * The "BrareRa" preferences and one shared editor, both assigned in onCreate; every write in
     * this class and in FirebaseLogger goes through this single editor.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static String cachePath = "";
    public static Random random = new Random();
    public static boolean isGooglePlayService;
    public static boolean needLessonUpdate;

    public static Handler handler;
    public static String newVersion;
    public static JSONObject whatsNew;
    public static String updateType;
    public static int defaultVipEnable = 0;

    /**
     * Both lists are emptied by exitAccount together with reserveAccount, so they hold data only
     * for the current account.
     */
    public static LinkedList<Integer> myDualPaymentsType = new LinkedList<>();
    public static LinkedList<String> myDualAuthorities = new LinkedList<>();
    public static String reserveAccount = "";

    /**
     * Set from getApplicationContext() at the start of onCreate; getAppContext returns null before
     * that.
     */
    private static Context appContext = null;

    /**
     * Runs on a database thread started by exitAccount, not on the caller's thread.
     */
    private static void clearLessonData() {
        HamyarDatabase.getInstance().deleteLesson();
    }

    /**
     * Clears medals, vocabulary boxes, study plans and books but not lessons; exitAccount clears
     * lessons separately.
     */
    private static void clearUserData() {
        HamyarDatabase.getInstance().clearUserMedal();
        HamyarDatabase.getInstance().deleteVocabBox();
        HamyarDatabase.getInstance().deleteStudyPlan();
        HamyarDatabase.getInstance().deleteBook();
    }

    private boolean checkPlayServices() {
        try {
            // Availability counts only when the checker returns exactly ConnectionResult.SUCCESS.
            int resultCode = PlayServicesChecker.INSTANCE.checkAvailability(this.getApplicationContext(), PlayServicesVersion.VERSION_CODE);
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            // If the check throws, Play services are treated as available rather than missing.
            return true;
        }
    }

    // Deprecated
    @Deprecated
    public static Typeface fontFamily300;
    @Deprecated
    public static Typeface fontFamily400;
    @Deprecated
    public static Typeface fontFamily500;
    @Deprecated
    public static Typeface fontFamily600;
    @Deprecated
    public static Typeface fontFamily700;
    @Deprecated
    public static Typeface fontFamilyPeyda900;
    @Deprecated
    public static int widthScreen;
    @Deprecated
    public static int heightScreen;
    @Deprecated
    public static int diameter;

    /**
     * Relies on onCreate having set editor and handler. The stopEmit flag decides whether the
     * EmitManager for this activity is destroyed as well.
     */
    public static void exitAccount(BaseActivity baseActivity, boolean stopEmit) {
        // remove all notifications before exiting account
        AlarmSetter.disableAllNotification(baseActivity);

        LeitnerAlarmManager.cancelAlarm(baseActivity);
        editor.remove("allCoursesPlansJson");
        editor.remove("areStudyPlanAlarmsSet");
        // This apply commits only the three removals made so far; the puts below are committed by
        // the apply at the end of the chain.
        editor.remove("code alarm").apply();
        reserveAccount = "";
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
        editor.remove("leitner notification day");
        editor.remove("leitner reminder hour");
        editor.remove("leitner reminder minute");
        editor.putString("jwt", "");
        editor.putString("token", "");
        editor.putBoolean("bookKeyIsSetup", false);
        editor.putString("userTargetCourse", "unknown");
        editor.putString("userTargetLang", "unknown");
        editor.putString("lessonVersion", "");
        editor.remove("DefaultSaveWordMethod");
        editor.putBoolean(ShPKey.getHasSeenCampaignDialog(), false).apply();

        CampaignManager.resetCampaign();

        // Both clears run on their own database threads, so the tables may still hold data when
        // this method returns.
        HamyarDatabase.performOnNewThread(2, () -> clearUserData());
        HamyarDatabase.performOnNewThread(0, () -> clearLessonData());

        StudyPlanBuilderModel.invalidate();

        if (stopEmit) {
            EmitManager.getInstance(baseActivity).destroy();
        }

        // Accounts whose string starts with "09" skip the Google sign-out and post the promotion
        // loader at once; all others post it only after sign-out completes.
        if (AccountManager.getAccount().startsWith("09")) {
            handler.post(new PromotionLoadRunnable(baseActivity, 1));
        } else {
            // default sign-in options with the email scope requested
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
            new HashSet<>();
            new HashMap<>();
            Checks.checkNotNull(defaultOptions);
            // A new HashSet copies the default scopes, so adding or removing scopes below leaves
            // the shared default options as they are.
            HashSet hashSet = new HashSet(defaultOptions.b);
            boolean forceCodeForRefreshToken = defaultOptions.e;
            boolean forceConsent = defaultOptions.f;
            boolean requestEmail = defaultOptions.d;
            String serverClientId = defaultOptions.g;
            Account account = defaultOptions.c;
            HashMap hashMap = GoogleSignInOptions.i(defaultOptions.i);
            String logSessionId = defaultOptions.j;
            String googleOAuthLink = defaultOptions.h;
            hashSet.add(GoogleSignInOptions.l);
            if (hashSet.contains(GoogleSignInOptions.o)) {
                Scope scope = GoogleSignInOptions.n;
                if (hashSet.contains(scope)) {
                    hashSet.remove(scope);
                }
            }
            if (requestEmail && (account == null || !hashSet.isEmpty())) {
                hashSet.add(GoogleSignInOptions.m);
            }
            // Builds new options from the fields read above and the adjusted scope set, then signs
            // out; the listener is tied to baseActivity and posts the promotion loader through
            // onSignOutComplete.
            GoogleSignIn.getClient(baseActivity, new GoogleSignInOptions(3, new ArrayList(hashSet), account, requestEmail, forceCodeForRefreshToken, forceConsent,
                    serverClientId, googleOAuthLink, hashMap, logSessionId)).signOut()
                    .addOnCompleteListener(baseActivity, task -> onSignOutComplete(baseActivity, task));
        }
        // Runs right away without waiting for the sign-out task, so AccountManager is already
        // cleared when the listener fires.
        AccountManager.exit();
    }

    /**
     * The task result is not inspected, so the promotion loader is posted whether sign-out
     * succeeded or failed.
     */
    private static void onSignOutComplete(BaseActivity baseActivity, Task task) {
        handler.post(new PromotionLoadRunnable(baseActivity, 1));
    }

    /**
     * Sends the event name with a null second argument to the analytics instance, the same call as
     * FirebaseLogger.logEvent but with no logcat line.
     */
    public static void firebaseLogEvent(Context context, String str) {
        FirebaseAnalytics mFirebaseAnalytics =
                FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.a.zzy(str, null);
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so that the base context is already attached when the installer
        // receives this application.
        BaseContextInstaller.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change, together with this application, to the
        // ConfigurationHandler singleton.
        ConfigurationHandler.getInstance().onConfigurationChange(newConfig, this);
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();

        // --- 1. INITIALIZE THE IMAGE LOADER WITH CUSTOM CACHING ---
        // Define Cache Directory
        File cacheDirectory = new File(this.getCacheDir(), "picasso-cache");
        // OkHttp evicts entries once the cache passes 50 × 1024 × 1024 = 52,428,800 bytes.
        Cache cache = new Cache(cacheDirectory, 50 * 1024 * 1024); // 50MB Cap

        // Configure OkHttp with the Cache
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .build();


        ValueHolder imageLoaderBuilder = new ValueHolder(this.getApplicationContext());
        HttpDownloader downloader = new HttpDownloader(okHttpClient);
        if (imageLoaderBuilder.downloader != null) {
            Log2.fail("Downloader already set.");
            return;
        }
        imageLoaderBuilder.downloader = downloader;
        ImageLoader imageLoader = imageLoaderBuilder.build();
        // The lock on ImageLoader.class makes the check and the assignment a single step, so a
        // second install throws instead of replacing the first loader.
        synchronized (ImageLoader.class) {
            if (ImageLoader.singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            ImageLoader.singleton = imageLoader;
        }


        // Bound to the main looper, so any Runnable that exitAccount or onSignOutComplete posts
        // runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        View.generateViewId();
        ThreadManager.getInstance();
        Theme.getScreenPX(getApplicationContext());
        sharedPreferences = this.getApplicationContext().getSharedPreferences("BrareRa", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Sits under the internal files directory, not getCacheDir(); mkdirs creates it on first
        // launch, and its result is ignored when the directory already exists.
        cachePath = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/cache";
        new File(cachePath).mkdirs();
        // This flag is dropped on every process start, so it never carries over from one launch to
        // the next.
        editor.remove("show new subscription page").apply();

        // Account Manager
        AccountModel.androidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // An empty string is used when no account has been stored yet.
        AccountManager.setAccount(sharedPreferences.getString("account", ""));
        AccountManager.setAndroidId(AccountModel.androidId);
        try {
            PackageInfo pack = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            String version = pack.versionName;
            AccountManager.setMyVersion(version);
        } catch (PackageManager.NameNotFoundException ignored) {
            // If the package lookup fails, the version is set to an empty string instead of being
            // left unset.
            AccountManager.setMyVersion("");
        }

        // Run deferred work off the Application.onCreate() main-thread path.
        ThreadManager.getInstance().execute(this::runDeferredOnCreate, 0);


    }

    /**
     * Until this task has run, the font fields are null and isGooglePlayService keeps its default
     * false, so readers on the main thread may still see those values.
     */
    private void runDeferredOnCreate() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.a.zzL(true);


        Theme.isLight = Theme.defaultTheme(this);
        fontFamily300 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "light.ttf");
        fontFamily400 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "regular.ttf");
        fontFamily500 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "medium.ttf");
        fontFamily600 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "semi_bold.ttf");
        fontFamily700 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "bold.ttf");
        fontFamilyPeyda900 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "peyda_black.ttf");

        AutoOpenVipManager.getInstance();

        isGooglePlayService = checkPlayServices();

    }

    /**
     * Only API level 29 and above initializes Clarity; on older devices the call only writes an
     * error line to logcat.
     */
    public static void setupClarity(Context context) {
        if (mySDK >= 29) {
            ClarityConfig config = new ClarityConfig("CLARITY_PROJECT_ID");
            Clarity.initialize(context.getApplicationContext(), config);
        } else {
            Log.e("Clarity", "Skipping Clarity: unsupported API level " + mySDK);
        }
    }

}
