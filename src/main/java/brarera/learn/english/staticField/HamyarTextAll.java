/*
 * Holds the app's user-facing display strings as static members, mostly Persian text with an
 * Arabic variant stored under the same name plus the suffix Ar. A few labels are English only and
 * have no partner. Many values carry HTML markup such as <br>, <big>, <b> and <font color>, and
 * several of those take their color from HamyarColors fields joined into the text. Nothing here
 * picks a language or holds mutable state. The only values built at call time are the two
 * share-text methods, which read AppLoader.referralCode each time they run.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;

/**
 * Every member is static, so callers read the fields through the class and never need an instance.
 * Language selection is not done here. A caller that wants Arabic must name the Ar field itself,
 * so a new Persian string needs a matching Ar field with exactly that name plus Ar. Partners are
 * usually adjacent, but some sit far apart.
 */
public class HamyarTextAll {
    /**
     * English label with no bookAr partner, so the same text shows in both languages. bookIntro
     * and bookIntroAr also mention a section called Book as literal text, so renaming this label
     * leaves those sentences unchanged.
     */
    public static final String book = "Book";
    public static final String bookSettingSample = "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\n" +
            "چه کسی پنیر مرا جابجا کرد؟ مثالی ساده است که حقیقتی عمیق درباره تغییر را آشکار می\u200cکند.";
    /**
     * Keeps the same English sentence as bookSettingSample and replaces only the translated part,
     * so an edit to the English line has to be made in both fields.
     */
    public static final String bookSettingSampleAr = "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\n" +
            "من حرك جبنتي؟ حكاية بسيطة تكشف حقائق عميقة عن التغيير.";
    public static final String bookSettingSize = "سایز متن";
    public static final String bookSettingSizeAr = "حجم الخط";
    public static final String bookSettingTitle = "تنظیمات متن";
    public static final String bookSettingTitleAr = "إعدادات النص";

    /**
     * Upper-case names follow the same pairing rule: the Arabic field is BOOK_SEASONSAr, with the
     * suffix added directly and no underscore.
     */
    public static final String BOOK_SEASONS = "فصل\u200cهای کتاب";
    public static final String BOOK_SEASONSAr = "فصول الکتاب";
    public static final String DELETED_LESSONS_SUCCESS = "امتیاز دروس شما حذف شد";
    public static final String DELETED_LESSONS_SUCCESSAr = "تم حذف درجاتك في الدروس";
    /**
     * Four HTML non-breaking space entities. They only show as indentation where the string is
     * rendered as HTML. In plain text the literal "&nbsp;" characters appear.
     */
    public static final String TAB = "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * billion, million, thousand and hundred are scale words. Each Ar partner of these four holds
     * the same Persian text as the plain field, so switching to the Ar set leaves these words as
     * they are.
     */
    public static final String billion = "میلیارد" ;
    public static final String billionAr = "میلیارد" ;
    public static final String choose = "انتخاب کنید" ;
    public static final String chooseAr = "اختار" ;
    public static final String chooseBirthday = "تاریخ تولد خود را انتخاب کنید:";
    public static final String chooseBirthdayAr = "يرجى اختيار تاريخ ميلادك";
    public static final String choosePerson = "به جای کدام شخصیت می\u200cخواهید صحبت کنید؟";
    public static final String choosePersonAr = "تود التكلم بدلاً من أي شخصية؟";
    /**
     * The four A to D constants in this group are the answer choices for questionTime further
     * down. The clock hours are only part of the display text, and nothing in this class turns
     * them into times.
     */
    public static final String chooseATime = "صبح (9:00)";
    public static final String chooseATimeAr = "في الصباح (9:00)";
    public static final String chooseBTime = "ظهر (14:00)";
    public static final String chooseBTimeAr = "في الظهر (14:00)";
    public static final String chooseCTime = "عصر (18:00)";
    public static final String chooseCTimeAr = "في  المساء (18:00)";
    public static final String chooseDTime = "شب (21:00)";
    public static final String chooseDTimeAr = "في الليل (21:00)";
    /**
     * The answer choices for questionTarget. The letters A to D give the order, and D is the
     * catch-all choice.
     */
    public static final String chooseATarget = "علاقمندی به زبان";
    public static final String chooseATargetAr = "مهتم في اللغة";
    public static final String chooseBTarget = "تقویت مکالمه";
    public static final String chooseBTargetAr = "لأجيد المحادثة";
    public static final String chooseCTarget = "تحصیل و آمادگی آزمون";
    public static final String chooseCTargetAr = "للدراسة والإختبارات";
    public static final String chooseDTarget = "سایر";
    public static final String chooseDTargetAr = "لدي أهداف أخرى";
    /**
     * The answer choices for questionPeriod. The ranges meet at 20, 40 and 60 minutes, and each
     * boundary number appears in two labels, so changing a bound means editing both neighbours and
     * their Ar partners.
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

    /**
     * NEW and updateNewFeature hold the same Persian word. They are separate fields, so editing
     * one does not change the other.
     */
    public static final String NEW = "جدید";
    public static final String NEWAr = "جديد";
    public static final String books = "کتاب ها";
    public static final String booksAr = "الكتب";
    /**
     * The prompt for picking a ticket topic. developedTicketType and learnTicketType hold the
     * topic labels and ticketType holds the field caption.
     */
    public static final String chooseTypeTicket = "لطفا موضوع تیکت را انتخاب کنید";
    public static final String chooseTypeTicketAr = "يرجى اختيار موضوع الإستمارة";
    /**
     * The two-megabyte limit is only stated in the text; nothing in this class holds or checks the
     * size.
     */
    public static final String ERROR_BIG_FILE = "حجم فایل شما نباید بیشتر از دو مگابایت باشد";
    public static final String ERROR_BIG_FILEAr = "يجب ألا يتجاوز حجم الملف 2 ميغابايت";
    public static final String ERROR_PLAY_VOICE = "در پخش فایل صوتی مشکلی پیش آمده";
    public static final String ERROR_PLAY_VOICEAr = "حدثت مشكلة أثناء تشغيل الملف الصوتي";
    public static final String alreadyEnteredIdentifierCode = "این کد معرف را قبلا وارد کرده اید";
    public static final String alreadyEnteredIdentifierCodeAr = "قد استخدمت هذا الكود مسبقاً";
    public static final String brightness = "نور نمایش متن";
    public static final String brightnessAr = "ضوء عرض النص";

    /**
     * The subscription tiers use the same naming pattern: bronze, silver and gold for the tier
     * word, a Vip suffix for the subscription title and 2User for the two-user form. These fields
     * are spread across the class rather than grouped.
     */
    public static final String bronze = "برنزی";
    public static final String bronzeAr = "البرونزي";
    public static final String bronzeVip = "اشتراک برنزی";
    public static final String bronzeVipAr = "الاشتراك البرونزي";

    public static final String bronze2User = "برنزی دوکاربره";
    public static final String bronze2UserAr = "البرونزي الثنائي";

    /**
     * Uses \n for the line break, which works in plain text. The fields that use <br> only break
     * lines where they are rendered as HTML.
     */
    public static final String beginSentenceLunch = "اگر به دنبال یادگیری زبان هستی\n" +
            "این اپلیکیشن مخصوص شماست.";
    public static final String beginSentenceLunchAr = "هل تبحث عن تعلّم اللغة؟\n" +
            "هذا التطبيق سيفيدك بالتأكيد";

    /**
     * A plain conjunction with no andAr partner in this class.
     */
    public static final String and = "و";

    /**
     * Button captions that pair with the medal texts at the end of the class: profile completion,
     * upgrade, follow and gold purchase.
     */
    public static final String callToActionProfile = "تکمیل حساب کاربری";
    public static final String callToActionProfileAr = "إكمال الحساب";
    public static final String callToActionUpgradeVip = "ارتقا حساب کاربری";
    public static final String callToActionUpgradeVipAr = "ترقية الحساب";
    public static final String callToActionFollow = "دنبال کردن";
    public static final String callToActionFollowAr = "متابعة";
    public static final String callToActionGetGoldVip = "خرید اشتراک طلایی";
    public static final String callToActionGetGoldVipAr = "شراء الاشتراك الذهبي";

