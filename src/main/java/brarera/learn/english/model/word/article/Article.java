/*
 * Holds one article form of a word: its definiteness, the word written with that article, and an
 * example, in final fields set by the constructor, with matching @SerializedName keys for Gson and
 * value-based equals, hashCode and toString over all three fields, where null fields are allowed.
 */
package brarera.learn.english.model.word.article;

import unnamed.ValueModel;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class Article extends ValueModel {
	@SerializedName("definiteness")
	private final ArticleDefiniteness definiteness;
	@SerializedName("wordWithArticle")
	private final String wordWithArticle;
	@SerializedName("example")
	private final ArticleExample example;

	public Article(ArticleDefiniteness definiteness, String wordWithArticle, ArticleExample example) {
		this.definiteness = definiteness;
		this.wordWithArticle = wordWithArticle;
		this.example = example;
	}

	@SerializedName("definiteness")
	public ArticleDefiniteness definiteness() {
		return definiteness;
	}

	@SerializedName("wordWithArticle")
	public String wordWithArticle() {
		return wordWithArticle;
	}

	@SerializedName("example")
	public ArticleExample example() {
		return example;
	}

	@Override
	public final boolean equals(Object other) {
		// The instanceof check also returns false for null, and because the class is final no
		// subclass can break symmetry.
		if (!(other instanceof Article))
			return false;
		Article that = (Article) other;
		return Objects.equals(definiteness, that.definiteness)
				&& Objects.equals(wordWithArticle, that.wordWithArticle)
				&& Objects.equals(example, that.example);
	}

	@Override
	public final int hashCode() {
		// A null field contributes 0 to the 31-multiplier mix, so with all three fields null the
		// hash is 0.
		int result = Objects.hashCode(definiteness);
		result = result * 31 + Objects.hashCode(wordWithArticle);
		return result * 31 + Objects.hashCode(example);
	}

	@Override
	public final String toString() {
		return "Article[definiteness=" + definiteness
				+ ", wordWithArticle=" + wordWithArticle
				+ ", example=" + example + "]";
	}
}
