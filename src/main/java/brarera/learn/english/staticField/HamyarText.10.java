package brarera.learn.english.staticField;
import brarera.learn.english.utils.LocaleManager;

/**
 * Supplies user-visible text in two languages. Every method returns the Persian literal when
 * LocaleManager.isPersian() is true and the Arabic one otherwise. Nothing is cached, so each call
 * follows the locale in force at that moment. Text fetched before a language switch keeps the old
 * language until it is fetched again. Any locale that is not Persian falls through to the Arabic
 * branch, so a new string needs both branches filled in.
 */
public class HamyarText {

    public static String titleDual () {
        if (LocaleManager.isPersian()) {
            return "فعال سازی کاربر دوم";
        }
        return "تفعيل المستخدم الثاني";
    }

    /**
     * The result contains HTML tags (big, b, br), so it has to be shown through an HTML-aware path
     * such as Html.fromHtml. Set as plain text, the tags would appear literally on screen.
     */
    public static String titleLoadingStudy() {
        if (LocaleManager.isPersian()) {
            return "<big><b>اپلیکیشن همیارزبان</b></big><br>تنها اپلیکیشن ایرانی دارای برنامه\u200cریزی هوشمند";
        }
        return "<big><b>تطبيق هميارزبان</b></big><br>التطبيق الوحيد لتعلم الإنجليزية ذات التخطيط الذكي";
    }

    public static String titleMostUpdate() {
        if (LocaleManager.isPersian()) {
            return "برای ادامه باید اپلیکیشن را بروزرسانی کنید";
        }
        return "يجب أن تقوم بتحديث التطبيق للاستمرار";
    }

    public static String titleProblem() {
        if (LocaleManager.isPersian()) {
            return "عنوان";
        }
        return "عنوان";
    }

    public static String titleRangeUpdate() {
        if (LocaleManager.isPersian()) {
            return "تغییرات نسخه جدید";
        }
        return "تغييرات الإصدار الجديد";
    }

    public static String titleSpeaking1() {
        if (LocaleManager.isPersian()) {
            return "پس از فشردن دکمه، عبارت انگلیسی را شمرده تلفظ کنید";
        }
        return "بعد الضغط على الزر، انطق العبارة الإنجليزية بوضوح";
    }

    public static String titleTranslate() {
        if (LocaleManager.isPersian()) {
            return "نوع ترجمه";
        }
        return "نوع الترجمة";
    }

    public static String today() {
        if (LocaleManager.isPersian()) {
            return "امروز";
        }
        return "اليوم";
    }

