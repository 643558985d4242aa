/*
 * Keeps the current campaign's dialog, header and timing settings in static fields, filled from a
 * server JSON object by configCampaign. A null or empty object resets every field to idle values.
 * Otherwise the object is stored, then the dialog and header text are read, then the timing. A
 * campaign counts as running while remainedTimeInSeconds is positive, and it can be shown only
 * when payments are also enabled.
 */
package brarera.learn.english.depricated.manager;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.ShPKey;

import org.json.JSONObject;

public class CampaignManager {
    //region Fields
    public static JSONObject campaignJsonObject;
    public static String dialogBannerFormat = "";
    public static String dialogBannerLink = "";
    public static String dialogButtonText = "";
    public static String dialogDescription = "";
    public static String dialogTitle = "";
    /**
     * -1 marks no configured campaign, the value resetCampaign restores.
     */
    public static int durationInSeconds = -1;
    public static String headerBackgroundColor = "";
    public static String headerGradiantColor = "";
    public static String headerText = "";
    public static String headerTextColor = "";
    public static int remainedTimeInSeconds = -1;
    //endregion

    public static void configCampaign(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            resetCampaign();
            return;
        }

        campaignJsonObject = jsonObject;
        dialogSettings();
        generalSettings();
    }

    private static void dialogSettings() {
        // Without dialogData the method returns before reading headerData, so header fields keep
        // their previous values.
        final JSONObject dialogData = campaignJsonObject.optJSONObject("dialogData");
        if (dialogData == null)
            return;

        dialogTitle = dialogData.optString("title");
        dialogDescription = dialogData.optString("description")
                .replace("textColor", Colors.bottomSheetTitleCode());
        dialogButtonText = dialogData.optString("buttonText");
        dialogBannerFormat = dialogData.optString("bannerFormat");
        dialogBannerLink = dialogData.optString("bannerData");

        final JSONObject headerData = campaignJsonObject.optJSONObject("headerData");
        if (headerData == null)
            return;

        headerText = headerData.optString("text");
        headerBackgroundColor = headerData.optString("backgroundColor");
        headerGradiantColor = headerData.optString("gradiantColor", "");
        headerTextColor = headerData.optString("textColor");
    }

    private static void generalSettings() {
        // optInt gives 0 for a missing key, so a config without remainedTime is treated as not
        // running.
        durationInSeconds = campaignJsonObject.optInt("duration");
        remainedTimeInSeconds = campaignJsonObject.optInt("remainedTime");
    }

    public static boolean hasUserSeenCampaignDialog() {
        return AppLoader.sharedPreferences.getBoolean(ShPKey.getHasSeenCampaignDialog(), false);
    }

    public static boolean isCampaignRunning() {
        // For example, 120 seconds left means running; 0 or the reset value -1 does not.
        return remainedTimeInSeconds > 0;
    }

    public static boolean isShowingCampaignPossible() {
        return FeatureManager.isPaymentEnabled() && isCampaignRunning();
    }

    public static void resetCampaign() {
        // Uses an empty object rather than null, so campaignJsonObject stays non-null after a
        // reset.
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
