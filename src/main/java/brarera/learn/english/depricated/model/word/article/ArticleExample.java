package brarera.learn.english.depricated.model.word.article;

import unnamed.ff2;

/**
 * An example sentence paired with its translation; neither field is validated.
 */
public record ArticleExample(
		@ff2("sentence") String sentence,
		@ff2("translation") String translation) {
}
