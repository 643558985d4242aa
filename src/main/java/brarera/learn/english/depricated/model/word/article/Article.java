package brarera.learn.english.depricated.model.word.article;

import unnamed.ff2;

/**
 * Immutable value; no component is checked, so any may be null.
 */
public record Article(
		@ff2("definiteness") ArticleDefiniteness definiteness,
		@ff2("wordWithArticle") String wordWithArticle,
		@ff2("example") ArticleExample example) {
}
