package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.utils.LocaleManager;
import brarera.learn.english.utils.Utils;

public class HamyarText {

    //errors
    public static String errorName() {
        return LocaleManager.isPersian() ? "لطفا نام خود را وارد کنید" : "رجاءً أدخل اسمك";
    }

    public static String errorAge() {
        return LocaleManager.isPersian() ? "لطفا تاریخ تولد خود را وارد کنید" : "رجاءً أدخل تاريخ ميلادك";
    }

    public static String errorSex() {
        LocaleManager.isPersian();
        return "لطفا جنسیت خود را وارد کنید";
    }

    public static String errorEmailNumberFormat() {
        return LocaleManager.isPersian() ? "ایمیل نامعتبر است" : "عنوان البرید الإلكتروني غير صحيح";
    }

    public static String errorConnection() {
        // Four texts, by language and by VPN state. NetworkManager.useVPN() is read on each call,
        // so the VPN hint appears only while it returns true.
        return LocaleManager.isPersian() ? NetworkManager.useVPN()? "لطفا وی پی ان خود را خاموش کنید یا از اتصال اینترنت خود مطمئن شوید":"از اتصال اینترنت خود مطمئن شوید" : NetworkManager.useVPN()? "يرجى أيقاف تشغيل VPN أو التأكد من اتصالك بالإنترنت": "تأكّد من اتصالك بالإنترنت";
    }

    public static String errorServer() {
        return LocaleManager.isPersian() ? "خطا در اتصال به سرور" : "خطأ في الاتصال بالسرڤر";
    }

    public static String errorUpload() {
        return LocaleManager.isPersian() ? "خطا در بارگذاری" : "خطأ في التحميل";
    }

    /**
     * Tells the user which final exam unlocks the given level. That exam belongs to the level one
     * index below the given one, and the user's current AppLoader.level is appended.
     */
    public static String errorLowLevel(String level) {
        if (LocaleManager.isPersian()) {
            // Index arithmetic: a level at index 3 names the level at index 2. A level at index 0
            // passes -1, and the result then depends on Utils.getLevelIndex.
            String nextLevel = Utils.getLevelIndex(Utils.getIndexLevel(level) - 1);
            return "برای باز کردن مهارت های سطح " + level + " لازم است آزمون فاینال سطح " + nextLevel + " را قبول شوید.\n\nسطح شما: " + AppLoader.level;
        } else {
            String nextLevel = Utils.getLevelIndex(Utils.getIndexLevel(level) - 1);
            return "لفتح مهارات مستوى " + level + " يجب عليك إجتياز الاختبار النهائي لمستوى " + nextLevel + "أولاً\n\nمستواك الحالي: " + AppLoader.level;
        }
    }

    public static String errorPermissionRecord() {
        return LocaleManager.isPersian() ? "برای تشخیص تلفظ\u200cتان نیاز به دسترسی میکروفن داریم" : "نحتاج لإذن الوصول إلى المايكروفون لفحص نطقك";
    }

    public static String errorPermissionStorage() {
        return LocaleManager.isPersian() ? "برای بارگذاری عکس پروفایل نیاز به دسترسی داریم" : "نحتاج لإذن الوصول لتحميل صورة بروفايلك";
    }

    public static String errorNotAnswered() {
        return LocaleManager.isPersian() ? "لطفا به سوال پاسخ دهید" : "رجاءً أجب على السؤال";
    }

    public static String errorEmptyReport() {
        return LocaleManager.isPersian() ? "لطفا گزارش را وارد کنید" : "يرجى ثبت الإبلاغ";
    }

    public static String errorEmptyDiscount() {
        return LocaleManager.isPersian() ? "لطفا کد تخفیف را وارد کنید" : "يرجى إدخال كود التخفيض";
    }

    public static final String errorPassedExam() {
        return LocaleManager.isPersian() ? "شما این آزمون را گذرانده\u200cاید" : "قد أكملت هذا الاختبار";
    }

