/*
 * Supplies the app's user-facing text, mostly Persian with some English, and much of it is
 * HTML-style markup (big, b, br, font color) meant to be rendered as styled text. Fixed texts are
 * public static final String fields. Some are built once from HamyarColors values when the class
 * is initialized. Texts that depend on arguments or on live app state are built by static methods
 * on every call. Those methods read AppLoader fields, NetworkManager's VPN check, PersianDate,
 * SubmitOtpFragment.secondSendSMS, the shared preferences, and Utils number and level helpers.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.utils.Utils;

/**
 * Holds only static members and keeps no instance state, so every text is reached through the
 * class name. Nothing here caches a result between calls.
 */
public class HamyarTextTemp {

    public final static String BOOK_SEASONS = "فصل\u200cهای کتاب";
    public final static String DELETED_LESSONS_SUCCESS = "امتیاز دروس شما حذف شد";
    public final static String ERROR_BIG_FILE = "حجم فایل شما نباید بیشتر از دو مگ بایت باشد";
    public final static String ERROR_NO_PHONE_APPLICATION = "شما اپلیکیشنی برای برقراری تماس ندارید";
    public final static String ERROR_NO_TELL_APPLICATION = "لطفا ابتدا تلگرام را نصب کنید";
    public final static String ERROR_PLAY_VOICE = "در پخش فایل صوتی مشکلی پیش آمده";
    public final static String LETS_GO = "Let's Go";
    public final static String NEW = "جدید";
    public final static String NOT_LIKE_ROBOT = "Don't Like Robot?";
    public final static String OTPCode = "تایید کد";
    /**
     * Four HTML non-breaking-space entities. They appear as spacing only where the string is
     * rendered as HTML, and as literal entity text anywhere else. getFailedPayDetail and
     * getSuccessPayDetail put this value between the date and the time.
     */
    public final static String TAB = "&nbsp;&nbsp;&nbsp;&nbsp;";
    public final static String addToLeitner = "کلمه به جعبه لغات (در منوی کشویی) اضافه شد";
    public final static String afternoon = "Good Afternoon";
    public final static String age = "تاریخ تولد";
    /**
     * Markup, not plain text: the big and b tags and the br break take effect only when this
     * string goes through an HTML renderer.
     */
    public final static String alphabetHolderText = "<big><b>Alphabet</b></big><br>Lesson 0";
    public final static String alreadyEnteredIdentifierCode = "این کد معرف را قبلا وارد کرده اید";
    public final static String americanAccent = "لهجه آمریکایی";
    public final static String and = "و";
    public final static String author = "نویسنده";
    public final static String autoPlayVoice = "پخش خودکار صدا";
    public final static String back = "بازگشت";
    public final static String backPay = "در صورت کسر وجه مبلغ تا 24 ساعت آینده عودت داده می\u200cشود.";
    public final static String backToLesson = "Back to lesson";
    /**
     * Joined with \n rather than br. The break therefore shows only where the text is displayed as
     * plain text, because HTML rendering treats a newline as ordinary whitespace.
     */
    public final static String beginSentenceLunch = "اگر به دنبال یادگیری زبان هستی\n" +
            "این اپلیکیشن مخصوص شماست.";
    public final static String billion = "میلیارد";
    public final static String book = "Book";
    public final static String bookSettingSample = "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\n" +
            "چه کسی پنیر مرا جابجا کرد؟ مثالی ساده است که حقیقتی عمیق درباره تغییر را آشکار می\u200cکند.";
    public final static String bookSettingSize = "سایز متن";
    public final static String bookSettingTitle = "تنظیمات متن";
    public final static String books = "کتاب ها";
    public final static String brightness = "نور نمایش متن";
    public final static String bronze = "برنزی";
    public final static String bronze2User = "برنزی دوکاربره";
    public final static String bronzeVip = "اشتراک برنزی";
    public final static String calculating = "در حال محاسبه مابه التفاوت...";
    public final static String calculatingLevel = "در حال تعیین سطح شما...";
    public final static String callToActionFollow = "دنبال کردن";
    public final static String callToActionGetGoldVip = "خرید اشتراک طلایی";
    public final static String callToActionProfile = "تکمیل حساب کاربری";
    public final static String callToActionUpgradeVip = "ارتقا حساب کاربری";
    public final static String camera = "دوربین";
    public final static String checkRealTeacher = "Let Real Teacher Analyze Your Voice";
    public final static String checkRobot = "The robot is checking your voice...";
    public final static String checkSupports = "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد";
    public final static String choose = "انتخاب کنید";
    /**
     * The chooseA to chooseD fields for Period, Target and Time form four parallel answer sets,
     * one set each for questionPeriod, questionTarget and questionTime further down. Keep the four
     * letters in step when adding or reordering options.
     */
    public final static String chooseAPeriod = "کمتر از 20 دقیقه";
    public final static String chooseATarget = "علاقمندی به زبان";
    public final static String chooseATime = "صبح (9:00)";
    public final static String chooseBPeriod = "بین 20 تا 40 دقیقه";
    public final static String chooseBTarget = "تقویت مکالمه";
    public final static String chooseBTime = "ظهر (14:00)";
    public final static String chooseBirthday = "تاریخ تولد خود را انتخاب کنید:";
    public final static String chooseCPeriod = "بین 40 تا 60 دقیقه";
    public final static String chooseCTarget = "تحصیل و آمادگی آزمون";
    public final static String chooseCTime = "عصر (18:00)";
    public final static String chooseDPeriod = "بیشتر از 60 دقیقه";
    public final static String chooseDTarget = "سایر";
    public final static String chooseDTime = "شب (21:00)";
    public final static String choosePerson = "به جای کدام شخصیت می\u200cخواهید صحبت کنید؟";
    public final static String choosePhoto = "انتخاب عکس";
    public final static String chooseTypeTicket = "لطفا موضوع تیکت را انتخاب کنید";
    public final static String close = "بستن";
    public final static String commonQuestions = "سوالات متداول";
    public final static String completeE = "Put the words in order.";
    public final static String completeF = "کلمات بهم ریخته را مرتب کنید";
    public final static String completeProfile = "تکمیل پروفایل";
    public final static String confirmationSecondUser = "کاربر دوم با موفقیت ثبت شد.";
    public final static String continueWithCurrent = "ادامه با همین حساب";
    public final static String convertFromBronzeToGold = "تبدیل اشتراک برنزی به طلایی";
    public final static String convertFromSilverToGold = "تبدیل اشتراک نقره\u200cای به طلایی";
    public final static String copy = "Copy";
    public final static String correct = "درسته";
    public final static String correctAnswer = "Correct answer";
    public final static String correctAnswerF = "پاسخ صحیح";
    public final static String correctComplete = "Your answer is correct";
    public final static String currency = "تومان";
    public final static String currentAccountSignIn = "شما حساب کاربری زیر را وارد کرده\u200cاید:";
    public final static String currentLevel = "Your Level";
    /**
     * A fixed run of dash-space pairs used as a plain-text divider. Its width on screen depends on
     * the font and the view, not on anything computed here.
     */
    public final static String dashLine = "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -";
    public final static String day = "روز";
    public final static String descBronzePay = "خرید اشتراک برنزی";
    /**
     * This and other desc and title texts that mix br with big and b tags need HTML rendering;
     * shown raw, the tags would be visible to the user.
     */
    public final static String descConvertVip = "فقط با پرداخت مابه التفاوت<br><big><b>یکبار برای همیشه اشتراک خود را طلایی کنید!</b></big>";
    public final static String descFailedPay = "خرید شما ناموفق بود";
    public final static String descFirstInter = "اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید. درغیر اینصورت می\u200cتوانید آزمون تعیین سطح بدهید.";
    public final static String descGoldenPay = "خرید اشتراک طلایی";
    /**
     * Colors here are hard-coded hex values inside the markup, not HamyarColors fields. Changing
     * the palette in HamyarColors will therefore not affect this text.
     */
    public final static String descGoldenVip = "<b><big>اشتراک طلایی نامحدود</big></b><br><font color='#BCBCBC'>مدت زمان: </font><font color='#E3AD25'>بی نهایت!</font>";
    public final static String descGuide = "راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n" +
            " پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید.";
    public final static String descIdentifier = "با معرفی ۵ نفر به همیارزبان، می\u200cتوانید مدال معرفی را دریافت کنید و یک قدم به جایزه نزدیک\u200cتر شوید. کافیه کد معرف خود را برای دوستانتان بفرستید و آن\u200cها کد شما را به عنوان معرف در منوی کشویی وارد کنند.";
    public final static String descKey = "با کلیدها می\u200cتوانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.";
    public final static String descMatch = "کلمات بخش اول را به\nکلمات بخش دوم وصل کنید";
    public final static String descSilverPay = "خرید اشتراک نقره\u200cای";
    public final static String description = "توضیحات";
    public final static String descriptionDual = "شماره یا ایمیل کاربر دوم";
    public final static String descriptionOfWords = "با توجه به کلمات داده شده، تصویر زیر را\n" +
            "حداکثر در ۴۵ ثانیه توصیف کنید.";
    public final static String detail = "جزئیات";
    public final static String developedTicketType = "مشکل در اپلیکیشن";
    public final static String diffPrice = "مبلغ مابه التفاوت";
    public final static String disable = "غیرفعال";
    public final static String discount = "تخفیف";
    public final static String doNotHaveLesson = "درسی برای حذف کردن وجود ندارد";
    public final static String doNotHavePlan = "برنامه\u200cای برای حذف کردن وجود ندارد";
    public final static String doNotUnderstand = "نمی\u200cدانم";
    public final static String dual = "دو کاربره";
    public final static String edit = "ویرایش";
    public final static String editEmail = "ویرایش ایمیل";
    public final static String editPhone = "ویرایش شماره";
    public final static String editProfile = "ویرایش پروفایل";
    public final static String eightieth = "هشتادم";
    public final static String email = "ایمیل";
    public final static String emailEnter = "لطفا ایمیل خود را وارد کنید:";
    public final static String emailEnterToast = "لطفا ایمیل خود را وارد کنید";
    public final static String emailExample = "مثلا myemail@gmail.com";
    public final static String emailSubmit = "ثبت ایمیل";
    public final static String emailSubmitted = "ایمیل با موفقیت ثبت شد.";
    public final static String emptyMessage = "شما نمی\u200cتوانید پیام خالی ارسال کنید";
    public final static String emptyPayments = "شما تراکنشی نداشته اید";
    public final static String enable = "فعال";
    public final static String enableNotification = "آیا مایل به دریافت یادآور روزانه هستی؟";
    /**
     * Another inline hex color; only the marked word is colored and underlined, and the rest of
     * the sentence keeps the view's default style.
     */
    public final static String enableSecondUser = "برای فعال سازی کاربر دوم به <font color='#0FC642'><u>پشتیبانی</u></font> پیام دهید.";
    public final static String end = "پایان";
    public final static String endMessageStudyPlan = "شما با موفقیت برنامه خود را به پایان رساندید";
    public final static String endPlan = "پایان برنامه\u200cریزی";
    public final static String enterCode = "لطفا کد تخفیف خود را وارد نمایید";
    public final static String enterOtpCode = "لطفا کد دریافتی را وارد کنید.";
    public final static String errorAge = "لطفا تاریخ تولد خود را وارد کنید";
    /**
     * The 75 percent figure is text only; nothing in this class checks a score. The same figure
     * appears in minPercent and in the noColored branch of getFinalText, so all three should
     * change together.
     */
    public final static String errorCanNotExam = "شما ابتدا باید 75% این سطح را بگذرانید";
    public final static String errorEmailNumberFormat = "ایمیل نامعتبر است";
    public final static String errorEmptyDiscount = "لطفا کد تخفیف را وارد کنید";
    public final static String errorEmptyReport = "لطفا گزارش را وارد کنید";
    public final static String errorExtraEmailExist = "این ایمیل برای حساب کاربری دیگری فعال شده است";
    public final static String errorExtraPhoneExist = "این شماره موبایل برای حساب کاربری دیگری فعال شده است";
    public final static String errorGooglePermission = "برای استفاده از این بخش لازم است به اپلیکیشن گوگل دسترسی میکروفن دهید";
    public final static String errorName = "لطفا نام خود را وارد کنید";
    public final static String errorNotAnswered = "لطفا به سوال پاسخ دهید";
    public final static String errorPassedExam = "شما این آزمون را گذرانده\u200cاید";
    public final static String errorPermissionRecord = "برای تشخیص تلفظ\u200cتان نیاز به دسترسی میکروفن داریم";
    public final static String errorPermissionStorage = "برای بارگذاری عکس پروفایل نیاز به دسترسی داریم";
    public final static String errorPhoneNumberFormat = "شماره موبایل نامعتبر است";
    public final static String errorSecondUser2 = "شما نمی\u200cتوانید برای این حساب اشتراک ثبت کنید.";
    public final static String errorSecondUser3 = "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است.";
    public final static String errorServer = "خطا در اتصال به سرور";
    public final static String errorSex = "لطفا جنسیت خود را وارد کنید";
    public final static String errorSpeaking = "برای دسترسی به این بخش باید برنامه گوگل را نصب کنید";
    public final static String errorUpload = "خطا در بارگذاری";
    public final static String errorVerifyCode = "کد وارد شده معتبر نیست";
    public final static String evening = "Good Evening";
    public final static String everyDay = "شما هر روز یک کلید جدید دریافت می\u200cکنید";
    public final static String exam = "آزمون";
    public final static String exist = "خروج";
    public final static String exit = "برای خروج دوباره بازگشت را بزنید.";
    public final static String exitsUser = "این حساب کاربری قبلا ثبت نام شده است";
    /**
     * Holds exactly the same markup as oh, just as great holds the same as passed. Editing one of
     * a pair leaves the other unchanged.
     */
    public final static String failed = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";
    public final static String failedPay = "پرداخت ناموفق";
    public final static String fiftieth = "پنجاهم";
    public final static String filterAlphabet = "الفبا";
    public final static String filterLevel = "سطح";
    public final static String filterNew = "جدیدترین";
    public final static String filterOld = "قدیمی\u200cترین";
    public final static String finalExam = "Final exam";
    /**
     * The study-plan status messages (fits, lag, overtaking, starting) share one layout: a bold
     * headline, a br, then a line of encouragement.
     */
    public final static String fitsScheduleMessageStudyPlan = "<b>عالیه 25% مسیر رو پیش رفتی</b><br>همینطوری پر قدرت ادامه بده...";
    public final static String fortieth = "چهلم";
    public final static String friday = "جمعه";
    public final static String gallery = "گالری";
    public final static String goToDay = "رفتن به امروز";
    public final static String goToFinalGoal = "رسیدن به هدف نهایی";
    public final static String gold = "طلایی";
    public final static String gold2User = "طلایی دوکاربره";
    public final static String goldVip = "اشتراک طلایی";
    public final static String googleNotRespond = "ارتباط با گوگل برقرار نشد";
    public final static String googleRegister = "یا حساب گوگل خود را ثبت کنید";
    public final static String googleSignIn = "یا از طریق حساب گوگل وارد شوید";
    public final static String great = "<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";
    public final static String hintStartListening_en = "Tap and say the dialogue";
    public final static String home = "Home";
    public final static String hundred = "صد";
    public final static String iDoNotKnow = "I Don`t Know";
    public final static String identifier = "با معرفی به دوستان خود هدیه بگیرید!";
    public final static String identifierCode = "کد معرفی";
    public final static String identifierCodeMenu = "کدمعرف";
    public final static String identifierText = "<big>با معرفی دوستان خود هدیه دریافت کنید.</big>";
    public final static String importantNote = "نکته مهم";
    public final static String improve = "بهبود";
    public final static String inCorrectAnswerF = "پاسخ غلط";
    public final static String install = "نصب";
    public final static String installLocation = "M";
    /**
     * Combines an inline hex color with a small tag for the second line. The whole string needs
     * HTML rendering to look right.
     */
    public final static String installMyket = "<font color = '#202020'>نیاز به نصب مایکت</font><br><small>جهت خرید باید مایکت را نصب داشته باشید</small>";
    public final static String interIdentifierCodeSave = "کد معرف با موفقیت ثبت شد";
    public final static String keyUses = "استفاده از کلید";
    public final static String lagMessageStudyPlan = "<b>یکم عقب موندی! تلاشو بیشتر کن!</b><br>اگه برنامه ات سنگینه...<br>از تنظیمات بالا میتونی تغییرش بدی";
    public final static String lastDay = "روز گذشته";
    public final static String lastHour = "ساعت پیش";
    public final static String lastMinute = "دقیقه پیش";
    public final static String lastMonth = "ماه پیش";
    public final static String lastWeek = "هفته پیش";
    public final static String lastYear = "سال پیش";
    public final static String later = "بعدا";
    public final static String lawLogin = "ورود شما به منزله موافقت با<font color='#0B9A5C'> قوانین </font>است.";
    public final static String learnTicketType = "سوال زبان";
    public final static String leitnerEmpty = "جعبه لغات خالی است";
    public final static String lesson = "Lesson";
    public final static String letsGo = "Let's go";
    public final static String levelsGuide = "راهنمای سطح\u200cها";
    public final static String limitDiscountCode = "شما دیگر نمی\u200cتوانید از کد تخفیف استفاده کنید";
    public final static String limitTicket = "لطفا منتظر پاسخ تیکت\u200cهای قبلی خود بمانید";
    public final static String listening = "Listening...";
    public final static String listening_fa = "در حال گوش دادن...";
    public final static String loadingStudy = "سیستم در حال<br><big><b><font color='#000000'>آماده سازی برنامه\u200cریزی شما ...</font></big></b><br>لطفا کمی منتظر بمانید";
    /**
     * A one-letter code rather than a display label; manVoice and womanVoice hold the labels that
     * go with it. Any value compared against it must match exactly, because the comparison is
     * case-sensitive.
     */
    public final static String man = "m";
    public final static String manVoice = "صدای آقا";
    public final static String manyRequest = "تعداد تلاش های شما بیش از حد مجاز بود، چند دقیقه دیگر امتحان کنید";
    public final static String matchAntonymE = "Match the opposite words together";
    public final static String matchAntonymF = "کلمات مرتبط را دو به دو وصل کنید";
    /**
     * matchF carries the same Persian text as matchAntonymF, so only the English matchE and
     * matchAntonymE tell the two exercise types apart.
     */
    public final static String matchE = "Match the words two by two";
    public final static String matchF = "کلمات مرتبط را دو به دو وصل کنید";
    public final static String medalDesc = "با کسب تمامی مدال\u200cها می\u200cتوانید جایزه ویژه همیارزبان را درب منزل دریافت کنید. " +
            "پس از تکمیل مدال\u200cها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید.";
    public final static String message = "پیام";
    public final static String mid = "Good Midnight";
    public final static String million = "میلیون";
    public final static String minPercent = "شما باید حداقل به 75% سوالات پاسخ صحیح دهید";
    /**
     * English abbreviation used next to numbers; unlike most fields it is not Persian.
     */
    public final static String minute = "min";
    public final static String mixVoice = "ترکیبی";
    public final static String monday = "دوشنبه";
    public final static String month = "ماه";
    public final static String morning = "Good Morning";
    public final static String nameAndLastname = "نام و نام خانوادگی";
    public final static String newFeature = "امکانات جدید";
    public final static String newMessage = "پیام جدید";
    public final static String newTicket = "تیکت جدید";
    public final static String nextEn = "Next";
    public final static String nextFa = "بعدی";
    public final static String nextSeason = "فصل بعدی";
    public final static String no = "خیر";
    public final static String noAnswerF = "پاسخ نزده";
    public final static String noExitFile = "فایل یافت نشد";
    public final static String noTranslate = "عدم نمایش ترجمه";
    public final static String noVip = "فاقد اشتراک";
    public final static String normalSubscription = "اشتراک ندارید";
    public final static String oh = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";
    public final static String onConsumingCode = "کد یک بار مصرف";
    public final static String or = "یا";
    public final static String overtakingMessageStudyPlan = "<b>ایول بابا! از برنامه جلو زدی!</b><br> خیلی خوب پیش میری... ادامه بده!";
    public final static String passed = "<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";
    public final static String pay = "خرید اشتراک";
    public final static String payBronzeDualVip = "خرید اشتراک برنزی 90 روزه (دوکاربره)";
    public final static String payBronzeVip = "خرید اشتراک برنزی 90 روزه";
    public final static String payGoldDualVip = "خرید اشتراک طلایی (دوکاربره)";
    /**
     * The four br breaks between each label line up row by row with the values that
     * getFailedPayDetail and getSuccessPayDetail build. Those methods also put four br breaks
     * between the date-time and the price. Change the spacing in both places together.
     */
    public final static String payInfo = "زمان خرید:<br><br><br><br>مبلغ:<br><br><br><br>توضیحات:";
    public final static String paySilverDualVip = "خرید اشتراک نقره\u200cای 365 روزه (دوکاربره)";
    public final static String paySilverVip = "خرید اشتراک نقره\u200cای 365 روزه";
    public final static String payVip = "خرید اشتراک ویژه";
    public final static String pays = "تراکنش\u200cها";
    public final static String permission = "دادن دسترسی";
    public final static String phone = "شماره";
    public final static String phoneNumber = "شماره موبایل";
    public final static String phoneNumberEnterToast = "لطفا شماره موبایل خود را وارد کنید";
    public final static String phoneNumberSubmit = "ثبت شماره موبایل";
    public final static String phoneNumberSubmitted = "شماره موبایل با موفقیت ثبت شد.";
    public final static String phoneSubmit = "ثبت شماره";
    public final static String placementTest = "آزمون تعیین سطح";
    /**
     * Each tip starts with a check mark and is separated from the next by a blank line (\n\n). The
     * spacing therefore shows only in a plain-text view.
     */
    public final static String placementTips = "✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین می\u200cشود.\n\n" +
            "✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n" +
            "✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n" +
            "✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n" +
            "✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید.";
    public final static String plan = "برنامه";
    public final static String planNotificationText = "با کلیک روی این پیام برنامه امروزت رو شروع کن";
    public final static String planNotificationTitle = "وقت آموزش زبان رسیده";
    /**
     * A compile-time constant, so medalRate below inlines this literal when it is built.
     * getMedalNamePersian instead calls HamyarText.platform() at run time, so the two can differ
     * if that method returns something else.
     */
    public final static String platform = "مایکت";
    public final static String pleaseWaitForSupport = "لطفا منتظر پاسخ پشتیبان بمانید";
    public final static String pointEnd = "<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>";
    public final static String policy = "قوانین و مقررات";
    public final static String profile = "Profile";
    public final static String progress = "روند پیشرفت:";
    public final static String questionPeriod = "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟";
    public final static String questionTarget = "هدفت از یادگیری زبان چیه؟";
    public final static String questionTime = "چه موقع از روز یادگیری بیشتر بهت میچسبه؟";
    public final static String questionWeekDay = "چه روزهایی در هفته میخوای زبان بخونی؟";
    public final static String rateUs = "امتیاز به برنامه";
    public final static String read = "مطالعه";
    public final static String readed = "مطالعه شده";
    public final static String receiptPage = "رسید پرداخت";
    public final static String receive = "دریافت";
    public final static String receiveCertificate = "درخواست مدرک";
    public final static String receiveCode = "دریافت کد معرفی";
    public final static String receiveMedal = "دریافت مدال";
    public final static String receivePrize = "دریافت جایزه";
    public final static String reconnect = "تلاش مجدد";
    public final static String referralCode = "کد معرف را وارد کنید";
    public final static String remainDay = "روز مانده";
    public final static String removeCurrentPhoto = "حذف عکس فعلی";
    public final static String removeFromLeitner = "کلمه از جعبه لغات حذف شد";
    public final static String reportText = "شرح مشکل را در کادر زیر بنویسید";
    public final static String reportTitle = "گزارش مشکل در سوال";
    public final static String resetStudyPlan = "برنامه ریزی شما ایجاد شد";
    public final static String restartStudyPlan = "برنامه\u200cریزی مجدد";
    public final static String retry = "لطفا دوباره امتحان کنید";
    public final static String retryEn = "Retry";
    public final static String returnHome = "بازگشت به خانه";
    public final static String returnToQuestion = "بازگشت به سوالات";
    public final static String rotate = "چرخش تصویر";
    public final static String salesPrice = "مبلغ قابل پرداخت";
    public final static String saturday = "شنبه";
    public final static String save = "ذخیره اطلاعات";
    public final static String saveDate = "ثبت تاریخ";
    public final static String season = "فصل";
    public final static String secondAccountSignIn = "ولی در حساب کاربری زیر اشتراک فعال دارید:";
    public final static String secondUser = "کاربر دوم";
    public final static String secondUserDescription = "لطفا شماره موبایل یا ایمیل کاربر دوم را وارد کنید.";
    public final static String secondUserMenu = "ثبت کاربر دوم";
    public final static String see = "دیدن";
    public final static String seeKey = "پاسخ\u200cهای غلط";
    public final static String send = "ارسال";
    public final static String sendCode = "ارسال کد";
    public final static String sendOtpAgain = " ارسال مجدد کد تأیید";
    public final static String sendReport = "ارسال گزارش";
    public final static String sendTicket = "تیکت با موفقیت ارسال شد";
    public final static String send_en = "Send";
    public final static String setting = "تنظیمات";
    public final static String settingAutoPlay = "پخش خودکار تلفظ لغات";
    public final static String settingDialogRemoveLessonBtnCancel = "انصراف";
    public final static String settingDialogRemoveLessonBtnYes = "بله، مطمئنم";
    /**
     * Built by joining two literals, which the compiler folds into one constant. The grey small
     * line under the question is the warning part of the dialog.
     */
    public final static String settingDialogRemoveStudyPlan = "آیا از حذف برنامه\u200cریزی خود مطمئن هستید؟<br><br>" +
            "<font color ='#959595'><small>در صورت تایید برنامه\u200cریزی شما حذف  می\u200cگردد</small></font>";
    public final static String settingGeneral = "عمومی";
    public final static String settingLesson = "درس\u200cها";
    public final static String settingNotification = "اعلان های برنامه";
    public final static String settingPhonetic = "نمایش آوای لغات";
    public final static String settingPlan = "برنامه\u200cریزی";
    public final static String settingReminder = "اعلان یادآوری";
    public final static String settingRemoveLessons = "حذف دروس و سطوح گذرانده شده";
    public final static String settingRemovePlan = "حذف برنامه\u200cریزی";
    public final static String settingRestartPlan = "برنامه\u200cریزی مجدد";
    public final static String settingTranslate = "نوع ترجمه";
    public final static String settingVoiceGender = "صدای گوینده";
    public final static String settingVolume = "صدای صحیح/غلط سوالات";
    public final static String seventieth = "هفتادم";
    public final static String sex = "جنسیت";
    public final static String share = "اشتراک گذاری";
    public final static String shareIdentifier = "اشتراک\u200cگذاری لینک معرفی";
    /**
     * Fixed share text with no referral code; shareBody builds the variant that carries the
     * current code.
     */
    public final static String shareText = "برای دانلود اپلیکیشن همیارزبان روی لینک زیر کلیک کنید:\n" +
            "https://myket.ir/app/brarera.learn.english";
    public final static String showAudioText = "نمایش متن فایل صوتی";
    public final static String showMainText = "متن اصلی";
    public final static String showPackage = "مشاهده اشتراک\u200cها";
    public final static String showText = "نمایش متن";
    public final static String showTranslate = "نمایش ترجمه";
    public final static String silver = "نقره\u200cای";
    public final static String silver2User = "نقره\u200cای دوکاربره";
    public final static String silverVip = "اشتراک نقره\u200cای";
    public final static String sixtieth = "شصتم";
    public final static String skill = "مهارت";
    public final static String skipEn = "Skip";
    public final static String spamError = "کد قبلا برای شما ارسال شده لطفا یک دقیقه دیگر امتحان کنید";
    public final static String start = "Start";
    public final static String startBegin = "شروع از ابتدا";
    public final static String startExam = "شروع آزمون";
    public final static String startLearning = "شروع یادگیری";
    public final static String startPlan = "شروع برنامه\u200cریزی";
    public final static String startingMessageStudyPlan = "<b>پیش به سوی موفقیت!</b><br> فقط کافیه شروع کنی";
    public final static String studyPlan = "Plan";
    public final static String studyPlanCreated = "<small>برنامه شما</small><br><b>با موفقیت ایجاد شد!</b>";
    public final static String studyPlanLearning = "برنامه یادگیری شما";
    /**
     * Mixes tags that close in a different order than they open (b and big). The visible result
     * depends on how forgiving the renderer is with nesting.
     */
    public final static String studyPlanStart = "<b><big>سیستم برنامه\u200cریزی هوشمند</b></big><br>در این بخش می\u200cتونی باتوجه به زمانت برنامه روزانه از همیارزبان بگیری و پیشرفت کنی. برنامه ای که فقط مخصوص خودته و بر اساس اهدافت چیده شده.<br>کافیه شروع کنی!";
    public final static String submit = "تایید";
    public final static String submitDiscount = "اعمال تخفیف";
    public final static String submitLevel = "<small>سطح شما</small><br><b>با موفقیت تعیین شد!</b>";
    public final static String submitSwipingText = "برای تایید به چپ بکشید.";
    public final static String submit_en = "Confirm";
    public final static String submit_fa = "ثبت";
    public final static String successDeletedStudyPlan = "برنامه\u200cریزی شما حذف شد";
    public final static String successPay = "پرداخت موفق";
    public final static String successUpload = "پروفایل آپلود شد";
    public final static String successUploadSpeaking = "فایل صوتی ارسال شد";
    public final static String sunday = "یکشنبه";
    public final static String support = "پشتیبانی";
    public final static String tanksForReview = "با تشکر از نظر شما";
    public final static String targetWantLevel = "به چه سطحی از زبان میخوای برسی؟";
    public final static String teacher = "Teacher";
    public final static String telegram = "ارسال پیام تلگرام";
    public final static String telephone = "تماس تلفنی";
    public final static String textHasCopy = "کد معرفی کپی شد";
    public final static String thirtieth = "سی\u200cام";
    public final static String thousand = "هزار";
    /**
     * Uses Persian digits written directly in the literal, unlike texts such as backPay that use
     * ASCII digits.
     */
    public final static String threeMonth = "۳ ماهه";
    public final static String thursday = "پنجشنبه";
    public final static String ticketDualHint = "دقت داشته باشید کاربر دوم باید با همین حساب کاربری (که بالا وارد می\u200cکنید) در اپلیکیشن همیارزبان ثبت نام کرده باشد.";
    public final static String ticketNumber = "شماره تیکت";
    public final static String ticketSupport = "ارسال تیکت";
    public final static String ticketType = "موضوع تیکت:";
    public final static String tickets = "تیکت ها";
    public final static String titleAMUUpdate = "نسخه جدید همیارزبان در دسترس است";
    public final static String titleConvertVip = "برای دسترسی به این بخش<br><big><font color='#000000'>نیاز به <b>اشتراک طلایی </b>دارید</font></big>";
    public final static String titleDual = "فعال سازی کاربر دوم";
    public final static String titleLoadingStudy = "<big><b>اپلیکیشن همیارزبان</b></big><br>تنها اپلیکیشن ایرانی دارای برنامه\u200cریزی هوشمند";
    public final static String titleMostUpdate = "برای ادامه باید اپلیکیشن را بروزرسانی کنید";
    public final static String titleProblem = "عنوان";
    public final static String titleRangeUpdate = "تغییرات نسخه جدید";
    public final static String titleSpeaking1 = "پس از فشردن دکمه، عبارت انگلیسی را شمرده تلفظ کنید";
    public final static String titleTranslate = "نوع ترجمه";
    public final static String today = "امروز";
    public final static String todayPlan = "برنامه امروز";
    public final static String tooltipBookSetting = "از این قسمت می\u200cتوانید تنظیمات\nکتاب را تغییر دهید.";
    public final static String tooltipVocabSetting = "از این قسمت می\u200cتوانید تنظیمات\nلغات را تغییر دهید.";
    public final static String translateEnglishToEnglish = "انگلیسی به انگلیسی";
    public final static String translateEnglishToPersion = "انگلیسی به فارسی";
    public final static String translator = "مترجم";
    public final static String tryAgain = "Try again";
    public final static String tuesday = "سه شنبه";
    public final static String twelveMonth = "۱۲ ماهه";
    public final static String twentieth = "بیستم";
    public final static String txtMore = "همه";
    public final static String unCorrect = "اشتباهه";
    public final static String unCorrectAnswer = "Your answer is incorrect";
    /**
     * Compared by callers as text only; its wording differs from unCorrectAnswer, so the two are
     * not interchangeable if matched by value.
     */
    public final static String unCorrectComplete = "Your answer is in correct";
    public final static String unlimited = "نامحدود";
    public final static String update = "بروزرسانی";
    public final static String updateNewFeature = "جدید";
    public final static String updateOptimization = "بهبود";
    public final static String useMaxTryAgain = "شما از تمام فرصت\u200cهای خود استفاده کرده اید";
    public final static String userConfirmation = "تایید کاربر دوم";
    public final static String version = "نسخه";
    public final static String vip = "اشتراک";
    public final static String vipDual = "دو کاربره";
    public final static String vipForStudyPlan = "برای دسترسی به بخش برنامه\u200cریزی<br><big><font color='#000000'><b>نیاز به اشتراک ویژه دارید</b></font></big>";
    public final static String vipSingle = "تک کاربره";
    public final static String vipTime = "مدت اشتراک";
    public final static String vipType = "نوع اشتراک";
    public final static String vocabularyPart1 = "Alphabet";
    public final static String vocabularyPart2 = "Digraph & Numbers";
    public final static String wait = "لطفا چند لحظه صبر کنید";
    public final static String waitForCheck = "در حال بررسی...";
    public final static String waitForDialog = "لطفا ابتدا مکالمه را گوش دهید";
    public final static String wantRetry = "می\u200cخواهم دوباره تلاش کنم";
    public final static String wayPlan = "نقشه راه";
    public final static String wendsDay = "چهارشنبه";
    /**
     * The female counterpart of man: a single-letter code rather than a label. It matches only the
     * exact lowercase value.
     */
    public final static String woman = "f";
    public final static String womanVoice = "صدای خانم";
    public final static String wordsSaved = "جعبه لغات";
    public final static String writeDesc = "لطفا متن تیکت را وارد کنید";
    public final static String writeTitle = "لطفا عنوان تیکت را وارد کنید";
    public final static String wrongDiscount = "کد تخفیف اشتباه است";
    public final static String wrongIdentifierCode = "کد معرف اشتباه است";
    public final static String wrongIdentifierSelf = "شما نمی\u200cتوانید خودتان را معرفی کنید";
    public final static String wrongLastIdentifier = "شما قبلا یک کد معرف وارد کرده اید";
    public final static String yes = "بله";
    public final static String yesterday = "روز پیش";
    public final static String youHaveDiscount = "کدتخفیف دارید؟";
    public final static String youMostReceiveAllMedal = "برای دریافت جایزه باید تمامی مدال\u200cها را کسب کنید";
    public final static String yourCurrentLocation = "موقعیت فعلی شما";
    public final static String yourEnglishLevel = "سطح زبان شما";
    public final static String yourLevel = "سطح شما";
    public final static String yourMedals = "مدال\u200cهای شما";
    public final static String zero = "صفرم";

