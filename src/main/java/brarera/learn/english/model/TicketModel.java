/*
 * Gson-mapped support ticket with an id, title, status and last-message time in milliseconds. It
 * offers a shortened title for previews and a relative "time ago" label built from that time.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class TicketModel {
    @SerializedName("ticketId")
    public long ticketId;
    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public int status;
    @SerializedName("last_message")
    public long lastMessage;

    /**
     * Titles of up to 25 characters are returned as they are; longer ones are cut to 25 characters
     * and end with an ellipsis.
     */
    public String previewTitle() {
        if (title.length() <= 25)
            return title;
        else
            return title.substring(0, 25) + "…";
    }

    public String timePassedFromTicket() {
        // A last-message time in the future would give a negative gap, so it is clamped to 3 ms,
        // which shows as 1 second.
        long timeBefore = System.currentTimeMillis() - lastMessage;
        if (timeBefore < 0) timeBefore = 3;
        // The largest unit the gap reaches is chosen, with months as 30 days and years as 365
        // days. The count is rounded up by adding 1 after integer division, so a 90-second gap
        // (90000 ms) gives 90000/60000 + 1 = 2 minutes.
        if (timeBefore >= 365L * 24L * 60L * 60L * 1000L)
            return (timeBefore / (365L * 24L * 60L * 60L * 1000L) + 1) + " سال پیش";
        else if (timeBefore >= 30L * 24L * 60L * 60L * 1000L)
            return (timeBefore / (30L * 24L * 60L * 60L * 1000L) + 1) + " ماه پیش";
        else if (timeBefore >= 7L * 24L * 60L * 60L * 1000L)
            return (timeBefore / (7L * 24L * 60L * 60L * 1000L) + 1) + " هفته پیش";
        else if (timeBefore >= 24L * 60L * 60L * 1000L)
            return (timeBefore / (24L * 60L * 60L * 1000L) + 1) + " روز پیش";
        else if (timeBefore >= 60L * 60L * 1000L)
            return (timeBefore / (60L * 60L * 1000L) + 1) + " ساعت پیش";
        else if (timeBefore >= 60L * 1000L)
            return (timeBefore / (60L * 1000L) + 1) + " دقیقه پیش";
        return (timeBefore / 1000 + 1) + " ثانیه پیش";
    }
}
