/*
 * Selects which ceiling, maxFree or maxPremium, a LimitDataModel checks its count against.
 */
package brarera.learn.english.model.apiModels.models.leitner.limitData.response;

public enum LimitType {
    FREE,
    PREMIUM
}