    /**
     * Built on each call, so it carries the referral code that AppLoader holds at that moment.
     */
    public static String shareBody() {
        // AppLoader.referralCode is read here at call time. If it is null, Java string
        // concatenation inserts the four characters null, so the shared message would show that
        // word instead of a code.
        return "سلام. همیارزبان رو نصب کن و از آموزش ساده زبان انگلیسی لذت ببر!\nممنون میشم بعد از ثبت نام کد معرف " +
                AppLoader.referralCode + " رو از منوی کشویی وارد کنید.\n" +
                "https://myket.ir/app/brarera.learn.english";
    }
    /**
     * From here on, fields embed HamyarColors values. Their initializers run once, in textual
     * order, during class initialization, so each string is fixed to the color value read at that
     * moment. Its first sentence repeats errorSecondUser3, with a colored hint added after two br
     * breaks.
     */
    public final static String errorSecondUser1 = "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است.<br><br><font color = '" +
            HamyarColors.bottomSheetDescriptionCode +
            "'>شما بعدا هم می\u200cتوانید از طریق منوی کشویی نسبت به ثبت کاربر دوم اقدام نمایید</font>";
    /**
     * Static counterpart of getHaveVipText, which adds the remaining day count. haveAlwaysVip
     * below uses the same color field and layout.
     */
    public final static String haveNotVip = "متاسفانه<big><br><font color = '" + HamyarColors.introTitleCode +
            "'>اشتراک فعال ندارید.<big></font>";
    public final static String haveAlwaysVip = "شما برای همیشه<big><br><font color = '" + HamyarColors.introTitleCode +
            "'>اشتراک فعال دارید.<big></font>";
    /**
     * The four book-level texts (simple, intermittent, advance, one) share one shape: a big title
     * in bottomSheetTitleCode followed by a one-line description after a br.
     */
    public final static String simpleBook = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>کتاب\u200cهای ساده</big><br></font>اگر سطح اولید از اینجا شروع کنید.";
    public final static String intermittentBook = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>کتاب\u200cهای متوسط</big><br></font>اگر سطح متوسطید از اینجا شروع کنید.";
    public final static String advanceBook = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>کتاب\u200cهای پیشرفته</big><br></font>اگر سطح پیشرفته\u200cاید از اینجا شروع کنید.";
    public final static String oneBook = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>کتاب\u200cهای تک زبانه</big><br></font>کتاب\u200cهایی که فقط به زبان انگلیسی هستند.";

