package brarera.learn.english.staticField;
import brarera.learn.english.utils.LocaleManager;

/**
 * Static accessors that return Persian or Arabic UI text depending on the
 * current locale.
 */
public class HamyarText {

    static public String calculatingLevel() {

        String t;
        // The locale is checked on every call, so a locale change applies from the next call,
        // while text already on screen keeps its language. Any locale that is not Persian gets
        // Arabic, because every accessor has exactly these two branches.
        if (LocaleManager.isPersian())
            t = "در حال تعیین سطح شما...";
        else
            t = "جاري تحديد مستواك...";

        return t;
    }

    static public String callToActionFollow() {

        String t;
        if (LocaleManager.isPersian())
            t = "دنبال کردن";
        else
            t = "متابعة";

        return t;
    }

    static public String callToActionGetGoldVip() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید اشتراک طلایی";
        else
            t = "شراء الاشتراك الذهبي";

        return t;
    }

    static public String callToActionProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = "تکمیل حساب کاربری";
        else
            t = "إكمال الحساب";

        return t;
    }

    static public String callToActionUpgradeVip() {

        String t;
        if (LocaleManager.isPersian())
            t = "ارتقا حساب کاربری";
        else
            t = "ترقية الحساب";

        return t;
    }

    static public String camera() {

        String t;
        if (LocaleManager.isPersian())
            t = "دوربین";
        else
            t = "كاميرا";

        return t;
    }

    static public String certificateDialog() {

        String t;
        // Longer texts come from HamyarTextAll as field pairs, the Arabic one named with an "Ar"
        // suffix. A new text there needs both fields, or one locale has nothing to return.
        if (LocaleManager.isPersian())
            t = HamyarTextAll.certificateDialog;
        else
            t = HamyarTextAll.certificateDialogAr;

        return t;
    }

    static public String checkSupports() {

        String t;
        // The 72-hour figure is written into both strings, so change both together.
        if (LocaleManager.isPersian())
            t = "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد";
        else
            t = "ستتم مراجعته من قبل فريق الدعم خلال 72 ساعة القادمة";

        return t;
    }

    static public String choose() {

        String t;
        if (LocaleManager.isPersian())
            t = "انتخاب کنید";
        else
            t = "اختار";

        return t;
    }

    static public String chooseAPeriod() {

        String t;
        // Options A to D are ordered duration bands: under 20, 20 to 40, 40 to 60 and over 60
        // minutes. The numbers exist only as text, so keep all four accessors and both languages
        // in step.
        if (LocaleManager.isPersian())
            t = "کمتر از 20 دقیقه";
        else
            t = "أقل من 20 دقيقة";

        return t;
    }

    static public String chooseATarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "علاقمندی به زبان";
        else
            t = "مهتم في اللغة";

        return t;
    }

    static public String chooseATime() {

        String t;
        // Options A to D name the times 9:00, 14:00, 18:00 and 21:00 in 24-hour form. These are
        // display text only, and nothing here schedules anything at those times.
        if (LocaleManager.isPersian())
            t = "صبح (9:00)";
        else
            t = "في الصباح (9:00)";

        return t;
    }

    static public String chooseBPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بین 20 تا 40 دقیقه";
        else
            t = "من 20 إلى 40 دقيقة";

        return t;
    }

    static public String chooseBTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "تقویت مکالمه";
        else
            t = "لأجيد المحادثة";

        return t;
    }

    static public String chooseBTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "ظهر (14:00)";
        else
            t = "في الظهر (14:00)";

        return t;
    }

    static public String chooseBirthday() {

        String t;
        if (LocaleManager.isPersian())
            t = "تاریخ تولد خود را انتخاب کنید:";
        else
            t = "يرجى اختيار تاريخ ميلادك";

        return t;
    }

    static public String chooseCPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بین 40 تا 60 دقیقه";
        else
            t = "من 40 إلى 60 دقيقة";

        return t;
    }

    static public String chooseCTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "تحصیل و آمادگی آزمون";
        else
            t = "للدراسة والإختبارات";

        return t;
    }

    static public String chooseCTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "عصر (18:00)";
        else
            t = "في  المساء (18:00)";

        return t;
    }

    static public String chooseDPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بیشتر از 60 دقیقه";
        else
            t = "أكثر من 60 دقيقة";

        return t;
    }

    static public String chooseDTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "سایر";
        else
            t = "لدي أهداف أخرى";

        return t;
    }

    static public String chooseDTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "شب (21:00)";
        else
            t = "في الليل (21:00)";

        return t;
    }

    static public String choosePerson() {

        String t;
        if (LocaleManager.isPersian())
            t = "به جای کدام شخصیت می\u200cخواهید صحبت کنید؟";
        else
            t = "تود التكلم بدلاً من أي شخصية؟";

        return t;
    }


    static public String choosePhoto() {

        String t;
        if (LocaleManager.isPersian())
            t = "انتخاب عکس";
        else
            t = "اختيار صورة";

        return t;
    }

    static public String chooseTypeTicket() {

        String t;
        if (LocaleManager.isPersian())
            t = "لطفا موضوع تیکت را انتخاب کنید";
        else
            t = "يرجى اختيار موضوع الإستمارة";

        return t;
    }

    static public String close() {

        String t;
        if (LocaleManager.isPersian())
            t = "بستن";
        else
            t = "إغلاق";

        return t;
    }

    static public String commonQuestions() {

        String t;
        if (LocaleManager.isPersian())
            t = "سوالات متداول";
        else
            t = "الأسئلة الشائعة";

        return t;
    }

    static public String completeF() {

        String t;
        if (LocaleManager.isPersian())
            t = "کلمات بهم ریخته را مرتب کنید";
        else
            t = "رتّب الكلمات";

        return t;
    }

    static public String completeProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = "تکمیل پروفایل";
        else
            t = "إكمال الملف الشخصي";

        return t;
    }

    static public String confirmationSecondUser() {

        String t;
        if (LocaleManager.isPersian())
            t = "کاربر دوم با موفقیت ثبت شد.";
        else
            t = "تم ثبت المستخدم الثاني بنجاح.";

        return t;
    }

    static public String continueWithCurrent() {

        String t;
        if (LocaleManager.isPersian())
            t = "ادامه با همین حساب";
        else
            t = "استمر بنفس الحساب الفعلي";

        return t;
    }

    static public String convertFromBronzeToGold() {

        String t;
        if (LocaleManager.isPersian())
            t = "تبدیل اشتراک برنزی به طلایی";
        else
            t = "تحويل الاشتراك البرونزي إلى الذهبي";

        return t;
    }

    static public String convertFromSilverToGold() {

        String t;
        if (LocaleManager.isPersian())
            t = "تبدیل اشتراک نقره\u200cای به طلایی";
        else
            t = "تحويل الاشتراك الفضّي إلى الذهبي";

        return t;
    }

    static public String copy() {

        String t;
        if (LocaleManager.isPersian())
            t = "کپی";
        else
            t = "نسخ";

        return t;
    }

    static public String correct() {

        String t;
        if (LocaleManager.isPersian())
            t = "درسته";
        else
            t = "صحيح";

        return t;
    }

    static public String correctAnswerF() {

        String t;
        if (LocaleManager.isPersian())
            t = "پاسخ صحیح";
        else
            t = "إجابة صحيحة";

        return t;
    }

    static public String currency() {

        String t;
        // Only the unit label depends on the locale. No amount is converted here, so the same
        // number passed to both locales is shown under two different currency names.
        if (LocaleManager.isPersian())
            t = "تومان";
        else
            t = "دولار";

        return t;
    }

    static public String currentAccountSignIn() {

        String t;
        if (LocaleManager.isPersian())
            t = "شما حساب کاربری زیر را وارد کرده\u200cاید:";
        else
            t = "لقد أدخلت الحساب التالي:";

        return t;
    }

    static public String day() {

        String t;
        if (LocaleManager.isPersian())
            t = "روز";
        else
            t = "يوم";

        return t;
    }

    static public String descBronzePay() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید اشتراک برنزی";
        else
            t = "شراء الاشتراك البرونزي";

        return t;
    }

    static public String descCancelStudyPlan() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descCancelStudyPlan;
        else
            t = HamyarTextAll.descCancelStudyPlanAr;

        return t;
    }

    static public String descConvertVip() {

        String t;
        // The string carries HTML tags (br, big, b), so it formats as intended only where the
        // caller renders HTML; a plain text view shows the tags literally. Keep the same tag
        // structure in both language branches.
        if (LocaleManager.isPersian())
            t = "فقط با پرداخت مابه التفاوت" + "<br>" + "<big><b>" + "یکبار برای همیشه اشتراک خود را طلایی کنید!" + "</b></big>";
        else
            t = "بدفع فرق المبلغ فقط" + "<br>" + "<big><b>" + "حوّل اشتراكك إلى الاشتراك الذهبي مرة واحدة للأبد" + "</b></big>";

        return t;
    }


    static public String descEditProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descEditProfile;
        else
            t = HamyarTextAll.descEditProfileAr;

        return t;
    }

    static public String descExitBook() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descExitBook;
        else
            t = HamyarTextAll.descExitBookAr;

        return t;
    }

    static public String descFailedPay() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید شما ناموفق بود";
        else
            t = "عملية الشراء غير ناجحة";

        return t;
    }

    static public String descFirstInter() {

        String t;
        if (LocaleManager.isPersian())
            t =
                    "اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید. درغیر اینصورت می\u200cتوانید آزمون تعیین سطح بدهید.";
        else
            t =
                    "إذا كنت مبتدئ في الإنجليزية، من الأفضل أن تبدأ التعلم من الأول،وإذا لم تكن، فبامكانك محاولة اختبار تحديد المستوى.";

        return t;
    }

    static public String descGoldenPay() {

        String t;
        // This returns the same text as callToActionGetGoldVip, but it is a separate accessor, so
        // editing one leaves the other unchanged.
        if (LocaleManager.isPersian())
            t = "خرید اشتراک طلایی";
        else
            t = "شراء الاشتراك الذهبي";

        return t;
    }

    static public String descGoldenVip() {

        String t;
        // The result is HTML with inline font colors, #BCBCBC for the duration label and #E3AD25
        // for its value. Every opened tag must stay closed in both branches, or the rest of the
        // text inherits the bold, big or color styling.
        if (LocaleManager.isPersian())
            t =
                    "<b>" + "<big>" + "اشتراک طلایی نامحدود" + "</big>" + "</b>"
                            + "<br>"
                            + "<font color='#BCBCBC'>" + "مدت زمان: " + "</font>"
                            + "<font color='#E3AD25'>" + "بی نهایت!" + "</font>";
        else
            t =
                    "<b>" + "<big>" + "الاشتراك الذهبي لا محدود" + "</big>" + "</b>"
                            + "<br>"
                            + "<font color='#BCBCBC'>" + "مدة الاشتراك: " + "</font>"
                            + "<font color='#E3AD25'>" + "لا محدود!" + "</font>";

        return t;
    }


}
