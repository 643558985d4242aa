/*
 * Turns a text label into one of four article kinds, ignoring letter case.
 */
package brarera.learn.english.depricated.model.word.article;

import java.util.Locale;

import unnamed.Log2;

public enum ArticleDefiniteness {
	DEFINITE, INDEFINITE, PLURAL, NEGATIVE;

	/**
	 * Upper-casing with Locale.ENGLISH keeps the match independent of the device locale, so
	 * "plural" maps to PLURAL. An empty string logs an error and returns null instead of throwing.
	 * Unknown text throws IllegalArgumentException that quotes the input.
	 */
	public static ArticleDefiniteness fromString(String strDefiniteness) {
		if (!strDefiniteness.isEmpty()) {
			try {
				return ArticleDefiniteness.valueOf(
						strDefiniteness.toUpperCase(Locale.ENGLISH));
			} catch (IllegalArgumentException e) {
				throw new IllegalArgumentException("Invalid status value: " + strDefiniteness, e);
			}
		}

		Log2.error("Input string (strDefiniteness) cannot be null or empty.");
		return null;
	}
}
