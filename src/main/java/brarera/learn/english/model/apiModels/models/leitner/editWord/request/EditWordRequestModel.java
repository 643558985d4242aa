/*
 * Request body for editing a word, which Gson writes under the keys word, translation and wordId.
 */
package brarera.learn.english.model.apiModels.models.leitner.editWord.request;

import com.google.gson.annotations.SerializedName;

public record EditWordRequestModel(
        @SerializedName("word")
        String word,
        @SerializedName("translation")
        String translation,
        @SerializedName("wordId")
        String wordId
) {
}
