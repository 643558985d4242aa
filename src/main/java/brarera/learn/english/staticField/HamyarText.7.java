package brarera.learn.english.staticField;
import brarera.learn.english.utils.LocaleManager;

/**
 * Every method picks Persian when LocaleManager.isPersian() is true and Arabic in every other
 * case, so any locale that is not Persian gets the Arabic text. The check runs on each call, so a
 * string fetched before a locale switch keeps the old language. Callers that need the new language
 * must fetch it again.
 */
public class HamyarText {
    public static String leitnerEmpty() {
        return (LocaleManager.isPersian()) ? "جعبه لغات خالی است" : "صندوق المفردات فارغ";
    }

    public static String levelsGuide() {
        return (LocaleManager.isPersian()) ? "راهنمای سطح‌ها" : "دليل المستويات";
    }

    public static String limitDiscountCode() {
        return (LocaleManager.isPersian()) ? "شما دیگر نمی‌توانید از کد تخفیف استفاده کنید" : "لا يمكنك استخدام كود التخفيض بعد";
    }

    public static String limitTicket() {
        return (LocaleManager.isPersian()) ? "لطفا منتظر پاسخ تیکت‌های قبلی خود بمانید" : "يرجى انتظار الرد على الاستمارات السابقة الخاصة بك";
    }

    public static String listening_fa() {
        return (LocaleManager.isPersian()) ? "در حال گوش دادن..." : "جاري الإستماع...";
    }

    public static String loadingStudy() {
        // Both branches contain HTML tags such as br, big, b and font. They must be shown through
        // something that interprets HTML, or the tags will appear as literal text. If you edit the
        // markup, keep the Persian and Arabic versions matching so both languages look the same.
        return (LocaleManager.isPersian()) ? "سیستم در حال<br><big><b><font color='#000000'>آماده سازی برنامه‌ریزی شما ...</font></big></b><br>لطفا کمی منتظر بمانید" : "يقوم النظام بـ<br><big><b><font color='#000000'>إعداد خطة خاصة لك</font></big></b><br>شكراً لإنتظارك";
    }

    public static String lockSeason() {
        // Longer texts are stored in HamyarTextAll as pairs of fields. The Persian field has no
        // suffix, and the Arabic field has the same name with "Ar" added. Keep this naming when
        // you add an entry here so the ternary can pick the right field.
        return (LocaleManager.isPersian()) ? HamyarTextAll.lockSeason : HamyarTextAll.lockSeasonAr;
    }