    /**
     * The medal texts from medalA1 to medalAccount each pair a big colored title with a one-line
     * task. They use introTitleCode rather than the bottom-sheet color.
     */
    public final static String medalA1 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح A1</font></big><br>سطح A1 را بگذرانید";
    public final static String medalA2 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح A2</font></big><br>سطح A2 را بگذرانید";
    public final static String medalB1 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح B1</font></big><br>سطح B1 را بگذرانید";
    public final static String medalB2 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح B2</font></big><br>سطح B2 را بگذرانید";
    public final static String medalC1 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح C1</font></big><br>سطح C1 را بگذرانید";
    public final static String medalC2 = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال سطح C2</font></big><br>سطح C2 را بگذرانید";
    public final static String medalVip = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال اشتراک </font></big><br>اشتراک طلایی همیارزبان را تهیه کنید";
    public final static String medalIdentifier = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال معرفی </font></big><br> همیارزبان را به ۵ نفر معرفی کنید";
    /**
     * The platform constant is concatenated at class initialization, so the store name inside this
     * text cannot change at run time.
     */
    public final static String medalRate = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال امتیاز </font></big><br> به همیارزبان در " + platform + " امتیاز دهید";
    public final static String medalFallow = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال شبکه اجتماعی </font></big><br>اینستاگرام همیارزبان را دنبال کنید";
    public final static String medalAccount = "<big><font color ='" + HamyarColors.introTitleCode +
            "'>مدال حساب کاربری </font></big><br>اطلاعات حساب کاربری خود را کامل کنید";

