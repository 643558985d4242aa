/*
 * Holds one article form of a word with its definiteness and a usage example, and maps each field
 * to a fixed JSON name for Gson.
 */
package brarera.learn.english.depricated.model.word.article;

import com.google.gson.annotations.SerializedName;

public record Article(
		@SerializedName("definiteness") ArticleDefiniteness definiteness,
		@SerializedName("wordWithArticle") String wordWithArticle,
		@SerializedName("example") ArticleExample example) {
}
