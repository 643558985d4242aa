/*
 * Caches home and profile banner data in a lazily created singleton. reload asks the server,
 * through EmitManager, for banners in the user's target language, stores the reply via
 * setupBanner, and then posts the callback to the main handler. On failure the callback runs
 * directly and the cached values are left untouched. The reload flag only records that a refresh
 * is wanted, and each reload call clears it.
 */
package brarera.learn.english.manager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.ui.common.BaseActivity;

import io.socket.client.Socket;

import org.json.JSONObject;

public class BannerManager {
    private static volatile BannerManager instance;
    private String actionBannerHome;
    private String actionBannerProfile;
    private String bannerHome;
    private String bannerHomeFormat;
    private int bannerHomeSize;
    private String bannerProfile;
    private boolean reload;

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        BannerManager result = instance;
        if (result == null) {
            synchronized (BannerManager.class) {
                result = instance;
                if (result == null)
                    instance = result = new BannerManager();
            }

        }
        return result;
    }

    public String getActionBannerHome() {
        return actionBannerHome;
    }

    public String getActionBannerProfile() {
        return actionBannerProfile;
    }

    public String getBannerHome() {
        // The stored link is passed through LinkGenerator.polishLink on every read; the raw value
        // stays in the field.
        return LinkGenerator.polishLink(bannerHome);
    }

    public String getBannerHomeFormat() {
        return bannerHomeFormat;
    }

    public int getBannerHomeSize() {
        return bannerHomeSize;
    }

    public String getBannerProfile() {
        return LinkGenerator.polishLink(bannerProfile);
    }

    public boolean isReloadNeeded() {
        return reload;
    }

    public void reload(BaseActivity baseActivity, Runnable onSuccess) {
        // The flag is cleared before the target check. Without a target model the method returns
        // with no request, and onSuccess is never run.
        reload = false;
        if (TargetManager.getUserTargetModel() == null)
            return;

        EmitManager.getInstance(baseActivity).emit("getBanners",
                0, new RequestListener() {
                    @Override
                    public void onFailure() {
                        onSuccess.run();
                    }

                    @Override
                    public void onSuccess(Socket socket, Object... data) {
                        // The first payload element is cast to JSONObject. A null payload skips
                        // setupBanner but still runs the callback.
                        JSONObject jsonResponseHome = (JSONObject) data[0];
                        if (jsonResponseHome != null) {
                            setupBanner(jsonResponseHome.optInt("bannerHomeSize"),
                                    jsonResponseHome.optString("actionBannerHome"),
                                    jsonResponseHome.optString("actionBannerProfile"),
                                    jsonResponseHome.optString("bannerHomeFormat"),
                                    jsonResponseHome.optString("homeBannerLink"),
                                    jsonResponseHome.optString("profileBannerLink"));
                        }
                        // Posted to AppLoader.handler, whereas onFailure runs the callback on the
                        // listener's own thread.
                        AppLoader.handler.post(onSuccess);
                    }
                }, TargetManager.getUserTargetModel().getLanguage());
    }

    public void setReload(boolean needReload) {
        reload = needReload;
    }

    public void setupBanner(int bannerSize, String actionBannerHome, String actionBannerProfile,
                            String bannerHomeFormat, String bannerHome, String bannerProfile) {

        // The home banner link is kept only for a nonzero size that differs from the stored
        // "closedBanner" value. With closedBanner 2, size 2 clears the link and size 3 keeps it;
        // with nothing stored the default is -1.
        if (bannerSize != 0 && bannerSize != AppLoader.sharedPreferences.getInt("closedBanner", -1))
            this.bannerHome = bannerHome;
        else
            this.bannerHome = "";

        // All other fields, including the size, are stored even when the home link was cleared.
        this.bannerProfile = bannerProfile;
        this.actionBannerHome = actionBannerHome;
        this.bannerHomeFormat = bannerHomeFormat;
        this.actionBannerProfile = actionBannerProfile;
        this.bannerHomeSize = bannerSize;
    }
}
