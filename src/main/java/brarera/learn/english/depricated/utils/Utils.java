/*
 * Static helpers for the app: fitting text to a view, turning digits into words or into the target
 * language's digit glyphs, finding the sentence around a character range, checking and formatting
 * phone numbers, hashing strings, and mapping subscription tiers or skill codes to colors, icons
 * and titles. Most list-shaped texts come from Texts as one comma-separated string that each
 * caller splits, so the order of that list decides what each index means. The only shared state is
 * the compiled email pattern and the phone helper instance, which the two-argument
 * formatPhoneNumber creates once under a lock and then reuses.
 */
package brarera.learn.english.depricated.utils;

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

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.account.subscription.SubscriptionType;
import brarera.learn.english.depricated.model.ticket.SupportModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.number.DeNumberConverterToWord;
import brarera.learn.english.utils.number.EnNumberConverterToWord;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import unnamed.ErrorLogger;
import unnamed.Log2;
import unnamed.MetadataDependencies;
import unnamed.MetadataLoader;
import unnamed.MetadataProvider;
import unnamed.PermissionChecker;
import unnamed.PhoneNumberFormat;
import unnamed.PhoneNumberHelper;
import unnamed.PhoneNumberModel;
import unnamed.PhoneParseException;
import unnamed.RegionCodeMap;
import unnamed.RegionMetadata;
import unnamed.StringFormatter;

//NOSONAR
@SuppressWarnings("Deprecation")
public class Utils {

    /**
     * Case-insensitive, and the top-level domain must be 2 to 6 letters; because of the ^ and $
     * anchors, find() only succeeds when the whole string matches.
     */
    private static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Shrinks the text one pixel at a time until the laid-out height fits the view's current
     * height. The loop runs only while the size is at least maxTextSize, so that value acts as the
     * floor. Starting at 40 with maxTextSize 30 and nothing fitting, the last step sets 29, one
     * below it. Width and height are read once, so the view must already be measured.
     */
    public static void adjustTextSizeDynamically(TextView textView, int maxTextSize) {
        float viewWidth = textView.getWidth();
        float viewHeight = textView.getHeight();

        float textSize = textView.getTextSize();

        while (textSize >= maxTextSize) {
            // The layout uses the view's paint, which setTextSize updated in the previous pass, so
            // each pass measures at the new size.
            StaticLayout staticLayout = new StaticLayout(textView.getText(), textView.getPaint(), (int) viewWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);


            if (staticLayout.getHeight() <= viewHeight) {
                break;
            }


            // Decrease the text size by 1 unit
            textSize -= 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        }
    }

    public static String[] bookCategoryNames() {
        return Texts.bookCategoryNames().split(",");
    }

    /**
     * Times are points in a repeating week. If the second time is not after the first, including
     * the case where they are equal, it is pushed a week later, so equal inputs give a full week.
     * Example: first day 5 10:00 (7800 minutes), second day 1 09:00 becomes day 8 (12060 minutes);
     * the difference of 4260 minutes is 255,600,000 ms, plus a random 1 to 59 seconds.
     */
    public static int calculateTimeDifferenceByMillis(int firstTimeDay, int firstTimeHour, int firstTimeMinute, int secondTimeDay, int secondTimeHour, int secondTimeMinute) {
        // Calculate total minutes for the first time considering day offsets
        int firstTimeTotalMinutes = firstTimeHour * 60 + firstTimeDay * 24 * 60 + firstTimeMinute;

        // Handle day difference if it exists
        if (secondTimeDay < firstTimeDay || (secondTimeDay == firstTimeDay &&
                (secondTimeHour < firstTimeHour || (secondTimeHour == firstTimeHour && secondTimeMinute <= firstTimeMinute)))) {
            // Adjust for time across days (if second time is "earlier" than the first time)
            secondTimeDay += 7; // Move to the following week
        }

        // Calculate the total minutes with the adjusted days
        int secondTimeTotalMinutes = secondTimeHour * 60 + secondTimeDay * 24 * 60 + secondTimeMinute;

        // Return the absolute difference between the two times in milliseconds, plus a random delay
        return (Math.abs(secondTimeTotalMinutes - firstTimeTotalMinutes) * 60 * 1000) + getRandomNumber();
    }

