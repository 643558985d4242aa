/*
 * Keeps the user's medals as a JSON object that maps medal keys to integer values, cached
 * statically and written in full to a file after each change. Inserts store under the medal name
 * for course "g" and under the current course code for any other course. reloadUserMedals clears
 * the file and cache, then fills them from a list of codes that all get one value.
 */
package brarera.learn.english.localData.query;

import brarera.learn.english.localData.DatabaseFileManager;
import brarera.learn.english.manager.TargetManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMedalQuery {

    private static final String MEDAL_FILE = "/UserMedal.txt";

    private static volatile UserMedalQuery userMedalQuery;
    /**
     * Shared static cache; null or empty means "reload from file" in ensureCacheData.
     */
    private static JSONObject cacheData = new JSONObject();

    public static UserMedalQuery getInstance(){
        UserMedalQuery instance = userMedalQuery;
        if (instance == null) {
            synchronized (UserMedalQuery.class) {
                instance = userMedalQuery;
                if (instance == null) {
                    instance = new UserMedalQuery();
                    userMedalQuery = instance;
                }
            }
        }
        instance.ensureCacheData();
        return instance;
    }

    public synchronized void clearUserMedal() {
        cacheData = new JSONObject();
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), MEDAL_FILE);
    }

    public synchronized void ensureCacheData() {
        if(cacheData == null || cacheData.length() == 0)
            try {
                cacheData = new JSONObject(DatabaseFileManager.getInstance().readFile(MEDAL_FILE));
            } catch (JSONException ex) {
                cacheData = new JSONObject();
            }
    }

    /**
     * Returns -1 only when the key is absent; a stored value that is not a number reads as 0
     * through optInt.
     */
    public int getUserMedal(String medalKey) {
        synchronized (UserMedalQuery.this) {
            if (cacheData.has(medalKey)) return cacheData.optInt(medalKey);
            else return -1;
        }
    }

    /**
     * Returns only the medal keys, in the order the JSONObject iterator gives them; the values are
     * left out.
     */
    public synchronized JSONArray getUserMedals() throws JSONException {
        Iterator<String> iterator = cacheData.keys();
        JSONArray medals = new JSONArray();
        while (iterator.hasNext()) {
            medals.put(iterator.next());
        }
        return medals;
    }

    /**
     * For any course other than "g", medalName is ignored and the course code is the key, so a
     * later insert replaces that course's earlier value.
     */
    public synchronized void insertUserMedal(String medalName, int value) throws JSONException {
        if (TargetManager.getUserCourse().equals("g")) {
            cacheData.put(medalName, value);
        } else {
            cacheData.put(TargetManager.getUserCourse(), value);
        }

        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), MEDAL_FILE);
    }

    /**
     * Starts from an emptied file and cache, so medals that are not in the list are lost.
     * Duplicate codes just overwrite the same key.
     */
    public synchronized void reloadUserMedals(JSONArray medals, int value) throws JSONException {
        resetCacheData();
        for (int i = 0; i < medals.length(); i++) {
            String code = medals.optString(i);
            cacheData.put(code, value);
        }
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), MEDAL_FILE);
    }

    /**
     * Writes empty text, then nulls the cache so ensureCacheData reloads. Parsing the empty file
     * throws JSONException, which leaves a new empty object.
     */
    public synchronized void resetCacheData() {
        DatabaseFileManager.getInstance().writeFile("", MEDAL_FILE);
        cacheData = null;
        ensureCacheData();
    }

}
