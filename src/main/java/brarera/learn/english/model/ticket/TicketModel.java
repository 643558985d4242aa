/*
 * Holds one support ticket's id, title, status and last-message time, parsed from a JSON array,
 * and formats a shortened title and a relative-age label through HamyarText.
 */
package brarera.learn.english.model.ticket;

import brarera.learn.english.staticField.HamyarText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketModel {

    public long ticketId;
    public long lastMessage;
    public String title;
    public int status;

    public static ArrayList<TicketModel> jsonConverter(JSONArray jsonArray) {
        int length = jsonArray.length();
        // An empty array yields null rather than an empty list, so callers must check for null.
        if (length == 0) return null;
        ArrayList<TicketModel> models = new ArrayList<>(length);
        for (int i = 0; i < length; ++i) {
            JSONObject itemJson = jsonArray.optJSONObject(i);
            TicketModel model = new TicketModel();
            model.ticketId = itemJson.optLong("ticketId");
            model.lastMessage = itemJson.optLong("lastMessage");
            model.title = itemJson.optString("title");
            model.status = itemJson.optInt("status");
            models.add(model);
        }

        return models;
    }


    public String previewTitle() {
        // A title longer than 25 characters keeps its first 25 plus an ellipsis, so a 30-character
        // title becomes 26 characters.
        if (title.length() <= 25)
            return title;
        else
            return title.substring(0, 25) + "…";
    }

    /**
     * Both values are in minutes. The largest unit reached picks the label, and the count is the
     * floored quotient plus one. A gap of 3000 minutes is at least 1440, and 3000/1440 = 2, so the
     * result is getLastDay(3). A negative gap is clamped to 0 and gives getLastMinute(1).
     */
    public String timePassedFromTicket(int currentTime) {
        long timeMin = currentTime - lastMessage;
        if (timeMin < 0) timeMin = 0;

        if (timeMin >= 525600) {
            return HamyarText.getLastYear((timeMin / 525600) + 1);
        } else if (timeMin >= 43200) {
            return HamyarText.getLastMonth((timeMin / 43200) + 1);
        } else if (timeMin >= 10080) {
            return HamyarText.getLastWeek((timeMin / 10080) + 1);
        } else if (timeMin >= 1440) {
            return HamyarText.getLastDay((timeMin / 1440) + 1);
        } else if (timeMin >= 60) {
            return HamyarText.getLastHour((timeMin / 60) + 1);
        } else {
            return HamyarText.getLastMinute(timeMin + 1);
        }
    }
}
