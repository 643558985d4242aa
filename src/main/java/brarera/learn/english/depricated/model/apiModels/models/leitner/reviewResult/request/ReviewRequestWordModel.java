/*
 * Pairs one word id with a boolean result, which Gson writes under the keys wordId and result.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.reviewResult.request;

import com.google.gson.annotations.SerializedName;

public record ReviewRequestWordModel(
    @SerializedName("wordId")
    String wordId,
    @SerializedName("result")
    boolean result) {
}
