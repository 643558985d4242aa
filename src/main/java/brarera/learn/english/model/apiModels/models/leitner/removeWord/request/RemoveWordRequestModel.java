package brarera.learn.english.model.apiModels.models.leitner.removeWord.request;

import u5.JsonKey;

/**
 * Has no accessors or equals, so instances compare by identity.
 */
public class RemoveWordRequestModel {

  public RemoveWordRequestModel(String word, String translation) {
    this.word = word;
    this.translation = translation;
  }

  @JsonKey("word")
  private final String word;

  @JsonKey("translation")
  private final String translation;
}
