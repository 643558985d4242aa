/*
 * Gson-mapped response holding the one word object returned under the JSON key addedWord.
 */
package brarera.learn.english.model.apiModels.models.leitner.addWord.response;

import brarera.learn.english.model.word.WordModel;

import com.google.gson.annotations.SerializedName;

public record AddWordResponseModel(
        @SerializedName("addedWord")
        WordModel wordModel
) {
}
