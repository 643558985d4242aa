package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models;

/**
 * Origin of a word in the save flow: vocabulary, dictionary or manual entry.
 */
public enum WordSource {
    VOCABULARY,
    DICTIONARY,
    MANUAL
}
