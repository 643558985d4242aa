/*
 * Holds the signed-in user's profile in one static AccountModel and exposes it through static
 * getters and setters, so every caller reads and writes the same shared state. The account
 * identifier is written to shared preferences under "account" whenever info is saved, and
 * getAccount reads it back lazily. exit clears both the preference and the in-memory model and
 * resets target data. The course level lookups translate between indices and the three parallel
 * static arrays at the end of the class, which stay empty until assigned.
 */
package brarera.learn.english.depricated.manager;

import brarera.learn.english.manager.TargetManager;

import android.content.Context;
import android.content.pm.PackageManager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.model.account.AccountModel;
import brarera.learn.english.depricated.model.account.key.KeyModel;
import brarera.learn.english.depricated.model.account.subscription.SubscriptionModel;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.utils.commen.NumericUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Shared by every static method. exit replaces it with a fresh instance, so anything held only
     * on the old one, such as a restored KeyModel or profile fields, is dropped.
     */
    private static AccountModel accountModel = new AccountModel();

    /**
     * Passed with the model's referralMedalRequiredCount to NumericUtils.replaceNumber, so server
     * text written around this count can show the current requirement.
     */
    private static final int SERVER_TEXT_REFERRAL_MEDAL_COUNT = 5;

    public static String applyReferralMedalRequiredCount(String text) {
        return NumericUtils.replaceNumber(text,
                SERVER_TEXT_REFERRAL_MEDAL_COUNT, accountModel.referralMedalRequiredCount);
    }

    public static void exit() {
        // The preference is cleared first, so a getAccount call after exit finds an empty model
        // and reads back "" instead of the old account.
        AppLoader.editor.putString("account", "").apply();
        accountModel = new AccountModel();
        TargetManager.resetData();
    }

    public static String getAccount() {
        // Only reloads when the in-memory value is empty. If the stored value is also "", the
        // preference is read again on every call.
        if (accountModel.account.isEmpty())
            accountModel.account = AppLoader.sharedPreferences.getString("account", "");
        return accountModel.account;
    }

    public static String getAge() {
        return accountModel.age;
    }

    public static String getAndroidId() {
        return AccountModel.androidId;
    }

    public static int getCountOfKeys() {
        return getKeyModel().getTotalCount();
    }

    /**
     * Convert course level index to string
     */
    public static String getCourseLevelByIndex(int index) {
        // Returns the trimmed entry when index is within range. Any negative or too-large index
        // falls back to entry 0, which is returned untrimmed; with 3 levels, index 7 gives
        // generalLevels[0].
        for (int i = 0; i < generalLevels.length; i++)
            if (i == index)
                return generalLevels[i].trim();
        return generalLevels[0];
    }

    /**
     * Convert course level string to index
     */
    public static int getCourseLevelIndex(String courseLevel) {
        // Match is trimmed and case-insensitive, so " Beginner " matches "beginner". No match
        // returns 0. courseLevel must not be null.
        for (int i = 0; i < generalLevels.length; i++)
            if (generalLevels[i].trim().equalsIgnoreCase(courseLevel.trim()))
                return i;
        return 0;
    }

    /**
     * Uses the same index check and fallback as getCourseLevelByIndex, but reads the parallel
     * meaning array.
     */
    public static String getCourseLevelMeaningByIndex(int index) {
        for (int i = 0; i < generalLevels.length; i++)
            if (i == index)
                return generalLevelsMeaning[i].trim();
        return generalLevelsMeaning[0];
    }

    public static String getCourseLevelTitleByIndex(int index) {
        for (int i = 0; i < generalLevels.length; i++)
            if (i == index)
                return generalLevelsTitle[i].trim();
        return generalLevelsTitle[0];
    }

    public static String getExtraAccount() {
        return accountModel.extraAccount;
    }

    public static String getGeneralLevel() {
        return accountModel.generalLevel;
    }

    public static KeyModel getKeyModel() {
        // Restores lazily, so after exit or setKeyModel(null) the next call builds a KeyModel from
        // storage again.
        if (accountModel.keyModel == null)
            accountModel.keyModel = KeyModel.restoreKeyModel();

        return accountModel.keyModel;
    }

    public static String getMyVersion(Context context) {
        String myVersion;
        try {
            // versionName of this app's package. If the package lookup fails, "" is cached
            // instead, and either value is also stored on the model.
            myVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            myVersion = "";
        }
        setMyVersion(myVersion);
        return accountModel.myVersion;
    }

    public static String getName() {
        return accountModel.name;
    }

    public static int getNumberPresented() {
        return accountModel.numberPresented;
    }

    public static String getProfile() {
        return accountModel.profile;
    }

    public static String getReferralCode() {
        return accountModel.referralCode;
    }

    public static int getReferralMedalRequiredCount() {
        return accountModel.referralMedalRequiredCount;
    }

    public static String getSex() {
        return accountModel.sex;
    }

    public static SubscriptionModel getSubscriptionModel() {
        return accountModel.subscriptionModel;
    }

    public static boolean hasEnoughReferralsForMedal() {
        // With numberPresented 3 and a required count of 5 this is false; it becomes true at 5 or
        // more.
        return accountModel.numberPresented >= accountModel.referralMedalRequiredCount;
    }

    public static boolean isFeedbackAllowed() {
        // Any result other than -1 from the medal lookup disables feedback regardless of
        // feedbackStatus. Otherwise feedback is allowed until feedbackStatus is set true.
        if (HamyarDatabase.getInstance().getUserMedal("r") != -1)
            return false;
        return !accountModel.feedbackStatus;
    }

    public static boolean isVerified() {
        return accountModel.isVerified;
    }

    public static void saveDefaultInfo(String password, String referralCode) {
        accountModel.saveDefaultInfo(password, referralCode);
        // Persists whatever account the model holds after saveDefaultInfo has updated it.
        AppLoader.editor.putString("account", getAccount()).apply();
    }

    public static void saveInfo(JSONObject jsonObject) {
        // A null or "{}" response is ignored, so an empty reply neither clears the model nor
        // touches targets.
        if (jsonObject == null || jsonObject.toString().equals("{}"))
            return;
        accountModel.saveInfo(jsonObject);
        // optString yields "" for a missing key, so TargetManager may receive an empty target or
        // course.
        TargetManager.updateUserTarget(jsonObject.optString("targetLanguage"));
        TargetManager.updateUserCourse(jsonObject.optString("course"));
        AppLoader.editor.putString("account", getAccount()).apply();
    }

    public static void setAccount(String account) {
        // Stored trimmed and lower-cased; a null argument throws NullPointerException.
        accountModel.account = account.trim().toLowerCase();
    }

    public static void setAge(String age) {
        accountModel.age = Utils.convertToEnglishNumbers(age);
    }

    public static void setAndroidId(String androidId) {
        // androidId is static on AccountModel, so it survives exit, which only replaces the
        // instance.
        AccountModel.androidId = androidId;
    }

    public static void setCountOfKeys(int value) {
        getKeyModel().setTotalCount(value);
    }

    public static void setExtraAccount(String accountExtra) {
        accountModel.extraAccount = Utils.convertToEnglishNumbers(accountExtra);
    }

    public static void setFeedbackStatus(boolean status) {
        accountModel.feedbackStatus = status;
    }

    public static void setGeneralLevel(String level) {
        accountModel.generalLevel = level;
    }

    public static void setGeneralListMeaning(JSONArray jsonArray) {
        // Builds a new array and swaps the reference, so code still holding the old array keeps
        // the old values.
        String[] meaning = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++)
            meaning[i] = jsonArray.optString(i);
        generalLevelsMeaning = meaning;
    }

    public static void setIsVerified(boolean isVerified) {
        accountModel.isVerified = isVerified;
    }

    public static void setKeyModel(KeyModel keyModel) {
        accountModel.keyModel = keyModel;
    }

    public static void setMyVersion(String myVersion) {
        accountModel.myVersion = myVersion;
    }

    public static void setName(String name) {
        accountModel.name = name;
    }

    public static void setNumberPresented(int numberPresented) {
        accountModel.numberPresented = numberPresented;
    }

    public static void setProfile(String profile) {
        accountModel.profile = profile;
    }

    public static void setReferralMedalRequiredCount(int referralMedalRequiredCount) {
        accountModel.referralMedalRequiredCount = referralMedalRequiredCount;
    }

    public static void setSex(String sex) {
        accountModel.sex = sex;
    }

    public static void updateVipInfo(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.toString().equals("{}"))
            return;
        accountModel.updateVipInfo(jsonObject);
    }

    //region Start levels
    public static String[] generalLevels = new String[]{};
    /**
     * Parallel arrays indexed by course level; index 0 doubles as the fallback for every lookup
     * above.
     */
    public static String[] generalLevelsTitle = new String[]{};
    public static String[] generalLevelsMeaning = new String[]{};
    //endregion
}
