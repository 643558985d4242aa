package brarera.learn.english.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import brarera.learn.english.AppLoader;

/**
 * Intents that leave the app: links, support channels, the dialer, sharing, the file picker and
 * the notification settings.
 */
public final class ImportantIntent {

    private static final String TAG = "ImportantIntent";

    private ImportantIntent() {
    }

    /** Opens the link in whatever app handles it; returns false when none does. */
    public static boolean openLink(Context context, String link) {
        if (context == null || link == null || link.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return start(context, intent);
    }

    /** A tg:// link opens the Telegram app; without it the same chat opens on t.me. */
    public static void openTelegram(Context context, String link) {
        if (openLink(context, link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String domain = uri.isHierarchical() ? uri.getQueryParameter("domain") : null;
        if (domain == null && link.contains("domain=")) {
            domain = link.substring(link.indexOf("domain=") + 7);
        }
        if (domain != null) {
            openLink(context, "https://t.me/" + domain);
        }
    }

    public static void openBale(Context context, String link) {
        openLink(context, link);
    }

    /** Tries the Instagram app first, then any app that opens the link. */
    public static void openInstagram(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage("com.instagram.android");
        if (!start(context, intent)) {
            openLink(context, link);
        }
    }

    /** Opens the dialer with the support number the server sent at launch. */
    public static void openCall(Context context) {
        String phone = AppLoader.sharedPreferences.getString("support phone number", "");
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    /** Opens the app's notification settings, so that the user can allow notifications. */
    public static void openNotificationPermission(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        start(context, intent);
    }

    /** Lets the user pick a file of the given MIME type; the result comes back under requestCode. */
    public static void chooseFile(Activity activity, String mimeType, int requestCode, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no file picker", e);
        }
    }

    /**
     * A file path for the picked content: a file:// uri gives its own path, any other content is
     * copied into the cache folder and that copy's path is returned. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent, e);
            return false;
        }
    }
}
