/*
 * Reformats an EditText as it changes so that the literal characters of a pattern sit at their
 * fixed positions, with '#' marking a free slot. For PHONE_PATTERN a space is kept at indexes 4
 * and 8. On each change it decides between a multi-character paste, a multi-character delete or a
 * one-character edit, adjusts a copy of the text, and writes the copy back only if it differs. It
 * also tells a listener when the length reaches the pattern length, or falls back from it by one.
 */
package brarera.learn.english.fragment.signIn;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

public class PatternedTextWatcher implements TextWatcher {

    public static final String PHONE_PATTERN = "#### ### ####";
    public static final String VERIFY_PATTERN = "# # # #";

    /**
     * onComplete fires whenever the text length equals the pattern length; onDefective fires only
     * on a drop from exactly that length to one less.
     */
    public interface OnTypeCompleteListener {
        void onComplete();
        void onDefective();
    }

    private final OnTypeCompleteListener onTypeCompleteListener;
    private final int maxLength;
    /**
     * Each index is filled in exactly one of the two arrays: the literal character for a
     * separator, or '#' for a free slot; the unused entry stays 0.
     */
    private final char[] patternCharactersByIndex;
    private final char[] normalCharactersByIndex;
    /**
     * The first and last separator indexes; for PHONE_PATTERN these are 4 and 8. With no
     * separators the range becomes 0 to the pattern length.
     */
    private int firstIndexToCheck = -1;
    private int lastIndexToCheck = -1;
    /**
     * lastText is the text as this watcher last left it; lastLength is the raw length before
     * reformatting and is used only for the onDefective check.
     */
    private String lastText = "";
    private int lastLength;

