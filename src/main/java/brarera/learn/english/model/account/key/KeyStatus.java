/*
 * Lists the three key states and parses them from text without regard to case, by upper-casing
 * with the English locale.
 */
package brarera.learn.english.model.account.key;

import java.util.Locale;

public enum KeyStatus
{
    ALLOWED,
    LIMIT_REACHED,
    LIMITED;

    public static KeyStatus fromString(String value)
    {
        // Null or empty input and unknown names both end in IllegalArgumentException, so callers
        // never get a default state.
        if (value == null || value.isEmpty())
        {
            throw new IllegalArgumentException("Input string (status of keyModel) cannot be null or empty.");
        }
        try
        {
            return KeyStatus.valueOf(value.toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException e)
        {
            throw new IllegalArgumentException("Invalid status value: " + value, e);
        }
    }

}
