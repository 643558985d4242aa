/*
 * Collects image-request options through a fluent builder and, in start, hands them to Picasso.
 * load creates the builder with the activity and link; blur, highPriority, into, listener,
 * placeHolder and noUseCache each set one field and return the same instance, so calls chain, and
 * start reads those fields last. The getters expose the same fields, which ImageLoaderHelper
 * copies in its constructor. cancelLoad stands apart: it queues a cancel of the link's download
 * through DownloadManager.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.thread.ThreadManager;
import brarera.learn.english.depricated.ui.common.BaseActivity;

public class ImageLoader {
    private BaseActivity baseActivity;
    private int placeHolder;
    private RequestListener requestListener;
    private ImageView imageView;
    private String link;
    /**
     * Priority 1 is the default; highPriority lowers it to 0.
     */
    private int priority = 1;
    private boolean isBlur;
    /**
     * Caching stays on unless noUseCache is called.
     */
    private boolean useCache = true;

    private ImageLoader(BaseActivity baseActivity, String link) {
        this.baseActivity = baseActivity;
        this.link = link;
    }

    public static ImageLoader load(BaseActivity baseActivity, String link) {
        return new ImageLoader(baseActivity, link);
    }

    /**
     * Returns at once; the cancel itself runs later on the ThreadManager helper thread.
     */
    public static void cancelLoad(BaseActivity baseActivity, String link) {
        ThreadManager.getInstance().executeOnHelper(() -> cancelDownload(baseActivity, link));
    }

    private static void cancelDownload(BaseActivity baseActivity, String link) {
        DownloadManager.getInstance(baseActivity).cancelDownload(link);
    }

    public ImageLoader blur() {
        isBlur = true;
        return this;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getLink() {
        return link;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getPriority() {
        return priority;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public ImageLoader highPriority() {
        priority = 0;
        return this;
    }

    public ImageLoader into(ImageView imageView) {
        this.imageView = imageView;

        return this;
    }

    public boolean isBlur() {
        return isBlur;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public ImageLoader listener(RequestListener requestListener) {
        this.requestListener = requestListener;

        return this;
    }

    public ImageLoader placeHolder(int resourceId) {
        placeHolder = resourceId;
        return this;
    }

    /**
     * Uses the app's default placeholder drawable from Drawables.
     */
    public ImageLoader placeHolder() {
        return placeHolder(Drawables.imgPlaceHolder());
    }

    public ImageLoader noUseCache() {
        useCache = false;
        return this;
    }

    /**
     * A null or empty link stops here before Picasso is touched; otherwise every option set on the
     * builder is applied to one RequestCreator, and the value returned is null on both paths.
     */
    public ImageLoaderHelper start() {
        if (TextUtils.isEmpty(link))
            return null;

        RequestCreator into = Picasso.get().load(link);
        // Zero means no placeholder was chosen, so Picasso gets none.
        if (placeHolder != 0) {
            into.placeholder(placeHolder);
        }
        if (isBlur) {
            // The blur here is a Picasso transformation, unlike the RenderScript blur in
            // ImageLoaderHelper.
            into.transform(new BlurTransformation(baseActivity, 10));
        }

        if (!useCache) {
            // NO_CACHE skips reading a cached copy and NO_STORE keeps the result out of the
            // caches, so each start fetches the image anew.
            into.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            into.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }

        // Without a target view the request is built but never run, since Picasso only loads once
        // into is called.
        if (imageView != null) {
            into.into(imageView);
        }
        return null;
    }
}
