package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.utils.LocaleManager;
import brarera.learn.english.utils.Utils;

/*
 * Static helpers that return localized Persian or Arabic display strings,
 * chosen by the current locale.
 */
public class HamyarText {

    public static String identifierCodeMenu() {

        if (LocaleManager.isPersian()) return "کدمعرف";

        return "كود التقديم";
    }

    public static String identifierCode() {

        if (LocaleManager.isPersian()) return "کد معرفی";

        return "كود التقديم";
    }

    public static String interIdentifierCodeSave() {
        if (LocaleManager.isPersian()) return "کد معرف با موفقیت ثبت شد";
        return "تم ثبت كود المقدّم";
    }

    public static String lawLogin() {

        // Contains a font tag, so the caller must render it as HTML. Plain text would show the tag
        // literally.
        if (LocaleManager.isPersian())
            return "ورود شما به منزله موافقت با<font color='#0B9A5C'> قوانین </font>" + "است.";
        return "دخولك يعني الموافقة على جميع<font color='#0B9A5C'> القواعد</font>.";
    }

    public static String learnTicketType() {
        if (LocaleManager.isPersian()) return "سوال زبان";
        return "سؤال حول اللغة";
    }

    /**
     * Returns a field from HamyarTextAll: the plain field name holds the Persian text and the Ar
     * suffix holds the Arabic. The three methods that follow use the same pattern.
     */
    public static String justGold() {
        if (LocaleManager.isPersian()) return HamyarTextAll.justGold;
        return HamyarTextAll.justGoldAr;
    }

    public static String intermittentBook() {
        if (LocaleManager.isPersian()) return HamyarTextAll.intermittentBook;
        return HamyarTextAll.intermittentBookAr;
    }

    public static String haveAlwaysVip() {
        if (LocaleManager.isPersian()) return HamyarTextAll.haveAlwaysVip;
        return HamyarTextAll.haveAlwaysVipAr;
    }

    public static String haveNotVip() {
        if (LocaleManager.isPersian()) return HamyarTextAll.haveNotVip;
        return HamyarTextAll.haveNotVipAr;
    }

    public static String googleSignIn() {
        if (LocaleManager.isPersian()) return "از طریق حساب گوگل وارد شوید";
        return " أدخل عبر حساب Google";
    }

    public static String googleNotRespond() {
        if (LocaleManager.isPersian()) return "ارتباط با گوگل برقرار نشد";
        return "لم يتم الاتصال بـ Google";
    }

    public static String goldVip() {
        if (LocaleManager.isPersian()) return "اشتراک طلایی";
        return "الاشتراك الذهبي";
    }

    public static String gold2User() {
        if (LocaleManager.isPersian()) return "طلایی دوکاربره";
        return "الذهبي الثنائي";
    }

    public static String gold() {
        if (LocaleManager.isPersian()) return "طلایی";
        return "الذهبي";
    }

    public static String improve() {
        if (LocaleManager.isPersian()) return "بهبود";
        return "تحسين";
    }

    public static String inCorrectAnswerF() {
        if (LocaleManager.isPersian()) return "پاسخ غلط";
        return "إجابة خاطئة";
    }

    public static String isRead() {
        if (LocaleManager.isPersian()) return "مطالعه شده";
        return "مقروء";
    }

    public static String later() {
        if (LocaleManager.isPersian()) return "بعدا";
        return "لاحقاً";
    }

    public static String install() {
        if (LocaleManager.isPersian()) return "نصب";
        return "تثبيت";
    }

    public static String importantNote() {
        if (LocaleManager.isPersian()) return "نکته مهم";
        return "ملاحظة مهمة";
    }

    public static String keyUses() {
        if (LocaleManager.isPersian()) return "استفاده از کلید";
        return "استخدام المفتاح";
    }

    public static String goToDay() {
        if (LocaleManager.isPersian()) return "رفتن به امروز";
        return "اليوم";
    }

    public static String goToFinalGoal() {
        if (LocaleManager.isPersian()) return "رسیدن به هدف نهایی";
        return "الوصول إلى الغاية النهائية";
    }

    public static String friday() {
        if (LocaleManager.isPersian()) return "جمعه";
        return "الجمعة";
    }

