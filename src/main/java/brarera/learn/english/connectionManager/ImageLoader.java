/*
 * Collects image-request options through chained calls and then hands the request to Picasso. A
 * caller starts with load, adds options such as into, placeHolder, blur, noUseCache or
 * highPriority, and finishes with start, which reads the collected fields once. The getters expose
 * the same fields to ImageLoaderHelper, which copies them into its own download request.
 * cancelLoad works apart from the builder and stops a download by link through DownloadManager on
 * a helper thread.
 */
package brarera.learn.english.connectionManager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.thread.ThreadManager;
import brarera.learn.english.ui.common.BaseActivity;

public class ImageLoader {
    private String link;
    /**
     * Starts at 1, and highPriority sets it to 0; start does not use it, but ImageLoaderHelper
     * passes it on to DownloadManager.
     */
    private int priority = 1;
    private ImageView imageView;
    private boolean useCache = true;
    private boolean isBlur;
    /**
     * Zero means no placeholder, and both start and ImageLoaderHelper check for zero before
     * applying it.
     */
    private int placeHolder;
    private BaseActivity baseActivity;
    private RequestListener requestListener;

    private ImageLoader(BaseActivity baseActivity, String link) {
        this.baseActivity = baseActivity;
        this.link = link;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getLink() {
        return link;
    }

    public boolean isBlur() {
        return isBlur;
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

    /**
     * Returns at once, because the cancel runs later on the helper thread, so the download may
     * still be active when this call returns.
     */
    public static void cancelLoad(BaseActivity baseActivity, String link) {
        ThreadManager.getInstance().executeOnHelper(() -> cancelDownload(baseActivity, link));
    }

    private static void cancelDownload(BaseActivity baseActivity, String link) {
        DownloadManager.getInstance(baseActivity).cancelDownload(link);
    }

    public static ImageLoader load(BaseActivity activity, String link) {
        return new ImageLoader(activity, link);
    }

    public ImageLoader listener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public ImageLoader highPriority() {
        this.priority = 0;
        return this;
    }

    public ImageLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoaderHelper start() {
        // A null or empty link stops here with nothing queued, and the view and its placeholder
        // are left as they are.
        if (TextUtils.isEmpty(link))
            return null;
        Picasso picasso = Picasso.get();
        RequestCreator requestCreator = picasso.load(link);
        if (placeHolder != 0)
            requestCreator.placeholder(placeHolder);
        if (isBlur)
            requestCreator.transform(new BlurTransformation(baseActivity, 10));
        // Without caching, Picasso neither reads from nor writes to its memory cache or its HTTP
        // disk cache.
        if (!useCache) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        // With no target view, the request is built but never run, since Picasso only starts work
        // on into or a fetch.
        if (imageView != null)
            requestCreator.into(imageView);
        return null;
    }

    public ImageLoader noUseCache() {
        useCache = false;
        return this;
    }

    public ImageLoader blur() {
        this.isBlur = true;
        return this;
    }

    public ImageLoader placeHolder() {
        return placeHolder(Drawables.imgPlaceHolder());
    }

    public ImageLoader placeHolder(int placeholder) {
        this.placeHolder = placeholder;
        return this;
    }
}
