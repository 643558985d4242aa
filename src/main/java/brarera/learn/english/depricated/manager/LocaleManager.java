/*
 * Keeps the list of supported locales and the user's chosen locale in static fields, both backed
 * by shared preferences under "allLocales" and "userLocale". Each public lookup first calls
 * ensureData, which rebuilds a missing or empty cache from those preferences, so lookups still
 * work after a restart. setLocaleModels(JSONArray) stores a server list, builds models from it and
 * re-resolves the user's locale name. updateUserLocale picks a model by locale code and saves it.
 * The timezone helpers guess a language from the device's short timezone name.
 */
package brarera.learn.english.depricated.manager;

import android.content.SharedPreferences;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.language.LocaleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleManager {
    private static List<LocaleModel> localeModels;
    /**
     * Set when the class loads, with the name "unknown"; saveUserLocalModel later replaces it with
     * a resolved name.
     */
    private static LocaleModel userLocaleModel = new LocaleModel(AppLoader.sharedPreferences.getString("userLocale", "unknown"), "unknown");

    public static String[] iranTimezones = new String[]{"GMT 03:30", "GMT+03:30", "IRST", "UTC 03:30", "UTC+03:30"};

    private static void ensureData() {
        if (userLocaleModel == null) {
            userLocaleModel = new LocaleModel(AppLoader.sharedPreferences.getString("userLocale", "unknown"), "unknown");

        }
        // An empty list counts as not loaded, so preferences are read again on each call. Absent
        // or unparseable JSON ends in an immutable empty list rather than null.
        if (localeModels == null || localeModels.size() == 0) {
            String allLocales = AppLoader.sharedPreferences.getString("allLocales", "");
            if (allLocales.length() > 0) {
                try {
                    setLocaleModels(new JSONArray(allLocales));
                } catch (JSONException ignored) {
                }
            }
            if (localeModels == null) localeModels = Collections.emptyList();
        }
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalByTimeZone() {
        // A single timezone cannot match both lists, so a hit in either one decides the result.
        // For example, "GMT+03:30" gives "fa", "GMT+02:00" gives "ar", and anything else gives
        // "unknown".
        String[] arabicLanguageTimezones = new String[]{"GMT+02:00", "GMT+03:00", "GMT+04:00"
                , "GMT+01:00", "GMT"};
        String[] farsiTimezones = new String[]{"GMT+03:30", "GMT+04:30", "GMT+05:30"};

        List<String> arabicLanguageTimezonesList = new ArrayList<>(Arrays.asList(arabicLanguageTimezones));
        List<String> farsiTimeZoneList = new ArrayList<>(Arrays.asList(farsiTimezones));

        if (arabicLanguageTimezonesList.contains(getTimeZone().trim()))
            return "ar";

        if (farsiTimeZoneList.contains(getTimeZone().trim()))
            return "fa";

        return "unknown";
    }

    public static List<LocaleModel> getLocaleModels() {
        ensureData();
        return localeModels;
    }

    /**
     * Sets the list directly, without saving it to preferences or re-resolving the user's locale
     * name.
     */
    public static void setLocaleModels(List<LocaleModel> localeModels) {
        LocaleManager.localeModels = localeModels;
    }

    public static String[] getLocaleNames() {
        ensureData();
        String[] localeNames = new String[localeModels.size()];
        for (int i = 0; i < localeModels.size(); i++) {
            localeNames[i] = localeModels.get(i).getName();
        }
        return localeNames;
    }

    public static String getTimeZone() {
        // Uses the short, non-daylight display name of the default timezone, which the lookups
        // here compare as an exact string.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).trim();
    }

    public static LocaleModel getUserLocaleModel() {
        ensureData();
        return userLocaleModel;
    }

    public static boolean isUnknown() {
        ensureData();
        return userLocaleModel.getLocale().equals("unknown");
    }

    /**
     * The name match ignores case; an empty string means no match.
     */
    public static String localeOf(String name) {
        ensureData();

        for (int i = 0; i < localeModels.size(); i++) {
            if (localeModels.get(i).getName().equalsIgnoreCase(name))
                return localeModels.get(i).getLocale();
        }
        return "";
    }

    public static String nameOf(String locale) {
        ensureData();

        for (int i = 0; i < localeModels.size(); i++) {
            if (localeModels.get(i).getLocale().equalsIgnoreCase(locale))
                return localeModels.get(i).getName();
        }
        return "";
    }

    private static void saveUserLocalModel() {
        SharedPreferences sharedPreferences = AppLoader.sharedPreferences;
        String locale = sharedPreferences.getString("userLocale", "unknown");
        String name = "unknown";

        // This match is exact and case-sensitive. The name stays "unknown" when the stored locale
        // is not in the list.
        for (int i = 0; i < localeModels.size(); i++) {
            if (localeModels.get(i).getLocale().equals(locale)) {
                name = localeModels.get(i).getName();
                break;
            }
        }
        userLocaleModel = new LocaleModel(locale, name);
    }

    public static void setLocaleModels(JSONArray locales) {
        // A null or empty array leaves both the cached list and the saved preference as they were.
        if (locales == null || locales.length() == 0) return;
        // The raw JSON is saved before parsing so that ensureData can rebuild the same list later.
        AppLoader.editor.putString("allLocales", locales.toString()).apply();
        LocaleModel[] localeModelArray = new LocaleModel[locales.length()];
        for (int i = 0; i < locales.length(); i++) {
            JSONObject localeModelJson = locales.optJSONObject(i);
            // Missing "locale" or "name" fields become empty strings.
            localeModelArray[i] = new LocaleModel(localeModelJson.optString("locale"), localeModelJson.optString("name"));
        }

        List<LocaleModel> list = new ArrayList<>(localeModelArray.length);
        for (LocaleModel localeModel : localeModelArray) {
            list.add(Objects.requireNonNull(localeModel));
        }
        setLocaleModels(Collections.unmodifiableList(list));
        // Must run after the new list is set, because it searches that list for the stored
        // locale's name.
        saveUserLocalModel();
    }

    public static void updateUserLocale(String locale) {
        ensureData();
        for (int i = 0; i < localeModels.size(); i++) {
            // Both codes are trimmed before an exact comparison, so " fa" matches "fa". The first
            // match is saved and returned.
            if (localeModels.get(i).getLocale().trim().equals(locale.trim())) {
                userLocaleModel = localeModels.get(i);
                AppLoader.editor.putString("userLocale", userLocaleModel.getLocale()).apply();
                return;
            }
        }
        // Without a match, only the saved preference becomes "unknown"; the in-memory model is
        // left as it was.
        AppLoader.editor.putString("userLocale", "unknown").apply();
    }
}
