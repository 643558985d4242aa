/*
 * Converts a non-negative int to English words. It splits the number into three-digit groups from
 * the right, spells each group with threeDigitsToEnglish, adds thousand, million or billion, and
 * joins the non-empty groups with spaces, highest first.
 */
package brarera.learn.english.utils.number;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnNumberConverterToWord {
    // Function to convert a number to English words
    public static String numberToEnglishWords(int num) {
        // A negative input skips the loop and returns an empty string.
        if (num == 0) return "zero";

        String[] units = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
        String[] teens = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
        String[] tens = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};
        // Four scale words are enough for the largest int, 2,147,483,647, which has four
        // three-digit groups.
        String[] scale = {"", "thousand", "million", "billion"}; // Extend if needed

        int groupCount = 0;
        List<String> wordList = new ArrayList<>(10);
        while (num > 0) {
            // E.g. 1,002,003 yields the chunks 3, 2 and 1 in turn, giving "three", "two thousand"
            // and "one million".
            int chunk = num % 1000;
            num /= 1000;

            String chunkWords = threeDigitsToEnglish(chunk, units, teens, tens);
            // Zero chunks spell as empty and are skipped, so 1,000,000 becomes just "one million";
            // inserting at index 0 puts the higher groups first.
            if (!chunkWords.isEmpty()) {
                if (!scale[groupCount].isEmpty()) {
                    chunkWords += " " + scale[groupCount];
                }
                wordList.add(0, chunkWords);
            }
            groupCount++;
        }

        //combine all strings
        StringBuilder stringBuilder = new StringBuilder();

        // Joins the groups with single spaces and no trailing separator, so the list above becomes
        // "one million two thousand three".
        Iterator<String> iterator = wordList.iterator();
        if (iterator.hasNext()) {
            while (true) {
                stringBuilder.append(iterator.next());
                if (!iterator.hasNext()) break;
                stringBuilder.append(" ");
            }
        }

        return stringBuilder.toString().trim();
    }

    /**
     * Spells 0 to 999 without "and": 405 gives "four hundred five", 119 gives "one hundred
     * nineteen", and 0 gives an empty string.
     */
    private static String threeDigitsToEnglish(int num, String[] units, String[] teens, String[] tens) {
        StringBuilder wBuilder = new StringBuilder(10);
        int hundreds = num / 100;
        int remainder = num % 100;
        int tensPart = remainder / 10;
        int unitsPart = remainder % 10;

        if (hundreds > 0) {
            wBuilder.append(units[hundreds]);
            wBuilder.append(" hundred");
        }

        if (remainder > 0) {
            if (wBuilder.length() > 0) wBuilder.append(" ");
            // Below 20 the remainder is a single word from units or teens; above that it is tens
            // then units, with the unit left out when zero, e.g. 70 gives "seventy" and 73 gives
            // "seventy three".
            if (remainder < 10) {
                wBuilder.append(units[unitsPart]);
            } else if (remainder < 20) {
                wBuilder.append(teens[remainder - 10]);
            } else {
                wBuilder.append(tens[tensPart]);
                if (unitsPart > 0) {
                    wBuilder.append(" ");
                    wBuilder.append(units[unitsPart]);
                }
            }
        }
        return wBuilder.toString().trim();
    }
}
