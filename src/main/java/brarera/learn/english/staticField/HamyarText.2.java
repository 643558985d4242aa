package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.LocaleManager;
import brarera.learn.english.utils.Utils;

/**
 * Every accessor returns the Persian text when LocaleManager.isPersian() is true and the Arabic
 * text otherwise. No third language is handled, so any non-Persian locale gets Arabic. The locale
 * is read on each call, so results follow a locale switch without caching.
 */
public class HamyarText {

    /**
     * The result is HTML markup for an HTML-capable text view. The argument is inserted into the
     * markup as is.
     */
    public static String getMedalDialogTitle(String strings) {
        if (LocaleManager.isPersian()) {
            return "<big><font color = '" + HamyarColors.bottomSheetTitleCode + "'>تبریک!</font></big>" + "<br>شما " + strings + " را دریافت کردید.";
        } else {
            return "<big><font color = '" + HamyarColors.bottomSheetTitleCode + "'>أحسنت!</font></big>" + "<br>حصلت على " + strings;
        }
    }

    /**
     * The Persian form always shows the number. The Arabic form picks its wording by count: 1 and
     * 2 have fixed phrases without a number, 3 to 10 use the plural noun (5 gives "مضت 5 أيام"),
     * and everything else, including 0, negatives and 11 or more, uses the singular noun (11 gives
     * "مضى 11 يوم").
     */
    public static String getPassedDays(long days) {
        if (LocaleManager.isPersian()) {
            return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b> روز گذشته";
        } else {
            if (days == 1) {
                return "مضى يوم واحد";
            } else if (days == 2) {
                return "مضى يومان";
            } else if (days > 2 && days < 11) {
                // The number is bolded with HTML tags, so this string must also be rendered as
                // HTML.
                return "مضت <b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " أيام";
            } else {
                return "مضى <b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " يوم";
            }
        }
    }

    public static String getPaymentDesc(String title) {
        if (LocaleManager.isPersian()) {
            return "تبدیل " + Utils.getPermissionTitle() + " به " + title;
        } else {
            return "تحويل " + Utils.getPermissionTitle() + " إلى " + title;
        }
    }

    public static String getPointTitle(String point) {
        if (LocaleManager.isPersian()) {
            // The heading color is a fixed black literal, not taken from HamyarColors, so theme
            // color changes do not affect it.
            return ("<font color = '#000000'><b>نکته درس</b></font><br><br>" + "<small>" + point + "</small>");
        } else {
            return ("<font color = '#000000'><b>نقطة الدرس</b></font><br><br>" + "<small>" + point + "</small>");
        }
    }

    /**
     * This uses the same count split as getPassedDays: 1 and 2 are fixed phrases, 3 to 10 are
     * plural, and all other values, 0 included, are singular.
     */
    public static String getRemainedDay(long days) {
        if (LocaleManager.isPersian()) {
            return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b> روز مانده";
        } else {
            if (days == 1) {
                return "يوم واحد متبقي";
            } else if (days == 2) {
                return "يومان متبقيان";
            } else if (days > 2 && days < 11) {
                // The split literal still joins into a complete "</b>" closing tag.
                return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b"
                        + "> أيام متبقية";
            } else {
                return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " يوم متبقي";
            }
        }
    }

    /**
     * In Persian, message sits between the phone number and the closing verb. In Arabic it is
     * appended last, so callers must pass wording that reads correctly in both positions.
     */
    public static String getSendOtpTitle(String phone, String message) {
        if (LocaleManager.isPersian()) {
            return ("<font color ='" + HamyarColors.loginTitleCode + "'><b><big>کد تایید را وارد کنید</font></b></big><br>کد به " + phone
                    + " " + message + " ارسال گردید");
        } else {
            return ("<font color ='" + HamyarColors.loginTitleCode + "'><b><big>أدخل كود التأكيد</font></b></big><br>تم ارسال الكود لـ" + phone
                    + " " + message);
        }
    }

