package brarera.learn.english.depricated.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.utils.Utils;

/**
 * Keeps the edited text shaped like a pattern. '#' marks a slot the user types into; any other
 * character is a literal the watcher inserts itself. Listeners hear when the text reaches the full
 * pattern length, and when it drops back by one from full.
 */
public class PatternedTextWatcher implements TextWatcher {

    /**
     * 11 slots plus two spaces gives length 13. afterTextChanged treats maxLength 13 as phone
     * input.
     */
    public static final String PHONE_PATTERN = "#### ### ####";
    /**
     * 4 slots with spaces between them, so length is 7.
     */
    public static final String VERIFY_PATTERN = "# # # #";

    /**
     * Holds non-zero only at literal positions. normalCharactersByIndex holds non-zero only at '#'
     * positions, so a zero means the index is not of that kind.
     */
    private final char[] patternCharactersByIndex;
    private final char[] normalCharactersByIndex;
    private final OnTypeCompleteListener onTypeCompleteListener;
    private final int maxLength;
    /**
     * First and last literal index. PHONE_PATTERN has literals at 4 and 8, so first=4 and last=8.
     * VERIFY_PATTERN gives first=1 and last=5.
     */
    private int firstIndexToCheck = -1;
    private int lastIndexToCheck = -1;
    /**
     * Text after the previous formatting pass. It is compared with the new text to tell typing,
     * pasting and deleting apart.
     */
    private String lastText = "";
    private int lastLength;

    public PatternedTextWatcher(String pattern, OnTypeCompleteListener onTypeCompleteListener) {
        this.onTypeCompleteListener = onTypeCompleteListener;
        maxLength = pattern.length();
        patternCharactersByIndex = new char[maxLength];
        normalCharactersByIndex = new char[maxLength];
        for (int i = 0; i < maxLength; i++) {
            char c = pattern.charAt(i);
            if ('#' == c) {
                normalCharactersByIndex[i] = c;
            } else {
                if (firstIndexToCheck == -1)
                    firstIndexToCheck = i;
                lastIndexToCheck = i;
                patternCharactersByIndex[i] = c;
            }
        }
        // No literal in the pattern, so checks start at 0.
        if (firstIndexToCheck == -1)
            firstIndexToCheck = 0;
        // Covers no literal at all (-1) and a single literal at index 0. Both make the check range
        // run to the end of the pattern.
        if (lastIndexToCheck <= 0)
            lastIndexToCheck = maxLength;
    }

    /**
     * Acts only at literal indexes. Past the end of the text it appends the literal. In addedRange
     * mode it inserts the literal unless it is already there, shifting the following text right.
     * Otherwise it inserts only when the character there differs.
     */
    private void insertCharacterIfAvailable(StringBuilder stringBuilder, int index, boolean addedRange) {
        if (index < patternCharactersByIndex.length && patternCharactersByIndex[index] != 0) {
            if (index < stringBuilder.length()) {
                if (addedRange) {
                    if (index < normalCharactersByIndex.length && normalCharactersByIndex[index] == 0
                            && stringBuilder.charAt(index) != patternCharactersByIndex[index])
                        stringBuilder.insert(index, patternCharactersByIndex[index]);
                } else if (patternCharactersByIndex[index] != stringBuilder.charAt(index)) {
                    // compare hints character and insert it if it's not equal.
                    char c = patternCharactersByIndex[index];
                    stringBuilder.insert(index, c);
                    // pattern matched and we don't need anymore checking
                } else if (index < normalCharactersByIndex.length && normalCharactersByIndex[index] == 0)
                    stringBuilder.setCharAt(index, patternCharactersByIndex[index]);
            } else
                stringBuilder.insert(index, patternCharactersByIndex[index]);
        }
    }

    /**
     * Runs only when the text length lies between fromIndex and toIndex + 1. The loop re-reads the
     * length, so inserted literals extend the walk. Text longer than maxLength is trimmed from the
     * end before each step.
     */
    private void insertCharactersIfNeeded(StringBuilder stringBuilder, int fromIndex, int toIndex, boolean addedRange) {
        if (stringBuilder.length() >= fromIndex && stringBuilder.length() - 1 <= toIndex)
            for (int i = fromIndex; i <= stringBuilder.length(); i++) {
                if (stringBuilder.length() > maxLength)
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                insertCharacterIfAvailable(stringBuilder, i, addedRange);
            }
    }

    /**
     * An index passes when it is a slot, lies past the end of the text, or already holds its
     * literal. validate turns false once any index fails, and the method returns its
     * negation.
     */
    private boolean notValidatePattern(StringBuilder stringBuilder) {
        boolean validate = true;

        for (int i = 0, length = patternCharactersByIndex.length; i < length; i++) {
            validate = validate && (patternCharactersByIndex[i] == 0 || stringBuilder.length() <= i || patternCharactersByIndex[i] == stringBuilder.charAt(i));
        }
        return !validate;
    }

