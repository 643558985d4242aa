/*
 * Request body that names a word and its translation, which Gson writes under the keys "word" and
 * "translation". It has no accessors.
 */
package brarera.learn.english.model.apiModels.models.leitner.removeWord.request;

import com.google.gson.annotations.SerializedName;

public class RemoveWordRequestModel {

  public RemoveWordRequestModel(String word, String translation) {
    this.word = word;
    this.translation = translation;
  }

  @SerializedName("word")
  private final String word;

  @SerializedName("translation")
  private final String translation;
}
