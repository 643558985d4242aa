/*
 * Maps the exact camel-case variant names, such as "TrueFalse", to exercise formats; empty or
 * unknown input is reported through Log2 and yields null instead of throwing.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Queastions.models;

import unnamed.Log2;

public enum QuestionVariant {

    MULTIPLE_CHOICE,
    TRUE_FALSE,
    SCRAMBLE,
    MATCHING;

    public static QuestionVariant fromString(String variantStr) {
        if (variantStr.isEmpty())
        {
            Log2.fail("typeStr can not be empty!");
            return null;
        }
        // Matching is case-sensitive: "truefalse" reaches the default branch and returns null.
        switch (variantStr) {
            case "TrueFalse":
                return TRUE_FALSE;
            case "MultipleChoice":
                return MULTIPLE_CHOICE;
            case "Scramble":
                return SCRAMBLE;
            case "Matching":
                return MATCHING;
            default:

                Log2.logError("Invalid type value: " + variantStr);
                return null;
        }
    }
}
