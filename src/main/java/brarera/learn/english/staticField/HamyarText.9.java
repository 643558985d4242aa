package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.LocaleManager;

// Static accessors that return Persian or Arabic display text, chosen by the current locale,
// for leitner, reporting, study plan, settings, sharing and related screens.
public class HamyarText {

    /**
     * Each accessor asks LocaleManager.isPersian() on every call instead of caching the result, so
     * the text follows a locale change without a restart. Any locale that is not Persian gets the
     * Arabic text.
     */
    public static String removeFromLeitner() {
        if (LocaleManager.isPersian()) {
            return "کلمه از جعبه لغات حذف شد";
        }
        return "تم حدف المفردة من صندوق المفردات";
    }

    public static String reportText() {
        if (LocaleManager.isPersian()) {
            return "شرح مشکل را در کادر زیر بنویسید";
        }
        return "أكتب شرح عن المشكلة في الإطار أدناه";
    }

    public static String reportTitle() {
        if (LocaleManager.isPersian()) {
            return "گزارش مشکل در سوال";
        }
        return "الإبلاغ عن مشكلة في السؤال";
    }

    public static String resetStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه ریزی شما ایجاد شد";
        }
        return "تم التخطيط الخاص بك";
    }

    /**
     * Returns exactly the same texts as settingRestartPlan. The two are separate methods, so
     * editing one does not change the other.
     */
    public static String restartStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی مجدد";
        }
        return "إعادة التخطيط";
    }

    public static String retry() {
        if (LocaleManager.isPersian()) {
            return "لطفا دوباره امتحان کنید";
        }
        return "رجاءً حاول مرة أخرى";
    }

    public static String returnHome() {
        if (LocaleManager.isPersian()) {
            return "بازگشت به خانه";
        }
        return "الرجوع للصفحة الرئيسية";
    }

    public static String returnToQuestion() {
        if (LocaleManager.isPersian()) {
            return "بازگشت به سوالات";
        }
        return "الرجوع إلى الأسئلة";
    }

    public static String rotate() {
        if (LocaleManager.isPersian()) {
            return "چرخش تصویر";
        }
        return "تدوير الصورة";
    }

    public static String salesPrice() {
        if (LocaleManager.isPersian()) {
            return "مبلغ قابل پرداخت";
        }
        return "السعر النهائي";
    }

    public static String saturday() {
        if (LocaleManager.isPersian()) {
            return "شنبه";
        }
        return "السبت";
    }

    public static String save() {
        if (LocaleManager.isPersian()) {
            return "ذخیره اطلاعات";
        }
        return "ثبت";
    }

    public static String saveDate() {
        if (LocaleManager.isPersian()) {
            return "ثبت تاریخ";
        }
        return "ثبت التاريخ";
    }

    /**
     * Both branches return the same string. The locale check only keeps this accessor in the same
     * form as the others.
     */
    public static String season() {
        if (LocaleManager.isPersian()) {
            return "فصل";
        }
        return "فصل";
    }

    public static String secondAccountSignIn() {
        if (LocaleManager.isPersian()) {
            return "ولی در حساب کاربری زیر اشتراک فعال دارید:";
        }
        return "لكن لديك اشتراك خاص نشط في هذا الحساب:";
    }

    public static String secondUser() {
        if (LocaleManager.isPersian()) {
            return "کاربر دوم";
        }
        return "المستخدم الثاني";
    }

    public static String secondUserDescription() {
        if (LocaleManager.isPersian()) {
            return "لطفا شماره موبایل یا ایمیل کاربر دوم را وارد کنید.";
        }
        return "رجاءً إدخل رقم الهاتف أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني.";
    }

    public static String secondUserMenu() {
        if (LocaleManager.isPersian()) {
            return "ثبت کاربر دوم";
        }
        return "تسجيل المستخدم الثاني";
    }

    public static String see() {
        if (LocaleManager.isPersian()) {
            return "دیدن";
        }
        return "مشاهدة";
    }

    public static String seeKey() {
        if (LocaleManager.isPersian()) {
            return "پاسخ‌های غلط";
        }
        return "الإجابات الخاطئة";
    }

    public static String send() {
        if (LocaleManager.isPersian()) {
            return "ارسال";
        }
        return "إرسال";
    }

    public static String sendCode() {
        if (LocaleManager.isPersian()) {
            return "ارسال کد";
        }
        return "إرسال الرمز";
    }

    public static String sendOtpAgain() {
        if (LocaleManager.isPersian()) {
            return " ارسال مجدد کد تأیید";
        }
        return "إعادة ارسال الرمز";
    }

    public static String sendReport() {
        if (LocaleManager.isPersian()) {
            return "ارسال گزارش";
        }
        return "إرسال الإبلاغ";
    }

    public static String sendTicket() {
        if (LocaleManager.isPersian()) {
            return "تیکت با موفقیت ارسال شد";
        }
        return "تم إرسال الإستمارة بنجاح";
    }

    public static String setting() {
        if (LocaleManager.isPersian()) {
            return "تنظیمات";
        }
        return "إعدادات";
    }

    public static String settingAutoPlay() {
        if (LocaleManager.isPersian()) {
            return "پخش خودکار تلفظ لغات";
        }
        return "النطق التلقائي للمفردات";
    }

    /**
     * Chooses one of four texts: the language (Persian or Arabic) crossed with whether the user
     * has a study plan. The deletion warning mentions losing the plan only when a plan exists.
     */
    public static String settingDialogRemoveLesson() {
        // The preference is read on every call, so the dialog matches the current state. A missing
        // key counts as no plan, which gives the shorter warning. This key string must stay
        // identical to the one written elsewhere; if the two differ, this always reads false.
        boolean studyPlanCreated =
                AppLoader.sharedPreferences.getBoolean("study plan created", false);
        if (LocaleManager.isPersian()) {
            // These strings carry inline HTML (line breaks, a grey font tag, small text). The
            // caller must render them as HTML, or the tags show up literally. The same applies to
            // the Arabic branches below and to settingDialogRemoveStudyPlan.
            if (studyPlanCreated)
                return "آیا می‌خواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید علاوه بر امتیاز دروس، برنامه ریزی شما نیز حذف می‌گردد و سطح شما به A1 تغییر می‌کند</small></font>";
            else
                return "آیا می‌خواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید امتیاز دروس حذف و سطح شما به A1 تغییر می‌کند</small></font>";
        }
        // Reached for every non-Persian locale, so Arabic is the fallback here, as in every other
        // accessor.
        if (studyPlanCreated) {
            return "هل تريد البدء من الصفر؟<br><br><font color ='#959595'><small>ي هذه الحالة سيتم حذف خطتك علاوة على درجاتك وسيرجع مستواك إلى مستوى A1</small></font>";
        } else {
            return "هل تريد البدء من الصفر؟<br><br><font color ='#959595'><small>في هذه الحالة سيتم حذف درجاتك وسيرجع مستواك إلى مستوى A1</small></font>";
        }
    }

    public static String settingDialogRemoveLessonBtnCancel() {
        if (LocaleManager.isPersian()) {
            return "انصراف";
        }
        return "إلغاء";
    }

    public static String settingDialogRemoveLessonBtnYes() {
        if (LocaleManager.isPersian()) {
            return "بله، مطمئنم";
        }
        return "نعم، متأكد";
    }

    /**
     * Same HTML layout as settingDialogRemoveLesson: a question, two line breaks, then a grey
     * small-print consequence. This dialog does not depend on the stored plan flag.
     */
    public static String settingDialogRemoveStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "آیا از حذف برنامه‌ریزی خود مطمئن هستید؟<br><br><font color ='#959595'><small>در صورت تایید برنامه‌ریزی شما حذف  می‌گردد</small></font>";
        }
        return "هل أنت متأكد من حذف خطتك؟<br><br><font color ='#959595'><small>بالضغط على نعم، سيتم حذف خطتك</small></font>";
    }

    public static String settingGeneral() {
        if (LocaleManager.isPersian()) {
            return "عمومی";
        }
        return "عام";
    }

    public static String settingLanguage() {
        if (LocaleManager.isPersian()) {
            return "زبان";
        }
        return "لغة";
    }

    public static String settingLesson() {
        if (LocaleManager.isPersian()) {
            return "درس‌ها";
        }
        return "الدروس";
    }

    public static String settingNotification() {
        if (LocaleManager.isPersian()) {
            return "اعلان های برنامه";
        }
        return "إشعارات التطبيق";
    }

    public static String settingPhonetic() {
        if (LocaleManager.isPersian()) {
            return "نمایش آوای لغات";
        }
        return "عرض صوتیات المفردات (فونتيك)";
    }

    public static String settingPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی";
        }
        return "التخطيط";
    }

    public static String settingReminder() {
        if (LocaleManager.isPersian()) {
            return "اعلان یادآوری";
        }
        return "إشعارات التذكير";
    }

    public static String settingRemoveLessons() {
        if (LocaleManager.isPersian()) {
            return "حذف دروس و سطوح گذرانده شده";
        }
        return "حذف الدروس والمستويات";
    }

    public static String settingRemovePlan() {
        if (LocaleManager.isPersian()) {
            return "حذف برنامه‌ریزی";
        }
        return "حذف الخطة";
    }

    public static String settingRestartPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی مجدد";
        }
        return "إعادة التخطيط";
    }

    public static String settingTranslate() {
        if (LocaleManager.isPersian()) {
            return "نوع ترجمه";
        }
        return "نوع الترجمة";
    }

    public static String settingVoiceGender() {
        if (LocaleManager.isPersian()) {
            return "صدای گوینده";
        }
        return "المعلق الصوتي";
    }

    public static String settingVolume() {
        if (LocaleManager.isPersian()) {
            return "صدای صحیح/غلط سوالات";
        }
        return "صوت صح/خطأ للأسئلة";
    }

    public static String sex() {
        if (LocaleManager.isPersian()) {
            return "جنسیت";
        }
        return "الجنس";
    }

    public static String share() {
        if (LocaleManager.isPersian()) {
            return "اشتراک گذاری";
        }
        return "نشر التطبيق";
    }

    /**
     * The long share messages are kept as fields in HamyarTextAll. This method only picks the
     * Persian or Arabic field.
     */
    public static String shareBody() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.shareBody;
        }
        return HamyarTextAll.shareBodyAr;
    }

    public static String shareIdentifier() {
        if (LocaleManager.isPersian()) {
            return "اشتراک‌گذاری لینک معرفی";
        }
        return "مشاركة رابط التقديم";
    }

}
