/*
 * Immutable result of a reading fetch: a title and a text with their translations, structured
 * content as a list of string maps, image and audio strings, and an array of loudness levels. It
 * can be read as the data of a ResponseModelWrapper, where Gson matches JSON keys through the
 * field annotations. Equality, hashing and toString cover all eight fields.
 */
package brarera.learn.english.main.data.datasource.reading.remote.get;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class ReadingResponseModel extends ValueModel {

    @SerializedName("title")
    private final String title;

    @SerializedName("titleTranslation")
    private final String titleTranslation;

    @SerializedName("text")
    private final String text;

    @SerializedName("textTranslation")
    private final String textTranslation;

    /**
     * Each element is one map of string keys to string values; Gson fills it with whatever keys
     * that JSON object carries.
     */
    @SerializedName("content")
    private final List<Map<String, String>> content;

    @SerializedName("image")
    private final String image;

    @SerializedName("audio")
    private final String audio;

    /**
     * Read from a JSON array of integers.
     */
    @SerializedName("loudnessLevels")
    private final int[] loudnessLevels;


    /**
     * Stores the list and the array as given, without copying, so the accessors return those same
     * objects.
     */
    public ReadingResponseModel(
            String title,
            String titleTranslation,
            String text,
            String textTranslation,
            List<Map<String, String>> content,
            String image,
            String audio,
            int[] loudnessLevels) {
        this.title = title;
        this.titleTranslation = titleTranslation;
        this.text = text;
        this.textTranslation = textTranslation;
        this.content = content;
        this.image = image;
        this.audio = audio;
        this.loudnessLevels = loudnessLevels;
    }

    @SerializedName("audio")
    public String audio() {
        return audio;
    }

    @SerializedName("content")
    public List<Map<String, String>> content() {
        return content;
    }

    /**
     * Compares the eight fields in declaration order and stops at the first difference; only
     * another ReadingResponseModel can be equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof ReadingResponseModel) {
            @SuppressWarnings("ALL") ReadingResponseModel that = (ReadingResponseModel) o;
            return Objects.equals(this.title, that.title)
                    && Objects.equals(this.titleTranslation, that.titleTranslation)
                    && Objects.equals(this.text, that.text)
                    && Objects.equals(this.textTranslation, that.textTranslation)
                    && Objects.equals(this.content, that.content)
                    && Objects.equals(this.image, that.image)
                    && Objects.equals(this.audio, that.audio)
                    && Objects.equals(this.loudnessLevels, that.loudnessLevels);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds each field's hash into the running result with multiplier 31, in declaration
        // order; null fields add 0, and reordering these lines changes the hash.
        int result = Objects.hashCode(title);
        result = 31 * result + Objects.hashCode(titleTranslation);
        result = 31 * result + Objects.hashCode(text);
        result = 31 * result + Objects.hashCode(textTranslation);
        result = 31 * result + Objects.hashCode(content);
        result = 31 * result + Objects.hashCode(image);
        result = 31 * result + Objects.hashCode(audio);
        result = 31 * result + Objects.hashCode(loudnessLevels);
        return result;

    }

    @SerializedName("image")
    public String image() {
        return image;
    }

    @SerializedName("loudnessLevels")
    public int[] loudnessLevels() {
        return loudnessLevels;
    }

    @SerializedName("text")
    public String text() {
        return text;
    }

    @SerializedName("textTranslation")
    public String textTranslation() {
        return textTranslation;
    }

    @SerializedName("title")
    public String title() {
        return title;
    }

    @SerializedName("titleTranslation")
    public String titleTranslation() {
        return titleTranslation;
    }

    @Override
    public final String toString() {
        String title = this.title;
        String titleTranslation = this.titleTranslation;
        String text = this.text;
        String textTranslation = this.textTranslation;
        List<Map<String, String>> content = this.content;
        String image = this.image;
        String audio = this.audio;
        int[] loudnessLevels = this.loudnessLevels;
        // The order here must match the names in input below, since each name is paired with the
        // value at the same index.
        Object[] objArray = new Object[]{title, titleTranslation, text, textTranslation, content, image, audio, loudnessLevels};
        String[] arrs;
        // Splitting on semicolons gives eight names, so the result reads
        // ReadingResponseModel[title=..., titleTranslation=..., ..., loudnessLevels=...], with a
        // comma and a space between pairs and none after the last.
        String input = "title;titleTranslation;text;textTranslation;content;image;audio;loudnessLevels";
        if (input.length() == 0) {
            arrs = new String[0];
        } else {
            String delimiter = ";";
            arrs = input.split(delimiter);
        }
        StringBuilder builder = new StringBuilder("ReadingResponseModel[");
        for (int i = 0; i < arrs.length; ++i) {
            builder.append(arrs[i]);
            builder.append("=");
            // Each value is appended through String.valueOf, so a null field prints as null.
            builder.append(objArray[i]);
            if (i != arrs.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
