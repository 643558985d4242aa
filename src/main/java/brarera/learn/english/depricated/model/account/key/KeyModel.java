/*
 * Tracks a key allowance: its status, a limit, a total count and the count received today. Models
 * are built with defaults, from server values, or by restoreKeyModel from the "key json"
 * preference that AccountModel.saveInfo fills. reset starts a new day without touching the limit
 * or the total.
 */
package brarera.learn.english.depricated.model.account.key;

import brarera.learn.english.depricated.AppLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyModel {

    private KeyStatus keyStatus;
    private int limit;
    private int totalCount;
    private int todayReceivedCount;

    /**
     * Defaults: ALLOWED, limit 30, both counts 0.
     */
    public KeyModel() {
        this.keyStatus = KeyStatus.ALLOWED;
        this.limit = 30;
        this.totalCount = 0;
        this.todayReceivedCount = 0;
    }

    /**
     * An empty status string leaves keyStatus null, and an unknown one throws
     * IllegalArgumentException.
     */
    public KeyModel(String keyStatus, int limit, int totalCount, int todayReceivedCount) {
        this.keyStatus = KeyStatus.fromString(keyStatus);
        this.limit = limit;
        this.totalCount = totalCount;
        this.todayReceivedCount = todayReceivedCount;
    }

    public KeyModel(KeyStatus keyStatus, int limit, int totalCount, int todayReceivedCount) {
        this.keyStatus = keyStatus;
        this.limit = limit;
        this.totalCount = totalCount;
        this.todayReceivedCount = todayReceivedCount;
    }

    /**
     * An absent preference or a JSONException (malformed text or a missing field) falls back to
     * the defaults. An unknown status throws IllegalArgumentException, which this catch does not
     * handle.
     */
    public static KeyModel restoreKeyModel() {
        String keyJsonString = AppLoader.sharedPreferences.getString("key json", "");
        if (keyJsonString.isEmpty()) return new KeyModel();
        try {
            JSONObject keyJson = new JSONObject(keyJsonString);
            return new KeyModel(keyJson.getString("status"), keyJson.getInt("limit")
                    , keyJson.getInt("count"), keyJson.getInt("today"));
        } catch (JSONException ignored) {
        }
        return new KeyModel();
    }

    public int getLimit() {
        return limit;
    }

    public KeyStatus getStatus() {
        return keyStatus;
    }

    public int getTodayReceivedCount() {
        return todayReceivedCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTodayReceivedCount(int todayReceivedCount) {
        this.todayReceivedCount = todayReceivedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * LIMIT_REACHED drops to LIMITED, and ALLOWED stays ALLOWED.
     */
    public void reset() {
        todayReceivedCount = 0;
        if (keyStatus == KeyStatus.LIMIT_REACHED) keyStatus = KeyStatus.LIMITED;
    }

    @Override
    public String toString() {
        // A default model prints "ALLOWED limit: 30 totalCount: 0 todayReceivedCount: 0". A null
        // status prints "null".
        return String.valueOf(keyStatus)
                + " limit: " + limit
                + " totalCount: " + totalCount
                + " todayReceivedCount: " + todayReceivedCount;
    }
}