    /**
     * camera, gallery, choosePhoto and removeCurrentPhoto are the options for the profile picture,
     * and rotate further down is the one for turning the image.
     */
    public static final String camera = "دوربین";
    public static final String cameraAr = "كاميرا";
    public static final String choosePhoto = "انتخاب عکس";
    public static final String choosePhotoAr = "اختيار صورة";
    public static final String ERROR_NO_PHONE_APPLICATION = "شما اپلیکیشنی برای برقراری تماس ندارید";
    public static final String ERROR_NO_PHONE_APPLICATIONAr = "لا يوجد لديك أي تطبيق للإتصال";
    /**
     * The ERROR_NO_TELL_APPLICATION text asks the user to install a messaging app first.
     * ERROR_NO_PHONE_APPLICATION above covers the case where there is no app for calls.
     */
    public static final String ERROR_NO_TELL_APPLICATION = "لطفا ابتدا تلگرام را نصب کنید";
    public static final String ERROR_NO_TELL_APPLICATIONAr = "رجاءً قم بثبيت تلغرام أولاً";
    public static final String age = "تاریخ تولد";
    public static final String ageAr = "تاریخ الميلاد";
    public static final String americanAccent = "لهجه آمریکایی";
    public static final String americanAccentAr = "اللهجة الأمريكية";
    /**
     * addToLeitner and removeFromLeitner are the two toast texts for the word box. wordsSaved and
     * leitnerEmpty use the same box name.
     */
    public static final String addToLeitner = "کلمه به جعبه لغات (در منوی کشویی) اضافه شد";
    public static final String addToLeitnerAr = "تمت إضافة المفردة إلى صندوق المفردات (في القائمة المسندلة)";
    /**
     * The 72-hour response window is only display text, and so is the 24-hour refund window in
     * backPay.
     */
    public static final String checkSupports = "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد";
    public static final String checkSupportsAr = "ستتم مراجعته من قبل فريق الدعم خلال 72 ساعة القادمة";
    public static final String author = "نویسنده";
    public static final String authorAr = "الكاتب/ة";
    public static final String autoPlayVoice = "پخش خودکار صدا";
    public static final String autoPlayVoiceAr = "تشغيل الصوت تلقائياً";
    public static final String back = "بازگشت";
    public static final String backAr = "رجوع";
    public static final String backPay = "در صورت کسر وجه مبلغ تا 24 ساعت آینده عودت داده می\u200cشود.";
    public static final String backPayAr = "في حالة السحب من الحساب، يتم إرجاع المبلغ خلال 24 ساعة.";
    public static final String calculating = "در حال محاسبه مابه التفاوت...";
    public static final String calculatingAr = "جاري حساب فرق المبلغ...";
    public static final String calculatingLevel = "در حال تعیین سطح شما...";
    public static final String calculatingLevelAr = "جاري تحديد مستواك...";

    public static final String description = "توضیحات";
    public static final String descriptionAr = "شرح";
    /**
     * The digits here are Persian digits in both the Persian and Arabic texts, and the 45-second
     * limit is only text. The "\n" splits the instruction over two lines.
     */
    public static final String descriptionOfWords = "با توجه به کلمات داده شده، تصویر زیر را\n" +
            "حداکثر در ۴۵ ثانیه توصیف کنید.";
    public static final String descriptionOfWordsAr = "نظراً إلى المفردات التالية، صف الصورة\n" +
            "في ۴۵ ثانية على الأكثر.";

    public static final String detail = "جزئیات";
    public static final String detailAr = "التفاصيل";

    /**
     * A plain-text separator made of dashes and spaces, with no Ar partner because it has no
     * words. Its width is fixed by the literal, so it does not adapt to the screen.
     */
    public static final String dashLine = "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -";

    public static final String descFirstInter = "اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید. درغیر اینصورت می‌توانید آزمون تعیین سطح بدهید.";
    public static final String descFirstInterAr = "إذا كنت مبتدئ في الإنجليزية، من الأفضل أن تبدأ التعلم من الأول،وإذا لم تكن، فبامكانك محاولة اختبار تحديد المستوى.";
    /**
     * The texts for failed and tier purchases. descGoldenPay holds the same Persian text as
     * callToActionGetGoldVip, but they are separate fields.
     */
    public static final String descFailedPay = "خرید شما ناموفق بود";
    public static final String descFailedPayAr = "عملية الشراء غير ناجحة";
    public static final String descGoldenPay = "خرید اشتراک طلایی";
    public static final String descGoldenPayAr = "شراء الاشتراك الذهبي";
    public static final String descSilverPay = "خرید اشتراک نقره‌ای";
    public static final String descSilverPayAr = "شراء الاشتراك الفضّي";
    public static final String descBronzePay = "خرید اشتراک برنزی";
    public static final String descBronzePayAr = "شراء الاشتراك البرونزي";
    /**
     * The "\n" sits inside the literal here, while the Arabic partner splits the line across two
     * literals joined with +. Both give the same break.
     */
    public static final String descMatch = "کلمات بخش اول را به\nکلمات بخش دوم وصل کنید";
    public static final String descMatchAr = "طابق مفردات القسم الأول\n" +
            "مع مفردات القسم الثاني";
    public static final String descriptionDual = "شماره یا ایمیل کاربر دوم";
    public static final String descriptionDualAr = "الرقم أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني";
    /**
     * HTML: <br> breaks the line and <big><b> enlarges and bolds the second sentence. The markup
     * only takes effect where the string is rendered as HTML.
     */
    public static final String descConvertVip = "فقط با پرداخت مابه التفاوت<br><big><b>یکبار برای همیشه اشتراک خود را طلایی کنید!</b></big>";
    public static final String descConvertVipAr = "بدفع فرق المبلغ فقط<br><big><b>حوّل اشتراكك إلى الاشتراك الذهبي مرة واحدة للأبد</b></big>";
    /**
     * The colors here are fixed hex literals in the markup. Unlike the fields near the end of the
     * class, they do not come from HamyarColors, so a palette change there will not reach them.
     */
    public static final String descGoldenVip = "<b><big>اشتراک طلایی نامحدود</big></b><br><font color='#BCBCBC'>مدت زمان: </font><font color='#E3AD25'>بی نهایت!</font>";
    public static final String descGoldenVipAr = "<b><big>الاشتراك الذهبي لا محدود</big></b><br><font color='#BCBCBC'>مدة الاشتراك: </font><font color='#E3AD25'>لا محدود!</font>";
    /**
     * receiveKeyDialog repeats this sentence after its title, and descKeyAr matches the tail of
     * receiveKeyDialogAr, so a wording change belongs in both places.
     */
    public static final String descKey = "با کلیدها می‌توانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.";
    public static final String descKeyAr = "باستخدام المفاتيح يمكنك فتح الأقفال الموجودة في التطبيق. ستحصل على مفتاح مجاناً في كل يوم.";
    /**
     * The second line begins with a space after the "\n", so in plain text it appears one space
     * in.
     */
    public static final String descGuide = "راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n" +
            " پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید.";
    public static final String descGuideAr = "يساعدك الدليل على الاستخدام الأقصى من البرنامج.\n" +
            " نوصيك بمشاهدة هذا القسم قبل الدخول إلى البرنامج.";
    /**
     * The count of five referrals is only text, and medalIdentifier states the same number
     * separately.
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
    /**
     * correct and unCorrect are the short right and wrong labels. correctAnswerF and
     * inCorrectAnswerF are the longer result labels.
     */
    public static final String correct = "درسته";
    public static final String correctAr = "صحيح";
    public static final String correctAnswerF = "پاسخ صحیح";
    public static final String correctAnswerFAr = "إجابة صحيحة";
    public static final String copy = "کپی";
    public static final String copyAr = "نسخ";
    public static final String currency = "تومان";
    public static final String currencyAr = "دولار";
    /**
     * currentAccountSignIn, secondAccountSignIn and accountRecommended read as successive parts of
     * one account-choice message. Each is a separate field, and nothing here joins them.
     */
    public static final String currentAccountSignIn = "شما حساب کاربری زیر را وارد کرده‌اید:";
    public static final String currentAccountSignInAr = "لقد أدخلت الحساب التالي:";
    public static final String continueWithCurrent = "ادامه با همین حساب";
    public static final String continueWithCurrentAr = "استمر بنفس الحساب الفعلي";
    /**
     * The two upgrade titles are for moving to gold from silver and from bronze. descConvertVip
     * holds the explanation of paying the price difference.
     */
    public static final String convertFromSilverToGold = "تبدیل اشتراک نقره‌ای به طلایی";
    public static final String convertFromSilverToGoldAr = "تحويل الاشتراك الفضّي إلى الذهبي";
    public static final String convertFromBronzeToGold = "تبدیل اشتراک برنزی به طلایی";
    public static final String convertFromBronzeToGoldAr = "تحويل الاشتراك البرونزي إلى الذهبي";
    public static final String day = "روز";
    public static final String dayAr = "يوم";

