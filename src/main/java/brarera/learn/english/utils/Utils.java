/*
 * Static helpers for an Android language-learning app. They cover converting digits and numbers
 * using comma-separated lists from Texts, finding sentence and word spans inside a text,
 * formatting and checking prices, numbers and phone numbers, hashing, device and memory queries,
 * and mapping subscription tiers and skill codes to colors, icons and titles. The only state the
 * class holds is the compiled email pattern. Several helpers read global state from
 * AccountManager, LocaleManager, FeatureManager and TargetManager. findSentenceOfWord and
 * findWordIndexInSentence split text with the same regex and walk offsets the same way, so their
 * results line up. trimEdgePunctuationIndexes builds on isPunctuation and
 * removePunctuationsAndDigits.
 */
package brarera.learn.english.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.icu.lang.UScript;
import android.icu.util.ULocale;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.model.ticket.SupportModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.number.DeNumberConverterToWord;
import brarera.learn.english.utils.number.EnNumberConverterToWord;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Utils {

    /**
     * Compiled once and shared. It is used with find(), but the ^ and $ anchors make it match the
     * whole string: a local part of letters, digits and ._%+-, an @, a domain, then a 2 to 6
     * letter ending, in any case.
     */
    private final static Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Shrinks the text one pixel at a time until its wrapped height fits the view's height at the
     * view's width; it never enlarges text. The view must already be laid out, since width and
     * height are read once at the start. All sizes are in pixels.
     */
    public static void adjustTextSizeDynamically(TextView textView, int minTextSize) {
        float viewWidth = textView.getWidth();
        float viewHeight = textView.getHeight();
        float textSize = textView.getTextSize();

        // The size is checked before the decrement, so it can end one pixel below
        // minTextSize.
        while (textSize >= minTextSize) {
            // Measured with the view's own paint, which carries the size just set by setTextSize,
            // so each pass measures the new size.
            StaticLayout staticLayout = new StaticLayout(
                    textView.getText(),
                    textView.getPaint(),
                    (int) viewWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
            );

            if (staticLayout.getHeight() > viewHeight) {
                textSize -= 1;
                // getTextSize() is in pixels, so set it back in pixels
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                break;
            }
        }
    }

    /**
     * Splits a comma-separated resource string without trimming entries; chatSpinner, monthNames
     * and sexes below work the same way.
     */
    public static String[] bookCategoryNames() {
        return Texts.bookCategoryNames().split(",");
    }

    /**
     * Gives the milliseconds from the default weekly point to the current one, then adds 1 to 59
     * random seconds. A current point that is earlier than or equal to the default is treated as
     * falling in the following week. Example: default day 2 at 10:00 and current day 1 at 09:00.
     * Current becomes day 8, the difference is (8*1440+540)-(2*1440+600)=8580 minutes, which is
     * 514,800,000 ms plus the random part.
     */
    public static int calculateTimeDifferenceByMillis(int defaultDay, int defaultHour, int defaultMinute, int currentDay, int currentHour, int currentMinute) {
        // Equal times also take this branch, so the result is a full week rather than zero.
        if (currentDay < defaultDay || (defaultDay == currentDay && (currentHour < defaultHour || (defaultHour == currentHour && currentMinute <= defaultMinute)))) {
            currentDay += 7;
        }

        int defaultTimeInMinutes = defaultDay * 24 * 60 + defaultHour * 60 + defaultMinute;
        int currentTimeInMinutes = currentDay * 24 * 60 + currentHour * 60 + currentMinute;

        int differenceInMinutes = Math.abs(currentTimeInMinutes - defaultTimeInMinutes);

        return (differenceInMinutes * 60000) + getRandomNumber();
    }


    public static String[] chatSpinner() {
        return Texts.chatSpinner().split(",");
    }

    public static String configLink(String url) {
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("https")) {
                url = url.replace(" ", "%20");
                return url.replaceFirst("^http", "https");
            }
            return url;
        }
        return "";
    }

    public static ArrayList<Integer> convertIntArrayToArrayList(int[] intArray) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int value : intArray) {
            arrayList.add(value);
        }
        return arrayList;
    }

    /**
     * optInt yields 0 for entries that are not numeric, so the result always has the array's
     * length.
     */
    public static int[] convertJsonArrayToIntArray(JSONArray jsonArray) {
        int[] intArray = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            intArray[i] = jsonArray.optInt(i);
        }
        return intArray;
    }

    /**
     * level indexes the comma-separated list from zero; a level outside the list throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String convertNumberToText(int level) {
        return Texts.numbers().split(",")[level].trim();
    }

    public static String convertNumberToTextWithTh(int level) {
        return Texts.numbersWithTh().split(",")[level].trim();
    }

    /**
     * Replaces each run of digits with words for "en" or "de", compared case-insensitively. Any
     * other language keeps the digits, and a null language returns the input untouched.
     */
    public static String convertNumbersToWords(String input, String language) {
        if (language == null) {
            return input;
        }

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);

        Log.i("TAG", "convertNumbersToWords: " + language);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String number = matcher.group();
            // A digit run above Integer.MAX_VALUE is kept as digits.
            int num;
            try {
                num = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                matcher.appendReplacement(result, number);
                continue;
            }

            String replacement;
            if (language.equalsIgnoreCase("en")) {
                replacement = EnNumberConverterToWord.numberToEnglishWords(num);
            } else if (language.equalsIgnoreCase("de")) {
                replacement = DeNumberConverterToWord.numberToGermanWords(num);
            } else {
                replacement = number;
            }

            // appendReplacement copies the text between the previous match and this one, then the
            // replacement. appendTail below adds whatever follows the last number.
            matcher.appendReplacement(result, replacement);
        }
        matcher.appendTail(result);

        return result.toString();
    }

    /**
     * Each string must be a plain integer; any other text, including surrounding spaces, throws
     * NumberFormatException.
     */
    public static ArrayList<Integer> convertStringArrayToIntArrayList(String[] strArray) {
        ArrayList<Integer> intArrayList = new ArrayList<>();
        for (String str : strArray) {
            intArrayList.add(Integer.parseInt(str));
        }
        return intArrayList;
    }

    /**
     * Maps localized digits back to ASCII: the i-th entry of the comma-separated digit list,
     * trimmed, becomes digit i. replaceAll treats each entry as a regular expression, and the list
     * needs at least ten entries.
     */
    public static String convertToEnglishNumbers(String editable) {
        String arabic = Texts.digits();
        String[] strings = arabic.split(",");
        for (int i = 0; i < 10; ++i) {
            editable = editable.replaceAll(strings[i].trim(), String.valueOf(i));
        }
        return editable;
    }

    /**
     * The reverse, one character at a time: any character that Character.isDigit accepts is
     * replaced by the digit-list entry at its numeric value, used untrimmed. Other characters pass
     * through.
     */
    public static String convertToLocaleNumbers(String input) {
        String arabic = Texts.digits();
        String[] strings = arabic.split(",");
        StringBuilder localized = new StringBuilder();

        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            if (Character.isDigit(c)) {
                localized.append(strings[Character.getNumericValue(c)]);
            } else {
                localized.append(c);
            }
        }
        return localized.toString();
    }

    /**
     * Whole prices get no decimals and others get one, both with comma grouping, before the digits
     * are localized. "1234" gives "1,234" and "1234.56" gives "1,234.6". Any exception, such as
     * null or non-numeric input, gives "-1".
     */
    public static String convertToStandardPriceFormat(String priceString) {
        try {
            double price = Double.parseDouble(priceString);
            String pattern = (price == (int) price) ? "%,.0f" : "%,.1f";
            return convertToLocaleNumbers(String.format(Locale.US, pattern, price));
        } catch (Exception e) {
            return "-1";
        }
    }

    public static boolean emailIsValidate(final String email) {
        if (email == null) {
            return false;
        }
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.find();
    }

    /**
     * Returns the sentence holding the span from startIndex to endIndex; both are inclusive and
     * must lie inside text. If the span starts in one sentence and ends past it, that sentence
     * plus the next one is returned. A start that falls in the whitespace between sentences gives
     * null.
     */
    public static String findSentenceOfWord(int startIndex, int endIndex, String text) {
        if (startIndex >= text.length() || endIndex >= text.length() || startIndex > endIndex) {
            throw new IllegalArgumentException("startIndex or endIndex is out of range " +
                    "|startIndex: " + " " + startIndex + "endIndex: | " + endIndex + "total length: | " + text.length());
        }

        // Splits at whitespace that follows . ! ? : or ;, and at each newline; the separators
        // belong to no piece.
        String[] sentences = text.split("(?<=[.!?:;])\\s+|\\n");
        int charIndex = 0;
        // charIndex tracks where each piece starts in text. Each piece is looked up from the end
        // of the previous one so offsets stay aligned.
        if (sentences.length > 0) {
            charIndex = text.indexOf(sentences[0]);
        }

        for (int i = 0; i < sentences.length; i++) {
            boolean isStartMatched = false, isEndMatched = false;
            int endCharIndex = charIndex + sentences[i].length();
            if (startIndex >= charIndex && startIndex <= endCharIndex - 1) {
                isStartMatched = true;
            }

            if (endIndex >= charIndex && endIndex <= endCharIndex - 1) {
                isEndMatched = true;
            }

            if (isStartMatched || isEndMatched) {
                if (isStartMatched && isEndMatched) {
                    return sentences[i];
                } else if (isStartMatched) {
                    // Example: in "Hi there. Go now." with span 3..11, the piece "Hi there." ends
                    // at 9 and the next piece starts at 10, so this returns "Hi there. Go now.".
                    // Only one following sentence is appended, however far endIndex reaches.
                    StringBuilder sentenceBuilder = new StringBuilder(text.substring(charIndex, endCharIndex));
                    int nextCharIndex = i + 1 < sentences.length ? text.indexOf(sentences[i + 1], endCharIndex) : text.length();
                    sentenceBuilder.append(text.substring(endCharIndex, nextCharIndex + (i + 1 < sentences.length ? sentences[i + 1].length() : 0)));
                    return sentenceBuilder.toString();
                }
            }
            charIndex = endCharIndex;
            if (i + 1 < sentences.length) {
                charIndex = text.indexOf(sentences[i + 1], charIndex);
            }
        }
        return null;
    }

    /**
     * Uses the same split and offset walk as findSentenceOfWord and returns the span relative to
     * the start of the sentence containing startIndex. The end offset is not clipped to that
     * sentence. For "Hi there. Go now." with span 10..11 it returns {0, 1}; a start between
     * sentences gives {-1, -1}.
     */
    public static int[] findWordIndexInSentence(int startIndex, int endIndex, String text) {
        if (startIndex >= text.length() || endIndex >= text.length() || startIndex > endIndex) {
            throw new IllegalArgumentException("startIndex or endIndex is out of range");
        }

        String[] sentences = text.split("(?<=[.!?:;])\\s+|\\n");
        int charIndex = 0;
        if (sentences.length > 0) {
            charIndex = text.indexOf(sentences[0]);
        }

        for (int i = 0; i < sentences.length; i++) {
            int endCharIndex = charIndex + sentences[i].length();
            if (startIndex >= charIndex && startIndex <= endCharIndex - 1) {
                return new int[]{startIndex - charIndex, endIndex - charIndex};
            }
            charIndex = endCharIndex;
            if (i + 1 < sentences.length) {
                charIndex = text.indexOf(sentences[i + 1], charIndex);
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * Every branch builds a DecimalFormat pattern with a grouping size of 3, so the output groups
     * digits in threes using the default locale's separator. 1234567 has length 7, giving pattern
     * "#,###,###" and "1,234,567"; 123456 gives "#,###" and "123,456". A minus sign counts toward
     * the length.
     */
    public static String formatNumber(long number) {
        String numberString = String.valueOf(number);
        int length = numberString.length();

        String pattern;
        if (length > 3) {
            int remainder = length % 3;
            StringBuilder patternBuilder = new StringBuilder();
            if (remainder > 0) {
                patternBuilder.append("#");
                patternBuilder.append(",###".repeat(length / 3));
            } else {
                patternBuilder.append("#,###".repeat(length / 3 - 1));
            }
            pattern = patternBuilder.toString();
        } else
            pattern = "#,###,###";

        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(number);
    }

    /**
     * Despite its name, only checks the form after digit conversion: exactly 11 ASCII digits
     * beginning with "09".
     */
    public static boolean formatPhoneNumber(String phoneNumber) {
        phoneNumber = convertToEnglishNumbers(phoneNumber);
        if (phoneNumber == null || phoneNumber.length() != 11 || !phoneNumber.startsWith("09")) {
            return false;
        }
        for (int i = 0; i < phoneNumber.length(); i++) {
            if (phoneNumber.charAt(i) < '0' || phoneNumber.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }


    /**
     * Hashes the text's bytes, in the platform default charset, with the named MessageDigest
     * algorithm, or SHA-256 when none is given. Returns lowercase hex with two characters per
     * byte. An unknown algorithm name throws RuntimeException.
     */
    public static String generateHash(String text, String hashType) {
        String result = "";
        if (hashType == null || hashType.isEmpty())
            hashType = "SHA-256";

        try {
            MessageDigest digest = MessageDigest.getInstance(hashType);
            byte[] bytes = digest.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xff & b);
                // toHexString drops a leading zero, so byte 0x0A would give "a"; padding makes it
                // "0a" and keeps the output length fixed.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Hashing algorithm not available", e);
        }
        return result;
    }


    public static String getCurrencyByTimezone() {
        // The zone is uppercased before the lookup, so iranTimezones entries must be uppercase to
        // match. An empty zone also counts as "IRT".
        String timeZone = LocaleManager.getTimeZone().toUpperCase();
        if (timeZone.isEmpty() || Arrays.asList(LocaleManager.iranTimezones).contains(timeZone)) {
            return "IRT";
        } else {
            return "USD";
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model string already starts with it; the check is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static int getFreeHard() {
        // Free space on the cache path's partition, in MiB, truncated to int.
        return (int) (new File(AppLoader.cachePath).getFreeSpace() / 1024f / 1024f);
    }

    public static float getMemoryInfo(@NonNull Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes; the result is in MiB.
        return memoryInfo.availMem / 1024f / 1024f;
    }


    /**
     * back picks the background shade; any tier other than bronze, silver or gold gets the non-VIP
     * colors.
     */
    public static int getPermissionColor(boolean back, @NonNull SubscriptionType permissionType) {
        switch (permissionType) {
            case BRONZE:
                return back ? Colors.bronzeBackground() : Colors.bronze();
            case SILVER:
                return back ? Colors.silverBackground() : Colors.silver();
            case GOLD:
                return back ? Colors.goldBackground() : Colors.gold();
            default:
                return back ? Colors.noVipBackground() : Colors.noVip();
        }
    }

    public static int getPermissionColor(boolean back) {
        // Uses the tier of the current account's subscription; getPermissionIcon and
        // getPermissionTitle without arguments do the same.
        return getPermissionColor(back, AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    public static int getPermissionIcon() {
        return getPermissionIcon(AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    /**
     * Numeric tiers 1 to 3 map to bronze, silver and gold; any other value gives the normal
     * subscription.
     */
    public static String getPermissionName(int permission) {
        switch (permission) {
            case 1:
                return Texts.bronze();
            case 2:
                return Texts.silver();
            case 3:
                return Texts.gold();
            default:
                return Texts.normalSubscription();
        }
    }

    @NonNull
    public static String getPermissionTitle() {
        return getPermissionTitle(AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    private static int getRandomNumber() {
        // nextInt(59) gives 0 to 58, so the result is 1000 to 59000 ms in whole seconds.
        return (new Random().nextInt(59) + 1) * 1000;
    }

    /**
     * Spaces are removed and case is ignored. "f" takes entry 1 and "m" entry 0 of the sexes list;
     * anything else gives "".
     */
    public static String getSex(String sex) {
        if (sex.replace(" ", "").equalsIgnoreCase("f"))
            return sexes()[1];
        else if (sex.replace(" ", "").equalsIgnoreCase("m"))
            return sexes()[0];

        return "";
    }

    /**
     * Codes "v", "va" and "vd" share the vocabulary color; unknown codes give 0.
     */
    public static int getSkillColor(@NonNull String type) {
        switch (type) {
            case "r":
                return Colors.skillColorReading();
            case "s":
                return Colors.skillColorSpeaking();
            case "l":
                return Colors.skillColorListening();
            case "v":
            case "va":
            case "vd":
                return Colors.skillColorVocab();
            case "g":
                return Colors.skillColorGrammar();
            case "me":
                return Colors.skillColorMoreExercises();
        }
        return 0;
    }

    @NonNull
    public static String getSupportTitleByType(int type) {
        // Question titles append the current user target's translation; unknown types fall back to
        // technical support.
        if (type == SupportModel.SUPPORT_TYPE_TICKET)
            return Texts.technicalSupport();
        else if (type == SupportModel.SUPPORT_TYPE_QUESTION)
            return Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();
        else if (type == SupportModel.SUPPORT_TYPE_MESSAGE)
            return Texts.supportMessageTitle();
        else if (type == SupportModel.SUPPORT_TYPE_BOT)
            return Texts.supportBotTitle();

        return Texts.technicalSupport();
    }

    public static boolean hasNotificationPermission(Activity parent) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices report
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(parent, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean isPunctuation(char c) {
        // \p{Punct} here matches ASCII punctuation only; whitespace also counts as punctuation.
        return String.valueOf(c).matches("[\\p{Punct}]") || Character.isWhitespace(c);
    }

    public static boolean isSentenceBreak(char c) {
        return Character.isWhitespace(c) || c == '.' || c == '!' || c == '?' || c == '\n' || c == ';' || c == ':';
    }

    public static boolean isTextInLocale(String str, Locale locale) {
        if (str.isEmpty()) return false;

        // addLikelySubtags fills in the script, so a bare language such as "en" gains Latn. A
        // locale whose script cannot be inferred returns false below.
        ULocale languageULocale = ULocale.addLikelySubtags(ULocale.forLocale(locale));

        String languageScript = languageULocale.getScript();
        if (languageScript == null || languageScript.isEmpty()) return false;

        int languageScriptCode = UScript.getCodeFromName(languageScript);
        // Whitespace, digits and control characters are skipped. Every other char must belong to
        // that script, so characters of the Common script, such as most punctuation, make the
        // result false.
        for (char ch : str.toCharArray())
            if (!Character.isWhitespace(ch) && !Character.isDigit(ch) && !Character.isISOControl(ch) && UScript.getScript(ch) != languageScriptCode)
                return false;

        return true;
    }

    public static String[] monthNames() {
        return Texts.monthNames().split(",");
    }

    public static String removeEdgePunctuation(String str) {
        // Removes every space, not only those at the edges, then strips leading and trailing ASCII
        // punctuation runs: " (hi there)!" gives "hithere".
        return str.replaceAll(" ", "").replaceAll("^[\\p{Punct}]+|[\\p{Punct}]+$", "");
    }

    public static String removePunctuationsAndDigits(String str) {
        return str.replaceAll("[\\p{Punct}\\d]", "");
    }

    /**
     * Shuffles in place with as many random swaps as there are elements, seeded from the clock. An
     * empty array is left untouched, with no call to nextInt.
     */
    public static void scrambleArray(String[] arrayOfStrings) {
        int length = arrayOfStrings.length;

        Random randomSeed = new Random(System.currentTimeMillis());
        for (int i = 0; i < length; i++) {
            int randomIndex1 = randomSeed.nextInt(length);
            int randomIndex2 = randomSeed.nextInt(length);
            String temp = arrayOfStrings[randomIndex1];
            arrayOfStrings[randomIndex1] = arrayOfStrings[randomIndex2];
            arrayOfStrings[randomIndex2] = temp;
        }
    }

    public static String[] sexes() {
        return Texts.sexes().split(",");
    }

    /**
     * indexes is an inclusive [start, end] pair changed in place. It must lie inside the sentence,
     * be ordered, and contain some character that is neither punctuation nor a digit. Start then
     * moves right and end moves left past punctuation and whitespace, never crossing. Example: in
     * "Say, "hello"!" with [3, 12], start skips the comma, space and quote to reach 6, and end
     * skips ! and the quote to reach 10, leaving "hello".
     */
    public static void trimEdgePunctuationIndexes(int[] indexes, String sentence) {
        if (indexes[0] >= sentence.length() || indexes[1] >= sentence.length() || indexes[0] > indexes[1] ||
                removePunctuationsAndDigits(sentence.substring(indexes[0], indexes[1] + 1)).isEmpty())
            throw new IllegalArgumentException("startIndex or endIndex is out of range " +
                    "|startIndex: " + " " + indexes[0] + "endIndex: | " + indexes[1] + "total length: | " + sentence.length());

        while (isPunctuation(sentence.charAt(indexes[0])) && indexes[0] < sentence.length() - 1 && indexes[0] < indexes[1]) indexes[0]++;
        while (isPunctuation(sentence.charAt(indexes[1])) && indexes[0] < indexes[1]) indexes[1]--;
    }

    /**
     * Tiers without an icon give 0, which is not a drawable id.
     */
    public static int getPermissionIcon(@NonNull SubscriptionType permissionType) {
        switch (permissionType) {
            case BRONZE:
                return R.drawable.icon_bronze;
            case SILVER:
                return R.drawable.icon_silver;
            case GOLD:
                return R.drawable.icon_gold;
        }
        return 0;
    }

    @NonNull
    public static String getPermissionTitle(@NonNull SubscriptionType permissionType) {
        switch (permissionType) {
            case BRONZE:
                return Texts.bronzeVip();
            case SILVER:
                return Texts.silverVip();
            case GOLD:
                return Texts.goldVip();
            default:
                return Texts.normalSubscription();
        }
    }

    /**
     * With multi-country support on, parses the number in the given region, keeps only valid
     * numbers, and strips the "+<country code>" prefix from the E.164 form: "09121234567" in "IR"
     * gives "9121234567". Otherwise only an 11-character number starting with "09" is accepted,
     * minus its leading 0. Every failure gives "".
     */
    public static String formatPhoneNumber(String phoneNumber, String isoCountryCode) {
        if (FeatureManager.otpMultiCountrySupport()) {
            // The shared phone number util instance
            final PhoneNumberUtil phone = PhoneNumberUtil.getInstance();

            // Parse
            try {
                Phonenumber.PhoneNumber parsed = phone.parse(phoneNumber, isoCountryCode);

                if (phone.isValidNumber(parsed)) {
                    String formatted = phone.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
                    // An invalid or missing region code gives 0.
                    int countryCode = phone.getCountryCodeForRegion(isoCountryCode);
                    // With a country code of 0, "+0" never occurs in E.164 text, so the number
                    // keeps its full "+" prefix.
                    return formatted.replace("+" + countryCode, "");
                }

                return "";
            } catch (NumberParseException e) {
                return "";
            }
        } else {
            if (phoneNumber.length() == 11 && phoneNumber.startsWith("09"))
                return phoneNumber.substring(1);

            return "";
        }
    }

    /**
     * This method and the three below delegate to the class of the same name in the parent
     * package.
     */
    public static String convertToPersianNumbers(String number) {
        return brarera.learn.english.Utils.convertToPersianNumbers(number);
    }

    public static String convertToPricePersianNumbers(String price) {
        return brarera.learn.english.Utils.convertToPricePersianNumbers(price);
    }

    public static int getIndexLevel(String level) {
        return brarera.learn.english.Utils.getIndexLevel(level);
    }

    public static String getLevelIndex(int level) {
        return brarera.learn.english.Utils.getLevelIndex(level);
    }

}
