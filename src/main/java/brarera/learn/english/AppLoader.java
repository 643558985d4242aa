package brarera.learn.english;

import signin.SignInClientProvider;

import actions.ConfigurationRestartAction;

import bootstrap.ContextInstaller;

import imageloading.PicassoBuilder;

import components.CrashReporter;
import components.LoadingPlanBuildCallback;

import tasks.ResetUploadTask;

import android.accounts.Account;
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

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.H_2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.squareup.picasso.t_2;
import com.squareup.picasso.z_2;

import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.ConfigurationHandler;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.account.AccountModel;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.thread.ThreadManager;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.AutoOpenVipManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import playservices.PlayServicesChecker;
import playservices.PlayServicesVersion;

import registry.ComponentRegistry;

/**
 * Shared state lives in static fields that stay unset until onCreate runs, so static helpers such
 * as exitAccount need onCreate to have run first.
 */
@SuppressLint("StaticFieldLeak")
public class AppLoader extends Application {

    public static int defaultVipEnable;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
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
    public static LinkedList<Integer> myDualPaymentsType = new LinkedList<>();
    public static LinkedList<String> myDualAuthorities = new LinkedList<>();
    public static int bottomPadding;
    public static JSONObject whatsNew;
    public static boolean needLessonUpdate;
    public static boolean haveUpdate;
    public static boolean isGooglePlayService = false;
    public static String newVersion;
    public static String updateType;

    /**
     * Bound to the main looper in onCreate; anything that posts ShowPromotionTask before that
     * finds it null.
     */
    public static Handler handler;

    public static void clearLessonData() {
        deleteLessonRecords();
    }

    public static void initialize(AppLoader application) {
        application.initializeApp();
    }

    public static void clearUserData() {
        deleteUserRecords();
    }

    /**
     * Returns false only when the checker reports a status other than 0; if the check itself
     * throws, Play services are assumed present.
     */
    private boolean checkPlayServices() {
        try {
            PlayServicesChecker checker = PlayServicesChecker.instance;
            int status = checker.getStatus(getApplicationContext(), PlayServicesVersion.requiredVersion);
            return (status == 0);
        } catch (Exception ignore) {

        }
        return true;
    }

    public static void onSignOutComplete(BaseActivity context, Task<Void> task) {


        postSignOutComplete(context, task);
    }

    /**
     * Signs the user out. It cancels notifications, clears session and study-plan preferences,
     * empties the in-memory payment lists and campaign state, and then signs out of Google unless
     * the account starts with "09". Needs editor and handler from onCreate.
     */
    public static void exitAccount(BaseActivity context, boolean destroyAllEmitter) {

        AlarmSetter.disableAllNotification(context);

        editor.remove("allCoursesPlansJson");
        editor.remove("areStudyPlanAlarmsSet");
        // This apply() writes the three removals queued above in one commit.
        editor.remove("code alarm").apply();

        AppLoader.reserveAccount = "";
        needLessonUpdate = true;
        myDualPaymentsType.clear();
        myDualAuthorities.clear();
        EmitManager.getInstance(context).destroy();

        editor.putString("reserveAccount", "");
        editor.putString("reserveAccountCountryCode", "");
        editor.putBoolean("study plan created", false);
        editor.putBoolean("study plan reset", false);

        // Tokens are set to "" rather than removed, so getString returns "" whatever default a
        // reader passes.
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
        // This apply() writes every change queued since the previous apply in one commit.
        editor.putBoolean(ShPKey.getHasSeenCampaignDialog(), false).apply();

        CampaignManager.resetCampaign();

        // Both resets run on background database threads, so they may still be running when this
        // method returns.
        HamyarDatabase.performOnNewThread(2, new ResetUploadTask(2));
        HamyarDatabase.performOnNewThread(0, new ResetUploadTask(3));

        StudyPlanBuilderModel.invalidate();

        if (destroyAllEmitter) {
            EmitManager.getInstance(context).destroy();
        }

        // Accounts starting with "09" skip the Google sign-out, and the promotion task is posted
        // directly instead.
        if (!AccountManager.getAccount().startsWith("09")) {

            // Copy the default sign-in options and sign the Google account out with them
            GoogleSignInOptions signInOptions = GoogleSignInOptions.k;

            new HashSet();
            new HashMap();
            H_2.h(signInOptions);
            HashSet hashSet = new HashSet(signInOptions.b);
            boolean enabled = signInOptions.d;
            String primaryText = signInOptions.g;
            Account account = signInOptions.c;
            String secondaryText = signInOptions.h;
            HashMap map = GoogleSignInOptions.h(signInOptions.i);
            String extraText = signInOptions.j;
            hashSet.add(GoogleSignInOptions.l);
            if (hashSet.contains(GoogleSignInOptions.o)) {
                Scope scope = GoogleSignInOptions.n;
                if (hashSet.contains(scope)) hashSet.remove(scope);
            }
            if (enabled && (account == null || !hashSet.isEmpty())) hashSet.add(GoogleSignInOptions.m);
            SignInClientProvider.getClient(context, new GoogleSignInOptions(3, new ArrayList<>(hashSet), account, enabled, signInOptions.e, signInOptions.f, primaryText, secondaryText, map, extraText))
                    .signOut().addOnCompleteListener(context, new LoadingPlanBuildCallback(context, 21));

        } else {
            handler.post(new ShowPromotionTask(context, 0));
        }
        // Runs right after the sign-out request is started, without waiting for it to complete.
        AccountManager.exit();

    }

