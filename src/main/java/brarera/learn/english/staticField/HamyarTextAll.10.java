package brarera.learn.english.staticField;

/**
 * Static HTML texts for dialogs, book sections and medals, in Persian and Arabic.
 * Titles are colored with color codes taken from HamyarColors.
 */
public class HamyarTextAll {

    /**
     * Each Persian text has an Ar twin right after it with the same markup and color code, so edit
     * both together. The colored title comes before the <br> and the plain description after it.
     * The color is read once, when this class is initialized, so every use gets that same value.
     */
    public static final String descEditProfile = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از خروج مطمئن هستید؟</font></big><br>" +
            "در صورت خروج اطلاعاتتان ذخیره نمی‌شود.";
    public static final String descEditProfileAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الخروج؟</font></big><br>" +
            "في حالة الخروج لن يتم ثبت معلوماتك.";

    public static final String descMessage = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از خروج مطمئن هستید؟</font></big><br>" +
            "در صورت خروج پیام شما ذخیره نمی‌شود.";
    public static final String descMessageAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الخروج؟</font></big><br>" +
            "في حالة الخروج لن يتم حفظ الرسالة.";

    public static final String descCancelStudyPlan = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از انصراف مطمئن هستید؟</font></big><br>" +
            "در صورت انصراف برنامه ریزی شما ذخیره نمی‌شود.";
    public static final String descCancelStudyPlanAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الإلغاء؟</font></big><br>" +
            "بالإلغاء لن يتم حفظ تخطيطك.";

    /**
     * The whole title sits inside a single literal, and the separate empty string after it adds
     * nothing to the text.
     */
    public static final String descSend =  "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>ارسال صوت"+ "</font></big><br>آیا از ارسال صوت مطمئن هستید؟";
    public static final String descSendAr =  "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>إرسال الصوت"+ "</font></big><br>هل أنت متأكد من إرسال الملف الصوتي؟";

    /**
     * The four book texts introduce book sections, not confirmations. They share the bottom sheet
     * title color with the dialogs above.
     */
    public static final String simpleBook = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>کتاب‌های ساده</big><br></font>" +
            "اگر سطح اولید از اینجا شروع کنید.";
    public static final String simpleBookAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>كتب للمبتدئين</big><br></font>" +
            "إذا كنت في المستوى الأول إبدأ القراءة من هنا.";

    public static final String intermittentBook = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>کتاب‌های متوسط</big><br></font>" +
            "اگر سطح متوسطید از اینجا شروع کنید.";
    public static final String intermittentBookAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>كتب للمتوسطين</big><br></font>" +
            "إذا كنت في المستوى المتوسط إبدأ القراءة من هنا.";

    public static final String advanceBook = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>کتاب‌های پیشرفته</big><br></font>" +
            "اگر سطح پیشرفته‌اید از اینجا شروع کنید.";
    public static final String advanceBookAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>كتب للمتقدمين</big><br></font>" +
            "إذا كنت في المستوى المتقدم إبدأ القراءة من هنا.";

    /**
     * This text and its twin describe books in English only. The Arabic wording also adds that
     * there is no translation.
     */
    public static final String oneBook = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>کتاب‌های تک زبانه</big><br></font>" +
            "کتاب‌هایی که فقط به زبان انگلیسی هستند.";
    public static final String oneBookAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>كتب باللغة الأصلية</big><br></font>" +
            "كتب باللغة الإنجليزية فقط، دون ترجمة.";

    /**
     * Medal titles use the intro title color rather than the bottom sheet one. For the level
     * medals, the level name appears in both the title and the description, so renaming a level
     * means editing four places.
     */
    public static final String medalA1 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح A1</font></big><br>سطح A1 را بگذرانید";
    public static final String medalA1Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى A1</font></big><br>اجتاز مستوى A1";

    public static final String medalA2 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح A2</font></big><br>سطح A2 را بگذرانید";
    public static final String medalA2Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى A2</font></big><br>اجتاز مستوى A2";

    public static final String medalB1 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح B1</font></big><br>سطح B1 را بگذرانید";
    public static final String medalB1Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى B1</font></big><br>اجتاز مستوى B1";

    public static final String medalB2 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح B2</font></big><br>سطح B2 را بگذرانید";
    public static final String medalB2Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى B2</font></big><br>اجتاز مستوى B2";

    public static final String medalC1 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح C1</font></big><br>سطح C1 را بگذرانید";
    public static final String medalC1Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى C1</font></big><br>اجتاز مستوى C1";

    public static final String medalC2 = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال سطح C2</font></big><br>سطح C2 را بگذرانید";
    public static final String medalC2Ar = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية مستوى C2</font></big><br>اجتاز مستوى C2";

    public static final String medalVip = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال اشتراک <font></big><br>اشتراک طلایی همیارزبان را تهیه کنید";
    public static final String medalVipAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية الاشتراك الخاص</font></big><br>اشترِ اشتراك خاص من هميارزبان.";

    /**
     * The required count is written with a Persian digit here and a Western digit in the Ar twin.
     * Change both if the number changes.
     */
    public static final String medalIdentifier = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال معرفی </font></big><br> همیارزبان را به ۵ نفر معرفی کنید";
    public static final String medalIdentifierAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية التقديم</font></big><br>قدّم هميارزبان إلى 5 من أصدقائك.";

    /**
     * The store name is spliced in as its own literal in both languages so the same name appears
     * in each.
     */
    public static final String medalRate = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال امتیاز </font></big><br> به همیارزبان در " + "مایکت" + " امتیاز دهید";
    public static final String medalRateAr ="<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية التقييم </font></big><br>" + " قيّم لـ هميارزبان في" + "مایکت";

    public static final String medalFallow = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال شبکه اجتماعی <font></big><br>اینستاگرام همیارزبان را دنبال کنید";
    public static final String medalFallowAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية شبكات التواصل الإجتماعي <font></big><br>تابع هميارزبان على الإنستغرام";

    public static final String medalAccount = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال حساب کاربری <font></big><br>اطلاعات حساب کاربری خود را کامل کنید";
    public static final String medalAccountAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية الملف الشخصي <font></big><br>أكمل معلومات ملفك الشخصي";

    /**
     * This one has no Ar twin. It bolds and colors the word for the close button with the account
     * close text color.
     */
    public static final String accountRecommended = "پیشنهاد می‌کنیم <b><font color='" + HamyarColors.accountCloseTextCode + "'>بستن</font></b> را بزنید " +
            "و با حساب کاربری‌ای که اشتراک فعال دارید وارد شوید.";

}
