/*
 * Keeps the signed-in user's profile in one static AccountModel and exposes it through static
 * getters and setters, so every caller shares the same instance. Only the account string is
 * persisted here, under the shared-preferences key "account": saveInfo and saveDefaultInfo write
 * it after updating the model, getAccount reloads it when the model's copy is empty, and exit
 * clears both. The three level arrays form a lookup table from an index to a level code, a title
 * and a meaning, with index 0 as the fallback for unknown input.
 */
package brarera.learn.english.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.model.account.AccountModel;
import brarera.learn.english.model.account.key.KeyModel;
import brarera.learn.english.model.account.subscription.SubscriptionModel;
import brarera.learn.english.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Parallel tables that share one index. The title and meaning lookups bound their loop by
     * generalLevels.length, so the other two arrays need at least as many entries.
     */
    public static String[] generalLevels = {};
    public static String[] generalLevelsTitle = {};
    public static String[] generalLevelsMeaning = {};
    /**
     * The single shared model. exit() swaps in a fresh instance rather than clearing its fields.
     */
    private static AccountModel accountModel = new AccountModel();

    /**
     * Clears the stored account before replacing the model, so a later getAccount() finds an empty
     * model and an empty preference and returns an empty string. Target data is reset too.
     */
    public static void exit() {
        AppLoader.editor.putString("account", "").apply();
        accountModel = new AccountModel();
        TargetManager.resetData();
    }

    /**
     * Lazy load: an empty in-memory account is refilled from preferences, so after a restart the
     * first call restores the persisted value. A stored empty string keeps it empty.
     */
    public static String getAccount() {
        if (accountModel.account.isEmpty()) {
            accountModel.account = AppLoader.sharedPreferences.getString("account", "");
        }
        return accountModel.account;
    }

    public static String getAge() {
        return accountModel.age;
    }

    /**
     * androidId is a static field of AccountModel, not of the instance, so it survives exit()
     * replacing the model.
     */
    public static String getAndroidId() {
        return AccountModel.androidId;
    }

    public static int getCountOfKeys() {
        return getKeyModel().getTotalCount();
    }

    /**
     * Returns the trimmed level at index. Any index outside 0..length-1 falls back to
     * generalLevels[0], untrimmed, and with an empty array that fallback throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCourseLevelByIndex(int index) {
        for (int i = 0; i < generalLevels.length; i++) {
            if (i == index) {
                return generalLevels[i].trim();
            }
        }
        return generalLevels[0];
    }

    /**
     * Matches after trimming both sides and ignoring case: the table {" A1", "B1"} with "b1 "
     * gives 1. No match also gives 0, the same result as a match on the first entry.
     */
    public static int getCourseLevelIndex(String level) {
        for (int i = 0; i < generalLevels.length; i++) {
            if (generalLevels[i].trim().equalsIgnoreCase(level.trim())) {
                return i;
            }
        }
        return 0;
    }

    public static String getCourseLevelMeaningByIndex(int index) {
        for (int i = 0; i < generalLevels.length; i++) {
            if (i == index) {
                return generalLevelsMeaning[i].trim();
            }
        }
        return generalLevelsMeaning[0];
    }

    public static String getCourseLevelTitleByIndex(int index) {
        for (int i = 0; i < generalLevels.length; i++) {
            if (i == index) {
                return generalLevelsTitle[i].trim();
            }
        }
        return generalLevelsTitle[0];
    }

    public static String getExtraAccount() {
        return accountModel.extraAccount;
    }

    public static String getGeneralLevel() {
        return accountModel.generalLevel;
    }

    /**
     * Restores the key model on first use and caches it on the current AccountModel, so after
     * exit() it is restored again.
     */
    public static KeyModel getKeyModel() {
        if (accountModel.keyModel == null) {
            accountModel.keyModel = KeyModel.restoreKeyModel();
        }
        return accountModel.keyModel;
    }

    /**
     * Reads the installed version name from the package manager on every call and stores it in the
     * model. A NameNotFoundException stores and returns an empty string.
     */
    public static String getMyVersion(Context activity) {
        try {
            setMyVersion(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            setMyVersion("");
        }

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

    public static String getSex() {
        return accountModel.sex;
    }

    public static SubscriptionModel getSubscriptionModel() {
        return accountModel.subscriptionModel;
    }

    /**
     * Feedback is offered only while the database reports -1 for the "r" medal and the model's
     * feedbackStatus flag is still false.
     */
    public static boolean isFeedbackAllowed() {
        return HamyarDatabase.getInstance().getUserMedal("r") == -1 && !accountModel.feedbackStatus;
    }

    public static boolean isVerified() {
        return accountModel.isVerified;
    }

    /**
     * The model updates first. The value written to preferences is then read back through
     * getAccount(), which reloads the old stored value if the model's account is still empty.
     */
    public static void saveDefaultInfo(String name, String androidId) {
        accountModel.saveDefaultInfo(name, androidId);
        AppLoader.editor.putString("account", AccountManager.getAccount()).apply();
    }

    /**
     * A null or empty JSON object is ignored entirely, leaving the model, the targets and the
     * preferences untouched.
     */
    public static void saveInfo(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.toString().equals("{}")) {
            return;
        }
        accountModel.saveInfo(jsonObject);
        // optString yields an empty string for absent keys, so TargetManager receives "" when
        // targetLanguage or course is missing.
        TargetManager.updateUserTarget(jsonObject.optString("targetLanguage"));
        TargetManager.updateUserCourse(jsonObject.optString("course"));
        AppLoader.editor.putString("account", AccountManager.getAccount()).apply();
    }

    /**
     * Trims and lower-cases the value, changing memory only. The preference is written later by
     * saveInfo or saveDefaultInfo.
     */
    public static void setAccount(String account) {
        accountModel.account = account.trim().toLowerCase();
    }

    /**
     * Age and extraAccount are stored in the form returned by Utils.convertToEnglishNumbers, not
     * as passed in.
     */
    public static void setAge(String age) {
        accountModel.age = Utils.convertToEnglishNumbers(age);
    }

    public static void setAndroidId(String androidId) {
        AccountModel.androidId = androidId;
    }

    /**
     * Goes through getKeyModel(), so setting the count first restores the key model if none is
     * cached.
     */
    public static void setCountOfKeys(int countOfKeys) {
        getKeyModel().setTotalCount(countOfKeys);
    }

    public static void setExtraAccount(String extraAccount) {
        accountModel.extraAccount = Utils.convertToEnglishNumbers(extraAccount);
    }

    public static void setFeedbackStatus(boolean feedbackStatus) {
        accountModel.feedbackStatus = feedbackStatus;
    }

    public static void setGeneralLevel(String generalLevel) {
        accountModel.generalLevel = generalLevel;
    }

    /**
     * Builds a fresh array the size of the JSON array and swaps it in, so an empty array leaves
     * generalLevelsMeaning empty. getCourseLevelMeaningByIndex indexes it with generalLevels
     * positions.
     */
    public static void setGeneralListMeaning(JSONArray jsonArray) {
        String[] meaningList = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            meaningList[i] = jsonArray.optString(i);
        }
        generalLevelsMeaning = meaningList;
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

    public static void setSex(String sex) {
        accountModel.sex = sex;
    }

    /**
     * Uses the same empty guard as saveInfo, but unlike saveInfo nothing is written to
     * preferences.
     */
    public static void updateVipInfo(JSONObject vipInfo) {
        if (vipInfo == null || vipInfo.toString().equals("{}")) {
            return;
        }
        accountModel.updateVipInfo(vipInfo);
    }
}
