package brarera.learn.english.staticField;
import brarera.learn.english.utils.LocaleManager;

/*
 * Static methods that return description and label texts, chosen by the
 * current locale (Persian or Arabic).
 */
public class HamyarText {
    /**
     * Each method reads the locale on every call and nothing is cached, so a locale switch shows
     * on the next call. Whenever isPersian() is false the Arabic text is returned, so no other
     * language can appear.
     */
    public static String descGuide() {
        // The embedded \n breaks the text into two lines in both languages. The same holds for
        // descMatch and descriptionOfWords.
        return LocaleManager.isPersian() ? "راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید." : "يساعدك الدليل على الاستخدام الأقصى من البرنامج.\n نوصيك بمشاهدة هذا القسم قبل الدخول إلى البرنامج.";
    }
    public static String descIdentifier() {
        // The count of five people appears in both texts, so a change to it has to be made in
        // both.
        return LocaleManager.isPersian()?"با معرفی ۵ نفر به همیارزبان، می‌توانید مدال معرفی را دریافت کنید و یک قدم به جایزه نزدیک‌تر شوید. کافیه کد معرف خود را برای دوستانتان بفرستید و آن‌ها کد شما را به عنوان معرف در منوی کشویی وارد کنند.":"من خلال تقديم هميارزبان لـ5 من أصدقائك، يمكنك الفوز بميدالية التقديم، فتقترب خطوة أخرى للحصول على الجائزة! یکفي أن ترسل كود التقديم الخاص بك لأصدقائك فيجب أن  يدخلوا الكود فی قسم كود المقدّم من القائمة المسندلة.";
    }
    public static String descKey() {
        return LocaleManager.isPersian() ? "با کلیدها می‌توانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد." : "باستخدام المفاتيح يمكنك فتح الأقفال الموجودة في التطبيق. ستحصل على مفتاح مجاناً في كل يوم.";
    }
    public static String descLogout() {
        // This text and the ones for descMessage, descSend, descSkill and descSpeaking2 come from
        // HamyarTextAll as paired fields. The name without a suffix is the Persian text and the Ar
        // suffix is the Arabic one.
        return LocaleManager.isPersian() ? HamyarTextAll.descLogout : HamyarTextAll.descLogoutAr;
    }
    public static String descMatch() {
        return LocaleManager.isPersian() ? "کلمات بخش اول را به\nکلمات بخش دوم وصل کنید" : "طابق مفردات القسم الأول\nمع مفردات القسم الثاني";
    }
    public static String descMessage() {
        return LocaleManager.isPersian() ? HamyarTextAll.descMessage : HamyarTextAll.descMessageAr;
    }
    public static String descSend() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSend : HamyarTextAll.descSendAr;
    }
    public static String descSilverPay() {
        return LocaleManager.isPersian() ? "خرید اشتراک نقره‌ای" : "شراء الاشتراك الفضّي";
    }
    public static String descSkill() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSkill : HamyarTextAll.descSkillAr;
    }
    public static String descSpeaking2() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSpeaking2 : HamyarTextAll.descSpeaking2Ar;
    }
    public static String description() {
        return LocaleManager.isPersian() ? "توضیحات" : "شرح";
    }
    public static String descriptionDual() {
        return LocaleManager.isPersian() ? "شماره یا ایمیل کاربر دوم" : "الرقم أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني";
    }
    public static String descriptionOfWords() {
        // The 45-second limit is written into both texts in Persian digits, so changing it means
        // editing both strings.
        return LocaleManager.isPersian() ? "با توجه به کلمات داده شده، تصویر زیر را\nحداکثر در ۴۵ ثانیه توصیف کنید." : "نظراً إلى المفردات التالية، صف الصورة\nفي ۴۵ ثانية على الأكثر.";
    }
    public static String detail() {
        return LocaleManager.isPersian() ? "جزئیات" : "التفاصيل";
    }
    public static String developedTicketType() {
        return LocaleManager.isPersian() ? "مشکل در اپلیکیشن" : "خلل في التطبيق";
    }
    public static String diffPrice() {
        return LocaleManager.isPersian() ? "مبلغ مابه التفاوت" : "فرق المبلغ";
    }
    public static String disable() {
        return LocaleManager.isPersian() ? "غیرفعال" : "إيقاف";
    }
    public static String discount() {
        return LocaleManager.isPersian() ? "تخفیف" : "تخفيض";
    }
    public static String doNotHaveLesson() {
        return LocaleManager.isPersian() ? "درسی برای حذف کردن وجود ندارد" : "لا يوجد درس للحذف";
    }
    public static String doNotHavePlan() {
        return LocaleManager.isPersian() ? "برنامه‌ای برای حذف کردن وجود ندارد" : "لا توجد خطة للحذف";
    }
    public static String doNotUnderstand() {
        return LocaleManager.isPersian() ? "نمی‌دانم" : "لا أعرف";
    }
    public static String dual() {
        return LocaleManager.isPersian() ? "دو کاربره" : "ثنائي الاستخدام";
    }
    public static String edit() {
        return LocaleManager.isPersian() ? "ویرایش" : "تغيير";
    }
    public static String editEmail() {
        return LocaleManager.isPersian() ? "ویرایش ایمیل" : "تغيير البريد الإلكتروني";
    }
    public static String editPhone() {
        return LocaleManager.isPersian() ? "ویرایش شماره" : "تغيير الرقم";
    }
    public static String editProfile() {
        return LocaleManager.isPersian() ? "ویرایش پروفایل" : "تحرير الملف الشخصي";
    }
    public static String email() {
        return LocaleManager.isPersian() ? "ایمیل" : "البريد الإلكتروني";
    }
    public static String emailEnterToast() {
        return LocaleManager.isPersian() ? "لطفا ایمیل خود را وارد کنید" : "يرجى إدخال عنوان البريد الإ لكتروني";
    }
    public static String emailExample() {
        // The sample address is the same in both languages, and only the leading word is
        // translated.
        return LocaleManager.isPersian() ? "مثلا myemail@gmail.com" : "مثلاً myemail@gmail.com";
    }
    public static String emailSubmit() {
        return LocaleManager.isPersian() ? "ثبت ایمیل" : "ثبت البريد الإلكتروني";
    }
    public static String emailSubmitted() {
        return LocaleManager.isPersian() ? "ایمیل با موفقیت ثبت شد." : "تم ثبت البريد الإلكتروني بنجاح.";
    }
    public static String emptyMessage() {
        return LocaleManager.isPersian() ? "شما نمی‌توانید پیام خالی ارسال کنید" : "ليس بإمكانك ارسال رسالة فارغة‌";
    }
    public static String emptyPayments() {
        return LocaleManager.isPersian() ? "شما تراکنشی نداشته اید" : "لا توجد لديك معاملات.";
    }
    public static String enable() {
        return LocaleManager.isPersian() ? "فعال" : "تفعيل";
    }
    public static String enableNotification() {
        return LocaleManager.isPersian() ? "آیا مایل به دریافت یادآور روزانه هستی؟" : "هل تريد أن تتلقى تذكير يومي؟";
    }
    public static String enableSecondUser() {
        // Both texts carry HTML font and underline tags, so the caller must render them as HTML to
        // get the coloured, underlined support label. As plain text the tags would show literally.
        return LocaleManager.isPersian() ? "برای فعال سازی کاربر دوم به <font color='#0FC642'><u>پشتیبانی</u></font> پیام دهید." : "لتنشيط المستخدم الثاني راسل<font color='#0FC642'><u>فريق الدعم</u></font>";
    }
    public static String end() {
        return LocaleManager.isPersian() ? "پایان" : "إنهاء";
    }
    public static String endMessageStudyPlan() {
        return LocaleManager.isPersian() ? "شما با موفقیت برنامه خود را به پایان رساندید" : "لقد أكملت خطتك بنجاح";
    }
    public static String endPlan() {
        return LocaleManager.isPersian() ? "پایان برنامه‌ریزی" : "إنهاء التخطيط";
    }
}