    /**
     * Only the Persian branch passes AppLoader.vip through convertToPricePersianNumbers. The
     * Arabic branch concatenates the raw value, so its digits are printed unconverted.
     */
    public static String getStatusVipText(String title) {
        if (LocaleManager.isPersian()) {
            return "<b><big>" + title + "</big></b>" + "<br>" + "اعتبار: " + Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) + " روز";
        } else {
            return "<b><big>" + title + "</big></b>" + "<br>" + "مدة الاشتراك: " + AppLoader.vip + " يوم";
        }
    }

    /**
     * This text uses "\n" rather than "<br>", so it is meant for plain-text display, not HTML.
     */
    public static String getsSecondUserConfirmation(String code) {
        if (LocaleManager.isPersian()) {
            return "آیا فعال سازی اشتراک کاربر دوم برای حساب کاربری " + code + " را تایید می‌کنید؟" + "\n" + "درصورت تایید امکان تغییر حساب کاربری وجود ندارد.";
        } else {
            return "هل تؤكد تفعيل حساب المستخدم الثاني لحساب" + code + "؟" + "\n" + "لا يمكن تغيير الحساب بعد الموافقة.";
        }
    }

    public static String BOOK_SEASONS() {
        if (LocaleManager.isPersian()) {
            return "فصل‌های کتاب";
        } else {
            return "فصول الكتاب";
        }
    }

    public static String DELETED_LESSONS_SUCCESS() {
        if (LocaleManager.isPersian()) {
            return "امتیاز دروس شما حذف شد";
        } else {
            return "تم حذف درجاتك في الدروس";
        }
    }

    public static String ERROR_BIG_FILE() {
        if (LocaleManager.isPersian()) {
            return "حجم فایل شما نباید بیشتر از دو مگابایت باشد";
        } else {
            return "يجب ألا يتجاوز حجم الملف 2 ميغابايت";
        }
    }

    public static String ERROR_NO_PHONE_APPLICATION() {
        if (LocaleManager.isPersian()) {
            return "شما اپلیکیشنی برای برقراری تماس ندارید";
        } else {
            return "لا يوجد لديك أي تطبيق للإتصال";
        }
    }

    public static String ERROR_NO_TELL_APPLICATION() {
        if (LocaleManager.isPersian()) {
            return "لطفا ابتدا تلگرام را نصب کنید";
        } else {
            return "رجاءً قم بثبيت تلغرام أولاً";
        }
    }

    public static String ERROR_PLAY_VOICE() {
        if (LocaleManager.isPersian()) {
            return "در پخش فایل صوتی مشکلی پیش آمده";
        } else {
            return "حدثت مشكلة أثناء تشغيل الملف الصوتي";
        }
    }

    public static String NEW() {
        if (LocaleManager.isPersian()) {
            return "جدید";
        } else {
            return "جدید";
        }
    }

    public static String OTPCode() {
        if (LocaleManager.isPersian()) {
            return "تایید کد";
        } else {
            return "تأكيد الرمز";
        }
    }

    /**
     * Longer texts are kept as fields of HamyarTextAll. The Arabic counterpart of each field
     * carries the same name with an "Ar" suffix.
     */
    public static String accountRecommended() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.accountRecommended;
        } else {
            return HamyarTextAll.accountRecommendedAr;
        }
    }

    public static String addToLeitner() {
        if (LocaleManager.isPersian()) {
            return "کلمه به جعبه لغات (در منوی کشویی) اضافه شد";
        } else {
            return "تمت إضافة المفردة إلى صندوق المفردات (في القائمة المسندلة)";
        }
    }

    public static String advanceBook() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.advanceBook;
        } else {
            return HamyarTextAll.advanceBookAr;
        }
    }

    public static String age() {
        if (LocaleManager.isPersian()) {
            return "تاریخ تولد";
        } else {
            return "تاریخ الميلاد";
        }
    }

    public static String alreadyEnteredIdentifierCode() {
        if (LocaleManager.isPersian()) {
            return "این کد معرف را قبلا وارد کرده اید";
        } else {
            return "قد استخدمت هذا الكود مسبقاً";
        }

    }

    public static String americanAccent() {
        if (LocaleManager.isPersian()) {
            return "لهجه آمریکایی";
        } else {
            return "اللهجة الأمريكية";
        }
    }

    public static String author() {
        if (LocaleManager.isPersian()) {
            return "نویسنده";
        } else {
            return "الكاتب/ة";
        }
    }

    public static String autoPlayVoice() {
        if (LocaleManager.isPersian()) {
            return "پخش خودکار صدا";
        } else {
            return "تشغيل الصوت تلقائياً";
        }
    }

    public static String back() {
        if (LocaleManager.isPersian()) {
            return "بازگشت";
        } else {
            return "رجوع";
        }
    }

    public static String backPay() {
        if (LocaleManager.isPersian()) {
            return "در صورت کسر وجه مبلغ تا 24 ساعت آینده عودت داده می‌شود.";
        } else {
            return "في حالة السحب من الحساب، يتم إرجاع المبلغ خلال 24 ساعة.";
        }
    }

    public static String beginSentenceLunch() {
        if (LocaleManager.isPersian()) {
            return "اگر به دنبال یادگیری زبان هستی\nاین اپلیکیشن مخصوص شماست.";
        } else {
            return "هل تبحث عن تعلّم اللغة؟\nهذا التطبيق سيفيدك بالتأكيد";
        }
    }

    public static String billion() {
        if (LocaleManager.isPersian()) {
            return "میلیارد";
        } else {
            return "میلیارد";
        }
    }

    public static String bookIntro() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.bookIntro;
        } else {
            return HamyarTextAll.bookIntroAr;
        }
    }

    /**
     * The English sentence is identical in both branches; only the translation line after the
     * blank line differs by locale.
     */
    public static String bookSettingSample() {
        if (LocaleManager.isPersian()) {
            return "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\nچه کسی پنیر مرا جابجا کرد؟ مثالی ساده است که حقیقتی عمیق درباره تغییر را آشکار می‌کند.";
        } else {
            return "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\nمن حرك جبنتي؟ حكاية بسيطة تكشف حقائق عميقة عن التغيير.";
        }
    }

    public static String bookSettingSize() {
        if (LocaleManager.isPersian()) {
            return "سایز متن";
        } else {
            return "حجم الخط";
        }
    }

    public static String bookSettingTitle() {
        if (LocaleManager.isPersian()) {
            return "تنظیمات متن";
        } else {
            return "إعدادات النص";
        }
    }

    public static String books() {
        if (LocaleManager.isPersian()) {
            return "کتاب ها";
        } else {
            return "الكتب";
        }
    }

    public static String brightness() {
        if (LocaleManager.isPersian()) {
            return "نور نمایش متن";
        } else {
            return "ضوء عرض النص";
        }
    }

    public static String bronze() {
        if (LocaleManager.isPersian()) {
            return "برنزی";
        } else {
            return "البرونزي";
        }
    }

    public static String bronze2User() {
        if (LocaleManager.isPersian()) {
            return "برنزی دوکاربره";
        } else {
            return "البرونزي الثنائي";
        }
    }

    public static String bronzeVip() {
        if (LocaleManager.isPersian()) {
            return "اشتراک برنزی";
        } else {
            return "الاشتراك البرونزي";
        }
    }

    public static String calculating() {
        if (LocaleManager.isPersian()) {
            return "در حال محاسبه مابه التفاوت...";
        } else {
            return "جاري حساب فرق المبلغ...";
        }
    }
}
