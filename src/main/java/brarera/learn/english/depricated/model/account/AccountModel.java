/*
 * Holds the signed-in user's profile, level, subscription and key allowance in public mutable
 * fields. The constructor reads only the stored account name, while saveDefaultInfo resets the
 * fields for a new account and saveInfo overwrites them from a server JSON object. updateVipInfo
 * refreshes just the level and subscription. saveInfo also puts the raw "key" object into the
 * shared preferences editor under "key json", the same entry KeyModel.restoreKeyModel reads back.
 */
package brarera.learn.english.depricated.model.account;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.account.key.KeyModel;
import brarera.learn.english.depricated.model.account.subscription.SubscriptionModel;

import org.json.JSONObject;

import unnamed.DebugLog;

public class AccountModel {

    public static String androidId;
    public String extraAccount = "";
    public String generalLevel = "";
    public String myVersion = "";
    public int numberPresented = 0;
    public int referralMedalRequiredCount = 20;
    public String profile = "";
    public String referralCode = "";
    public KeyModel keyModel;
    public SubscriptionModel subscriptionModel;
    public String account;

    /**
     * keyModel stays null here until saveDefaultInfo runs, or saveInfo receives a "key" object.
     */
    public AccountModel() {
        account = AppLoader.sharedPreferences.getString("account", "");
        subscriptionModel = new SubscriptionModel();
    }


    public boolean feedbackStatus;
    public boolean isVerified;
    public String age = "";
    public String name = "";
    public String sex = "";

    /**
     * Starts a fresh account at level "A1", with a NONE subscription and a default KeyModel
     * (ALLOWED, limit 30). Name, age, sex, profile and extraAccount keep their previous values.
     */
    public void saveDefaultInfo(String account, String referralCode) {

        generalLevel = "A1";

        isVerified = false;
        subscriptionModel = new SubscriptionModel();
        this.referralCode = referralCode;
        keyModel = new KeyModel();
        this.account = account;
        feedbackStatus = false;

    }


    /**
     * optString yields "" for a missing key, so each string field is overwritten even when the
     * server omits it.
     */
    public void saveInfo(JSONObject jsonObject) {

        account = jsonObject.optString("account");
        generalLevel = jsonObject.optString("level");
        profile = jsonObject.optString("profile");

        // A profile value of "ok" means the real link is in "profileLink"; any other value is kept
        // as is.
        if (profile.equals("ok")) {
            profile = jsonObject.optString("profileLink");
        }

        extraAccount = jsonObject.optString("extraAccount");

        // Only a 1 sets the flag; any other value leaves an earlier true in place.
        if (jsonObject.optInt("isVerified") == 1) {
            isVerified = true;
        }

        sex = jsonObject.optString("sex");
        // SubscriptionModel.fromJson returns null when "permission" or "vip" is missing, so this
        // field can become null.
        subscriptionModel = SubscriptionModel.fromJson(jsonObject);

        age = jsonObject.optString("age");


        name = jsonObject.optString("name");

        referralCode = jsonObject.optString("referral");

        feedbackStatus = jsonObject.optBoolean("feedbackStatus", false);

        // Without a "key" object the previous keyModel is kept. optInt turns missing counts into
        // 0.
        JSONObject keyJson = jsonObject.optJSONObject("key");
        if (keyJson != null) {
            KeyModel keyModel = new KeyModel(keyJson.optString("status")
                    , keyJson.optInt("limit"), keyJson.optInt("count"), keyJson.optInt("today"));
            this.keyModel = keyModel;
            AppLoader.editor.putString("key json", keyJson.toString());
        } else {
            DebugLog.log("keyJson is null");
        }

    }

    public void updateVipInfo(JSONObject responseJsonObject) {
        generalLevel = responseJsonObject.optString("level");
        subscriptionModel = SubscriptionModel.fromJson(responseJsonObject);
    }

}
