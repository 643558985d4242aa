package brarera.learn.english.staticField;

/*
 * Public static final string constants used for the app's user-facing Persian and Arabic texts.
 */
public class HamyarTextAll {

    /**
     * Each Persian text has an Arabic twin with the same name plus the suffix "Ar". A new text
     * needs both constants so either language can be chosen by name.
     */
    public static final String description = "توضیحات";
    public static final String descriptionAr = "شرح";
    /**
     * The explicit newline fixes where the text breaks. The 45 seconds is written in Persian
     * digits in both variants.
     */
    public static final String descriptionOfWords = "با توجه به کلمات داده شده، تصویر زیر را\n" +
            "حداکثر در ۴۵ ثانیه توصیف کنید.";
    public static final String descriptionOfWordsAr = "نظراً إلى المفردات التالية، صف الصورة\n" +
            "في ۴۵ ثانية على الأكثر.";

    public static final String detail = "جزئیات";
    public static final String detailAr = "التفاصيل";

    /**
     * This has no "Ar" twin, so the same separator serves both languages. It is one long run of
     * spaced dashes.
     */
    public static final String dashLine = "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -";

    public static final String descFirstInter = "اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید. درغیر اینصورت می‌توانید آزمون تعیین سطح بدهید.";
    public static final String descFirstInterAr = "إذا كنت مبتدئ في الإنجليزية، من الأفضل أن تبدأ التعلم من الأول،وإذا لم تكن، فبامكانك محاولة اختبار تحديد المستوى.";
    public static final String descFailedPay = "خرید شما ناموفق بود";
    public static final String descFailedPayAr = "عملية الشراء غير ناجحة";
    public static final String descGoldenPay = "خرید اشتراک طلایی";
    public static final String descGoldenPayAr = "شراء الاشتراك الذهبي";
    public static final String descSilverPay = "خرید اشتراک نقره‌ای";
    public static final String descSilverPayAr = "شراء الاشتراك الفضّي";
    public static final String descBronzePay = "خرید اشتراک برنزی";
    public static final String descBronzePayAr = "شراء الاشتراك البرونزي";
    public static final String descMatch = "کلمات بخش اول را به\nکلمات بخش دوم وصل کنید";
    public static final String descMatchAr = "طابق مفردات القسم الأول\n" +
            "مع مفردات القسم الثاني";
    public static final String descriptionDual = "شماره یا ایمیل کاربر دوم";
    public static final String descriptionDualAr = "الرقم أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني";
    /**
     * The break tag splits the text into a plain lead-in and a big bold line. The Arabic variant
     * keeps the same tag structure.
     */
    public static final String descConvertVip = "فقط با پرداخت مابه التفاوت<br><big><b>یکبار برای همیشه اشتراک خود را طلایی کنید!</b></big>";
    public static final String descConvertVipAr = "بدفع فرق المبلغ فقط<br><big><b>حوّل اشتراكك إلى الاشتراك الذهبي مرة واحدة للأبد</b></big>";
    /**
     * These strings hold HTML tags and hex font colors, so they only look right where the text is
     * rendered as HTML. Shown as plain text, the tags appear literally. Both language variants use
     * the same two colors, so change them together.
     */
    public static final String descGoldenVip = "<b><big>اشتراک طلایی نامحدود</big></b><br><font color='#BCBCBC'>مدت زمان: </font><font color='#E3AD25'>بی نهایت!</font>";
    public static final String descGoldenVipAr = "<b><big>الاشتراك الذهبي لا محدود</big></b><br><font color='#BCBCBC'>مدة الاشتراك: </font><font color='#E3AD25'>لا محدود!</font>";
    /**
     * Persian words here contain invisible zero-width non-joiners between some letters. Edits
     * should keep them so the letters stay unjoined.
     */
    public static final String descKey = "با کلیدها می‌توانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.";
    public static final String descKeyAr = "باستخدام المفاتيح يمكنك فتح الأقفال الموجودة في التطبيق. ستحصل على مفتاح مجاناً في كل يوم.";
    public static final String descGuide = "راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n" +
            " پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید.";
    public static final String descGuideAr = "يساعدك الدليل على الاستخدام الأقصى من البرنامج.\n" +
            " نوصيك بمشاهدة هذا القسم قبل الدخول إلى البرنامج.";
    /**
     * The count of five people is written into the text in both languages, so both strings must
     * change together.
     */
    public static final String descIdentifier = "با معرفی ۵ نفر به همیارزبان، می‌توانید مدال معرفی را دریافت کنید و یک قدم به جایزه نزدیک‌تر شوید. کافیه کد معرف خود را برای دوستانتان بفرستید و آن‌ها کد شما را به عنوان معرف در منوی کشویی وارد کنند.";
    public static final String descIdentifierAr = "من خلال تقديم هميارزبان لـ5 من أصدقائك، يمكنك الفوز بميدالية التقديم، فتقترب خطوة أخرى للحصول على الجائزة! یکفي أن ترسل كود التقديم الخاص بك لأصدقائك فيجب أن  يدخلوا الكود فی قسم كود المقدّم من القائمة المسندلة.";

    public static final String close = "بستن";
    public static final String closeAr = "إغلاق";
    public static final String commonQuestions = "سوالات متداول";
    public static final String commonQuestionsAr = "الأسئلة الشائعة";
    public static final String completeF = "کلمات بهم ریخته را مرتب کنید";
    public static final String completeFAr = "رتّب الكلمات";
    public static final String completeProfile = "تکمیل پروفایل";
    public static final String completeProfileAr = "إكمال الملف الشخصي";
    public static final String confirmationSecondUser = "کاربر دوم با موفقیت ثبت شد.";
    public static final String confirmationSecondUserAr = "تم ثبت المستخدم الثاني بنجاح.";
    public static final String correct = "درسته";
    public static final String correctAr = "صحيح";
    public static final String correctAnswerF = "پاسخ صحیح";
    public static final String correctAnswerFAr = "إجابة صحيحة";
    public static final String copy = "کپی";
    public static final String copyAr = "نسخ";
    /**
     * The two values name different currencies, so this pair is not a word-for-word translation.
     */
    public static final String currency = "تومان";
    public static final String currencyAr = "دولار";
    public static final String currentAccountSignIn = "شما حساب کاربری زیر را وارد کرده‌اید:";
    public static final String currentAccountSignInAr = "لقد أدخلت الحساب التالي:";
    public static final String continueWithCurrent = "ادامه با همین حساب";
    public static final String continueWithCurrentAr = "استمر بنفس الحساب الفعلي";
    public static final String convertFromSilverToGold = "تبدیل اشتراک نقره‌ای به طلایی";
    public static final String convertFromSilverToGoldAr = "تحويل الاشتراك الفضّي إلى الذهبي";
    public static final String convertFromBronzeToGold = "تبدیل اشتراک برنزی به طلایی";
    public static final String convertFromBronzeToGoldAr = "تحويل الاشتراك البرونزي إلى الذهبي";
    public static final String day = "روز";
    public static final String dayAr = "يوم";
}
