/*
 * Holds an account's profile and entitlement data. It is filled with defaults for a new account,
 * from a full JSON object, or partly when only level and subscription change. The account field
 * starts from the shared preference "account".
 */
package brarera.learn.english.model.account;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.account.key.KeyModel;
import brarera.learn.english.model.account.subscription.SubscriptionModel;

import org.json.JSONObject;

public class AccountModel {
    public static String androidId;

    public KeyModel keyModel;

    public String extraAccount = "";
    public String generalLevel = "";
    public String myVersion = "";
    public int numberPresented = 0;

    public String age = "";
    public String profile = "";
    public String name = "";
    public String sex = "";
    public String referralCode = "";
    public String account = AppLoader.sharedPreferences.getString("account", "");
    public boolean isVerified;

    public boolean feedbackStatus;
    public SubscriptionModel subscriptionModel = new SubscriptionModel();

    /**
     * Resets level, verification, subscription, key and feedback state, while name, age, sex,
     * profile and extraAccount keep their current values.
     */
    public void saveDefaultInfo(String account, String refCode) {
        generalLevel = "A1";
        isVerified = false;
        subscriptionModel = new SubscriptionModel();
        referralCode = refCode;
        keyModel = new KeyModel();
        this.account = account;
        feedbackStatus = false;
    }

    /**
     * Every optString field is overwritten, with an empty string when its key is missing.
     */
    public void saveInfo(JSONObject json) {
        account = json.optString("account");
        generalLevel = json.optString("level");

        profile = json.optString("profile");
        // Only the literal "ok" is replaced by a generated link, and any other value is kept as
        // received.
        if (profile.equals("ok"))
            profile = LinkGenerator.generateProfile();

        extraAccount = json.optString("extraAccount");
        // The verified flag follows the JSON value on every call.
        isVerified = json.optInt("isVerified") == 1;
        sex = json.optString("sex");

        subscriptionModel = SubscriptionModel.fromJson(json);

        age = json.optString("age");
        name = json.optString("name");
        referralCode = json.optString("referral");
        feedbackStatus = json.optBoolean("feedbackStatus", false);
        JSONObject keyJson = json.optJSONObject("key");
        // Thrown after the fields above were already replaced, so this failure leaves the model
        // partly updated.
        if (keyJson == null) {
            throw new NullPointerException("keyJson is null");
        }
        keyModel = new KeyModel(
                keyJson.optString("status"),
                keyJson.optInt("limit"),
                keyJson.optInt("count"),
                keyJson.optInt("today")
        );
        // Writes the raw key JSON to AppLoader.editor under "key json", and this method does not
        // commit the editor.
        AppLoader.editor.putString("key json", keyJson.toString());
    }

    /**
     * Only level and subscription change, and a missing level key sets generalLevel to an empty
     * string.
     */
    public void updateVipInfo(JSONObject json) {
        generalLevel = json.optString("level");
        subscriptionModel = SubscriptionModel.fromJson(json);
    }
}