    public static String failedPay() {
        if (LocaleManager.isPersian()) return "پرداخت ناموفق";
        return "عملية الدفع غير ناجحة";
    }

    public static String filterOld() {

        if (LocaleManager.isPersian()) return "قدیمی\u200cترین";
        return "قدیم  ";
    }

    public static String filterNew() {
        if (LocaleManager.isPersian()) return "جدیدترین";
        return "الأحدث";
    }

    public static String filterLevel() {
        if (LocaleManager.isPersian()) return "سطح";
        return "مستوى";
    }

    public static String filterAlphabet() {
        if (LocaleManager.isPersian()) return "الفبا";
        return "الأبجدية";
    }

    public static String identifierText() {

        // The big tags only take effect when the text is rendered as HTML.
        if (LocaleManager.isPersian())
            return "<big>با معرفی دوستان خود هدیه دریافت کنید.</big>";
        return "<big>قدّمنا لأصدقائك واربح جائزة.</big>";

    }

    public static String identifier() {

        if (LocaleManager.isPersian())
            return "با معرفی به دوستان خود هدیه بگیرید!";
        return "عرّفنا على أصدقائك وأحصل على هدية!";
    }

    public static String hundred() {
        if (LocaleManager.isPersian()) return "صد";
        return "صد";
    }

    /**
     * The seconds value is concatenated as plain digits with no Persian-digit conversion. For
     * example, 30 gives "لطفا تا 30 ثانیه دیگر صبر کنید" in Persian.
     */
    public static String getWaitingOtpText(long seconds) {

        if (LocaleManager.isPersian()) return "لطفا تا " + seconds + " ثانیه دیگر صبر کنید";
        return "يرجى الانتظار لمدة  " + seconds + "ثانية أخرى";

    }

    /**
     * Same as getWaitingOtpText: the seconds value is inserted as-is, in Latin digits.
     */
    public static String getRemainOtpText(long seconds) {
        if (LocaleManager.isPersian()) return "ارسال مجدد کد تا " + seconds + " ثانیه دیگر";
        return "يُرسَل الرمز مرة ثانية بعد " + seconds + " ثانية أخرى";


    }

    /**
     * When AppLoader.googleLoginIsFilter is set, the hint is empty in both locales, so no example
     * address is shown.
     */
    public static String getEmailHint() {
        if (LocaleManager.isPersian())
            return (AppLoader.googleLoginIsFilter ? "" : "name@mail.example مثلا");

        // غير فارسي
        return (AppLoader.googleLoginIsFilter ? "" : "name@mail.example مثلاً");
    }

    /**
     * Follows the same rule as getEmailHint: the example number is hidden while
     * googleLoginIsFilter is true.
     */
    public static String getPhoneHint() {
        if (LocaleManager.isPersian())
            return (AppLoader.googleLoginIsFilter ? "" : "0912 xxx xxxx مثلا");

        // غير فارسي
        return (AppLoader.googleLoginIsFilter ? "" : "0912 xxx xxxx مثلاً");
    }

    /**
     * Not localized: "of" is always English and the numbers are not converted. For example, (3,
     * 10) gives "3 <font color ='#F0F0F0'>of</font> 10". This needs an HTML-capable text view to
     * show correctly.
     */
    public static String getNumberQuestion(int currentQuestion, int totalQuestion) {
        return("" + currentQuestion + " <font color ='#F0F0F0'>of</font> " + totalQuestion);
    }

