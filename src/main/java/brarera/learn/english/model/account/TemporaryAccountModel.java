/*
 * Pairs an account name with its SubscriptionType, built from JSON objects with "account" and
 * "permission" keys. Parsing is strict: getString and getInt throw on a missing or mistyped key,
 * and the JSONException is rethrown as an unchecked RuntimeException.
 */
package brarera.learn.english.model.account;

import brarera.learn.english.model.account.subscription.SubscriptionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemporaryAccountModel {
    private String account;
    private SubscriptionType subscriptionType;

    /**
     * Placeholder with an empty account and SubscriptionType.NONE.
     */
    public TemporaryAccountModel() {
        this.account = "";
        this.subscriptionType = SubscriptionType.NONE;
    }

    public TemporaryAccountModel(String account, SubscriptionType subscriptionType) {
        this.account = account;
        this.subscriptionType = subscriptionType;
    }

    public static TemporaryAccountModel fromJson(JSONObject response) {
        try {
            return new TemporaryAccountModel(response.getString("account"), SubscriptionType.fromInt(response.getInt("permission")));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An empty array returns null instead of an empty array, so callers must check for null.
     * Otherwise each element must be a JSON object.
     */
    public static TemporaryAccountModel[] getAccountModels(JSONArray accountsResponse) {
        int accountsCount = accountsResponse.length();
        if (accountsCount == 0) {
            return null;
        }
        TemporaryAccountModel[] accounts = new TemporaryAccountModel[accountsCount];
        for (int i = 0; i < accounts.length; i++) {
            try {
                accounts[i] = TemporaryAccountModel.fromJson(accountsResponse.getJSONObject(i));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return accounts;
    }

    public String getAccount() {
        return account;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }
}