    /**
     * The only text here colored by accountCloseTextCode; it highlights the close action named in
     * the sentence.
     */
    public final static String accountRecommended = "پیشنهاد می\u200cکنیم <b><font color='" + HamyarColors.accountCloseTextCode +
            "'>بستن</font></b> را بزنید و با حساب کاربری\u200cای که اشتراک فعال دارید وارد شوید.";
    /**
     * The four intro texts (zeroToHundred, book, studyPlan, skill) share one shape: a bold big
     * title in introTitleCode followed by a br and a description.
     */
    public final static String zeroToHundredIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>یادگیری ۰ تا ۱۰۰ زبان انگلیسی</font></big></b><br>حتی اگه الفبای زبان رو هم بلد نیستی می\u200cتونی با همیارزبان شروع کنی";
    public final static String bookIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>کتاب داستان</font></b></big><br>تو بخش Book می\u200cتونی کلی کتاب داستان انگلیسی به همراه ترجمه فارسی بخونی";
    public final static String studyPlanIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>سیستم برنامه\u200cریزی هوشمند</font></b></big><br>بر اساس زمان و هدفی که داری، برنامه\u200cریزی مخصوص خودت رو دریافت می\u200cکنی";
    public final static String skillIntro = "<b><big><font color = '" + HamyarColors.introTitleCode +
            "'>۵ مهارت در یک برنامه</font></b></big><br>تمام مهارت هایی که برای مسلط شدن به زبان انگلیسی نیاز داری اینجا آموزش داده شده";
    /**
     * Repeats the descKey wording under a colored title, so a change to the key rules belongs in
     * both strings.
     */
    public final static String receiveKeyDialog = "<font color='" + HamyarColors.bottomSheetTitleCode +
            "'><big><b>یک کلید به شما هدیه داده شد</b></big></font><br>با کلیدها می\u200cتوانید قفل\u200cهای موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد.";
    /**
     * bottomSheetTitleCode is inserted twice, once for the congratulation and once for the closing
     * instruction. prizeDialog below follows the same two-color layout.
     */
    public final static String certificateDialog = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>تبریک!</big></font><br>شما با موفقیت سطح C2 را گذرانده اید<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>برای دریافت مدرک به پشتیبانی تیکت دهید.</big></font>";
    public final static String prizeDialog = "<font color = '" + HamyarColors.bottomSheetTitleCode +
            "'><big>تبریک!</big></font><br>شما با موفقیت همه\u200cی مدال\u200cها را دریافت کردید.<br><br><font color = '" +
            HamyarColors.bottomSheetTitleCode +
            "'><big>برای دریافت جایزه به پشتیبانی تیکت دهید.</big></font>";
    /**
     * lockSeason and lockSkill differ only in their title, and both refer to two unlocking options
     * shown elsewhere in the UI.
     */
    public final static String lockSeason = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>این فصل از کتاب قفل است!</font></big><br>با یکی از دو روش زیر می\u200cتوانید قفل را باز کنید.";
    public final static String lockSkill = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>این مهارت قفل است!</font></big><br>با یکی از دو روش زیر می\u200cتوانید قفل را باز کنید.";
    public final static String justGold = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>این قابلیت نیاز به اشتراک طلایی دارد!</font></big><br>برای خرید اشتراک طلایی کلیک کنید.";
    /**
     * The exit-confirmation texts from descLogout to descCancelStudyPlan share the same colored
     * question title. Only the line after the br says what is or is not kept.
     */
    public final static String descLogout = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>شما هر زمان که بخواهید می\u200cتوانید دوباره وارد شوید.";
    public final static String descExitBook = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>شما هر زمان که بخواهید می\u200cتوانید دوباره این کتاب را بخوانید.";
    public final static String descSkill = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>در صورت خروج پاسخ\u200cهایتان ذخیره نمی\u200cشود.";
    public final static String descSpeaking2 = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>شما هر زمان که بخواهید می\u200cتوانید دوباره وارد این مهارت شوید.";
    public final static String descEditProfile = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>در صورت خروج اطلاعاتتان ذخیره نمی\u200cشود.";
    public final static String descMessage = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از خروج مطمئن هستید؟</font></big><br>در صورت خروج پیام شما ذخیره نمی\u200cشود.";
    public final static String descCancelStudyPlan = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>آیا از انصراف مطمئن هستید؟</font></big><br>در صورت انصراف برنامه ریزی شما ذخیره نمی\u200cشود.";
    /**
     * A yes/no confirmation for sending a recording, in the same title-then-question layout.
     */
    public final static String descSend = "<big><font color='" + HamyarColors.bottomSheetTitleCode +
            "'>ارسال صوت</font></big><br>آیا از ارسال صوت مطمئن هستید؟";
    /**
     * Reads HamyarColors.bottomSheetDescription, a different field from the ...Code color fields
     * used by the texts above. Whatever that field converts to as a string goes inside the color
     * attribute.
     */
    public final static String receiptSupport = "مشکلی در پرداخت دارید؟<br><small><font color='" +
            HamyarColors.bottomSheetDescription +
            "'>همین الان با پشتیبان همیار زبان در ارتباط باشید.<font></small/>";

