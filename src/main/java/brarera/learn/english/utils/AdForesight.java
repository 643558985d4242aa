/*
 * Spreads ads across six app areas. Each area has a cycle of some rewarded and some interstitial
 * ads, plus counters of how many of each have been counted so far. setUpAds may replace each
 * area's encoded string with one from a JSON object, and parser turns the strings into the
 * rewarded_* and interstitial_* sizes. Each showAd_* method then picks an ad type from those
 * numbers through AdHelper. setUpAds changes only the strings, so parser has to run after it
 * before new values take effect.
 */
package brarera.learn.english.utils;

import brarera.learn.english.ui.common.BaseActivity;

import org.json.JSONObject;

public class AdForesight {


    // Each value holds a tag, the rewarded count and the interstitial count, separated by specialChar.
    public static String MULTI_AD_PLACEMENT_TEST = "P\u012b1\u012b2\u012b";
    public static String MULTI_AD_STUDY_PLAN = "S\u012b1\u012b0\u012b";
    public static String MULTI_AD_LESSON_SKILLS = "L\u012b1\u012b0\u012b";
    public static String MULTI_AD_LESSON_SKILLS_SPEAKING = "T\u012b5\u012b0\u012b";
    public static String MULTI_AD_LANGUAGE_QUESTION = "T\u012b2\u012b2\u012b";
    public static String MULTI_AD_BOOK = "T\u012b2\u012b2\u012b";


    /**
     * Cycle sizes per area, filled in by parser; each stays 0 until parser has run.
     */
    public static int rewarded_p;
    public static int interstitial_p;
    public static int rewarded_s;
    public static int interstitial_s;
    public static int rewarded_l;
    public static int interstitial_l;
    public static int rewarded_t;
    public static int interstitial_t;
    public static int rewarded_q;
    public static int interstitial_q;
    public static int rewarded_b;
    public static int interstitial_b;


    /**
     * Counters for the current cycle. The matching showAd_* resets them to 0 once both sizes are
     * reached; the showAd_* methods only read and reset them.
     */
    public static int counterInterstitial_p = 0;
    public static int counterRewarded_p = 0;
    public static int counterInterstitial_s = 0;
    public static int counterRewarded_s = 0;
    public static int counterInterstitial_l = 0;
    public static int counterRewarded_l = 0;
    public static int counterInterstitial_t = 0;
    public static int counterRewarded_t = 0;
    public static int counterInterstitial_q = 0;
    public static int counterRewarded_q = 0;
    public static int counterInterstitial_b = 0;
    public static int counterRewarded_b = 0;


    /**
     * String.split treats this as a regular expression; the character has no special regex
     * meaning, so it splits literally.
     */
    private static final String specialChar = "\u012b";


    /**
     * Each string needs at least three parts with integers in the second and third places.
     * Otherwise Integer.parseInt throws NumberFormatException or the array index throws
     * ArrayIndexOutOfBoundsException. The leading tag is never read, so several areas sharing the
     * tag T changes nothing here.
     */
    public static void parser() {
        String[] pt = MULTI_AD_PLACEMENT_TEST.split(specialChar);
        rewarded_p = Integer.parseInt(pt[1]);
        interstitial_p = Integer.parseInt(pt[2]);

        String[] ss = MULTI_AD_STUDY_PLAN.split(specialChar);
        rewarded_s = Integer.parseInt(ss[1]);
        interstitial_s = Integer.parseInt(ss[2]);

        String[] ls = MULTI_AD_LESSON_SKILLS.split(specialChar);
        rewarded_l = Integer.parseInt(ls[1]);
        interstitial_l = Integer.parseInt(ls[2]);


        String[] lss = MULTI_AD_LESSON_SKILLS_SPEAKING.split(specialChar);
        rewarded_t = Integer.parseInt(lss[1]);
        interstitial_t = Integer.parseInt(lss[2]);


        String[] lq = MULTI_AD_LANGUAGE_QUESTION.split(specialChar);
        rewarded_q = Integer.parseInt(lq[1]);
        interstitial_q = Integer.parseInt(lq[2]);

        String[] book = MULTI_AD_BOOK.split(specialChar);
        rewarded_b = Integer.parseInt(book[1]);
        interstitial_b = Integer.parseInt(book[2]);

    }


