/*
 * Holds the app's display texts as one JSON object in a static cache mirrored to
 * ApplicationText.txt. getInstance reloads the cache from the file while it is null or empty,
 * insertApplicationText swaps in new texts and rewrites the file, and readApplicationText answers
 * lookups from memory only.
 */
package brarera.learn.english.localData.query;

import android.util.Log;

import brarera.learn.english.AppLoader;
import brarera.learn.english.localData.DatabaseFileManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationTextQuery {

    private static final String TEXT_APPLICATION_FILE = "/ApplicationText.txt";
    private static volatile ApplicationTextQuery applicationTextQuery = null;
    private static JSONObject cacheData;

    public static synchronized ApplicationTextQuery getInstance() {
        ApplicationTextQuery localInstance = applicationTextQuery;
        if (localInstance == null) {
            synchronized (ApplicationTextQuery.class) {
                localInstance = applicationTextQuery;
                if (localInstance == null) {
                    applicationTextQuery = localInstance = new ApplicationTextQuery();
                }
            }
        }
        localInstance.ensureCacheData();
        return localInstance;
    }

    /**
     * A missing or unreadable file leaves an empty object, so while no texts are stored every
     * getInstance call reads the file again.
     */
    public synchronized void ensureCacheData() {
        if (cacheData == null || cacheData.length() == 0) {
            try {
                cacheData = new JSONObject(DatabaseFileManager.getInstance().readFile(TEXT_APPLICATION_FILE));
            } catch (JSONException e) {
                cacheData = new JSONObject();
                e.printStackTrace();
            }
        }
    }

    public synchronized void insertApplicationText(JSONObject data) {
        // The version is saved before the texts check, so it is recorded even when data has no
        // texts object and the cache stays as it was.
        AppLoader.editor.putString("lastApplicationTextVersion", data.optString("version")).apply();
        if (data.optJSONObject("texts") == null) return;
        cacheData = data.optJSONObject("texts");
        Log.i("TAG", "ApplicationTextQuery readApplicationText purchase2: " + cacheData.optString("purchase2", ""));
        Log.i("TAG", "ApplicationTextQuery readApplicationText monthly: " + cacheData.optString("monthly", ""));
        DatabaseFileManager.getInstance().writeFile(data.optJSONObject("texts").toString(), TEXT_APPLICATION_FILE);
    }

    public synchronized String readApplicationText(String key) {
        // A missing key gives the empty string, not null.
        return cacheData.optString(key, "");
    }

}