    /**
     * Names the level whose final exam unlocks the given level. Utils.getIndexLevel turns the
     * level name into an index, one is subtracted, and Utils.getLevelIndex turns it back into a
     * name, so index n yields the name at n - 1. AppLoader.level is read at call time and appended
     * as the user's current level.
     */
    public static String errorLowLevel(String level) {
        // For the lowest level, the index drops to minus one, and what getLevelIndex returns for
        // that is decided in Utils. The text uses \n\n breaks, so it suits plain-text display.
        return "برای باز کردن مهارت های سطح " + level +
                " لازم است آزمون فاینال سطح " + Utils.getLevelIndex(Utils.getIndexLevel(level) - 1) +
                " را قبول شوید.\n\nسطح شما: " + AppLoader.level;
    }

    /**
     * The trailing space is inside each branch word, so either choice yields exactly one space
     * before the rest of the sentence.
     */
    public static String getExtraAccountDesc(boolean isEmail) {
        return "کد تایید " + (isEmail ? "ایمیل " : "پیامک ") + "شده را وارد کنید:";
    }

    /**
     * Reads SubmitOtpFragment.secondSendSMS at each call, so the countdown shown is whatever that
     * field holds right then. getRemainOtpText gives the same sentence from an explicit seconds
     * argument.
     */
    public static String getExtraAccountResendCodeToast() {
        return "ارسال مجدد کد تا " + SubmitOtpFragment.secondSendSMS + " ثانیه دیگر";
    }

