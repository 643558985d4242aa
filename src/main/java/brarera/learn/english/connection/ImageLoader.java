package brarera.learn.english.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.BlurTransformation;

/**
 * Loads images from links through Picasso: into a view, ahead of time into the cache, or as a
 * bitmap. priority 1 is low, 2 normal and 3 high; blur runs the image through BlurTransformation.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** Fetches the image into the cache, at normal priority. */
    public void load(String link) {
        load(link, 2);
    }

    /** Fetches the image into the cache, so that a later load shows it at once. */
    public void load(String link, int priority) {
        RequestCreator request = request(context, link, priority, false);
        if (request != null) {
            request.fetch();
        }
    }

    public void load(String link, ImageView imageView, int priority) {
        load(link, imageView, priority, false);
    }

    public void load(String link, ImageView imageView, int priority, boolean blur) {
        RequestCreator request = request(context, link, priority, blur);
        if (request != null) {
            request.into(imageView);
        }
    }

    /**
     * The image resized to width x height, or null when it cannot be had. It waits for the network,
     * so it must not run on the main thread.
     */
    public static Bitmap getBitmap(String link, int width, int height, boolean blur) {
        RequestCreator request = request(AppLoader.getAppContext(), link, 3, blur);
        if (request == null) {
            return null;
        }
        try {
            return request.resize(width, height).centerCrop().get();
        } catch (IOException e) {
            Log.w("ImageLoader", "cannot load " + link, e);
            return null;
        }
    }

    private static RequestCreator request(Context context, String link, int priority, boolean blur) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        RequestCreator request = Picasso.get().load(link)
                .priority(priority >= 3 ? Picasso.Priority.HIGH : priority == 2 ? Picasso.Priority.NORMAL : Picasso.Priority.LOW);
        if (blur && context != null) {
            request.transform(new BlurTransformation(context, 10));
        }
        return request;
    }
}
