/*
 * Builds the list of review outcomes sent to the server, one wordId and result pair per word. The
 * second constructor turns lists of passed and failed WordModels into those pairs before calling
 * the first.
 */
package brarera.learn.english.model.apiModels.models.leitner.reviewResult.request;

import unnamed.ValueModel;

import brarera.learn.english.model.word.WordModel;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ReviewRequestModel extends ValueModel {

    @SerializedName("reviewResults")
    private final ArrayList<ReviewRequestWordModel> reviewResults;

    public ReviewRequestModel(ArrayList<ReviewRequestWordModel> reviewResults) {
        this.reviewResults = reviewResults;
    }

    public ReviewRequestModel(ArrayList<WordModel> successWords, ArrayList<WordModel> errorWords) {
        this(buildReviewResults(successWords, errorWords));
    }

    /**
     * Successful words come first with result true, then error words with result false. Any word
     * whose leitner-box id is null is dropped, and words found in both lists are not merged. Both
     * lists must be non-null, since size() is called on each. For example, success [a with id "1",
     * b with null id] and error [c with id "2"] gives [("1", true), ("2", false)].
     */
    private static ArrayList<ReviewRequestWordModel> buildReviewResults(ArrayList<WordModel> successWords, ArrayList<WordModel> errorWords) {

        ArrayList<ReviewRequestWordModel> reviewResults = new ArrayList<>();

        for (int i = 0; i < successWords.size(); i++) {

            boolean result = true;
            String wordId = successWords.get(i).getWordIdInLeitnerBox();

            if (wordId != null)
                reviewResults.add(new ReviewRequestWordModel(wordId, result));
        }

        for (int i = 0; i < errorWords.size(); i++) {

            boolean result = false;
            String wordId = errorWords.get(i).getWordIdInLeitnerBox();

            if (wordId != null)
                reviewResults.add(new ReviewRequestWordModel(wordId, result));
        }

        return reviewResults;
    }

    @SerializedName("reviewResults")
    public ArrayList<ReviewRequestWordModel> reviewResults() {
        return reviewResults;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ReviewRequestModel))
            return false;
        ReviewRequestModel other = (ReviewRequestModel) o;
        // The list is compared in order, so the same pairs in a different order are not equal.
        return Objects.equals(reviewResults, other.reviewResults);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(reviewResults);
    }

    @Override
    public final String toString() {
        return "ReviewRequestModel[reviewResults=" + reviewResults + "]";
    }

}
