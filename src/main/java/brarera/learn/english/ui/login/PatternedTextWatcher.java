/*
 * Reformats an Editable as it is typed so that it follows a pattern in which each '#' is a free
 * slot and every other character is a literal the watcher inserts itself, such as the spaces of
 * PHONE_PATTERN. The constructor splits the pattern into two per-index arrays and records the
 * range that holds literals. Each afterTextChanged call compares the new text with lastText, the
 * result of the previous pass, and sends single-character typing, single-character deletion,
 * pastes and bulk removals to helpers that add or strip literals in a StringBuilder copy. The
 * result is written back only when it differs, and the listener hears when the text reaches or
 * leaves full length.
 */
package brarera.learn.english.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.Utils;

public class PatternedTextWatcher implements TextWatcher {

    public static final String PHONE_PATTERN = "#### ### ####";
    public static final String VERIFY_PATTERN = "# # # #";

    /**
     * Literal character at each pattern index, or 0 where the pattern has a '#' slot.
     */
    private final char[] patternCharactersByIndex;
    /**
     * The opposite of patternCharactersByIndex: '#' at slots and 0 at literal positions, so a 0
     * here marks a literal index.
     */
    private final char[] normalCharactersByIndex;

    private final int maxLength;

    /**
     * Index of the first literal, and in the next field the last one; for PHONE_PATTERN these are
     * 4 and 8, for VERIFY_PATTERN 1 and 5.
     */
    private int firstIndexToCheck = -1;
    private int lastIndexToCheck = -1;

    /**
     * Text as left by the previous afterTextChanged pass; comparing the new text against it tells
     * typing, deleting and pasting apart.
     */
    private String lastText = "";
    /**
     * Length seen on the previous call, used only to fire onDefective when the text drops from
     * full length to one short.
     */
    private int lastLength;

    private final OnTypeCompleteListener onTypeCompleteListener;

    //////////////////////////////////////////////////////////////////////////

    public PatternedTextWatcher(String pattern, OnTypeCompleteListener onTypeCompleteListener) {
        this.onTypeCompleteListener = onTypeCompleteListener;
        maxLength = pattern.length();
        patternCharactersByIndex = new char[maxLength];
        normalCharactersByIndex = new char[maxLength];
        for (int i = 0; i < maxLength; i++) {
            char current = pattern.charAt(i);
            if ('#' == current) {
                normalCharactersByIndex[i] = current;
            }
            else {
                if (firstIndexToCheck == -1) {
                    firstIndexToCheck = i;
                }
                lastIndexToCheck = i;
                patternCharactersByIndex[i] = current;
            }
        }
        // With no literals the checks cover the whole text, from 0 to maxLength; a pattern whose
        // only literal is at index 0 also gets maxLength as its last index.
        if (firstIndexToCheck == -1) firstIndexToCheck = 0;
        if (lastIndexToCheck <= 0) lastIndexToCheck = maxLength;
    }

    /**
     * Writes the literal for this index if the pattern has one. With onInsert it is inserted
     * unless it is already there; otherwise only when the character already at index differs.
     * Past the end of the text it is appended.
     */
    private void insertCharacterIfAvailable(StringBuilder contentBuilder, int index, boolean onInsert) {
        if (!(index < patternCharactersByIndex.length)) return;
        char patternCharacter = patternCharactersByIndex[index];
        if (patternCharacter == 0) return;
        if (index < contentBuilder.length()) {
            if (onInsert) {
                if (index < normalCharactersByIndex.length) {
                    if (normalCharactersByIndex[index] == 0 && patternCharacter != contentBuilder.charAt(index))
                        contentBuilder.insert(index, patternCharacter);
                }
            }
            else {
                if (patternCharacter != contentBuilder.charAt(index)) {
                    contentBuilder.insert(index, patternCharacter);
                }
                else if (index < normalCharactersByIndex.length) {
                    if (normalCharactersByIndex[index] == 0)
                        contentBuilder.setCharAt(index, patternCharacter);
                }
            }
        }
        else contentBuilder.insert(index, patternCharacter);
    }

    /**
     * Walks from firstCheck up to the current length inclusive, rereading the length as literals
     * go in, so a literal can also be appended right after the last character. Does nothing if the
     * text is shorter than firstCheck or its last index lies beyond lastCheck. Example with
     * PHONE_PATTERN, pasting "12345678" into empty text: ' ' goes in at index 4, giving "1234
     * 5678", then at 8, giving "1234 567 8".
     */
    private void insertCharactersIfNeeded(
            StringBuilder contentBuilder, int firstCheck, int lastCheck, boolean onInsert) {
        if (contentBuilder.length() < firstCheck) return;
        if (contentBuilder.length() - 1 > lastCheck) return;
        for (int i = firstCheck; i <= contentBuilder.length(); i++) {
            // Each pass drops one trailing character while the text is longer than the pattern.
            if (contentBuilder.length() > maxLength) {
                contentBuilder.delete(contentBuilder.length() - 1, contentBuilder.length());
            }
            insertCharacterIfAvailable(contentBuilder, i, onInsert);
        }
    }

    //////////////////////////////////////////////////////////////////////////

