/*
 * Loads an image through DownloadManager's fileLoader request instead of Picasso and shows it in
 * the target view. The constructor copies each option from an ImageLoader, optionally resets the
 * view to the placeholder, then emits the request with a listener that forwards the outcome to the
 * caller's listener. When bytes arrive, the listener either plays them as a GIF or decodes them
 * into a bitmap, blurred first by blurBitmap when asked, and posts the result through
 * AppLoader.handler.
 */
package brarera.learn.english.depricated.connectionManager;

import brarera.learn.english.connectionManager.RequestListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.gif.GifDecoderView;

import io.socket.client.Socket;

public class ImageLoaderHelper {
    private boolean isBlur;
    private ImageView imageView;
    private String link;
    private RequestListener requestListener;
    private int priority;
    private int placeHolder;
    private boolean useCache;

    /**
     * The request is sent as soon as the object is built; there is no separate start call.
     */
    public ImageLoaderHelper(final ImageLoader imageLoader, boolean setPlaceHolder) {
        final BaseActivity baseActivity = imageLoader.getBaseActivity();
        link = imageLoader.getLink();
        requestListener = imageLoader.getRequestListener();
        imageView = imageLoader.getImageView();
        priority = imageLoader.getPriority();
        placeHolder = imageLoader.getPlaceHolder();
        useCache = imageLoader.isUseCache();
        isBlur = imageLoader.isBlur();

        // This local is what the listener below captures, as an effectively final value.
        ImageView imageView = this.imageView;
        // When asked to, the view is reset before the download: a zero placeholder clears it to no
        // bitmap, any other value shows that resource.
        if (imageView != null && setPlaceHolder)
            if (placeHolder == 0)
                imageView.setImageBitmap(null);
            else
                imageView.setImageResource(placeHolder);

        RequestListener loaderListener = new RequestListener() {
            @Override
            public void onFailure() {
                if (requestListener != null)
                    requestListener.onFailure();
            }

            @Override
            public void onSuccess(Socket socket, Object... data) {
                // The caller's listener hears of success before the view is updated and gets the
                // raw socket and data.
                if (requestListener != null)
                    requestListener.onSuccess(socket, data);

                // Only a non-empty payload whose first item is a byte array updates the view;
                // other payloads just reach the caller's listener.
                if (imageView != null && data != null && data.length != 0 && data[0] instanceof byte[]) {
                    byte[] bytes = (byte[]) data[0];

                    // A link ending in gif, such as one for a.gif, goes to playGif and needs the
                    // view to be a GifDecoderView; any other link is decoded as a still bitmap.
                    if (link.endsWith("gif")) {
                        final byte[] finalBytes = bytes;
                        // Playback starts 300 ms later through AppLoader.handler.
                        AppLoader.handler.postDelayed(() -> ((GifDecoderView) imageView).playGif(finalBytes), 300);
                    } else {
                        // decodeByteArray gives null for bytes it cannot decode, and that null is
                        // what reaches the view in either branch below.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        if (isBlur) {
                            // the blur runs on the calling thread, only the result is posted
                            Bitmap blurImage = blurBitmap(baseActivity, bitmap);

                            AppLoader.handler.post(() -> imageView.setImageBitmap(blurImage));
                        } else {
                            AppLoader.handler.post(() -> imageView.setImageBitmap(bitmap));
                        }
                    }
                }
            }
        };
        // The event name and the 1 are fixed; the link and cache flag come from the builder.
        DownloadManager.getInstance(baseActivity).emit("fileLoader", 1, loaderListener, link, useCache);
    }

    /**
     * Returns a new blurred bitmap of the same size and config, or the input itself when any step
     * throws.
     */
    private static Bitmap blurBitmap(Context context , Bitmap image) {
        RenderScript rs = null;
        Allocation inAlloc = null;
        Allocation outAlloc = null;
        ScriptIntrinsicBlur theIntrinsic = null;
        try {
            // The radius is what Theme.depricatedAf returns for 19; setRadius throws for values
            // outside its allowed range, which lands in the catch.
            float BLUR_RADIUS = Theme.depricatedAf(19);

            rs = RenderScript.create(context);
            inAlloc = Allocation.createFromBitmap(rs, image);
            // The output allocation takes the input's type, so the final copy fits a bitmap of the
            // same size and config.
            outAlloc = Allocation.createTyped(rs, inAlloc.getType());
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            theIntrinsic.setInput(inAlloc);
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.forEach(outAlloc);

            Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
            outAlloc.copyTo(outputBitmap);
            return outputBitmap;
        } catch (Exception e) {
            // fall back to the unblurred image
        } finally {
            // This block also runs on success, after the return value is fixed, so each
            // RenderScript object made so far is destroyed; the null checks cover a failure
            // partway through.
            if (inAlloc != null)
                inAlloc.destroy();
            if (outAlloc != null)
                outAlloc.destroy();
            if (theIntrinsic != null)
                theIntrinsic. destroy();
            if (rs != null)
                rs.destroy();
        }
        // Reached only after an exception.
        return image;
    }
}
