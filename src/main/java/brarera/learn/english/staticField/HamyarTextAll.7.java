package brarera.learn.english.staticField;

/**
 * Holds the app's UI strings as constants. Each key is the Persian text, and the same key with an
 * Ar suffix is its Arabic counterpart. Keys appear in alphabetical order. When adding a string,
 * add both the plain and the Ar constant under the same base name.
 */
public class HamyarTextAll {
    static public final String sendTicketAr = "تم إرسال الإستمارة بنجاح";
    static public final String setting = "تنظیمات";
    static public final String settingAr = "إعدادات";
    static public final String settingAutoPlay = "پخش خودکار تلفظ لغات";
    static public final String settingAutoPlayAr = "النطق التلقائي للمفردات";
    static public final String settingDialogRemoveLessonBtnCancel = "انصراف";
    static public final String settingDialogRemoveLessonBtnCancelAr = "إلغاء";
    static public final String settingDialogRemoveLessonBtnYes = "بله، مطمئنم";
    static public final String settingDialogRemoveLessonBtnYesAr = "نعم، متأكد";
    /**
     * These strings contain HTML tags (line breaks, font colour, small text). They only look right
     * when shown through an HTML-aware renderer; as plain text the tags would appear literally.
     * Keep the markup the same in both languages.
     */
    static public final String settingDialogRemoveStudyPlan = "آیا از حذف برنامه‌ریزی خود مطمئن هستید؟<br><br><font color ='#959595'><small>در صورت تایید برنامه‌ریزی شما حذف  می‌گردد</small></font>";
    static public final String settingDialogRemoveStudyPlanAr = "هل أنت متأكد من حذف خطتك؟<br><br><font color ='#959595'><small>بالضغط على نعم، سيتم حذف خطتك</small></font>";
    static public final String settingGeneral = "عمومی";
    static public final String settingGeneralAr = "عام";
    static public final String settingLanguage = "زبان";
    static public final String settingLanguageAr = "لغة";
    static public final String settingLesson = "درس‌ها";
    static public final String settingLessonAr = "الدروس";
    static public final String settingNotification = "اعلان های برنامه";
    static public final String settingNotificationAr = "إشعارات التطبيق";
    static public final String settingPhonetic = "نمایش آوای لغات";
    static public final String settingPhoneticAr = "عرض صوتيات المفردات (فونتيك)";
    static public final String settingPlan = "برنامه‌ریزی";
    static public final String settingPlanAr = "التخطيط";
    static public final String settingReminder = "اعلان یادآوری";
    static public final String settingReminderAr = "إشعارات التذكير";
    static public final String settingRemoveLessons = "حذف دروس و سطوح گذرانده شده";
    static public final String settingRemoveLessonsAr = "حذف الدروس والمستويات";
    static public final String settingRemovePlan = "حذف برنامه‌ریزی";
    static public final String settingRemovePlanAr = "حذف الخطة";
    static public final String settingRestartPlan = "برنامه‌ریزی مجدد";
    static public final String settingRestartPlanAr = "إعادة التخطيط";
    static public final String settingTranslate = "نوع ترجمه";
    static public final String settingTranslateAr = "نوع الترجمة";
    static public final String settingVoiceGender = "صدای گوینده";
    static public final String settingVoiceGenderAr = "المعلق الصوتي";
    static public final String settingVolume = "صدای صحیح/غلط سوالات";
    static public final String settingVolumeAr = "صوت صح/خطأ للأسئلة";
    static public final String sex = "جنسیت";
    static public final String sexAr = "الجنس";
    static public final String share = "اشتراک گذاری";
    static public final String shareAr = "نشر التطبيق";
    static public final String shareIdentifier = "اشتراک‌گذاری لینک معرفی";
    static public final String shareIdentifierAr = "مشاركة رابط التقديم";
    /**
     * The newline puts the download link on its own line below the sentence. The Arabic version
     * uses the same layout and the same link, so change them together.
     */
    static public final String shareText = "برای دانلود اپلیکیشن همیارزبان روی لینک زیر کلیک کنید:\nhttps://myket.ir/app/brarera.learn.english";
    static public final String shareTextAr = "لتحميل تطبيق هميارزبان اضغط على الرابط أدناه\nhttps://myket.ir/app/brarera.learn.english";
    static public final String showAudioText = "نمایش متن فایل صوتی";
    static public final String showAudioTextAr = "عرض نص الملف الصوتي";
    static public final String showMainText = "متن اصلی";
    static public final String showMainTextAr = "النص الأصلي";
    static public final String showPackage = "مشاهده اشتراک‌ها";
    static public final String showPackageAr = "عرض الاشتراكات";
    static public final String showText = "نمایش متن";
    static public final String showTextAr = "عرض النص";
    static public final String showTranslate = "نمایش ترجمه";
    static public final String showTranslateAr = "عرض الترجمة";
    static public final String silver = "نقره‌ای";
    static public final String silver2User = "نقره‌ای دوکاربره";
    static public final String silver2UserAr = "الفضي الثنائي";
    static public final String silverAr = "الفضّي";
    static public final String silverVip = "اشتراک نقره‌ای";
    static public final String silverVipAr = "الاشتراك الفضّي";
    static public final String skill = "مهارت";
    static public final String skillAr = "مهارة";
    /**
     * Both language versions tell the user to wait one minute before asking for another code. If
     * the resend interval changes, update the text in both.
     */
    static public final String spamError = "کد قبلا برای شما ارسال شده لطفا یک دقیقه دیگر امتحان کنید";
    static public final String spamErrorAr = "تم ارسال الرمز لك مسبقاً. رجاءً حاول مرة أخرى بعد دقيقة.";
    /**
     * This key is in English and has no Ar partner, unlike the keys around it.
     */
    static public final String start  = "Start";
    static public final String startBegin = "شروع از ابتدا";
    static public final String startBeginAr = "إعادة البدء";
    static public final String startExam = "شروع آزمون";
    static public final String startExamAr = "إبدأ اختبار";
    static public final String startLearning = "شروع یادگیری";
    static public final String startLearningAr = "لنبدأ التعلّم";
    static public final String startPlan = "شروع برنامه‌ریزی";
    static public final String startPlanAr = "بداية التخطيط";
    static public final String startingMessageStudyPlan = "<b>پیش به سوی موفقیت!</b><br> فقط کافیه شروع کنی";
    static public final String startingMessageStudyPlanAr = "<b>هيا لنسير في طريق النجاح!</b><br>عليك أن تبدأ فقط";
    /**
     * This key is in English and has no Ar partner either.
     */
    static public final String studyPlan = "Plan";
    static public final String studyPlanCreated = "<small>برنامه شما</small><br><b>با موفقیت ایجاد شد!</b>";
    static public final String studyPlanCreatedAr = "<small>تم إنشاء جدولك</small><br><b>بنجاح!</b>";
    static public final String studyPlanLearning = "برنامه یادگیری شما";
    static public final String studyPlanLearningAr = "خطة تعلّمك";
    static public final String studyPlanStart = "<b><big>سیستم برنامه‌ریزی هوشمند</b></big><br>در این بخش می\u200cتونی باتوجه به زمانت برنامه روزانه از همیارزبان بگیری و پیشرفت کنی. برنامه ای که فقط مخصوص خودته و بر اساس اهدافت چیده شده.<br>کافیه شروع کنی!";
    static public final String studyPlanStartAr = "<b><big>نظام التخطيط الذكي</b></big><br>يمكنك الحصول على برنامج يومي من هميارزبان لتتقدّم. برنامج مصمم من أجلك أنت فقط وفقاً لأهدافك.<br>يكفي أن تبدأ فقط!";
    static public final String submit = "تایید";
    static public final String submitAr  = "ثبت";
    static public final String submitDiscount = "اعمال تخفیف";
    static public final String submitDiscountAr = "ثبت التخفيض";
    static public final String submitLevel = "<small>سطح شما</small><br><b>با موفقیت تعیین شد!</b>";
    static public final String submitLevelAr = "<small>تم تحديد مستواك</small><br><b>بنجاح!</b>";
    static public final String submitSwipingText = "برای تایید به چپ بکشید.";
    static public final String submitSwipingTextAr = "اسحب لليسار للتأكيد.";
    /**
     * The Ar suffix is added to the full name, underscore included, which gives submit_faAr.
     */
    static public final String submit_fa = "ثبت";
    static public final String submit_faAr = "إرسال";
    static public final String successDeletedStudyPlan = "برنامه‌ریزی شما حذف شد";
    static public final String successDeletedStudyPlanAr = "تم حذف تخطيطك";
    static public final String successPay = "پرداخت موفق";
    static public final String successPayAr = "تم الدفع بنجاح";
    static public final String successUpload = "پروفایل آپلود شد";
    static public final String successUploadAr = "تم تحميل البروفايل";
    static public final String successUploadSpeaking = "فایل صوتی ارسال شد";
    static public final String successUploadSpeakingAr = "تم ارسال الملف الصوتي";
    /**
     * The extra space before the equals sign has no effect on the value.
     */
    static public final String sunday  = "یکشنبه";
    static public final String sundayAr  = "الأحد";
    static public final String support = "پشتیبانی";
    static public final String supportAr  = "فريق الدعم";
}