    public static final String developedTicketType = "مشکل در اپلیکیشن";
    public static final String developedTicketTypeAr = "خلل في التطبيق";
    public static final String diffPrice = "مبلغ مابه التفاوت";
    public static final String diffPriceAr = "فرق المبلغ";
    /**
     * disable and enable are state labels for toggles. In Arabic, enableAr and disableAr read as
     * the actions.
     */
    public static final String disable = "غیرفعال";
    public static final String disableAr = "إيقاف";
    public static final String discount = "تخفیف";
    public static final String discountAr = "تخفيض";
    public static final String doNotHaveLesson = "درسی برای حذف کردن وجود ندارد";
    public static final String doNotHaveLessonAr = "لا يوجد درس للحذف";
    public static final String doNotHavePlan = "برنامه‌ای برای حذف کردن وجود ندارد";
    public static final String doNotHavePlanAr = "لا توجد خطة للحذف";
    public static final String doNotUnderstand = "نمی‌دانم";
    public static final String doNotUnderstandAr = "لا أعرف";
    /**
     * dual and vipDual hold the same Persian text, but their Arabic partners differ in length, so
     * they are not interchangeable.
     */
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
    public static final String emailExample = "مثلا myemail@gmail.com";
    public static final String emailExampleAr = "مثلاً myemail@gmail.com";
    public static final String emailSubmit = "ثبت ایمیل";
    public static final String emailSubmitAr = "ثبت البريد الإلكتروني";
    public static final String emailSubmitted = "ایمیل با موفقیت ثبت شد.";
    public static final String emailSubmittedAr = "تم ثبت البريد الإلكتروني بنجاح.";
    /**
     * emptyMessage is the refusal shown for a blank message. Its Arabic partner ends with a
     * zero-width non-joiner inside the literal.
     */
    public static final String emptyMessage = "شما نمی‌توانید پیام خالی ارسال کنید";
    public static final String emptyMessageAr = "ليس بإمكانك ارسال رسالة فارغة‌";
    public static final String emptyPayments = "شما تراکنشی نداشته اید";
    public static final String emptyPaymentsAr = "لا توجد لديك معاملات.";
    public static final String enable = "فعال";
    public static final String enableAr = "تفعيل";
    public static final String enableNotification = "آیا مایل به دریافت یادآور روزانه هستی؟";
    public static final String enableNotificationAr = "هل تريد أن تتلقى تذكير يومي؟";
    /**
     * The support word is colored and underlined in HTML so it looks like a link. Any tap handling
     * is outside this string.
     */
    public static final String enableSecondUser = "برای فعال سازی کاربر دوم به <font color='#0FC642'><u>پشتیبانی</u></font> پیام دهید.";
    public static final String enableSecondUserAr = "لتنشيط المستخدم الثاني راسل<font color='#0FC642'><u>فريق الدعم</u></font>";
    public static final String end = "پایان";
    public static final String endAr = "إنهاء";
    /**
     * One of the study-plan progress messages, along with startingMessageStudyPlan,
     * fitsScheduleMessageStudyPlan, lagMessageStudyPlan and overtakingMessageStudyPlan. Those four
     * carry HTML, while this one is plain text.
     */
    public static final String endMessageStudyPlan = "شما با موفقیت برنامه خود را به پایان رساندید";
    public static final String endMessageStudyPlanAr = "لقد أكملت خطتك بنجاح";
    public static final String endPlan = "پایان برنامه‌ریزی";
    public static final String endPlanAr = "إنهاء التخطيط";
    /**
     * enterCode is the discount prompt, errorEmptyDiscount is shown when it is left blank, and
     * wrongDiscount and limitDiscountCode cover rejected codes.
     */
    public static final String enterCode = "لطفا کد تخفیف خود را وارد نمایید";
    public static final String enterCodeAr = "رجاءً أدخل كود التخفيض الخاص بك";
    public static final String enterOtpCode = "لطفا کد دریافتی را وارد کنید.";
    public static final String enterOtpCodeAr = "رجاءً أدخل الكود المستلم";
    public static final String errorAge = "لطفا تاریخ تولد خود را وارد کنید";
    public static final String errorAgeAr = "رجاءً أدخل تاريخ ميلادك";
    /**
     * Like minPercent, this text states a 75 percent threshold. The number lives only in the text,
     * so both fields and their Ar partners must change together if the rule changes.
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
    /**
     * The three permission errors cover the microphone for the speech service, the microphone for
     * recording and storage access for the profile photo.
     */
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
     * The numbers 1, 2 and 3 are part of the names.
     */
    public static final String errorSecondUser2 = "شما نمی‌توانید برای این حساب اشتراک ثبت کنید.";
    public static final String errorSecondUser2Ar = "لا يمكنك ثبت اشتراك لهذا الحساب.";
    public static final String errorSecondUser3 = "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است.";
    public static final String errorSecondUser3Ar = "المستخدم المقصود غير مسجل في تطبيق هميارزبان.";

