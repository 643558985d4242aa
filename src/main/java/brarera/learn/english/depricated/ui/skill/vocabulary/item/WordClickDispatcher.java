/*
 * Adapts WordClickListener to VocabularyItemLogic, sending a clicked word and its offsets to
 * example or definition handling depending on kind.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.WordClickListener;

public final class WordClickDispatcher implements WordClickListener {
    public final int kind;
    public final VocabularyItemLogic logic;

    public WordClickDispatcher(VocabularyItemLogic logic, int kind) {
        this.kind = kind;
        this.logic = logic;
    }

    @Override
    public final void onWordClick(String word, int start, int end) {
        int kind = this.kind;
        VocabularyItemLogic logic = this.logic;
        // Kind 0 means the click came from example text, and any other value is handled as a click
        // in the definition text.
        switch (kind) {
            case 0:
                logic.onExampleWordClicked(word, start, end);
                break;
            default:
                logic.onWordDefinitionWordClicked(word, start, end);
        }
    }
}
