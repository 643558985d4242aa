/*
 * Defines event or request names as string constants, all public static final, so the class is
 * used only through its fields and never needs an instance. Most values are plain camelCase words,
 * while the Leitner box group near the end puts a "leitnerBox/" prefix before the action name.
 * Every field is a compile-time constant, so Java copies each value into the classes that read it,
 * and a changed value reaches a caller only after that caller is recompiled. No two constants
 * share a value, so each one can be told apart by its string alone.
 */
package brarera.learn.english.depricated.staticField;

public class EmitEvent {
    public static final String BOOK_LIST = "bookList";
    public static final String BOOK_TEXT = "bookText";
    /**
     * Here and in the other get* events, the value differs from the constant name, so a search
     * through logs or handlers must look for "getReading", not READING_EVENT.
     */
    public static final String READING_EVENT = "getReading";
    public static final String DELETE_PROFILE = "deleteProfile";
    public static final String GIVE_MEDAL = "giveMedal";
    public static final String VOCAB_EVENT = "getVocab";
    public static final String GRAMMAR_EVENT = "getGrammar";
    public static final String USE_KEY_FOR_LESSON = "useKeyLesson";
    public static final String VERIFY_OTP = "verifyOTP";
    public static final String SEND_OTP = "sendOTP";
    public static final String GET_BANNERS = "getBanners";
    public static final String SEND_SEEN = "sendSeenForUser";
    public static final String COMPLETE_INFO = "completeInfo";
    public static final String UPDATE_LEVEL = "updateLevel";
    public static final String UPDATE_TARGET = "updateTarget";
    public static final String UPDATE_LOCALE = "updateLocale";
    public static final String GET_TARGETS = "getTargets";
    public static final String CHANGE_LANGUAGE ="changeLanguage";
    public static final String CHANGE_SOCKET_LANGUAGE = "changeSocketLanguage";
    public static final String DISCONNECT_ALL_SOCKETS = "disconnectAllSockets";
    public static final String USE_KEY_FOR_BOOK = "useBookKey";
    public static final String GET_KEY_BOOK = "getBookKeyAndProgress";
    public static final String INCREASE_PROGRESS_BOOK = "increaseProgressBook";
    public static final String DISCOUNT = "discount";
    public static final String CHECK_ACCOUNTS = "checkAccounts";
    public static final String SUBMIT_EXTRA_ACCOUNT = "submitExtraAccount";
    public static final String MORE_INFO = "moreInfo";
    public static final String PAYMENTS = "payments";
    public static final String VALIDATE = "validate";
    public static final String FAQ = "FAQ";
    public static final String VIP = "vip";
    public static final String PLACEMENT_QUESTION = "placementQuestion";
    /**
     * QUESTIONS and CHAT carry values that don't echo their names (singular "getQuestion", and
     * "getChatList"), so searching by value rather than by name finds every use.
     */
    public static final String QUESTIONS = "getQuestion";
    public static final String REFERRAL = "referral";
    public static final String CHAT = "getChatList";
    public static final String UPLOAD_PROFILE = "uploadProfile";
    public static final String CREATE_STUDY_PLAN = "createStudyPlan";
    public static final String REMOVE_STUDY_PLAN = "removeStudyPlan";
    /**
     * CHECK_PAY and START_PURCHASE_PROCESS both map to values ending in "WithErrorHandling", a
     * suffix the constant names leave out, so only the value shows which handler is meant.
     */
    public static final String CHECK_PAY ="payWithErrorHandling";
    public static final String OPEN_TUNNEL ="openTunnel";
    public static final String START_PURCHASE_PROCESS ="startPurchaseProcessWithErrorHandling";
    public static final String DELETE_MESSAGE_TUNNEL ="deleteMessageTunnel";
    public static final String EDIT_MESSAGE_TUNNEL ="editMessageTunnel";
    public static final String GET_NEW_MESSAGE_COUNT ="getNewMessageCount";
    public static final String GET_SUPPORT_LIST ="getSupportList";
    public static final String SUPPORT_LIST_TUNNEL ="supportListTunnel";
    public static final String GET_NEW_MESSAGE_COUNT_TUNNEL ="getNewMessageCountTunnel";
    public static final String SUPPORT_MESSAGE_TUNNEL ="supportMessageTunnel";
    /**
     * The trailing 2 is part of the value, as with GET_STUDY_PLAN further down, so dropping it
     * gives a different event string rather than the same one.
     */
    public static final String SUPPORT_MESSAGE ="supportMessage2";
    public static final String CREATE_TICKET ="createTicket";
    public static final String HAVE_VIP ="haveVip";
    public static final String CONVERT_VIP ="convertVip";
    public static final String DELETE_LESSONS_RATE ="deleteLessonsRate";
    public static final String INSERT_RATE_LESSON ="insertRateLesson";
    public static final String LOGIN = "login";
    public static final String SUBMIT_FEEDBACK = "submitFeedback";
    public static final String GET_STUDY_PLAN = "getStudyPlan2";
    public static final String ADD_TO_VOCAB_BOX = "addToVocabBox";
    public static final String REMOVE_FROM_VOCAB_BOX = "removeFromVocabBox";
    /**
     * The value is spelled out in full as "retargetEvent", and the short RTG prefix exists only in
     * the Java name.
     */
    public static final String RTG_EVENT = "retargetEvent";
    public static final String LESSON_DATA = "lessonData";
    public static final String GET_FEATURE_MANAGER = "getFeatureManager";
    public static final String CHECK_SECOND_USER = "checkSecondUser";
    public static final String SET_SECOND_USER = "setSecondUser";
    public static final String FILE_LOADER = "fileLoader";
    public static final String WHAT_NEW = "whatNew";
    /**
     * The three speaking events differ only in their final digit, so a name built by appending 1,
     * 2 or 3 to "getSpeaking" equals one of these constants.
     */
    public static final String SPEAKING1_EVENT = "getSpeaking1";
    public static final String SPEAKING2_EVENT = "getSpeaking2";
    public static final String SPEAKING3_EVENT = "getSpeaking3";
    public static final String SPEECH_TO_TEXT = "speechToText";
    public static final String LOOKUP_WORD = "lookupWord";
    public static final String ENABLE_STUDY_PLAN_NOTIFICATION = "enableStudyPlanNotification";
    public static final String SEND_FILE_TICKET = "sendFileTicket";
    public static final String LAUNCH_INFO = "launchInfo";
    public static final String SETUP_FIREBASE_TOKEN = "setupFirebaseToken";
    public static final String REMOVE_FIREBASE_TOKEN = "removeFirebaseToken";
    public static final String UPDATE_NUMBER_LEARNER = "updateNumberLearner";


