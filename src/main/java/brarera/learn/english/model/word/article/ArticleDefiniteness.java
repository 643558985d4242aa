package brarera.learn.english.model.word.article;

import java.util.Locale;

public enum ArticleDefiniteness {
	DEFINITE,
	INDEFINITE,
	PLURAL,
	NEGATIVE;

	/**
	 * Converts a String to a ArticleDefiniteness enum.
	 *
	 * @param strDefiniteness The String to be converted.
	 * @return The corresponding ArticleDefiniteness enum value.
	 * @throws IllegalArgumentException If the input string is empty or does not match any enum value.
	 */
	public static ArticleDefiniteness fromString(String strDefiniteness) {
		// Check for empty input
		if (strDefiniteness.isEmpty()) {
			throw new IllegalArgumentException("Input string (strDefiniteness) cannot be null or empty.");
		}
		// Uppercasing with the English locale makes matching case-insensitive and independent of
		// the device locale, e.g. "plural" gives PLURAL. Whitespace is not trimmed, so " definite"
		// is rejected.
		try {
			// Convert the string to uppercase to match enum constants
			return ArticleDefiniteness.valueOf(strDefiniteness.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException e) {
			// Throw a more informative exception with the original error
			throw new IllegalArgumentException("Invalid status value: " + strDefiniteness, e);
		}
	}
}
