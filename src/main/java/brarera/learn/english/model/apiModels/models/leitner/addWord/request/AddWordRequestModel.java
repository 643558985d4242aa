/*
 * Carries a word, its translation and where it came from as an immutable request body, with a Gson
 * name on each field. equals, hashCode and toString all walk the same four fields in the same
 * order. As a result, two models built from equal values compare equal, hash alike and print
 * alike.
 */
package brarera.learn.english.model.apiModels.models.leitner.addWord.request;

import unnamed.ValueModel;

import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class AddWordRequestModel extends ValueModel
{
    @SerializedName("word")
    private final String word;
    @SerializedName("translation")
    private final String translation;
    @SerializedName("sourceType")
    private final WordSource sourceType;
    @SerializedName("sourceKey")
    private final String sourceKey;

    public AddWordRequestModel(String word, String translation, WordSource sourceType, String sourceKey)
    {
        this.word = word;
        this.translation = translation;
        this.sourceType = sourceType;
        this.sourceKey = sourceKey;
    }

    @Override
    public final boolean equals(Object o)
    {
        // A null argument fails instanceof and returns false; because the class is final, no
        // subclass can make the comparison one-sided.
        if (!(o instanceof AddWordRequestModel)) return false;
        AddWordRequestModel that = (AddWordRequestModel) o;
        return
                Objects.equals(word, that.word) &&
                        Objects.equals(translation, that.translation) &&
                        Objects.equals(sourceType, that.sourceType) &&
                        Objects.equals(sourceKey, that.sourceKey);
    }

    @Override
    public final int hashCode()
    {
        // Folds the four hashes as ((w*31 + t)*31 + s)*31 + k, that is w*29791 + t*961 + s*31 + k,
        // in wrapping int arithmetic; with all fields null the result is 0.
        int result = Objects.hashCode(word) * 31;
        result = (Objects.hashCode(translation) + result) * 31;
        result = (Objects.hashCode(sourceType) + result) * 31;
        return Objects.hashCode(sourceKey) + result;
    }

    @SerializedName("sourceKey")
    public String sourceKey()
    {
        return sourceKey;
    }

    @SerializedName("sourceType")
    public WordSource sourceType()
    {
        return sourceType;
    }

    @Override
    public final String toString()
    {
        // The name list is a non-empty literal, so it always splits into four names, and they must
        // stay in the same order as the values array below.
        final String[] fields = "word;translation;sourceType;sourceKey".isEmpty() ? new String[0] : "word;translation;sourceType;sourceKey".split(";");
        final Object[] values = new Object[]{word, translation, sourceType, sourceKey};
        final StringBuilder stringBuilder = new StringBuilder("AddWordRequestModel[");
        for (int i = 0; i < fields.length; i++)
        {
            stringBuilder.append(fields[i]).append("=").append(values[i]);
            // No separator follows the last pair, giving for instance AddWordRequestModel[word=a,
            // translation=b, sourceType=..., sourceKey=null] when the key is null.
            if (i != fields.length - 1) stringBuilder.append(", ");
        }
        return stringBuilder.append("]").toString();
    }

    @SerializedName("translation")
    public String translation()
    {
        return translation;
    }

    @SerializedName("word")
    public String word()
    {
        return word;
    }
}
