/*
 * Holds the auto-play flag, reminder hour and minute, and card order as a Gson request body.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.updateSetting.request;

import com.google.gson.annotations.SerializedName;

public record UpdateSettingRequestModel(
    @SerializedName("autoPlay")
    boolean autoPlay,
    @SerializedName("reminderHour")
    int reminderHour,
    @SerializedName("reminderMinute")
    int reminderMinute,
    @SerializedName("cardOrder")
    String cardOrder) {
    /**
     * This form fixes autoPlay to true and cardOrder to "WORD", so only the reminder time varies;
     * hour and minute pass through unchecked.
     */
    public UpdateSettingRequestModel(int reminderHour, int reminderMinute) {
        this(true, reminderHour, reminderMinute, "WORD");
    }
}
