package brarera.learn.english.depricated.model.apiModels.models.leitner.removeWord.request;

import unnamed.ff2;

/**
 * Request body naming one word and its translation; both are fixed at construction.
 */
public class RemoveWordRequestModel {
    @ff2("word")
    private final String word;
    @ff2("translation")
    private final String translation;

    public RemoveWordRequestModel(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }
}
