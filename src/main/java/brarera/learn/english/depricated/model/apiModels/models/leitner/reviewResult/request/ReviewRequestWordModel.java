package brarera.learn.english.depricated.model.apiModels.models.leitner.reviewResult.request;

import unnamed.ff2;

/**
 * One review outcome: result is true for a correct answer, false for a wrong one.
 */
public record ReviewRequestWordModel(
    @ff2("wordId")
    String wordId,
    @ff2("result")
    boolean result) {
}
