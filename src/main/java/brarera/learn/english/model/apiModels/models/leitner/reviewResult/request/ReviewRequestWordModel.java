/*
 * One word's review outcome, a wordId and a result flag, which Gson writes under the keys "wordId"
 * and "result". The outcome is true for words taken from the success list when the request is
 * built, and false for error words.
 */
package brarera.learn.english.model.apiModels.models.leitner.reviewResult.request;

import unnamed.ValueModel;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ReviewRequestWordModel extends ValueModel {

    @SerializedName("wordId")
    private final String wordId;

    @SerializedName("result")
    private final boolean result;

    public ReviewRequestWordModel(String wordId, boolean result) {
        this.wordId = wordId;
        this.result = result;
    }

    @SerializedName("wordId")
    public String wordId() {
        return wordId;
    }

    @SerializedName("result")
    public boolean result() {
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ReviewRequestWordModel))
            return false;
        ReviewRequestWordModel other = (ReviewRequestWordModel) o;
        // Two words are equal only when both the flag and the wordId match, and a null wordId
        // equals only another null.
        return result == other.result && Objects.equals(wordId, other.wordId);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false, and a null wordId adds 0.
        return Boolean.hashCode(result) * 31 + Objects.hashCode(wordId);
    }

    @Override
    public final String toString() {
        return "ReviewRequestWordModel[wordId=" + wordId + ", result=" + result + "]";
    }

}