    private boolean notValidatePattern(StringBuilder insertedText) {
        boolean invalid = false;
        for (int i = 0; i < patternCharactersByIndex.length; i++) {
            char patternCharacter = patternCharactersByIndex[i];
            invalid = invalid || (patternCharacter != 0 && insertedText.length() > i &&
                    patternCharacter != insertedText.charAt(i));
        }
        return invalid;

    }

    /**
     * Runs only after the text grew, so it is never empty. If the new last character sits on a
     * literal index, that literal is inserted before it, repeating over consecutive literals:
     * "1234" plus '5' becomes "1234 5". If the last character still lands on a literal index, the
     * full range check runs.
     */
    private void onCharacterAdded(StringBuilder insertedText) {
        if (insertedText.length() - 1 < patternCharactersByIndex.length) {
            char patternCharacter = patternCharactersByIndex[insertedText.length() - 1];
            if (patternCharacter != 0 &&
                    patternCharacter != insertedText.charAt(insertedText.length() - 1)) {
                insertedText.insert(insertedText.length() - 1, patternCharacter);
                while (insertedText.length() - 1 < patternCharactersByIndex.length
                        && patternCharactersByIndex[insertedText.length() - 1] != 0) {
                    insertedText.insert(insertedText.length() - 1,
                            patternCharactersByIndex[insertedText.length() - 1]);
                }
            }

            if (insertedText.length() - 1 < normalCharactersByIndex.length &&
                    normalCharactersByIndex[insertedText.length() - 1] == 0)
                insertCharactersIfNeeded(insertedText, firstIndexToCheck, lastIndexToCheck, false);
        }
    }

    /**
     * Runs when the text shrank by one, so lastText has at least one character. If lastText ended
     * on a literal index, trailing characters on literal indexes are removed and then one more:
     * deleting the space of "1234 " leaves "1234" and then "123". Finally, characters are removed
     * while the index just after the text is a literal.
     */
    private void onCharacterDeleted(StringBuilder insertedText) {
        if (patternCharactersByIndex.length > lastText.length() - 1) {
            if (patternCharactersByIndex[lastText.length() - 1] != 0) {
                while (insertedText.length() < patternCharactersByIndex.length &&
                        patternCharactersByIndex[insertedText.length() - 1] != 0)
                    insertedText.deleteCharAt(insertedText.length() - 1);
                if (insertedText.length() != 0) insertedText.deleteCharAt(insertedText.length() - 1);
            }
            while (insertedText.length() < patternCharactersByIndex.length &&
                    patternCharactersByIndex[insertedText.length()] != 0) {
                insertedText.deleteCharAt(insertedText.length() - 1);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        int length = s.length();
        // 13 is PHONE_PATTERN's length, so only a watcher with a 13-character pattern stores the
        // text, with spaces removed and passed through Utils.convertToEnglishNumbers, in
        // AppLoader.reserveAccount.
        if (maxLength == 13) AppLoader.reserveAccount =
                Utils.convertToEnglishNumbers(s.toString().replace(" ", ""));
        if (length == maxLength) {
            onTypeCompleteListener.onComplete();
        }
        else if (length == maxLength - 1) {
            if (lastLength == maxLength) onTypeCompleteListener.onDefective();
        }
        lastLength = length;
        StringBuilder insertedText = new StringBuilder(s);

        boolean pasted;
        boolean remove = false;
        boolean add = false;

        pasted = insertedText.toString().startsWith(lastText);
        int textLengthSize = insertedText.length() - lastText.length();

        // Single-character changes go to onCharacterAdded or onCharacterDeleted; only jumps of two
        // or more set remove or add.
        if (textLengthSize < -1) remove = true;
        if (textLengthSize > 1) add = true;

        if (add && pasted) insertCharactersIfNeeded(
                insertedText, lastText.length(), insertedText.length(), true);
        else {
            if (remove) {
                // Clearing lastText makes the steps below treat the remaining text as fresh input:
                // the pattern is rechecked from index 0, and any non-empty remainder goes through
                // onCharacterAdded.
                lastText = "";
                if (notValidatePattern(insertedText)) insertCharactersIfNeeded(
                        insertedText, lastText.length(), insertedText.length(), true);
            }

            if (s.length() > lastText.length())
                onCharacterAdded(insertedText);

            else if (s.length() < lastText.length())
                onCharacterDeleted(insertedText);
        }
        // Final pass that repairs any literal position still holding a wrong character.
        if (notValidatePattern(insertedText)) insertCharactersIfNeeded(
                insertedText, firstIndexToCheck, lastIndexToCheck, false);

        lastText = insertedText.toString();

        // Replacing the Editable fires this watcher again; on that call the text equals lastText,
        // nothing changes and no further replace happens, which ends the recursion.
        if (!s.toString().equals(lastText))
            s.replace(0, s.length(), insertedText);
    }

    //////////////////////////////////////////////////////////////////////////

    public interface OnTypeCompleteListener {

        /**
         * Called each time afterTextChanged sees the text at exactly the pattern length.
         */
        void onComplete();

        /**
         * Called only when the length falls from the full pattern length to one short.
         */
        void onDefective();
    }
}
