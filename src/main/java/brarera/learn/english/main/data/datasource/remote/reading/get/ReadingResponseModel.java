/*
 * Carries one reading lesson from the server: its title, text, their translations, image and audio
 * values, and an int array of loudness levels. Each @SerializedName gives the JSON key for its
 * component.
 */
package brarera.learn.english.main.data.datasource.remote.reading.get;

import com.google.gson.annotations.SerializedName;

public record ReadingResponseModel(
        @SerializedName("title") String title,
        @SerializedName("titleTranslation") String titleTranslation,
        @SerializedName("text") String text,
        @SerializedName("textTranslation") String textTranslation,
        @SerializedName("image") String image,
        @SerializedName("audio") String audio,
        @SerializedName("loudnessLevels") int[] loudnessLevels) {
}
