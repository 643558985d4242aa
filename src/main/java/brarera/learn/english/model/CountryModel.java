/*
 * Represents a dialling country with its name, code, ISO id and a flag image link derived from
 * that ISO id. The OTP-supported country list is cached as a JSON string in shared preferences.
 * When that string is absent or cannot be parsed, a one-element list holding a locally built Iran
 * entry is used.
 */
package brarera.learn.english.model;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.LinkGenerator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class CountryModel {
    private String country;
    private String code;
    private String iso;
    private String flagLink;

    /**
     * All four keys are required; getString throws on a missing key, which lands in the catch
     * below.
     */
    public CountryModel(JSONObject node) {
        try {
            country = node.getString("country");
            code = node.getString("code");
            iso = node.getString("iso");
            flagLink = LinkGenerator.generateCountryFlagImage(node.getString("iso"));
        } catch (Exception e) {
            DebugLog.log(e);
            // malformed country data aborts construction
            throw null;
        }
    }

    /**
     * The first cached entry, or the Iran fallback when nothing parsable is cached.
     */
    public static CountryModel getDefaultCountry() {
        return getOtpSupportedCountries().get(0);
    }

    public static CountryModel getIRCountry() {
        JSONObject irNode = new JSONObject();
        try {
            irNode.put("country", "Iran");
            irNode.put("code", "+98");
            irNode.put("iso", "IR");
        } catch (JSONException e) {
            DebugLog.log(e);
            return null;
        }
        return new CountryModel(irNode);
    }

    /**
     * An empty stored string fails to parse and so takes the fallback path; a parsed array yields
     * one model per element in stored order.
     */
    public static ArrayList<CountryModel> getOtpSupportedCountries() {
        String countryList = AppLoader.sharedPreferences.getString("otpSupportedCountries", "");
        ArrayList<CountryModel> result = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(countryList);
        } catch (JSONException e) {
            result.add(getIRCountry());
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++)
            result.add(new CountryModel(jsonArray.optJSONObject(i)));
        return result;
    }

    /**
     * Null or empty arrays are ignored, so an empty reply leaves any previously saved list in
     * place.
     */
    public static void saveOtpSupportedCountries(JSONArray countryList) {
        if (countryList == null || countryList.length() == 0 ||
                countryList.toString().equals("[]"))
            return;
        AppLoader.editor.putString("otpSupportedCountries", countryList.toString()).apply();
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getFlagLink() {
        return flagLink;
    }

    public String getIso() {
        return iso;
    }
}