    /**
     * Returns the medal title in Persian or Arabic, whatever the method name says. Codes are
     * matched exactly and are case-sensitive, so "A1" gets no match. Java's switch on a String
     * throws NullPointerException when medalName is null.
     */
    public static String getMedalNamePersian(String medalName) {

        if (LocaleManager.isPersian()) {
            switch (medalName) {
                case "f":
                    return "مدال دنبال کردن در اینستاگرام";
                case "a1":
                    return "مدال سطح A1";
                case "a2":
                    return "مدال سطح A2";
                case "b1":
                    return "مدال سطح B1";
                case "b2":
                    return "مدال سطح B2";
                case "c1":
                    return "مدال سطح C1";
                case "c2":
                    return "مدال سطح C2";
                case "v":
                    return "مدال اشتراک طلایی";
                case "p":
                    return "مدال تکمیل پروفایل";
                case "r":
                    return "مدال امتیاز در " + HamyarText.platform();
                case "i":
                    return "مدال معرفی دوستان";
            }
        } else {
            switch (medalName) {
                case "f":
                    return "ميدالية المتابعة على شبكات التواصل الاجتماعي";
                case "a1":
                    return "ميدالية مستوى A1";
                case "a2":
                    return "ميدالية مستوى A2";
                case "b1":
                    return "ميدالية مستوى B1";
                case "b2":
                    return "ميدالية مستوى B2";
                case "c1":
                    return "ميدالية مستوى C1";
                case "c2":
                    return "ميدالية مستوى C2";
                case "v":
                    return "ميدالية الاشتراك الذهبي";
                case "p":
                    return "ميدالية إكمال الملف الشخصي";
                case "r":
                    return "ميدالية التقييم في " + HamyarText.platform();
                case "i":
                    return "ميدالية عرض التطبيق على الأصدقا";
            }

        }
        // Reached for any code that neither switch lists, in either locale. Callers get an empty
        // string, never null.
        return "";
    }


    /**
     * Builds the HTML body: date, four non-breaking spaces, time, four line breaks, then the price
     * and currency. A Persian locale uses the Persian calendar with Toman; any other locale uses
     * the Gregorian calendar with dollars. The date is read from the static PersianDate or
     * GregorianDate fields at call time.
     */
    public static String getSuccessPayDetail(int price) {
        if (LocaleManager.isPersian()) {
            // The date and time go through one conversion and the price through a separate price
            // conversion. The two are not interchangeable.
            return Utils.convertToPersianNumbers(PersianDate.year + "/" +
                    PersianDate.month + "/" +
                    PersianDate.day +
                    "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    PersianDate.standardFormatTime()) + "<br><br><br><br>" +
                    Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";
        }

        // غير فارسي
        return Utils.convertToPersianNumbers(
                GregorianDate.year + "/" +
                        GregorianDate.month + "/" +
                        GregorianDate.day +
                        "&nbsp;&nbsp;&nbsp;&nbsp;" +
                        GregorianDate.standardFormatTime()
        ) + "<br><br><br><br>" +
                Utils.convertToPricePersianNumbers(String.valueOf(price)) + " دولار";
    }

    /**
     * For the same price and locale this returns exactly what getSuccessPayDetail returns. Nothing
     * in the string itself marks the payment as failed.
     */
    public static String getFailedPayDetail(int price) {
        if (LocaleManager.isPersian()) {
            return Utils.convertToPersianNumbers(PersianDate.year + "/" +
                    PersianDate.month + "/" +
                    PersianDate.day +
                    "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    PersianDate.standardFormatTime()) + "<br><br><br><br>" +
                    Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";

        }
        return Utils.convertToPersianNumbers(
                GregorianDate.year + "/" +
                        GregorianDate.month + "/" +
                        GregorianDate.day +
                        "&nbsp;&nbsp;&nbsp;&nbsp;" +
                        GregorianDate.standardFormatTime()
        ) + "<br><br><br><br>" +
                Utils.convertToPricePersianNumbers(String.valueOf(price)) + " دولار";

    }

    public static String gallery() {
        if (LocaleManager.isPersian()) return "گالری";
        return "معرض الصور";
    }

    public static String lagMessageStudyPlan() {
        if (LocaleManager.isPersian()) return "<b>یکم عقب موندی! تلاشتو بیشتر کن!</b><br>اگه برنامه ات سنگینه...<br>از تنظیمات بالا میتونی تغییرش بدی";
        return "<b>تأخرت قليلاً! حاول أكثر!</b><br>إذا كانت خطتك صعبة...<br>يمكنك أن تغيرها من الاعدادات أعلاه";
    }

    public static String fitsScheduleMessageStudyPlan() {
        if (LocaleManager.isPersian())
            return "<b>عالیه 25% مسیر رو پیش رفتی</b><br>همینطوری پر قدرت ادامه بده...";
        return "<b>جيد! قد أكملت 25% من الخطة</b><br>استمر في عملك بقوة...";
    }

}
