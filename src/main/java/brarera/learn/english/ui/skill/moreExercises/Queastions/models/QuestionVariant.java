/*
 * Four exercise formats, mapped from exact camel-case strings.
 */
package brarera.learn.english.ui.skill.moreExercises.Queastions.models;

public enum QuestionVariant {
    MULTIPLE_CHOICE,
    TRUE_FALSE,
    SCRAMBLE,
    MATCHING;

    public static QuestionVariant fromString(String typeStr) {
        if (typeStr.isEmpty())
            throw new RuntimeException("typeStr can not be empty!");

        // Matching is case-sensitive, unlike QuestionType: "TrueFalse" gives TRUE_FALSE, but
        // "truefalse" or "TRUE_FALSE" throws.
        return switch (typeStr) {
            case "TrueFalse" -> QuestionVariant.TRUE_FALSE;
            case "MultipleChoice" -> QuestionVariant.MULTIPLE_CHOICE;
            case "Scramble" -> QuestionVariant.SCRAMBLE;
            case "Matching" -> QuestionVariant.MATCHING;
            default -> throw new IllegalArgumentException("Invalid type value: " + typeStr);
        };
    }
}
