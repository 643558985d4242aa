/*
 * Picks the payment-gateway product id for a plan from a product table kept as JSON in shared
 * preferences under "gateWayProducts". getProductId builds a lookup key from the user's target
 * language, the day count, the total and free lesson counts, and a campaign flag. It looks that
 * key up in the map from getProducts. When no map can be read, it parses the raw stored JSON
 * instead. A key that is not found, or stored text that is not valid JSON, yields the fixed
 * default id. The saveProducts overloads overwrite the stored table and skip null or empty input.
 */
package brarera.learn.english.depricated.payment.gateway;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.manager.TargetManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class Products {

    /**
     * Copies each top-level entry into a string map and writes it back through saveProducts. On
     * malformed JSON it returns null and saves nothing.
     */
    private static Map<String, String> convertJsonToMap(String jsonString) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            return null;
        }
        saveProducts(map);
        return map;
    }

    private static String getDefaultProductId() {
        return "38";
    }

    /**
     * An empty stored string returns null at once. If Gson cannot parse the text, the org.json
     * parse below is tried, which also rewrites the stored value.
     */
    private static Map<String, String> getProducts() {
        String jString = AppLoader.sharedPreferences.getString("gateWayProducts", "");
        if (jString.isEmpty()) {
            return null;
        }
        Gson gsonObject = new Gson();
        try {
            Map map = (Map) gsonObject.fromJson(jString, Map.class);
            return (Map<String, String>) map;
        } catch (Exception e) {
            return convertJsonToMap(jString);
        }
    }

    public static String getProductId(int daysNumber, int totalLessons, int freeLessonsNumber) {
        Map<String, String> products = getProducts();
        if (products != null) {
            boolean showCampaign = CampaignManager.isShowingCampaignPossible();
            // For example, a language value X with 30 days, 60 total lessons, 5 free lessons and a
            // campaign that can show gives the key X_30_60_5_1.
            String key = TargetManager.getUserTargetModel().getLanguage() + "_"
                    + daysNumber + "_" + totalLessons + "_" + freeLessonsNumber + "_" + (showCampaign ? 1 : 0);
            return products.getOrDefault(key, getDefaultProductId());
        }
        return getProductIdFromJson(daysNumber, totalLessons, freeLessonsNumber);
    }

    /**
     * Runs only when getProducts returns null. It builds the key exactly as getProductId does, so
     * any change to the key format must be made in both places.
     */
    private static String getProductIdFromJson(int daysNumber, int totalLessons,
                                               int freeLessonsNumber) {
        String jString = AppLoader.sharedPreferences.getString("gateWayProducts", "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jString);
        } catch (JSONException e) {
            return getDefaultProductId();
        }
        boolean showCampaign = CampaignManager.isShowingCampaignPossible();
        String key = TargetManager.getUserTargetModel().getLanguage() + "_"
                + daysNumber + "_" + totalLessons + "_" + freeLessonsNumber + "_" + (showCampaign ? 1 : 0);
        return jsonObject.optString(key, getDefaultProductId());
    }

    /**
     * Skips null and "{}", so this overload never clears a stored table.
     */
    @Deprecated
    public static void saveProducts(JSONObject newJson) {
        if (newJson == null || newJson.toString().equals("{}")) {
            return;
        }
        AppLoader.editor.putString("gateWayProducts", newJson.toString()).apply();
    }

    /**
     * Stores the whole map as Gson JSON and replaces any earlier table. Null or empty maps leave
     * the stored value unchanged.
     */
    public static void saveProducts(Map<String, String> newProductsMap) {
        if (newProductsMap == null || newProductsMap.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(newProductsMap);
        AppLoader.editor.putString("gateWayProducts", json).apply();
    }
}
