package brarera.learn.english.staticField;

/**
 * Static string constants used for user-facing text.
 */
public class HamyarTextAll {
    /**
     * Every constant is paired with one of the same name ending in "Ar". The unsuffixed value
     * holds Persian text and the suffixed one holds Arabic, so adding, renaming or removing a
     * message means changing both lines together.
     */
    public static final String developedTicketType = "مشکل در اپلیکیشن";
    public static final String developedTicketTypeAr = "خلل في التطبيق";
    public static final String diffPrice = "مبلغ مابه التفاوت";
    public static final String diffPriceAr = "فرق المبلغ";
    public static final String disable = "غیرفعال";
    public static final String disableAr = "إيقاف";
    public static final String discount = "تخفیف";
    public static final String discountAr = "تخفيض";
    public static final String doNotHaveLesson = "درسی برای حذف کردن وجود ندارد";
    public static final String doNotHaveLessonAr = "لا يوجد درس للحذف";
    public static final String doNotHavePlan = "برنامه‌ای برای حذف کردن وجود ندارد";
    public static final String doNotHavePlanAr = "لا توجد خطة للحذف";
    /**
     * Many Persian values here contain a zero-width non-joiner, for example between the two parts
     * of this word. It keeps the parts visually separate and is easily lost when a string is
     * retyped, so edit such strings in place rather than rewriting them.
     */
    public static final String doNotUnderstand = "نمی‌دانم";
    public static final String doNotUnderstandAr = "لا أعرف";
    public static final String dual = "دو کاربره";
    public static final String dualAr = "ثنائي الاستخدام";
    public static final String edit = "ویرایش";
    public static final String editAr = "تغيير";
    public static final String editEmail = "ویرایش ایمیل";
    public static final String editEmailAr = "تغيير البريد الإلكتروني";
    public static final String editPhone = "ویرایش شماره";
    public static final String editPhoneAr = "تغيير الرقم";
    public static final String editProfile = "ویرایش پروفایل";
    public static final String editProfileAr = "تحرير الملف الشخصي";
    public static final String email = "ایمیل";
    public static final String emailAr = "البريد الإلكتروني";
    public static final String emailEnterToast = "لطفا ایمیل خود را وارد کنید";
    public static final String emailEnterToastAr = "يرجى إدخال عنوان البريد الإ لكتروني";
    /**
     * The sample address is the same in both languages; only the leading word differs.
     */
    public static final String emailExample = "مثلا myemail@gmail.com";
    public static final String emailExampleAr = "مثلاً myemail@gmail.com";
    public static final String emailSubmit = "ثبت ایمیل";
    public static final String emailSubmitAr = "ثبت البريد الإلكتروني";
    public static final String emailSubmitted = "ایمیل با موفقیت ثبت شد.";
    public static final String emailSubmittedAr = "تم ثبت البريد الإلكتروني بنجاح.";
    public static final String emptyMessage = "شما نمی‌توانید پیام خالی ارسال کنید";
    public static final String emptyMessageAr = "ليس بإمكانك ارسال رسالة فارغة‌";
    public static final String emptyPayments = "شما تراکنشی نداشته اید";
    public static final String emptyPaymentsAr = "لا توجد لديك معاملات.";
    public static final String enable = "فعال";
    public static final String enableAr = "تفعيل";
    public static final String enableNotification = "آیا مایل به دریافت یادآور روزانه هستی؟";
    public static final String enableNotificationAr = "هل تريد أن تتلقى تذكير يومي؟";
    /**
     * This value and its Arabic partner contain inline HTML for font colour and underline. They
     * only display as intended where the text is parsed as HTML; shown as plain text, the tags
     * appear literally. Keep the markup the same in both languages.
     */
    public static final String enableSecondUser = "برای فعال سازی کاربر دوم به <font color='#0FC642'><u>پشتیبانی</u></font> پیام دهید.";
    public static final String enableSecondUserAr = "لتنشيط المستخدم الثاني راسل<font color='#0FC642'><u>فريق الدعم</u></font>";
    public static final String end = "پایان";
    public static final String endAr = "إنهاء";
    public static final String endMessageStudyPlan = "شما با موفقیت برنامه خود را به پایان رساندید";
    public static final String endMessageStudyPlanAr = "لقد أكملت خطتك بنجاح";
    public static final String endPlan = "پایان برنامه‌ریزی";
    public static final String endPlanAr = "إنهاء التخطيط";
    public static final String enterCode = "لطفا کد تخفیف خود را وارد نمایید";
    public static final String enterCodeAr = "رجاءً أدخل كود التخفيض الخاص بك";
    public static final String enterOtpCode = "لطفا کد دریافتی را وارد کنید.";
    public static final String enterOtpCodeAr = "رجاءً أدخل الكود المستلم";
    public static final String errorAge = "لطفا تاریخ تولد خود را وارد کنید";
    public static final String errorAgeAr = "رجاءً أدخل تاريخ ميلادك";
    /**
     * The 75% figure is literal text in both languages, so a change to it has to be made by hand
     * in both strings.
     */
    public static final String errorCanNotExam = "شما ابتدا باید 75% این سطح را بگذرانید";
    public static final String errorCanNotExamAr = "يجب أن تجتاز 75٪ من هذا المستوى أولاً";
    public static final String errorEmailNumberFormat = "ایمیل نامعتبر است";
    public static final String errorEmailNumberFormatAr = "عنوان البرید الإلكتروني غير صحيح";
    public static final String errorEmptyDiscount = "لطفا کد تخفیف را وارد کنید";
    public static final String errorEmptyDiscountAr = "يرجى إدخال كود التخفيض";
    public static final String errorEmptyReport = "لطفا گزارش را وارد کنید";
    public static final String errorEmptyReportAr = "يرجى ثبت الإبلاغ";
    public static final String errorExtraEmailExist = "این ایمیل برای حساب کاربری دیگری فعال شده است";
    public static final String errorExtraEmailExistAr = "هذا البريد الإلكتروني مُستخدَم لحساب آخر";
    public static final String errorExtraPhoneExist = "این شماره موبایل برای حساب کاربری دیگری فعال شده است";
    public static final String errorExtraPhoneExistAr = "هاذ الرقم مُستخدَم لحساب آخر";
    public static final String errorGooglePermission = "برای استفاده از این بخش لازم است به اپلیکیشن گوگل دسترسی میکروفن دهید";
    public static final String errorGooglePermissionAr = "لهذا القسم تحتاج أن تمنح جوجل إمكانية الوصول إلى المايكروفون";
    public static final String errorName = "لطفا نام خود را وارد کنید";
    public static final String errorNameAr = "رجاءً أدخل اسمك";
    public static final String errorNotAnswered = "لطفا به سوال پاسخ دهید";
    public static final String errorNotAnsweredAr = "رجاءً أجب على السؤال";
    public static final String errorPassedExam = "شما این آزمون را گذرانده‌اید";
    public static final String errorPassedExamAr = "قد أكملت هذا الاختبار";
    public static final String errorPermissionRecord = "برای تشخیص تلفظ‌تان نیاز به دسترسی میکروفن داریم";
    public static final String errorPermissionRecordAr = "نحتاج لإذن الوصول إلى المايكروفون لفحص نطقك";
    public static final String errorPermissionStorage = "برای بارگذاری عکس پروفایل نیاز به دسترسی داریم";
    public static final String errorPermissionStorageAr = "نحتاج لإذن الوصول لتحميل صورة بروفايلك";
    public static final String errorPhoneNumberFormat = "شماره موبایل نامعتبر است";
    public static final String errorPhoneNumberFormatAr = "الرقم غیر صحیح";
    /**
     * The numbers 2 and 3 are part of the names. This class has no errorSecondUser or
     * errorSecondUser1.
     */
    public static final String errorSecondUser2 = "شما نمی‌توانید برای این حساب اشتراک ثبت کنید.";
    public static final String errorSecondUser2Ar = "لا يمكنك ثبت اشتراك لهذا الحساب.";
    public static final String errorSecondUser3 = "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است.";
    public static final String errorSecondUser3Ar = "المستخدم المقصود غير مسجل في تطبيق هميارزبان.";
}
