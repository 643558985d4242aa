/*
 * Stores medal definitions as a JSON object that maps each user target, as given by
 * TargetManager.getUserTarget, to an array of medal objects, cached statically and mirrored to
 * LanguageMedal.txt. Lookups read only the current target's array, and insertMedalLanguage clears
 * the store before putting one target's array, so only that target survives.
 */
package brarera.learn.english.localData.query;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.manager.TargetManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageMedalQuery {

    private static final String MEDAL_FILE = "/LanguageMedal.txt";
    private static volatile LanguageMedalQuery languageMedalQuery = null;
    private static JSONObject cacheData = new JSONObject();

    /**
     * Reads the file only while the cache is empty; the empty file left by removeMedals fails to
     * parse, so the cache becomes an empty object, and the file is read again on every later
     * getInstance until medals are inserted.
     */
    public static synchronized void ensureCacheData() {
        if (cacheData == null || cacheData.length() == 0) {
            try {
                cacheData = new JSONObject(DatabaseFileManager.getInstance().readFile(MEDAL_FILE));
            } catch (JSONException e) {
                cacheData = new JSONObject();
            }
        }
    }

    public static synchronized LanguageMedalQuery getInstance() {
        LanguageMedalQuery localInstance = languageMedalQuery;
        if (localInstance == null) {
            synchronized (LanguageMedalQuery.class) {
                localInstance = languageMedalQuery;
                if (localInstance == null) {
                    languageMedalQuery = localInstance = new LanguageMedalQuery();
                }
            }
        }
        ensureCacheData();
        return localInstance;
    }

    /**
     * Wipes every target's medals, not only the current one, and empties the file.
     */
    private synchronized void removeMedals() {
        cacheData = new JSONObject();
        DatabaseFileManager.getInstance().writeFile("", MEDAL_FILE);
    }

    public synchronized JSONObject getMedalLanguage(String key) {
        JSONArray medals = cacheData.optJSONArray(TargetManager.getUserTarget());
        for (int i = 0; medals != null && i < medals.length(); i++) {
            // Returns the first medal whose key matches; when the target has no array or nothing
            // matches, a new empty object is returned.
            if (medals.optJSONObject(i).optString("key").equals(key)) return medals.optJSONObject(i);
        }
        return new JSONObject();
    }

    public synchronized JSONArray getMedalLanguages() {
        JSONArray medals = cacheData.optJSONArray(TargetManager.getUserTarget());
        return medals != null ? medals : new JSONArray();
    }

    public synchronized void insertMedalLanguage(JSONArray data) throws JSONException {
        // Takes the class lock on top of the instance lock; clearing, putting and writing run in
        // that order, so the file ends up holding only the current target's array.
        synchronized (LanguageMedalQuery.class) {
            removeMedals();
            cacheData.put(TargetManager.getUserTarget(), data);
            DatabaseFileManager.getInstance().writeFile(cacheData.toString(), MEDAL_FILE);
        }
    }

}
