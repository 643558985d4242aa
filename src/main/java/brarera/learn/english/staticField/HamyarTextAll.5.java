package brarera.learn.english.staticField;

/**
 * Public constant display strings, in Persian and Arabic.
 */
public class HamyarTextAll {

    /**
     * Naming rule: a name without a suffix holds Persian text, and the same name with an "Ar"
     * suffix holds the Arabic version. nextFa keeps its suffix, so its Arabic pair is nextFaAr.
     */
    public static final String manVoiceAr = "رجل";
    public static final String manyRequest = "تعداد تلاش های شما بیش از حد مجاز بود، چند دقیقه دیگر امتحان کنید";
    public static final String manyRequestAr = "تجاوز عدد محاولاتك الحد، حاول مرة أخرى بعد بضع دقائق.";
    /**
     * matchAntonymF and matchF have identical text in both languages. They are still separate
     * constants, so editing one pair leaves the other unchanged.
     */
    public static final String matchAntonymF = "کلمات مرتبط را دو به دو وصل کنید";
    public static final String matchAntonymFAr = "طابق الكلمات ذات الصلة في أزواج";
    public static final String matchF = "کلمات مرتبط را دو به دو وصل کنید";
    public static final String matchFAr = "طابق الكلمات ذات الصلة في أزواج";
    /**
     * Both strings contain <b> markup, so they must be shown through an HTML-aware view. A plain
     * text view would print the tags literally.
     */
    public static final String medalDesc = "با کسب تمامی مدال‌ها می‌توانید جایزه ویژه نوآوا را درب منزل دریافت کنید. پس از تکمیل مدال‌ها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید.";
    public static final String medalDescAr = "من خلال الفوز بكل الميداليات، ستستلم جائزة من قبل نوآوا في باب منزلك. بعد الفوز بكل الميداليات، اضغط على زر <b>الحصول على الهدية!! </b>أدناه";
    public static final String message = "پیام";
    public static final String messageAr = "رسالة";
    public static final String million = "میلیون";
    public static final String millionAr = "میلیون";
    /**
     * The 75% threshold is written into the text of both strings. Changing the figure means
     * editing the Persian and Arabic versions together.
     */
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
    public static final String no = "خیر";
    public static final String noAnswerF = "پاسخ نزده";
    public static final String noAnswerFAr = "دون أجابة";
    public static final String noAr = "لا";
    public static final String noExitFile = "فایل یافت نشد";
    public static final String noExitFileAr = "الملف لا يوجد";
    public static final String noTranslate = "عدم نمایش ترجمه";
    public static final String noTranslateAr = "لا تعرض الترجمة";
    public static final String noVip = "فاقد اشتراک";
    public static final String noVipAr = "دون اشتراك خاص";
    public static final String normalSubscription = "اشتراک ندارید";
    public static final String normalSubscriptionAr = "ليس لديك اشتراك خاص";
    public static final String onConsumingCode = "کد یک بار مصرف";
    public static final String onConsumingCodeAr = "كود للاستخدام لمرة واحدة";
    public static final String or = "یا";
    public static final String orAr = "أو";
    /**
     * The <b> and <br> tags need HTML rendering, like medalDesc. The line break separates the bold
     * heading from the encouragement line.
     */
    public static final String overtakingMessageStudyPlan = "<b>ایول بابا! از برنامه جلو زدی!</b><br> خیلی خوب پیش میری... ادامه بده!";
    public static final String overtakingMessageStudyPlanAr = "<b>رائع! قد تقدمت أكثر من الخطة!</b><br> تتقدّم رائعاً... استمر!";
    public static final String pay = "خرید اشتراک";
    public static final String payAr = "شراء اشتراك خاص";
    /**
     * Plan durations such as 90 and 365 days appear only as literal text in these labels. A change
     * to a plan's length has to be made in each affected label.
     */
    public static final String payBronzeDualVip = "خرید اشتراک برنزی 90 روزه (دوکاربره)";
    public static final String payBronzeDualVipAr = "شراء الاشتراك البرونزي (ثنائي الاستخدام)";
    public static final String payBronzeVip = "خرید اشتراک برنزی 90 روزه";
    public static final String payBronzeVipAr = "شراء الاشتراك البرونزي لمدة 90 يوم";
    public static final String payGoldDualVip = "خرید اشتراک طلایی (دوکاربره)";
    public static final String payGoldDualVipAr = "شراء الاشتراك الذهبي (ثنائي الاستخدام)";
    /**
     * Runs of four <br> tags leave space after each label (purchase time, amount, description).
     * The Arabic version uses the same breaks so both layouts line up.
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
     * Unlike the HTML strings, this text separates items with \n, so it suits a plain text view.
     * The 2 and 20 question bounds are text only.
     */
    public static final String placementTips = "✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین می‌شود.\n\n✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید.";

}