    /**
     * This group nests each action under "leitnerBox/", so LEITNER_BOX_ADD_WORD is
     * "leitnerBox/addWord". LEITNER_UPDATE_SETTING keeps the same prefix even though its name
     * leaves out BOX.
     */
    public static final String LEITNER_BOX_DASHBOARD_DATA = "leitnerBox/getDashboardData";
    public static final String LEITNER_BOX_LAST_REVIEW_RESULT = "leitnerBox/getLastReviewResult";
    public static final String LEITNER_BOX_ADD_WORD = "leitnerBox/addWord";
    public static final String LEITNER_BOX_LIMIT_DATA = "leitnerBox/getLimitData";
    public static final String LEITNER_BOX_GET_LEARNING_WORDS = "leitnerBox/getLearningWords";
    public static final String LEITNER_BOX_REVIEW = "leitnerBox/review";
    public static final String LEITNER_BOX_GET_LEARNED_WORDS = "leitnerBox/getLearnedWords";
    public static final String LEITNER_BOX_REMOVE_WORD = "leitnerBox/removeWord";
    public static final String LEITNER_BOX_EDIT_WORD = "leitnerBox/editWord";
    public static final String LEITNER_BOX_GET_REVIEW_WORDS = "leitnerBox/getReviewWords";
    public static final String LEITNER_UPDATE_SETTING = "leitnerBox/updateSetting";

    public static final String LAUNCH_LOTTIE_COUNT = "launchLottieCount";
    public static final String LOG_CONFIGURATION_CHANGE = "logConfigurationChange";

    public static final String SEND_MESSAGE_TO_SUPPORT = "sendMessageToSupport";

}
