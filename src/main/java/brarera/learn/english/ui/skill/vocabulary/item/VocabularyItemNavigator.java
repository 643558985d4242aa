package brarera.learn.english.ui.skill.vocabulary.item;

/**
 * Callbacks from VocabularyItemUi into the item logic. For word clicks, charNumberStart and
 * charNumberEnd give the clicked word's character range within the displayed text. The settings
 * methods are driven by the fragment.
 */
interface VocabularyItemNavigator {

    //**************************** clicks and actions ******************************
    //this method is called when user clicked on add word (to vocabulary)
    void onSaveVocabularyClicked();

    //this method is called when user long clicked on add word (to vocabulary)
    void onSaveVocabularyLongClicked();

    //this method is called when user wants to see the list of articles
    void onViewArticlesClicked();

	//this method is called when user clicked on the card
	void onCardParentClicked();

	//this method is called when user clicked on example
	//this click region isn't on the text of example
	void onExampleParentClicked();

	//this method is called when user click on a word inside the example
	void onExampleWordClicked(String word,int charNumberStart, int charNumberEnd);

    //this method is called when user clicked on a word for its definition
	void onWordDefinitionWordClicked(String word,int charNumberStart, int charNumberEnd);



    //**************************** settings ******************************
    void changePhoneticSetting(boolean showPhonetic);

    void changeTranslationSetting(TranslationState selectedTranslation);

}