    /**
     * Same wording as getWaitingOtpText, but the seconds value comes from
     * SubmitOtpFragment.secondSendSMS at call time rather than from a parameter.
     */
    public static String getExtraAccountWaitingToast() {
        return "لطفا تا " + SubmitOtpFragment.secondSendSMS + " ثانیه دیگر صبر کنید";
    }

    /**
     * Builds the dialog text fresh on each call. NetworkManager.isVPNConnected() picks the second
     * line: true asks the user to turn off the VPN, and false asks them to check the internet
     * connection.
     */
    public static String getFailedConnectionDialog() {
        return "<big><font color = '" + HamyarColors.bottomSheetTitleCode +
                "'>اتصال برقرار نیست!</font></big><br><br>" +
                (NetworkManager.isVPNConnected()
                        ? "لطفا VPN خود را خاموش کنید"
                        : "از اتصال اینترنت خود مطمئن شوید");
    }

    // type is "colored" (exam available), "noColored" (not enough progress) or anything else (passed)
    public static String getFinalText(String title, int index, String type) {
        // The opening font tag is left with its color attribute open. Each branch appends its
        // color first and then closes the attribute with the quote that begins its next append, so
        // the color must come right after this.
        StringBuilder builder = new StringBuilder("<font color ='");
        String tail;
        // type.equals is called on the argument, so a null type throws NullPointerException. The
        // match is exact and case-sensitive, so a value such as Colored falls through to the
        // passed branch.
        if (type.equals("colored")) {
            builder.append(HamyarColors.finalTitleColored);
            builder.append("'><big><b>");
            builder.append(title);
            builder.append("</b></big><br></font><font color ='");
            builder.append(HamyarColors.congrats);
            // The colored branch has two font spans: the title in finalTitleColored, then Congrats
            // in the congrats color. Only this branch leaves the second font open for tail to
            // close.
            tail = "'>Congrats!</font> Now you can take the final exam.";
        } else if (type.equals("noColored")) {
            builder.append(HamyarColors.finalTitleNoColored);
            builder.append("'><big><b>");
            builder.append(title);
            // Example: getFinalText("X", 0, "noColored") returns the finalTitleNoColored font tag,
            // then X in big bold, then the closing tags. After a br comes the 75 percent
            // requirement line.
            tail = "</b></big></font><br>You must pass 75% to take the final exam.";
        } else {
            builder.append(HamyarColors.finalTitlePassed);
            builder.append("'><big><b>");
            builder.append(title);
            tail = "</b></big></font><br>You passed the exam.";
        }
        // Every branch sets tail, so the append always finishes the markup that branch opened.
        return builder.append(tail).toString();
    }