    public PatternedTextWatcher(final String pattern, final OnTypeCompleteListener onTypeCompleteListener) {
        this.onTypeCompleteListener = onTypeCompleteListener;
        this.maxLength = pattern.length();
        this.patternCharactersByIndex = new char[maxLength];
        this.normalCharactersByIndex = new char[maxLength];
        for (int i = 0; i < maxLength; i++) {
            final char currentCharacter = pattern.charAt(i);
            if ('#' == currentCharacter) {
                normalCharactersByIndex[i] = currentCharacter;
            } else {
                if (firstIndexToCheck == -1) {
                    firstIndexToCheck = i;
                }

                lastIndexToCheck = i;
                patternCharactersByIndex[i] = currentCharacter;
            }
        }
        if(firstIndexToCheck == -1){
            firstIndexToCheck = 0;
        }
        if (lastIndexToCheck <= 0) {
            lastIndexToCheck = maxLength;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(final Editable s) {

        int length = s.length();

        if(length == maxLength){
            onTypeCompleteListener.onComplete();
        }else if(length == maxLength - 1 && lastLength == maxLength ){
            onTypeCompleteListener.onDefective();
        }

        lastLength = length;

        final StringBuilder stringBuilderText = new StringBuilder(s);
        // A difference above 1 with the old text as prefix counts as an insert of several
        // characters, such as a paste. A difference below -1 counts as a bulk delete, and a
        // difference of plus or minus 1 as a single edit.
        final boolean idempotentPrefix = stringBuilderText.toString().startsWith(lastText);
        final int difference = stringBuilderText.length() - lastText.length();
        final boolean deleting = difference < -1;
        final boolean longDone = difference > 1;

        if (longDone && idempotentPrefix) {
            // Separators are placed from the old end onward; pasting "091234" into empty text
            // gives "0912 34".
            insertCharactersIfNeeded(stringBuilderText, lastText.length(), stringBuilderText.length(), true);
        } else{
            if (deleting) {
                // After a bulk delete the previous text no longer applies, so lastText is reset
                // and separators are rebuilt from index 0 when they are out of place.
                lastText = "";
                if(notValidatePattern(stringBuilderText)){
                    insertCharactersIfNeeded(stringBuilderText, lastText.length(), stringBuilderText.length(), true);
                }
            }

            if(s.length() > lastText.length()){
                onCharacterAdded(stringBuilderText);
            }else if(s.length() < lastText.length()){
                onCharacterDeleted(stringBuilderText);
            }

        }

        if (notValidatePattern(stringBuilderText)) {
            // Final pass over the separator range in case a separator is still missing or
            // misplaced.
            insertCharactersIfNeeded(stringBuilderText, firstIndexToCheck, lastIndexToCheck, false);
        }

        // lastText is updated before s.replace, because replace triggers afterTextChanged again;
        // that nested call then sees no difference and returns without replacing.
        lastText = stringBuilderText.toString();

        if (!s.toString().equals(lastText)) {
            s.replace(0, s.length(), stringBuilderText);
        }
    }

    private void insertCharactersIfNeeded(@NonNull final StringBuilder text, final int firstIndex,
                                          final int lastIndex, final boolean forceExcludeNormalCharacters) {
        // Nothing is done when the text ends before firstIndex or runs past lastIndex by more than
        // one.
        if(text.length() < firstIndex || text.length() - 1 > lastIndex){
            return;
        }

        int i = firstIndex;
        // The bound is re-read on each pass because inserts lengthen the text; i may equal the
        // length, so a separator can be appended at the end. The text is trimmed back to the
        // pattern length as it grows.
        while (i <= text.length()) {
            if(text.length() > maxLength){
                text.delete(text.length() - 1, text.length());
            }
            insertCharacterIfAvailable(text, i, forceExcludeNormalCharacters);
            i++;
        }
    }

    private void insertCharacterIfAvailable(@NonNull final StringBuilder text, final int index,
                                            final boolean forceExcludeNormalCharacter) {
        if (index >= patternCharactersByIndex.length) {
            return;
        }

        final char character = patternCharactersByIndex[index];

        if (character == 0) {
            return;
        }

        // At an index past the text the separator is appended. Inside the text it is inserted only
        // when the character there differs.
        if (index < text.length()) {
            if (forceExcludeNormalCharacter) {
                if (character != text.charAt(index) && index < normalCharactersByIndex.length && 0 == normalCharactersByIndex[index]) {
                    text.insert(index, character);
                }
            } else {
                if (character != text.charAt(index)) {
                    text.insert(index, character);
                } else if (index < normalCharactersByIndex.length && 0 == normalCharactersByIndex[index]) {
                    text.setCharAt(index, character);
                }
            }
        } else {
            text.insert(index, character);
        }
    }

    private boolean notValidatePattern(@NonNull final StringBuilder stringBuilderText) {

        boolean result = true;

        for (int i = 0, length = patternCharactersByIndex.length; i < length; i++) {
            // The pattern counts as broken only when a separator index lies inside the text and
            // holds another character.
            result &= patternCharactersByIndex[i] == 0
                    || stringBuilderText.length() <= i
                    || patternCharactersByIndex[i] == stringBuilderText.charAt(i);
        }

        return !result;
    }

    private void onCharacterAdded(@NonNull final StringBuilder text){

        if(text.length() - 1 >= patternCharactersByIndex.length){
            return;
        }
        // If the new last character sits where a separator belongs, the separator is inserted in
        // front of it: typing "3" after "0912" gives "0912 3".
        final char character = patternCharactersByIndex[text.length() - 1];
        if (character != 0 && character != text.charAt(text.length() - 1)) {
            text.insert(text.length() - 1, character);
            while(text.length() - 1 < patternCharactersByIndex.length && 0 != patternCharactersByIndex[text.length() - 1]){
                text.insert(text.length() - 1, patternCharactersByIndex[text.length() - 1]);
            }
        }
        if (text.length() - 1 < normalCharactersByIndex.length && 0 == normalCharactersByIndex[text.length() - 1]) {
            insertCharactersIfNeeded(text, firstIndexToCheck, lastIndexToCheck, false);
        }

    }

    private void onCharacterDeleted(@NonNull final StringBuilder text){
        if(lastText.length() - 1 >= patternCharactersByIndex.length){
            return;
        }
        // Deleting a separator also removes the digit before it: deleting the space from "0912 "
        // leaves "091".
        if (0 != patternCharactersByIndex[lastText.length() - 1]) {
            while(text.length() < patternCharactersByIndex.length
                    && 0 != patternCharactersByIndex[text.length() - 1]){
                text.deleteCharAt(text.length() - 1);
            }
            if(text.length() != 0){
                text.deleteCharAt(text.length() - 1);
            }
        }
        // Any trailing separators left at the end of the text are removed.
        while(text.length() < patternCharactersByIndex.length && 0 != patternCharactersByIndex[text.length()]){
            text.deleteCharAt(text.length() - 1);
        }
    }

}
