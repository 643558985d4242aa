package brarera.learn.english.model.apiModels.models.leitner.editWord.request;

import u5.b_2;

/**
 * Carries the new word and translation for the word identified by wordId.
 */
public record EditWordRequestModel(
        @b_2("word")
        String word,
        @b_2("translation")
        String translation,
        @b_2("wordId")
        String wordId
) {
}
