/*
 * Holds a key's status, its limit and two counters, and can rebuild itself from the JSON text
 * stored in shared preferences under "key json". restoreKeyModel maps the JSON keys status, limit,
 * count and today onto the fields through the String constructor, which parses the status with
 * KeyStatus.fromString. The no-argument defaults are the fallback whenever nothing usable is
 * stored. reset and the two count setters change the state in place afterwards.
 */
package brarera.learn.english.model.account.key;

import brarera.learn.english.AppLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyModel
{
    private KeyStatus keyStatus;
    private int limit;
    private int totalCount;
    private int todayReceivedCount;

    public KeyModel(KeyStatus keyStatus, int limit, int totalCount, int todayReceivedCount)
    {
        this.keyStatus = keyStatus;
        this.limit = limit;
        this.totalCount = totalCount;
        this.todayReceivedCount = todayReceivedCount;
    }

    public KeyModel()
    {
        keyStatus = KeyStatus.ALLOWED;
        limit = 30;
        totalCount = 0;
        todayReceivedCount = 0;
    }

    public static KeyModel restoreKeyModel()
    {
        String data = AppLoader.sharedPreferences.getString("key json", "");

        // A missing entry comes back as the empty default, so a first run gets ALLOWED with limit
        // 30 and both counts at 0.
        if (data.isEmpty())
            return new KeyModel();

        try
        {
            JSONObject jsonObject = new JSONObject(data);

            return new KeyModel
            (
                    jsonObject.getString("status"),
                    jsonObject.getInt("limit"),
                    jsonObject.getInt("count"),
                    jsonObject.getInt("today")
            );

        } catch (JSONException ignored)
        {
            // Only JSON errors land here; a status text that KeyStatus does not know raises
            // IllegalArgumentException from fromString, which leaves this method uncaught.
            return new KeyModel();
        }
    }

    public int getLimit()
    {
        return limit;
    }

    public KeyStatus getStatus()
    {
        return keyStatus;
    }

    public int getTodayReceivedCount()
    {
        return todayReceivedCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void reset()
    {
        todayReceivedCount = 0;
        // LIMIT_REACHED drops back to LIMITED, while ALLOWED and LIMITED are kept; the limit and
        // the total count are not touched.
        if (keyStatus == KeyStatus.LIMIT_REACHED)
            keyStatus = KeyStatus.LIMITED;
    }

    public void setTodayReceivedCount(int todayReceivedCount)
    {
        this.todayReceivedCount = todayReceivedCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    @Override
    public String toString()
    {
        return keyStatus.toString() + " limit: " + limit + " totalCount: " + totalCount + " todayReceivedCount: " + todayReceivedCount;
    }

    public KeyModel(String keyStatus, int limit, int totalCount, int todayReceivedCount)
    {
        this.keyStatus = KeyStatus.fromString(keyStatus);
        this.limit = limit;
        this.totalCount = totalCount;
        this.todayReceivedCount = todayReceivedCount;
    }
}
