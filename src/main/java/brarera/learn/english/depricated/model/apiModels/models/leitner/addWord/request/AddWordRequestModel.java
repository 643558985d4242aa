/*
 * Holds a word, its translation and a source type and key, which Gson writes under JSON keys
 * matching the component names.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.addWord.request;

import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import com.google.gson.annotations.SerializedName;

public record AddWordRequestModel(
        @SerializedName("word") String word,
        @SerializedName("translation") String translation,
        @SerializedName("sourceType") WordSource sourceType,
        @SerializedName("sourceKey") String sourceKey) {
}
