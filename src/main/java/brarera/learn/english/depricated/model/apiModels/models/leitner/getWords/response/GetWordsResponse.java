/*
 * Wraps the word list of a words response. Gson fills the same field whichever of the three list
 * keys the JSON carries.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.getWords.response;

import brarera.learn.english.depricated.model.word.WordModel;

import java.util.ArrayList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class GetWordsResponse extends ValueModel {

    /**
     * When serializing, Gson writes the key "reviewWords"; when reading, it accepts that key or
     * either alternate.
     */
    @SerializedName(value = "reviewWords", alternate = {"learningWords", "learnedWords"})
    private final ArrayList<WordModel> words;

    public GetWordsResponse(ArrayList<WordModel> words) {
        super();
        this.words = words;
    }

    @SerializedName(value = "reviewWords", alternate = {"learningWords", "learnedWords"})
    public ArrayList<WordModel> words() {
        return words;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GetWordsResponse)) {
            return false;
        }
        // ArrayList equality applies, so the lists must hold equal words in the same order, and
        // null equals only null.
        return Objects.equals(words, ((GetWordsResponse) o).words);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(words);
    }

    @Override
    public final String toString() {
        return "GetWordsResponse[words=" + words + "]";
    }
}
