/*
 * Lists the translation settings that VocabularyItemFragment.changeTranslationSetting hands to the
 * item logic.
 */
package brarera.learn.english.ui.skill.vocabulary.item;

public enum TranslationState
{
	NONE,
	TO_TARGET,
	TO_LOCALE
}
