/*
 * Callbacks from the item UI to its logic: word clicks carry the word with its start and end
 * offsets, and every other event takes no arguments except the two setting changes.
 * VocabularyItemUi reports save-word clicks and long clicks through it.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

interface VocabularyItemNavigator {
    void onExampleWordClicked(String word, int start, int end);

    void onWordDefinitionWordClicked(String word, int start, int end);

    void onCardParentClicked();

    void onSaveVocabularyLongClicked();

    void onSaveVocabularyClicked();

    void onExampleParentClicked();

    void onViewArticlesClicked();

    void changePhoneticSetting(boolean showPhonetic);

    void changeTranslationSetting(TranslationState settingValue);
}
