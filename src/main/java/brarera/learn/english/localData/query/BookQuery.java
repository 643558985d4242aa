/*
 * Tracks flags for each book and season pair in a JSON array of records such as {bookId, season,
 * key, progress}, cached in a static field and mirrored to Book.txt. Each writer finds the record
 * for a pair by linear search, sets a flag on it or appends a new record, then rewrites the whole
 * file; readers only scan the cache. getInstance reloads the array from file whenever it is empty,
 * and each instance method holds the singleton's lock while touching the shared cache.
 */
package brarera.learn.english.localData.query;

import brarera.learn.english.localData.DatabaseFileManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookQuery {

    private static final String BOOK_FILE = "/Book.txt";
    /**
     * The field has the same name as the class: where BookQuery appears as an expression in this
     * class it means this field, while BookQuery.class and type declarations still mean the class.
     */
    private static volatile BookQuery BookQuery = null;
    private static JSONArray cacheData = new JSONArray();

    public static synchronized BookQuery getInstance() {
        BookQuery localInstance = BookQuery;
        if (localInstance == null) {
            synchronized (BookQuery.class) {
                localInstance = BookQuery;
                if (localInstance == null) {
                    BookQuery = localInstance = new BookQuery();
                }
            }
        }
        localInstance.ensureCacheData();
        return localInstance;
    }

    /**
     * Returns the index of the first record whose bookId and season both match as strings, or -1;
     * a season stored as "1" therefore does not match "01".
     */
    private int getBookIndex(String bookId, String season) throws JSONException {
        synchronized (this) {
            for (int i = 0; i < cacheData.length(); i++)
                if (cacheData.getJSONObject(i).optString("bookId").equals(bookId) && cacheData.getJSONObject(i).optString("season").equals(season))
                    return i;
        }
        return -1;
    }

    /**
     * Example: bookIds {"5","7"} and seasons {"1","2"}, with a record for 5/1 already cached, set
     * key on that record and append {bookId:"7", season:"2", key:true}. A repeated pair in the
     * input finds the record added earlier and adds no second one.
     */
    public synchronized void addAllKeysInBooks(String[] bookIds, String[] seasons) throws JSONException {
        JSONObject newData;
        for (int i = 0; i < bookIds.length; i++) {
            newData = new JSONObject();
            newData.put("bookId", bookIds[i]);
            newData.put("season", seasons[i]);
            newData.put("key", true);
            int index = getBookIndex(bookIds[i], seasons[i]);
            if (index == -1) cacheData.put(newData);
            else cacheData.getJSONObject(index).put("key", true);
        }
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), BOOK_FILE);
    }

    /**
     * The new record is built up front but appended only when no record matches; otherwise only
     * key is set on the existing record, and its progress flag is kept.
     */
    public synchronized void addKeyInBook(String bookId, String season) throws JSONException {
        JSONObject newData = new JSONObject();
        newData.put("bookId", bookId);
        newData.put("season", season);
        newData.put("key", true);
        int index = getBookIndex(bookId, season);
        if (index == -1) cacheData.put(newData);
        else cacheData.getJSONObject(index).put("key", true);
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), BOOK_FILE);
    }

    /**
     * Same flow as addKeyInBook for the progress flag, so a single record can carry both flags.
     */
    public synchronized void addProgressInBook(String bookId, String season) throws JSONException {
        JSONObject newData = new JSONObject();
        newData.put("bookId", bookId);
        newData.put("season", season);
        newData.put("progress", true);
        int index = getBookIndex(bookId, season);
        if (index == -1) cacheData.put(newData);
        else cacheData.getJSONObject(index).put("progress", true);
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), BOOK_FILE);
    }

    public synchronized void addProgressesInBooks(String[] bookIds, String[] seasons) throws JSONException {
        JSONObject newData;
        for (int i = 0; i < bookIds.length; i++) {
            newData = new JSONObject();
            newData.put("bookId", bookIds[i]);
            newData.put("season", seasons[i]);
            newData.put("progress", true);
            int index = getBookIndex(bookIds[i], seasons[i]);
            if (index == -1) cacheData.put(newData);
            else cacheData.getJSONObject(index).put("progress", true);
        }
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), BOOK_FILE);
    }

    /**
     * Clears all records and writes an empty array to the file.
     */
    public synchronized void deleteBook() {
        cacheData = new JSONArray();
        DatabaseFileManager.getInstance().writeFile(cacheData.toString(), BOOK_FILE);
    }

    /**
     * Runs on every getInstance call but reads the file only while the cache is empty; an
     * unreadable file makes readFile return an empty string, which fails to parse and gives an
     * empty array.
     */
    public synchronized void ensureCacheData() {
        if (cacheData == null || cacheData.length() == 0) {
            try {
                cacheData = new JSONArray(DatabaseFileManager.getInstance().readFile(BOOK_FILE));
            } catch (JSONException e) {
                cacheData = new JSONArray();
            }
        }
    }

    public synchronized ArrayList<String> getKeysBook() {
        JSONObject temp;
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < cacheData.length(); i++) {
            temp = cacheData.optJSONObject(i);
            // Only the presence of key counts, not its value; bookId is read with optInt, so a
            // record with bookId "12" and season "3" yields "12,3".
            if (temp.has("key"))
                result.add(temp.optInt("bookId") + "," + temp.optString("season"));
        }
        return result;
    }

    public synchronized int getProgressBook(String bookId) {
        JSONObject temp;
        int count = 0;
        for (int i = 0; i < cacheData.length(); i++) {
            temp = cacheData.optJSONObject(i);
            // Writers never add a second record for the same pair, so this counts the seasons of
            // the book marked with progress.
            if (temp.optString("bookId").equals(bookId) && temp.has("progress")) count++;
        }
        return count;
    }

    public synchronized ArrayList<Integer> getSeasonReadBook(String bookId) {
        JSONObject temp;
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < cacheData.length(); i++) {
            temp = cacheData.optJSONObject(i);
            if (temp.optString("bookId").equals(bookId) && temp.has("progress"))
                result.add(Integer.parseInt(temp.optString("season")));
        }
        return result;
    }
}
