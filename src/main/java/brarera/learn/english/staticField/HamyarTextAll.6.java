package brarera.learn.english.staticField;

/*
 * Static text constants in Persian and Arabic for the app's screens.
 */
public class HamyarTextAll {


    /**
     * Tips are separated by blank lines (\n\n) so that each one displays as its own paragraph. The
     * 2 and 20 question bounds are literal text and must be edited by hand if the test limits
     * change.
     */
    public static final String placementTipsAr = "✓ اختبار تحديد المستوى ذكي، ففي أي وقت يكتشف النظام مستواك في اللغة، يتم الاختبار.\n\n✓ مستوى الأسئلة يكون من السهل إلى الصعب على الترتيب.\n\n✓ لا تحتوي إسئلة الاختبار على درجات سلبية. فحاول أن تجيب على جميع الأسئلة.\n\n✓ عدد الأسئلة يكون 2 على الأقل و20 على الأكثر. (بناءً على قرار النظام الذكي)\n\n✓ تأكد من اتصالك بالإنترنت أثناء الاختبار.";

    public static final String plan = "برنامه";
    public static final String planNotificationText = "با کلیک روی این پیام برنامه امروزت رو شروع کن";

    public static final String planAr = "جدول";
    public static final String planNotificationTextAr = "بالضغط على هذا الإشعار، إبدأ خطتك لليوم!";

