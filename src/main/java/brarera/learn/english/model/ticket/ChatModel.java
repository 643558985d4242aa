/*
 * Parses chat messages from JSON into models and shapes them into list rows whose kind is
 * adapterType: 0 for a date header, 2 for a message containing .jpg or .png, 3 for one containing
 * .mp3 or .wav, and 1 for anything else. The array converter marks each message SUCCESS and hands
 * the list to addDateType, which puts a header row before each run of messages that share a label
 * from getHeaderTime. Dates are in seconds.
 */
package brarera.learn.english.model.ticket;

import util.NumberPadder;

import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.schedule.date.Calendar.BaseCalendar;
import brarera.learn.english.staticField.Texts;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatModel {
    public enum ChatStatus {
        PENDING,
        FAILED,
        SUCCESS
    }

    /**
     * Works on a copy; count is the number of headers inserted so far, so array item i sits at
     * index i + count. Example with days A, A, B: a header at index 0 gives H A A B, then at i = 2
     * the label changes and a header at 2 + 1 = 3 gives H A A H B. Labels are compared only with
     * the previous item, so dates out of order can give one day several headers.
     */
    private static LinkedList<ChatModel> addDateType(final ArrayList<ChatModel> array) {
        final LinkedList<ChatModel> converted = new LinkedList<>(array);
        if (array.size() == 0) {
            return converted;
        }
        final int size = array.size();
        String currentDate = ChatModel.getHeaderTime(array.get(0).getDate());
        ChatModel chatModel = new ChatModel();
        chatModel.setAdapterType(0);
        // A header takes its first message's date minus one second, placing it just before that
        // message in time.
        chatModel.setDate(array.get(0).getDate() - 1);
        converted.add(0, chatModel);
        int count = 1;
        for (int i = 0; i < size; i++) {
            if (!currentDate.equals(ChatModel.getHeaderTime(array.get(i).getDate()))) {
                chatModel = new ChatModel();
                chatModel.setAdapterType(0);
                chatModel.setDate(array.get(i).getDate() - 1);
                converted.add(i + count, chatModel);
                count++;
            }
            currentDate = ChatModel.getHeaderTime(array.get(i).getDate());
        }
        return converted;
    }

    /**
     * Gives the today text when the date falls on the app calendar's current day and the yesterday
     * text when it falls on the day of the moment 24 hours ago; otherwise it gives year/month/day,
     * with a month or day under 10 passed through NumberPadder.pad with "0".
     */
    public static String getHeaderTime(final int time) {
        BaseCalendar baseCalendar = CalendarManager.getAppCalendar();
        // The 1000L operand makes the product a long, so large second counts cannot overflow int.
        final long t = time * 1000L;
        final int year = baseCalendar.getYear(t);
        final int month = baseCalendar.getMonth(t);
        final int day = baseCalendar.getDay(t);
        baseCalendar = CalendarManager.getAppCalendar();
        // Year, month and day are all compared with today's and yesterday's.
        final long now = System.currentTimeMillis();
        final long yesterday = now - 24L * 60 * 60 * 1000;
        if (year == baseCalendar.getYear(now) && month == baseCalendar.getMonth(now) && day == baseCalendar.getDay(now)) {
            return Texts.today();
        } else if (year == baseCalendar.getYear(yesterday) && month == baseCalendar.getMonth(yesterday) && day == baseCalendar.getDay(yesterday)) {
            return Texts.yesterday();
        } else {
            final String m = (month < 10) ? NumberPadder.pad(month, "0") : String.valueOf(month);
            final String d = (day < 10) ? NumberPadder.pad(day, "0") : String.valueOf(day);
            return year + "/" + m + "/" + d;
        }
    }

    /**
     * optString and optInt give "" and 0 for missing keys, so message is never null; uri is not
     * read and status stays PENDING. A null jsonObject throws inside the try, and the catch
     * returns a blank model with adapterType 0.
     */
    public static ChatModel jsonConverter(final JSONObject jsonObject) {
        final ChatModel chatModel = new ChatModel();
        try {
            chatModel.from = jsonObject.optString("from");
            chatModel.date = jsonObject.optInt("date");
            chatModel.message = jsonObject.optString("message");
            chatModel.wave = jsonObject.optString("wave");
            chatModel.seen = jsonObject.optInt("seen");

            // Matching is by substring anywhere in the text, and images are tested first, so
            // "a.jpg.mp3" counts as an image.
            if (chatModel.message.contains(".jpg") || chatModel.message.contains(".png")) {
                chatModel.adapterType = 2;
            } else if (chatModel.message.contains(".mp3") || chatModel.message.contains(".wav")) {
                chatModel.adapterType = 3;
            } else {
                chatModel.adapterType = 1;
            }
        } catch (Exception ignored) {
        }
        return chatModel;
    }

    private String from;
    private int date;
    private String message;
    private String uri;
    private String wave;
    private int seen;
    private ChatStatus status = ChatStatus.PENDING;
    private int adapterType;

    public ChatModel() {
    }

    /**
     * message must not be null, since contains is called on it; the row kind follows the JSON
     * converters' extension rules.
     */
    public ChatModel(final String from, final int date, final String message, final String uri, final String wave, final int seen, final ChatStatus status) {
        this.from = from;
        this.date = date;
        this.message = message;
        this.uri = uri;
        this.wave = wave;
        this.seen = seen;
        this.status = status;

        if (message.contains(".jpg") || message.contains(".png")) {
            this.adapterType = 2;
        } else if (message.contains(".mp3") || message.contains(".wav")) {
            this.adapterType = 3;
        } else {
            this.adapterType = 1;
        }
    }

    public int getAdapterType() {
        return this.adapterType;
    }

    public int getDate() {
        return this.date;
    }

    public String getFrom() {
        return this.from;
    }

    public String getMessage() {
        return this.message;
    }

    public int getSeen() {
        return this.seen;
    }

    public ChatStatus getStatus() {
        return this.status;
    }

    public String getUri() {
        return this.uri;
    }

    public String getWave() {
        return this.wave;
    }

    public void setAdapterType(final int adapterType) {
        this.adapterType = adapterType;
    }

    public void setDate(final int date) {
        this.date = date;
    }

    public void setFrom(final String from) {
        this.from = from;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setSeen(final int seen) {
        this.seen = seen;
    }

    public void setStatus(final ChatStatus status) {
        this.status = status;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public void setWave(final String wave) {
        this.wave = wave;
    }

    /**
     * optJSONObject gives null for a non-object entry; the call on it throws, the catch ends the
     * loop, and only the models parsed before it reach addDateType. An empty array yields an empty
     * list.
     */
    public static LinkedList<ChatModel> jsonConverter(final JSONArray jsonArray) {
        final int n = jsonArray.length();
        final ArrayList<ChatModel> converted = new ArrayList<>(n);
        try {
            for (int i = 0; i < n; i++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                final ChatModel chatModel = new ChatModel();
                chatModel.from = jsonObject.optString("from");
                chatModel.date = jsonObject.optInt("date");
                chatModel.message = jsonObject.optString("message");
                chatModel.wave = jsonObject.optString("wave");
                chatModel.seen = jsonObject.optInt("seen");
                chatModel.status = ChatStatus.SUCCESS;

                if (chatModel.message.contains(".jpg") || chatModel.message.contains(".png")) {
                    chatModel.adapterType = 2;
                } else if (chatModel.message.contains(".mp3") || chatModel.message.contains(".wav")) {
                    chatModel.adapterType = 3;
                } else {
                    chatModel.adapterType = 1;
                }
                converted.add(chatModel);
            }
        } catch (Exception ignored) {

        }

        return addDateType(converted);
    }
}
