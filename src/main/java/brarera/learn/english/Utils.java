/*
 * Stateless helpers: link and text formatting, Persian digit conversion, email and phone checks,
 * and reports on the device, free storage and memory. They also map between level codes and
 * indexes, pick subscription labels and colors from AppLoader fields, and shuffle a string array
 * in place.
 */
package brarera.learn.english;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

public class Utils {
    public static String configLink(String link) {
        if (link == null || link.isEmpty()) return "";
        if (!link.startsWith("https")) {
            return link.replace(" ", "%20").replaceFirst("^http", "https");
        }
        return link;
    }

    /**
     * Uppercases the first letter of the string and the first letter after each whitespace. A
     * non-letter does not clear the pending flag, so "pixel 7a" becomes "Pixel 7A"; null or empty
     * is returned as given.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder(20);
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    public static String convertToPersianNumbers(String number) {
        // Maps each ASCII digit to its Extended Arabic-Indic form; other characters are untouched.
        return number
                .replace("0", "۰")
                .replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹");
    }

    public static String convertToPricePersianNumbers(String price) {
        // Double.valueOf throws on text that is not a number. "1234567" formats to "1,234,567" with
        // the default locale's separator before the digits are converted.
        return convertToPersianNumbers(String.format("%,.0f", Double.valueOf(price)));
    }

    public static final Pattern
            EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    );

    public static boolean emailIsValidate(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email)
                .matches();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive prefix check. When the model already starts with the manufacturer, only
        // the model is used; otherwise the manufacturer is capitalized and the model is kept as
        // given.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public static int getFreeHard() {
        // Free bytes on the cache path's partition, divided twice by 1024 into MiB and truncated.
        return (int) (new File(AppLoader.cachePath).getFreeSpace() / 1024.f / 1024.f);
    }

    /**
     * Inverse of getLevelIndex: "A1" and any unknown code give 0, and a null level throws from the
     * String switch.
     */
    public static int getIndexLevel(String level) {
        switch (level) {
            case "A2":
                return 1;
            case "B1":
                return 2;
            case "B2":
                return 3;
            case "C1":
                return 4;
            case "C2":
                return 5;
        }
        return 0;
    }

    /**
     * Any index outside 1 to 5 gives "A1", so passing an unknown code through getIndexLevel and
     * then this method gives "A1".
     */
    public static String getLevelIndex(int level) {
        switch (level) {
            case 1:
                return "A2";
            case 2:
                return "B1";
            case 3:
                return "B2";
            case 4:
                return "C1";
            case 5:
                return "C2";
        }
        return "A1";
    }

    public static String getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        Runtime info = Runtime.getRuntime();

        // Both values are MiB as floats.
        return "Available Memory = " +
                mi.availMem / 1024f / 1024f +
                "\n" +
                "Runtime Free Memory = " +
                info.freeMemory() / 1024f / 1024f +
                "\n";
    }

    public static String getPermissionColor() {
        // vip 0 overrides permission. Permissions 1 to 3 pick the three tier colors, and any other
        // value gets the same gray as vip 0.
        if (AppLoader.vip == 0) return "#9E9E9E";
        switch (AppLoader.permission) {
            case 3:
                return "#E3AD25";
            case 2:
                return "#7E8689";
            case 1:
                return "#CD7F32";
            default:
                return "#9E9E9E";
        }
    }

    public static String getPermissionTitle() {
        // Follows the same rule as getPermissionColor, so each title pairs with its color; vip 0
        // and unknown permissions share one title.
        if (AppLoader.vip == 0) return "\u06a9\u0627\u0631\u0628\u0631 \u0639\u0627\u062f\u06cc";
        switch (AppLoader.permission) {
            case 3:
                return "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0637\u0644\u0627\u06cc\u06cc";
            case 2:
                return "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0646\u0642\u0631\u0647 \u0627\u06cc";
            case 1:
                return "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u0631\u0646\u0632\u06cc";
            default:
                return "\u06a9\u0627\u0631\u0628\u0631 \u0639\u0627\u062f\u06cc";
        }
    }

    public static boolean phoneIsValidate(String phone) {
        // Only spaces are removed and the characters aren't checked to be digits: "0900 000 0000"
        // becomes 11 characters starting with "09" and passes.
        phone = phone.replace(" ", "");
        return phone.length() == 11 && phone.startsWith("09");
    }

    /**
     * Makes length swaps between two randomly picked positions, which may be the same one; the
     * generator is seeded with the current time. An empty array skips the loop, so nextInt(0) is
     * never called.
     */
    public static void scrambleArray(String[] array) {
        String tmp;
        int length = array.length;
        Random gen = new Random(System.currentTimeMillis());
        for (int index = 0; index < length; index++) {
            int location = gen.nextInt(length);
            int current = gen.nextInt(length);
            tmp = array[location];
            array[location] = array[current];
            array[current] = tmp;
        }
    }
}
