/*
 * Builds the URLs of the app's image and audio files, plus a few animation JSON paths and web
 * pages, as plain strings. The image methods pass a relative path to superImageLinkGenerator. It
 * adds the server domain and a file name made from the user's locale, target, course and socket
 * theme, so one asset name maps to a different file for each user setting. The audio methods build
 * their URL directly under the FilesV2 audio folder with an .mp3 ending, and many of them also
 * read the user's target and course. Free-text parts such as words, titles and names go through
 * trim first, so punctuation and spaces never reach the path.
 */
package brarera.learn.english.connectionManager;

import android.util.Log;

import brarera.learn.english.BuildConfig;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class LinkGenerator {
    /**
     * The trailing slash of "skill/<skill>/" is stripped by superImageLinkGenerator, so the result
     * is the same as without it.
     */
    public static String generateImageSkill (String skill) {

        return superImageLinkGenerator("skill/" + skill + "/");
    }

    /**
     * Only the title is filtered; book and lesson are used as given. For example, book "A1",
     * lesson 3 and title "Good night!" give the path "vocab/A1_3_Goodnight".
     */
    public static String generateImageVocab (String book, int lesson, String title) {

        return superImageLinkGenerator("vocab/" + book + "_" + lesson + "_" + trim (title));
    }

    public static String generateImageQuestion (String name) {
        // The logged value also removes every dot, so it can differ from the link that is
        // returned.
        Log.i("TAG", "generateImageQuestion: " + superImageLinkGenerator("question/" + trim (name)).replace("jpg", "").replace(".", ""));

        // Removing every "jpg" leaves the ".jpg" ending as a lone dot, which the next step cuts
        // off, so the returned link has no extension. A "jpg" inside the name itself is removed as
        // well.
        String superImageLink = superImageLinkGenerator("question/" + trim(name)).replace("jpg", "");
        if (superImageLink.endsWith(".")) {
            superImageLink = superImageLink.substring(0, superImageLink.length() - 1);
        }

        return superImageLink;
    }

    /**
     * Book and level lose only surrounding whitespace through String.trim, not the punctuation
     * filter, and a null argument throws.
     */
    public static String generateImageCourse(String book, String level) {

        return superImageLinkGenerator("course/" + book.trim() + "_" + level.trim());
    }

    public static String generateImageStatusStudyPlan(String value) {

        return superImageLinkGenerator("status_studyplan/" + value.trim());
    }

    /**
     * The lesson id gets an "L" prefix, so book "B2" and lesson 7 give "icon_lesson/B2_L7"; the
     * background variant below adds "_B" after it.
     */
    public static String generateImageIconLesson(String book, int lessonId) {

        return superImageLinkGenerator("icon_lesson/" + book + "_L" + lessonId);
    }

    public static String generateImageBackgroundLesson(String book, int lessonId) {

        return superImageLinkGenerator("background_lesson/" + book + "_L" + lessonId + "_B");
    }



    public static String generateBookIconImage(String bookId) {

        return superImageLinkGenerator("book_icon/" + trim (bookId));
    }

    /**
     * Chooses the home banner by the subscription type value. The "banner/H" prefix makes
     * superImageLinkGenerator insert the campaign or normal folder and the currency, so type 1
     * with no campaign running gives ".../banner/H1/normal/<CURRENCY>/...".
     */
    public static String generateBannerHome() {
        int subscriptionType = AccountManager.getSubscriptionModel().getSubscriptionType().getValue();

        return superImageLinkGenerator("banner/H" + subscriptionType);
    }
    /**
     * "banner/P" does not match the home-banner check, so profile banners are not split by
     * campaign or currency.
     */
    public static String generateBannerProfile() {
        int subscriptionType = AccountManager.getSubscriptionModel().getSubscriptionType().getValue();

        return superImageLinkGenerator("banner/P" + subscriptionType);
    }






    /**
     * "banner/home/" is lower case and does not contain "banner/H", so it gets no campaign or
     * currency split.
     */
    public static String generateImageBanner(String banner) {

        return superImageLinkGenerator("banner/home/" + trim(banner));
    }

    public static String generateImageBannerProfile(String banner) {

        return superImageLinkGenerator("banner/profile/" + trim(banner));
    }

    /**
     * Both surrounding slashes are stripped, so the path used is "campaign/campaign/image".
     */
    public static String generateCampaignImageLink() {
        return superImageLinkGenerator("/campaign/campaign/image/");
    }
    /**
     * Returns only a relative path ending in the theme name, with no domain and no locale suffix,
     * unlike the image links.
     */
    public static String generateCampaignMotionLink() {
        return "/image/campaign/campaign/motion/" + Theme.getSocketThemeName() + "/";
    }




    /**
     * isEr selects the "_en" file and otherwise the "_dis" file; both are prefixed with the user's
     * target.
     */
    public static String generateMedalIcon(String name, boolean isEr) {
        if (isEr)
            return superImageLinkGenerator("medal/" + TargetManager.getUserTarget() + "_" + name + "_en");
        else
            return superImageLinkGenerator("medal/" + TargetManager.getUserTarget() + "_" + name + "_dis");
    }

    /**
     * The account identifier is part of the path, so the link changes with the signed-in account.
     */
    public static String generateImageSupport(int mediaId) {

        return superImageLinkGenerator("support/" + AccountManager.getAccount() + "_" + mediaId);
    }

    public static String generateProfile() {

        return superImageLinkGenerator("profile/" + AccountManager.getAccount());
    }

    public static String generatePersonImage(String person, String book, int lesson) {

        return superImageLinkGenerator("speaking/" + person + "_" + book + "_" + lesson);
    }

    public static String generateSpeaking3Image(String book, int cards) {

        return superImageLinkGenerator("speaking/" + book + "_" + cards);
    }


    public static String generateCountryFlagImage(String code) {

        return superImageLinkGenerator("country_flag/" + code);
    }

    public static String generateProfileTeacher(String teacher) {

        return superImageLinkGenerator("teacher_profile/" + teacher);
    }


    public static String generateBookSliderImage(String bookId) {

        return superImageLinkGenerator("book_slider/" + trim (bookId) + "Slider");
    }



    public static String generateIconCountry(String country) {

        return superImageLinkGenerator("icon_country/" + country.trim());
    }

    public static String generateGrammarImage(String title, int page, String lesson) {

        return superImageLinkGenerator("grammar/" + title + "_" + page + "_" + lesson);
    }

    public static String generateReadingImage(String book, int page) {

        return superImageLinkGenerator("reading/R_" + book + "_" + page);
    }


    /**
     * For the six listed two-letter digraph words, the file is keyed by locale, target and course
     * instead of book and title. All other words use book, title, unit, question and the filtered
     * word.
     */
    public static String generateWordMaleVoice(String book, String title, String unit, int question, String word) {
        String locale = LocaleManager.getUserLocaleModel().getLocale();

        if (word.equals("Ch") || word.equals("Gh") || word.equals("Ph") || word.equals("Sh") || word.equals("Th") || word.equals("Tu"))
            return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/man/" + locale + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/man/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    public static String generateWordFemaleVoice(String book, String title, String unit, int question, String word) {
        String locale = LocaleManager.getUserLocaleModel().getLocale();

        // Unlike the male voice, the digraph case here keeps the book and title key and only
        // prefixes it with the locale.
        if (word.equals("Ch") || word.equals("Gh") || word.equals("Ph") || word.equals("Sh") || word.equals("Th") || word.equals("Tu"))
            return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/woman/" + locale + "_" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/woman/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    public static String generateDefinitionFemaleVoice(String book, String title, String unit, int question, String word) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/explain/woman/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    public static String generateDefinitionMaleVoice(String book, String title, String unit, int question, String word) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/explain/man/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    public static String generateExampleFemaleVoice(String book, String title, String unit, int question, String word) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/example/woman/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    public static String generateExampleMaleVoice(String book, String title, String unit, int question, String word) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/example/man/" + book + "_" + title + "_" + unit + "_" + question + "_" + trim(word) + ".mp3";
    }

    /**
     * Takes an already-built key rather than composing one, but the key still goes through trim,
     * so spaces and punctuation in it are removed.
     */
    public static String generateVocabMan(String vocab) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/man/" + trim(vocab) + ".mp3";
    }

    public static String generateVocabWoman(String vocab) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/vocab/woman/" + trim(vocab) + ".mp3";
    }

    public static String generateExampleMan(String example) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/example/man/" + trim(example) + ".mp3";
    }

    public static String generateExampleWoman(String example) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/example/woman/" + trim(example) + ".mp3";
    }

    /**
     * Level and lesson pass through unchanged and only the word is filtered. For example, level
     * "A1", lesson 2 and "ice-cream" give "A1_2_icecream.mp3".
     */
    public static String generateVoiceEnglishToEnglishMan(String level, int lesson, String vocab) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/explain/man/" + level + "_" + lesson + "_" + trim(vocab) + ".mp3";
    }

    public static String generateVoiceEnglishToEnglishWoman(String level, int lesson, String vocab) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/vocab/explain/woman/" + level + "_" + lesson + "_" + trim(vocab) + ".mp3";
    }

    /**
     * The file name carries the user's target and course, so each course has its own file for the
     * same book page.
     */
    public static String generateReadingVoice(String book, int page) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/reading/R_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + book + "_" + page + ".mp3";
    }

    public static String generateGrammarVoice(String lesson, int grammarNumber) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/grammar/G_" + LocaleManager.getUserLocaleModel().getLocale() + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + lesson + "_" + grammarNumber + ".mp3";
    }

    public static String generateBookVoice(String book, int page, int question) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/book/" + trim(book) + "_" + page + "_" + question + ".mp3";
    }

    /**
     * The name is appended unfiltered and must already include its extension, because nothing is
     * added after it; generateAudioGuide below works the same way.
     */
    public static String generateVoiceQuestion(String name) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/listening/" + name;
    }

    public static String generateAudioGuide(String name) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/guide/" + name;
    }

    public static String generateSpeaking1Voice(String unit, int card, int question) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/speaking1/man/S_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + unit + "_" + card + "_" + question + ".mp3";
    }

    public static String generateSpeaking2Voice(String book, int card, int question) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/speaking2/S_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + book + "_" + card + "_" + question + ".mp3";
    }



    public static String generateUserUploadSpeaking(String book, int card) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/speaking_user_voice/" + AccountManager.getAccount() + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + book + "_" + card + ".mp3";
    }

    /**
     * extention is appended as is, so the caller has to include the dot, as in ".mp3".
     */
    public static String generateVoiceSupport(int mediaId, String extention) {

        return BuildConfig.DOMAIN + "/version5/FilesV2/audio/support/" + AccountManager.getAccount() + "_" + mediaId + extention;
    }



    /**
     * Fills the {{locale}}, {{targetLanguage}}, {{course}} and {{theme}} placeholders from the
     * current user settings, replacing every occurrence of each.
     */
    public static String polishLink(String link) {
        if (link != null && !link.isEmpty()) {
            return link.replace("{{locale}}", LocaleManager.getUserLocaleModel().getLocale())
                    .replace("{{targetLanguage}}", TargetManager.getUserTarget())
                    .replace("{{course}}", TargetManager.getUserCourse())
                    .replace("{{theme}}", Theme.getSocketThemeName());
        }
        // Null or empty input gives an empty string rather than a link.
        return "";
    }

    /**
     * Returns a relative path keyed by title id and theme, without the domain.
     */
    public static String generateLaunchJSON(int titleID) {

        return "/json/animation/launch/" + titleID + "/" + Theme.getSocketThemeName() + "/";
    }


    public static String generateHappyPassLessonJSON() {

        return "/json/animation/rate/happyPassLesson/" + Theme.getSocketThemeName() + "/";
    }

    /**
     * The "*" in the template is replaced with the user's locale.
     */
    public static String generatePrivacyPolicy() {
        return "https://learnapp.example/privacy/*".replace("*", LocaleManager.getUserLocaleModel().getLocale());
    }

    public static String generateDeleteAccount() {
        return "https://learnapp-site.example/deleteAccount";
    }

    /**
     * Turns a relative image path into the full URL. At most one leading and one trailing slash
     * are removed first.
     */
    private static String superImageLinkGenerator (String additionalPath) {
        if (additionalPath.length() >= 1 && additionalPath.charAt(0) == '/') {
            additionalPath = additionalPath.substring(1);
        }
        if (additionalPath.length() >= 1 && additionalPath.charAt(additionalPath.length() - 1) == '/') {
            additionalPath = additionalPath.substring(0, additionalPath.length() - 1);
        }

        // A path that is empty, "/" or "//" ends here as an empty string instead of a link.
        if (additionalPath.length() == 0)
            return "";

        // home banners are split by campaign state and currency
        boolean isBanner = additionalPath.contains("banner/H");

        // Home banners get "/campaign/" or "/normal/" plus the upper-cased currency. Every path
        // then ends in "/<locale>_<target>_<course>_<theme>.jpg", so "skill/run" with locale "en",
        // target "fa", course "c1" and theme "dark" becomes DOMAIN +
        // "/version5/image/skill/run/en_fa_c1_dark.jpg".
        return BuildConfig.DOMAIN + "/version5/image/" + (isBanner ? (CampaignManager.isCampaignRunning() ? additionalPath.concat("/campaign/") : additionalPath.concat("/normal/")) + Utils.getCurrencyByTimezone().toUpperCase() : additionalPath) + "/" + LocaleManager.getUserLocaleModel().getLocale() + "_" + TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse() + "_" + Theme.getSocketThemeName() + ".jpg";
    }


    private static String trim (String query) {

        // Removes the listed punctuation, spaces, é, ellipsis, £ and ¾ signs, brackets, slashes
        // and backslashes, lower-cases "Three", then trims any whitespace left. For example,
        // "Don't stop!" becomes "Dontstop"; null input throws.
        return query.replaceAll("[-?؟`' ’,é….!\"]|\\.{2}|\\\\|/|‘|£|¾|\\(|\\)", "").replace("Three", "three").trim();
    }
}
