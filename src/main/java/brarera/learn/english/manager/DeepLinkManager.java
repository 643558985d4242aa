/*
 * Turns a launching intent into a list of actions for the caller. For a logged-in user, a
 * "location" extra that is an https link or "vip" with payment enabled yields that single action
 * at once. Otherwise the intent's data URI is matched on scheme, host and path. A last path
 * segment "/vip" for a logged-in user with payment enabled returns just the VIP SMS action; every
 * other path ends with the launch action.
 */
package brarera.learn.english.manager;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class DeepLinkManager {

    public static ArrayList<DeepLinkAction> DeepLinkParser(Intent intent) {
        ArrayList<DeepLinkAction> listToReturn = new ArrayList<>();

        Uri deepLinkData = intent.getData();

        String location = intent.getStringExtra("location");

        // A non-empty account is required; any other location value falls through to the URI
        // checks.
        if (!AccountManager.getAccount().isEmpty() && location != null) {

            if (location.startsWith("https://")) {
                listToReturn.add(DeepLinkAction.OPEN_WEB_APPLICATION_FRAGMENT);
                return listToReturn;
            } else if ("vip".equals(location) && FeatureManager.isPaymentEnabled()) {

                listToReturn.add(DeepLinkAction.HANDLE_VIP_NOTIFICATION);
                return listToReturn;

            }
        }

        // With no data URI, the result is only the launch action.
        if (deepLinkData == null) {
            listToReturn.add(DeepLinkAction.OPEN_LAUNCH_FRAGMENT);
            return listToReturn;
        }


        String uri = deepLinkData.toString();
        String path = uri.substring(uri.lastIndexOf('/'));

        final String scheme = deepLinkData.getScheme();
        final String host = deepLinkData.getHost();
        final String link = deepLinkData.getPath();


        // Scheme, host and path must all match exactly; getPath leaves out any query string.
        if ("https".equals(scheme) && "learning-app.example".equals(host) && "/deleteAccount/success".equals(link)) {
            listToReturn.add(DeepLinkAction.HANDLE_DELETE_ACCOUNT);
        } else if ("https".equals(scheme) && "short-link.example".equals(host) && "/app".equals(link)) {
            listToReturn.add(DeepLinkAction.HANDLE_HZAPP);
        }


        if (!AccountManager.getAccount().isEmpty() && path.equals("/vip") && FeatureManager.isPaymentEnabled()) {
            listToReturn.add(DeepLinkAction.HANDLE_VIP_SMS);
            return listToReturn;
        }

        if (!listToReturn.contains(DeepLinkAction.OPEN_LAUNCH_FRAGMENT)) {
            listToReturn.add(DeepLinkAction.OPEN_LAUNCH_FRAGMENT);
        }

        return listToReturn;
    }

    public enum DeepLinkAction {
        OPEN_LAUNCH_FRAGMENT,
        OPEN_WEB_APPLICATION_FRAGMENT,
        HANDLE_VIP_NOTIFICATION,
        HANDLE_VIP_SMS,
        HANDLE_DELETE_ACCOUNT,
        HANDLE_HZAPP
    }

}
