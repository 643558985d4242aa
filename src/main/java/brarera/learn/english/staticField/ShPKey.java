/*
 * Supplies the string keys for settings, flags and cached data, mostly as fixed constants plus two
 * methods that build keys at runtime. A value can be found again only with exactly the same
 * string, spaces and case included, so changing a constant's value loses whatever was kept under
 * the old string. getHasSeenCampaignDialog appends a day value to SEEN_CAMPAIGN_DIALOG, and
 * getLessonHintShPk appends " hint" to a lesson's key. This gives one entry per day or per lesson
 * instead of a single shared entry.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.schedule.Clock;

public class ShPKey {
    public static final String MAIN_NAME = "BrareRa";
    public static final String VERSION = "version";
    public static final String INVITER_CODE = "inviter Code";
    public static final String ALL_TARGETS = "allTargets";
    public static final String LAST_FILTER_VOCAB_BOX = "vocab box last filter";
    public static final String STUDY_PLAN_BUILDER_MODEL = "StudyPlanBuilderModel";



    // key scoped to the current day
    public static String getHasSeenCampaignDialog()  {
        // String concatenation turns the result of Clock.nowDay() into text, so a result of 12
        // gives "seenCampaignDialog12", and each new result names a fresh entry.
        // SEEN_CAMPAIGN_DIALOG is declared further down, which Java allows inside a method body.
        return SEEN_CAMPAIGN_DIALOG + Clock.nowDay();
    }

    public static final String ALL_LOCALES = "allLocales";
    public static final String SHOW_NEW_SUBSCRIPTION_PAGE = "show new subscription page";
    public static final String SEND_ALARM_COURSE = "sendAlarmCourse";
    public static final String SEND_ALARM_COURSE_TEXTS = "sendAlarmCourseTexts";
    public static final String ALL_COURSES_PLAN_JSON = "allCoursesPlansJson";
    public static final String ARE_STUDY_PLAN_ALARMS_SET = "areStudyPlanAlarmsSet";
    public static final String REQUEST_SEND_EXACT_ALARM = "request send exact alarm";
    public static final String CAN_SEND_EXACT_ALARM= "can send exact alarm";
    public static final String STUDY_PLAN_ALARMS_MIGRATED= "studyPlanAlarmsMigrated";
    public static final String GATEWAY_PRODUCTS = "gateWayProducts";
    public static final String SHOW_DESC_SPEAKING2 = "show desc speaking type 2";
    public static final String DARK_MODE = "darkMode";
    public static final String SPEECH_OFFLINE_SUPPORT = "speech offline support";
    public static final String BOOK_KEY_AND_PROGRESS_IS_SETUP = "bookKeyIsSetup";
    public static final String TARGET_COURSE= "userTargetCourse";
    public static final String TARGET_LANGUAGE = "userTargetLang";
    public static final String OTP_SUPPORTED_COUNTRIES = "otpSupportedCountries";
    public static final String RESERVE_ACCOUNT = "reserveAccount";
    public static final String AUTHORITY_PAY = "authority pay";
    public static final String LAST_AUTHORITY_PAY = "lastAuthorityPay";
    public static final String TEMP_AUTHORITY_PAY = "tempAuthorityPay";
    public static final String PAYMENT_METHOD = "payment method";
    public static final String CODE_ALARM = "code alarm";
    public static final String RESERVE_ACCOUNT_COUNTRY_CODE = "reserveAccountCountryCode";
    public static final String SUPPORT_PHONE_NUMBER = "support phone number";
    public static final String LESSON_VERSION = "lessonVersion";
    public static final String HIGHLIGHT = "highlight";
    public static final String VOICE_GENDER = "VoiceGender";
    public static final String SETTING_MUTE_QUESTION_SOUND = "mute question sound";
    public static final String SETTING_VOLUME_QUESTION_SOUND = "setting volume question sound";
    public static final String SETTING_VOLUME_AUTO_PLAY = "setting volume auto play";
    public static final String SETTING_STATE_TRANSLATE = "state translate";
    public static final String SETTING_STATE_PHONETIC = "state phonetic";
    public static final String SETTING_AUTO_PLAY_WORD = "auto play word";
    public static final String SPEAKING_SYSTEM = "speaking system";
    /**
     * The value is a whole phrase with spaces, and it must be matched word for word wherever this
     * entry is read.
     */
    public static final String VIP_EMPTY_KEY = "first time click key is zero";
    public static final String LAST_OPEN_VIP_FORCE = "last open vip force";
    public static final String LIMIT_MESSAGE_TYPE_TICKET = "limit message ticket";
    public static final String LIMIT_MESSAGE_TYPE_QUESTION = "limit message question";
    public static final String LIMIT = "limit auto vip";
    public static final String NEXT_AMOUNT_TO_ADDED = "next amount to added";
    public static final String FIREBASE_NOTIFICATION_TOKEN = "firebase notification token";
    public static final String FIREBASE_NOTIFICATION_ENABLED = "firebase notification enabled";
    public static final String IS_LEITNER_NOTIFICATION_ENABLED = "is leitner notification enabled";
    /**
     * These two values read "Invalidated" while the constant names say validation and validated,
     * so the stored entry must be looked up by the value.
     */
    public static final String STUDY_PLAN_VALIDATION = "IsStudyPlanInvalidated";
    public static final String PROFILE_VALIDATED = "IsProfileInvalidated";
    public static final String STUDY_PLAN_CREATED = "study plan created";
    public static final String STUDY_PLAN_RESET = "study plan reset";
    public static final String FIRST_ENTER_VOCAB = "first enter vocab";
    public static final String FIRST_ENTER_BOOK = "first enter book";
    public static final String APPLICATION_TEXT_HASH = "lastApplicationTextVersion";
    public static final String TOKEN = "jwt";
    public static final String KEY_JSON = "key json";
    public static final String ACCOUNT = "account";
    public static final String LAST_LAUNCH_LOTTIE_DOWNLOADED= "last launch lottie downloaded";
    public static final String CLOSED_BANNER= "closedBanner";
    public static final String SHOWING_BOOK_TRANSLATOR= "showing book translator";
    public static final String SHOWING_BOOK_SIZE= "showing book size";
    public static final String DEFAULT_SAVE_WORD_METHOD= "DefaultSaveWordMethod";
    public static final String OPEN_APP_COUNTER= "open app counter";
    public static final String LOCALE = "userLocale";
    public static final String SEEN_DICTIONARY_PROMOTION = "dictionary promotion dialog";
    public static final String SEASON_READ = "total season read";
    /**
     * The same string "discount" is also an event name in EmitEvent, but the two constants are
     * independent, so changing one leaves the other as it is.
     */
    public static final String DISCOUNT = "discount";
    public static final String TIME_REMAIN_OPT = "timeRemainOPT";
    public static final String SEEN_VIP_FRAGMENT = "seen vip fragment";
    public static final String SEEN_CAMPAIGN_DIALOG = "seenCampaignDialog";
    public static final String IS_SHOW_INTRO = "isShowIntro";

    public static final String TARGET_LANGUAGE_CARD_DISPLAY_FIRST = "target language card display first";


    /* Leitner Box setting key */

    public static final String SEEN_LEITNER_BOX_GUID = "has seen leitner welcome dialog";
    /**
     * The value begins with a space, and that space is part of the key, so trimming it would point
     * at a different entry.
     */
    public static final String LEITNER_BOX_SETTING_AUTO_PLAY = " leitner box setting auto play";
    public static final String LEITNER_NOTIFICATION_DAY = "leitner notification day";
    public static final String LEITNER_NOTIFICATION_TIME_TRIGGER = "leitner notification time trigger";
    public static final String LEITNER_TUTORIAL_SHOWN = "leitner tutorial shown";
    /**
     * The reminder time is kept under two separate keys, minute and hour, so updating one does not
     * touch the other.
     */
    public static final String LEITNER_REMINDER_MINUTE = "leitner reminder minute";
    public static final String LEITNER_REMINDER_HOUR = "leitner reminder hour";


    /**
     * Appends " hint" to lesson.key, so a key "L5" gives "L5 hint". String concatenation turns a
     * null key into "null hint", and a null lesson throws NullPointerException.
     */
    public static String getLessonHintShPk(LessonModel lesson){
        return lesson.key + " hint";
    }

}