    /**
     * optString returns an empty string for a missing key, so an absent or empty field keeps the
     * current value, and a null object changes nothing. Values are not checked here; a malformed
     * one fails later in parser.
     */
    public static void setUpAds(JSONObject digitalPrice) {
        if (digitalPrice != null) {
            String placementTest = digitalPrice.optString("adPlacementTest");
            if (!placementTest.isEmpty()) AdForesight.MULTI_AD_PLACEMENT_TEST = placementTest;

            String studyPlan = digitalPrice.optString("adStudyPlan");
            if (!studyPlan.isEmpty()) AdForesight.MULTI_AD_STUDY_PLAN = studyPlan;

            String lessonSkills = digitalPrice.optString("adLessonSkills");
            if (!lessonSkills.isEmpty()) AdForesight.MULTI_AD_LESSON_SKILLS = lessonSkills;

            String lessonSkillsSpeaking = digitalPrice.optString("adLessonSkillsSpeaking");
            if (!lessonSkillsSpeaking.isEmpty())
                AdForesight.MULTI_AD_LESSON_SKILLS_SPEAKING = lessonSkillsSpeaking;

            String languageQuestion = digitalPrice.optString("adLanguageQuestion");
            if (!languageQuestion.isEmpty())
                AdForesight.MULTI_AD_LANGUAGE_QUESTION = languageQuestion;

            String book = digitalPrice.optString("adBook");
            if (!book.isEmpty())
                AdForesight.MULTI_AD_BOOK = book;

        }
    }

    /**
     * Interstitials come first in each cycle, then rewarded ads. If the preferred type is not
     * ready, the other type is tried. If neither is ready, nothing is shown and this method
     * changes no counter.
     */
    public static void showAd_b(BaseActivity context) {
        if (counterInterstitial_b < interstitial_b) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_b < rewarded_b) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            // Both counts are used up, so a new cycle starts. When both counts are zero, no ad is
            // shown.
            counterInterstitial_b = 0;
            counterRewarded_b = 0;
            if (interstitial_b > 0 || rewarded_b > 0) showAd_b(context);
        }
    }

    /**
     * Same selection as showAd_b, using the lesson-skills numbers. After a reset, the recursive
     * call lands in one of the first two branches, because any size above 0 is now above its
     * counter, so it recurses at most once.
     */
    public static void showAd_l(BaseActivity context) {
        if (counterInterstitial_l < interstitial_l) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_l < rewarded_l) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            counterInterstitial_l = 0;
            counterRewarded_l = 0;
            if (interstitial_l > 0 || rewarded_l > 0) showAd_l(context);
        }
    }

    /**
     * Same rule with the placement-test numbers. Here AdHelper raises counterInterstitial_p and
     * counterRewarded_p when its show runs. With 2 interstitials and 1 rewarded ad, the choice
     * switches to rewarded after two interstitials have been shown.
     */
    public static void showAd_p(BaseActivity context) {

        if (counterInterstitial_p < interstitial_p) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_p < rewarded_p) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            counterInterstitial_p = 0;
            counterRewarded_p = 0;
            if (interstitial_p > 0 || rewarded_p > 0) showAd_p(context);
        }
    }

    /**
     * Same rule with the numbers parsed from MULTI_AD_LANGUAGE_QUESTION.
     */
    public static void showAd_q(BaseActivity context) {
        if (counterInterstitial_q < interstitial_q) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_q < rewarded_q) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            counterInterstitial_q = 0;
            counterRewarded_q = 0;
            if (interstitial_q > 0 || rewarded_q > 0) showAd_q(context);
        }
    }

    /**
     * Same rule with the numbers parsed from MULTI_AD_STUDY_PLAN.
     */
    public static void showAd_s(BaseActivity context) {
        if (counterInterstitial_s < interstitial_s) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_s < rewarded_s) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            counterInterstitial_s = 0;
            counterRewarded_s = 0;
            if (interstitial_s > 0 || rewarded_s > 0) showAd_s(context);
        }
    }

    /**
     * Same rule with the numbers parsed from MULTI_AD_LESSON_SKILLS_SPEAKING.
     */
    public static void showAd_t(BaseActivity context) {
        if (counterInterstitial_t < interstitial_t) {

            if (!AdHelper.getInstance(context).showInterstitialAd(context))
                AdHelper.getInstance(context).showRewardedAd(context);

        } else if (counterRewarded_t < rewarded_t) {

            if (!AdHelper.getInstance(context).showRewardedAd(context))
                AdHelper.getInstance(context).showInterstitialAd(context);

        } else {
            counterInterstitial_t = 0;
            counterRewarded_t = 0;
            if (interstitial_t > 0 || rewarded_t > 0) showAd_t(context);
        }
    }


}
