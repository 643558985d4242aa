package brarera.learn.english.staticField;

/*
 * Public static final String constants holding UI text, in Persian and
 * Arabic, for the application.
 */
public class HamyarTextAll {
    /**
     * Each Persian constant has an Arabic counterpart with the same name plus the suffix Ar.
     * Callers choose between the two by language. These are compile-time constants, so their
     * values are copied into any class that uses them, and a changed text takes effect only after
     * those classes are recompiled.
     */
    public static final String tanksForReview="با تشکر از نظر شما";
    public static final String tanksForReviewAr="شكراً لتعليقك";
    public static final String targetWantLevel="به چه سطحی از زبان میخوای برسی؟";
     public static final String targetWantLevelAr="تريد الوصول إلى أي مستوى في اللغة؟";
	public static final String telegram = "ارسال پیام تلگرام";
    public static final String telegramAr = "مراسلة على التلغرام";
    public static final String telephone = "تماس تلفنی";
	 public static final String telephoneAr="اتصال هاتفي";
	 public static final String textHasCopy="کد معرفی کپی شد";
     public static final String textHasCopyAr="تم نسخ كود التقديم";
    public static final String thousand = "هزار";
     public static final String thousandAr="هزار";
     /**
      * The month counts here and in twelveMonth are written with Persian digits in both languages.
      * They are display text, not numbers to parse.
      */
     public static final String threeMonth="۳ ماهه";
     public static final String threeMonthAr="۳ أشهر";
    public static final String thursday = "پنجشنبه";
     public static final String thursdayAr="الخميس";
	 public static final String ticketDualHint = "دقت داشته باشید کاربر دوم باید با همین حساب کاربری (که بالا وارد می‌کنید) در اپلیکیشن همیارزبان ثبت نام کرده باشد.";
     public static final String ticketDualHintAr="لاحظ أن يجب على المستخدم الثاني التسجيل في تطبيق هميارزبان بنفس الحساب المستخدم الآن(الذي تسجله أعلاه)";
     public static final String ticketNumber="شماره تیکت";
     public static final String ticketNumberAr="رقم الإستمارة";
	 public static final String ticketSupport = "ارسال تیکت";
     public static final String ticketSupportAr="إرسال استمارة";
	 public static final String ticketType = "موضوع تیکت:";
    public static final String ticketTypeAr = "موضوع الإستمارة";
    public static final String tickets = "تیکت ها";
     public static final String ticketsAr="الإستمارات";
	 public static final String titleAMUUpdate="نسخه جدید همیارزبان در دسترس است";
     public static final String titleAMUUpdateAr="الإصدار الجديد لتطبيق هميارزبان متوفر الآن";
	 /**
	  * This value and its Arabic pair contain HTML tags. They must go through an HTML-aware
	  * renderer, or the tags show up as literal text. The string concatenation still forms a
	  * single compile-time constant.
	  */
	 public static final String titleConvertVip="برای دسترسی به این بخش" + "<br>" + "<big>" + "<font color='#000000'>" + "نیاز به <b>اشتراک طلایی </b>دارید" + "</font>" + "</big>";
     public static final String titleConvertVipAr="للوصول إلى هذا القسم" + "<br>" + "<big>" + "<font color='#000000'>" + "تحتاج إلى<b>اشتراك ذهبي</b>"+ "</font>" + "</big>";
	 public static final String titleDual="فعال سازی کاربر دوم";
    public static final String titleDualAr="تفعيل المستخدم الثاني";
     /**
      * The bold, enlarged first line and the br break depend on HTML rendering, as in
      * titleConvertVip.
      */
     public static final String titleLoadingStudy = "<big><b>" + "اپلیکیشن همیارزبان" + "</b></big>" + "<br>" + "تنها اپلیکیشن ایرانی دارای برنامه‌ریزی هوشمند";
     public static final String titleLoadingStudyAr="<big><b>" + "تطبيق هميارزبان" + "</b></big>" + "<br>" + "التطبيق الوحيد لتعلم الإنجليزية ذات التخطيط الذكي";
     public static final String titleMostUpdate="برای ادامه باید اپلیکیشن را بروزرسانی کنید";
     public static final String titleMostUpdateAr="يجب أن تقوم بتحديث التطبيق للاستمرار";
	 public static final String titleProblem = "عنوان";
     public static final String titleProblemAr="عنوان";
     public static final String titleRangeUpdate = "تغییرات نسخه جدید";
     public static final String titleRangeUpdateAr="تغييرات الإصدار الجديد";
     public static final String titleSpeaking1 = "پس از فشردن دکمه، عبارت انگلیسی را شمرده تلفظ کنید";
     public static final String titleSpeaking1Ar="بعد الضغط على الزر، انطق العبارة الإنجليزية بوضوح";
	 public static final String titleTranslate = "نوع ترجمه";
     public static final String titleTranslateAr="نوع الترجمة";
    public static final String today = "امروز";
     public static final String todayAr="اليوم";
    public static final String todayPlan = "برنامه امروز";
     public static final String todayPlanAr="خطة اليوم";
	/**
	 * The embedded newline fixes the line break in both languages. Each language breaks at its own
	 * point because the word order differs.
	 */
	public static final String tooltipBookSetting = "از این قسمت می‌توانید تنظیمات" + "\n" + "کتاب را تغییر دهید.";
    public static final String tooltipBookSettingAr=" يمكنك تغيير إعدادات الكتب" + "\n" + "من هذا القسم.";
	public static final String tooltipVocabSetting="از این قسمت می‌توانید تنظیمات"+"\n"+"لغات را تغییر دهید.";
     public static final String tooltipVocabSettingAr="يمكنك تغيير إعدادات المفردات"+"\n"+"من هذا القسم.";
	public static final String translateEnglishToEnglish = "انگلیسی به انگلیسی";
    /**
     * The trailing space is part of the value. It counts in equality checks and in text width.
     */
    public static final String translateEnglishToEnglishAr = "من الإنجليزي إلى الإنجليزي ";
    public static final String translateEnglishToPersian = "انگلیسی به فارسی";
     public static final String translateEnglishToPersianAr="من الإنجليزي إلى العربي ";
	public static final String translator = "مترجم";
    public static final String translatorAr = "المترجم/ة";
    public static final String tuesday = "سه شنبه";
     public static final String tuesdayAr="الثلاثاء";
	 public static final String twelveMonth="۱۲ ماهه";
     public static final String twelveMonthAr="۱۲ أشهر";
	 public static final String twentieth="بیستم";
     public static final String twentiethAr="العشرون";
     public static final String txtMore = "همه";
     public static final String txtMoreAr = "الجميع";
	 public static final String unCorrect = "اشتباهه";
     public static final String unCorrectAr="خاطئ";
    public static final String unlimited = "نامحدود";
     public static final String unlimitedAr="لا محدود";
	public static final String update = "بروزرسانی";
    public static final String updateAr = "تحديث";
    public static final String updateNewFeature = "جدید";
     public static final String updateNewFeatureAr = "جدید";
	 public static final String useMaxTryAgain="شما از تمام فرصت‌های خود استفاده کرده اید";
     public static final String useMaxTryAgainAr="قد جرّبت كل الفرص الخاصة بك";
	 public static final String  userConfirmation="تایید کاربر دوم";
     public static final String userConfirmationAr="ثبت المستخدم الثاني";
	 public static final String version = "نسخه";
    public static final String versionAr = "إصدار";
   public static final String vip = "اشتراک";
    public static final String vipAr = "اشتراك خاص";
    public static final String vipDual = "دو کاربره";
     public static final String vipDualAr="ثنائي";
     /**
      * In a Java string literal the escape \' is just an apostrophe, so this markup matches the
      * plain quotes used in the Arabic pair.
      */
     public static final String vipForStudyPlan="برای دسترسی به بخش برنامه‌ریزی"+"<br>"+"<big>"+"<font color=\'#000000\'>"+"<b>نیاز به اشتراک ویژه دارید</b>"+"</font>"+"</big>";
     public static final String vipForStudyPlanAr="للوصول إلى هذا قسم التخطيط" + "<br>" + "<big>" + "<font color='#000000'>" + "<b>تحتاج اشتراك خاص</b>" + "</font>"+ "</big>";
	public static final String vipSingle = "تک کاربره";
    public static final String vipSingleAr = "فردي";
    public static final String vipTime = "مدت اشتراک";
    public static final String vipTimeAr = "مدة الاشتراك";
    public static final String vipType = "نوع اشتراک";
    public static final String vipTypeAr = "نوع الاشتراك";
	public static final String waitAr="يرجى الإنتظار";
    public static final String waitForCheck="در حال بررسی...";
    public static final String waitForCheckAr="جاري الفحص...";
     public static final String waitForDialog="لطفا ابتدا مکالمه را گوش دهید";
     public static final String waitForDialogAr="يرجى الاستماع إلى المحاورة أولاً";
    public static final String waiting = "لطفا چند لحظه صبر کنید";
    public static final String wantRetry = "می‌خواهم دوباره تلاش کنم";
     public static final String wantRetryAr="أود إعادة المحاولة";
}
