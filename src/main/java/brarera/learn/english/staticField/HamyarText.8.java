package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.LocaleManager;

/**
 * Static accessors that return localized display strings, choosing Persian or Arabic text by locale.
 */
public class HamyarText
{

 
    /**
     * Every accessor here checks the locale on each call and never caches. Any locale where
     * isPersian() is false gets the Arabic text, since there is no third language. Strings already
     * placed on screen keep their old language after a locale switch until they are fetched again.
     */
    public static String payVip() {
        return LocaleManager.isPersian() ? "خرید اشتراک ویژه" : "شراء اشتراك خاص";
    }


    public static String pays() {
        return LocaleManager.isPersian() ? "تراکنش‌ها" : "المعاملات";
    }


    public static String permission() {
        return LocaleManager.isPersian() ? "دادن دسترسی" : "إعطاء إذن";
    }


    public static String phone() {
        return LocaleManager.isPersian() ? "شماره" : "رقم";
    }


    public static String phoneNumber() {
        return LocaleManager.isPersian() ? "شماره موبایل" : "رقم الهاتف المحمول";
    }


    public static String phoneNumberEnterToast() {
        return LocaleManager.isPersian() ? "لطفا شماره موبایل خود را وارد کنید" : "يرجى إدخال رقم الهاتف";
    }


    public static String phoneNumberSubmit() {
        return LocaleManager.isPersian() ? "ثبت شماره موبایل" : "ثبت الرقم";
    }


    public static String phoneNumberSubmitted() {
        return LocaleManager.isPersian() ? "شماره موبایل با موفقیت ثبت شد." : "تم ثبت رقم الهاتف بنجاح.";
    }


    public static String phoneSubmit() {
        return LocaleManager.isPersian() ? "ثبت شماره" : "ثبت رقم الهاتف";
    }


    public static String placementTest() {
        return LocaleManager.isPersian() ? "آزمون تعیین سطح" : "اختبار تحديد المستوى";
    }


    /**
     * Tips are separated by blank lines made from the embedded "\n\n" pairs. The 2 and 20 question
     * bounds are plain text, not tied to any value in code, so they do not change if the test
     * length changes.
     */
    public static String placementTips() {
        return
                LocaleManager.isPersian() ?
                        "✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین می‌شود.\n\n✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید."
                        :
                        "✓ اختبار تحديد المستوى ذكي، ففي أي وقت يكتشف النظام مستواك في اللغة، يتم الاختبار.\n\n✓ مستوى الأسئلة يكون من السهل إلى الصعب على الترتيب.\n\n✓ لا تحتوي إسئلة الاختبار على درجات سلبية. فحاول أن تجيب على جميع الأسئلة.\n\n✓ عدد الأسئلة يكون 2 على الأقل و20 على الأكثر. (بناءً على قرار النظام الذكي)\n\n✓ تأكد من اتصالك بالإنترنت أثناء الاختبار.";
    }


    public static String plan() {
        return LocaleManager.isPersian() ? "برنامه" : "جدول";
    }


    public static String planNotificationText() {
        return
                LocaleManager.isPersian() ?
                        "با کلیک روی این پیام برنامه امروزت رو شروع کن"
                        :
                        "بالضغط على هذا الإشعار، إبدأ خطتك لليوم!";
    }


    public static String planNotificationTitle() {
        return
                LocaleManager.isPersian() ?
                        "وقت آموزش زبان رسیده"
                        :
                        "حان الوقت لتعلّم اللغة!";
    }


    /**
     * These two values are not translations of each other. Each locale gets its own platform name.
     */
    public static String platform() {
        return LocaleManager.isPersian() ? "مایکت" : "تطبيقات جوجل";
    }


    /**
     * The message depends on two values read on every call: the locale first, then
     * AppLoader.googleLoginIsFilter. When the flag is set, the text sends the user to the
     * phone-or-email box above. Otherwise it asks for a phone number only.
     */
    public static String pleasTryByPhone() {
        if (LocaleManager.isPersian())
            if (AppLoader.googleLoginIsFilter) {
                return
                        "ارتباط با گوگل برقرار نشد. جهت ورود شماره یا ایمیل خود را در باکس بالا وارد نمایید."
                        ;
            } else {
                return "ارتباط با گوگل برقرار نشد لطفا با شماره همراه امتحان کنید";
            }
        else {
            if (AppLoader.googleLoginIsFilter) {
                return
                        "لاتصال بـ Google غير ناجح. أدخل رقم الهاتف أو عنوان البريد الإلكتروني أعلاه للدخول."
                        ;
            } else {
                return
                        " " +
                                "الاتصال بـ Google غير ناجح. رجاءً حاول باستخدام رقم الهاتف.";
            }
        }
    }


