package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;

// Static Persian and Arabic UI strings. The HTML-formatted dialog messages and the share texts
// are built at class load from AppLoader.referralCode and the HamyarColors colour codes.
public class HamyarTextAll {


    /**
     * The colour code is placed inside single quotes in the font attribute, so it must not itself
     * contain a single quote. Each field ending in Ar holds the Arabic version of the Persian
     * field with the same stem, so change both together.
     */
    public static final String descLogoutAr = "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
            "هل أنت متأكد من الخروج؟" +
            "</font></big><br>" +
            "بامكانك العودة في أي وقت تشاء.";

    public static final String descSkillAr = "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
            "هل أنت متأكد من الخروج؟" +
            "</font></big><br>" +
            "في حالة الخروج، لن يتم ثبت إجاباتك.";



    /**
     * The Persian words keep zero-width non-joiners between parts such as plural suffixes. An
     * editor that strips invisible characters changes how these words render.
     */
    public static final String descSkill =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "آیا از خروج مطمئن هستید؟" +
                    "</font></big><br>" +
                    "در صورت خروج پاسخ‌هایتان ذخیره نمی‌شود.";

    public static final String descLogout =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "آیا از خروج مطمئن هستید؟" +
                    "</font></big><br>" +
                    "شما هر زمان که بخواهید می‌توانید دوباره وارد شوید.";

    public static final String haveNotVipAr =
            "مع الأسف<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "ليس لديك اشتراك خاص نشط." +
                    "<big></font>";

    /**
     * The opening phrase sits outside the coloured span, and the rest follows on a new line, the
     * same layout as haveNotVip.
     */
    public static final String haveAlwaysVip =
            "شما برای همیشه<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "اشتراک فعال دارید." +
                    "<big></font>";

    /**
     * Unlike haveAlwaysVip, the coloured phrase comes first here and the last word follows the
     * closing tag.
     */
    public static final String haveAlwaysVipAr =
            "<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "لديك اشتراك خاص" +
                    "<big></font>" +
                    "دائمي";




    public static final String descSpeaking2 =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "آیا از خروج مطمئن هستید؟" +
                    "</font></big><br>" +
                    "شما هر زمان که بخواهید می‌توانید دوباره وارد این مهارت شوید.";


    public static final String descSpeaking2Ar =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "هل أنت متأكد من الخروج؟" +
                    "</font></big><br>" +
                    "بامكانك العودة إلى هذه المهارة في أي وقت تشاء.";

    public static final String descExitBook =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "آیا از خروج مطمئن هستید؟" +
                    "</font></big><br>" +
                    "شما هر زمان که بخواهید می‌توانید دوباره این کتاب را بخوانید.";


    public static final String descExitBookAr =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "هل أنت متأكد من الخروج؟" +
                    "</font></big><br>" +
                    "بامكانك قراءة هذا الكتاب مره أخرى في أي وقت تشاء.";

    public static final String haveNotVip =
            "متاسفانه<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "اشتراک فعال ندارید." +
                    "<big></font>";


    public static final String justGold =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "این قابلیت نیاز به اشتراک طلایی دارد!" +
                    "</font></big><br>" +
                    "برای خرید اشتراک طلایی کلیک کنید.";


    public static final String justGoldAr =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "تحتاج الاشتراك الذهبي للوصول إلى هذه الميزة." +
                    "</font></big><br>" +
                    "لشراء الاشتراك الذهبي أنقر";


    public static final String lockSeasonAr =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "هذا الفصل من الكتاب مقفل!" +
                    "</font></big><br>" +
                    "يمكنك فتح القفل بإحدي الطريقتين أدناه";

    public static final String lockSeason =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "این فصل از کتاب قفل است!" +
                    "</font></big><br>" +
                    "با یکی از دو روش زیر می‌توانید قفل را باز کنید.";

    public static final String lockSkillAr =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "هذه المهارة مقفلة!" +
                    "</font></big><br>" +
                    "يمكنك فتح القفل باحدي الطريقتين إدناه";