    /**
     * errorSex sits between errorSecondUser3 and errorSecondUser4, and errorSecondUser1 is near
     * the end of the class, so the numbered series is not contiguous.
     */
    public static final String errorSex = "لطفا جنسیت خود را وارد کنید";
    public static final String errorSexAr = "رجاءً أدخل جنسك";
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
     * exist holds the one-word exit caption, the same in both languages, while exit holds the hint
     * to press back again to leave. The names are close, but the texts serve different purposes.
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
    /**
     * The four sort and filter labels: alphabet, level, newest and oldest.
     */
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
     * The <big> tag only takes effect where the string is rendered as HTML. identifier holds the
     * same idea as plain text.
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
     * The word for rules is colored with a fixed hex value. It is not taken from HamyarColors.
     */
    public static final String lawLogin = "ورود شما به منزله موافقت با<font color='#0B9A5C'> قوانین </font>است.";
    public static final String lawLoginAr = "دخولك يعني الموافقة على جميع<font color='#0B9A5C'> القواعد</font>.";
    public static final String learnTicketType = "سوال زبان";
    public static final String learnTicketTypeAr = "سؤال حول اللغة";
    public static final String leitnerEmpty = "جعبه لغات خالی است";
    public static final String leitnerEmptyAr = "صندوق المفردات فارغ";
    /**
     * English label with no lessonAr partner, like home, profile, start and studyPlan.
     */
    public static final String lesson = "Lesson";
    public static final String levelsGuide = "راهنمای سطح‌ها";
    public static final String levelsGuideAr = "دليل المستويات";
    public static final String limitDiscountCode = "شما دیگر نمی‌توانید از کد تخفیف استفاده کنید";
    public static final String limitDiscountCodeAr = "لا يمكنك استخدام كود التخفيض بعد";
    public static final String limitTicket = "لطفا منتظر پاسخ تیکت‌های قبلی خود بمانید";
    public static final String limitTicketAr = "يرجى انتظار الرد على الاستمارات السابقة الخاصة بك";
    /**
     * The _fa suffix is part of the name, and the Arabic partner still adds Ar after it, giving
     * listening_faAr.
     */
    public static final String listening_fa = "در حال گوش دادن...";
    public static final String listening_faAr = "جاري الإستماع...";
    public static final String lagMessageStudyPlan = "<b>یکم عقب موندی! تلاشتو بیشتر کن!</b><br>اگه برنامه ات سنگینه...<br>از تنظیمات بالا میتونی تغییرش بدی";
    public static final String lagMessageStudyPlanAr = "<b>تأخرت قليلاً! حاول أكثر!</b><br>إذا كانت خطتك صعبة...<br>يمكنك أن تغيرها من الاعدادات أعلاه";
    /**
     * The 25 percent figure is fixed text, so this message names that value whatever the actual
     * progress is.
     */
    public static final String fitsScheduleMessageStudyPlan = "<b>عالیه 25% مسیر رو پیش رفتی</b><br>همینطوری پر قدرت ادامه بده...";
    public static final String fitsScheduleMessageStudyPlanAr = "<b>جيد! قد أكملت 25% من الخطة</b><br>استمر في عملك بقوة...";
    /**
     * HTML with a fixed black color for the middle line. titleLoadingStudy is a separate field for
     * the heading of the same loading screen.
     */
    public static final String loadingStudy = "سیستم در حال<br><big><b><font color='#000000'>آماده سازی برنامه‌ریزی شما ...</font></big></b><br>لطفا کمی منتظر بمانید";
    public static final String loadingStudyAr = "يقوم النظام بـ<br><big><b><font color='#000000'>إعداد خطة خاصة لك</font></big></b><br>شكراً لإنتظارك";
    /**
     * The Arabic partner, manVoiceAr, sits after the folded region, not next to this field.
     * mixVoice and womanVoice complete the voice choices.
     */
    public static final String manVoice = "صدای آقا";
    public static final String goldVip = "اشتراک طلایی";
    public static final String goldVipAr = "الاشتراك الذهبي";
    public static final String gold = "طلایی";
    public static final String goldAr = "الذهبي";
    public static final String gold2User = "طلایی دوکاربره";
    public static final String gold2UserAr = "الذهبي الثنائي";
    public static final String googleNotRespond = "ارتباط با گوگل برقرار نشد";
    public static final String googleNotRespondAr = "لم يتم الاتصال بـ Google";
    public static final String googleSignIn = "از طریق حساب گوگل وارد شوید";
    public static final String googleSignInAr = " أدخل عبر حساب Google";
    public static final String home = "Home";
    /**
     * English only, with three nested <big> tags so the first word is enlarged three steps and a
     * gray second line follows.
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
    /**
     * The seven weekday names are scattered through the class: saturday, sunday, monday, tuesday,
     * wendsDay, thursday and friday, each with an Ar partner. They answer questionWeekDay.
     */
    public static final String friday = "جمعه";
    public static final String fridayAr = "الجمعة";
//</editor-fold>

    public static final String manVoiceAr = "رجل";
    public static final String manyRequest = "تعداد تلاش های شما بیش از حد مجاز بود، چند دقیقه دیگر امتحان کنید";
    public static final String manyRequestAr = "تجاوز عدد محاولاتك الحد، حاول مرة أخرى بعد بضع دقائق.";
    /**
     * matchAntonymF and matchF hold identical text in both languages, but they are separate
     * fields, so editing one leaves the other unchanged.
     */
    public static final String matchAntonymF = "کلمات مرتبط را دو به دو وصل کنید";
    public static final String matchAntonymFAr = "طابق الكلمات ذات الصلة في أزواج";
    public static final String matchF = "کلمات مرتبط را دو به دو وصل کنید";
    public static final String matchFAr = "طابق الكلمات ذات الصلة في أزواج";
    /**
     * The bolded button name in this text is the same Persian wording as receivePrize. If that
     * caption changes, this sentence must change too to keep pointing at the right button.
     */
    public static final String medalDesc = "با کسب تمامی مدال‌ها می‌توانید جایزه ویژه نوآوا را درب منزل دریافت کنید. پس از تکمیل مدال‌ها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید.";
    public static final String medalDescAr = "من خلال الفوز بكل الميداليات، ستستلم جائزة من قبل نوآوا في باب منزلك. بعد الفوز بكل الميداليات، اضغط على زر <b>الحصول على الهدية!! </b>أدناه";
    public static final String message = "پیام";
    public static final String messageAr = "رسالة";
    public static final String million = "میلیون";
    public static final String millionAr = "میلیون";
    public static final String minPercent = "شما باید حداقل به 75% سوالات پاسخ صحیح دهید";
    public static final String minPercentAr = "يجب عليك أن تجيب على 75% من الأسئلة صحيحاً";
    public static final String mixVoice = "ترکیبی";
    public static final String mixVoiceAr = "مركّب";
    public static final String monday = "دوشنبه";
    public static final String mondayAr = "الإثنين";
    public static final String month = "ماه";
    public static final String monthAr = "شهر";
    public static final String nameAndLastname = "نام و نام خانوادگی";
    public static final String nameAndLastnameAr = "الاسم واللقب";
    public static final String newFeature = "امکانات جدید";
    public static final String newFeatureAr = "الميزات الجديدة";
    public static final String newMessage = "پیام جدید";
    public static final String newMessageAr = "رسالة جديدة";
    public static final String newTicket = "تیکت جدید";
    public static final String newTicketAr = "إستمارة جديدة";
    public static final String nextFa = "بعدی";
    public static final String nextFaAr = "التالي";
    public static final String nextSeason = "فصل بعدی";
    public static final String nextSeasonAr = "الفصل التالي";
    /**
     * noAnswerF sits between no and noAr, so the yes/no pair is split. yes and yesAr are near the
     * end of the class.
     */
    public static final String no = "خیر";
    public static final String noAnswerF = "پاسخ نزده";
    public static final String noAnswerFAr = "دون أجابة";
    public static final String noAr = "لا";
    public static final String noExitFile = "فایل یافت نشد";
    public static final String noExitFileAr = "الملف لا يوجد";
    /**
     * noTranslate, translateEnglishToEnglish and translateEnglishToPersian are the translation
     * choices. settingTranslate and titleTranslate hold the same caption text.
     */
    public static final String noTranslate = "عدم نمایش ترجمه";
    public static final String noTranslateAr = "لا تعرض الترجمة";
    /**
     * noVip and normalSubscription both describe having no subscription, as a status word and as a
     * sentence.
     */
    public static final String noVip = "فاقد اشتراک";
    public static final String noVipAr = "دون اشتراك خاص";
    public static final String normalSubscription = "اشتراک ندارید";
    public static final String normalSubscriptionAr = "ليس لديك اشتراك خاص";
    public static final String onConsumingCode = "کد یک بار مصرف";
    public static final String onConsumingCodeAr = "كود للاستخدام لمرة واحدة";
    public static final String or = "یا";
    public static final String orAr = "أو";
    public static final String overtakingMessageStudyPlan = "<b>ایول بابا! از برنامه جلو زدی!</b><br> خیلی خوب پیش میری... ادامه بده!";
    public static final String overtakingMessageStudyPlanAr = "<b>رائع! قد تقدمت أكثر من الخطة!</b><br> تتقدّم رائعاً... استمر!";
    /**
     * The 90-day and 365-day durations in the pay titles are only text. payGoldDualVip names no
     * duration, and unlimited and descGoldenVip describe gold as permanent.
     */
    public static final String pay = "خرید اشتراک";
    public static final String payAr = "شراء اشتراك خاص";
    public static final String payBronzeDualVip = "خرید اشتراک برنزی 90 روزه (دوکاربره)";
    public static final String payBronzeDualVipAr = "شراء الاشتراك البرونزي (ثنائي الاستخدام)";
    public static final String payBronzeVip = "خرید اشتراک برنزی 90 روزه";
    public static final String payBronzeVipAr = "شراء الاشتراك البرونزي لمدة 90 يوم";
    public static final String payGoldDualVip = "خرید اشتراک طلایی (دوکاربره)";
    public static final String payGoldDualVipAr = "شراء الاشتراك الذهبي (ثنائي الاستخدام)";
    /**
     * The four <br> tags between labels leave vertical gaps. The purchase time, amount and
     * description values are not part of this string.
     */
    public static final String payInfo = "زمان خرید:<br><br><br><br>مبلغ:<br><br><br><br>توضیحات:";
    public static final String payInfoAr = "تاريخ الشراء:<br><br><br><br>السعر:<br><br><br><br>شرح:";
    public static final String paySilverDualVip = "خرید اشتراک نقره‌ای 365 روزه (دوکاربره)";
    public static final String paySilverDualVipAr = "شراء الاشتراك الفضّي لمدة 365 يوم (ثنائي الاستخدام)";
    public static final String paySilverVip = "خرید اشتراک نقره‌ای 365 روزه";
    public static final String paySilverVipAr = "شراء الاشتراك الفضّي لمدة 365 يوم";
    public static final String payVip = "خرید اشتراک ویژه";
    public static final String payVipAr = "شراء اشتراك خاص";
    public static final String pays = "تراکنش‌ها";
    public static final String paysAr = "المعاملات";
    public static final String permission = "دادن دسترسی";
    public static final String permissionAr = "إعطاء إذن";
    public static final String phone = "شماره";
    public static final String phoneAr = "رقم";
    public static final String phoneNumber = "شماره موبایل";
    public static final String phoneNumberAr = "رقم الهاتف المحمول";
    public static final String phoneNumberEnterToast = "لطفا شماره موبایل خود را وارد کنید";
    public static final String phoneNumberEnterToastAr = "يرجى إدخال رقم الهاتف";
    public static final String phoneNumberSubmit = "ثبت شماره موبایل";
    public static final String phoneNumberSubmitAr = "ثبت الرقم";
    public static final String phoneNumberSubmitted = "شماره موبایل با موفقیت ثبت شد.";
    public static final String phoneNumberSubmittedAr = "تم ثبت رقم الهاتف بنجاح.";
    public static final String phoneSubmit = "ثبت شماره";
    public static final String phoneSubmitAr = "ثبت رقم الهاتف";
    public static final String placementTest = "آزمون تعیین سطح";
    public static final String placementTestAr = "اختبار تحديد المستوى";
    /**
     * Each tip starts with a check mark and is followed by "\n\n", giving blank lines in plain
     * text. The limit of 2 to 20 questions is only stated here.
     */
    public static final String placementTips = "✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین می‌شود.\n\n✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید.";

