/*
 * Carries a word and its translation as a Gson-serialized request body; both fields are final and
 * set once by the constructor.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.removeWord.request;

import com.google.gson.annotations.SerializedName;

public class RemoveWordRequestModel {
    @SerializedName("word")
    private final String word;
    @SerializedName("translation")
    private final String translation;

    public RemoveWordRequestModel(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }
}