    public static final String lockSkill =
            "<big><font color='" + HamyarColors.bottomSheetTitleCode + "'>" +
                    "این مهارت قفل است!" +
                    "</font></big><br>" +
                    "با یکی از دو روش زیر می‌توانید قفل را باز کنید.";

    /**
     * This is the Arabic counterpart of shareBody. It reads the same referral code at the same
     * moment, during class initialisation.
     */
    public static final String shareBodyAr =
            "مرحبا. قم بتثبيت هميارزبان واستمتع بتعلّم الإنجليزية بسهولة!\n" +
                    "من فضلك أدخل كود المقدّم من القائمة المسندلة" + AppLoader.referralCode + "بعد التسجيل\n" +
                    "https://myket.ir/app/brarera.learn.english";

    /**
     * The referral code is read once, when this class is initialised. A value given to
     * AppLoader.referralCode later never reaches this text, and a null there is written as "null".
     * Lines are split with \n rather than <br> because this is plain share text, not HTML.
     */
    public static final String shareBody =
            "سلام. همیارزبان رو نصب کن و از آموزش ساده زبان انگلیسی لذت ببر!\n" +
                    "ممنون میشم بعد از ثبت نام کد معرف " + AppLoader.referralCode + " رو از منوی کشویی وارد کنید.\n" +
                    "https://myket.ir/app/brarera.learn.english";


    /**
     * The strings from here on are plain text without markup, used as short messages and labels
     * rather than formatted dialog bodies.
     */
    public static final String wrongIdentifierSelfAr = "لا يمكنك تقديم نفسك";

    public static final String wrongLastIdentifierAr = "قد أدخلت كود مقدّم سابقاً";

    public static final String wrongIdentifierCodeAr = "كود المقدّم خاطئ";

    public static final String wrongDiscountAr = "كود التخفيض خاطئ";

    public static final String youHaveDiscountAr = "هل لديك كود للتخفيض؟";

    public static final String youMostReceiveAllMedalAr = "للحصول على الجائزة يجب عليك إنجاز جميع الميداليات";

    public static final String yourMedalsAr = "ميدالياتك";

    public static final String yourCurrentLocationAr = "مکانك الآن";

    public static final String yourLevelAr = "مستواك";

    public static final String yourEnglishLevelAr = "مستواك في اللغة";

    public static final String zeroAr = "الصفر";

    public static final String youHaveDiscount =
            "کدتخفیف دارید؟";

    public static final String youMostReceiveAllMedal =
            "برای دریافت جایزه باید تمامی مدال‌ها را کسب کنید";

    public static final String yourCurrentLocation =
            "موقعیت فعلی شما";

    public static final String yourLevel =
            "سطح شما";

    public static final String yourEnglishLevel =
            "سطح زبان شما";

    public static final String yourMedals =
            "مدال‌های شما";

    public static final String zero =
            "صفرم";

    public final static String yes = "بله";

    public final static String wrongIdentifierSelf =
            "شما نمی‌توانید خودتان را معرفی کنید";


    public static final String wrongIdentifierCode =
            "کد معرف اشتباه است";

    public static final String wrongLastIdentifier =
            "شما قبلا یک کد معرف وارد کرده اید";

    public static final String wrongDiscount =
            "کد تخفیف اشتباه است";

    public static final String writeTitleAr = "يرجي إدخال عنوان للإستمارة";

    public static final String writeTitle =
            "لطفا عنوان تیکت را وارد کنید";

    public static final String writeDesc =
            "لطفا متن تیکت را وارد کنید";

    public static final String writeDescAr =
            "يرجى إدخال شرح الإستمارة";

    public static final String yesAr = "نعم";

    public final static String wordsSavedAr = "صندوق المفردات";

    public final static String wordsSaved = "جعبه لغات";

    public final static String wendsDay = "چهارشنبه";

    public final static String wendsDayAr = "الأربعاء";

    public final static String wayPlan = "نقشه راه";

    public final static String wayPlanAr = "خارطة الطريق";

    public final static String womanVoice = "صدای خانم";

    public final static String womanVoiceAr = "إمراة";
}