    public static final String planNotificationTitle = "وقت آموزش زبان رسیده";
    public static final String planNotificationTitleAr = "حان الوقت لتعلّم اللغة!";
    /**
     * platform and platformAr name different stores, so they are not one word in two languages.
     */
    public static final String platform = "مایکت";
    public static final String platformAr = "تطبيقات جوجل";
    public static final String pleaseWaitForSupport = "لطفا منتظر پاسخ پشتیبان بمانید";
    public static final String pleaseWaitForSupportAr = "رجاءً إنتظر الرد من قبل المساعد.";
    /**
     * This value is HTML, so it must be rendered with an HTML-aware text setter or the tags show
     * up literally. The label is fixed to white (#FFFFFF), so it is only readable on a dark
     * background. The "100" is part of the text and is not tied to any scoring constant.
     */
    public static final String pointEnd = "<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>";
    /**
     * This is the Arabic twin of pointEnd and uses the same markup and white color, so any change
     * to one should be made to the other.
     */
    public static final String pointEndAr = "<b>الدرجة النهائية</b><br><font color='#FFFFFF'>(من 100)</font>";
    public static final String policy = "قوانین و مقررات";
    public static final String policyAr = "القواعد والأحكام";
    /**
     * There is no Arabic counterpart, and the value is English, unlike the other entries.
     */
    public static final String profile = "Profile";
    public static final String progress = "روند پیشرفت:";
    public static final String progressAr = "سير تقدمك";
    public static final String questionPeriod = "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟";
    public static final String questionPeriodAr = "تقضي كم دقيقة من يومك في تعلم لغة؟";
    public static final String questionTarget = "هدفت از یادگیری زبان چیه؟";
    public static final String questionTargetAr = "ما هو هدفك من تعلم اللغة؟";
    public static final String questionTime = "چه موقع از روز یادگیری بیشتر بهت میچسبه؟";
    public static final String questionTimeAr = "متى تستمتع بالتعلم؟";
    public static final String questionWeekDay = "چه روزهایی در هفته میخوای زبان بخونی؟";
    public static final String questionWeekDayAr = "تفضّل تعلّم اللغة في أي أيام الأسبوع؟";
    public static final String rateUs = "امتیاز به برنامه";
    public static final String rateUsAr = "تقييم التطبيق";
    public static final String reConnect = "تلاش مجدد";
    public static final String reConnectAr = "إعادة المحاولة";
    public static final String read = "مطالعه";
    public static final String readAr = "قراءة";
    public static final String receiptPage = "رسید پرداخت";
    public static final String receiptPageAr = "فاتورة الدفع";
    public static final String receive = "دریافت";
    public static final String receiveAr = "استلام";
    public static final String receiveCertificate = "درخواست مدرک";
    public static final String receiveCertificateAr = "طلب الشهادة";
    public static final String receiveCode = "دریافت کد معرفی";
    public static final String receiveCodeAr = "الحصول على كود التقديم";
    public static final String receiveMedal = "دریافت مدال";
    public static final String receiveMedalAr = "الحصول على الميدالية";
    public static final String receivePrize = "دریافت جایزه";
    public static final String receivePrizeAr = "الحصول على الجائزة";
    public static final String referralCode = "کد معرف را وارد کنید";
    public static final String referralCodeAr = "أدخل كود المقدم";
    public static final String removeCurrentPhoto = "حذف عکس فعلی";
    public static final String removeCurrentPhotoAr = "حذف الصورة الحالية";
    public static final String removeFromLeitner = "کلمه از جعبه لغات حذف شد";
    public static final String removeFromLeitnerAr = "تم حدف المفردة من صندوق المفردات";
    public static final String reportText = "شرح مشکل را در کادر زیر بنویسید";
    public static final String reportTextAr = "أكتب شرح عن المشكلة في الإطار أدناه";
    public static final String reportTitle = "گزارش مشکل در سوال";
    public static final String reportTitleAr = "الإبلاغ عن مشكلة في السؤال";
    /**
     * Despite the name, this text confirms that a plan was created, so it is a success message
     * rather than a reset action label.
     */
    public static final String resetStudyPlan = "برنامه ریزی شما ایجاد شد";
    public static final String resetStudyPlanAr = "تم التخطيط الخاص بك";
    public static final String restartStudyPlan = "برنامه‌ریزی مجدد";
    public static final String restartStudyPlanAr = "إعادة التخطيط";
    public static final String retry = "لطفا دوباره امتحان کنید";
    public static final String retryAr = "رجاءً حاول مرة أخرى";
    public static final String returnHome = "بازگشت به خانه";
    public static final String returnHomeAr = "الرجوع للصفحة الرئيسية";
    public static final String returnToQuestion = "بازگشت به سوالات";
    public static final String returnToQuestionAr = "الرجوع إلى الأسئلة";
    public static final String rotate = "چرخش تصویر";
    public static final String rotateAr = "تدوير الصورة";
    public static final String salesPrice = "مبلغ قابل پرداخت";
    public static final String salesPriceAr = "السعر النهائي";
    public static final String saturday = "شنبه";
    public static final String saturdayAr = "السبت";
    public static final String save = "ذخیره اطلاعات";
    public static final String saveAr = "ثبت";
    public static final String saveDate = "ثبت تاریخ";
    public static final String saveDateAr = "ثبت التاريخ";
    public static final String season = "فصل";
    /**
     * Both languages use the same word, so the two values are identical.
     */
    public static final String seasonAr = "فصل";
    public static final String secondAccountSignIn = "ولی در حساب کاربری زیر اشتراک فعال دارید:";
    public static final String secondAccountSignInAr = "لكن لديك اشتراك خاص نشط في هذا الحساب:";
    public static final String secondUser = "کاربر دوم";
    public static final String secondUserAr = "المستخدم الثاني";
    public static final String secondUserDescription = "لطفا شماره موبایل یا ایمیل کاربر دوم را وارد کنید.";
    public static final String secondUserDescriptionAr = "رجاءً إدخل رقم الهاتف أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني.";
    public static final String secondUserMenu = "ثبت کاربر دوم";
    public static final String secondUserMenuAr = "تسجيل المستخدم الثاني";
    public static final String see = "دیدن";
    public static final String seeAr = "مشاهدة";
    /**
     * The name says "key", but the text means "wrong answers".
     */
    public static final String seeKey = "پاسخ‌های غلط";
    public static final String seeKeyAr = "الإجابات الخاطئة";
    public static final String send = "ارسال";
    public static final String sendAr = "إرسال";
    public static final String sendCode = "ارسال کد";
    public static final String sendCodeAr = "إرسال الرمز";
    /**
     * The leading space is part of the value, so any comparison, trim or width measurement will
     * see it. The Arabic version has no leading space.
     */
    public static final String sendOtpAgain = " ارسال مجدد کد تأیید";
    public static final String sendOtpAgainAr = "إعادة ارسال الرمز";
    public static final String sendReport = "ارسال گزارش";
    public static final String sendReportAr = "إرسال الإبلاغ";
    /**
     * This is a success message that the ticket was sent, and no Arabic counterpart is defined
     * here.
     */
    public static final String sendTicket = "تیکت با موفقیت ارسال شد";




}