    public static String todayPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه امروز";
        }
        return "خطة اليوم";
    }

    /**
     * The \n sets where the tooltip breaks into two lines. Keep one in each branch when rewording,
     * or the two languages will wrap differently.
     */
    public static String tooltipBookSetting() {
        if (LocaleManager.isPersian()) {
            return "از این قسمت می\u200cتوانید تنظیمات\nکتاب را تغییر دهید.";
        }
        return " يمكنك تغيير إعدادات الكتب\nمن هذا القسم.";
    }

    public static String tooltipVocabSetting() {
        if (LocaleManager.isPersian()) {
            return "از این قسمت می\u200cتوانید تنظیمات\nلغات را تغییر دهید.";
        }
        return "يمكنك تغيير إعدادات المفردات\nمن هذا القسم.";
    }

    public static String translateEnglishToEnglish() {
        if (LocaleManager.isPersian()) {
            return "انگلیسی به انگلیسی";
        }
        return "من الإنجليزي إلى الإنجليزي ";
    }

    public static String translateEnglishToPersian() {
        if (LocaleManager.isPersian()) {
            return "انگلیسی به فارسی";
        }
        return "من الإنجليزي إلى العربي ";
    }

    public static String translator() {
        if (LocaleManager.isPersian()) {
            return "مترجم";
        }
        return "المترجم/ة";
    }

    public static String tuesday() {
        if (LocaleManager.isPersian()) {
            return "سه شنبه";
        }
        return "الثلثاء";
    }

    public static String twelveMonth() {
        if (LocaleManager.isPersian()) {
            return "۱۲ ماهه";
        }
        return "۱۲ أشهر";
    }

    public static String twentieth() {
        if (LocaleManager.isPersian()) {
            return "بیستم";
        }
        return "العشرون";
    }

    public static String txtMore() {
        if (LocaleManager.isPersian()) {
            return "همه";
        }
        return "الجميع";
    }

    public static String unCorrect() {
        if (LocaleManager.isPersian()) {
            return "اشتباهه";
        }
        return "خاطئ";
    }

    public static String unlimited() {
        if (LocaleManager.isPersian()) {
            return "نامحدود";
        }
        return "لا محدود";
    }

    public static String update() {
        if (LocaleManager.isPersian()) {
            return "بروزرسانی";
        }
        return "تحديث";
    }

    public static String updateNewFeature() {
        if (LocaleManager.isPersian()) {
            return "جدید";
        }
        return "جدید";
    }

    public static String updateOptimization() {
        if (LocaleManager.isPersian()) {
            return "بهبود";
        }
        return "تحسين";
    }

    public static String useMaxTryAgain() {
        if (LocaleManager.isPersian()) {
            return "شما از تمام فرصت\u200cهای خود استفاده کرده اید";
        }
        return "قد جرّبت كل الفرص الخاصة بك";
    }

    public static String userConfirmation() {
        if (LocaleManager.isPersian()) {
            return "تایید کاربر دوم";
        }
        return "ثبت المستخدم الثاني";
    }

    public static String version() {
        if (LocaleManager.isPersian()) {
            return "نسخه";
        }
        return "إصدار";
    }

    public static String vip() {
        if (LocaleManager.isPersian()) {
            return "اشتراک";
        }
        return "اشتراك خاص";
    }

    public static String vipDual() {
        if (LocaleManager.isPersian()) {
            return "دو کاربره";
        }
        return "ثنائي";
    }

    /**
     * Like titleLoadingStudy, this text is HTML and needs the same HTML-aware rendering. The font
     * colour is fixed at #000000 in both branches, so the emphasised part stays black whatever
     * background it is drawn on.
     */
    public static String vipForStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برای دسترسی به بخش برنامه\u200cریزی<br><big><font color='#000000'><b>نیاز به اشتراک ویژه دارید</b></font></big>";
        }
        return "للوصول إلى هذا قسم التخطيط<br><big><font color='#000000'><b>تحتاج اشتراك خاص</b></font></big>";
    }

    public static String vipSingle() {
        if (LocaleManager.isPersian()) {
            return "تک کاربره";
        }
        return "فردي";
    }

    public static String vipTime() {
        if (LocaleManager.isPersian()) {
            return "مدت اشتراک";
        }
        return "مدة الاشتراك";
    }

    public static String vipType() {
        if (LocaleManager.isPersian()) {
            return "نوع اشتراک";
        }
        return "نوع الاشتراك";
    }

    public static String waitForCheck() {
        if (LocaleManager.isPersian()) {
            return "در حال بررسی...";
        }
        return "جاري الفحص...";
    }

    public static String waitForDialog() {
        if (LocaleManager.isPersian()) {
            return "لطفا ابتدا مکالمه را گوش دهید";
        }
        return "يرجى الاستماع إلى المحاورة أولاً";
    }

    public static String waiting() {
        if (LocaleManager.isPersian()) {
            return "لطفا چند لحظه صبر کنید";
        }
        return "يرجى الإنتظار";
    }

    public static String wantRetry() {
        if (LocaleManager.isPersian()) {
            return "می\u200cخواهم دوباره تلاش کنم";
        }
        return "أود إعادة المحاولة";
    }

    public static String wayPlan() {
        if (LocaleManager.isPersian()) {
            return "نقشه راه";
        }
        return "خارطة الطريق";
    }

    public static String wendsDay() {
        if (LocaleManager.isPersian()) {
            return "چهارشنبه";
        }
        return "الأربعاء";
    }

    public static String womanVoice() {
        if (LocaleManager.isPersian()) {
            return "صدای خانم";
        }
        return "إمراة";
    }

    public static String wordsSaved() {
        if (LocaleManager.isPersian()) {
            return "جعبه لغات";
        }
        return "صندوق المفردات";
    }

    public static String writeDesc() {
        if (LocaleManager.isPersian()) {
            return "لطفا متن تیکت را وارد کنید";
        }
        return "يرجى إدخال شرح الإستمارة";
    }

    public static String writeTitle() {
        if (LocaleManager.isPersian()) {
            return "لطفا عنوان تیکت را وارد کنید";
        }
        return "يرجي إدخال عنوان للإستمارة";
    }

    public static String wrongDiscount() {
        if (LocaleManager.isPersian()) {
            return "کد تخفیف اشتباه است";
        }
        return "كود التخفيض خاطئ";
    }

    public static String wrongIdentifierCode() {
        if (LocaleManager.isPersian()) {
            return "کد معرف اشتباه است";
        }
        return "كود المقدّم خاطئ";
    }

    public static String wrongIdentifierSelf() {
        if (LocaleManager.isPersian()) {
            return "شما نمی\u200cتوانید خودتان را معرفی کنید";
        }
        return "لا يمكنك تقديم نفسك";
    }

    public static String wrongLastIdentifier() {
        if (LocaleManager.isPersian()) {
            return "شما قبلا یک کد معرف وارد کرده اید";
        }
        return "قد أدخلت كود مقدّم سابقاً";
    }

    public static String yes() {
        if (LocaleManager.isPersian()) {
            return "بله";
        }
        return "نعم";
    }

    public static String youHaveDiscount() {
        if (LocaleManager.isPersian()) {
            return "کدتخفیف دارید؟";
        }
        return "هل لديك كود للتخفيض؟";
    }

    public static String youMostReceiveAllMedal() {
        if (LocaleManager.isPersian()) {
            return "برای دریافت جایزه باید تمامی مدال\u200cها را کسب کنید";
        }
        return "للحصول على الجائزة يجب عليك إنجاز جميع الميداليات";
    }

    public static String yourCurrentLocation() {
        if (LocaleManager.isPersian()) {
            return "موقعیت فعلی شما";
        }
        return "مکانك الآن";
    }

    public static String yourEnglishLevel() {
        if (LocaleManager.isPersian()) {
            return "سطح زبان شما";
        }
        return "مستواك في اللغة";
    }

    public static String yourLevel() {
        if (LocaleManager.isPersian()) {
            return "سطح شما";
        }
        return "مستواك";
    }

    public static String yourMedals() {
        if (LocaleManager.isPersian()) {
            return "مدال\u200cهای شما";
        }
        return "ميدالياتك";
    }

    public static String zero() {
        if (LocaleManager.isPersian()) {
            return "صفرم";
        }
        return "الصفر";
    }

    /**
     * Unlike the other methods, this one holds no literals. It only chooses between two static
     * fields of HamyarTextAll, so changes to this intro text belong there. Every other method here
     * returns a string literal and so is never null, while this one returns whatever those fields
     * hold.
     */
    public static String zeroToHundredIntro() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.zeroToHundredIntro;
        }
        return HamyarTextAll.zeroToHundredIntroAr;

    }
}
