/*
 * Two question categories. fromString upper-cases its input with the English locale, so "grammar"
 * maps to GRAMMAR. An empty string raises a RuntimeException, and an unknown name raises an
 * IllegalArgumentException carrying the original cause.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.models;

import java.util.Locale;

public enum QuestionType {
    VOCABULARY,
    GRAMMAR;

    public static QuestionType fromString(String typeStr) {
        if (typeStr.isEmpty())
            throw new RuntimeException("typeStr can not be empty!");

        try {
            return QuestionType.valueOf(typeStr.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid type value: " + typeStr, e);
        }
    }
}
