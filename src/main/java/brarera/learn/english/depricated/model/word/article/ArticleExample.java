/*
 * Pairs an example sentence with its translation, with fixed JSON names for Gson.
 */
package brarera.learn.english.depricated.model.word.article;

import com.google.gson.annotations.SerializedName;

public record ArticleExample(
		@SerializedName("sentence") String sentence,
		@SerializedName("translation") String translation) {
}
