/*
 * Maps purchase options to a gateway product id through a JSON object that saveProducts stores in
 * shared preferences, falling back to a fixed default id.
 */
package brarera.learn.english.payment.gateway;

import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.TargetManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Products {
	private static String getDefaultProductId() {
		return "38";
	}

	public static String getProductId(int typeIndex, int intervalMonths, int priceDifference) {
		String jsonString = AppLoader.sharedPreferences.getString("gateWayProducts", "");
		JSONObject productsJsonObject;
		try {
			// With nothing saved, the stored value is an empty string, which fails to parse, as
			// does malformed text, giving the default id.
			productsJsonObject = new JSONObject(jsonString);
		} catch (JSONException ignore) {
			return getDefaultProductId();
		}
		boolean isCampaignActive = CampaignManager.isShowingCampaignPossible();
		String language = TargetManager.getUserTargetModel().getLanguage();
		// E.g. language en, typeIndex 2, 12 months, priceDifference 0 and an active campaign give
		// en_2_12_0_1.
		String key = language + "_" + typeIndex + "_" + intervalMonths + "_" + priceDifference + "_" + (isCampaignActive ? 1 : 0);
		// A key missing from the stored map also yields the default id.
		return productsJsonObject.optString(key, getDefaultProductId());
	}

	public static void saveProducts(JSONObject productsJSONObject) {
		// Null or empty objects are skipped, so they never overwrite a saved map.
		if (productsJSONObject != null)
			if (!productsJSONObject.toString().equals("{}"))
				AppLoader.editor.putString("gateWayProducts", productsJSONObject.toString()).apply();
	}
}