    public static final String placementTipsAr = "✓ اختبار تحديد المستوى ذكي، ففي أي وقت يكتشف النظام مستواك في اللغة، يتم الاختبار.\n\n✓ مستوى الأسئلة يكون من السهل إلى الصعب على الترتيب.\n\n✓ لا تحتوي إسئلة الاختبار على درجات سلبية. فحاول أن تجيب على جميع الأسئلة.\n\n✓ عدد الأسئلة يكون 2 على الأقل و20 على الأكثر. (بناءً على قرار النظام الذكي)\n\n✓ تأكد من اتصالك بالإنترنت أثناء الاختبار.";

    /**
     * planNotificationText sits between plan and planAr. planNotificationTitle and
     * planNotificationText are the title and body of one notification.
     */
    public static final String plan = "برنامه";
    public static final String planNotificationText = "با کلیک روی این پیام برنامه امروزت رو شروع کن";

    public static final String planAr = "جدول";
    public static final String planNotificationTextAr = "بالضغط على هذا الإشعار، إبدأ خطتك لليوم!";

    public static final String planNotificationTitle = "وقت آموزش زبان رسیده";
    public static final String planNotificationTitleAr = "حان الوقت لتعلّم اللغة!";
    /**
     * platform holds a store name as text. medalRate and medalRateAr join the same word in as
     * their own literal rather than reading this field, so changing platform leaves them as they
     * are.
     */
    public static final String platform = "مایکت";
    public static final String platformAr = "تطبيقات جوجل";
    public static final String pleaseWaitForSupport = "لطفا منتظر پاسخ پشتیبان بمانید";
    public static final String pleaseWaitForSupportAr = "رجاءً إنتظر الرد من قبل المساعد.";
    /**
     * The "(out of 100)" note is set in white with a fixed hex color, so it only shows on a dark
     * background.
     */
    public static final String pointEnd = "<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>";
    public static final String pointEndAr = "<b>الدرجة النهائية</b><br><font color='#FFFFFF'>(من 100)</font>";
    public static final String policy = "قوانین و مقررات";
    public static final String policyAr = "القواعد والأحكام";
    public static final String profile = "Profile";
    public static final String progress = "روند پیشرفت:";
    public static final String progressAr = "سير تقدمك";
    public static final String questionPeriod = "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟";
    public static final String questionPeriodAr = "تقضي كم دقيقة من يومك في تعلم لغة؟";
    public static final String questionTarget = "هدفت از یادگیری زبان چیه؟";
    public static final String questionTargetAr = "ما هو هدفك من تعلم اللغة؟";
    public static final String questionTime = "چه موقع از روز یادگیری بیشتر بهت میچسبه؟";
    public static final String questionTimeAr = "متى تستمتع بالتعلم؟";
    /**
     * The answers to this question are the seven weekday fields scattered through the class.
     */
    public static final String questionWeekDay = "چه روزهایی در هفته میخوای زبان بخونی؟";
    public static final String questionWeekDayAr = "تفضّل تعلّم اللغة في أي أيام الأسبوع؟";
    public static final String rateUs = "امتیاز به برنامه";
    public static final String rateUsAr = "تقييم التطبيق";
    /**
     * reConnect is the retry button caption, and retry is the full sentence asking the user to try
     * again.
     */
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
    /**
     * referralCode here is a prompt label. It is a different member from AppLoader.referralCode,
     * which shareBody and shareBodyAr read for the code itself.
     */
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
     * restartStudyPlan and settingRestartPlan hold the same text in both languages, while
     * resetStudyPlan is the confirmation that a plan was created.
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
    public static final String seasonAr = "فصل";
    /**
     * The second half of the account-choice message that begins with currentAccountSignIn.
     * accountRecommended holds the advice that follows.
     */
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
    public static final String seeKey = "پاسخ‌های غلط";
    public static final String seeKeyAr = "الإجابات الخاطئة";
    public static final String send = "ارسال";
    public static final String sendAr = "إرسال";
    public static final String sendCode = "ارسال کد";
    public static final String sendCodeAr = "إرسال الرمز";
    /**
     * The literal starts with a space, which shows as a leading gap where the text is not trimmed.
     */
    public static final String sendOtpAgain = " ارسال مجدد کد تأیید";
    public static final String sendOtpAgainAr = "إعادة ارسال الرمز";
    public static final String sendReport = "ارسال گزارش";
    public static final String sendReportAr = "إرسال الإبلاغ";
    public static final String sendTicket = "تیکت با موفقیت ارسال شد";

