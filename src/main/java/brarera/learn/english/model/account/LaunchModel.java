/*
 * Applies launch data from the server to the app-wide state in AppLoader and its preferences. This
 * covers banner choices per permission level, learner counts per level, a sentence list with its
 * version, and the user's profile fields. Banner lists are parsed once and cached in static
 * arrays. saveBanner then indexes them by AppLoader.permission, which setupInfo fills in.
 */
package brarera.learn.english.model.account;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.ui.common.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchModel {
    /**
     * Comma-separated lists from the server, kept across calls; saveBanner parses them only while
     * banner is null.
     */
    public static String[] banner, bannerAction, profileBanner, profileBannerAction;

    public static void saveBanner(BaseActivity activity, JSONObject jsonObject) {
        // With no new data and no cached lists there is nothing to apply; once lists are cached, a
        // null object just reuses them.
        if (jsonObject == null && banner == null)
            return;
        if (banner == null) {
            banner = jsonObject.optString("banner").split(",");
            bannerAction = jsonObject.optString("bannerAction").split(",");
            profileBanner = jsonObject.optString("profileBanner").split(",");
            profileBannerAction = jsonObject.optString("profileBannerAction").split(",");
        }
        // entries set to "0" fall back to the first entry
        for (int i = 0; i < 4; i++) {
            // Indexes 0 to 3 are read, so each list needs at least four entries; for example
            // "a,0,b,0" ends as a, a, b, a.
            if (banner[i].equals("0"))
                banner[i] = banner[0];
            if (bannerAction[i].equals("0"))
                bannerAction[i] = bannerAction[0];
            if (profileBanner[i].equals("0"))
                profileBanner[i] = profileBanner[0];
            if (profileBannerAction[i].equals("0"))
                profileBannerAction[i] = profileBannerAction[0];
        }
        // A banner whose name equals the stored closeBanner value stays hidden: AppLoader.banner
        // is emptied and AppLoader.bannerAction is not updated.
        if (!AppLoader.sharedPreferences.getString("closeBanner", "").equals(banner[AppLoader.permission])) {
            AppLoader.bannerAction = bannerAction[AppLoader.permission];
            // The banner is cleared when its action matches a condition the user already
            // satisfies: a study plan exists, vip is above 0, vip is exactly 500, or the extra
            // account is non-empty.
            if ((bannerAction[AppLoader.permission].equals("study is not exist") && AppLoader.sharedPreferences.getBoolean("study plan created", false)) ||
                    (bannerAction[AppLoader.permission].equals("vip not pay") && AppLoader.vip > 0) ||
                    (bannerAction[AppLoader.permission].equals("vip is not gold") && AppLoader.vip == 500) ||
                    (bannerAction[AppLoader.permission].equals("profile is not complete") && !AppLoader.extraAccount.isEmpty())
            )
                AppLoader.banner = "";
            else {
                AppLoader.banner = LinkGenerator.generateImageBanner(banner[AppLoader.permission]);
                ImageLoader.load(activity, AppLoader.banner).start();
            }
        } else
            AppLoader.banner = "";

        // The profile banner is set on every call, whether or not the main banner was hidden.
        AppLoader.profileBannerAction = profileBannerAction[AppLoader.permission];
        AppLoader.profileBanner = LinkGenerator.generateImageBannerProfile(profileBanner[AppLoader.permission]);
    }

    public static void saveNumberLearner(JSONArray jsonArray) {
        if (jsonArray == null)
            return;
        // optInt yields 0 for a missing position, and the six puts are saved together by the
        // single apply on the last one.
        AppLoader.editor.putInt("numberLeanerA1", jsonArray.optInt(0));
        AppLoader.editor.putInt("numberLeanerA2", jsonArray.optInt(1));
        AppLoader.editor.putInt("numberLeanerB1", jsonArray.optInt(2));
        AppLoader.editor.putInt("numberLeanerB2", jsonArray.optInt(3));
        AppLoader.editor.putInt("numberLeanerC1", jsonArray.optInt(4));
        AppLoader.editor.putInt("numberLeanerC2", jsonArray.optInt(5)).apply();
    }

    public static void saveSentence(JSONArray jsonArray, int lastSentenceVersion) {
        if (jsonArray == null)
            return;
        int row = jsonArray.length();
        String[] sentences = new String[row];
        for (int i = 0; i < row; i++)
            sentences[i] = jsonArray.optJSONObject(i).optString("sentence");
        // The database is only touched for a non-empty list, but the version is stored either way,
        // so an empty array still records lastSentenceVersion.
        if (row > 0)
            AppLoader.sql.updateSentence(sentences, lastSentenceVersion);
        AppLoader.editor.putInt("lastSentenceVersion", lastSentenceVersion).apply();
    }

    public static void setupInfo(JSONObject user) {
        if (user == null)
            return;
        AppLoader.level = user.optString("level");
        AppLoader.vip = user.optInt("vip");
        AppLoader.profile = user.optString("profile");
        // Only the value "ok" becomes a generated profile link; any other value is stored as
        // received.
        if (AppLoader.profile.equals("ok"))
            AppLoader.profile = LinkGenerator.generateProfile();

        AppLoader.extraAccount = user.optString("extraAccount");
        AppLoader.isVerified = user.optInt("isVerified");
        AppLoader.sex = user.optString("sex");
        AppLoader.permission = user.optInt("permission");
        AppLoader.age = user.optString("age");
        AppLoader.name = user.optString("name");
        AppLoader.referralCode = user.optString("referral");
        AppLoader.numberKeys = user.optInt("key");
    }
}
