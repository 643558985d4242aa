/*
 * Turns a JSON array of account entries into models that each pair an account name with a
 * subscription tier. The tier is decoded from the integer "permission" through
 * SubscriptionType.fromInt. Parsing errors are logged and answered with null rather than thrown.
 */
package brarera.learn.english.depricated.model.account;

import brarera.learn.english.model.account.subscription.SubscriptionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class TemporaryAccountModel {

    private String account;
    private SubscriptionType subscriptionType;

    /**
     * Empty account with no subscription.
     */
    public TemporaryAccountModel() {
        this.account = "";
        this.subscriptionType = SubscriptionType.NONE;
    }

    public TemporaryAccountModel(String account, SubscriptionType subscriptionType) {
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    /**
     * A missing field returns null. An unknown permission code, such as 7, still parses as NONE.
     */
    public static TemporaryAccountModel fromJson(JSONObject jsonObject) {
        try {
            return new TemporaryAccountModel(jsonObject.getString("account")
                    , SubscriptionType.fromInt(jsonObject.getInt("permission")));
        } catch (JSONException e) {
            DebugLog.logException(e);
            return null;
        }
    }

    public static TemporaryAccountModel[] getAccountModels(JSONArray dataJson) {
        // An empty array gives null, not an empty array.
        if (dataJson.length() == 0) return null;
        TemporaryAccountModel[] temporaryAccountModels = new TemporaryAccountModel[dataJson.length()];
        try {
            for (int index = 0; index < temporaryAccountModels.length; index++) {
                // fromJson catches its own errors, so an entry missing fields becomes a null slot.
                // A non-object element discards the whole result.
                temporaryAccountModels[index] = TemporaryAccountModel.fromJson(dataJson.getJSONObject(index));
            }
        } catch (JSONException e) {
            DebugLog.logException(e);
            return null;
        }
        return temporaryAccountModels;
    }

    public String getAccount() {
        return account;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }
}
