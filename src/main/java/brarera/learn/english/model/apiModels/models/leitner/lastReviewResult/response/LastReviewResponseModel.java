/*
 * Holds the words a review returned, split into a "successfulWords" list and a "failedWords" list
 * whose fields Gson maps to JSON keys of those names. Equality, hashing and text form are all
 * built from the two lists, and both lists may be null.
 */
package brarera.learn.english.model.apiModels.models.leitner.lastReviewResult.response;

import unnamed.ValueModel;

import brarera.learn.english.model.word.WordModel;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class LastReviewResponseModel extends ValueModel {

    @SerializedName("successfulWords")
    private final ArrayList<WordModel> successfulWords;

    @SerializedName("failedWords")
    private final ArrayList<WordModel> failedWords;

    /**
     * Both lists are stored by reference and not copied, so later changes a caller makes to them
     * show through the accessors and alter equals and hashCode.
     */
    public LastReviewResponseModel(ArrayList<WordModel> successfulWords, ArrayList<WordModel> failedWords) {
        this.successfulWords = successfulWords;
        this.failedWords = failedWords;
    }

    @SerializedName("successfulWords")
    public ArrayList<WordModel> successfulWords() {
        return successfulWords;
    }

    @SerializedName("failedWords")
    public ArrayList<WordModel> failedWords() {
        return failedWords;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof LastReviewResponseModel))
            return false;
        LastReviewResponseModel other = (LastReviewResponseModel) o;
        // The lists are compared element by element and in order, so the result rests on
        // WordModel's own equals.
        return Objects.equals(successfulWords, other.successfulWords)
                && Objects.equals(failedWords, other.failedWords);
    }

    @Override
    public final int hashCode() {
        // A null list adds 0, so two null lists hash to 0.
        return Objects.hashCode(successfulWords) * 31 + Objects.hashCode(failedWords);
    }

    @Override
    public final String toString() {
        return "LastReviewResponseModel[successfulWords=" + successfulWords
                + ", failedWords=" + failedWords + "]";
    }

}
