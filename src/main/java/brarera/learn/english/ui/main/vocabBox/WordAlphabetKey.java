package brarera.learn.english.ui.main.vocabBox;

import java.util.Locale;
import java.util.function.Function;

import brarera.learn.english.model.word.WordModel;

/**
 * Sort key for listing words alphabetically. Case is ignored, so words with the same first letter
 * stay together whatever their case.
 */
public class WordAlphabetKey implements Function<WordModel, String> {

    @Override
    public String apply(WordModel wordModel) {
        return wordModel.getWord().toLowerCase(Locale.ROOT);
    }
}