    public static String[] chatSpinner() {
        return Texts.chatSpinner().split(",");
    }

    public static String configLink(String link) {
        if (link == null || link.isEmpty())
            return "";

        if (!link.startsWith("https"))
            link = link.replace(" ", "%20").replace("http", "https");

        return link;
    }

    public static ArrayList<Integer> convertIntArrayToArrayList(int[] array) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int value : array) {
            list.add(value);
        }
        return list;
    }

    public static int[] convertJsonArrayToIntArray(JSONArray jsonArray) {
        int[] intArray = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            // optInt yields 0 for entries that are missing or not numeric, so the result always
            // has the array's length.
            intArray[i] = jsonArray.optInt(i);
        }
        return intArray;
    }

    /**
     * The number is an index into the localized list, so a negative value or one past the end of
     * the list throws an index exception.
     */
    public static String convertNumberToText(int number) {
        return Texts.numbers().split(",")[number].trim();
    }

    public static String convertNumberToTextWithTh(int number) {
        return Texts.numbersWithTh().split(",")[number].trim();
    }

    /**
     * Replaces each run of ASCII digits with words for "en" or "de". Other targets keep the
     * digits, and a null target returns the text untouched. Runs beyond int range are kept as
     * digits.
     */
    @NonNull
    public static String convertNumbersToWords(String text, String userTarget) {
        if (userTarget == null) return text;
        StringBuffer result = new StringBuffer();
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        Log.i("TAG", "convertNumbersToWords: " + userTarget);
        while (matcher.find()) {
            String matchedNumberString = matcher.group();
            int matchedNumber;
            try {
                matchedNumber = Integer.parseInt(matchedNumberString);
            } catch (NumberFormatException e) {
                // A run too long for int, such as twelve digits, is written back unchanged. It
                // holds only digits, so appendReplacement sees no group references in it.
                matcher.appendReplacement(result, matchedNumberString);
                continue;
            }
            String wordValue;
            if (userTarget.equalsIgnoreCase("en"))
                wordValue = EnNumberConverterToWord.numberToEnglishWords(matchedNumber);
            else if (userTarget.equalsIgnoreCase("de"))
                wordValue = DeNumberConverterToWord.numberToGermanWords(matchedNumber);
            else
                wordValue = matchedNumberString;
            matcher.appendReplacement(result, wordValue);
        }
        // Copies the text after the last number. Without this step, everything after the final
        // match would be lost.
        matcher.appendTail(result);
        return result.toString();
    }

    public static ArrayList<Integer> convertStringArrayToIntArrayList(String[] numbers) {
        ArrayList<Integer> result = new ArrayList<>();
        for (String number : numbers) {
            result.add(Integer.parseInt(number));
        }
        return result;
    }

    /**
     * The i-th entry of the localized digit list becomes ASCII digit i. Each entry is used as a
     * regex, and the list must hold at least ten entries.
     */
    public static String convertToEnglishNumbers(String input) {
        String[] persianNumbers = Texts.digits().split(",");
        for (int i = 0; i < 10; i++) {
            input = input.replaceAll(persianNumbers[i].trim(), String.valueOf(i));
        }
        return input;
    }

    public static String convertToLocaleNumbers(String number) {
        String[] languageNumbers = Texts.digits().split(",");

        StringBuilder convertedNumber = new StringBuilder();

        for (int i = 0; i < number.length(); i++) {
            char currentChar = number.charAt(i);

            if (Character.isDigit(currentChar)) {
                // Character.isDigit accepts any Unicode digit and getNumericValue gives its value,
                // so digits from other scripts are mapped to the list as well.
                int digit = Character.getNumericValue(currentChar);
                convertedNumber.append(languageNumbers[digit]);
            } else {
                convertedNumber.append(currentChar);
            }
        }
        return convertedNumber.toString();
    }

    /**
     * Whole values get no decimals and other values get one decimal place, both with US grouping:
     * "1500" gives "1,500" and "1234.56" gives "1,234.6". The result is then converted to
     * localized digits. Input that cannot be parsed, including null, gives "-1".
     */
    public static String convertToStandardPriceFormat(String input) {
        try {
            double value = Double.parseDouble(input);
            String format = (value == (long) value) ? "%,.0f" : "%,.1f"; // Check if value is an integer
            return convertToLocaleNumbers(String.format(Locale.US, format, value));
        } catch (Exception e) {
            return "-1";
        }
    }

    public static boolean emailIsValidate(String email) {
        if (email == null)
            return false;

        // A null email returns false before it reaches the matcher.
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        return matcher.find();
    }

    /**
     * Returns the piece that holds both indexes. If only startIndex lies in a piece, it returns
     * that piece, the gap after it and the whole next piece, so at most two pieces are joined. It
     * returns null when startIndex falls in a gap between pieces. Example: "Hi. Yo" with 1 and 4
     * gives "Hi." plus " Yo". Indexes outside the text, or in reverse order, throw.
     */
    public static String findSentenceOfWord(int startIndex, int endIndex, String text) {
        if (startIndex >= text.length() || endIndex >= text.length() || startIndex > endIndex)
            throw new IllegalArgumentException("startIndex or endIndex is out of range |" +
                    "startIndex:  " + startIndex +
                    "endIndex: | " + endIndex +
                    "total length: | " + text.length()
            );

        // The lookbehind keeps the punctuation at the end of its sentence. The whitespace after it
        // and any newline are dropped, which leaves gaps that the offsets must skip.
        String[] stringSentences = text.split("(?<=[.!?:;])\\s+|\\n");
        int startIndexToCount = 0;
        // startIndexToCount is the text offset where the current piece begins, found by looking
        // the piece up from the end of the previous one. For "Hi. Yo" the offsets are 0 and 4.
        if (stringSentences.length > 0)
            startIndexToCount = text.indexOf(stringSentences[0]);

        for (int i = 0; i < stringSentences.length; i++) {
            int endIndexToCount = startIndexToCount + stringSentences[i].length();
            boolean isBetweenStartEndIndex = false;
            boolean isBetweenEndIndex = false;

            if ((startIndex >= startIndexToCount && startIndex <= endIndexToCount - 1)) isBetweenStartEndIndex = true;

            if (endIndex >= startIndexToCount && endIndexToCount - 1 >= endIndex) isBetweenEndIndex = true;


            if (isBetweenStartEndIndex || isBetweenEndIndex) {
                if (isBetweenStartEndIndex && isBetweenEndIndex)
                    return stringSentences[i];
                else if (isBetweenStartEndIndex) {
                    // Taken from text rather than the array so it matches the original characters
                    // exactly.
                    String result = text.substring(startIndexToCount, endIndexToCount);
                    // The next piece is searched from the end of the current one, so an identical
                    // earlier sentence is not matched.
                    int correspondEndIndex = i + 1 < stringSentences.length ? text.indexOf(stringSentences[i + 1], endIndexToCount) : text.length();
                    result += text.substring(endIndexToCount, correspondEndIndex + (i + 1 < stringSentences.length ? stringSentences[i + 1].length() : 0));
                    return result;
                }
            }

            // Moves past the gap to where the next piece really starts. Adding its length alone
            // would drift by the dropped whitespace.
            startIndexToCount = endIndexToCount;
            if (i + 1 < stringSentences.length)
                startIndexToCount = text.indexOf(stringSentences[i + 1], startIndexToCount);
        }
        return null;
    }

    /**
     * Maps a text range to offsets inside the piece that holds startIndex. The end offset is not
     * clipped, so a range that runs past the piece gives an end beyond its length. Example: "Hi.
     * Yo" with 4 and 5 gives {0, 1}. A bad range is logged and gives null. A start in a gap
     * between pieces gives {-1, -1}.
     */
    public static int[] findWordIndexInSentence(int startIndex, int endIndex, String text) {
        if (startIndex >= text.length() || endIndex >= text.length() || startIndex > endIndex) {
            Log2.logError("startIndex or endIndex is out of range");
            return null;
        }

        String[] stringSentences = text.split("(?<=[.!?:;])\\s+|\\n");

        int startIndexToCount = 0;

        for (String stringSentence : stringSentences) {
            // Searching from the previous end places repeated sentences at successive positions
            // instead of their first occurrence.
            startIndexToCount = text.indexOf(stringSentence, startIndexToCount);
            int endIndexToCount = startIndexToCount + stringSentence.length();

            boolean isBetweenStartEndIndex = false;

            if (startIndex >= startIndexToCount && startIndex <= endIndexToCount - 1)
                isBetweenStartEndIndex = true;

            if (isBetweenStartEndIndex)
                return new int[]{startIndex - startIndexToCount, endIndex - startIndexToCount};

            startIndexToCount = endIndexToCount;
        }
        return new int[]{-1, -1};
    }

    /**
     * Builds a pattern with at least as many digit places as the number. DecimalFormat takes its
     * grouping size from the last comma, so every pattern here groups by three. Example: 1234567
     * has length 7, giving "#,###,###" and "1,234,567"; 123456 gives "#,###" and "123,456".
     */
    public static String formatNumber(long number) {
        int length = String.valueOf(number).length();

        String separate;
        if (length > 3) {
            int mod = length % 3;

            if (mod > 0) {
                // When the length is not a multiple of three, for example 7, the result is "#"
                // followed by two ",###", giving the same pattern as for length 6 plus one leading
                // place.
                separate = "#" + ",###".repeat(length / 3);
            } else {
                separate = "#,###".repeat((length / 3) - 1);
            }
        } else {
            separate = "#,###,###";
        }
        DecimalFormat df = new DecimalFormat(separate);
        return df.format(number);
    }

    /**
     * Formats with the fa-IR locale's digits and grouping, padding one-digit values to two places,
     * so 5 is shown as a zero followed by five.
     */
    public static String formatPersianNumber(long number) {
        NumberFormat format = NumberFormat.getInstance(new Locale("fa", "IR"));
        format.setMinimumIntegerDigits(2);
        return format.format(number);
    }

    /**
     * Despite the name, this only checks the number. After localized digits become ASCII, it
     * accepts exactly 11 ASCII digits that begin with "09", such as "09123456789".
     */
    public static boolean formatPhoneNumber(String phoneNumber){
        phoneNumber = convertToEnglishNumbers(phoneNumber);
        //NOSONAR
        if (phoneNumber == null || phoneNumber.length() != 11 || !phoneNumber.startsWith("09")) {
            return false;
        }

        for (int i = 0; i < phoneNumber.length(); i++) {
            if (!(phoneNumber.charAt(i) >= '0' && phoneNumber.charAt(i) <= '9')) {
                return false;
            }
        }
        return true;
    }


    /**
     * With multi-country support, the number is parsed for the region, and only a valid number is
     * formatted in E.164 with its "+" and country code removed. An invalid number gives "", and so
     * does a parse failure. Without the feature, an 11-digit number starting with "09" loses its
     * leading 0, so "09123456789" becomes "9123456789", and any other input gives "".
     */
    public static String formatPhoneNumber(String phoneNumber, String countryCode) {
        String convertedNumber = "";
        if (FeatureManager.otpMultiCountrySupport()) {
            PhoneNumberHelper phoneUtil;
            // Lazily create the shared helper instance
            synchronized (PhoneNumberHelper.class) {
                // Built once under the class lock and shared by later calls. The inner lock is the
                // same monitor, so re-entering it does not block.
                if (PhoneNumberHelper.instance == null) {
                    MetadataDependencies dependencies = MetadataDependencies.defaults;
                    MetadataLoader metadataLoader = dependencies.metadataLoader;
                    if (metadataLoader == null) {
                        throw new IllegalArgumentException("metadataLoader could not be null.");
                    }
                    MetadataProvider metadataProvider = new MetadataProvider(dependencies.fileNameProvider, metadataLoader, dependencies.metadataParser);
                    PhoneNumberHelper helper = new PhoneNumberHelper(metadataProvider, RegionCodeMap.create());
                    synchronized (PhoneNumberHelper.class) {
                        PhoneNumberHelper.instance = helper;
                    }
                }
                phoneUtil = PhoneNumberHelper.instance;
            }
            try {
                PhoneNumberModel phoneNumberModel = phoneUtil.parse(phoneNumber, countryCode);
                if (phoneUtil.isValidNumber(phoneNumberModel)) {
                    String fullConvertedNumber = phoneUtil.formatNumber(phoneNumberModel, PhoneNumberFormat.E164);

                    String countryCodeStr = "+";

                    boolean isRegionCodeValid = false;

                    if (countryCode != null && phoneUtil.supportedRegions.contains(countryCode)) {
                        isRegionCodeValid = true;
                    } else {
                        PhoneNumberHelper.logger.log(Level.WARNING, "Invalid or missing region code (" +
                                (countryCode == null ? "null" : countryCode) + ") provided.");
                    }
                    if (isRegionCodeValid) {
                        RegionMetadata regionMetadata = phoneUtil.getRegionMetadata(countryCode);
                        if (regionMetadata == null)
                            throw new IllegalArgumentException("Invalid region code: " + countryCode);
                        countryCodeStr += regionMetadata.countryCode;
                    } else
                        countryCodeStr += 0;

                    // An E.164 string holds a "+" only at its start, so only the leading prefix
                    // can match. For a region that is not supported, "+0" is searched for instead.
                    convertedNumber = fullConvertedNumber.replace(countryCodeStr, "");
                }
            } catch (PhoneParseException e) {
                return "";
            }
        } else {
            if (phoneNumber.length() == 11 && phoneNumber.startsWith("09"))
                convertedNumber = phoneNumber.substring(1);
        }
        return convertedNumber;
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte. A null or empty algorithm
     * means SHA-256. An unknown algorithm is logged and gives null. getBytes uses the platform
     * charset, which is UTF-8 on Android.
     */
    public static String generateHash(String input, String algorithm) {
        if (algorithm == null || algorithm.isEmpty()) {
            algorithm = "SHA-256"; // Default algorithm
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] hashBytes = digest.digest(input.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking with 0xff reads the byte as 0 to 255, and the padding below keeps a byte
                // such as 0x0A as "0a" instead of "a".
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log("Hashing algorithm not available", e);
            return null;
        }

    }

    /**
     * The zone is uppercased before the lookup, so iranTimezones must hold uppercase entries. An
     * empty zone counts as Iranian.
     */
    public static String getCurrencyByTimezone() {
        String timeZone = LocaleManager.getTimeZone().toUpperCase();
        return (timeZone.isEmpty() || Arrays.asList(LocaleManager.iranTimezones).contains(timeZone)) ? "IRT" : "USD";
    }

    /**
     * The prefix check is case-sensitive, so a model that starts with the manufacturer is returned
     * alone and the name is not repeated.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return StringFormatter.join(manufacturer, " ", model);
        }
    }

    /**
     * Free space of the cache path's volume in MiB, truncated to int.
     */
    public static int getFreeHard() {
        File file = new File(AppLoader.cachePath);
        long free = file.getFreeSpace();
        return (int) ((free / 1024f) / 1024f);
    }

    /**
     * Available system memory in MiB, as a fraction.
     */
    public static float getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem / 1024f / 1024f;
    }

    /**
     * The selected state uses the tier's background color. Any value other than the three tiers
     * falls back to the non-VIP colors, while a null type throws from the enum switch.
     */
    @ColorInt
    public static int getPermissionColor(boolean isSelectedColor, SubscriptionType subscriptionType) {
        switch (subscriptionType) {
            case BRONZE:
                return isSelectedColor ? Colors.bronzeBackground() : Colors.bronze();

            case SILVER:
                return isSelectedColor ? Colors.silverBackground() : Colors.silver();

            case GOLD:
                return isSelectedColor ? Colors.goldBackground() : Colors.gold();

            default:
                return isSelectedColor ? Colors.noVipBackground() : Colors.noVip();
        }
    }

    /**
     * Uses the current account's subscription type.
     */
    public static int getPermissionColor(boolean isSelectedColor) {
        return getPermissionColor(isSelectedColor, AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    /**
     * Returns 0 when the type is not a paid tier, so callers must treat 0 as "no icon".
     */
    @DrawableRes
    public static int getPermissionIcon(SubscriptionType subscriptionType) {
        switch (subscriptionType) {
            case BRONZE:
                return R.drawable.ic_bronze;

            case SILVER:
                return R.drawable.ic_silver;

            case GOLD:
                return R.drawable.ic_gold;

            default:
                return 0;
        }
    }

    @DrawableRes
    public static int getPermissionIcon() {
        return getPermissionIcon(AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    /**
     * Numeric codes map 1 to bronze, 2 to silver and 3 to gold. Any other code gives the normal
     * subscription text.
     */
    public static String getPermissionName(int userPermission) {
        switch (userPermission) {
            case 2:
                return Texts.silver();

            case 1:
                return Texts.bronze();

            case 3:
                return Texts.gold();

            default:
                return Texts.normalSubscription();
        }
    }

    public static String getPermissionTitle(SubscriptionType subscriptionType) {
        switch (subscriptionType) {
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

    public static String getPermissionTitle() {
        return getPermissionTitle(AccountManager.getSubscriptionModel().getSubscriptionType());
    }

    //NOSONAR
    private static int getRandomNumber() {
        // nextInt(59) gives 0 to 58, so the result is 1 to 59 whole seconds expressed in
        // milliseconds, from 1000 to 59000.
        Random random = new Random();
        return (random.nextInt(59) + 1) * 1000;
    }

    /**
     * Spaces are removed and case is ignored. "m" maps to entry 0 of sexes(), "f" maps to entry 1,
     * and anything else gives "". A null argument throws.
     */
    public static String getSex(String sex) {
        if (sex.replace(" ", "").equalsIgnoreCase("f")) {
            return sexes()[1];
        } else if (sex.replace(" ", "").equalsIgnoreCase("m")) {
            return sexes()[0];
        }
        return "";
    }

    /**
     * Takes a short skill code. The three vocabulary codes share one color, unknown codes give 0,
     * and a null code throws from the string switch.
     */
    @ColorInt
    public static int getSkillColor(String skillName) {
        switch (skillName) {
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

            default:
                return 0;
        }
    }

    /**
     * Only the question type adds the user's target translation to its title. Unknown types fall
     * back to the technical support title.
     */
    public static String getSupportTitleByType(int type) {
        if (type == SupportModel.SUPPORT_TYPE_TICKET)
            return Texts.technicalSupport();
        else if (type == SupportModel.SUPPORT_TYPE_QUESTION)
            return Texts.supportQuestionTitle() + " " + TargetManager.getUserTargetModel().getTranslation();
        else if (type == SupportModel.SUPPORT_TYPE_MESSAGE)
            return Texts.supportMessageTitle();
        else if (type == SupportModel.SUPPORT_TYPE_BOT)
            return Texts.supportBotTitle();
        else
            return Texts.technicalSupport();
    }

    public static boolean hasNotificationPermission(Activity activity) {
        // POST_NOTIFICATIONS became a runtime permission at API 33. Earlier versions grant it at
        // install, so they report true.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            return PermissionChecker.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        } else {
            return true;
        }
    }

    /**
     * In Java regex, \p{Punct} covers ASCII punctuation only. Whitespace also counts, so the index
     * trimming below skips spaces as well.
     */
    public static boolean isPunctuation(char ch) {
        return String.valueOf(ch).matches("[\\p{Punct}]") || Character.isWhitespace(ch);
    }

    /**
     * Covers the punctuation and newline used to split sentences above, plus any whitespace.
     */
    public static boolean isSentenceBreak(char ch) {
        return Character.isWhitespace(ch) ||
                ch == '.' || ch == '!' || ch == '?' || ch == '\n' || ch == ';' || ch == ':';
    }

    /**
     * Expands the locale to its likely script, for example en to Latin. It then requires every
     * character that is not whitespace, a digit or a control character to be in that script.
     * Punctuation such as '.' belongs to the Common script, so "Hi." gives false for en. Empty
     * text, or a locale with no script, gives false.
     */
    @SuppressWarnings("unused")
    public static boolean isTextInLocale(String text, Locale locale) {
        if (text.isEmpty()) {
            return false;
        }
        ULocale lang = ULocale.forLocale(locale);
        ULocale maximizedLang = ULocale.addLikelySubtags(lang);
        String scriptCode = maximizedLang.getScript();

        if (scriptCode == null || scriptCode.isEmpty()) {
            return false;
        }

        int scriptForLanguage = UScript.getCodeFromName(scriptCode);
        for (char ch : text.toCharArray()) {
            if (!Character.isWhitespace(ch) && !Character.isDigit(ch) && !Character.isISOControl(ch) && UScript.getScript(ch) != scriptForLanguage) {
                return false;
            }
        }
        return true;
    }

    public static String[] monthNames() {
        return Texts.monthNames().split(",");
    }

    /**
     * Removes every space, not just those at the edges, and then strips runs of ASCII punctuation
     * from both ends, so " (a b)! " becomes "ab".
     */
    public static String removeEdgePunctuation(@NonNull String inputString) {
        inputString = inputString.replaceAll(" ", "");
        return inputString.replaceAll("^[\\p{Punct}]+|[\\p{Punct}]+$", "");
    }

    /**
     * Without flags, \d matches only ASCII digits, so digits from other scripts are kept.
     */
    public static String removePunctuationsAndDigits(String inputString) {
        return inputString.replaceAll("[\\p{Punct}\\d]", "");
    }

    /**
     * Shuffles in place by swapping one random pair per element. The time seed makes each call
     * differ, and an empty array is left as it is.
     */
    public static void scrambleArray(String[] arrayToScramble) {
        String temp;
        int i;
        int countWords = arrayToScramble.length;
        Random randomGenerator = new Random(System.currentTimeMillis());

        for (i = 0; i < countWords; i++) {
            int k = randomGenerator.nextInt(countWords);
            int d = randomGenerator.nextInt(countWords);
            temp = arrayToScramble[k];
            arrayToScramble[k] = arrayToScramble[d];
            arrayToScramble[d] = temp;
        }
    }

    public static String[] sexes() {
        return Texts.sexes().split(",");
    }

    /**
     * Narrows the inclusive range in place to exclude punctuation and whitespace at its edges, so
     * "(hi)" with {0, 3} becomes {1, 2}. A range that is out of bounds or reversed throws, and so
     * does a range with nothing left once punctuation and digits are removed.
     */
    public static void trimEdgePunctuationIndexes(int[] startEndIndex, String text) {
        if (!(startEndIndex[0] < text.length()) || !(startEndIndex[1] < text.length()) || startEndIndex[0] > startEndIndex[1] || removePunctuationsAndDigits(text.substring(startEndIndex[0], startEndIndex[1] + 1)).isEmpty())
            throw new IllegalArgumentException("startIndex or endIndex is out of range |" +
                    "startIndex:  " + startEndIndex[0] +
                    "endIndex: | " + startEndIndex[1] +
                    "total length: | " + text.length()
            );

        // The start stops at the end index, so the range never inverts.
        while (isPunctuation(text.charAt(startEndIndex[0])) && startEndIndex[0] < text.length() - 1 && startEndIndex[0] < startEndIndex[1]) {
            startEndIndex[0] += 1;
        }
        // Runs after the start has moved, and also stops at the start, so both indexes can meet
        // but never cross.
        while (isPunctuation(text.charAt(startEndIndex[1])) && startEndIndex[0] < startEndIndex[1]) {
            startEndIndex[1] -= 1;
        }
    }

}
