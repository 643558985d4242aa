package brarera.learn.english.staticField;

/**
 * Public static string constants holding Persian and Arabic interface messages
 * and labels, along with a few English words.
 */
public class HamyarTextAll {

    /**
     * These are compile-time constants, so Java copies their values into every class that reads
     * them. After changing a text, recompile those classes too, or they keep showing the old
     * value.
     */
    public static final String errorSex = "لطفا جنسیت خود را وارد کنید";
    public static final String errorSexAr = "لطفا جنسیت خود را وارد کنید";
    /**
     * Each Persian text is followed by an Ar-suffixed Arabic counterpart with the same base name.
     * A new message needs both entries to cover both languages.
     */
    public static final String errorSecondUser4 = "شما نمی‌توانید حساب کاربری خودتان را به عنوان کاربر دوم معرفی کنید.";
    public static final String errorSecondUser4Ar = "لا يمكنك تقديم حسابك كحساب المستخدم الثاني";
    public static final String errorServer = "خطا در اتصال به سرور";
    public static final String errorServerAr = "خطأ في الاتصال بالسرڤر";
    public static final String errorSpeaking = "برای دسترسی به این بخش باید برنامه گوگل را نصب کنید";
    public static final String errorSpeakingAr = "للوصول إلى هذا القسم يجب عليك تثبيت تطبيق جوجل";
    public static final String errorUpload = "خطا در بارگذاری";
    public static final String errorUploadAr = "خطأ في التحميل";
    public static final String errorVerifyCode = "کد وارد شده معتبر نیست";
    public static final String errorVerifyCodeAr = "الكود غير صحيح";
    public static final String everyDay = "شما هر روز یک کلید جدید دریافت می‌کنید";
    public static final String everyDayAr = "تحصل على مفتاح جديد في كل يوم";
    /**
     * exist holds the short exit label. exit, below, holds the press-back-again prompt. Pick by
     * value, not by name.
     */
    public static final String exist = "خروج";
    public static final String existAr = "خروج";
    public static final String exam = "آزمون";
    public static final String examAr = "اختبار";
    public static final String exit = "برای خروج دوباره بازگشت را بزنید.";
    public static final String exitAr = "للخروج أنقر على زر رجوع مرة ثانية.";
    //<editor-fold defaultstate="collapsed" desc="Other">
    public static final String exitsUser = "این حساب کاربری قبلا ثبت نام شده است";
    public static final String exitsUserAr = "قد تم تسجيل هذا الحساب مسبقاً";
    public static final String facebookSignIn = "ورود با فیسبوک";
    public static final String facebookSignInAr = "تسجيل الدخول عبر الفيسبوك";
    public static final String failedPay = "پرداخت ناموفق";
    public static final String failedPayAr = "عملية الدفع غير ناجحة";
    public static final String filterAlphabet = "الفبا";
    public static final String filterAlphabetAr = "الأبجدية";
    public static final String filterLevel = "سطح";
    public static final String filterLevelAr = "مستوى";
    public static final String filterNew = "جدیدترین";
    public static final String filterNewAr = "الأحدث";
    public static final String filterOld = "قدیمی‌ترین";
    public static final String filterOldAr = "قدیم  ";
    public static final String gallery = "گالری";
    public static final String galleryAr = "معرض الصور";
    public static final String goToDay = "رفتن به امروز";
    public static final String goToDayAr = "اليوم";
    public static final String goToFinalGoal = "رسیدن به هدف نهایی";
    public static final String goToFinalGoalAr = "الوصول إلى الغاية النهائية";
    public static final String hundred = "صد";
    public static final String hundredAr = "صد";
    public static final String identifier = "با معرفی به دوستان خود هدیه بگیرید!";
    public static final String identifierAr = "عرّفنا على أصدقائك وأحصل على هدية!";
    public static final String identifierCode = "کد معرفی";
    public static final String identifierCodeAr = "كود التقديم";
    public static final String identifierCodeMenu = "کدمعرف";
    public static final String identifierCodeMenuAr = "كود التقديم";
    /**
     * This value carries HTML tags, and so does its Arabic pair. It shows as formatted text only
     * when it goes through an HTML parser; as plain text the tags appear literally.
     */
    public static final String identifierText = "<big>با معرفی دوستان خود هدیه دریافت کنید.</big>";
    public static final String identifierTextAr = "<big>قدّمنا لأصدقائك واربح جائزة.</big>";
    public static final String importantNote = "نکته مهم";
    public static final String importantNoteAr = "ملاحظة مهمة";
    public static final String isRead = "مطالعه شده";
    public static final String isReadAr = "مقروء";
    public static final String keyUses = "استفاده از کلید";
    public static final String keyUsesAr = "استخدام المفتاح";
    public static final String later = "بعدا";
    public static final String laterAr = "لاحقاً";
    /**
     * The Persian and Arabic versions share the same font tag and colour. Change the colour in
     * both so the two languages stay consistent.
     */
    public static final String lawLogin = "ورود شما به منزله موافقت با<font color='#0B9A5C'> قوانین </font>است.";
    public static final String lawLoginAr = "دخولك يعني الموافقة على جميع<font color='#0B9A5C'> القواعد</font>.";
    public static final String learnTicketType = "سوال زبان";
    public static final String learnTicketTypeAr = "سؤال حول اللغة";
    public static final String leitnerEmpty = "جعبه لغات خالی است";
    public static final String leitnerEmptyAr = "صندوق المفردات فارغ";
    /**
     * This key, like home, great and manVoice, has no Ar counterpart. The same value serves both
     * languages.
     */
    public static final String lesson = "Lesson";
    public static final String levelsGuide = "راهنمای سطح‌ها";
    public static final String levelsGuideAr = "دليل المستويات";
    public static final String limitDiscountCode = "شما دیگر نمی‌توانید از کد تخفیف استفاده کنید";
    public static final String limitDiscountCodeAr = "لا يمكنك استخدام كود التخفيض بعد";
    public static final String limitTicket = "لطفا منتظر پاسخ تیکت‌های قبلی خود بمانید";
    public static final String limitTicketAr = "يرجى انتظار الرد على الاستمارات السابقة الخاصة بك";
    public static final String listening_fa = "در حال گوش دادن...";
    public static final String listening_faAr = "جاري الإستماع...";
    public static final String lagMessageStudyPlan = "<b>یکم عقب موندی! تلاشتو بیشتر کن!</b><br>اگه برنامه ات سنگینه...<br>از تنظیمات بالا میتونی تغییرش بدی";
    public static final String lagMessageStudyPlanAr = "<b>تأخرت قليلاً! حاول أكثر!</b><br>إذا كانت خطتك صعبة...<br>يمكنك أن تغيرها من الاعدادات أعلاه";
    /**
     * The 25% is fixed text, not a computed value. It stays the same whatever progress the plan
     * has actually made.
     */
    public static final String fitsScheduleMessageStudyPlan = "<b>عالیه 25% مسیر رو پیش رفتی</b><br>همینطوری پر قدرت ادامه بده...";
    public static final String fitsScheduleMessageStudyPlanAr = "<b>جيد! قد أكملت 25% من الخطة</b><br>استمر في عملك بقوة...";
    /**
     * The inline colour is given in HTML hex form. The line breaks come from br tags, not newline
     * characters.
     */
    public static final String loadingStudy = "سیستم در حال<br><big><b><font color='#000000'>آماده سازی برنامه‌ریزی شما ...</font></big></b><br>لطفا کمی منتظر بمانید";
    public static final String loadingStudyAr = "يقوم النظام بـ<br><big><b><font color='#000000'>إعداد خطة خاصة لك</font></big></b><br>شكراً لإنتظارك";
    public static final String manVoice = "صدای آقا";
    public static final String goldVip = "اشتراک طلایی";
    public static final String goldVipAr = "الاشتراك الذهبي";
    public static final String gold = "طلایی";
    public static final String goldAr = "الذهبي";
    public static final String gold2User = "طلایی دوکاربره";
    public static final String gold2UserAr = "الذهبي الثنائي";
    public static final String googleNotRespond = "ارتباط با گوگل برقرار نشد";
    /**
     * The Arabic text embeds the Latin word Google, so it mixes right-to-left and left-to-right
     * runs.
     */
    public static final String googleNotRespondAr = "لم يتم الاتصال بـ Google";
    public static final String googleSignIn = "از طریق حساب گوگل وارد شوید";
    public static final String googleSignInAr = " أدخل عبر حساب Google";
    public static final String home = "Home";
    /**
     * Three nested big tags enlarge the first word three steps, and the second line is shown in
     * grey.
     */
    public static final String great = "<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";
    public static final String improve = "بهبود";
    public static final String improveAr = "تحسين";
    public static final String inCorrectAnswerF = "پاسخ غلط";
    public static final String inCorrectAnswerFAr = "إجابة خاطئة";
    public static final String install = "نصب";
    public static final String installAr = "تثبيت";
    public static final String interIdentifierCodeSave = "کد معرف با موفقیت ثبت شد";
    public static final String interIdentifierCodeSaveAr = "تم ثبت كود المقدّم";
    public static final String friday = "جمعه";
    public static final String fridayAr = "الجمعة";
//</editor-fold>
}