    public static String errorExtraPhoneExist() {
        return LocaleManager.isPersian() ? "این شماره موبایل برای حساب کاربری دیگری فعال شده است" : "هاذ الرقم مُستخدَم لحساب آخر";
    }

    public static String errorExtraEmailExist() {
        return LocaleManager.isPersian() ? "این ایمیل برای حساب کاربری دیگری فعال شده است" : "هذا البريد الإلكتروني مُستخدَم لحساب آخر";
    }

    public static String errorPhoneNumberFormat() {
        return LocaleManager.isPersian() ? "شماره موبایل نامعتبر است" : "الرقم غیر صحیح";
    }

    public static String errorCanNotExam() {
        // The 75% is part of the text only; this method reads no threshold.
        return LocaleManager.isPersian() ? "شما ابتدا باید 75% این سطح را بگذرانید" : "يجب أن تجتاز 75٪ من هذا المستوى أولاً";
    }

    public static String errorSecondUser1() {
        // Unlike its neighbours, this message comes from the shared constants in HamyarTextAll.
        return LocaleManager.isPersian() ? HamyarTextAll.errorSecondUser1 : HamyarTextAll.errorSecondUser1Ar;
    }

    public static String errorSecondUser2() {
        return LocaleManager.isPersian() ? "شما نمی\u200cتوانید برای این حساب اشتراک ثبت کنید." : "لا يمكنك ثبت اشتراك لهذا الحساب.";
    }

    public static String errorSecondUser3() {
        return LocaleManager.isPersian() ? "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است." : "المستخدم المقصود غير مسجل في تطبيق هميارزبان.";
    }

    public static String errorSecondUser4() {
        return LocaleManager.isPersian() ? "شما نمی\u200cتوانید حساب کاربری خودتان را به عنوان کاربر دوم معرفی کنید." : "لا يمكنك تقديم حسابك كحساب المستخدم الثاني";
    }

    public static String errorVerifyCode() {
        return LocaleManager.isPersian() ? "کد وارد شده معتبر نیست" : "الكود غير صحيح";
    }

    public static String errorGooglePermission() {
        return LocaleManager.isPersian() ? "برای استفاده از این بخش لازم است به اپلیکیشن گوگل دسترسی میکروفن دهید" : "لهذا القسم تحتاج أن تمنح جوجل إمكانية الوصول إلى المايكروفون";
    }

    public static String errorSpeaking() {
        return LocaleManager.isPersian() ? "برای دسترسی به این بخش باید برنامه گوگل را نصب کنید" : "للوصول إلى هذا القسم يجب عليك تثبيت تطبيق جوجل";
    }

    public static String enterCode() {
        return LocaleManager.isPersian() ? "لطفا کد تخفیف خود را وارد نمایید" : "رجاءً أدخل كود التخفيض الخاص بك";
    }

    public static String enterOtpCode() {
        return LocaleManager.isPersian() ? "لطفا کد دریافتی را وارد کنید." : "رجاءً أدخل الكود المستلم";
    }

    public static String exit() {
        return LocaleManager.isPersian() ? "برای خروج دوباره بازگشت را بزنید." : "للخروج أنقر على زر رجوع مرة ثانية.";
    }

    public static String exist() {
        LocaleManager.isPersian();
        return "خروج";
    }

    public static String exitsUser() {
        return LocaleManager.isPersian() ? "این حساب کاربری قبلا ثبت نام شده است" : "قد تم تسجيل هذا الحساب مسبقاً";
    }

    public static String exam() {
        return LocaleManager.isPersian() ? "آزمون" : "اختبار";
    }

    public static String everyDay() {
        return LocaleManager.isPersian() ? "شما هر روز یک کلید جدید دریافت می\u200cکنید" : "تحصل على مفتاح جديد في كل يوم";
    }

    public static String facebookSignIn() {
        return LocaleManager.isPersian() ? "ورود با فیسبوک" : "تسجيل الدخول عبر الفيسبوك";
    }

}
