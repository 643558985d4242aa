/*
 * Whether a counter is under its ceiling (ALLOWED) or has reached it (LIMITED).
 */
package brarera.learn.english.model.apiModels.models.leitner.limitData.response;

public enum LimitStatus {
    LIMITED,
    ALLOWED
}