    public static String lockSkill() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.lockSkill : HamyarTextAll.lockSkillAr;
    }

    public static String manVoice() {
        return (LocaleManager.isPersian()) ? "صدای آقا" : "رجل";
    }

    public static String manyRequest() {
        return (LocaleManager.isPersian())
                ? "تعداد تلاش های شما بیش از حد مجاز بود، چند دقیقه دیگر امتحان کنید"
                : "تجاوز عدد محاولاتك الحد، حاول مرة أخرى بعد بضع دقائق.";
    }

    public static String matchAntonymF() {
        return (LocaleManager.isPersian()) ? "کلمات مرتبط را دو به دو وصل کنید" : "طابق الكلمات ذات الصلة في أزواج";
    }

    public static String matchF() {
        return (LocaleManager.isPersian()) ? "کلمات مرتبط را دو به دو وصل کنید" : "طابق الكلمات ذات الصلة في أزواج";
    }

    public static String medalA1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalA1 : HamyarTextAll.medalA1Ar;
    }

    public static String medalA2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalA2 : HamyarTextAll.medalA2Ar;
    }

    public static String medalAccount() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalAccount : HamyarTextAll.medalAccountAr;
    }

    public static String medalB1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalB1 : HamyarTextAll.medalB1Ar;
    }

    public static String medalB2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalB2 : HamyarTextAll.medalB2Ar;
    }

    public static String medalC1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalC1 : HamyarTextAll.medalC1Ar;
    }

    public static String medalC2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalC2 : HamyarTextAll.medalC2Ar;
    }

    public static String medalDesc() {
        // The bold tag around the button label is HTML and only shows as bold where the string is
        // rendered as HTML.
        return (LocaleManager.isPersian()) ? "با کسب تمامی مدال‌ها می‌توانید جایزه ویژه همیارزبان را درب منزل دریافت کنید. پس از تکمیل مدال‌ها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید."
                : "من خلال الفوز بكل الميداليات، ستستلم جائزة من قبل هميارزبان في باب منزلك. بعد الفوز بكل الميداليات، اضغط على زر <b>الحصول على الهدية!! </b>أدناه";
    }

    public static String medalFallow() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalFallow : HamyarTextAll.medalFallowAr;
    }

    public static String medalIdentifier() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalIdentifier : HamyarTextAll.medalIdentifierAr;
    }

    public static String medalRate() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalRate : HamyarTextAll.medalRateAr;
    }

    public static String medalVip() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalVip : HamyarTextAll.medalVipAr;
    }

    public static String message() {
        return (LocaleManager.isPersian()) ? "پیام" : "رسالة";
    }

    public static String million() {
        return (LocaleManager.isPersian()) ? "میلیون" : "میلیون";
    }

    /**
     * The 75% figure is fixed text in both languages and is not computed from any threshold. If
     * the required percentage changes, both strings must be edited by hand.
     */
    public static String minPercent() {
        return (LocaleManager.isPersian())
                ? "شما باید حداقل به 75% سوالات پاسخ صحیح دهید"
                : "يجب عليك أن تجيب على 75% من الأسئلة صحيحاً";
    }

    public static String mixVoice() {
        return (LocaleManager.isPersian()) ? "ترکیبی" : "مركّب";
    }

    public static String monday() {
        return (LocaleManager.isPersian()) ? "دوشنبه" : "الإثنين";
    }

    public static String month() {
        return (LocaleManager.isPersian()) ? "ماه" : "شهر";
    }

    public static String nameAndLastname() {
        return (LocaleManager.isPersian()) ? "نام و نام خانوادگی" : "الاسم واللقب";
    }

    public static String newFeature() {
        return (LocaleManager.isPersian()) ? "امکانات جدید" : "الميزات الجديدة";
    }

    public static String newMessage() {
        return (LocaleManager.isPersian()) ? "پیام جدید" : "رسالة جديدة";
    }

    public static String newTicket() {
        return (LocaleManager.isPersian()) ? "تیکت جدید" : "إستمارة جديدة";
    }

    public static String nextFa() {
        return (LocaleManager.isPersian()) ? "بعدی" : "التالي";
    }

    public static String nextSeason() {
        return (LocaleManager.isPersian()) ? "فصل بعدی" : "الفصل التالي";
    }

    public static String no() {
        return (LocaleManager.isPersian()) ? "خیر" : "لا";
    }

    public static String noAnswerF() {
        return (LocaleManager.isPersian()) ? "پاسخ نزده" : "دون أجابة";
    }

    public static String noExitFile() {
        return (LocaleManager.isPersian()) ? "فایل یافت نشد" : "الملف لا يوجد";
    }

    public static String noTranslate() {
        return (LocaleManager.isPersian()) ? "عدم نمایش ترجمه" : "لا تعرض الترجمة";
    }

    public static String noVip() {
        return (LocaleManager.isPersian()) ? "فاقد اشتراک" : "دون اشتراك خاص";
    }

    public static String normalSubscription() {
        return (LocaleManager.isPersian()) ? "اشتراک ندارید" : "ليس لديك اشتراك خاص";
    }

    public static String onConsumingCode() {
        return (LocaleManager.isPersian()) ? "کد یک بار مصرف" : "كود للاستخدام لمرة واحدة";
    }

    public static String oneBook() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.oneBook : HamyarTextAll.oneBookAr;
    }

    public static String or() {
        return (LocaleManager.isPersian()) ? "یا" : "أو";
    }

    public static String overtakingMessageStudyPlan() {
        // Line breaks and bold here are HTML tags, so this message has the same rendering rule as
        // loadingStudy.
        return (LocaleManager.isPersian())
                ? "<b>ایول بابا! از برنامه جلو زدی!</b><br> خیلی خوب پیش میری... ادامه بده!"
                : "<b>رائع! قد تقدمت أكثر من الخطة!</b><br> تتقدّم رائعاً... استمر!";
    }

    public static String pay() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک" : "شراء اشتراك خاص";
    }

    public static String payBronzeDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک برنزی 90 روزه (دوکاربره)" : "شراء الاشتراك البرونزي (ثنائي الاستخدام)";
    }

    public static String payBronzeVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک برنزی 90 روزه" : "شراء الاشتراك البرونزي لمدة 90 يوم";
    }

    public static String payGoldDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک طلایی (دوکاربره)" : "شراء الاشتراك الذهبي (ثنائي الاستخدام)";
    }

    public static String payInfo() {
        // The repeated br tags leave blank lines between the labels. They are part of the layout,
        // so keep the same count in both languages.
        return (LocaleManager.isPersian())
                ? "زمان خرید:<br><br><br><br>مبلغ:<br><br><br><br>توضیحات:"
                : "تاريخ الشراء:<br><br><br><br>السعر:<br><br><br><br>شرح:";
    }

    public static String paySilverDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک نقره‌ای 365 روزه (دوکاربره)"
                : "شراء الاشتراك الفضّي لمدة 365 يوم (ثنائي الاستخدام)";
    }

    public static String paySilverVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک نقره‌ای 365 روزه" : "شراء الاشتراك الفضّي لمدة 365 يوم";
    }
}
