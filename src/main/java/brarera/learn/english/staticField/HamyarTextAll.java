package brarera.learn.english.staticField;

/**
 * Display strings for the app. Each Persian text has an "Ar" counterpart holding the Arabic text.
 * All fields are static final String literals, so they are compile-time constants and get inlined
 * into the classes that use them. After changing a value, recompile those classes as well.
 */
public class HamyarTextAll {
    public static final String book = "Book";
    /**
     * The English sentence and its translation are separated by a blank line ("\n\n"). The English
     * half is the same in both variants, so only the second part differs per language.
     */
    public static final String bookSettingSample = "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\n" +
            "چه کسی پنیر مرا جابجا کرد؟ مثالی ساده است که حقیقتی عمیق درباره تغییر را آشکار می\u200cکند.";
    public static final String bookSettingSampleAr = "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\n" +
            "من حرك جبنتي؟ حكاية بسيطة تكشف حقائق عميقة عن التغيير.";
    public static final String bookSettingSize = "سایز متن";
    public static final String bookSettingSizeAr = "حجم الخط";
    public static final String bookSettingTitle = "تنظیمات متن";
    public static final String bookSettingTitleAr = "إعدادات النص";

    public static final String BOOK_SEASONS = "فصل\u200cهای کتاب";
    public static final String BOOK_SEASONSAr = "فصول الکتاب";
    public static final String DELETED_LESSONS_SUCCESS = "امتیاز دروس شما حذف شد";
    public static final String DELETED_LESSONS_SUCCESSAr = "تم حذف درجاتك في الدروس";
    /**
     * Four HTML non-breaking space entities. They only show as indentation where the string is
     * rendered as HTML. In plain text the literal "&nbsp;" characters appear.
     */
    public static final String TAB = "&nbsp;&nbsp;&nbsp;&nbsp;";
    public static final String billion = "میلیارد" ;
    public static final String billionAr = "میلیارد" ;
    public static final String choose = "انتخاب کنید" ;
    public static final String chooseAr = "اختار" ;
    public static final String chooseBirthday = "تاریخ تولد خود را انتخاب کنید:";
    public static final String chooseBirthdayAr = "يرجى اختيار تاريخ ميلادك";
    public static final String choosePerson = "به جای کدام شخصیت می\u200cخواهید صحبت کنید؟";
    public static final String choosePersonAr = "تود التكلم بدلاً من أي شخصية؟";
    /**
     * The hour is part of the display text in 24-hour form. If a time changes, edit both the
     * Persian and the Arabic label by hand.
     */
    public static final String chooseATime = "صبح (9:00)";
    public static final String chooseATimeAr = "في الصباح (9:00)";
    public static final String chooseBTime = "ظهر (14:00)";
    public static final String chooseBTimeAr = "في الظهر (14:00)";
    public static final String chooseCTime = "عصر (18:00)";
    public static final String chooseCTimeAr = "في  المساء (18:00)";
    public static final String chooseDTime = "شب (21:00)";
    public static final String chooseDTimeAr = "في الليل (21:00)";
    public static final String chooseATarget = "علاقمندی به زبان";
    public static final String chooseATargetAr = "مهتم في اللغة";
    public static final String chooseBTarget = "تقویت مکالمه";
    public static final String chooseBTargetAr = "لأجيد المحادثة";
    public static final String chooseCTarget = "تحصیل و آمادگی آزمون";
    public static final String chooseCTargetAr = "للدراسة والإختبارات";
    public static final String chooseDTarget = "سایر";
    public static final String chooseDTargetAr = "لدي أهداف أخرى";
    /**
     * Each boundary (20, 40, 60) appears in two neighbouring labels. Moving one boundary means
     * editing both of those labels in both languages, or the ranges will overlap or leave gaps.
     */
    public static final String chooseAPeriod = "کمتر از 20 دقیقه";
    public static final String chooseAPeriodAr = "أقل من 20 دقيقة";
    public static final String chooseBPeriod = "بین 20 تا 40 دقیقه";
    public static final String chooseBPeriodAr = "من 20 إلى 40 دقيقة";
    public static final String chooseCPeriod = "بین 40 تا 60 دقیقه";
    public static final String chooseCPeriodAr = "من 40 إلى 60 دقيقة";
    public static final String chooseDPeriod = "بیشتر از 60 دقیقه";
    public static final String chooseDPeriodAr = "أكثر من 60 دقيقة";
    public static final String OTPCode = "تایید کد";
    public static final String OTPCodeAr = "تأكيد الرمز";

