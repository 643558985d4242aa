/*
 * The three translation display modes that the fragment and the navigator pass on through
 * changeTranslationSetting.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item;

public enum TranslationState {
    NONE,
    TO_TARGET,
    TO_LOCALE
}
