package brarera.learn.english.ui.skill.vocabulary.item;

/**
 * The fragment hands this to its logic and drops its own reference in onDestroyView.
 */
public interface OnAddVocabularyListener
{
	//this method is called when the user adds the vocabulary
	void onAddVocabulary();

}
