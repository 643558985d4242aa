/*
 * Pairs the usage limits of the Leitner box and the vocab box, read from the "leitnerBox" and
 * "vocabBox" keys. Both fields are final, so changing a box means building a new response around
 * the LimitDataModel returned by its increment or decrement.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class LimitDataResponseModel extends ValueModel {

    @SerializedName("leitnerBox")
    private final LimitDataModel leitnerBox;

    @SerializedName("vocabBox")
    private final LimitDataModel vocabBox;

    public LimitDataResponseModel(LimitDataModel leitnerBox, LimitDataModel vocabBox) {
        super();
        this.leitnerBox = leitnerBox;
        this.vocabBox = vocabBox;
    }

    @SerializedName("leitnerBox")
    public LimitDataModel leitnerBox() {
        return leitnerBox;
    }

    @SerializedName("vocabBox")
    public LimitDataModel vocabBox() {
        return vocabBox;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof LimitDataResponseModel)) {
            return false;
        }
        LimitDataResponseModel other = (LimitDataResponseModel) o;
        // The two responses are equal only when both boxes match by LimitDataModel's
        // field-by-field comparison, with null matching null.
        return Objects.equals(leitnerBox, other.leitnerBox) && Objects.equals(vocabBox, other.vocabBox);
    }

    @Override
    public final int hashCode() {
        // A missing box hashes as 0, so a response with only a leitner box hashes to that box's
        // hash times 31.
        return Objects.hashCode(leitnerBox) * 31 + Objects.hashCode(vocabBox);
    }

    @Override
    public final String toString() {
        return "LimitDataResponseModel[leitnerBox=" + leitnerBox + ", vocabBox=" + vocabBox + "]";
    }
}
