/*
 * Turns fixed keys into display strings: nearly every method passes a literal key to
 * HamyarDatabase.getInstance().readApplicationText and returns the text, sometimes after swapping
 * named tokens for values read from the account, target, locale, store or OTP state. Composite
 * methods join several stored texts with HTML-style tags and colour codes from Colors, so their
 * results read correctly only where that markup is interpreted. Connection and server messages try
 * a stored text first, then fall back to built-in text chosen by
 * LocaleManager.getLocalByTimeZone(). Count-dependent phrases come from a stored JSON rule object
 * evaluated by parseNumberExceptions. Nothing is cached, so every call reads the store afresh.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.main.utils.commen.NumericUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

/**
 * Holds only static methods and declares no fields, so calls share no state here and may come in
 * any order. Each call does depend on HamyarDatabase.getInstance() and on whichever manager it
 * reads (TargetManager, LocaleManager, AccountManager, FeatureManager, StoreManager) being able to
 * answer at that moment. Because every method goes back to the store on each call, text changed in
 * the store shows up on the next call without any refresh step in this class.
 */
public class Texts {
	
	/**
	 * Plain lookups like this one hand a literal key to readApplicationText and return its result
	 * unchanged. The literal is the only link between this method and the stored text, so it must
	 * match the stored key exactly, including case and underscores. Whatever the store returns for
	 * a key it lacks is passed straight back to the caller, because no method of this kind checks
	 * the value.
	 */
	public static String ERROR_BIG_FILE () { return HamyarDatabase.getInstance().readApplicationText("ERROR_BIG_FILE");}
	public static String ERROR_NO_PHONE_APPLICATION () { return HamyarDatabase.getInstance().readApplicationText("ERROR_NO_PHONE_APPLICATION");}
	public static String ERROR_NO_TELL_APPLICATION () { return HamyarDatabase.getInstance().readApplicationText("ERROR_NO_TELL_APPLICATION");}
	public static String ERROR_PLAY_VOICE () { return HamyarDatabase.getInstance().readApplicationText("ERROR_PLAY_VOICE");}
	public static String EmptyWordListError () { return HamyarDatabase.getInstance().readApplicationText("EmptyWordListError");}
	/**
	 * Builds one sentence from three stored parts, with only the middle part bold and coloured by
	 * Colors.accountCloseTextCode(). The parts are joined with no spaces added, so any spacing
	 * between words must already be inside the stored texts. For parts A, B and C and colour code
	 * X the result is A<b><font color = 'X'>B</font></b>C.
	 */
	public static String accountRecommended () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("accountRecommendedPart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("accountRecommendedPart2");
		String s3 = HamyarDatabase.getInstance().readApplicationText("accountRecommendedPart3");
		// The colour code is spliced between single quotes, so a code containing a quote would end
		// the attribute early; the codes from Colors are used here exactly as returned.
		return (s1 + "<b><font color = '" + Colors.accountCloseTextCode() + "'>" + s2 + "</font></b>" + s3);
	}
	public static String activatedBy () { return HamyarDatabase.getInstance().readApplicationText("activatedBy");}
	public static String addManualWord () { return HamyarDatabase.getInstance().readApplicationText("addManualWord");}
	public static String addNewWord() { return HamyarDatabase.getInstance().readApplicationText("addNewWord");}
	public static String addedToLeitnerBox () { return HamyarDatabase.getInstance().readApplicationText("addedToLeitnerBox");}
	public static String addedToVocabBox () { return HamyarDatabase.getInstance().readApplicationText("addedToVocabBox");}
	/**
	 * This is the first of many title-plus-description builders: the title is wrapped in big font
	 * inside a font tag and followed by a line break, while the description after the break
	 * carries no markup. Here the colour attribute gets only the empty literal between its quotes,
	 * whereas bookIntro passes Colors.introTitleCode() in the same position. Reading the two keys
	 * in either order gives the same result, since each lookup stands alone.
	 */
	public static String advanceBook () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("advanceBookTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("advanceBookDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String afternoon () { return HamyarDatabase.getInstance().readApplicationText("afternoon");}
	public static String age () { return HamyarDatabase.getInstance().readApplicationText("age");}
	public static String allBoxTitle () { return HamyarDatabase.getInstance().readApplicationText("allBoxTitle");}
	public static String americanAccent() { return HamyarDatabase.getInstance().readApplicationText("americanAccent");}
	public static String and () { return HamyarDatabase.getInstance().readApplicationText("and");}
	public static String article_DEFINITE () { return HamyarDatabase.getInstance().readApplicationText("article_DEFINITE");}
	public static String article_INDEFINITE () {return HamyarDatabase.getInstance().readApplicationText("article_INDEFINITE");}
	public static String article_NEGATIVE () {return HamyarDatabase.getInstance().readApplicationText("article_NEGATIVE");}
	public static String article_PLURAL () {return HamyarDatabase.getInstance().readApplicationText("article_PLURAL");}
	public static String author () {return HamyarDatabase.getInstance().readApplicationText("author");}
	public static String auto () {return HamyarDatabase.getInstance().readApplicationText("auto");}
	public static String autoPlayVoice () {return HamyarDatabase.getInstance().readApplicationText("autoPlayVoice");}
	public static String autoPronunciation() {return HamyarDatabase.getInstance().readApplicationText("autoPronunciation");}
	public static String back () {return HamyarDatabase.getInstance().readApplicationText("back");}
	public static String backPay () {return HamyarDatabase.getInstance().readApplicationText("backPay");}
	public static String backToLesson () {return HamyarDatabase.getInstance().readApplicationText("backToLesson");}
	/**
	 * The method name and the stored key differ here (bestSeller against bestSelling), so trace
	 * this text in the store by the key literal rather than by the method name.
	 */
	public static String bestSeller () {return HamyarDatabase.getInstance().readApplicationText("bestSelling");}
	/**
	 * String.replace swaps every literal occurrence of target in the stored text, including one
	 * inside a longer word, for the user's target-language translation. For example, stored text
	 * 'learn target today' with translation T becomes 'learn T today'. TargetManager must already
	 * hold a user target model, because getUserTargetModel() is dereferenced without a check.
	 */
	public static String billCaption () {return HamyarDatabase.getInstance().readApplicationText("billCaption").replace("target", TargetManager.getUserTargetModel().getTranslation());}
	public static String billTitle () {return HamyarDatabase.getInstance().readApplicationText("billTitle");}
	public static String bookCategoryNames () {return HamyarDatabase.getInstance().readApplicationText("bookCategoryNames");}
	/**
	 * Same shape as advanceBook, but the title is also bold and coloured with
	 * Colors.introTitleCode(). skillIntro, studyPlanIntro and zeroToHundredIntro build their text
	 * exactly this way from their own keys.
	 */
	public static String bookIntro () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("bookIntroTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("bookIntroDesc");
		return ("<big><b><font color = '" + Colors.introTitleCode() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	public static String bookSeasons() {return HamyarDatabase.getInstance().readApplicationText("bookSeasons");}
	public static String bookSettingSample () {return HamyarDatabase.getInstance().readApplicationText("bookSettingSample");}
	public static String bookSettingSize () {return HamyarDatabase.getInstance().readApplicationText("bookSettingSize");}
	public static String bookSettingTitle () {return HamyarDatabase.getInstance().readApplicationText("bookSettingTitle");}
	public static String boxTitle () {return HamyarDatabase.getInstance().readApplicationText("boxTitle");}
	public static String bronze () {return HamyarDatabase.getInstance().readApplicationText("bronze");}
	public static String bronze2User () {return HamyarDatabase.getInstance().readApplicationText("bronze2User");}
	public static String bronzeVip () {return HamyarDatabase.getInstance().readApplicationText("bronzeVip");}
	/**
	 * The time string is converted with NumericUtils.convertToLocaleNumbers, which is a different
	 * helper from the Utils.convertToLocaleNumbers used by most methods here. Only the time is
	 * converted, not the label. For time 05:30 the result is the remainTimeText label, a colon and
	 * a space, then the converted 05:30.
	 */
	public static String buildTimerText (String time) {return Texts.remainTimeText() + ": " + NumericUtils.convertToLocaleNumbers(time);}
	public static String buildingPlanNotAllowed () {return HamyarDatabase.getInstance().readApplicationText("buildingPlanNotAllowed");}
	/**
	 * The price is appended exactly as the caller passes it, with no digit or currency conversion,
	 * after the buyVip text and a single space. The caller must therefore supply a price that is
	 * already formatted for display.
	 */
	public static String buyButton (String price) {return Texts.buyVip() + " " + price;}
	public static String buySubscriptionBtn () {return HamyarDatabase.getInstance().readApplicationText("buySubscriptionBtn");}
	public static String buyVip () {return HamyarDatabase.getInstance().readApplicationText("buyVip");}
	public static String camera () {return HamyarDatabase.getInstance().readApplicationText("camera");}
	/**
	 * The percent sign goes before the number and the discount label comes last. For percent 20
	 * the result is % followed by 20 in locale digits, a space, then the stored discount text.
	 * Negative values go through String.valueOf unchanged, minus sign included.
	 */
	public static String campaignDiscountPercent(int percent) {
		return "%" + NumericUtils.convertToLocaleNumbers(String.valueOf(percent)) + " " + Texts.discount();
	}
	public static String cancel () {return HamyarDatabase.getInstance().readApplicationText("cancel");}
	public static String changeDefaultSaveWordMethod () {return HamyarDatabase.getInstance().readApplicationText("changeDefaultSaveWordMethod");}
	public static String changeLocaleLanguage () {return HamyarDatabase.getInstance().readApplicationText("changeLocaleLanguage");}
	public static String chatSpinner () {return HamyarDatabase.getInstance().readApplicationText("chatSpinner");}
	public static String check () {return HamyarDatabase.getInstance().readApplicationText("check");}
	public static String checkPaymentError400 () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentError400");}
	public static String checkPaymentError403 () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentError403");}
	public static String checkPaymentError404 () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentError404");}
	public static String checkPaymentError409 () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentError409");}
	public static String checkPaymentError422 () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentError422");}
	public static String checkPaymentErrorNoAuthority () {return HamyarDatabase.getInstance().readApplicationText("checkPaymentErrorNoAuthority");}
	public static String checkRobot() { return HamyarDatabase.getInstance().readApplicationText("checkRobot");}
	public static String checkSupports () {return HamyarDatabase.getInstance().readApplicationText("checkSupports");}
	public static String checking () {return HamyarDatabase.getInstance().readApplicationText("checking");}
	public static String choose () {return HamyarDatabase.getInstance().readApplicationText("choose");}
	public static String chooseATarget () {return HamyarDatabase.getInstance().readApplicationText("chooseATarget");}
	public static String chooseATime () {return HamyarDatabase.getInstance().readApplicationText("chooseATime");}
	public static String chooseBTarget () {return HamyarDatabase.getInstance().readApplicationText("chooseBTarget");}
	public static String chooseBTime () {return HamyarDatabase.getInstance().readApplicationText("chooseBTime");}
	public static String chooseBirthday () {return HamyarDatabase.getInstance().readApplicationText("chooseBirthday");}
	public static String chooseCTarget () {return HamyarDatabase.getInstance().readApplicationText("chooseCTarget");}
	public static String chooseCTime () {return HamyarDatabase.getInstance().readApplicationText("chooseCTime");}
	public static String chooseClockTime () {return HamyarDatabase.getInstance().readApplicationText("chooseClockTime");}
	public static String chooseDTarget () {return HamyarDatabase.getInstance().readApplicationText("chooseDTarget");}
	public static String chooseDTime () {return HamyarDatabase.getInstance().readApplicationText("chooseDTime");}
	public static String chooseExtraTime () {return HamyarDatabase.getInstance().readApplicationText("chooseExtraTime");}
	public static String chooseLevel () {return HamyarDatabase.getInstance().readApplicationText("chooseLevel");}
	public static String choosePerson () {return HamyarDatabase.getInstance().readApplicationText("choosePerson");}
	public static String choosePhoto () {return HamyarDatabase.getInstance().readApplicationText("choosePhoto");}
	public static String chosenTime () {return HamyarDatabase.getInstance().readApplicationText("chosenTime");}
	public static String close () {return HamyarDatabase.getInstance().readApplicationText("close");}
	public static String commonQuestions () {return HamyarDatabase.getInstance().readApplicationText("commonQuestions");}
	public static String completeE () {return HamyarDatabase.getInstance().readApplicationText("completeE");}
	public static String completeF () {return HamyarDatabase.getInstance().readApplicationText("completeF");}
	public static String completeReview () {return HamyarDatabase.getInstance().readApplicationText("completeReview");}
	public static String configDefault () {return HamyarDatabase.getInstance().readApplicationText("configDefault");}
	public static String configFontScale () {return HamyarDatabase.getInstance().readApplicationText("configFontScale");}
	public static String configLocale () {return HamyarDatabase.getInstance().readApplicationText("configLocale");}
	public static String configReboot () {return HamyarDatabase.getInstance().readApplicationText("configReboot");}
	public static String configTheme () {return HamyarDatabase.getInstance().readApplicationText("configTheme");}
	public static String configTitle () {return HamyarDatabase.getInstance().readApplicationText("configTitle");}
	/**
	 * Locale-first pattern shared by ensureConnection, invalidResponse, noConnection,
	 * noConnectionFullSolution, reconnect and turnOffVpn. The stored key is confirm_ plus the
	 * user's locale lowercased and trimmed, so locale ' FA ' yields key confirm_fa. That text wins
	 * only when it is usable. Otherwise a built-in string is chosen from the time-zone locale
	 * code, which means a label still comes back when the store has nothing for this locale.
	 */
	public static String confirm () {
		// The null test comes first and && short-circuits, so a null locale skips to the fallback
		// without calling equalsIgnoreCase on it. A locale of unknown in any letter case is
		// treated the same as a missing one.
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			// getLocale() is read again here rather than kept from the test above, so the locale
			// must not change between the two reads for the key to match the check.
			String data = HamyarDatabase.getInstance().readApplicationText("confirm_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			// Only space characters are stripped before the emptiness test. A stored text made
			// only of spaces therefore counts as missing, but one made of tabs or newlines is
			// returned. serverUnavailable and the methods shaped like it add trim() to cover that
			// case.
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		// A String switch compares with equals, so only the exact lowercase codes fa and ar get
		// their own text, and every other code gets the English default. getLocalByTimeZone must
		// not return null, because switching on a null String throws NullPointerException.
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "ثبت";
			case "ar": return "إرسال";
			default: return "Confirm";
		}
	}
	public static String confirmationSecondUser () {return HamyarDatabase.getInstance().readApplicationText("confirmationSecondUser");}
	public static String continueWithCurrent () {return HamyarDatabase.getInstance().readApplicationText("continueWithCurrent");}
	public static String convertFromBronzeToGold () {return HamyarDatabase.getInstance().readApplicationText("convertFromBronzeToGold");}
	public static String convertFromSilverToGold () {return HamyarDatabase.getInstance().readApplicationText("convertFromSilverToGold");}
	public static String copy () {return HamyarDatabase.getInstance().readApplicationText("copy");}
	public static String correctAnswer () {return HamyarDatabase.getInstance().readApplicationText("correctAnswer");}
	public static String correctAnswerF () {return HamyarDatabase.getInstance().readApplicationText("correctAnswerF");}
	public static String correctComplete () {return HamyarDatabase.getInstance().readApplicationText("correctComplete");}
	/**
	 * The {{count}} token is replaced with the count in locale digits. Every occurrence of the
	 * token is replaced, so a template that repeats it shows the number each time. For count 7 and
	 * template '{{count}} words' the result is 7 in locale digits followed by ' words'.
	 */
	public static String countWord (int count) {return HamyarDatabase.getInstance().readApplicationText("countWord").replace("{{count}}", Utils.convertToLocaleNumbers(String.valueOf(count)));}
	/**
	 * The numbers are concatenated as plain ASCII digits, unlike countWord, with the stored outOf
	 * text between single spaces. Counts 3 and 10 give 3, a space, the outOf text, a space, then
	 * 10. getNumberQuestion reads the same outOf key but also colours that text.
	 */
	public static String counter (int count, int allCount) {return count + " " + HamyarDatabase.getInstance().readApplicationText("outOf") + " " + allCount;}
	public static String createNewPlan () {return HamyarDatabase.getInstance().readApplicationText("createNewPlan");}
	public static String currentAccountSignIn () {return HamyarDatabase.getInstance().readApplicationText("currentAccountSignIn");}
	public static String currentLevel () {return HamyarDatabase.getInstance().readApplicationText("currentLevel");}
	public static String dark () {return HamyarDatabase.getInstance().readApplicationText("dark");}
	public static String darkMode () {return HamyarDatabase.getInstance().readApplicationText("darkMode");}
	public static String day () {return HamyarDatabase.getInstance().readApplicationText("day");}
	public static String defaultSaveWordMethod () {return HamyarDatabase.getInstance().readApplicationText("defaultSaveWordMethod");}
	public static String definition () {return HamyarDatabase.getInstance().readApplicationText("definition");}
	public static String delete () {return HamyarDatabase.getInstance().readApplicationText("delete");}
	public static String deleteAccount () {return HamyarDatabase.getInstance().readApplicationText("deleteAccount");}
	public static String deleteWordFromLeitnerDescription () {return HamyarDatabase.getInstance().readApplicationText("deleteWordFromLeitnerDescription");}
	public static String deleteWordFromLeitnerTitle () {return HamyarDatabase.getInstance().readApplicationText("deleteWordFromLeitnerTitle");}
	public static String deletedLessonsSuccess () {return HamyarDatabase.getInstance().readApplicationText("deletedLessonsSuccess");}
	public static String descBronzePay () {return HamyarDatabase.getInstance().readApplicationText("descBronzePay");}
	public static String descConvertVip () {return HamyarDatabase.getInstance().readApplicationText("descConvertVip");}
	/**
	 * Title-plus-description pattern with the colour attribute left as the empty literal.
	 * descExitBook, descLogout, descMessage, descSend, descSkill and descSpeaking2 are built the
	 * same way from their own title and description keys.
	 */
	public static String descEditProfile () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("descEditProfileTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("descEditProfileDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descExitBook () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("descExitBookTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("descExitBookDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descFailedPay () {return HamyarDatabase.getInstance().readApplicationText("descFailedPay");}
	public static String descFirstInter () {return HamyarDatabase.getInstance().readApplicationText("descFirstInter");}
	/**
	 * Like billCaption, every literal occurrence of target is replaced with the target-language
	 * translation. This text reads from a key with a V2 suffix, which is separate from the one
	 * descFirstInter reads, so the two texts are maintained independently in the store.
	 */
	public static String descFirstInterV2 () {return HamyarDatabase.getInstance().readApplicationText("descFirstInterV2").replace("target", TargetManager.getUserTargetModel().getTranslation());}
	public static String descGoldenPay () {return HamyarDatabase.getInstance().readApplicationText("descGoldenPay");}
	/**
	 * FeatureManager.isPrizeEnabled() picks one of two keys. The second ends in False, so the
	 * store needs both texts for the message to exist with and without the prize feature.
	 * identifierText and medalDesc switch on the same flag.
	 */
	public static String descIdentifier () {
		if (FeatureManager.isPrizeEnabled()) return HamyarDatabase.getInstance().readApplicationText("descIdentifier");
		else return HamyarDatabase.getInstance().readApplicationText("descIdentifierFalse");
	}
	/**
	 * The keys read here are logoutTitle and logoutDesc, not names starting with descLogout, so
	 * search for them by the literals.
	 */
	public static String descLogout () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("logoutTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("logoutDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descMatch () {return HamyarDatabase.getInstance().readApplicationText("descMatch");}
	public static String descMessage () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("descMessageTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("descMessageDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descSend () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("descSendTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("descSendDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descSilverPay () {return HamyarDatabase.getInstance().readApplicationText("descSilverPay");}
	public static String descSkill () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("descSkillTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("descSkillDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	/**
	 * The keys are speaking2ExitTitle and speaking2ExitDesc, which do not follow this method's
	 * name.
	 */
	public static String descSpeaking2 () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("speaking2ExitTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("speaking2ExitDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String descriptionOfWords () {return HamyarDatabase.getInstance().readApplicationText("descriptionOfWords");}
	public static String dictionaryPromotionDescription () { return HamyarDatabase.getInstance().readApplicationText("dictionaryPromotionDescription");}
	public static String dictionaryPromotionTitle () { return HamyarDatabase.getInstance().readApplicationText("dictionaryPromotionTitle");}
	public static String digits () {return HamyarDatabase.getInstance().readApplicationText("digits");}
	public static String disable () {return HamyarDatabase.getInstance().readApplicationText("disable");}
	public static String discount () {return HamyarDatabase.getInstance().readApplicationText("discount");}
	public static String discountCode () {return HamyarDatabase.getInstance().readApplicationText("discountCode");}
	/**
	 * The key appliedDiscount differs from the method name discountCodeAdded.
	 */
	public static String discountCodeAdded () {return HamyarDatabase.getInstance().readApplicationText("appliedDiscount");}
	/**
	 * The code goes into the {{code}} token verbatim, with no digit conversion, and String.replace
	 * throws NullPointerException if code is null, so callers must pass a non-null string.
	 */
	public static String discountWithCode(String code) { return HamyarDatabase.getInstance().readApplicationText("discountWithCode").replace("{{code}}", code); }
	public static String displayCard () {return HamyarDatabase.getInstance().readApplicationText("displayCard");}
	public static String displayVips () {return HamyarDatabase.getInstance().readApplicationText("displayVips");}
	public static String doNotHaveLesson () {return HamyarDatabase.getInstance().readApplicationText("doNotHaveLesson");}
	public static String doNotHavePlan () {return HamyarDatabase.getInstance().readApplicationText("doNotHavePlan");}
	public static String dual () {return HamyarDatabase.getInstance().readApplicationText("dual");}
	public static String duplicateWordError() { return HamyarDatabase.getInstance().readApplicationText("duplicateWordError"); }
	public static String edit () {return HamyarDatabase.getInstance().readApplicationText("edit");}
	public static String editProfile () {return HamyarDatabase.getInstance().readApplicationText("editProfile");}
	public static String email () {return HamyarDatabase.getInstance().readApplicationText("email");}
	public static String emailEnterToast () {return HamyarDatabase.getInstance().readApplicationText("emailEnterToast");}
	public static String emailHint () {return HamyarDatabase.getInstance().readApplicationText("emailHint");}
	public static String emailSubmit () {return HamyarDatabase.getInstance().readApplicationText("emailSubmit");}
	public static String emailSubmitted () {return HamyarDatabase.getInstance().readApplicationText("emailSubmitted");}
	public static String emptyABoxOfLearningWordDesc () {return HamyarDatabase.getInstance().readApplicationText("emptyABoxOfLearningWordDesc");}
	public static String emptyABoxOfLearningWordTitle () {return HamyarDatabase.getInstance().readApplicationText("emptyABoxOfLearningWordTitle");}
	public static String emptyLearnWordDesc () {return HamyarDatabase.getInstance().readApplicationText("emptyLearnWordDesc");}
	public static String emptyLearnWordTitle () {return HamyarDatabase.getInstance().readApplicationText("emptyLearnWordTitle");}
	public static String emptyMessage () {return HamyarDatabase.getInstance().readApplicationText("emptyMessage");}
	public static String emptyPayments () {return HamyarDatabase.getInstance().readApplicationText("emptyPayments");}
	public static String emptyYourLeitnerHint () {return HamyarDatabase.getInstance().readApplicationText("emptyYourLeitnerHint");}
	public static String emptyYourLeitnerTitle () {return HamyarDatabase.getInstance().readApplicationText("emptyYourLeitnerTitle");}
	public static String enable () {return HamyarDatabase.getInstance().readApplicationText("enable");}
	public static String enableNotificationNew () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("enableNotificationNewTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("enableNotificationNewDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String end () {return HamyarDatabase.getInstance().readApplicationText("end");}
	/**
	 * Study-plan status message shape: the title is bold, big and coloured with
	 * Colors.lightBlack3Code(), and a plain subtitle follows after one break.
	 * fitsScheduleMessageStudyPlan, overtakingMessageStudyPlan and startingMessageStudyPlan use
	 * the same markup, and lagMessageStudyPlan adds a second description line.
	 */
	public static String endMessageStudyPlan () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("endMessageStudyPlanTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("endMessageStudyPlanSubtitle");
		return ("<big><b><font color = '" + Colors.lightBlack3Code() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	public static String endPlan () {return HamyarDatabase.getInstance().readApplicationText("endPlan");}
	public static String endReview () {return HamyarDatabase.getInstance().readApplicationText("endReview");}
	/**
	 * Same locale-first lookup as confirm, using the key ensureConnection_ plus the normalised
	 * locale. errorConnection and noConnectionSolution fall back to this method when no VPN is
	 * detected.
	 */
	public static String ensureConnection () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("ensureConnection_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		// The fa and ar fallbacks here are written as Unicode escapes instead of literal
		// characters. Java reads the escapes as the characters they denote, so the strings behave
		// like the literal text used in the other fallback switches.
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f";
			case "ar": return "\u062a\u0623\u0643\u0651\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a";
			default: return "Check your internet connection";
		}
	}
	public static String enterCode () {return HamyarDatabase.getInstance().readApplicationText("enterCode");}
	public static String enterOtpCode () {return HamyarDatabase.getInstance().readApplicationText("enterOtpCode");}
	/**
	 * {{locale}} is replaced with the user locale model's name, so LocaleManager must have a user
	 * locale model when this is called. firstLocaleLanguage fills the same token from the same
	 * source.
	 */
	public static String enterTranslationHint() {return HamyarDatabase.getInstance().readApplicationText("enterTranslationHint").replace("{{locale}}", LocaleManager.getUserLocaleModel().getName());}
	/**
	 * This uses the braced token {{target}}, whereas billCaption and descFirstInterV2 replace the
	 * bare word target. Each stored text must use the form its own method looks for, or the token
	 * is left unreplaced.
	 */
	public static String enterWordHint() {return HamyarDatabase.getInstance().readApplicationText("enterWordHint").replace("{{target}}", TargetManager.getUserTargetModel().getTranslation());}
	public static String errorAge() {return HamyarDatabase.getInstance().readApplicationText("errorAge");}
	public static String errorCanNotExam() {return HamyarDatabase.getInstance().readApplicationText("errorCanNotExam");}
	/**
	 * A VPN that is reported as connected selects the longer message, which also mentions turning
	 * off the VPN. Otherwise the plain connection hint is used. Both branches lead to locale-first
	 * methods with built-in fallbacks, so a message comes back even when the store is empty.
	 */
	public static String errorConnection() {
		if (NetworkManager.isVPNConnected()) return noConnectionFullSolution();
		else return ensureConnection();
	}
	public static String errorDictionary () {return HamyarDatabase.getInstance().readApplicationText("errorDictionary");}
	public static String errorEmptyDiscount() {return HamyarDatabase.getInstance().readApplicationText("errorEmptyDiscount");}
	public static String errorExtraEmailExist() {return HamyarDatabase.getInstance().readApplicationText("errorExtraEmailExist");}
	public static String errorGooglePermission() {return HamyarDatabase.getInstance().readApplicationText("errorGooglePermission");}
	public static String errorInPlayingAudio() {return HamyarDatabase.getInstance().readApplicationText("errorInPlayingAudio");}
	public static String errorInSpeechRecognition() {return HamyarDatabase.getInstance().readApplicationText("errorInSpeechRecognition");}
	/**
	 * levelClicked is replaced with the requested level, and lastLevel with the course level one
	 * index below it. If targetLevel sits at index 3 of the course levels, lastLevel becomes the
	 * level at index 2. Both tokens are replaced as plain words wherever they appear in the stored
	 * text.
	 */
	public static String errorLowLevel(String targetLevel) {
		return HamyarDatabase.getInstance().readApplicationText("errorLowLevel")
				.replace("levelClicked", targetLevel)
				.replace("lastLevel", TargetManager.getCourseLevel(TargetManager.getCourseLevelIndex(targetLevel) - 1));
	}
	/**
	 * The stored text contains the literal token AppLoader.level, and String.valueOf turns the
	 * current course level into text without locale-digit conversion, so this title shows the
	 * level exactly as TargetManager reports it.
	 */
	public static String errorLowLevelTitle() {return HamyarDatabase.getInstance().readApplicationText("errorLowLevelTitle").replace("AppLoader.level", String.valueOf(TargetManager.getCurrentCourseLevel()));}
	public static String errorName() {return HamyarDatabase.getInstance().readApplicationText("errorName");}
	public static String errorNoGatewayUrl() {return HamyarDatabase.getInstance().readApplicationText("errorNoGatewayUrl");}
	public static String errorNotAnswered () {return HamyarDatabase.getInstance().readApplicationText("errorNotAnswered");}
	public static String errorPermissionRecord() {return HamyarDatabase.getInstance().readApplicationText("errorPermissionRecord");}
	public static String errorPermissionStorage() {return HamyarDatabase.getInstance().readApplicationText("errorPermissionStorage");}
	public static String errorPhoneNumberFormat() {return HamyarDatabase.getInstance().readApplicationText("errorPhoneNumberFormat");}
	/**
	 * Part 1 stays plain. Part 2 follows after two line breaks and is coloured with
	 * Colors.bottomSheetDescriptionCode(), but it is not wrapped in big or bold tags.
	 */
	public static String errorSecondUser1() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("errorSecondUser1Part1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("errorSecondUser1Part2");
		return (s1 + "<br><br><font color = '" + Colors.bottomSheetDescriptionCode() + "'>" + s2 + "</font>");
	}
	public static String errorSecondUser2() {return HamyarDatabase.getInstance().readApplicationText("errorSecondUser2");}
	public static String errorSecondUser3() {return HamyarDatabase.getInstance().readApplicationText("errorSecondUser3");}
	public static String errorSecondUser4() {return HamyarDatabase.getInstance().readApplicationText("errorSecondUser4");}
	public static String errorSex() {return HamyarDatabase.getInstance().readApplicationText("errorSex");}
	public static String errorSpeaking () {return HamyarDatabase.getInstance().readApplicationText("errorSpeaking");}
	public static String errorUpload() {return HamyarDatabase.getInstance().readApplicationText("errorUpload");}
	public static String errorVerifyCode() {return HamyarDatabase.getInstance().readApplicationText("errorVerifyCode");}
	public static String evening () {return HamyarDatabase.getInstance().readApplicationText("evening");}
	/**
	 * Every occurrence of the plain word limit is replaced with the daily key limit in locale
	 * digits, so the stored text must not use that word anywhere else. For a limit of 5 and text
	 * 'limit keys every day', the result starts with 5 in locale digits.
	 */
	public static String everyDay () {return HamyarDatabase.getInstance().readApplicationText("everyDay").replace("limit", Utils.convertToLocaleNumbers(String.valueOf(AccountManager.getKeyModel().getLimit())));}
	public static String exactAlarmPermissionDescription() { return HamyarDatabase.getInstance().readApplicationText("exactAlarmPermissionDescription");}
	public static String exactAlarmPermissionErrorText() { return HamyarDatabase.getInstance().readApplicationText("exactAlarmPermissionErrorText");}
	public static String exactAlarmPermissionSuccessText() { return HamyarDatabase.getInstance().readApplicationText("exactAlarmPermissionSuccessText");}
	public static String exactAlarmPermissionTitle() { return HamyarDatabase.getInstance().readApplicationText("exactAlarmPermissionTitle");}
	public static String exam () {return HamyarDatabase.getInstance().readApplicationText("exam");}
	/**
	 * The title is nested in three big tags. The description is bold and big, coloured with
	 * Colors.skillExamTrueFalseTxtCode(). examPassed builds its text the same way from the passed
	 * keys, so the two results differ only in their stored words.
	 */
	public static String examFailed () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("examFailedTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("examFailedDesc");
		return ("<big><big><big>" + s1 + "</big></big></big>" + "<br>" + "<b><big><font color='" + Colors.skillExamTrueFalseTxtCode() + "'>" + s2 + "</font>");
	}
	public static String examPassed () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("examPassedTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("examPassedDesc");
		return ("<big><big><big>" + s1 + "</big></big></big>" + "<br>" + "<b><big><font color='" + Colors.skillExamTrueFalseTxtCode() + "'>" + s2 + "</font>");
	}
	/**
	 * This returns a fixed literal instead of a stored text, so it shows the same words whatever
	 * the user's locale is. from and generatedByAi behave the same way.
	 */
	public static String exerciseAgain () {return "تمرین مجدد";}
	public static String exist () {return HamyarDatabase.getInstance().readApplicationText("exist");}
	public static String exit () {return HamyarDatabase.getInstance().readApplicationText("exit");}
	public static String exitWithoutSaving () {return HamyarDatabase.getInstance().readApplicationText("exitWithoutSaving");}
	public static String exitsUser() {return HamyarDatabase.getInstance().readApplicationText("exitsUser");}
	public static String failedPay () {return HamyarDatabase.getInstance().readApplicationText("failedPay");}
	public static String feedbackDescription() { return HamyarDatabase.getInstance().readApplicationText("feedbackDescription"); }
	public static String filterAlphabet () {return HamyarDatabase.getInstance().readApplicationText("filterAlphabet");}
	public static String filterLevel () {return HamyarDatabase.getInstance().readApplicationText("filterLevel");}
	public static String filterNew () {return HamyarDatabase.getInstance().readApplicationText("filterNew");}
	public static String filterOld () {return HamyarDatabase.getInstance().readApplicationText("filterOld");}
	public static String finalExam () {return HamyarDatabase.getInstance().readApplicationText("finalExam");}
	public static String firstLocaleLanguage () {return HamyarDatabase.getInstance().readApplicationText("firstLocaleLanguage").replace("{{locale}}", LocaleManager.getUserLocaleModel().getName());}
	public static String firstTargetLanguage () {return HamyarDatabase.getInstance().readApplicationText("firstTargetLanguage").replace("{{target}}", TargetManager.getUserTargetModel().getTranslation());}
	/**
	 * {{percent}} in the title is replaced with the percentage in locale digits, and the subtitle
	 * is left as stored. For percent 80 the bold coloured title shows 80 in locale digits wherever
	 * the token sits.
	 */
	public static String fitsScheduleMessageStudyPlan(int percent) {
		String s1 = HamyarDatabase.getInstance().readApplicationText("fitsScheduleMessageStudyPlanTitle").replace("{{percent}}", Utils.convertToLocaleNumbers(String.valueOf(percent)));
		String s2 = HamyarDatabase.getInstance().readApplicationText("fitsScheduleMessageStudyPlanSubtitle");
		return ("<big><b><font color = '" + Colors.lightBlack3Code() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	public static String free () {return HamyarDatabase.getInstance().readApplicationText("free");}
	/**
	 * Concatenation runs left to right, so the maximum comes first, then the stored separator
	 * text, then the unpaid count. The whole result is converted afterwards, which turns any
	 * digits inside the stored text into locale digits as well. For 50, a stored '/' and 12, the
	 * string 50/12 is converted as a whole.
	 */
	public static String freeWordRemainCounter(int unpaidWordCount, int maxFreeLimitation) {
		return Utils.convertToLocaleNumbers(maxFreeLimitation + HamyarDatabase.getInstance().readApplicationText("freeWordRemainCounter") + unpaidWordCount);
	}
	public static String freeWordRemainTitle() { return HamyarDatabase.getInstance().readApplicationText("freeWordRemainTitle"); }
	public static String friday () {return HamyarDatabase.getInstance().readApplicationText("friday");}
	public static String from () {return "از";}
	public static String gallery () {return HamyarDatabase.getInstance().readApplicationText("gallery");}
	public static String generatedByAi () {return "Generated by Ai";}
	/**
	 * The stored value is a JSON rule object, described at parseNumberExceptions. It is evaluated
	 * with localeNumber false, so the count goes in as ASCII digits and can be found again and
	 * replaced with the word form from Utils.convertNumberToText. For count 3 the digit 3 in the
	 * chosen text becomes that word. A JSONException is logged and null is returned, so callers
	 * must expect null.
	 */
	public static String getCountOfKeys(int count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getCountOfKeys"));
			// Every match of the digit string is replaced, so digits in the rule texts that happen
			// to equal the count would also turn into words. For count 1, any other 1 in the
			// chosen text is changed too.
			return parseNumberExceptions(count, jsonObject, false).replace(String.valueOf(count), Utils.convertNumberToText(count));
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	/**
	 * The stored text carries the literal token SubmitOtpFragment.secondSendSMS. It is replaced
	 * with that static field's value at the moment of the call, in ASCII digits, so a later change
	 * to the field needs a fresh call to be seen. getExtraAccountWaitingToast works the same way.
	 */
	public static String getExtraAccountResendCodeToast() { return HamyarDatabase.getInstance().readApplicationText("getExtraAccountResendCodeToast").replace("SubmitOtpFragment.secondSendSMS", String.valueOf(SubmitOtpFragment.secondSendSMS)); }
	public static String getExtraAccountWaitingToast() { return HamyarDatabase.getInstance().readApplicationText("getExtraAccountWaitingToast").replace("SubmitOtpFragment.secondSendSMS", String.valueOf(SubmitOtpFragment.secondSendSMS)); }
	/**
	 * Two tokens are swapped. Color.introTitleCode becomes the intro title colour code, and every
	 * occurrence of the word days becomes the subscription's remaining days, formatted by
	 * Utils.convertToStandardPriceFormat. AccountManager must have a subscription model, because
	 * it is dereferenced without a check.
	 */
	public static String getHaveVipText() { return HamyarDatabase.getInstance().readApplicationText("getHaveVipText").replace("Color.introTitleCode", Colors.introTitleCode()).replace("days", Utils.convertToStandardPriceFormat(String.valueOf(AccountManager.getSubscriptionModel().getRemainedDays()))); }
	/**
	 * Every occurrence of the plain word key is replaced with message, so the stored text can use
	 * that word only where message belongs.
	 */
	public static String getKeyText(String message) {return HamyarDatabase.getInstance().readApplicationText("getKeyText").replace("key", message);}
	/**
	 * The relative-time helpers from here to getRemainedDays all share this shape. Each reads its
	 * own JSON rule key and evaluates it with localeNumber true, so the count appears in locale
	 * digits. Any JSONException is logged and turned into a null return. A non-numeric condition
	 * in the rule throws NumberFormatException instead, because the catch handles only
	 * JSONException.
	 */
	public static String getLastDays(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastDays"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getLastHours(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastHours"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getLastMinute(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastMinute"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getLastMonths(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastMonths"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getLastWeeks(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastWeeks"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getLastYears(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getLastYears"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	/**
	 * The stored outOf text is wrapped in a fixed colour literal rather than a Colors code, so it
	 * does not follow the colour codes other methods take from Colors. The numbers stay in ASCII
	 * digits. Question 2 of 10 gives 2, the coloured outOf text, then 10, separated by spaces.
	 */
	public static String getNumberQuestion (int number, int count) {
		String s1 = "<font color='#F0F0F0'>" + HamyarDatabase.getInstance().readApplicationText("outOf") + "</font>";
		return number + " " + s1 + " "  + count;
	}
	public static String getPassedDays(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getPassedDays"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	public static String getPointTitle() {return HamyarDatabase.getInstance().readApplicationText("getPointTitle");}
	/**
	 * The word secondSendSMS is replaced with the count in ASCII digits. getWaitingOtpText does
	 * the same with its own key.
	 */
	public static String getRemainOtpText (long count) { return HamyarDatabase.getInstance().readApplicationText("getRemainOtpText").replace("secondSendSMS", String.valueOf(count)); }
	public static String getRemainedDays(long count) {
		try {
			JSONObject jsonObject = new JSONObject(HamyarDatabase.getInstance().readApplicationText("getRemainedDays"));
			return parseNumberExceptions(count, jsonObject, true);
		}catch (JSONException e) {
			DebugLog.logException(e);
			return null;
		}
	}
	/**
	 * The title is bold, big and coloured with Colors.loginTitleCode(), and the description
	 * follows after a line break. Both branches replace {{account}} and {{OtpSenderService}} in
	 * the same stored description. Only the treatment of the account value differs between them.
	 */
	public static String getSendOtpTitle(String serviceName, String account) {
		String s1 = HamyarDatabase.getInstance().readApplicationText("sendOtpTitle");
		// With multi-country OTP support the account is inserted as given. Without it, an account
		// that contains no @ gets a leading 0 in locale digits, while the rest of its digits stay
		// as passed. Account 123 becomes the locale 0 followed by 123, and an account containing @
		// is left unchanged.
		String s2 = (FeatureManager.otpMultiCountrySupport()) ?
				HamyarDatabase.getInstance().readApplicationText("sendOtpDesc").replace("{{account}}", account).replace("{{OtpSenderService}}", serviceName)
				:
				 HamyarDatabase.getInstance().readApplicationText("sendOtpDesc").replace("{{account}}",
						 (!account.contains("@")) ? Utils.convertToLocaleNumbers("0") + account : account).replace("{{OtpSenderService}}", serviceName);
		// serviceName and account must be non-null, because the replace calls above throw on a
		// null replacement.
		return ("<b><big><font color='" + Colors.loginTitleCode() + "'>" + s1 + "</font></big></b>" + "<br>" + s2);
	}
	public static String getWaitingOtpText (long count) { return HamyarDatabase.getInstance().readApplicationText("getWaitingOtpText").replace("secondSendSMS", String.valueOf(count)); }
	/**
	 * The word number in the stored text is replaced with the email argument, even though the
	 * value is an email address. The email is inserted as given.
	 */
	public static String getsSecondUserConfirmation(String email) {return HamyarDatabase.getInstance().readApplicationText("getsSecondUserConfirmation").replace("number", email);}
	public static String goToDay () {return HamyarDatabase.getInstance().readApplicationText("goToDay");}
	public static String goToFinalGoal () {return HamyarDatabase.getInstance().readApplicationText("goToFinalGoal");}
	public static String gold () {return HamyarDatabase.getInstance().readApplicationText("gold");}
	public static String gold2User () {return HamyarDatabase.getInstance().readApplicationText("gold2User");}
	public static String goldVip () {return HamyarDatabase.getInstance().readApplicationText("goldVip");}
	public static String goldVipDiscount () {return HamyarDatabase.getInstance().readApplicationText("goldVipDiscount");}
	public static String googleAccess() {return HamyarDatabase.getInstance().readApplicationText("googleAccess");}
	public static String googleNotRespond() {return HamyarDatabase.getInstance().readApplicationText("googleNotRespond");}
	public static String googleSignIn() {return HamyarDatabase.getInstance().readApplicationText("googleSignIn");}
	public static String grammar () {return HamyarDatabase.getInstance().readApplicationText("grammar");}
	/**
	 * Part 2 has its {{target}} token filled with the target-language translation. It is then
	 * placed on a new line in big font coloured with Colors.introTitleCode(), while part 1 stays
	 * plain.
	 */
	public static String haveNotVip () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("haveNotVipPart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("haveNotVipPart2").replace("{{target}}", TargetManager.getUserTargetModel().getTranslation());
		return (s1 + "<br>" + "<big><font color = '" + Colors.introTitleCode() + "'>" + s2 + "</font></big>");
	}
	public static String hintStartListening() {return HamyarDatabase.getInstance().readApplicationText("hintStartListening");}
	public static String howToSaveWord() {return HamyarDatabase.getInstance().readApplicationText("howToSaveWord");}
	public static String howToUseLeitner() {return HamyarDatabase.getInstance().readApplicationText("howToUseLeitner");}
	public static String howToUseLeitnerDescription() {return HamyarDatabase.getInstance().readApplicationText("howToUseLeitnerDescription");}
	public static String iDoNotKnow () {return HamyarDatabase.getInstance().readApplicationText("iDoNotKnow");}
	public static String identifier() {return HamyarDatabase.getInstance().readApplicationText("identifier");}
	public static String identifierCode () {return HamyarDatabase.getInstance().readApplicationText("identifierCode");}
	public static String identifierCodeMenu() {return HamyarDatabase.getInstance().readApplicationText("identifierCodeMenu");}
	/**
	 * The prize flag chooses between the identifierWithPrize and identifierWithoutPrize keys.
	 * Either text is wrapped in a single big tag, so both variants are shown at the same size.
	 */
	public static String identifierText () {
		if (FeatureManager.isPrizeEnabled()) return ("<big>" + HamyarDatabase.getInstance().readApplicationText("identifierWithPrize") + "</big>");
		else return ("<big>" + HamyarDatabase.getInstance().readApplicationText("identifierWithoutPrize") + "</big>");
	}
	public static String image () {return HamyarDatabase.getInstance().readApplicationText("image");}
	public static String importantNote () {return HamyarDatabase.getInstance().readApplicationText("importantNote");}
	public static String inCorrectAnswerF () {return HamyarDatabase.getInstance().readApplicationText("inCorrectAnswerF");}
	public static String install () {return HamyarDatabase.getInstance().readApplicationText("install");}
	/**
	 * This uses the same plain title-plus-description shape with an empty colour literal.
	 * installMyketDialog, intermittentBook and simpleBook follow the same pattern with their own
	 * keys.
	 */
	public static String installBazaarDialog () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("installBazaarDialogTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("installBazaarDialogDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String installGoogle () {return HamyarDatabase.getInstance().readApplicationText("installGoogle");}
	public static String installMyketDialog () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("installMyketDialogTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("installMyketDialogDesc");
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String interIdentifierCodeSave() {return HamyarDatabase.getInstance().readApplicationText("interIdentifierCodeSave");}
	public static String intermittentBook () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("intermittentBookTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("intermittentBookDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String internalServerError () {return HamyarDatabase.getInstance().readApplicationText("internalServerError");}
	public static String introductionLeitnerDescription() {return HamyarDatabase.getInstance().readApplicationText("introductionLeitnerDescription");}
	public static String introductionLeitnerTitle() {return HamyarDatabase.getInstance().readApplicationText("introductionLeitnerTitle");}
	public static String invalidInputError () {return HamyarDatabase.getInstance().readApplicationText("invalidInputError");}
	/**
	 * This is the locale-first pattern with the key invalidResponse_ plus the normalised locale,
	 * with fa, ar and English fallbacks for server replies that could not be used.
	 */
	public static String invalidResponse () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("invalidResponse_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "پاسخ معتبری از سمت سرور دریافت نشد";
			case "ar": return "لم يتم استلام استجابة صالحة من الخادم.";
			default: return "No valid response was received from the server.";
		}
	}
	public static String isRead() {return HamyarDatabase.getInstance().readApplicationText("isRead");}
	public static String justSave() {return HamyarDatabase.getInstance().readApplicationText("justSave");}
	/**
	 * Only the title has its {{dailyKeyLimit}} token filled with the daily key limit in locale
	 * digits. The description after the break is used as stored. AccountManager must have a key
	 * model when this is called.
	 */
	public static String keyLimit() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("keyLimitTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("keyLimitDesc");
		String s3 = Utils.convertToLocaleNumbers(String.valueOf(AccountManager.getKeyModel().getLimit()));
		return ("<big><font color='" + Colors.bottomSheetTitleCode() + "'>" +  s1.replace("{{dailyKeyLimit}}", s3) + "</font></big>" + "<br>" + s2);
	}
	public static String keyUses () {return HamyarDatabase.getInstance().readApplicationText("keyUses");}
	public static String known () {return HamyarDatabase.getInstance().readApplicationText("known");}
	/**
	 * A bold coloured title is followed by two description parts, each on its own line. Unlike the
	 * other study-plan messages, this one reads three keys.
	 */
	public static String lagMessageStudyPlan() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("lagMessageStudyPlanTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("lagMessageStudyPlanDescPart1");
		String s3 = HamyarDatabase.getInstance().readApplicationText("lagMessageStudyPlanDescPart2");
		return ("<big><b><font color = '" + Colors.lightBlack3Code() + "'>" + s1 + "</font></b></big>" + "<br>" + s2 + "<br>" + s3);
	}
	public static String later () {return HamyarDatabase.getInstance().readApplicationText("later");}
	public static String launchBazaarMyketError() { return HamyarDatabase.getInstance().readApplicationText("launchBazaarMyketError");}
	/**
	 * The middle text, read from the law key, is coloured with Colors.green110Code() but not
	 * bolded. The three parts are joined with no spaces, so spacing has to live in the stored
	 * parts.
	 */
	public static String lawLogin () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("lawLoginPart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("law");
		String s3 = HamyarDatabase.getInstance().readApplicationText("lawLoginPart2");
		return (s1 + "<font color = '" + Colors.green110Code() + "'>" + s2 + "</font>" + s3);
	}
	public static String learned() {return HamyarDatabase.getInstance().readApplicationText("learned");}
	public static String learnedWord() {return HamyarDatabase.getInstance().readApplicationText("learnedWord");}
	public static String learning() {return HamyarDatabase.getInstance().readApplicationText("learning");}
	public static String learningOtherLangs() {return HamyarDatabase.getInstance().readApplicationText("learningOtherLangs");}
	public static String learningWord() {return HamyarDatabase.getInstance().readApplicationText("learningWord");}
	public static String leitner() {return HamyarDatabase.getInstance().readApplicationText("leitner");}
	public static String leitnerBoxNotFound() { return HamyarDatabase.getInstance().readApplicationText("leitnerBoxNotFound"); }
	public static String leitnerFreemiumLimitDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerFreemiumLimitDescription");}
	/**
	 * {{limit}} is replaced with the free limit in locale digits. leitnerPremiumLimitTitle does
	 * the same for the premium limit using its own key.
	 */
	public static String leitnerFreemiumLimitTitle(int freeLimitation) {return HamyarDatabase.getInstance().readApplicationText("leitnerFreemiumLimitTitle").replace("{{limit}}", Utils.convertToLocaleNumbers(String.valueOf(freeLimitation)));}
	public static String leitnerGuide() {return HamyarDatabase.getInstance().readApplicationText("leitnerGuide");}
	public static String leitnerNotificationDesc() { return HamyarDatabase.getInstance().readApplicationText("leitnerNotificationDesc"); }
	public static String leitnerNotificationTitle() { return HamyarDatabase.getInstance().readApplicationText("leitnerNotificationTitle"); }
	public static String leitnerOnboardingAnswerDecisionDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingAnswerDecisionDescription");}
	public static String leitnerOnboardingAnswerDecisionTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingAnswerDecisionTitle");}
	public static String leitnerOnboardingBoxFive() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxFive");}
	public static String leitnerOnboardingBoxFiveInterval() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxFiveInterval");}
	public static String leitnerOnboardingBoxFour() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxFour");}
	public static String leitnerOnboardingBoxFourInterval() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxFourInterval");}
	public static String leitnerOnboardingBoxOne() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxOne");}
	public static String leitnerOnboardingBoxOneInterval() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxOneInterval");}
	public static String leitnerOnboardingBoxThree() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxThree");}
	public static String leitnerOnboardingBoxThreeInterval() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxThreeInterval");}
	public static String leitnerOnboardingBoxTwo() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxTwo");}
	public static String leitnerOnboardingBoxTwoInterval() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxTwoInterval");}
	public static String leitnerOnboardingBoxesIntroductionDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxesIntroductionDescription");}
	public static String leitnerOnboardingBoxesIntroductionTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBoxesIntroductionTitle");}
	public static String leitnerOnboardingDontKnowIt() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingDontKnowIt");}
	public static String leitnerOnboardingEnterLeitnerButton() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingEnterLeitnerButton");}
	public static String leitnerOnboardingBrareraLeitnerTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingBrareraLeitnerTitle");}
	public static String leitnerOnboardingHowLeitnerWorksTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingHowLeitnerWorksTitle");}
	public static String leitnerOnboardingKnowIt() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingKnowIt");}
	public static String leitnerOnboardingKnownWordDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingKnownWordDescriptionPart1");}
	public static String leitnerOnboardingKnownWordDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingKnownWordDescriptionPart2");}
	public static String leitnerOnboardingMemoryDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingMemoryDescription");}
	public static String leitnerOnboardingMemoryTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingMemoryTitle");}
	public static String leitnerOnboardingMoveBetweenBoxesDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingMoveBetweenBoxesDescriptionPart1");}
	public static String leitnerOnboardingMoveBetweenBoxesDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingMoveBetweenBoxesDescriptionPart2");}
	public static String leitnerOnboardingMoveBetweenBoxesTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingMoveBetweenBoxesTitle");}
	public static String leitnerOnboardingPreviousButton() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingPreviousButton");}
	public static String leitnerOnboardingResultDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingResultDescriptionPart1");}
	public static String leitnerOnboardingResultDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingResultDescriptionPart2");}
	public static String leitnerOnboardingResultTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingResultTitle");}
	public static String leitnerOnboardingReviewCycleDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingReviewCycleDescriptionPart1");}
	public static String leitnerOnboardingReviewCycleDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingReviewCycleDescriptionPart2");}
	public static String leitnerOnboardingReviewCycleTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingReviewCycleTitle");}
	public static String leitnerOnboardingSampleQuestionApple() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleQuestionApple");}
	public static String leitnerOnboardingSampleQuestionFruit() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleQuestionFruit");}
	public static String leitnerOnboardingSampleQuestionHouse() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleQuestionHouse");}
	public static String leitnerOnboardingSampleQuestionOrange() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleQuestionOrange");}
	public static String leitnerOnboardingSampleWordApple() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleWordApple");}
	public static String leitnerOnboardingSampleWordAppleMeaning() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSampleWordAppleMeaning");}
	public static String leitnerOnboardingSkipButton() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSkipButton");}
	public static String leitnerOnboardingSpacedLearningTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSpacedLearningTitle");}
	public static String leitnerOnboardingStartButton() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingStartButton");}
	/**
	 * Marking a static method final only stops a subclass from declaring a static method with the
	 * same signature. It has no effect on the lookup itself, which works like the neighbouring
	 * methods.
	 */
	public static final String leitnerOnboardingSwipeLeftIfUnknownText() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSwipeLeftIfUnknownText");}
	public static final String leitnerOnboardingSwipeRightIfKnownText() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingSwipeRightIfKnownText");}
	public static String leitnerOnboardingUnknownWordDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingUnknownWordDescriptionPart1");}
	public static String leitnerOnboardingUnknownWordDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingUnknownWordDescriptionPart2");}
	public static String leitnerOnboardingWelcomeDescriptionPart1() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingWelcomeDescriptionPart1");}
	public static String leitnerOnboardingWelcomeDescriptionPart2() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingWelcomeDescriptionPart2");}
	public static String leitnerOnboardingWelcomeTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingWelcomeTitle");}
	public static String leitnerOnboardingWhatNextDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingWhatNextDescription");}
	public static String leitnerOnboardingWhatNextTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerOnboardingWhatNextTitle");}
	public static String leitnerOptionDescription() { return HamyarDatabase.getInstance().readApplicationText("leitnerOptionDescription"); }
	public static String leitnerPremiumLimitDescription() {return HamyarDatabase.getInstance().readApplicationText("leitnerPremiumLimitDescription");}
	public static String leitnerPremiumLimitTitle(int premiumLimitation) {return HamyarDatabase.getInstance().readApplicationText("leitnerPremiumLimitTitle").replace("{{limit}}", Utils.convertToLocaleNumbers(String.valueOf(premiumLimitation)));}
	public static String leitnerSettingTitle() {return HamyarDatabase.getInstance().readApplicationText("leitnerSettingTitle");}
	public static String leitnerWordEditSuccessful() { return HamyarDatabase.getInstance().readApplicationText("leitnerWordEditSuccessful");}
	public static String leitnerWordNotFound() { return HamyarDatabase.getInstance().readApplicationText("leitnerWordNotFound"); }
	public static String lesson () {return HamyarDatabase.getInstance().readApplicationText("lesson");}
	public static String letsGo () {return HamyarDatabase.getInstance().readApplicationText("letsGo");}
	public static String levelsGuide () {return HamyarDatabase.getInstance().readApplicationText("levelsGuide");}
	public static String light () {return HamyarDatabase.getInstance().readApplicationText("light");}
	public static String limitDiscountCode () {return HamyarDatabase.getInstance().readApplicationText("limitDiscountCode");}
	/**
	 * The token is filled with ASCII digits first, and then the whole text is converted, so the
	 * limit and any other digits in the stored text come out in locale digits. wordLimitTitlePart1
	 * fills the same token but leaves the digits as ASCII.
	 */
	public static String limitReachedMessage(int freeLimitation) { return Utils.convertToLocaleNumbers(HamyarDatabase.getInstance().readApplicationText("limitReachedMessage")
			.replace("{{maxFreeLimitation}}", String.valueOf(freeLimitation))); }
	public static String listening () {return HamyarDatabase.getInstance().readApplicationText("listening");}
	public static String listening_fa () {return HamyarDatabase.getInstance().readApplicationText("listening_fa");}
	public static String loadingStudy() {return HamyarDatabase.getInstance().readApplicationText("loadingStudy");}
	public static String loadingStudyWaiting() {return HamyarDatabase.getInstance().readApplicationText("loadingStudyWaiting");}
	public static String lockBookTitle() { return HamyarDatabase.getInstance().readApplicationText("lockBookTitle"); }
	public static String lockBookToast() { return HamyarDatabase.getInstance().readApplicationText("lockBookToast"); }
	public static String lockChatTitle() { return HamyarDatabase.getInstance().readApplicationText("lockChatTitle"); }
	public static String lockDefaultToast() { return HamyarDatabase.getInstance().readApplicationText("lockDefaultToast");}
	public static String lockKeyVipDescription() { return HamyarDatabase.getInstance().readApplicationText("lockKeyVipDescription"); }
	public static String lockOnlyKeyDescription() { return HamyarDatabase.getInstance().readApplicationText("lockOnlyKeyDescription"); }
	public static String lockOnlyVipDescription() { return HamyarDatabase.getInstance().readApplicationText("lockOnlyVipDescription"); }
	public static String lockSkillTitle() { return HamyarDatabase.getInstance().readApplicationText("lockSkillTitle"); }
	public static String lockSkillToast() { return HamyarDatabase.getInstance().readApplicationText("lockSkillToast"); }
	public static String loginDescription () {return HamyarDatabase.getInstance().readApplicationText("loginDescription");}
	/**
	 * The phone-login flag chooses between the email-and-phone title and the email-only title.
	 * loginTitlePhoneOnly is not one of the choices this method makes.
	 */
	public static String loginTitle () {
		if (FeatureManager.isLoginViaPhoneEnabled()) return loginTitleEmailAndPhone();
		else return loginTitleEmailOnly();
	}
	public static String loginTitleEmailAndPhone() { return HamyarDatabase.getInstance().readApplicationText("loginTitleEmailAndPhone"); }
	public static String loginTitleEmailOnly() { return HamyarDatabase.getInstance().readApplicationText("loginTitleEmailOnly"); }
	public static String loginTitlePhoneOnly() { return HamyarDatabase.getInstance().readApplicationText("loginTitlePhoneOnly"); }
	public static String man () {return HamyarDatabase.getInstance().readApplicationText("man");}
	public static String manVoice () {return HamyarDatabase.getInstance().readApplicationText("manVoice");}
	public static String manyRequest () {return HamyarDatabase.getInstance().readApplicationText("manyRequest");}
	public static String matchAntonymE () {return HamyarDatabase.getInstance().readApplicationText("matchAntonymE");}
	public static String matchAntonymF () {return HamyarDatabase.getInstance().readApplicationText("matchAntonymF");}
	public static String matchE () {return HamyarDatabase.getInstance().readApplicationText("matchE");}
	public static String matchF () {return HamyarDatabase.getInstance().readApplicationText("matchF");}
	/**
	 * With prizes enabled, three parts are joined and only the middle part is bold, with no spaces
	 * added between them. Otherwise a single text is read from the medalDescFalse key.
	 */
	public static String medalDesc () {
		if (FeatureManager.isPrizeEnabled())
			return (HamyarDatabase.getInstance().readApplicationText("medalDescPart1") + "<b>" + HamyarDatabase.getInstance().readApplicationText("medalDescPart2") + "</b>" + HamyarDatabase.getInstance().readApplicationText("medalDescPart3"));
		else return HamyarDatabase.getInstance().readApplicationText("medalDescFalse");
	}
	public static String menuItemBook () {return HamyarDatabase.getInstance().readApplicationText("menuItemBook");}
	public static String menuItemHome () {return HamyarDatabase.getInstance().readApplicationText("menuItemHome");}
	public static String menuItemProfile () {return HamyarDatabase.getInstance().readApplicationText("menuItemProfile");}
	public static String menuItemStudyPlan () {return HamyarDatabase.getInstance().readApplicationText("menuItemStudyPlan");}
	public static String message () {return HamyarDatabase.getInstance().readApplicationText("message");}
	public static String mid () {return HamyarDatabase.getInstance().readApplicationText("mid");}
	public static String minPerDay() {return HamyarDatabase.getInstance().readApplicationText("minPerDay");}
	public static String minPercent() {return HamyarDatabase.getInstance().readApplicationText("minPercent");}
	public static String minute () {return HamyarDatabase.getInstance().readApplicationText("minute");}
	public static String mixVoice () {return HamyarDatabase.getInstance().readApplicationText("mixVoice");}
	public static String monday () {return HamyarDatabase.getInstance().readApplicationText("monday");}
	public static String month () {return HamyarDatabase.getInstance().readApplicationText("month");}
	public static String monthNames() { return HamyarDatabase.getInstance().readApplicationText("monthNames");}
	public static String monthly() {return HamyarDatabase.getInstance().readApplicationText("monthly");}
	public static String monthlyEquivalent() {return HamyarDatabase.getInstance().readApplicationText("monthlyEquivalent");}
	public static String morning () {return HamyarDatabase.getInstance().readApplicationText("morning");}
	public static String nameAndLastname () {return HamyarDatabase.getInstance().readApplicationText("nameAndLastname");}
	public static String newFeature () {return HamyarDatabase.getInstance().readApplicationText("newFeature");}
	public static String newMessageFrom () {return HamyarDatabase.getInstance().readApplicationText("newMessageFrom");}
	public static String newVersionUpdate() { return HamyarDatabase.getInstance().readApplicationText("newVersionUpdate");}
	public static String next () {return HamyarDatabase.getInstance().readApplicationText("next");}
	public static String nextSeason() {return HamyarDatabase.getInstance().readApplicationText("nextSeason");}
	public static String no () {return HamyarDatabase.getInstance().readApplicationText("no");}
	public static String noAnswerF () {return HamyarDatabase.getInstance().readApplicationText("noAnswerF");}
	/**
	 * This is the locale-first pattern with the key noConnection_ plus the normalised locale, with
	 * built-in fa, ar and English fallbacks.
	 */
	public static String noConnection () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("noConnection_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "اتصال برقرار نیست!";
			case "ar": return "الاتصال غير مثبت!";
			default: return "No internet connection!";
		}
	}
	/**
	 * Same locale-first lookup, using the key noConnectionFullSolution_. errorConnection returns
	 * this when a VPN is detected, so its text mentions both the VPN and the connection.
	 */
	public static String noConnectionFullSolution () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("noConnectionFullSolution_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "لطفا فیلترشکن خود را خاموش کنید یا از اتصال اینترنت خود مطمئن شوید";
			case "ar": return "يرجى أيقاف تشغيل VPN أو التأكد من اتصالك بالإنترنت";
			default: return "Please turn off your VPN or check your internet connection";
		}
	}
	/**
	 * This has the same VPN test as errorConnection, but the VPN branch returns the shorter
	 * turnOffVpn message instead of noConnectionFullSolution. The non-VPN branch gives the same
	 * ensureConnection text.
	 */
	public static String noConnectionSolution () {
		if (NetworkManager.isVPNConnected()) return turnOffVpn();
		else return ensureConnection();
	}
	public static String noDefaultSaveWordMethod() {return HamyarDatabase.getInstance().readApplicationText("noDefaultSaveWordMethod");}
	public static String noExitFile () {return HamyarDatabase.getInstance().readApplicationText("noExitFile");}
	public static String noLearningWordDescription () {return HamyarDatabase.getInstance().readApplicationText("noLearningWordDescription");}
	public static String noLearningWordTitle () {return HamyarDatabase.getInstance().readApplicationText("noLearningWordTitle");}
	public static String noLessonToPass () {return HamyarDatabase.getInstance().readApplicationText("noLessonToPass");}
	public static String noTranslate () {return HamyarDatabase.getInstance().readApplicationText("noTranslate");}
	public static String normalSubscription() {return HamyarDatabase.getInstance().readApplicationText("normalSubscription");}
	public static String notFoundSearch () {return HamyarDatabase.getInstance().readApplicationText("notFoundSearch");}
	public static String notNow () {return HamyarDatabase.getInstance().readApplicationText("notNow");}
	/**
	 * Same title-plus-description shape, except that two line breaks separate the title from the
	 * description, which leaves a blank line between them.
	 */
	public static String notificationPermission () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("notificationPermissionTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("notificationPermissionDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br><br>" + s2);
	}
	/**
	 * {{max}} is replaced with the maximum in locale digits.
	 */
	public static String numberOfLearningWords(int max) {return HamyarDatabase.getInstance().readApplicationText("numberOfLearningWords").replace("{{max}}", Utils.convertToLocaleNumbers(String.valueOf(max)));}
	public static String numbers () {return HamyarDatabase.getInstance().readApplicationText("numbers");}
	public static String numbersWithTh () {return HamyarDatabase.getInstance().readApplicationText("numbersWithTh");}
	public static String onConsumingCode() {return HamyarDatabase.getInstance().readApplicationText("onConsumingCode");}
	public static String or () {return HamyarDatabase.getInstance().readApplicationText("or");}
	public static String originalPrice () {return HamyarDatabase.getInstance().readApplicationText("originalPrice");}
	public static String overtakingMessageStudyPlan() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("overtakingMessageStudyPlanTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("overtakingMessageStudyPlanSubtitle");
		return ("<big><b><font color = '" + Colors.lightBlack3Code() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	/**
	 * Picks one phrase from a JSON object with two comma-separated strings. conditions holds upper
	 * bounds, and texts holds one phrase per bound plus a final catch-all. For conditions 1,10,
	 * texts 'A count,B count,C count' and count 5, the phrases become A 5, B 5 and C 5. The test 5
	 * <= 1 fails and 5 <= 10 passes, so B 5 is returned. For count 20 no bound matches and C 20 is
	 * returned.
	 */
	private static String parseNumberExceptions(long count, JSONObject jsonObject, boolean localeNumber) {
		// optString returns an empty string when a field is absent, so a rule without conditions
		// goes straight to the last text.
		String conditions = jsonObject.optString("conditions");
		// replaceAll treats count as a pattern and replaces every match before the split, so all
		// phrases carry the number. Any other word containing count is changed too, for example
		// account.
		String texts = jsonObject.optString("texts").replaceAll("count", (localeNumber) ? Utils.convertToLocaleNumbers(String.valueOf(count)) : String.valueOf(count));
		// Splitting on commas means a phrase cannot contain a comma of its own, or it would be cut
		// into two entries and shift the pairing between phrases and bounds.
		String [] textArray = texts.split(",");
		// A rule whose conditions are empty once spaces are removed always yields the last phrase,
		// whatever the count is.
		if (conditions.replaceAll(" ", "").equals("")) return textArray[textArray.length - 1].trim();
		String [] conditionArray = conditions.split(",");
		// Bounds are tried in the order written and are inclusive, so they should rise from left
		// to right. Bound i is paired with phrase i by position. Integer.parseInt does not accept
		// spaces, so the conditions must be written without spaces around the commas.
		for (int i = 0; i < conditionArray.length; i++) if (count <= Integer.parseInt(conditionArray[i])) return textArray[i].trim();
		// When the count is above every bound, the last phrase is the answer, which is why texts
		// should have one more entry than conditions.
		return textArray[textArray.length - 1].trim();
	}
	public static String pay () {return HamyarDatabase.getInstance().readApplicationText("pay");}
	/**
	 * The lookups run as description, price and payment time, but the output order is payment
	 * time, price and description, each separated by four line breaks.
	 */
	public static String payInfo () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("description");
		String s2 = HamyarDatabase.getInstance().readApplicationText("price");
		String s3 = HamyarDatabase.getInstance().readApplicationText("paymentTime");
		return (s3 + "<br><br><br><br>" + s2 + "<br><br><br><br>" + s1);
	}
	public static String payVip () {return HamyarDatabase.getInstance().readApplicationText("payVip");}
	public static String payablePrice () {return HamyarDatabase.getInstance().readApplicationText("payablePrice");}
	/**
	 * payablePriceByTax and subscriptionTaxNote read the same key and fill {{tax}} the same way,
	 * so they return identical text for the same percentage.
	 */
	public static String payablePriceByTax(int taxPercent) {return HamyarDatabase.getInstance().readApplicationText("payablePriceByTax").replace("{{tax}}", Utils.convertToLocaleNumbers(String.valueOf(taxPercent)));};
	public static String pays () {return HamyarDatabase.getInstance().readApplicationText("pays");}
	public static String permission () {return HamyarDatabase.getInstance().readApplicationText("permission");}
	public static String phone () {return HamyarDatabase.getInstance().readApplicationText("phone");}
	public static String phoneNumber () {return HamyarDatabase.getInstance().readApplicationText("phoneNumber");}
	public static String phoneNumberEnterToast () {return HamyarDatabase.getInstance().readApplicationText("phoneNumberEnterToast");}
	public static String phoneNumberHint () {return HamyarDatabase.getInstance().readApplicationText("phoneNumberHint");}
	public static String phoneNumberSubmit () {return HamyarDatabase.getInstance().readApplicationText("phoneNumberSubmit");}
	public static String phoneNumberSubmitted () {return HamyarDatabase.getInstance().readApplicationText("phoneNumberSubmitted");}
	public static String phoneSubmit () {return HamyarDatabase.getInstance().readApplicationText("phoneSubmit");}
	/**
	 * The title is not wrapped in big tags, and the font tag's colour is the empty literal. Only
	 * one line break separates the title from the description.
	 */
	public static String placementDialogText () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("placementDialogTextTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("placementDialogTextDesc");
		return ("<font color='" + "'>" + s1 + "</font>" + "<br>" + s2);
	}
	public static String placementTest () {return HamyarDatabase.getInstance().readApplicationText("placementTest");}
	/**
	 * The first part is coloured with Colors.green100Code() and the second is appended as stored,
	 * with no break and no added space between them.
	 */
	public static String placementTestTitle () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("placementTestTitlePart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("placementTestTitlePart2");
		return ("<font color='" + Colors.green100Code() + "'>" + s1 + "</font>" + s2);
	}
	public static String placementTipFive () {return HamyarDatabase.getInstance().readApplicationText("placementTipFive");}
	public static String placementTipFour () {return HamyarDatabase.getInstance().readApplicationText("placementTipFour");}
	public static String placementTipOne () {return HamyarDatabase.getInstance().readApplicationText("placementTipOne");}
	public static String placementTipThree () {return HamyarDatabase.getInstance().readApplicationText("placementTipThree");}
	public static String placementTipTwo () {return HamyarDatabase.getInstance().readApplicationText("placementTipTwo");}
	public static String plan () {return HamyarDatabase.getInstance().readApplicationText("plan");}
	public static String planNotificationText () {return HamyarDatabase.getInstance().readApplicationText("planNotificationText");}
	public static String planNotificationTitle () {return HamyarDatabase.getInstance().readApplicationText("planNotificationTitle");}
	public static String platformBazaar () {return HamyarDatabase.getInstance().readApplicationText("platformBazaar");}
	public static String platformGooglePlay () {return HamyarDatabase.getInstance().readApplicationText("platformGooglePlay");}
	public static String platformMyket () {return HamyarDatabase.getInstance().readApplicationText("platformMyket");}
	public static String pleasTryByPhone() {return HamyarDatabase.getInstance().readApplicationText("pleasTryByPhone");}
	public static String policy() {return HamyarDatabase.getInstance().readApplicationText("policy");}
	public static String priceWithoutDiscount () {return HamyarDatabase.getInstance().readApplicationText("priceWithoutDiscount");}
	/**
	 * The title and the closing part 2 are both big and coloured with
	 * Colors.bottomSheetTitleCode(). Part 1 sits between them after one break, and a blank line
	 * comes before part 2.
	 */
	public static String prizeDialog () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("prizeDialogTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("prizeDialogDescPart1");
		String s3 = HamyarDatabase.getInstance().readApplicationText("prizeDialogDescPart2");
		return ("<big><font color='" + Colors.bottomSheetTitleCode() + "'>" + s1 + "</font></big>" + "<br>" + s2 + "<br><br>" + "<big><font color='" + Colors.bottomSheetTitleCode() + "'>" + s3 + "</font></big>");
	}
	public static String profile () {return HamyarDatabase.getInstance().readApplicationText("profile");}
	public static String progress () {return HamyarDatabase.getInstance().readApplicationText("progress");}
	public static String propertyTitleBook () {return HamyarDatabase.getInstance().readApplicationText("propertyTitleBook");}
	public static String propertyTitleCalendar () {return HamyarDatabase.getInstance().readApplicationText("propertyTitleCalendar");}
	public static String propertyTitleCertificate () {return HamyarDatabase.getInstance().readApplicationText("propertyTitleCertificate");}
	public static String propertyTitleChat () {return HamyarDatabase.getInstance().readApplicationText("propertyTitleChat");}
	public static String propertyTitleLock () {return HamyarDatabase.getInstance().readApplicationText("propertyTitleLock");}

	public static String purchase () { return HamyarDatabase.getInstance().readApplicationText("purchase");}
	public static String questionPeriod() {return HamyarDatabase.getInstance().readApplicationText("questionPeriod");}
	public static String questionTarget() {return HamyarDatabase.getInstance().readApplicationText("questionTarget");}
	public static String questionTime() {return HamyarDatabase.getInstance().readApplicationText("questionTime");}
	public static String questionWeekDay() {return HamyarDatabase.getInstance().readApplicationText("questionWeekDay");}
	/**
	 * Reads four texts. Title part 1, the text under the key brarera and title part 2 are emitted
	 * in that order, with the middle one coloured Colors.green100Code() and the outer two coloured
	 * Colors.bottomSheetTitleCode(). A space is put in front of the second and third segments, and
	 * the whole title is big and bold, followed by the subtitle after a break.
	 */
	public static String rateDescription(){
		String s1 = HamyarDatabase.getInstance().readApplicationText("rateDescriptionTitlePart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("rateDescriptionTitlePart2");
		String s3 = HamyarDatabase.getInstance().readApplicationText("brarera");
		String s4 = HamyarDatabase.getInstance().readApplicationText("rateDescriptionSubtitle");
		return (
				"<big><b><font color = '" +
				Colors.bottomSheetTitleCode() + "'>" + s1 + "</font><font color = '" +
				Colors.green100Code() + "'> " + s3 + "</font><font color = '" +
				Colors.bottomSheetTitleCode() + "'> " + s2 + "</font></b></big>" + "<br>" + s4);
	}
	/**
	 * Every occurrence of the word market is replaced with StoreManager's store name.
	 * rateInMarketsTitle does the same with its own key.
	 */
	public static String rateInMarketsDescription(){return HamyarDatabase.getInstance().readApplicationText("rateInMarketsDescription").replace("market", StoreManager.getStoreTranslation());}
	public static String rateInMarketsTitle(){ return HamyarDatabase.getInstance().readApplicationText("rateInMarketsTitle").replace("market", StoreManager.getStoreTranslation());}

	public static String rateUs () {return HamyarDatabase.getInstance().readApplicationText("rateUs");}
	public static String read () {return HamyarDatabase.getInstance().readApplicationText("read");}
	/**
	 * This is the same plain title-plus-description shape with an empty colour literal. The string
	 * is split over lines only for layout, which does not change the result.
	 * restartStudyPlanDialog is built the same way.
	 */
	public static String realTeacherText (){
		String s1 = HamyarDatabase.getInstance().readApplicationText("realTeacherTextTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("realTeacherTextDesc");
		return (
				"<big><font color='" +
				"'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String receiptPage () {return HamyarDatabase.getInstance().readApplicationText("receiptPage");}
	/**
	 * The description is wrapped in small tags, and its colour comes from
	 * Colors.bottomSheetDescription(), whereas most other methods here call the methods ending in
	 * Code.
	 */
	public static String receiptSupport() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("receiptSupportTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("receiptSupportDesc");
		return (s1 + "<br>" + "<small><font color = '" + Colors.bottomSheetDescription() + "'>" + s2 + "</font></small>");
	}
	/**
	 * The title's {{keyCount}} token is filled with getCountOfKeys, so the key count appears as
	 * words chosen by the JSON rule. The description's {{dailyKeyLimit}} token gets the daily
	 * limit in locale digits. getCountOfKeys is evaluated before either replace runs.
	 */
	public static String receiveKeyDialog(int keyCount) {
		String s1 = HamyarDatabase.getInstance().readApplicationText("receiveKeyDialogTitle").replace("{{keyCount}}", getCountOfKeys(keyCount));
		String s2 = HamyarDatabase.getInstance().readApplicationText("receiveKeyDialogDesc").replace("{{dailyKeyLimit}}", Utils.convertToLocaleNumbers(String.valueOf(AccountManager.getKeyModel().getLimit())));
		return ("<b><big><font color='" + "'>" + s1 + "</font></big></b>" + "<br>" + s2);
	}
	public static String receiveMedal () {return HamyarDatabase.getInstance().readApplicationText("receiveMedal");}
	public static String receivePrize () {return HamyarDatabase.getInstance().readApplicationText("receivePrize");}
	/**
	 * This is the locale-first pattern with the key reconnect_ plus the normalised locale, used
	 * for the label of a retry action.
	 */
	public static String reconnect () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("reconnect_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "تلاش مجدد";
			case "ar": return "إعادة المحاولة";
			default: return "Try again";
		}
	}
	public static String referralCode () {return HamyarDatabase.getInstance().readApplicationText("referralCode");}
	public static String remainTimeText () {return HamyarDatabase.getInstance().readApplicationText("remainTimeText");}
	public static String remainVipDays () {return HamyarDatabase.getInstance().readApplicationText("remainVipDays");}
	public static String remainVipGoldDays () {return HamyarDatabase.getInstance().readApplicationText("remainVipGoldDays");}
	/**
	 * {{remainedCount}} is replaced with the remaining count in locale digits.
	 */
	public static String remainedFreeWords(int remainedCount) {
		return HamyarDatabase.getInstance().readApplicationText("remainedFreeWords").replace("{{remainedCount}}", Utils.convertToLocaleNumbers(String.valueOf(remainedCount)));
	}
	public static String removeCurrentPhoto () {return HamyarDatabase.getInstance().readApplicationText("removeCurrentPhoto");}
	public static String removedFromLeitnerBox () {return HamyarDatabase.getInstance().readApplicationText("removedFromLeitnerBox");}
	public static String removedFromVocabBox () {return HamyarDatabase.getInstance().readApplicationText("removedFromVocabBox");}
	public static String resetStudyPlan () {return HamyarDatabase.getInstance().readApplicationText("resetStudyPlan");}
	public static String restOfArticles() {return HamyarDatabase.getInstance().readApplicationText("restOfArticles");}
	public static String restartStudyPlan () {return HamyarDatabase.getInstance().readApplicationText("restartStudyPlan");}
	public static String restartStudyPlanDialog() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("restartStudyPlanDialogTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("restartStudyPlanDialogDesc");
		return (
				"<big><font color='" +
				"'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String retry () {return HamyarDatabase.getInstance().readApplicationText("retry");}
	/**
	 * The key retryEn differs from the method name and from the retry key that retry() reads, so
	 * these two methods return separate stored texts.
	 */
	public static String retryButton () { return HamyarDatabase.getInstance().readApplicationText("retryEn");}
	public static String returnHome () {return HamyarDatabase.getInstance().readApplicationText("returnHome");}
	public static String reviewItemFailed () {return HamyarDatabase.getInstance().readApplicationText("reviewItemFailed");}
	public static String reviewItemSuccessful () {return HamyarDatabase.getInstance().readApplicationText("reviewItemSuccessful");}
	public static String reviewItemTotal () {return HamyarDatabase.getInstance().readApplicationText("reviewItemTotal");}
	public static String reviewReminder() {return HamyarDatabase.getInstance().readApplicationText("reviewReminder");}
	/**
	 * The schedule string is inserted into {{schedule}} as given, with no digit conversion.
	 */
	public static String reviewScheduleText (String schedule){ return HamyarDatabase.getInstance().readApplicationText("reviewScheduleText").replace("{{schedule}}", schedule); }
	public static String reviewStatus () {return HamyarDatabase.getInstance().readApplicationText("reviewStatus");}
	public static String reviewStepDescription() {return HamyarDatabase.getInstance().readApplicationText("reviewStepDescription");}
	public static String reviewStepTitle() {return HamyarDatabase.getInstance().readApplicationText("reviewStepTitle");}
	/**
	 * {{totalCount}} is replaced with the count in locale digits.
	 */
	public static String reviewTotalCount(int count){ return HamyarDatabase.getInstance().readApplicationText("reviewTotalCount").replace("{{totalCount}}", Utils.convertToLocaleNumbers(String.valueOf(count))); }
	public static String reviewedWordsStatus() {return HamyarDatabase.getInstance().readApplicationText("reviewedWordsStatus");}
	public static String rotate () {return HamyarDatabase.getInstance().readApplicationText("rotate");}
	public static String salesPrice() {return HamyarDatabase.getInstance().readApplicationText("salesPrice");}
	public static String saturday () {return HamyarDatabase.getInstance().readApplicationText("saturday");}
	public static String save () {return HamyarDatabase.getInstance().readApplicationText("save");}
	public static String saveClock () {return HamyarDatabase.getInstance().readApplicationText("saveClock");}
	public static String saveDate () {return HamyarDatabase.getInstance().readApplicationText("saveDate");}
	public static String saveOrDiscardReviewedWords() {return HamyarDatabase.getInstance().readApplicationText("saveOrDiscardReviewedWords");}
	public static String saveReviewedWords() {return HamyarDatabase.getInstance().readApplicationText("saveReviewedWords");}
	public static String saveWord() {return HamyarDatabase.getInstance().readApplicationText("saveWord");}
	public static String schedule() {return HamyarDatabase.getInstance().readApplicationText("schedule");}
	public static String searchWord() { return HamyarDatabase.getInstance().readApplicationText("searchWord"); }
	public static String season2() { return HamyarDatabase.getInstance().readApplicationText("season2"); }
	public static String secondAccountSignIn() {return HamyarDatabase.getInstance().readApplicationText("secondAccountSignIn");}
	public static String secondUser() {return HamyarDatabase.getInstance().readApplicationText("secondUser");}
	public static String secondUserDescription() {return HamyarDatabase.getInstance().readApplicationText("secondUserDescription");}
	public static String secondUserMenu() {return HamyarDatabase.getInstance().readApplicationText("secondUserMenu");}
	public static String see () {return HamyarDatabase.getInstance().readApplicationText("see");}
	public static String seeKey () {return HamyarDatabase.getInstance().readApplicationText("seeKey");}
	public static String selectAnOption() {return HamyarDatabase.getInstance().readApplicationText("selectAnOption");}
	public static String selectDefaultSaveWordMethod() {return HamyarDatabase.getInstance().readApplicationText("selectDefaultSaveWordMethod");}
	public static String selectLanguage() { return HamyarDatabase.getInstance().readApplicationText("selectLanguage"); }
	/**
	 * The key is selectLocale_ exactly as written, with no locale code appended, unlike the
	 * suffixed keys built by confirm and the methods like it.
	 */
	public static String selectLocale() { return HamyarDatabase.getInstance().readApplicationText("selectLocale_"); }
	public static String selectSkill() { return HamyarDatabase.getInstance().readApplicationText("selectSkill"); }
	public static String send () {return HamyarDatabase.getInstance().readApplicationText("send");}
	public static String sendCode () {return HamyarDatabase.getInstance().readApplicationText("sendCode");}
	public static String sendOtpAgain () {return HamyarDatabase.getInstance().readApplicationText("sendOtpAgain");}
	/**
	 * This differs from the locale-first methods in two ways: the key has no locale suffix, yet
	 * the stored text is still used only when the user locale is known, and trim() after removing
	 * spaces also rejects text made only of tabs or newlines. Otherwise the fa, ar or English text
	 * is returned.
	 */
	public static String serverUnavailable() {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("serverUnavailable");
			if (!data.replaceAll(" ", "").trim().equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "سرور در دسترس نیست";
			case "ar": return "الخادم غير متاح";
			default: return "Server is unavailable";
		}
	}
	public static String setting () {return HamyarDatabase.getInstance().readApplicationText("setting");}
	public static String settingAutoPlay () {return HamyarDatabase.getInstance().readApplicationText("settingAutoPlay");}
	/**
	 * A shared-preferences boolean stored under the key 'study plan created', defaulting to false,
	 * selects the dialog text. AppLoader.sharedPreferences must therefore be initialised before
	 * this is called.
	 */
	public static String settingDialogRemoveLesson () {
		boolean studyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
		if (studyPlanCreated) return settingDialogRemoveLessonTrue();
		else return settingDialogRemoveLessonFalse();
	}
	public static String settingDialogRemoveLessonBtnCancel () {return HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveLessonBtnCancel");}
	/**
	 * {{target}} is filled with the title of the user's course from
	 * TargetManager.getUserCourseModel(), not with the target-language translation that other
	 * methods use for their target tokens. settingDialogRemoveLessonTrue fills its token the same
	 * way.
	 */
	public static String settingDialogRemoveLessonFalse () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveLessonFalseTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveLessonFalseDesc").replace("{{target}}", TargetManager.getUserCourseModel().getTitle());
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String settingDialogRemoveLessonTrue () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveLessonTrueTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveLessonTrueDesc").replace("{{target}}", TargetManager.getUserCourseModel().getTitle());
		return ("<big><font color='" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String settingDialogRemoveStudyPlan () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveStudyPlanTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("settingDialogRemoveStudyPlanDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String settingGeneral () {return HamyarDatabase.getInstance().readApplicationText("settingGeneral");}
	public static String settingLanguage() {return HamyarDatabase.getInstance().readApplicationText("settingLanguage");}
	public static String settingLesson () {return HamyarDatabase.getInstance().readApplicationText("settingLesson");}
	public static String settingNotification() {return HamyarDatabase.getInstance().readApplicationText("settingNotification");}
	public static String settingPhonetic () {return HamyarDatabase.getInstance().readApplicationText("settingPhonetic");}
	public static String settingPlan () {return HamyarDatabase.getInstance().readApplicationText("settingPlan");}
	public static String settingReminder () {return HamyarDatabase.getInstance().readApplicationText("settingReminder");}
	public static String settingRemoveLessons () {return HamyarDatabase.getInstance().readApplicationText("settingRemoveLessons");}
	public static String settingRemovePlan () {return HamyarDatabase.getInstance().readApplicationText("settingRemovePlan");}
	public static String settingRestartPlan () {return HamyarDatabase.getInstance().readApplicationText("settingRestartPlan");}
	public static String settingTranslate () {return HamyarDatabase.getInstance().readApplicationText("settingTranslate");}
	public static String settingVoiceGender () {return HamyarDatabase.getInstance().readApplicationText("settingVoiceGender");}
	public static String settingVolume () {return HamyarDatabase.getInstance().readApplicationText("settingVolume");}
	public static String sex () {return HamyarDatabase.getInstance().readApplicationText("sex");}
	public static String sexes () {return HamyarDatabase.getInstance().readApplicationText("sexes");}
	public static String share () {return HamyarDatabase.getInstance().readApplicationText("share");}
	/**
	 * The stored text carries two literal tokens, AppLoader.referralCode and Links.linkRate, which
	 * are replaced with the user's referral code and the store rate link. Both values must be
	 * non-null, because String.replace throws on a null replacement.
	 */
	public static String shareBody (){
	 	return HamyarDatabase.getInstance().readApplicationText("shareBody").
	 			replace("AppLoader.referralCode", AccountManager.getReferralCode()).
	 			replace("Links.linkRate", StoreManager.getRateLink());
	}
	public static String shareIdentifier () {return HamyarDatabase.getInstance().readApplicationText("shareIdentifier");}
	/**
	 * Same as shareBody but without the referral code, so only Links.linkRate is replaced.
	 */
	public static String shareText(){
		return HamyarDatabase.getInstance().readApplicationText("shareText").
				replace("Links.linkRate", StoreManager.getRateLink());
	}
	public static String showAudioText() {return HamyarDatabase.getInstance().readApplicationText("showAudioText");}
	public static String showMainText() {return HamyarDatabase.getInstance().readApplicationText("showMainText");}
	public static String showPackage() {return HamyarDatabase.getInstance().readApplicationText("showPackage");}
	public static String showText() {return HamyarDatabase.getInstance().readApplicationText("showText");}
	public static String showTranslate() {return HamyarDatabase.getInstance().readApplicationText("showTranslate");}
	public static String signInEmail() {return HamyarDatabase.getInstance().readApplicationText("signInEmail");}
	public static String signInPhone() {return HamyarDatabase.getInstance().readApplicationText("signInPhone");}
	public static String silver () {return HamyarDatabase.getInstance().readApplicationText("silver");}
	public static String silver2User () {return HamyarDatabase.getInstance().readApplicationText("silver2User");}
	public static String silverVip () {return HamyarDatabase.getInstance().readApplicationText("silverVip");}
	public static String simpleBook () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("simpleBookTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("simpleBookDesc");
		return ("<big><font color = '" + "'>" + s1 + "</font></big>" + "<br>" + s2);
	}
	public static String skillIntro () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("skillIntroTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("skillIntroDesc");
		return ("<big><b><font color = '" + Colors.introTitleCode() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	public static String skip () {return HamyarDatabase.getInstance().readApplicationText("skip");}
	/**
	 * This has the same shape as serverUnavailable: an unsuffixed key gated on a known user
	 * locale, a trimmed emptiness test, then the fa, ar or English fallback.
	 * tryAgainAndContactSupport and yourConnectionIsPoor follow the same pattern.
	 */
	public static String slowServerConnection () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("slowServerConnection");
			if (!data.replaceAll(" ", "").trim().equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "ارتباط با سرور کند است";
			case "ar": return "الاتصال بالخادم بطيء";
			default: return "Server connection is slow";
		}
	}
	/**
	 * The four social-proof methods read keys named subscriptionBanner followed by another word,
	 * and these names do not match the method names.
	 */
	public static String socialProofDownloadsSubtitle() {return HamyarDatabase.getInstance().readApplicationText("subscriptionBannerMostPopular");}
	public static String socialProofDownloadsTitle() {return HamyarDatabase.getInstance().readApplicationText("subscriptionBannerInstallsCount");}
	public static String socialProofSatisfactionSubtitle() {return HamyarDatabase.getInstance().readApplicationText("subscriptionBannerReviewsCount");}
	public static String socialProofSatisfactionTitle() {return HamyarDatabase.getInstance().readApplicationText("subscriptionBannerUserSatisfaction");}
	public static String spamError () {return HamyarDatabase.getInstance().readApplicationText("spamError");}
	public static String speaking3Warning () {return HamyarDatabase.getInstance().readApplicationText("speaking3Warning");}
	public static String speakingSystem() {return HamyarDatabase.getInstance().readApplicationText("speakingSystem");}
	public static String specialOfferToday () {return HamyarDatabase.getInstance().readApplicationText("specialOfferToday");}
	public static String speechRecognitionNotAvailable() {return HamyarDatabase.getInstance().readApplicationText("speechRecognitionNotAvailable");}
	public static String start () {return HamyarDatabase.getInstance().readApplicationText("start");}
	public static String startBegin () {return HamyarDatabase.getInstance().readApplicationText("startBegin");}
	public static String startExam () {return HamyarDatabase.getInstance().readApplicationText("startExam");}
	public static String startPlan () {return HamyarDatabase.getInstance().readApplicationText("startPlan");}
	public static String startReview () {return HamyarDatabase.getInstance().readApplicationText("startReview");}
	public static String startingMessageStudyPlan() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("startingMessageStudyPlanTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("startingMessageStudyPlanSubtitle");
		return ("<big><b><font color = '" + Colors.lightBlack3Code() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	/**
	 * The whole message is bold, with the second part on a new line in small type. The small tag
	 * is closed before the bold tag.
	 */
	public static String studyPlanCreated () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("studyPlanCreatedPart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("studyPlanCreatedPart2");
		return ("<b>" + s1 + "<br><small>" + s2 + "</small></b>");
	}
	public static String studyPlanIntro () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("studyPlanIntroTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("studyPlanIntroDesc");
		return ("<big><b><font color = '" + Colors.introTitleCode() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
	public static String studyPlanRouting () {return HamyarDatabase.getInstance().readApplicationText("studyPlanRouting");}
	public static String studyPlanStart () {return HamyarDatabase.getInstance().readApplicationText("studyPlanStart");}
	public static String studyPlanStartDetails () {return HamyarDatabase.getInstance().readApplicationText("studyPlanStartDetails");}
	public static String submit () {return HamyarDatabase.getInstance().readApplicationText("submit");}
	public static String submitDiscount() {return HamyarDatabase.getInstance().readApplicationText("submitDiscount");}
	/**
	 * The first part is small and the second part is bold, on separate lines.
	 */
	public static String submitLevel () {
		String s1 = "<small>" + HamyarDatabase.getInstance().readApplicationText("submitLevelPart1") + "</small>";
		String s2 = "<b>" + HamyarDatabase.getInstance().readApplicationText("submitLevelPart2") + "</b>";
		return (s1 + "<br>" + s2);
	}
	public static String submitSwipingText() { return HamyarDatabase.getInstance().readApplicationText("submitSwipingText"); }
	/**
	 * The middle part is coloured with a fixed colour literal rather than a Colors code, and a
	 * space is added inside the font tag before it closes. That space separates the middle part
	 * from part 3.
	 */
	public static String subscriptionMotivationText() {
		return HamyarDatabase.getInstance().readApplicationText("subscriptionMotivationTextPart1") + "<font color='#0CAC67'>" + HamyarDatabase.getInstance().readApplicationText("subscriptionMotivationTextPart2") + " </font>" + HamyarDatabase.getInstance().readApplicationText("subscriptionMotivationTextPart3");
	}
	public static String subscriptionTaxNote(int tax) { return HamyarDatabase.getInstance().readApplicationText("payablePriceByTax").replace("{{tax}}", Utils.convertToLocaleNumbers(String.valueOf(tax))); }
	public static String successDeletedStudyPlan () {return HamyarDatabase.getInstance().readApplicationText("successDeletedStudyPlan");}
	public static String successPay () {return HamyarDatabase.getInstance().readApplicationText("successPay");}
	public static String successUpload () {return HamyarDatabase.getInstance().readApplicationText("successUpload");}
	public static String successUploadSpeaking () {return HamyarDatabase.getInstance().readApplicationText("successUploadSpeaking");}
	public static String sunday () {return HamyarDatabase.getInstance().readApplicationText("sunday");}
	public static String support () {return HamyarDatabase.getInstance().readApplicationText("support");}
	public static String supportBaleTitle () {return HamyarDatabase.getInstance().readApplicationText("supportBaleTitle");}
	public static String supportBotTitle () {return HamyarDatabase.getInstance().readApplicationText("supportBotTitle");}
	public static String supportDefaultMessage () {return HamyarDatabase.getInstance().readApplicationText("supportDefaultMessage");}
	public static String supportMessageTitle () {return HamyarDatabase.getInstance().readApplicationText("supportMessageTitle");}
	public static String supportQuestionDefaultMessage () {return HamyarDatabase.getInstance().readApplicationText("supportQuestionDefaultMessage");}
	public static String supportQuestionTitle () {return HamyarDatabase.getInstance().readApplicationText("supportQuestionTitle");}
	public static String supportTelegramTitle () {return HamyarDatabase.getInstance().readApplicationText("supportTelegramTitle");}
	public static String sure() {return HamyarDatabase.getInstance().readApplicationText("sure");}
	public static String systemAI() {return HamyarDatabase.getInstance().readApplicationText("systemAI");}
	public static String systemGoogle() {return HamyarDatabase.getInstance().readApplicationText("systemGoogle");}
	public static String targetWantLevel () {return HamyarDatabase.getInstance().readApplicationText("targetWantLevel");}
	public static String teacher () {return HamyarDatabase.getInstance().readApplicationText("teacher");}
	public static String technicalSupport () {return HamyarDatabase.getInstance().readApplicationText("technicalSupport");}
	public static String telegram () {return HamyarDatabase.getInstance().readApplicationText("telegram");}
	public static String telephone() {return HamyarDatabase.getInstance().readApplicationText("telephone");}
	public static String textHasCopy () {return HamyarDatabase.getInstance().readApplicationText("textHasCopy");}
	public static String thanksForFeedbackDescription () { return HamyarDatabase.getInstance().readApplicationText("thanksForFeedbackDescription"); }
	public static String thanksForFeedbackTitle () { return HamyarDatabase.getInstance().readApplicationText("thanksForFeedbackTitle"); }
	public static String threeMonth () {return HamyarDatabase.getInstance().readApplicationText("threeMonth");}
	public static String thursday () {return HamyarDatabase.getInstance().readApplicationText("thursday");}
	public static String titleAMUUpdate () { return HamyarDatabase.getInstance().readApplicationText("titleAMUUpdate");}
	public static String titleConvertVip () {return HamyarDatabase.getInstance().readApplicationText("titleConvertVip");}
	public static String titleMostUpdate() { return HamyarDatabase.getInstance().readApplicationText("titleMostUpdate");}
	public static String titleRangeUpdate() { return HamyarDatabase.getInstance().readApplicationText("titleRangeUpdate");}
	public static String titleSpeaking1 () {return HamyarDatabase.getInstance().readApplicationText("titleSpeaking1");}
	public static String titleSpeaking1V2 () {return HamyarDatabase.getInstance().readApplicationText("titleSpeaking1V2").replace("target", TargetManager.getUserTargetModel().getTranslation());}
	public static String titleTranslate () {return HamyarDatabase.getInstance().readApplicationText("titleTranslate");}
	public static String today () {return HamyarDatabase.getInstance().readApplicationText("today");}
	public static String todayPlan() {return HamyarDatabase.getInstance().readApplicationText("todayPlan");}
	public static String todayReview() {return HamyarDatabase.getInstance().readApplicationText("todayReview");}
	public static String tomorrow() {return HamyarDatabase.getInstance().readApplicationText("tomorrow");}
	public static String tooltipBookSetting() {return HamyarDatabase.getInstance().readApplicationText("tooltipBookSetting");}
	public static String tooltipVocabSetting() {return HamyarDatabase.getInstance().readApplicationText("tooltipVocabSetting");}
	public static String translateTargetToPersian () {return HamyarDatabase.getInstance().readApplicationText("translateTargetToPersian");}
	public static String translateTargetToTarget () {return HamyarDatabase.getInstance().readApplicationText("translateTargetToTarget");}
	public static String translation() {return HamyarDatabase.getInstance().readApplicationText("translation");}
	public static String translator() {return HamyarDatabase.getInstance().readApplicationText("translator");}
	public static String tryAgain () {return HamyarDatabase.getInstance().readApplicationText("tryAgain");}
	public static String tryAgainAndContactSupport () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("tryAgainAndContactSupport");
			if (!data.replaceAll(" ", "").trim().equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "دوباره تلاش کنید یا با پشتیبانی تماس بگیرید";
			case "ar": return "حاول مرة أخرى أو تواصل مع الدعم";
			default: return "Try again or contact support";
		}
	}
	/**
	 * Every occurrence of the word seconds is replaced with the number in ASCII digits, with no
	 * locale conversion.
	 */
	public static String tryLater(int seconds) { return HamyarDatabase.getInstance().readApplicationText("tryLater").replace("seconds", String.valueOf(seconds)); }
	public static String tuesday () {return HamyarDatabase.getInstance().readApplicationText("tuesday");}
	/**
	 * This is the locale-first pattern with the key turnOffVpn_ plus the normalised locale.
	 * noConnectionSolution returns this when a VPN is detected.
	 */
	public static String turnOffVpn () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("turnOffVpn_" + LocaleManager.getUserLocaleModel().getLocale().toLowerCase().trim());
			if (!data.replaceAll(" ", "").equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "لطفا فیلترشکن خود را خاموش کنید";
			case "ar": return "يرجى أيقاف تشغيل VPN";
			default: return "Please turn off your VPN";
		}
	}
	public static String twelveMonth () {return HamyarDatabase.getInstance().readApplicationText("twelveMonth");}
	public static String txtMore () {return HamyarDatabase.getInstance().readApplicationText("txtMore");}
	public static String typeHere () {return HamyarDatabase.getInstance().readApplicationText("typeHere");}
	public static String unCorrectAnswer () {return HamyarDatabase.getInstance().readApplicationText("unCorrectAnswer");}
	public static String unCorrectComplete () {return HamyarDatabase.getInstance().readApplicationText("unCorrectComplete");}
	public static String understand () {return HamyarDatabase.getInstance().readApplicationText("understand");}
	public static String unknown () {return HamyarDatabase.getInstance().readApplicationText("unknown");}
	public static String unknownError() {return HamyarDatabase.getInstance().readApplicationText("unknownError");}
	public static String unlimited () {return HamyarDatabase.getInstance().readApplicationText("unlimited");}
	public static String untilTonight () {return HamyarDatabase.getInstance().readApplicationText("untilTonight");}
	public static String update () {return HamyarDatabase.getInstance().readApplicationText("update");}
	public static String updateNewFeature() { return HamyarDatabase.getInstance().readApplicationText("updateNewFeature");}
	public static String updateOptimization() { return HamyarDatabase.getInstance().readApplicationText("updateOptimization");}
	public static String userConfirmation() {return HamyarDatabase.getInstance().readApplicationText("userConfirmation");}
	public static String version () {return HamyarDatabase.getInstance().readApplicationText("version");}
	public static String vip () {return HamyarDatabase.getInstance().readApplicationText("vip");}
	public static String vipDual() {return HamyarDatabase.getInstance().readApplicationText("vipDual");}
	/**
	 * Part 2 goes on a new line, big, bold and coloured with Colors.lightRed2Code(). Part 1 is
	 * plain.
	 */
	public static String vipForStudyPlan() {
		String s1 = HamyarDatabase.getInstance().readApplicationText("vipForStudyPlanPart1");
		String s2 = HamyarDatabase.getInstance().readApplicationText("vipForStudyPlanPart2");
		return (s1 + "<br>" + "<big><b><font color = '" + Colors.lightRed2Code() + "'>" + s2 + "</font></b></big>");
	}
	public static String vipSingle() {return HamyarDatabase.getInstance().readApplicationText("vipSingle");}
	public static String vipTime () {return HamyarDatabase.getInstance().readApplicationText("vipTime");}
	public static String vipType () {return HamyarDatabase.getInstance().readApplicationText("vipType");}
	/**
	 * The key leitnerEmpty differs from the method name vocabBoxEmpty.
	 */
	public static String vocabBoxEmpty () {return HamyarDatabase.getInstance().readApplicationText("leitnerEmpty");}
	public static String vocabBoxIsFull () {return HamyarDatabase.getInstance().readApplicationText("vocabBoxIsFull");}
	public static String vocabBoxOptionDescription() {return HamyarDatabase.getInstance().readApplicationText("vocabBoxOptionDescription");}
	public static String vocabulary () {return HamyarDatabase.getInstance().readApplicationText("vocabulary");}
	public static String voice () {return HamyarDatabase.getInstance().readApplicationText("voice");}
	public static String vpnErrorForPayment () {return HamyarDatabase.getInstance().readApplicationText("vpnErrorForPayment");}

	public static String waitForDialog () {return HamyarDatabase.getInstance().readApplicationText("waitForDialog");}
	public static String waiting () {return HamyarDatabase.getInstance().readApplicationText("waiting");}
	public static String warningDescription () {return HamyarDatabase.getInstance().readApplicationText("warningDescription");}
	public static String warningTitle () {return HamyarDatabase.getInstance().readApplicationText("warningTitle");}
	public static String wayPlan() {return HamyarDatabase.getInstance().readApplicationText("wayPlan");}
	public static String wendsDay() {return HamyarDatabase.getInstance().readApplicationText("wendsDay");}
	public static String withDiscount () {return HamyarDatabase.getInstance().readApplicationText("withDiscount");}
	public static String woman () {return HamyarDatabase.getInstance().readApplicationText("woman");}
	public static String womanVoice () {return HamyarDatabase.getInstance().readApplicationText("womanVoice");}
	public static String word () {return HamyarDatabase.getInstance().readApplicationText("word");}
	public static String wordLimitReachedError() { return HamyarDatabase.getInstance().readApplicationText("wordLimitReachedError"); }
	/**
	 * The {{maxFreeLimitation}} token is filled with ASCII digits and the result is not converted
	 * further, so this title does not show locale digits, unlike limitReachedMessage, which fills
	 * the same token.
	 */
	public static String wordLimitTitlePart1(int freeLimitation) {
		return HamyarDatabase.getInstance().readApplicationText("wordLimitTitlePart1")
				.replace("{{maxFreeLimitation}}", String.valueOf(freeLimitation)); }
	public static String wordLimitTitlePart2() { return HamyarDatabase.getInstance().readApplicationText("wordLimitTitlePart2"); }
	public static String wordTranslation() {return HamyarDatabase.getInstance().readApplicationText("wordTranslation");}
	public static String wordsSaved() {return HamyarDatabase.getInstance().readApplicationText("wordsSaved");}
	public static String wrongDiscount () {return HamyarDatabase.getInstance().readApplicationText("wrongDiscount");}
	public static String wrongIdentifierCode () {return HamyarDatabase.getInstance().readApplicationText("wrongIdentifierCode");}
	public static String wrongIdentifierSelf () {return HamyarDatabase.getInstance().readApplicationText("wrongIdentifierSelf");}
	public static String wrongLastIdentifier () {return HamyarDatabase.getInstance().readApplicationText("wrongLastIdentifier");}
	public static String yes () {return HamyarDatabase.getInstance().readApplicationText("yes");}
	public static String yesSure () {return HamyarDatabase.getInstance().readApplicationText("yesSure");}
	public static String yesterday () {return HamyarDatabase.getInstance().readApplicationText("yesterday");}
	public static String youHaveDiscount () {return HamyarDatabase.getInstance().readApplicationText("youHaveDiscount");}
	public static String youMostReceiveAllMedal () {return HamyarDatabase.getInstance().readApplicationText("youMostReceiveAllMedal");}
	/**
	 * This is an unsuffixed-key, locale-gated, trimmed check like slowServerConnection. The stored
	 * text is used only when it is not blank, and otherwise the text is chosen by the time-zone
	 * locale.
	 */
	public static String yourConnectionIsPoor () {
		if ((LocaleManager.getUserLocaleModel().getLocale() != null) && (!LocaleManager.getUserLocaleModel().getLocale().equalsIgnoreCase("unknown"))){
			String data = HamyarDatabase.getInstance().readApplicationText("yourConnectionIsPoor");
			if (!data.replaceAll(" ", "").trim().equals("")) return data;
		}
		switch (LocaleManager.getLocalByTimeZone()) {
			case "fa": return "سرعت اینترنت شما پایین است";
			case "ar": return "سرعة الإنترنت لديك بطيئة";
			default: return "Your internet is slow";
		}
	}
	public static String yourCurrentLocation() {return HamyarDatabase.getInstance().readApplicationText("yourCurrentLocation");}
	public static String yourEnglishLevel() {return HamyarDatabase.getInstance().readApplicationText("yourEnglishLevel");}
	public static String yourLevel() {return HamyarDatabase.getInstance().readApplicationText("yourLevel");}
	public static String yourLevelPlacementResult() {return HamyarDatabase.getInstance().readApplicationText("yourLevelPlacementResult");}
	public static String yourMedals () {return HamyarDatabase.getInstance().readApplicationText("yourMedals");}
	public static String yourPoint () { return HamyarDatabase.getInstance().readApplicationText("yourPoint");}
	/**
	 * This uses the same bold, big, intro-coloured title shape as bookIntro, skillIntro and
	 * studyPlanIntro, followed by a plain description after one break.
	 */
	public static String zeroToHundredIntro () {
		String s1 = HamyarDatabase.getInstance().readApplicationText("zeroToHundredIntroTitle");
		String s2 = HamyarDatabase.getInstance().readApplicationText("zeroToHundredIntroDesc");
		return ("<big><b><font color = '" + Colors.introTitleCode() + "'>" + s1 + "</font></b></big>" + "<br>" + s2);
	}
}
