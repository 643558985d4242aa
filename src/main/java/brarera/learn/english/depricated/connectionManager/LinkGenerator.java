/*
 * Builds the URLs and relative paths for the app's images, audio, animation JSON and web pages.
 * Most of them depend on the user's locale, target, course, theme or account, read from the
 * managers at call time. Image links go through superImageLinkGenerator, which adds a
 * locale_target_course_theme.jpg suffix and a fixed host. Audio links are absolute .mp3 URLs built
 * inline, and animation paths are relative. Many names pass through trim first, which strips
 * punctuation and spaces. There is no state; every method is static.
 */
package brarera.learn.english.depricated.connectionManager;

import android.util.Log;

import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

public class LinkGenerator {

    public static String generateCampaignMotionLink() {
        // Relative path that does not go through superImageLinkGenerator, so it gets no locale or
        // .jpg suffix.
        return "/image/campaign/campaign/motion/" + Theme.getSocketThemeName() + "/";
    }

    public static String generateCampaignImageLink() {
        // The leading and trailing slashes are stripped inside superImageLinkGenerator.
        return superImageLinkGenerator("/campaign/campaign/image/");
    }


    public static String generateImageQuestion(String question) {
        // Logs a variant with every dot also removed; only the value built on the next lines is
        // returned.
        Log.i("TAG", "generateImageQuestion: " + superImageLinkGenerator("question/" + trim(question)).replace("jpg", "").replace(".", ""));
        // replace drops every "jpg" substring, not just the extension, and leaves the dot of
        // ".jpg" behind. For example, "..._theme.jpg" becomes "..._theme.".
        String output = superImageLinkGenerator("question/" + trim(question)).replace("jpg", "");
        // Removes the leftover dot, so the returned link has no extension.
        if (output.endsWith(".")) {
            output = output.substring(0, output.length() - 1);
        }
        return output;
    }

    public static String generateImageCourse(String courseName, String courseID) {
        return superImageLinkGenerator("course/" + courseName.trim() + "_" + courseID.trim());
    }

    public static String generateMedalIcon(String medalType, boolean isSelected) {
        // The medal type "i" is mapped to "i20" before the name is built; the selected flag then
        // picks the _en or _dis suffix.
        if ("i".equals(medalType)) medalType = "i20";
        if (isSelected) return superImageLinkGenerator("medal/" + TargetManager.getUserTarget() + "_" + medalType + "_en");
        return superImageLinkGenerator("medal/" + TargetManager.getUserTarget() + "_" + medalType + "_dis");
    }

    public static String generateImageSkill(String word) {
        return superImageLinkGenerator("skill/" + word + "/");
    }

    public static String generateVoiceQuestion(String word) {
        // The word is used raw, without trim and without an extension.
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/listening/" + word;
    }

