package brarera.learn.english.ui.customView.UnderlinedTextView;

/**
 * word on click listener
 */
public interface WordClickListener {
    /**
     * called when a word is clicked
     * @param word the word
     * @param startIndex the start index of the word in the source spanned text
     * @param endIndex the end index of the word in the source spanned text
     */
    void onWordClick(String word,int startIndex,int endIndex);
}
