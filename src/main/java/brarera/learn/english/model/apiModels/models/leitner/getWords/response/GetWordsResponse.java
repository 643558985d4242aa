package brarera.learn.english.model.apiModels.models.leitner.getWords.response;

import brarera.learn.english.model.word.WordModel;

import java.util.ArrayList;

import u5.b_2;

/**
 * One list that holds the review, learning or learned words.
 */
public record GetWordsResponse(
        @b_2(value = "reviewWords", alternate = {"learningWords", "learnedWords"})
        ArrayList<WordModel> words
) {
}