    public static final String NEW = "جدید";
    public static final String NEWAr = "جديد";
    public static final String books = "کتاب ها";
    public static final String booksAr = "الكتب";
    public static final String chooseTypeTicket = "لطفا موضوع تیکت را انتخاب کنید";
    public static final String chooseTypeTicketAr = "يرجى اختيار موضوع الإستمارة";
    /**
     * The two-megabyte figure exists here only as text. Nothing in this class links it to a size
     * check.
     */
    public static final String ERROR_BIG_FILE = "حجم فایل شما نباید بیشتر از دو مگابایت باشد";
    public static final String ERROR_BIG_FILEAr = "يجب ألا يتجاوز حجم الملف 2 ميغابايت";
    public static final String ERROR_PLAY_VOICE = "در پخش فایل صوتی مشکلی پیش آمده";
    public static final String ERROR_PLAY_VOICEAr = "حدثت مشكلة أثناء تشغيل الملف الصوتي";
    public static final String alreadyEnteredIdentifierCode = "این کد معرف را قبلا وارد کرده اید";
    public static final String alreadyEnteredIdentifierCodeAr = "قد استخدمت هذا الكود مسبقاً";
    public static final String brightness = "نور نمایش متن";
    public static final String brightnessAr = "ضوء عرض النص";

    public static final String bronze = "برنزی";
    public static final String bronzeAr = "البرونزي";
    public static final String bronzeVip = "اشتراک برنزی";
    public static final String bronzeVipAr = "الاشتراك البرونزي";

    public static final String bronze2User = "برنزی دوکاربره";
    public static final String bronze2UserAr = "البرونزي الثنائي";

    public static final String beginSentenceLunch = "اگر به دنبال یادگیری زبان هستی\n" +
            "این اپلیکیشن مخصوص شماست.";
    public static final String beginSentenceLunchAr = "هل تبحث عن تعلّم اللغة؟\n" +
            "هذا التطبيق سيفيدك بالتأكيد";

    public static final String and = "و";

    public static final String callToActionProfile = "تکمیل حساب کاربری";
    public static final String callToActionProfileAr = "إكمال الحساب";
    public static final String callToActionUpgradeVip = "ارتقا حساب کاربری";
    public static final String callToActionUpgradeVipAr = "ترقية الحساب";
    public static final String callToActionFollow = "دنبال کردن";
    public static final String callToActionFollowAr = "متابعة";
    public static final String callToActionGetGoldVip = "خرید اشتراک طلایی";
    public static final String callToActionGetGoldVipAr = "شراء الاشتراك الذهبي";

    public static final String camera = "دوربین";
    public static final String cameraAr = "كاميرا";
    public static final String choosePhoto = "انتخاب عکس";
    public static final String choosePhotoAr = "اختيار صورة";
    public static final String ERROR_NO_PHONE_APPLICATION = "شما اپلیکیشنی برای برقراری تماس ندارید";
    public static final String ERROR_NO_PHONE_APPLICATIONAr = "لا يوجد لديك أي تطبيق للإتصال";
    public static final String ERROR_NO_TELL_APPLICATION = "لطفا ابتدا تلگرام را نصب کنید";
    public static final String ERROR_NO_TELL_APPLICATIONAr = "رجاءً قم بثبيت تلغرام أولاً";
    public static final String age = "تاریخ تولد";
    public static final String ageAr = "تاریخ الميلاد";
    public static final String americanAccent = "لهجه آمریکایی";
    public static final String americanAccentAr = "اللهجة الأمريكية";
    public static final String addToLeitner = "کلمه به جعبه لغات (در منوی کشویی) اضافه شد";
    public static final String addToLeitnerAr = "تمت إضافة المفردة إلى صندوق المفردات (في القائمة المسندلة)";
    /**
     * The 72-hour figure is message text only. The Arabic variant states the same number and must
     * change together with it.
     */
    public static final String checkSupports = "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد";
    public static final String checkSupportsAr = "ستتم مراجعته من قبل فريق الدعم خلال 72 ساعة القادمة";
    public static final String author = "نویسنده";
    public static final String authorAr = "الكاتب/ة";
    public static final String autoPlayVoice = "پخش خودکار صدا";
    public static final String autoPlayVoiceAr = "تشغيل الصوت تلقائياً";
    public static final String back = "بازگشت";
    public static final String backAr = "رجوع";
    /**
     * The 24-hour figure is repeated in the Arabic text and must be kept in step.
     */
    public static final String backPay = "در صورت کسر وجه مبلغ تا 24 ساعت آینده عودت داده می\u200cشود.";
    public static final String backPayAr = "في حالة السحب من الحساب، يتم إرجاع المبلغ خلال 24 ساعة.";
    public static final String calculating = "در حال محاسبه مابه التفاوت...";
    public static final String calculatingAr = "جاري حساب فرق المبلغ...";
    public static final String calculatingLevel = "در حال تعیین سطح شما...";
    public static final String calculatingLevelAr = "جاري تحديد مستواك...";
}
