package brarera.learn.english.ui.main.leitner.review;

import java.util.function.Predicate;

import brarera.learn.english.model.word.WordModel;

/**
 * Accepts the reviewed words that were marked as known.
 */
final class KnownWordPredicate implements Predicate<WordModel> {

    @Override
    public boolean test(WordModel wordModel) {
        return Boolean.TRUE.equals(wordModel.isKnown());
    }
}