    /**
     * The file name follows the pattern course_target_lesson_slide_word.mp3, with the word
     * trimmed.
     */
    public static String generateDefinitionMaleVoice(String course, String target, String lesson, int slide, String word) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/explain/man/" + course + "_" + target + "_"
                + lesson + "_" + slide + "_" + trim(word) + ".mp3";
    }

    public static String generateDefinitionFemaleVoice(String course, String target, String lesson, int slide, String word) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/explain/woman/" + course + "_" + target + "_"
                + lesson + "_" + slide + "_" + trim(word) + ".mp3";
    }

    public static String generateExampleMaleVoice(String course, String target, String lesson, int slide, String word) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/example/man/" + course + "_" + target + "_"
                + lesson + "_" + slide + "_" + trim(word) + ".mp3";
    }

    public static String generateExampleFemaleVoice(String course, String target, String lesson, int slide, String word) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/example/woman/" + course + "_" + target + "_"
                + lesson + "_" + slide + "_" + trim(word) + ".mp3";
    }

    public static String generateWordMaleVoice(String course, String target, String lesson, int slide, String word) {
        String locale = LocaleManager.getUserLocaleModel().getLocale();
        // For these two-letter words, the male URL puts the locale first and takes target and
        // course from TargetManager, ignoring the course and target arguments.
        switch (word) {
            case "Tu":
            case "Th":
            case "Sh":
            case "Ph":
            case "Gh":
            case "Ch":
                return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/vocab/man/" + locale + "_"
                        + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + lesson + "_" + slide + "_" + trim(word) + ".mp3";
            default:
                return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/vocab/man/" + course + "_" + target + "_"
                        + lesson + "_" + slide + "_" + trim(word) + ".mp3";
        }

    }

    public static String generateWordFemaleVoice(String course, String target, String lesson, int slide, String word) {
        String locale = LocaleManager.getUserLocaleModel().getLocale();
        // For the same words, the female URL puts the locale first but keeps the passed course and
        // target.
        switch (word) {
            case "Tu":
            case "Th":
            case "Sh":
            case "Ph":
            case "Gh":
            case "Ch":
                return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/vocab/woman/" + locale + "_" + course + "_"
                        + target + "_" + lesson + "_" + slide + "_" + trim(word) + ".mp3";
            default:
                return "https://api.lessonapp.example:443/version5/FilesV2/audio/vocab/vocab/woman/" + course + "_" + target + "_"
                        + lesson + "_" + slide + "_" + trim(word) + ".mp3";
        }
    }

    public static String generateProfile() {
        return superImageLinkGenerator("profile/" + AccountManager.getAccount());
    }

    public static String generateImageSupport(int id) {
        return superImageLinkGenerator("support/" + AccountManager.getAccount() + "_" + id);
    }

    public static String generateVoiceSupport(int id, String lang) {
        // lang is appended directly after the id with no separator, so the caller supplies any
        // extension.
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/support/" + AccountManager.getAccount() + "_" + id + lang;
    }

    public static String generateImageVocab(String course, int slide, String word) {
        return superImageLinkGenerator("vocab/" + course + "_" + slide + "_" + trim(word));
    }

    public static String generateGrammarVoice(String lesson, int slide) {
        // Locale, target and course come from the managers rather than from parameters; only
        // lesson and slide are passed in.
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/grammar/G_" + LocaleManager.getUserLocaleModel().getLocale() + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + lesson + "_" + slide + ".mp3";
    }

    public static String generateGrammarImage(String oldLesson, int look, String oldButton) {
        return superImageLinkGenerator("grammar/" + oldLesson + "_" + look + "_" + oldButton);
    }

    public static String generateReadingImage(String oldLesson, int book) {
        return superImageLinkGenerator("reading/R_" + oldLesson + "_" + book);
    }

    public static String generateReadingVoice(String oldLesson, int slide) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/reading/R_"
                + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + oldLesson + "_" + slide + ".mp3";
    }

    public static String generateSpeaking1Voice(String merge, int look, int index) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/speaking1/man/S_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + merge + "_" + look + "_" + index + ".mp3";
    }

    public static String generateSpeaking2Voice(String lesson, int book, int slide) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/speaking2/S_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + lesson + "_" + book + "_" + slide + ".mp3";
    }

    public static String generateUserUploadSpeaking(String oldLesson, int userSpeakingType) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/speaking_user_voice/" + AccountManager.getAccount() + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + oldLesson + "_" + userSpeakingType + ".mp3";
    }

    public static String generateSpeaking3Image(String oldLesson, int slide) {
        return superImageLinkGenerator("speaking/" + oldLesson + "_" + slide);
    }

    public static String generatePersonImage(String oldLesson, String speakerType, int book) {
        return superImageLinkGenerator("speaking/" + oldLesson + "_" + speakerType + "_" + book);
    }

    public static String generateImageStatusStudyPlan(String path) {
        return superImageLinkGenerator("status_studyplan/" + path.trim());
    }

    public static String generateIconCountry(String image) {
        return superImageLinkGenerator("icon_country/" + image.trim());
    }

    public static String generateImageBackgroundLesson(String preLesson, int int_lesson) {
        // Produces names like preLesson_L3_B for int_lesson 3.
        return superImageLinkGenerator("background_lesson/" + preLesson + "_L" + int_lesson + "_B");
    }

    public static String generateImageIconLesson(String preLesson, int int_lesson) {
        return superImageLinkGenerator("icon_lesson/" + preLesson + "_L" + int_lesson);
    }

    public static String generateBookIconImage(String bookName) {
        return superImageLinkGenerator("book_icon/" + trim(bookName));
    }

    public static String generateBookSliderImage(String bookName) {
        return superImageLinkGenerator("book_slider/" + trim(bookName) + "Slider");
    }

    public static String generateProfileTeacher(String teacher) {
        return superImageLinkGenerator("teacher_profile/" + teacher);
    }

    public static String generateBookVoice(String bookName, int book, int clip) {
        return "https://api.lessonapp.example:443/version5/FilesV2/audio/book/" + trim(bookName) + "_" + book + "_" + clip + ".mp3";
    }

    public static String generateCountryFlagImage(String country) {
        return superImageLinkGenerator("country_flag/" + country);
    }

    public static String generateBannerHome() {
        // The "banner/H" prefix makes superImageLinkGenerator insert a campaign or normal segment
        // and a currency code.
        return superImageLinkGenerator("banner/H" + AccountManager.getSubscriptionModel().getSubscriptionType().getValue());
    }

    public static String generateBannerProfile() {
        return superImageLinkGenerator("banner/P" + AccountManager.getSubscriptionModel().getSubscriptionType().getValue());
    }

    public static String generateDeleteAccount() {
        return "https://lessonweb.example/deleteAccount";
    }

    public static String generateLaunchJSON(int index) {
        return "/json/animation/launch/" + index + "/" + Theme.getSocketThemeName() + "/";
    }

    public static String generateHappyPassLessonJSON() {
        return "/json/animation/rate/happyPassLesson/" + Theme.getSocketThemeName() + "/";
    }

    public static String polishLink(String link) {
        // Null or empty input returns an empty string instead of throwing.
        if (link == null || link.isEmpty()) return "";
        // Each placeholder is replaced everywhere it occurs. For example, "a/{{locale}}/b" with
        // locale "en" becomes "a/en/b".
        return link.replace("{{locale}}", LocaleManager.getUserLocaleModel().getLocale())
                .replace("{{targetLanguage}}", TargetManager.getUserTarget())
                .replace("{{course}}", TargetManager.getUserCourse())
                .replace("{{theme}}", Theme.getSocketThemeName());
    }

    public static String generatePrivacyPolicy() {
        // The "*" is replaced by the user's locale code.
        return "https://lessonapp.example/privacy/*"
                .replace("*", LocaleManager.getUserLocaleModel().getLocale());
    }

    private static String superImageLinkGenerator(String inputLink) {
        // Only one leading slash and one trailing slash are removed, so "//x/" becomes "/x".
        if (inputLink.length() >= 1 && inputLink.charAt(0) == '/') inputLink = inputLink.substring(1);
        if (inputLink.length() >= 1 && inputLink.charAt(inputLink.length() - 1) == '/')
            inputLink = inputLink.substring(0, inputLink.length() - 1);
        // A path that is empty after stripping gives "" rather than a bare host URL.
        if (inputLink.length() == 0) return "";

        String startLink = "https://api.lessonapp.example:443/version5/image/";

        // Only home banner paths get the extra segment. For example, "banner/H2" with no campaign
        // running and a currency of "usd" becomes "banner/H2/normal/USD".
        String linkPart1 = inputLink.contains("banner/H") ? (
                CampaignManager.isCampaignRunning() ?
                        inputLink.concat("/campaign/") :
                        inputLink.concat("/normal/")
        ) + Utils.getCurrencyByTimezone().toUpperCase() : inputLink;

        // Every image link ends with /locale_target_course_theme.jpg after the path.
        String endLink = startLink + linkPart1 + "/"
                + LocaleManager.getUserLocaleModel().getLocale() + "_"
                + TargetManager.getUserTarget() + "_"
                + TargetManager.getUserCourse() + "_"
                + Theme.getSocketThemeName() + ".jpg";
        return endLink;
    }


    /**
     * Spaces are in the removed set, so words are joined: "Don't stop!" becomes "Dontstop". A null
     * word throws.
     */
    private static String trim(String word) {
        // removes punctuation and symbols, and writes "Three" in lower case
        return word.replaceAll("[-?؟`' ’,é….!\"]|\\.{2}|\\\\|/|‘|£|¾|\\(|\\)", "").replace("Three", "three").trim();
    }
}