    /**
     * If the character just typed lands on a literal position and is not that literal, the literal
     * is inserted in front of it. Any directly following literals are inserted too, pushing the
     * typed character into the next slot. With VERIFY_PATTERN, typing "2" after "1" gives "12",
     * which becomes "1 2".
     */
    private void onCharacterAdded(StringBuilder stringBuilder) {

        // don't check pattern if user is not added any pattern character
        if (stringBuilder.length() - 1 < patternCharactersByIndex.length) {
            // it's not matched pattern
            if (patternCharactersByIndex[stringBuilder.length() - 1] != 0 && patternCharactersByIndex[stringBuilder.length() - 1] != stringBuilder.charAt(stringBuilder.length() - 1)) {
                char patternCharacter = patternCharactersByIndex[stringBuilder.length() - 1];
                stringBuilder.insert(stringBuilder.length() - 1, patternCharacter);
                while (stringBuilder.length() - 1 < patternCharactersByIndex.length && patternCharactersByIndex[stringBuilder.length() - 1] != 0) {
                    char c = patternCharactersByIndex[stringBuilder.length() - 1];
                    stringBuilder.insert(stringBuilder.length() - 1, c);
                }
            }

            // insert next character to the end of text
            if (stringBuilder.length() - 1 < normalCharactersByIndex.length && normalCharactersByIndex[stringBuilder.length() - 1] == 0) {
                insertCharactersIfNeeded(stringBuilder, firstIndexToCheck, lastIndexToCheck, false);
            }
        }

    }

    /**
     * Called only when the text got shorter, so lastText has at least one character and
     * lastText.length() - 1 is a valid index.
     */
    private void onCharacterDeleted(StringBuilder stringBuilder) {
        // don't check pattern if user is not deleted any pattern character
        if (patternCharactersByIndex.length > lastText.length() - 1) {
            // remove character from the end (when it's was possible)
            if (patternCharactersByIndex[lastText.length() - 1] != 0) {

                // Strips trailing literals when the deleted position held a literal.
                while (stringBuilder.length() < patternCharactersByIndex.length && patternCharactersByIndex[stringBuilder.length() - 1] != 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                // delete last char from string builder because it will be replaced from patterns.
                if (stringBuilder.length() != 0) {
                    // Also drops the typed character before the literal, so backspace over a
                    // separator removes the digit too. With VERIFY_PATTERN, lastText "1 " becomes
                    // "1", and this step empties it.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
            }

            // delete chars that available in pattern to the end of text.
            while (stringBuilder.length() < patternCharactersByIndex.length && patternCharactersByIndex[stringBuilder.length()] != 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Callbacks below use the raw length before this pass reformats the text.
        int length = s.length();
        // Length 13 identifies PHONE_PATTERN. The spaces are stripped and the number is stored in
        // AppLoader.reserveAccount on every change.
        if (maxLength == 13) { // phone number
            String number = s.toString().replace(" ", "");
            AppLoader.reserveAccount = Utils.convertToEnglishNumbers(number);
        }
        if (length == maxLength)
            onTypeCompleteListener.onComplete();
        else if (length == maxLength - 1 && lastLength == maxLength) {
            onTypeCompleteListener.onDefective();
        }
        lastLength = length;

        StringBuilder newString = new StringBuilder(s);

        // A prefix match with more than one new character means text was appended in one go, such
        // as a paste. Literals are then inserted from the old end onward.
        boolean insertCharactersFromBegin = newString.toString().startsWith(lastText);
        // More than one character removed at once resets lastText. After the reset, any non-empty
        // text takes the character-added path below.
        boolean invalidate = newString.length() - lastText.length() < -1;

        boolean addedRange = newString.length() - lastText.length() > 1;

        if (addedRange && insertCharactersFromBegin) {
            insertCharactersIfNeeded(newString, lastText.length(), newString.length(), true);
        } else {
            if (invalidate) {
                lastText = "";
                if (notValidatePattern(newString))
                    insertCharactersIfNeeded(newString, lastText.length(), newString.length(), true);
            }

            if (s.length() > lastText.length()) {
                onCharacterAdded(newString);
            } else if (s.length() < lastText.length()) {
                onCharacterDeleted(newString);
            }
        }

        // Final pass over the literal range, whichever branch ran.
        if (notValidatePattern(newString))
            insertCharactersIfNeeded(newString, firstIndexToCheck, lastIndexToCheck, false);

        lastText = newString.toString();

        // Writing back into the Editable calls afterTextChanged again. The equality check skips
        // the write when formatting changed nothing.
        if (!s.toString().equals(lastText))
            s.replace(0, s.length(), newString);

    }

    /**
     * onComplete fires each time the length equals the pattern length. onDefective fires when it
     * falls from full to one short.
     */
    public interface OnTypeCompleteListener {
        void onComplete();

        void onDefective();
    }
}