    public static String pleaseWaitForSupport() {
        return LocaleManager.isPersian() ? "لطفا منتظر پاسخ پشتیبان بمانید" : "رجاءً إنتظر الرد من قبل المساعد.";
    }


    /**
     * This value holds HTML tags (bold, line break, white font). It must be shown through an
     * HTML-rendering path, or the tags appear as literal text. The white color is fixed here, so
     * it will not follow the screen's theme.
     */
    public static String pointEnd() {
        return
                LocaleManager.isPersian() ?
                        "<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>"
                        :
                        "<b>الدرجة النهائية</b><br><font color='#FFFFFF'>(من 100)</font>";
    }


    public static String policy() {
        return LocaleManager.isPersian() ? "قوانین و مقررات" : "القواعد والأحكام";
    }


    /**
     * Longer texts live in HamyarTextAll as field pairs: the plain name for Persian and the "Ar"
     * suffix for Arabic. A new long text needs both fields.
     */
    public static String prizeDialog() {
        return LocaleManager.isPersian() ? HamyarTextAll.prizeDialog : HamyarTextAll.prizeDialogAr;
    }


    public static String progress() {
        return LocaleManager.isPersian() ? "روند پیشرفت:" : "سير تقدمك";
    }


    public static String questionPeriod() {
        return
                LocaleManager.isPersian() ?
                        "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟"
                        :
                        "تقضي كم دقيقة من يومك في تعلم لغة؟";
    }


    public static String questionTarget() {
        return LocaleManager.isPersian() ? "هدفت از یادگیری زبان چیه؟" : "ما هو هدفك من تعلم اللغة؟";
    }


    public static String questionTime() {
        return LocaleManager.isPersian() ? "چه موقع از روز یادگیری بیشتر بهت میچسبه؟" : "متى تستمتع بالتعلم؟";
    }


    public static String questionWeekDay() {
        return LocaleManager.isPersian() ? "چه روزهایی در هفته میخوای زبان بخونی؟" : "تفضّل تعلّم اللغة في أي أيام الأسبوع؟";
    }


    public static String rateUs() {
        return LocaleManager.isPersian() ? "امتیاز به برنامه" : "تقييم التطبيق";
    }


    public static String read() {
        return LocaleManager.isPersian() ? "مطالعه" : "قراءة";
    }


    public static String receiptPage() {
        return LocaleManager.isPersian() ? "رسید پرداخت" : "فاتورة الدفع";
    }


    public static String receiptSupport() {
        // This uses the same Persian/"Ar" field pairing as prizeDialog.
        return LocaleManager.isPersian() ? HamyarTextAll.receiptSupport : HamyarTextAll.receiptSupportAr;
    }


    public static String receive() {
        return LocaleManager.isPersian() ? "دریافت" : "استلام";
    }


    public static String receiveCertificate() {
        if (LocaleManager.isPersian())
            return "درخواست مدرک";
        else return "طلب الشهادة";
    }


    public static String receiveCode() {
        if (LocaleManager.isPersian())
            return "دریافت کد معرفی";
        else return "الحصول على كود التقديم";
    }


    public static String receiveKeyDialog() {
        // This uses the same Persian/"Ar" field pairing as prizeDialog.
        return LocaleManager.isPersian() ? HamyarTextAll.receiveKeyDialog : HamyarTextAll.receiveKeyDialogAr;
    }


    public static String receiveMedal() {
        return LocaleManager.isPersian() ? "دریافت مدال" : "الحصول على الميدالية";
    }


    public static String receivePrize() {
        if (LocaleManager.isPersian())
            return "دریافت جایزه";
        else return "الحصول على الجائزة";
    }


    public static String reconnect() {
        return LocaleManager.isPersian() ? "تلاش مجدد" : "إعادة المحاولة";
    }


    public static String referralCode() {
        if (LocaleManager.isPersian())
            return "کد معرف را وارد کنید";
        else return "أدخل كود المقدم";
    }


    public static String removeCurrentPhoto() {
        return LocaleManager.isPersian() ? "حذف عکس فعلی" : "حذف الصورة الحالية";
    }


}
