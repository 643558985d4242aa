/*
 * Spells integers from 0 to 999 as German words, and logs a message and returns null for anything
 * outside that range. numberToGermanWords chooses the helper by size: twoDigitGermanNumber handles
 * 1 to 99, and threeDigitGermanNumber writes the hundreds word and appends the two-digit result.
 */
package brarera.learn.english.utils.number;

import unnamed.Log2;

public class DeNumberConverterToWord {


    // Function to convert a number to German words
    public static String numberToGermanWords(int num) {
        if (num == 0) {
            return "null"; // German for "zero"
        } else if (num < 0 || num > 999) {
            Log2.log("Number out of range (1-999).");
            return null;
        } else {
            // Values from 1 to 99 go straight to the two-digit helper; 100 to 999 go through the
            // hundreds first.
            if (num <= 99) {
                return twoDigitGermanNumber(num);
            }
            return threeDigitGermanNumber(num);
        }
    }

    private static String threeDigitGermanNumber(int num) {
        String[] units = {
                "", "ein", "zwei", "drei", "vier", "fünf",
                "sechs", "sieben", "acht", "neun"
        };
        // E.g. 347: hundreds 3 gives "dreihundert", remainder 47 gives "siebenundvierzig", and
        // they join with no space into "dreihundertsiebenundvierzig"; units here uses "ein" rather
        // than "eins" for the hundreds prefix.
        int hundreds = num / 100;
        int remainder = num % 100;
        StringBuilder numberWords = new StringBuilder();

        if (hundreds > 0) {
            switch (hundreds) {
                case 1:
                    numberWords.append("einhundert"); // German for "one hundred"
                    break;
                case 5:
                    numberWords.append("fünfhundert"); // German for "five hundred"
                    break;
                case 9:
                    numberWords.append("neunhundert"); // German for "nine hundred"
                    break;
                default:
                    numberWords.append(units[hundreds]).append("hundert");
                    break;
            }
        }
        // An exact hundred such as 500 has remainder 0 and stops at "fünfhundert"; 101 gives
        // "einhunderteins" because the two-digit helper returns "eins" for 1.
        if (remainder > 0) {
            if (numberWords.length() > 0) {
                numberWords.append("");
            }
            numberWords.append(twoDigitGermanNumber(remainder));
        }
        return numberWords.toString();
    }

    private static String twoDigitGermanNumber(int n) {
        String[] units_twodigit = {
                "null", "eins", "zwei", "drei", "vier", "fünf",
                "sechs", "sieben", "acht", "neun"
        };
        String[] teens = {
                "zehn", "elf", "zwölf", "dreizehn", "vierzehn",
                "fünfzehn", "sechzehn", "siebzehn", "achtzehn", "neunzehn"
        };
        String[] tens = {
                "", "", "zwanzig", "dreißig", "vierzig", "fünfzig",
                "sechzig", "siebzig", "achtzig", "neunzig"
        };

        // Units and teens are looked up directly, with teens indexed by n − 10, e.g. 13 gives
        // "dreizehn".
        if (n < 10) {
            return units_twodigit[n];
        } else if (n >= 10 && n < 20) {
            return teens[n - 10];
        } else {
            // Above 19 the word order is unit, "und", tens: 21 gives "ein" + "und" + "zwanzig" =
            // "einundzwanzig", since 1 becomes "ein" inside a compound; a round ten such as 40
            // returns "vierzig" alone.
            int unit = n % 10;
            int ten = n / 10;

            if (unit == 0) {
                return tens[ten];
            } else {
                StringBuilder twoNumberWords = new StringBuilder();
                if (unit == 1) {
                    twoNumberWords.append("ein"); // German for "one"
                } else {
                    twoNumberWords.append(units_twodigit[unit]);
                }
                twoNumberWords.append("und").append(tens[ten]);
                return twoNumberWords.toString();
            }
        }
    }
}
