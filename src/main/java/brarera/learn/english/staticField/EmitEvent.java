/*
 * Gathers fixed string names, one public static final constant each, that other code can pass as
 * event names. Each constant is a compile-time constant set from a literal, so the compiler copies
 * the string into every class that uses it, and changing a value needs those classes recompiled.
 * Every value here is distinct, so no two constants stand for the same string.
 */
package brarera.learn.english.staticField;

public class EmitEvent {
    public static final String GET_TARGETS = "getTargets";
    public static final String UPDATE_TARGET = "updateTarget";
    public static final String DISCOUNT = "discount";
    public static final String UPLOAD_PROFILE = "uploadProfile";
    public static final String GET_SUPPORT_LIST = "getSupportList";
    public static final String SUPPORT_LIST_TUNNEL = "supportListTunnel";
    public static final String GET_NEW_MESSAGE_COUNT = "getNewMessageCount";
    public static final String GET_NEW_MESSAGE_COUNT_TUNNEL = "getNewMessageCountTunnel";
    /**
     * Several constant names differ from their strings, as here, where GET_KEY_BOOK holds
     * getBookKeyAndProgress. A search for the key's text must use the value, not the constant
     * name.
     */
    public static final String GET_KEY_BOOK = "getBookKeyAndProgress";
    public static final String INCREASE_PROGRESS_BOOK = "increaseProgressBook";
    public static final String CHAT = "getChatList";
    /**
     * The ForUser ending appears only in the value, not in the constant name SEND_SEEN.
     */
    public static final String SEND_SEEN = "sendSeenForUser";
    public static final String ADD_TO_VOCAB_BOX = "addToVocabBox";
    public static final String REMOVE_FROM_VOCAB_BOX = "removeFromVocabBox";
    public static final String COMPLETE_INFO = "completeInfo";
    public static final String VALIDATE = "validate";
    public static final String VOCAB_EVENT = "getVocab";
    public static final String READING_EVENT = "getReading";
    public static final String LESSON_DATA = "lessonData";
    public static final String SPEECH_TO_TEXT = "speechToText";
    public static final String SPEAKING2_EVENT = "getSpeaking2";
    public static final String BOOK_TEXT = "bookText";
    /**
     * This value is all upper case while the others are lower camel case. String.equals treats FAQ
     * and faq as different, so the exact case matters.
     */
    public static final String FAQ = "FAQ";
    public static final String VIP = "vip";
    /**
     * RTG_EVENT holds retargetEvent, the only value in this class that ends in Event.
     */
    public static final String RTG_EVENT = "retargetEvent";
    public static final String CHANGE_SOCKET_LANGUAGE = "changeSocketLanguage";
    public static final String SETUP_FIREBASE_TOKEN = "setupFirebaseToken";
    public static final String LOGIN = "login";
    public static final String GRAMMAR_EVENT = "getGrammar";
    public static final String QUESTIONS = "getQuestion";
    public static final String FILE_LOADER = "fileLoader";
    public static final String BOOK_LIST = "bookList";
    public static final String SPEAKING3_EVENT = "getSpeaking3";
    public static final String REMOVE_FIREBASE_TOKEN = "removeFirebaseToken";
    public static final String USE_KEY_FOR_BOOK = "useBookKey";
    public static final String INSERT_RATE_LESSON = "insertRateLesson";
    public static final String DELETE_LESSONS_RATE = "deleteLessonsRate";
    public static final String WHAT_NEW = "whatNew";
    /**
     * The Base64 ending is in the value only, so SEND_SPEAKING3 does not match the text it
     * carries.
     */
    public static final String SEND_SPEAKING3 = "sendSpeaking3Base64";
    public static final String SPEAKING1_EVENT = "getSpeaking1";
    public static final String HAVE_VIP = "haveVip";
    public static final String UPDATE_NUMBER_LEARNER = "updateNumberLearner";
    public static final String REFERRAL = "referral";
    public static final String GIVE_MEDAL = "giveMedal";
    public static final String LAUNCH_INFO = "launchInfo";
    public static final String UPDATE_LEVEL = "updateLevel";
    public static final String MORE_INFO = "moreInfo";
    public static final String PAYMENTS = "payments";
    /**
     * These two values carry a WithErrorHandling ending that the constant names lack, and
     * CHECK_PAY maps to payWithErrorHandling.
     */
    public static final String START_PURCHASE_PROCESS = "startPurchaseProcessWithErrorHandling";
    public static final String CHECK_PAY = "payWithErrorHandling";
    public static final String PLACEMENT_QUESTION = "placementQuestion";
    public static final String CONVERT_VIP = "convertVip";
    public static final String SUBMIT_FEEDBACK = "submitFeedback";
    public static final String VERIFY_OTP = "verifyOTP";
    public static final String SEND_OTP = "sendOTP";
    public static final String CHANGE_LANGUAGE = "changeLanguage";
    public static final String UPDATE_LOCALE = "updateLocale";
    public static final String CHECK_SECOND_USER = "checkSecondUser";
    public static final String CHECK_ACCOUNTS = "checkAccounts";
    public static final String SET_SECOND_USER = "setSecondUser";
    public static final String SUBMIT_EXTRA_ACCOUNT = "submitExtraAccount";
    public static final String LOOKUP_WORD = "lookupWord";
    /**
     * USE_KEY_FOR_LESSON holds useKeyLesson while USE_KEY_FOR_BOOK holds useBookKey, so the two
     * values put key and subject in opposite order.
     */
    public static final String USE_KEY_FOR_LESSON = "useKeyLesson";
    public static final String GET_FEATURE_MANAGER = "getFeatureManager";
    public static final String DISCONNECT_ALL_SOCKETS = "disconnectAllSockets";
    public static final String SEND_FILE_TICKET = "sendFileTicket";
    public static final String SUPPORT_MESSAGE = "supportMessage";
    public static final String SEND_MESSAGE_TO_SUPPORT = "sendMessageToSupport";
    public static final String SUPPORT_MESSAGE_TUNNEL = "supportMessageTunnel";
    public static final String CREATE_TICKET = "createTicket";
    /**
     * GET_STUDY_PLAN holds getStudyPlan2, with a trailing 2 that the constant name lacks; the
     * create and remove values below have no such digit.
     */
    public static final String GET_STUDY_PLAN = "getStudyPlan2";
    public static final String CREATE_STUDY_PLAN = "createStudyPlan";
    public static final String REMOVE_STUDY_PLAN = "removeStudyPlan";
    public static final String ENABLE_STUDY_PLAN_NOTIFICATION = "enableStudyPlanNotification";
    public static final String DELETE_PROFILE = "deleteProfile";
    public static final String GET_BANNERS = "getBanners";
    /**
     * These three, along with SUPPORT_LIST_TUNNEL, GET_NEW_MESSAGE_COUNT_TUNNEL and
     * SUPPORT_MESSAGE_TUNNEL, carry Tunnel in their values. openTunnel is the only one where the
     * word comes last after a verb alone.
     */
    public static final String OPEN_TUNNEL = "openTunnel";
    public static final String DELETE_MESSAGE_TUNNEL = "deleteMessageTunnel";
    public static final String EDIT_MESSAGE_TUNNEL = "editMessageTunnel";
    public static final String LOG_CONFIGURATION_CHANGE = "logConfigurationChange";
    /**
     * The Leitner values use a slash-separated leitnerBox/ prefix, unlike every other value here.
     * LEITNER_UPDATE_SETTING drops BOX from its constant name, yet its value still starts with
     * leitnerBox/.
     */
    public static final String LEITNER_BOX_REVIEW = "leitnerBox/review";
    public static final String LEITNER_BOX_REMOVE_WORD = "leitnerBox/removeWord";
    public static final String LEITNER_BOX_ADD_WORD = "leitnerBox/addWord";
    public static final String LEITNER_BOX_EDIT_WORD = "leitnerBox/editWord";
    public static final String LEITNER_UPDATE_SETTING = "leitnerBox/updateSetting";
    public static final String LEITNER_BOX_DASHBOARD_DATA = "leitnerBox/getDashboardData";
    public static final String LEITNER_BOX_GET_LEARNED_WORDS = "leitnerBox/getLearnedWords";
    public static final String LEITNER_BOX_GET_LEARNING_WORDS = "leitnerBox/getLearningWords";
    /**
     * LAUNCH_LOTTIE_COUNT sits among the Leitner constants, but its value has no leitnerBox/
     * prefix.
     */
    public static final String LAUNCH_LOTTIE_COUNT = "launchLottieCount";
    public static final String LEITNER_BOX_LIMIT_DATA = "leitnerBox/getLimitData";
    public static final String LEITNER_BOX_GET_REVIEW_WORDS = "leitnerBox/getReviewWords";
    public static final String LEITNER_BOX_LAST_REVIEW_RESULT = "leitnerBox/getLastReviewResult";
}
