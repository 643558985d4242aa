/*
 * Wraps the word model that a Gson-parsed response carries under the key addedWord.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.addWord.response;

import brarera.learn.english.depricated.model.word.WordModel;

import com.google.gson.annotations.SerializedName;

public record AddWordResponseModel(
        @SerializedName("addedWord") WordModel wordModel) {
}