    /**
     * From here the modifiers are written static public final. Java treats any order of these
     * modifiers the same, so these fields behave like the others.
     */
    static public final String sendTicketAr = "تم إرسال الإستمارة بنجاح";
    static public final String setting = "تنظیمات";
    static public final String settingAr = "إعدادات";
    static public final String settingAutoPlay = "پخش خودکار تلفظ لغات";
    static public final String settingAutoPlayAr = "النطق التلقائي للمفردات";
    /**
     * The cancel and confirm captions for the lesson-removal dialog. settingRemoveLessons opens
     * that action and DELETED_LESSONS_SUCCESS reports its result.
     */
    static public final String settingDialogRemoveLessonBtnCancel = "انصراف";
    static public final String settingDialogRemoveLessonBtnCancelAr = "إلغاء";
    static public final String settingDialogRemoveLessonBtnYes = "بله، مطمئنم";
    static public final String settingDialogRemoveLessonBtnYesAr = "نعم، متأكد";
    /**
     * The spaced attribute form color ='...' is still read as a font color by HTML. The <small>
     * note is shown in a fixed gray.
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
     * A fixed store link with no referral code. shareBody and shareBodyAr build the referral
     * version on each call.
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
    /**
     * silverAr comes after silver2UserAr rather than right after silver.
     */
    static public final String silver = "نقره‌ای";
    static public final String silver2User = "نقره‌ای دوکاربره";
    static public final String silver2UserAr = "الفضي الثنائي";
    static public final String silverAr = "الفضّي";
    static public final String silverVip = "اشتراک نقره‌ای";
    static public final String silverVipAr = "الاشتراك الفضّي";
    static public final String skill = "مهارت";
    static public final String skillAr = "مهارة";
    /**
     * The one-minute wait is only stated in the text. manyRequest covers the broader
     * too-many-attempts case.
     */
    static public final String spamError = "کد قبلا برای شما ارسال شده لطفا یک دقیقه دیگر امتحان کنید";
    static public final String spamErrorAr = "تم ارسال الرمز لك مسبقاً. رجاءً حاول مرة أخرى بعد دقيقة.";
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
     * English label "Plan" with no Ar partner. studyPlanLearning and the other studyPlan fields
     * hold the translated texts.
     */
    static public final String studyPlan = "Plan";
    static public final String studyPlanCreated = "<small>برنامه شما</small><br><b>با موفقیت ایجاد شد!</b>";
    static public final String studyPlanCreatedAr = "<small>تم إنشاء جدولك</small><br><b>بنجاح!</b>";
    static public final String studyPlanLearning = "برنامه یادگیری شما";
    static public final String studyPlanLearningAr = "خطة تعلّمك";
    /**
     * The header is enlarged and bold, and two <br> tags split it from the body. The body contains
     * a zero-width non-joiner escape.
     */
    static public final String studyPlanStart = "<b><big>سیستم برنامه‌ریزی هوشمند</b></big><br>در این بخش می\u200cتونی باتوجه به زمانت برنامه روزانه از همیارزبان بگیری و پیشرفت کنی. برنامه ای که فقط مخصوص خودته و بر اساس اهدافت چیده شده.<br>کافیه شروع کنی!";
    static public final String studyPlanStartAr = "<b><big>نظام التخطيط الذكي</b></big><br>يمكنك الحصول على برنامج يومي من هميارزبان لتتقدّم. برنامج مصمم من أجلك أنت فقط وفقاً لأهدافك.<br>يكفي أن تبدأ فقط!";
    /**
     * submit, submit_fa and save are separate confirm captions. submitAr and submit_fa happen to
     * hold the same word.
     */
    static public final String submit = "تایید";
    static public final String submitAr  = "ثبت";
    static public final String submitDiscount = "اعمال تخفیف";
    static public final String submitDiscountAr = "ثبت التخفيض";
    static public final String submitLevel = "<small>سطح شما</small><br><b>با موفقیت تعیین شد!</b>";
    static public final String submitLevelAr = "<small>تم تحديد مستواك</small><br><b>بنجاح!</b>";
    /**
     * The text asks for a swipe to the left. The gesture direction is set wherever the swipe is
     * handled, not by this string.
     */
    static public final String submitSwipingText = "برای تایید به چپ بکشید.";
    static public final String submitSwipingTextAr = "اسحب لليسار للتأكيد.";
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
    static public final String sunday  = "یکشنبه";
    static public final String sundayAr  = "الأحد";
    static public final String support = "پشتیبانی";
    static public final String supportAr  = "فريق الدعم";

    /**
     * The names tanksForReview and wendsDay are spelled as they stand, and lookups must use these
     * exact spellings.
     */
    public static final String tanksForReview="با تشکر از نظر شما";
    public static final String tanksForReviewAr="شكراً لتعليقك";
    public static final String targetWantLevel="به چه سطحی از زبان میخوای برسی؟";
     public static final String targetWantLevelAr="تريد الوصول إلى أي مستوى في اللغة؟";
	/**
	 * telegram and telephone are the two contact options next to the ticket route, ticketSupport.
	 */
	public static final String telegram = "ارسال پیام تلگرام";
    public static final String telegramAr = "مراسلة على التلغرام";
    public static final String telephone = "تماس تلفنی";
	 public static final String telephoneAr="اتصال هاتفي";
	 public static final String textHasCopy="کد معرفی کپی شد";
     public static final String textHasCopyAr="تم نسخ كود التقديم";
    public static final String thousand = "هزار";
     public static final String thousandAr="هزار";
     /**
      * threeMonth and twelveMonth use Persian digits in both languages, so the Arabic labels show
      * the same digit shapes.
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
	 /**
	  * Three update texts: titleAMUUpdate announces a new version, titleMostUpdate requires an
	  * update to continue, and titleRangeUpdate heads the change list.
	  */
	 public static final String titleAMUUpdate="نسخه جدید همیارزبان در دسترس است";
     public static final String titleAMUUpdateAr="الإصدار الجديد لتطبيق هميارزبان متوفر الآن";
	 /**
	  * Every piece here is a string literal, so Java folds the + chain into one constant at
	  * compile time. Splitting the tags into separate literals changes nothing in the result.
	  */
	 public static final String titleConvertVip="برای دسترسی به این بخش" + "<br>" + "<big>" + "<font color='#000000'>" + "نیاز به <b>اشتراک طلایی </b>دارید" + "</font>" + "</big>";
     public static final String titleConvertVipAr="للوصول إلى هذا القسم" + "<br>" + "<big>" + "<font color='#000000'>" + "تحتاج إلى<b>اشتراك ذهبي</b>"+ "</font>" + "</big>";
	 public static final String titleDual="فعال سازی کاربر دوم";
    public static final String titleDualAr="تفعيل المستخدم الثاني";
     /**
      * Built only from literals, so the whole value is a compile-time constant, like
      * titleConvertVip.
      */
     public static final String titleLoadingStudy = "<big><b>" + "اپلیکیشن همیارزبان" + "</b></big>" + "<br>" + "تنها اپلیکیشن ایرانی دارای برنامه‌ریزی هوشمند";
     public static final String titleLoadingStudyAr="<big><b>" + "تطبيق هميارزبان" + "</b></big>" + "<br>" + "التطبيق الوحيد لتعلم الإنجليزية ذات التخطيط الذكي";
     public static final String titleMostUpdate="برای ادامه باید اپلیکیشن را بروزرسانی کنید";
     public static final String titleMostUpdateAr="يجب أن تقوم بتحديث التطبيق للاستمرار";
	 /**
	  * titleProblem holds the same word in both languages.
	  */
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
	 * The "\n" between the two literals puts the tooltip on two lines in plain text.
	 * tooltipVocabSetting uses the same split.
	 */
	public static final String tooltipBookSetting = "از این قسمت می‌توانید تنظیمات" + "\n" + "کتاب را تغییر دهید.";
    public static final String tooltipBookSettingAr=" يمكنك تغيير إعدادات الكتب" + "\n" + "من هذا القسم.";
	public static final String tooltipVocabSetting="از این قسمت می‌توانید تنظیمات"+"\n"+"لغات را تغییر دهید.";
     public static final String tooltipVocabSettingAr="يمكنك تغيير إعدادات المفردات"+"\n"+"من هذا القسم.";
	public static final String translateEnglishToEnglish = "انگلیسی به انگلیسی";
    public static final String translateEnglishToEnglishAr = "من الإنجليزي إلى الإنجليزي ";
    public static final String translateEnglishToPersian = "انگلیسی به فارسی";
     public static final String translateEnglishToPersianAr="من الإنجليزي إلى العربي ";
	public static final String translator = "مترجم";
    public static final String translatorAr = "المترجم/ة";
    public static final String tuesday = "سه شنبه";
     public static final String tuesdayAr="الثلاثاء";
	 public static final String twelveMonth="۱۲ ماهه";
     public static final String twelveMonthAr="۱۲ أشهر";
	 /**
	  * twentieth and zero are ordinal words and have Ar partners. zeroAr is far below, in the
	  * Arabic-first block.
	  */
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
      * The \' escapes inside a double-quoted Java string produce a plain apostrophe, so the
      * attribute is the same as color='#000000' in the Arabic partner.
      */
     public static final String vipForStudyPlan="برای دسترسی به بخش برنامه‌ریزی"+"<br>"+"<big>"+"<font color=\'#000000\'>"+"<b>نیاز به اشتراک ویژه دارید</b>"+"</font>"+"</big>";
     public static final String vipForStudyPlanAr="للوصول إلى هذا قسم التخطيط" + "<br>" + "<big>" + "<font color='#000000'>" + "<b>تحتاج اشتراك خاص</b>" + "</font>"+ "</big>";
	public static final String vipSingle = "تک کاربره";
    public static final String vipSingleAr = "فردي";
    public static final String vipTime = "مدت اشتراک";
    public static final String vipTimeAr = "مدة الاشتراك";
    public static final String vipType = "نوع اشتراک";
    public static final String vipTypeAr = "نوع الاشتراك";
	/**
	 * waitAr has no plain wait field, and waiting below has no Ar partner, so these two do not
	 * pair by the naming rule.
	 */
	public static final String waitAr="يرجى الإنتظار";
    public static final String waitForCheck="در حال بررسی...";
    public static final String waitForCheckAr="جاري الفحص...";
     public static final String waitForDialog="لطفا ابتدا مکالمه را گوش دهید";
     public static final String waitForDialogAr="يرجى الاستماع إلى المحاورة أولاً";
    public static final String waiting = "لطفا چند لحظه صبر کنید";
    public static final String wantRetry = "می‌خواهم دوباره تلاش کنم";
     public static final String wantRetryAr="أود إعادة المحاولة";

