/*
 * Holds an account entry with its main and extra identifiers and a permission level, built from a
 * JSON array.
 */
package brarera.learn.english.model.account;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelAccount {
    public String account,extraAccount;
    public int permission;

    /**
     * True when the given string equals either identifier.
     */
    public static boolean equalsAccounts(ModelAccount account, String account2){
        return account.account.equals(account2) || account.extraAccount.equals(account2);
    }

    public static ModelAccount[] jsonConverter(JSONArray jsonArray) {
        int size = jsonArray.length();
        // An empty array yields null rather than an empty array, so callers must check for null.
        if (size == 0) {
            return null;
        }
        ModelAccount[] list = new ModelAccount[size];
        ModelAccount item;
        JSONObject jsonObject;
        for (int i = 0; i < size; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            item = new ModelAccount();
            item.account = jsonObject.optString("account");
            item.extraAccount = jsonObject.optString("extraAccount");
            item.permission = jsonObject.optInt("permission");
            list[i] = item;
        }
        return list;
    }
}
