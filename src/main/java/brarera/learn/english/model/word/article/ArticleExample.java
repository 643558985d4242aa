/*
 * Pairs an example sentence with its translation in final fields, serialized by Gson under the
 * keys sentence and translation and compared by value; neither field is checked for null.
 */
package brarera.learn.english.model.word.article;

import unnamed.ValueModel;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ArticleExample extends ValueModel {

	@SerializedName("sentence")
	private final String sentence;
	@SerializedName("translation")
	private final String translation;

	public ArticleExample(String sentence, String translation) {
		this.sentence = sentence;
		this.translation = translation;
	}

	@SerializedName("sentence")
	public String sentence() {
		return sentence;
	}

	@SerializedName("translation")
	public String translation() {
		return translation;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof ArticleExample))
			return false;
		ArticleExample that = (ArticleExample) other;
		return Objects.equals(sentence, that.sentence)
				&& Objects.equals(translation, that.translation);
	}

	@Override
	public final int hashCode() {
		// A null field hashes to 0, so sentence "a" with a null translation yields 97 * 31 = 3007.
		return Objects.hashCode(sentence) * 31 + Objects.hashCode(translation);
	}

	@Override
	public final String toString() {
		return "ArticleExample[sentence=" + sentence + ", translation=" + translation + "]";
	}
}
