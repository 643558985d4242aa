package brarera.learn.english.depricated.model.apiModels.models.leitner.updateSetting.request;

import unnamed.ff2;

public record UpdateSettingRequestModel(
    @ff2("autoPlay")
    boolean autoPlay,
    @ff2("reminderHour")
    int reminderHour,
    @ff2("reminderMinute")
    int reminderMinute,
    @ff2("cardOrder")
    String cardOrder) {
    /**
     * Only the reminder time varies here; autoPlay is always true and cardOrder always "WORD".
     */
    public UpdateSettingRequestModel(int reminderHour, int reminderMinute) {
        this(true, reminderHour, reminderMinute, "WORD");
    }
}