    public static String getHaveVipText() {
        // AppLoader.vip is read as the day count on each call and passed through
        // Utils.convertToPricePersianNumbers as text.
        return "شما " + Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) +
                " روز<big><br><font color = '" + HamyarColors.introTitleCode +
                "'>اشتراک فعال دارید.<big></font>";
    }

    public static String getKeyError(String lockedItem) {
        StringBuilder builder = lockedItem.equals(HamyarText.season()) ? new StringBuilder() : new StringBuilder();
        // lockedItem is inserted unchanged between the fixed parts of the sentence. Calling equals
        // on it means a null argument throws before any text is built.
        return builder.append("شما کلید ندارید درصورت تمایل می\u200cتوانید با خرید اشتراک این ")
                .append(lockedItem).append(" را باز کنید").toString();
    }

    public static String getKeyText(String lesson) {
        // Ends with a trailing space after the skill word, so text appended directly after the
        // result stays separated from it.
        return "مربوط به درس " + lesson + " | مهارت ";
    }

    public static String getLessonProgressText(boolean includesUser, int learners) {
        // The int is cast to float and formatted with grouping separators and no decimals, so
        // 12345 becomes 12,345 in an English locale. Digits and separator follow the default
        // locale. A float holds whole numbers exactly only up to 16,777,216, so larger counts can
        // print rounded.
        String count = String.format("%,.0f", (float) learners);
        StringBuilder builder;
        String tail;
        // includesUser true wraps the count as "You and N other learners"; false gives just "N
        // learners". In both, the count alone is colored with numberLearner.
        if (includesUser) {
            builder = new StringBuilder("You and <font color='");
            builder.append(HamyarColors.numberLearner);
            builder.append("'>");
            builder.append(count);
            tail = "</font> other learners";
        } else {
            builder = new StringBuilder("<font color='");
            builder.append(HamyarColors.numberLearner);
            builder.append("'>");
            builder.append(count);
            tail = "</font> learners";
        }
        return builder.append(tail).toString();
    }

    public static String getLoginTitle() {
        // Checked on every call. When AppLoader.googleLoginIsFilter is true, the title asks for a
        // phone number or an email; otherwise it asks for a phone number only. getPhoneHint and
        // pleasTryByPhone switch on the same flag.
        if (AppLoader.googleLoginIsFilter) {
            return "<font color='" + HamyarColors.loginTitleCode +
                    "'><big><b>لطفا شماره همراه یا ایمیل خود را وارد نمایید</b></big></font><br>یک کد چهار رقمی برای شما ارسال خواهد شد";
        }
        return "<font color='" + HamyarColors.loginTitleCode +
                "'><big><b>لطفا شماره همراه خود را وارد نمایید</b></big></font><br>یک کد چهار رقمی برای این شماره ارسال خواهد شد";
    }

    public static String getMainPriceInConvertDialog(int mainPrice, int salePrice) {
        // Both prices go through Utils.convertToPricePersianNumbers as text. The main price is
        // struck through, and the sale price is shown big in black with a smaller currency word.
        return "<strike>" + Utils.convertToPricePersianNumbers(String.valueOf(mainPrice)) +
                " تومان</strike><br><big><font color='#000000'>" +
                Utils.convertToPricePersianNumbers(String.valueOf(salePrice)) +
                " <small>تومان</small></font></big>";
    }

    public static String getMedalDialogTitle(String medalName) {
        // medalName is inserted as given; getMedalNamePersian below produces such names from medal
        // keys.
        return "<big><font color = '" + HamyarColors.bottomSheetTitleCode +
                "'>تبریک!</font></big><br>شما " + medalName + " را دریافت کردید.";
    }

    public static String getMedalNamePersian(String medalKey) {
        // A switch on a String throws NullPointerException for a null key. Keys match exactly and
        // case-sensitively, and any key not listed returns the empty string instead of failing.
        switch (medalKey) {
            case "f":
                return "مدال دنبال کردن در اینستاگرام";
            case "i":
                return "مدال معرفی دوستان";
            case "p":
                return "مدال تکمیل پروفایل";
            case "r":
                // Calls HamyarText.platform() at run time, unlike the medalRate field, which
                // inlined this class's platform constant.
                return "مدال امتیاز در " + HamyarText.platform();
            case "v":
                return "مدال اشتراک طلایی";
            case "a1":
                return "مدال سطح A1";
            case "a2":
                return "مدال سطح A2";
            case "b1":
                return "مدال سطح B1";
            case "b2":
                return "مدال سطح B2";
            case "c1":
                return "مدال سطح C1";
            case "c2":
                return "مدال سطح C2";
            default:
                return "";
        }
    }

    public static String getPaymentDesc(String target) {
        // Utils.getPermissionTitle() is read at call time as the subscription being converted, and
        // target names what it becomes.
        return "تبدیل " + Utils.getPermissionTitle() + " به " + target;
    }

    public static String getPointTitle(String point) {
        // point is placed inside the small tag without escaping, so any markup it contains is
        // rendered rather than shown as text.
        return "<font color = '#000000'><b>نکته درس</b></font><br><br><small>" + point + "</small>";
    }

    public static String getRemainOtpText(long seconds) {
        // The long is concatenated in ASCII digits; no Persian-digit conversion is applied here,
        // unlike the price texts.
        return "ارسال مجدد کد تا " + seconds + " ثانیه دیگر";
    }

    public static String getSendOtpTitle(String via, String destination) {
        // via and destination are joined with one space. Both are inserted unescaped after the
        // colored title.
        return "<font color ='" + HamyarColors.loginTitleCode +
                "'><b><big>کد تایید را وارد کنید</font></b></big><br>کد به " +
                via + " " + destination + " ارسال گردید";
    }

    public static String getStatusVipText(String vipName) {
        // AppLoader.vip is read at call time as the remaining day count, the same source
        // getHaveVipText uses.
        return "<b><big>" + vipName + "</big></b><br>اعتبار: " +
                Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) + " روز";
    }

    public static String getWaitingOtpText(long seconds) {
        // Same wording as getExtraAccountWaitingToast, but the seconds come from the caller rather
        // than from SubmitOtpFragment.
        return "لطفا تا " + seconds + " ثانیه دیگر صبر کنید";
    }

    public static String getsSecondUserConfirmation(String account) {
        // Uses \n for its break, so it is meant for plain-text display. The account value is
        // inserted as given.
        return "آیا فعال سازی اشتراک کاربر دوم برای حساب کاربری " + account +
                " را تایید می\u200cکنید؟\nدرصورت تایید امکان تغییر حساب کاربری وجود ندارد.";
    }

    /**
     * Plain-text counterpart of getFailedConnectionDialog. It is chosen by the same
     * NetworkManager.isVPNConnected check, but its VPN message also mentions checking the internet
     * connection.
     */
    public static String errorConnection() {
        // Evaluated on each call, so the message follows the VPN state at that moment and not at
        // class load.
        return NetworkManager.isVPNConnected()
                ? "لطفا وی پی ان خود را خاموش کنید یا از اتصال اینترنت خود مطمئن شوید"
                : "از اتصال اینترنت خود مطمئن شوید";
    }

    public static String getFailedPayDetail(int price) {
        // The date is built from the PersianDate year, month and day fields joined with slashes,
        // then TAB, then PersianDate.standardFormatTime(). The whole piece is passed through
        // Utils.convertToPersianNumbers before the four br breaks, so the breaks never go through
        // that conversion.
        return Utils.convertToPersianNumbers(PersianDate.year + "/" + PersianDate.month + "/" + PersianDate.day
                + TAB + PersianDate.standardFormatTime()) + "<br><br><br><br>"
                + Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";
    }

    public static String getNumberQuestion(int current, int total) {
        // Example: getNumberQuestion(3, 10) returns 3 of 10, with the word of colored #F0F0F0;
        // both numbers stay in ASCII digits.
        return current + " <font color ='#F0F0F0'>of</font> " + total;
    }

    public static String getPhoneHint() {
        // Returns an empty hint when googleLoginIsFilter is true, matching getLoginTitle, which
        // then also accepts an email. Otherwise it returns a sample phone pattern.
        return AppLoader.googleLoginIsFilter ? "" : "0912 xxx xxxx مثلا";
    }

    public static String getSuccessPayDetail(int price) {
        // Builds the same date, TAB, time and price layout as getFailedPayDetail, read from
        // PersianDate at call time, so it stays aligned with the payInfo rows.
        return Utils.convertToPersianNumbers(PersianDate.year + "/" + PersianDate.month + "/" + PersianDate.day
                + TAB + PersianDate.standardFormatTime()) + "<br><br><br><br>"
                + Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";
    }

    public static String pleasTryByPhone() {
        // Both messages say the Google connection failed. The flag decides whether the user is
        // sent to the phone-or-email box or told to try with a phone number.
        if (AppLoader.googleLoginIsFilter) {
            return "ارتباط با گوگل برقرار نشد. جهت ورود شماره یا ایمیل خود را در باکس بالا وارد نمایید.";
        }
        return "ارتباط با گوگل برقرار نشد لطفا با شماره همراه امتحان کنید";
    }

    public static String settingDialogRemoveLesson() {
        // Reads the boolean preference keyed study plan created, with false as the default when it
        // is missing. AppLoader.sharedPreferences must be set before this call. When true, the
        // warning also says the study plan will be removed.
        if (AppLoader.sharedPreferences.getBoolean("study plan created", false)) {
            return "آیا می\u200cخواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید علاوه بر امتیاز دروس، برنامه ریزی شما نیز حذف می\u200cگردد و سطح شما به A1 تغییر می\u200cکند</small></font>";
        }
        return "آیا می\u200cخواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید امتیاز دروس حذف و سطح شما به A1 تغییر می\u200cکند</small></font>";
    }
}
