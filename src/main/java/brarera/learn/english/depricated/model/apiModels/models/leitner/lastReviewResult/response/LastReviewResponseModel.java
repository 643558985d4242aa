/*
 * Holds the outcome of the last review as two word lists, the successful and the failed words,
 * read from the keys of the same names. The fields are final, but each list is stored exactly as
 * passed in. Equality and hashing compare both lists element by element.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.lastReviewResult.response;

import brarera.learn.english.depricated.model.word.WordModel;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class LastReviewResponseModel extends ValueModel {

    @SerializedName("successfulWords")
    private final ArrayList<WordModel> successfulWords;

    @SerializedName("failedWords")
    private final ArrayList<WordModel> failedWords;

    public LastReviewResponseModel(ArrayList<WordModel> successfulWords, ArrayList<WordModel> failedWords) {
        super();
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
        if (!(o instanceof LastReviewResponseModel)) {
            return false;
        }
        LastReviewResponseModel other = (LastReviewResponseModel) o;
        // Both lists must match in order, and a null list equals only another null list.
        return Objects.equals(successfulWords, other.successfulWords)
                && Objects.equals(failedWords, other.failedWords);
    }

    @Override
    public final int hashCode() {
        // Null lists hash as 0, so a null successful list with a failed list hashing to 5 gives
        // 0*31+5 = 5.
        return Objects.hashCode(successfulWords) * 31 + Objects.hashCode(failedWords);
    }

    @Override
    public final String toString() {
        return "LastReviewResponseModel[successfulWords=" + successfulWords + ", failedWords=" + failedWords + "]";
    }
}
