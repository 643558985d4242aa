/*
 * Builds chat message models, from a constructor or from org.json objects, and gives each a view
 * type by what the message text contains. The array converter marks every parsed message SUCCESS.
 * It then hands the list to addDateType, which places a date header item (view type 0) before each
 * run of messages that share a header label from getHeaderTime. getHeaderTime turns a seconds
 * timestamp into "today", "yesterday" or a zero-padded year/month/day string using the app
 * calendar from CalendarManager.
 */
package brarera.learn.english.depricated.model.ticket;

import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.depricated.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.staticField.Texts;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatModel {

    private ChatStatus status;

    private String link;
    private String from;
    private int date;
    private String message;
    private String uri;
    private String wave;
    private int seen;

    /**
     * Set by substring tests on the message: ".jpg"/".png" gives 2, ".mp3"/".wav" gives 3,
     * anything else 1; only addDateType sets 0.
     */
    private int adapterType; // 0->date 1->text 2->image 3->voice

    public ChatModel() {
        status = ChatStatus.PENDING;
    }

    public ChatModel(String from, int date, String message, String uri, String wave, int seen, ChatStatus status) {

        this.from = from;
        this.date = date;
        this.message = message;
        this.uri = uri;
        this.wave = wave;
        this.seen = seen;
        this.status = status;

        // Throws if message is null. "photo.png" gives 2, and "clip.mp3.txt" gives 3 because
        // contains is used rather than endsWith.
        if (this.message.contains(".jpg") || this.message.contains(".png"))
            this.adapterType = 2;
        else if (this.message.contains(".mp3") || this.message.contains(".wav"))
            this.adapterType = 3;
        else
            this.adapterType = 1;
    }

    /**
     * Status stays PENDING from the no-arg constructor, and uri is not read. optString returns ""
     * for a missing key, so the type tests below get a non-null message.
     */
    public static ChatModel jsonConverter(JSONObject object) {

        ChatModel result = new ChatModel();

        try {

            result.from = object.optString("from");
            result.date = object.optInt("date");
            result.message = object.optString("message");
            result.wave = object.optString("wave");
            result.seen = object.optInt("seen");
            result.setLink(object.optString("link"));

            if (result.message.contains(".jpg") || result.message.contains(".png"))
                result.adapterType = 2;
            else if (result.message.contains(".mp3") || result.message.contains(".wav"))
                result.adapterType = 3;
            else
                result.adapterType = 1;

        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * An element that is not an object makes optJSONObject return null, and reading from it
     * throws. The break then stops parsing, so only the messages before that element are kept.
     */
    public static LinkedList<ChatModel> jsonConverter(JSONArray jsonArray) {

        int size = jsonArray.length();
        ArrayList<ChatModel> planList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            try {
                JSONObject object = jsonArray.optJSONObject(i);

                ChatModel model = new ChatModel();

                model.from = object.optString("from");
                model.date = object.optInt("date");
                model.message = object.optString("message");
                model.wave = object.optString("wave");
                model.seen = object.optInt("seen");
                model.setLink(object.optString("link"));
                model.status = ChatStatus.SUCCESS;

                if (model.message.contains(".jpg") || model.message.contains(".png"))
                    model.adapterType = 2;
                else if (model.message.contains(".mp3") || model.message.contains(".wav"))
                    model.adapterType = 3;
                else
                    model.adapterType = 1;

                planList.add(model);
            } catch (Exception ignored) {
                break;
            }
        }

        // Headers are inserted only here, so the single-object converter returns no header items.
        return addDateType(planList);
    }

    /**
     * date is in seconds since the epoch. It is compared with the calendar day of now and of
     * exactly 24 hours earlier. A month of 5 and a day of 7 come out as "05" and "07" in the
     * fallback string.
     */
    public static String getHeaderTime(int date) {

        BaseCalendar calendar = CalendarManager.getAppCalendar();

        // convert seconds to milliseconds
        long dateMillis = (long) date * 1000;
        int year = calendar.getYear(dateMillis);
        int month = calendar.getMonth(dateMillis);
        int day = calendar.getDay(dateMillis);

        BaseCalendar current = CalendarManager.getAppCalendar();

        long nowMillis = System.currentTimeMillis();
        long yesterdayMillis = nowMillis - 24L * 60 * 60 * 1000;

        if (year == current.getYear(nowMillis) && month == current.getMonth(nowMillis)
                && day == current.getDay(nowMillis))
            return Texts.today();
        else if (year == current.getYear(yesterdayMillis) && month == current.getMonth(yesterdayMillis)
                && day == current.getDay(yesterdayMillis))
            return Texts.yesterday();
        else {
            return year +
                    "/" +
                    (month < 10 ? "0" + month : String.valueOf(month)) +
                    "/" +
                    (day < 10 ? "0" + day : String.valueOf(day));
        }
    }

    /**
     * Returns an empty list when the input is empty. Otherwise it always puts one header first.
     * For messages whose headers read X, X, Y, the result is [H, A, B, H, C].
     */
    private static LinkedList<ChatModel> addDateType(ArrayList<ChatModel> list) {

        LinkedList<ChatModel> result = new LinkedList<>(list);

        if (list.size() != 0) {

            // j counts the headers inserted so far. Message i sits at index i + j in result, so
            // adding at i + j puts the new header just before it.
            int j = 1;
            int size = list.size();

            String today = getHeaderTime(list.get(0).getDate());

            ChatModel model = new ChatModel();
            model.setAdapterType(0);
            // The header's timestamp is one second before its message's.
            model.setDate(list.get(0).getDate() - 1);
            result.add(0, model);

            for (int i = 0; i < size; i++) {
                if (!today.equals(getHeaderTime(list.get(i).getDate()))) {
                    //add date view type
                    model = new ChatModel();
                    model.setAdapterType(0);
                    model.setDate(list.get(i).getDate() - 1);
                    result.add(i + j, model);

                    j++;
                }
                // Compares each message with the previous message's label, not with the label of
                // the first header.
                today = getHeaderTime(list.get(i).getDate());
            }
        }

        return result;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getWave() {
        return wave;
    }

    public void setWave(String wave) {
        this.wave = wave;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public ChatStatus getStatus() {
        return status;
    }

    public void setStatus(ChatStatus status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * PENDING is the no-arg default. The array converter sets SUCCESS. FAILED is set only from
     * outside this class.
     */
    public enum ChatStatus {
        PENDING,
        FAILED,
        SUCCESS
    }
}
