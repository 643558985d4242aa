/*
 * Converts a type string to a question category, ignoring case: "grammar" is upper-cased with the
 * English locale and matched as GRAMMAR.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models;

import java.util.Locale;

import unnamed.Log2;

public enum QuestionType {
    VOCABULARY,
    GRAMMAR;

    public static QuestionType fromString(String typeStr) {
        if (typeStr.isEmpty()) {
            Log2.fail("typeStr can not be empty!");
            return null;
        }

        try {
            return QuestionType.valueOf(typeStr.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid type value: " + typeStr, e);
        }
    }
}