    /**
     * The first of the exit-confirmation texts. Each uses the same HTML frame, an enlarged colored
     * question and then a <br> and a consequence line, with the color spliced in from
     * HamyarColors.bottomSheetTitleCode. If that field is a compile-time constant, the whole value
     * is folded at compile time; otherwise it is computed when this class is initialized.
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
     * The same frame as descLogout. Only the second line differs, and it warns that answers are
     * not saved on exit.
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

    /**
     * The color comes from HamyarColors.introTitleCode, not the bottom-sheet color used by the
     * exit texts.
     */
    public static final String haveNotVipAr =
            "مع الأسف<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "ليس لديك اشتراك خاص نشط." +
                    "<big></font>";

    /**
     * The HTML starts with a plain phrase and then, after <big><br>, the colored part, so the
     * colored line shows enlarged under the opening words.
     */
    public static final String haveAlwaysVip =
            "شما برای همیشه<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "اشتراک فعال دارید." +
                    "<big></font>";

    /**
     * Unlike haveAlwaysVip, this starts directly with <big><br>, so it opens on a line break, and
     * the final word comes after the colored block.
     */
    public static final String haveAlwaysVipAr =
            "<big><br><font color = '" + HamyarColors.introTitleCode + "'>" +
                    "لديك اشتراك خاص" +
                    "<big></font>" +
                    "دائمي";




    /**
     * Another exit confirmation in the same frame. The second line says the user can come back to
     * this skill later.
     */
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

    /**
     * An exit confirmation for the book reader, in the same frame. Its second line invites the
     * user to read the book again later.
     */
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


    /**
     * Gold-only notice with the title in the bottom-sheet color and a second line prompting
     * purchase.
     */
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


    /**
     * A lock notice for a book season. lockSkill below is the same notice for skills, and both say
     * there are two ways to unlock.
     */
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

    /**
     * Skill lock notice in the same frame as lockSeason, Arabic first.
     */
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
     * moment, on each call.
     */
    public static String shareBodyAr() {
        return "مرحبا. قم بتثبيت هميارزبان واستمتع بتعلّم الإنجليزية بسهولة!\n" +
                    "من فضلك أدخل كود المقدّم من القائمة المسندلة" + AppLoader.referralCode + "بعد التسجيل\n" +
                    "https://myket.ir/app/brarera.learn.english";
    }

    /**
     * The referral code is read on each call, so the text carries the code AppLoader.referralCode
     * holds then; a null there is written as "null".
     * Lines are split with \n rather than <br> because this is plain share text, not HTML.
     */
    public static String shareBody() {
        return "سلام. همیارزبان رو نصب کن و از آموزش ساده زبان انگلیسی لذت ببر!\n" +
                    "ممنون میشم بعد از ثبت نام کد معرف " + AppLoader.referralCode + " رو از منوی کشویی وارد کنید.\n" +
                    "https://myket.ir/app/brarera.learn.english";
    }


    /**
     * The wrong-identifier, discount, medal and level texts are declared Arabic first here, and
     * their Persian partners follow further down.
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

    /**
     * These fields are written with the value on the next line, which has no effect on the result.
     */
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

    /**
     * Declared public final static. Modifier order does not matter in Java, and the Ar partner is
     * yesAr, further down.
     */
    public final static String yes = "بله";

    public final static String wrongIdentifierSelf =
            "شما نمی‌توانید خودتان را معرفی کنید";


    public static final String wrongIdentifierCode =
            "کد معرف اشتباه است";

    public static final String wrongLastIdentifier =
            "شما قبلا یک کد معرف وارد کرده اید";

    public static final String wrongDiscount =
            "کد تخفیف اشتباه است";

    /**
     * writeTitle and writeDesc are the prompts shown when a ticket's title or body is left empty.
     * titleProblem is the caption of the title field.
     */
    public static final String writeTitleAr = "يرجي إدخال عنوان للإستمارة";

    public static final String writeTitle =
            "لطفا عنوان تیکت را وارد کنید";

    public static final String writeDesc =
            "لطفا متن تیکت را وارد کنید";

    public static final String writeDescAr =
            "يرجى إدخال شرح الإستمارة";

    public static final String yesAr = "نعم";

    /**
     * The word-box name used in the menu. It matches the box named in leitnerEmpty, addToLeitner
     * and removeFromLeitner.
     */
    public final static String wordsSavedAr = "صندوق المفردات";

    public final static String wordsSaved = "جعبه لغات";

    public final static String wendsDay = "چهارشنبه";

    public final static String wendsDayAr = "الأربعاء";

    /**
     * wayPlan and wayPlanAr are the road-map caption.
     */
    public final static String wayPlan = "نقشه راه";

    public final static String wayPlanAr = "خارطة الطريق";

    public final static String womanVoice = "صدای خانم";

    public final static String womanVoiceAr = "إمراة";

    /**
     * The same exit frame as descSkill, warning that profile edits are not saved.
     */
    public static final String descEditProfile = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از خروج مطمئن هستید؟</font></big><br>" +
            "در صورت خروج اطلاعاتتان ذخیره نمی‌شود.";
    public static final String descEditProfileAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الخروج؟</font></big><br>" +
            "في حالة الخروج لن يتم ثبت معلوماتك.";

    /**
     * The same exit frame, warning that an unsent message is not saved.
     */
    public static final String descMessage = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از خروج مطمئن هستید؟</font></big><br>" +
            "در صورت خروج پیام شما ذخیره نمی‌شود.";
    public static final String descMessageAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الخروج؟</font></big><br>" +
            "في حالة الخروج لن يتم حفظ الرسالة.";

    /**
     * This frame asks about cancelling rather than exiting, with a warning that the study plan
     * being built is not saved.
     */
    public static final String descCancelStudyPlan = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>آیا از انصراف مطمئن هستید؟</font></big><br>" +
            "در صورت انصراف برنامه ریزی شما ذخیره نمی‌شود.";
    public static final String descCancelStudyPlanAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>هل أنت متأكد من الإلغاء؟</font></big><br>" +
            "بالإلغاء لن يتم حفظ تخطيطك.";

