/*
 * Holds the current promotional campaign as static fields filled from a server JSON object.
 * configCampaign stores the object, then dialogSettings copies the dialog and header texts and
 * generalSettings copies the timers. A null or empty object resets everything to empty strings and
 * -1 timers. A campaign counts as running only while remainedTimeInSeconds is positive.
 */
package brarera.learn.english.manager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.ShPKey;

import org.json.JSONObject;

public class CampaignManager {
    public static JSONObject campaignJsonObject;
    public static String dialogBannerFormat = "";
    public static String dialogBannerLink = "";
    public static String dialogButtonText = "";
    public static String dialogDescription = "";

    public static String dialogTitle = "";
    /**
     * -1 means no campaign. generalSettings stores 0 when the key is missing, which also counts as
     * not running.
     */
    public static int durationInSeconds = -1;
    public static String headerBackgroundColor = "";
    public static String headerGradiantColor = "";

    public static String headerText = "";
    public static String headerTextColor = "";
    public static int remainedTimeInSeconds = -1;

    public static void configCampaign(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            resetCampaign();
            return;
        }
        // Fields are not reset before a new object is applied, so values from an earlier campaign
        // remain when the new one lacks a dialogData or headerData block.
        campaignJsonObject = jsonObject;
        dialogSettings();
        generalSettings();

    }

    private static void dialogSettings() {
        JSONObject jsonObject = campaignJsonObject.optJSONObject("dialogData");
        // headerData is read only after dialogData is found, so without a dialog block the header
        // fields keep their previous values.
        if (jsonObject == null) return;
        dialogTitle = jsonObject.optString("title");
        // Replaces the placeholder text "textColor" in the description with the value of
        // Colors.bottomSheetTitleCode().
        dialogDescription = jsonObject.optString("description").replace("textColor", Colors.bottomSheetTitleCode());
        dialogButtonText = jsonObject.optString("buttonText");
        dialogBannerFormat = jsonObject.optString("bannerFormat");
        dialogBannerLink = jsonObject.optString("bannerData");
        JSONObject headerJson = campaignJsonObject.optJSONObject("headerData");
        if (headerJson == null) return;
        headerText = headerJson.optString("text");
        headerBackgroundColor = headerJson.optString("backgroundColor");
        headerGradiantColor = headerJson.optString("gradiantColor", "");
        headerTextColor = headerJson.optString("textColor");

    }

    private static void generalSettings() {
        durationInSeconds = campaignJsonObject.optInt("duration");
        remainedTimeInSeconds = campaignJsonObject.optInt("remainedTime");
    }

    public static boolean hasUserSeenCampaignDialog() {
        return AppLoader.sharedPreferences.getBoolean(ShPKey.getHasSeenCampaignDialog(), false);
    }

    public static boolean isCampaignRunning() {
        return remainedTimeInSeconds > 0;
    }

    /**
     * Also needs payments enabled, and FeatureManager treats a missing payment flag as enabled.
     */
    public static boolean isShowingCampaignPossible(){
        return FeatureManager.isPaymentEnabled() && isCampaignRunning();
    }

    public static void resetCampaign() {
        campaignJsonObject = new JSONObject();
        durationInSeconds = -1;
        remainedTimeInSeconds = -1;
        dialogTitle = "";
        dialogDescription = "";
        headerText = "";
        headerBackgroundColor = "";
        headerGradiantColor = "";
        headerTextColor = "";
        dialogButtonText = "";
        dialogBannerFormat = "";
        dialogBannerLink = "";
    }
}
