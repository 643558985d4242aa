/*
 * An immutable value holding the word, translation and word id for an edit request. Gson's
 * SerializedName keys fix the JSON field names. Equality, hashing and the string form all use the
 * same three fields.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.editWord.request;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class EditWordRequestModel extends ValueModel {
    @SerializedName("word")
    private final String word;
    @SerializedName("translation")
    private final String translation;
    @SerializedName("wordId")
    private final String wordId;

    public EditWordRequestModel(String word, String translation, String wordId) {
        super();
        this.word = word;
        this.translation = translation;
        this.wordId = wordId;
    }

    @SerializedName("word")
    public String word() {
        return word;
    }

    @SerializedName("translation")
    public String translation() {
        return translation;
    }

    @SerializedName("wordId")
    public String wordId() {
        return wordId;
    }

    @Override
    public final boolean equals(Object o) {
        // The instanceof test also returns false for null, and because the class is final no
        // subclass can break symmetry.
        if (!(o instanceof EditWordRequestModel)) {
            return false;
        }
        EditWordRequestModel other = (EditWordRequestModel) o;
        return Objects.equals(word, other.word)
                && Objects.equals(translation, other.translation)
                && Objects.equals(wordId, other.wordId);
    }

    @Override
    public final int hashCode() {
        // Folds the three field hashes with multiplier 31, with null counting as 0; for example,
        // hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = Objects.hashCode(word);
        result = result * 31 + Objects.hashCode(translation);
        return result * 31 + Objects.hashCode(wordId);
    }

    @Override
    public final String toString() {
        return "EditWordRequestModel[word=" + word + ", translation=" + translation + ", wordId=" + wordId + "]";
    }
}
