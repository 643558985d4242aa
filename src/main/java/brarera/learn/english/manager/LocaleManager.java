/*
 * Caches the server-supplied list of locales (code plus display name) and the user's chosen locale
 * in static fields, backed by the shared-preference keys "allLocales" and "userLocale". Every
 * public reader calls ensureData first, which rebuilds the cache from preferences when it is
 * missing or empty. setLocaleModels(JSONArray) persists the raw array, parses it and then rebuilds
 * the user model so its name matches the new list. Lookups are linear scans that return "" on a
 * miss, and two helpers guess a language from the default time zone's short name.
 */
package brarera.learn.english.manager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.language.LocaleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleManager {
    public static String[] iranTimezones = {"GMT 03:30", "GMT+03:30", "IRST", "UTC 03:30", "UTC+03:30"};
    private static List<LocaleModel> localeModels;
    /**
     * Read during class initialisation, so AppLoader.sharedPreferences must be ready before
     * LocaleManager is first touched; the name starts as "unknown" until a locale list is loaded.
     */
    private static LocaleModel userLocaleModel = new LocaleModel(AppLoader.sharedPreferences.getString("userLocale", "unknown"), "unknown");

    private static void ensureData() {
        if (userLocaleModel == null) {
            userLocaleModel = new LocaleModel(AppLoader.sharedPreferences.getString("userLocale", "unknown"), "unknown");
        }
        // An empty list counts as missing, so with no saved locales every call re-reads the
        // preference and leaves localeModels as an empty list.
        if (localeModels == null || localeModels.size() == 0) {
            String savedLocales = AppLoader.sharedPreferences.getString("allLocales", "");
            if (savedLocales.length() > 0) {
                JSONArray allLocalsJsonArray = null;
                try {
                    allLocalsJsonArray = new JSONArray(savedLocales);
                    setLocaleModels(allLocalsJsonArray);
                } catch (JSONException e) {
                }
            }
            // After a parse failure or with no saved data, lookups return "" and getLocaleNames
            // returns an empty array instead of failing.
            if (localeModels == null) localeModels = Collections.emptyList();
        }
    }

    public static String getDeviceLanguage() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        return deviceLanguage;
    }

    public static String getLocalByTimeZone() {
        String[] arabicTimeZone = {"GMT+02:00", "GMT+03:00", "GMT+04:00", "GMT+01:00", "GMT"};
        String[] persianTimeZone = {"GMT+03:30", "GMT+04:30", "GMT+05:30"};

        ArrayList<String> arabic = new ArrayList<>(Arrays.asList(arabicTimeZone));
        ArrayList<String> Persian = new ArrayList<>(Arrays.asList(persianTimeZone));

        // Only exact matches on the trimmed short name count: "GMT+03:30" gives "fa", "GMT+02:00"
        // gives "ar", and a name outside both lists gives "unknown".
        if (arabic.contains(getTimeZone().trim())) return "ar";
        else if (Persian.contains(getTimeZone().trim())) return "fa";
        else return "unknown";
    }

    public static List<LocaleModel> getLocaleModels() {
        ensureData();
        return localeModels;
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
        TimeZone timezone = TimeZone.getDefault();
        // The short, non-daylight display name of the default zone, as rendered in the default
        // locale.
        String tz = timezone.getDisplayName(false, TimeZone.SHORT).trim();
        return tz;
    }

    public static LocaleModel getUserLocaleModel() {
        ensureData();
        return userLocaleModel;
    }

    public static boolean isUnknown() {
        ensureData();
        return userLocaleModel.getLocale().equals("unknown");
    }

    public static String localeOf(String name) {
        ensureData();
        for (int i = 0; i < localeModels.size(); i++) {
            // Name matching ignores case and the first match wins; nameOf works the same way in
            // the other direction.
            if (localeModels.get(i).getName().equalsIgnoreCase(name)) {
                return localeModels.get(i).getLocale();
            }
        }

        return "";
    }

    public static String nameOf(String locale) {
        ensureData();
        for (int i = 0; i < localeModels.size(); i++) {
            if (localeModels.get(i).getLocale().equalsIgnoreCase(locale)) {
                return localeModels.get(i).getName();
            }
        }

        return "";
    }

    private static void saveUserLocalModel() {
        String userLocale = AppLoader.sharedPreferences.getString("userLocale", "unknown");
        String name = "unknown";
        // Matching here is exact and case-sensitive, with no trim, and a fresh model is built
        // instead of reusing the list entry.
        for (int i = 0; i < localeModels.size(); i++) {
            if (localeModels.get(i).getLocale().equals(userLocale)) {
                name = localeModels.get(i).getName();
                break;
            }
        }
        userLocaleModel = new LocaleModel(userLocale, name);
    }

    public static void setLocaleModels(List<LocaleModel> localeModelsList) {
        // Replaces the cache without writing preferences or rebuilding userLocaleModel.
        localeModels = localeModelsList;
    }

    public static void updateUserLocale(String userLocale) {
        ensureData();
        for (int i = 0; i < localeModels.size(); i++) {
            // Both sides are trimmed, so userLocale must be non-null. The stored preference is the
            // matched entry's own locale string.
            if (localeModels.get(i).getLocale().trim().equals(userLocale.trim())) {
                userLocaleModel = localeModels.get(i);
                AppLoader.editor.putString("userLocale", userLocaleModel.getLocale()).apply();
                return;
            }
        }
        // On no match, both the pref and the in-memory userLocaleModel are reset to unknown.
        userLocaleModel = new LocaleModel("unknown", "unknown");
        AppLoader.editor.putString("userLocale", "unknown").apply();
    }

    public static void setLocaleModels(JSONArray jsonArray) {
        // A null or empty array is ignored, keeping the previous cache and the stored
        // "allLocales".
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        AppLoader.editor.putString("allLocales", jsonArray.toString()).apply();

        LocaleModel[] localeModels = new LocaleModel[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Missing "locale" or "name" keys become "" through optString.
            localeModels[i] = new LocaleModel(jsonObject.optString("locale"), jsonObject.optString("name"));
        }

        List localeModelsList = new ArrayList<>(localeModels.length);
        for (LocaleModel localeModel : localeModels) {
            localeModelsList.add(localeModel);
        }
        setLocaleModels(Collections.unmodifiableList(localeModelsList));
        // For example, with "userLocale" = "fa" and [{"locale":"fa","name":"Persian"}], the user
        // model becomes ("fa","Persian").
        saveUserLocalModel();
    }
}
