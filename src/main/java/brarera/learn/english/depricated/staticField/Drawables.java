/*
 * Maps UI images to drawable resource ids for the current theme: every method returns its first
 * resource when Theme.isLight is true and the matching _dark resource otherwise. Nothing is
 * cached, so each call reads Theme.isLight afresh; an id already stored in a view or field keeps
 * the variant chosen at that time and must be fetched again after the flag changes. Both ids in
 * each pair are R.drawable references, so removing either resource breaks the build rather than
 * failing at runtime.
 */
package brarera.learn.english.depricated.staticField;

import brarera.learn.english.R;
import brarera.learn.english.depricated.ui.common.Theme;

/**
 * Holds no state of its own; method names do not always match resource names, so check the
 * returned ids rather than the method name when tracing an image.
 */
public class Drawables {
	/**
	 * The light resource here has no suffix while the dark one ends in _dark; other methods, such
	 * as disableRadioButton, use an explicit _light and _dark pair, so a new method must follow
	 * whichever pattern its resources use.
	 */
	public static int bannerTime() {
		return Theme.isLight ? R.drawable.banner_time : R.drawable.banner_time_dark;
	};
	public static int disableRadioButton() {
		return Theme.isLight ? R.drawable.ic_disable_radio_button_light : R.drawable.ic_disable_radio_button_dark;
	};
	public static int drawableProgressbarSeason() {
		return Theme.isLight ? R.drawable.drawable_progressbar_season : R.drawable.drawable_progressbar_season_dark;
	};
	/**
	 * Returns the payments_empty_state pair, whose word order differs from the method name.
	 */
	public static int empty_state_payment() {
		return Theme.isLight ? R.drawable.payments_empty_state : R.drawable.payments_empty_state_dark;
	};
	/**
	 * Returns the on_meaning pair, while flipLeitnerOnWord returns the on_word pair, so swapping
	 * which method a caller uses swaps the image in both themes.
	 */
	public static int flipLeitnerOnMeaning() {
		return Theme.isLight ? R.drawable.ic_flip_leitner_on_meaning_light : R.drawable.ic_flip_leitner_on_meaning_dark;
	};
	public static int flipLeitnerOnWord() {
		return Theme.isLight ? R.drawable.ic_flip_leitner_on_word_light : R.drawable.ic_flip_leitner_on_word_dark;
	};
	/**
	 * Returns only a left-facing arrow; this class offers no other arrow direction.
	 */
	public static int icArrowLeft() {
		return Theme.isLight ? R.drawable.ic_arrow_left_light : R.drawable.ic_arrow_left_dark;
	};
	public static int icAttachment() {
		return Theme.isLight ? R.drawable.ic_attachment_light : R.drawable.ic_attachment_dark;
	};
	public static int icCaution() {
		return Theme.isLight ? R.drawable.ic_caution : R.drawable.ic_caution_dark;
	};
	public static int icDeleteWordOfLeitner() {
		return Theme.isLight ? R.drawable.ic_delete_word_of_leitner_light : R.drawable.ic_delete_word_of_leitner_dark;
	};
	/**
	 * Returns the dict pair; the resource name shares nothing with the method name, so search for
	 * dict when locating these files.
	 */
	public static int icDictionaryPromotion() {
		return Theme.isLight ? R.drawable.dict : R.drawable.dict_dark;
	};
	public static int icEmail() {
		return Theme.isLight ? R.drawable.ic_email : R.drawable.ic_email_dark;
	};
	public static int icEndStudyPlan() {
		return Theme.isLight ? R.drawable.ic_end_study_plan : R.drawable.ic_end_study_plan_dark;
	};
	/**
	 * The resource names are spelled notofication; the method must use that spelling, or R will
	 * not have the field.
	 */
	public static int icErrorNotification() {
		return Theme.isLight ? R.drawable.ic_error_notofication_light : R.drawable.ic_error_notofication_dark;
	};
	public static int icExactAlarmPermission() {
		return Theme.isLight ? R.drawable.ic_exact_alarm_permission_light : R.drawable.ic_exact_alarm_permission_dark;
	};
	/**
	 * Returns img_ resources even though the method has the ic prefix.
	 */
	public static int icFailedConnection() {
		return Theme.isLight ? R.drawable.img_failed_connection_light : R.drawable.img_failed_connection_dark;
	};
	/**
	 * Returns the ic_flag_colored pair; icFlagNoColored and icFlagPassed below give the other two
	 * flag images, each with its own light and dark files.
	 */
	public static int icFlagFailed() {
		return Theme.isLight ? R.drawable.ic_flag_colored_light : R.drawable.ic_flag_colored_dark;
	};
	public static int icFlagNoColored() {
		return Theme.isLight ? R.drawable.ic_flag_no_colored_light : R.drawable.ic_flag_no_colored_dark;
	};
	public static int icFlagPassed() {
		return Theme.isLight ? R.drawable.ic_flag_passed_light : R.drawable.ic_flag_passed_dark;
	};
	public static int icGallery() {
		return Theme.isLight ? R.drawable.ic_gallery_light : R.drawable.ic_gallery_dark;
	};
	public static int icGenerateAi() {
		return Theme.isLight ? R.drawable.ic_generate_ai : R.drawable.ic_generate_ai_dark;
	};
	public static int icKeyLimit() {
		return Theme.isLight ? R.drawable.ic_key_limit : R.drawable.ic_key_limit_dark;
	};
	/**
	 * icLearnedWordLeitner and icLearningWordLeitner differ by one word in both method and
	 * resource names, so check which one is wanted when copying either.
	 */
	public static int icLearnedWordLeitner() {
		return Theme.isLight ? R.drawable.ic_learned_word_in_leitner_light : R.drawable.ic_learned_word_in_leitner_dark;
	};
	public static int icLearningWordLeitner() {
		return Theme.isLight ? R.drawable.ic_learning_word_in_leitner_light : R.drawable.ic_learning_word_in_leitner_dark;
	};
	/**
	 * Returns navigation_leitner_selector resources, as the icMenu methods below do with their own
	 * navigation_*_selector pairs, rather than plain ic_ images.
	 */
	public static int icLeitner() {
		return Theme.isLight ? R.drawable.navigation_leitner_selector_light : R.drawable.navigation_leitner_selector_dark;
	};
	public static int icLeitnerBoxGuide() {
		return Theme.isLight ? R.drawable.ic_leitner_box_guide : R.drawable.ic_leitner_box_guide_dark;
	};
	public static int icLeitnerBoxOne() {
		return Theme.isLight ? R.drawable.ic_leitner_box_one_light : R.drawable.ic_leitner_box_one_dark;
	};
	/**
	 * Despite the Light in its name, this returns ic_leitner_cycle_dark when Theme.isLight is
	 * false.
	 */
	public static int icLeitnerCycleLight() {
		return Theme.isLight ? R.drawable.ic_leitner_cycle_light : R.drawable.ic_leitner_cycle_dark;
	};
	/**
	 * The resource is ic_not_found_search, without leitner in its name.
	 */
	public static int icLeitnerNotFoundSearch() {
		return Theme.isLight ? R.drawable.ic_not_found_search_light : R.drawable.ic_not_found_search_dark;
	};
	public static int icMenu() {
		return Theme.isLight ? R.drawable.ic_menu : R.drawable.ic_menu_dark;
	};
	public static int icMenuBook() {
		return Theme.isLight ? R.drawable.navigation_book_selector_light : R.drawable.navigation_book_selector_dark;
	};
	public static int icMenuHome() {
		return Theme.isLight ? R.drawable.navigation_home_selector_light : R.drawable.navigation_home_selector_dark;
	};
	public static int icMenuProfile() {
		return Theme.isLight ? R.drawable.navigation_profile_selector_light : R.drawable.navigation_profile_selector_dark;
	};
	public static int icMenuStudyPlan() {
		return Theme.isLight ? R.drawable.navigation_plan_selector_light : R.drawable.navigation_plan_selector_dark;
	};
	public static int icPhone() {
		return Theme.isLight ? R.drawable.ic_phone : R.drawable.ic_phone_dark;
	};
	public static int icPoint() {
		return Theme.isLight ? R.drawable.ic_point : R.drawable.ic_point_dark;
	};
	/**
	 * Returns the ic_prize pair.
	 */
	public static int icReceivePrize() {
		return Theme.isLight ? R.drawable.ic_prize_light : R.drawable.ic_prize_dark;
	};
	/**
	 * icRecord and icRecording differ only by the ing suffix and return distinct pairs.
	 */
	public static int icRecord() {
		return Theme.isLight ? R.drawable.ic_record_light : R.drawable.ic_record_dark;
	};
	public static int icRecording() {
		return Theme.isLight ? R.drawable.ic_recording_light : R.drawable.ic_recording_dark;
	};
	public static int icReload() {
		return Theme.isLight ? R.drawable.ic_reload : R.drawable.ic_reload_dark;
	};
	/**
	 * Returns the star_unselected pair, where only the dark file carries a suffix.
	 */
	public static int icStarUnselected() {
		return Theme.isLight ? R.drawable.star_unselected : R.drawable.star_unselected_dark;
	};
	public static int icStartPlan() {
		return Theme.isLight ? R.drawable.ic_start_plan : R.drawable.ic_start_plan_dark;
	};
	public static int icSupportBale() {
		return Theme.isLight ? R.drawable.ic_bale_light : R.drawable.ic_bale_dark;
	};
	public static int icSupportBot() {
		return Theme.isLight ? R.drawable.ic_support_bot_light : R.drawable.ic_support_bot_dark;
	};
	public static int icSupportMessage() {
		return Theme.isLight ? R.drawable.ic_support_message_light : R.drawable.ic_support_message_dark;
	};
	public static int icSupportQuestion() {
		return Theme.isLight ? R.drawable.ic_support_question_light : R.drawable.ic_support_question_dark;
	};
	public static int icSupportQuestionDisable() {
		return Theme.isLight ? R.drawable.ic_support_question_disable_light : R.drawable.ic_support_question_disable_dark;
	};
	public static int icSupportTelegram() {
		return Theme.isLight ? R.drawable.ic_support_telegram_light : R.drawable.ic_support_telegram_dark;
	};
	public static int icSupportTicket() {
		return Theme.isLight ? R.drawable.ic_support_ticket_light : R.drawable.ic_support_ticket_dark;
	};
	/**
	 * This method and icTickSquareUnchecked form a checked and unchecked pair, both using an
	 * unsuffixed light file.
	 */
	public static int icTickSquareChecked() {
		return Theme.isLight ? R.drawable.ic_tick_square_checked : R.drawable.ic_tick_square_checked_dark;
	};
	public static int icTickSquareUnchecked() {
		return Theme.isLight ? R.drawable.ic_tick_square_unchecked : R.drawable.ic_tick_square_unchecked_dark;
	};
	public static int icTodayWordLeitner() {
		return Theme.isLight ? R.drawable.ic_today_word_in_leitner_light : R.drawable.ic_today_word_in_leitner_dark;
	};
	public static int icTrash() {
		return Theme.isLight ? R.drawable.ic_trash_light : R.drawable.ic_trash_dark;
	};
	public static int icUser() {
		return Theme.isLight ? R.drawable.ic_user_light : R.drawable.ic_user_dark;
	};
	public static int icVpnError() {
		return Theme.isLight ? R.drawable.ic_vpn_error : R.drawable.ic_vpn_error_dark;
	};
	/**
	 * Returns the ic_clock_bronze pair, not a resource named after the plan.
	 */
	public static int ic_clock_plan() {
		return Theme.isLight ? R.drawable.ic_clock_bronze : R.drawable.ic_clock_bronze_dark;
	};
	/**
	 * The ic_config_ methods share one naming pattern: an unsuffixed light file and a _dark file
	 * of the same name.
	 */
	public static int ic_config_default() {
		return Theme.isLight ? R.drawable.ic_config_default : R.drawable.ic_config_default_dark;
	};
	public static int ic_config_font_size() {
		return Theme.isLight ? R.drawable.ic_config_font_size : R.drawable.ic_config_font_size_dark;
	};
	public static int ic_config_locale() {
		return Theme.isLight ? R.drawable.ic_config_locale : R.drawable.ic_config_locale_dark;
	};
	public static int ic_config_theme() {
		return Theme.isLight ? R.drawable.ic_config_theme : R.drawable.ic_config_theme_dark;
	};
	public static int ic_google() {
		return Theme.isLight ? R.drawable.ic_google : R.drawable.ic_google_dark;
	};
	/**
	 * The ic_property_ methods follow the same unsuffixed light and _dark pattern as the config
	 * ones.
	 */
	public static int ic_property_book() {
		return Theme.isLight ? R.drawable.ic_property_book : R.drawable.ic_property_book_dark;
	};
	public static int ic_property_calendar() {
		return Theme.isLight ? R.drawable.ic_property_calendar : R.drawable.ic_property_calendar_dark;
	};
	public static int ic_property_certificate() {
		return Theme.isLight ? R.drawable.ic_property_certificate : R.drawable.ic_property_certificate_dark;
	};
	public static int ic_property_chat() {
		return Theme.isLight ? R.drawable.ic_property_chat : R.drawable.ic_property_chat_dark;
	};
	public static int ic_property_lock() {
		return Theme.isLight ? R.drawable.ic_property_lock : R.drawable.ic_property_lock_dark;
	};
	public static int ic_speaking1_retry() {
		return Theme.isLight ? R.drawable.ic_speaking1_retry : R.drawable.ic_speaking1_retry_dark;
	};
	public static int ic_speaking1_voice() {
		return Theme.isLight ? R.drawable.ic_speaking1_voice : R.drawable.ic_speaking1_voice_dark;
	};
	/**
	 * The three ic_vip_ methods differ only in the tier word of the resource name.
	 */
	public static int ic_vip_bronze() {
		return Theme.isLight ? R.drawable.ic_vip_bronze : R.drawable.ic_vip_bronze_dark;
	};
	public static int ic_vip_gold() {
		return Theme.isLight ? R.drawable.ic_vip_gold : R.drawable.ic_vip_gold_dark;
	};
	public static int ic_vip_silver() {
		return Theme.isLight ? R.drawable.ic_vip_silver : R.drawable.ic_vip_silver_dark;
	};
	public static int imgChatBackground() {
		return Theme.isLight ? R.drawable.img_chat_background_light : R.drawable.img_chat_background_dark;
	};
	public static int imgExit() {
		return Theme.isLight ? R.drawable.img_exit_light : R.drawable.img_exit_dark;
	};
	public static int imgFailed() {
		return Theme.isLight ? R.drawable.img_failed_light : R.drawable.img_failed_dark;
	};
	public static int imgFailedPay() {
		return Theme.isLight ? R.drawable.img_failed_pay_light : R.drawable.img_failed_pay_dark;
	};
	/**
	 * This method and the next return two separate install image pairs, each with _light and _dark
	 * files.
	 */
	public static int imgInstallBazaar() {
		return Theme.isLight ? R.drawable.img_install_bazaar_light : R.drawable.img_install_bazaar_dark;
	};
	public static int imgInstallMyket() {
		return Theme.isLight ? R.drawable.img_install_myket_light : R.drawable.img_install_myket_dark;
	};
	/**
	 * Returns ic_lock_have_background resources even though the method has the img prefix;
	 * imgLockKey and imgLockVip likewise return ic_lock_ pairs.
	 */
	public static int imgLockGeneral() {
		return Theme.isLight ? R.drawable.ic_lock_have_background_light : R.drawable.ic_lock_have_background_dark;
	};
	public static int imgLockKey() {
		return Theme.isLight ? R.drawable.ic_lock_key : R.drawable.ic_lock_key_dark;
	};
	public static int imgLockVip() {
		return Theme.isLight ? R.drawable.ic_lock_vip : R.drawable.ic_lock_vip_dark;
	};
	public static int imgMagnifier() {
		return Theme.isLight ? R.drawable.img_magnifier_light : R.drawable.img_magnifier_dark;
	};
	public static int imgPassed() {
		return Theme.isLight ? R.drawable.img_passed_light : R.drawable.img_passed_dark;
	};
	public static int imgPlaceHolder() {
		return Theme.isLight ? R.drawable.img_place_holder_light : R.drawable.img_place_holder_dark;
	};
	public static int imgSend() {
		return Theme.isLight ? R.drawable.img_send_light : R.drawable.img_send_dark;
	};
	public static int imgSuccessPay() {
		return Theme.isLight ? R.drawable.img_success_pay_light : R.drawable.img_success_pay_dark;
	};
	public static int imgWarning() {
		return Theme.isLight ? R.drawable.img_warning_light : R.drawable.img_warning_dark;
	};
	public static int imgWave() {
		return Theme.isLight ? R.drawable.img_wave_light : R.drawable.img_wave_dark;
	};
	public static int imgWaveMagnifier() {
		return Theme.isLight ? R.drawable.img_wave_magnifier_light : R.drawable.img_wave_magnifier_dark;
	};
	/**
	 * Returns the img_low_level_error files; their word order is reversed from the method name.
	 */
	public static int img_error_low_level() {
		return Theme.isLight ? R.drawable.img_low_level_error : R.drawable.img_low_level_error_dark;
	};
	public static int img_point() {
		return Theme.isLight ? R.drawable.img_point : R.drawable.img_point_dark;
	};
	/**
	 * Returns the notification pair, with an unsuffixed light file and a _dark file.
	 */
	public static int notification() {
		return Theme.isLight ? R.drawable.notification : R.drawable.notification_dark;
	};
}
