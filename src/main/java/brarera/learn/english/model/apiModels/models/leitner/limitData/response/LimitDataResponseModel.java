/*
 * Pairs the usage limits of two boxes, "leitnerBox" and "vocabBox", each held as a LimitDataModel.
 * Equality and hashing pass through to that type's value-based equals and hashCode, and either box
 * may be null.
 */
package brarera.learn.english.model.apiModels.models.leitner.limitData.response;

import unnamed.ValueModel;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class LimitDataResponseModel extends ValueModel {

    @SerializedName("leitnerBox")
    private final LimitDataModel leitnerBox;

    @SerializedName("vocabBox")
    private final LimitDataModel vocabBox;

    /**
     * Both boxes are kept as given; LimitDataModel itself cannot be changed, so its updated copies
     * must be wrapped in a new response.
     */
    public LimitDataResponseModel(LimitDataModel leitnerBox, LimitDataModel vocabBox) {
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
        if (!(o instanceof LimitDataResponseModel))
            return false;
        LimitDataResponseModel other = (LimitDataResponseModel) o;
        return Objects.equals(leitnerBox, other.leitnerBox)
                && Objects.equals(vocabBox, other.vocabBox);
    }

    @Override
    public final int hashCode() {
        // A null box contributes 0 to the hash.
        return Objects.hashCode(leitnerBox) * 31 + Objects.hashCode(vocabBox);
    }

    @Override
    public final String toString() {
        return "LimitDataResponseModel[leitnerBox=" + leitnerBox
                + ", vocabBox=" + vocabBox + "]";
    }
}
