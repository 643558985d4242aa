package brarera.learn.english.model.apiModels.models.leitner.dashboard.response;

import u5.b_2;

public record ReminderModel(
        @b_2("hour")
        int hour,
        @b_2("minute")
        int minute
) {
    /**
     * -1 for both hour and minute marks that no reminder is set.
     */
    public ReminderModel() {
        this(-1, -1);
    }
}
