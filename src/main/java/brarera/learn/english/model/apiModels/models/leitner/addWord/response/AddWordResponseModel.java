package brarera.learn.english.model.apiModels.models.leitner.addWord.response;

import brarera.learn.english.model.word.WordModel;

import u5.b_2;

/**
 * Wraps the single WordModel returned after a word is added.
 */
public record AddWordResponseModel(
        @b_2("addedWord")
        WordModel wordModel
) {
}