    /**
     * A confirmation before sending audio, with the title colored and the question on the next
     * line.
     */
    public static final String descSend =  "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>ارسال صوت"+ "</font></big><br>آیا از ارسال صوت مطمئن هستید؟";
    public static final String descSendAr =  "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>إرسال الصوت"+ "</font></big><br>هل أنت متأكد من إرسال الملف الصوتي؟";

    /**
     * One of the four book-category headers, with simpleBook, intermittentBook, advanceBook and
     * oneBook sharing one frame. The closing order </big><br></font> differs from the exit texts,
     * so copy the frame from a sibling in this group when adding a new category.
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
     * The header for single-language books. Its second line says they are in English only.
     */
    public static final String oneBook = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>کتاب‌های تک زبانه</big><br></font>" +
            "کتاب‌هایی که فقط به زبان انگلیسی هستند.";
    public static final String oneBookAr = "<big><font color='"+ HamyarColors.bottomSheetTitleCode +"'>كتب باللغة الأصلية</big><br></font>" +
            "كتب باللغة الإنجليزية فقط، دون ترجمة.";

    /**
     * The level medals A1 to C2 all follow one pattern: the title in HamyarColors.introTitleCode
     * and then a <br> and the level to pass. A new level needs a Persian and an Ar field in the
     * same form.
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

    /**
     * The subscription medal text, in the same pattern as the level medals.
     */
    public static final String medalVip = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال اشتراک </font></big><br>اشتراک طلایی همیارزبان را تهیه کنید";
    public static final String medalVipAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية الاشتراك الخاص</font></big><br>اشترِ اشتراك خاص من هميارزبان.";

    /**
     * The five-referral count here repeats the number in descIdentifier. Both are text only.
     */
    public static final String medalIdentifier = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال معرفی </font></big><br> همیارزبان را به ۵ نفر معرفی کنید";
    public static final String medalIdentifierAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية التقديم</font></big><br>قدّم هميارزبان إلى 5 من أصدقائك.";

    /**
     * The store name is joined in as a separate literal, the same word held by platform, rather
     * than read from that field.
     */
    public static final String medalRate = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال امتیاز </font></big><br> به همیارزبان در " + "مایکت" + " امتیاز دهید";
    public static final String medalRateAr ="<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية التقييم </font></big><br>" + " قيّم لـ هميارزبان في" + "مایکت";

    /**
     * The social-network medal, prompting the user to follow the app on a photo-sharing service.
     */
    public static final String medalFallow = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال شبکه اجتماعی <font></big><br>اینستاگرام همیارزبان را دنبال کنید";
    public static final String medalFallowAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية شبكات التواصل الإجتماعي <font></big><br>تابع هميارزبان على الإنستغرام";

    /**
     * The account medal, tied to completing the profile as prompted by callToActionProfile and
     * completeProfile.
     */
    public static final String medalAccount = "<big><font color ='" + HamyarColors.introTitleCode + "'>مدال حساب کاربری <font></big><br>اطلاعات حساب کاربری خود را کامل کنید";
    public static final String medalAccountAr = "<big><font color ='" + HamyarColors.introTitleCode + "'>ميدالية الملف الشخصي <font></big><br>أكمل معلومات ملفك الشخصي";

    /**
     * It bolds and colors the word for the close button with the account close text color.
     */
    public static final String accountRecommended = "پیشنهاد می‌کنیم <b><font color='" + HamyarColors.accountCloseTextCode + "'>بستن</font></b> را بزنید " +
            "و با حساب کاربری‌ای که اشتراک فعال دارید وارد شوید.";

    /**
     * The Arabic partner colors its close word with the same HamyarColors field as
     * accountRecommended.
     */
    public static final String accountRecommendedAr = "نوصيك بالضغط على <b><font color='" + HamyarColors.accountCloseTextCode + "'>إغلاق</font></b> " +
            "والدخول بالحساب الذي لديه اشتراك فعال.";

    /**
     * The first sentence matches errorSecondUser3. This field adds a second paragraph in
     * HamyarColors.bottomSheetDescriptionCode saying the second user can be registered later from
     * the side menu.
     */
    public static final String errorSecondUser1 = "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است.<br><br><font color = '" +
            HamyarColors.bottomSheetDescriptionCode +
            "'>شما بعدا هم می\u200cتوانید از طریق منوی کشویی نسبت به ثبت کاربر دوم اقدام نمایید</font>";
    public static final String errorSecondUser1Ar = "المستخدم المقصود غير مسجل في تطبيق هميارزبان.<br><br><font color = '" +
            HamyarColors.bottomSheetDescriptionCode +
            "'>يمكنك لاحقاً تسجيل المستخدم الثاني من القائمة المنسدلة</font>";

    /**
     * A title and a plain second line, with the title bold and enlarged in the intro color.
     * bookIntro below uses the same frame.
     */
    public static final String zeroToHundredIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>یادگیری ۰ تا ۱۰۰ زبان انگلیسی</font></big></b><br>حتی اگه الفبای زبان رو هم بلد نیستی می\u200cتونی با همیارزبان شروع کنی";
    public static final String zeroToHundredIntroAr = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>تعلم اللغة الإنجليزية من الصفر إلى المئة</font></big></b><br>حتى لو لم تكن تعرف الحروف الإنجليزية يمكنك أن تبدأ مع هميارزبان";
    public static final String bookIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>کتاب داستان</font></big></b><br>تو بخش Book می\u200cتونی کلی کتاب داستان انگلیسی به همراه ترجمه فارسی بخونی";
    public static final String bookIntroAr = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>كتب القصص</font></big></b><br>في قسم Book يمكنك قراءة الكثير من القصص الإنجليزية مع ترجمتها";

    /**
     * A dialog version of descKey: a bold, enlarged title in the bottom-sheet color, followed by
     * the same explanatory sentence.
     */
    public static final String receiveKeyDialog = "<font color='" + HamyarColors.bottomSheetTitleCode +
            "'><big><b>یک کلید به شما هدیه داده شد</b></big></font><br>با کلیدها می\u200cتوانید قفل\u200cهای موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.";
    public static final String receiveKeyDialogAr = "<font color='" + HamyarColors.bottomSheetTitleCode +
            "'><big><b>حصلت على مفتاح هدية</b></big></font><br>باستخدام المفاتيح يمكنك فتح الأقفال الموجودة في التطبيق. ستحصل على مفتاح مجاناً في كل يوم.";
    /**
     * The congratulation is shown after level C2. The second colored block tells the user to open
     * a support ticket, which ties it to receiveCertificate and ticketSupport.
     */
    public static final String certificateDialog = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>تبریک!</big></font><br>شما با موفقیت سطح C2 را گذرانده اید<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>برای دریافت مدرک به پشتیبانی تیکت دهید.</big></font>";
    public static final String certificateDialogAr = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>أحسنت!</big></font><br>لقد اجتزت المستوى C2 بنجاح<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>لاستلام الشهادة أرسل استمارة إلى فريق الدعم.</big></font>";
    /**
     * The same two-block frame as certificateDialog, used for completing all medals.
     * youMostReceiveAllMedal holds the matching requirement text.
     */
    public static final String prizeDialog = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>تبریک!</big></font><br>شما با موفقیت همه\u200cی مدال\u200cها را دریافت کردید.<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>برای دریافت جایزه به پشتیبانی تیکت دهید.</big></font>";
    public static final String prizeDialogAr = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>أحسنت!</big></font><br>لقد حصلت على جميع الميداليات بنجاح.<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>لاستلام الجائزة أرسل استمارة إلى فريق الدعم.</big></font>";
    /**
     * The heading is plain and the support prompt is set in <small> with the description color.
     */
    public static final String receiptSupport = "مشکلی در پرداخت دارید؟<br><small><font color='" +
            HamyarColors.bottomSheetDescriptionCode +
            "'>همین الان با پشتیبان همیار زبان در ارتباط باشید.</font></small>";
    public static final String receiptSupportAr = "هل لديك مشكلة في الدفع؟<br><small><font color='" +
            HamyarColors.bottomSheetDescriptionCode +
            "'>تواصل الآن مع فريق دعم هميارزبان.</font></small>";

}