    public static void firebaseLogEvent(Context context, String event) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.a.zzy(event, null);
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
     * Throws before fonts, theme or cachePath are set when no CrashReporter is registered, so none
     * of the later steps run in that case.
     */
    private void initializeApp() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.a.zzL(Boolean.TRUE);

        // The crash reporting component has to be registered
        final CrashReporter firebaseCrash = (CrashReporter) ComponentRegistry.getInstance().get(CrashReporter.class);
        if (firebaseCrash == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }

        Theme.isLight = Theme.defaultTheme(this);

        // Each font is read once from assets and shared through the static fields. A missing file
        // makes createFromAsset throw.
        fontFamily300 = Typeface.createFromAsset(getApplicationContext().getAssets(), "light.ttf");
        fontFamily400 = Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf");
        fontFamily500 = Typeface.createFromAsset(getApplicationContext().getAssets(), "medium.ttf");
        fontFamily600 = Typeface.createFromAsset(getApplicationContext().getAssets(), "semi_bold.ttf");
        fontFamily700 = Typeface.createFromAsset(getApplicationContext().getAssets(), "bold.ttf");

        AutoOpenVipManager.getInstance();

        // Lives under the files directory, not getCacheDir, so the system does not clear it when
        // storage runs low.
        cachePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/cache";

        File optimizedDex = new File(cachePath);
        // The result is ignored; an existing directory makes mkdirs return false, and that case is
        // expected.
        optimizedDex.mkdirs();

        isGooglePlayService = checkPlayServices();
    }

    public static void setupClarity(Context context) {

        String CLARITY_PROJECT_ID = "YOUR_CLARITY_PROJECT_ID";

        // Clarity is only started on Android 10 (API 29) and later; older devices log the skip and
        // return.
        if (mySDK < Build.VERSION_CODES.Q) {

            Log.e("Clarity",
                    "Skipping Clarity: unsupported API level " + mySDK);

            return;

        }

        ClarityConfig config = new ClarityConfig(CLARITY_PROJECT_ID);

        Clarity.initialize(context.getApplicationContext(), config);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so none of the static fields set there exist yet.
        ContextInstaller.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        ConfigurationHandler.getInstance().onConfigurationChange(newConfiguration, this);
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {

        super.onCreate();

        final File cacheDir = new File(getCacheDir(), "picasso-cache");
        // The image disk cache is capped at 1024 * 1024 * 50 = 52,428,800 bytes (50 MiB) inside
        // the app cache directory.
        Cache cach = new Cache(cacheDir, 1024 * 1024 * 50);
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.k = cach;
        OkHttpClient okhttp = new OkHttpClient(okhttpBuilder);
        PicassoBuilder picassoBuilder = new PicassoBuilder(getApplicationContext());
        t_2 downloader = new t_2(okhttp);
        if (picassoBuilder.downloader != null) {
            throw new IllegalStateException("Downloader already set.");
        }
        picassoBuilder.downloader = downloader;
        z_2 picasso = picassoBuilder.build();
        // A second install in the same process throws, so this block must run only once per
        // process.
        synchronized (z_2.class) {
            if (z_2.k != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            z_2.k = picasso;
        }
        // Must be set before anything posts to it, including exitAccount and onSignOutComplete.
        handler = new Handler(Looper.getMainLooper());
        ThreadManager.getInstance();

        Theme.getScreenPX(getApplicationContext());
        // editor is one shared Editor for the whole app: changes queued by any caller are written
        // by whichever apply() comes next.
        sharedPreferences = getApplicationContext().getSharedPreferences("BrareRa", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        AccountModel.androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
        // An empty string stands for no saved account.
        AccountManager.setAccount(sharedPreferences.getString("account", ""));
        AccountManager.setAndroidId(AccountModel.androidId);

        // On NameNotFoundException the version is stored as "", never null.
        try {
            AccountManager.setMyVersion(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AccountManager.setMyVersion("");
        }
        // Queued last so the account, the android id and the version above are already set when it
        // runs.
        ThreadManager.getInstance().execute(new ConfigurationRestartAction(this, 20), 0);
    }

}
