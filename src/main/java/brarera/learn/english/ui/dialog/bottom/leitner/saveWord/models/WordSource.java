/*
 * Where a word that is being saved came from.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models;

public enum WordSource {
    VOCABULARY,
    DICTIONARY,
    MANUAL
}
