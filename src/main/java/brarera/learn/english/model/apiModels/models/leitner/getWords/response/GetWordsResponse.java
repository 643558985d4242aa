/*
 * Word list response. Gson fills words from whichever of reviewWords, learningWords or
 * learnedWords appears in the JSON.
 */
package brarera.learn.english.model.apiModels.models.leitner.getWords.response;

import brarera.learn.english.model.word.WordModel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public record GetWordsResponse(
        @SerializedName(value = "reviewWords", alternate = {"learningWords", "learnedWords"})
        ArrayList<WordModel> words
) {
}
