/*
 * Downloads an image through DownloadManager's fileLoader channel instead of Picasso, using the
 * options captured in an ImageLoader. The constructor does all the work: it copies the options,
 * may reset the target view, wraps the caller's listener in one that also decodes and shows the
 * result, and emits the request. A result comes back as a byte array, which becomes either a GIF
 * animation or a bitmap, blurred first when asked. It is set on the view through
 * AppLoader.handler. The static accessors let the anonymous listener reach this object's fields.
 */
package brarera.learn.english.connectionManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.gif.GifDecoderView;

import io.socket.client.Socket;

public class ImageLoaderHelper {

	private boolean isBlur;
	private int placeHolder;
	private String link;
	private int priority;
	private ImageView imageView;
	private boolean useCache;
	private RequestListener requestListener;

	public ImageLoaderHelper(ImageLoader imageLoader, boolean isLargeFile) {
		BaseActivity baseActivity = imageLoader.getBaseActivity();
		link = imageLoader.getLink();
		requestListener = imageLoader.getRequestListener();
		imageView = imageLoader.getImageView();
		priority = imageLoader.getPriority();
		placeHolder = imageLoader.getPlaceHolder();
		useCache = imageLoader.isUseCache();
		isBlur = imageLoader.isBlur();

		// Only large files reset the view, either to the placeholder when one is set or to no
		// bitmap at all, so the previous image does not stay visible while the download runs.
		if (imageView != null && isLargeFile)
			if (placeHolder == 0)
				imageView.setImageBitmap(null);
			else
				imageView.setImageResource(placeHolder);

		// This local variable hides the requestListener field, which is why the callbacks below
		// reach the caller's listener through getRequestListener(ImageLoaderHelper.this).
		RequestListener requestListener = new RequestListener() {
			@Override
			public void onSuccess(Socket socket, Object... datas) {
				// The caller's listener is told first, whether or not anything is then shown.
				if (getRequestListener(ImageLoaderHelper.this) != null)
					getRequestListener(ImageLoaderHelper.this).onSuccess(socket, datas);
				if (getImageView(ImageLoaderHelper.this) == null || datas == null || datas.length == 0)
					return;
				Object object = datas[0];
				// If the first element is not a byte array, the result is not shown.
				if (object instanceof byte[]) {
					byte[] bytes = (byte[]) object;
					// A GIF is detected only by the link's ending, and in that case the view must
					// be a GifDecoderView or the cast throws; playback is posted 300 milliseconds
					// late.
					if (getLink(ImageLoaderHelper.this).endsWith("gif"))
						AppLoader.handler.postDelayed(() -> playGif(bytes), 300L);
					else {
						// Decoding and blurring run on whatever thread delivers the callback, and
						// only setImageBitmap is posted to AppLoader.handler.
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (isBlur(ImageLoaderHelper.this)) {
							Bitmap decodedBitmap = blur(baseActivity, bitmap);
							AppLoader.handler.post(() -> showDecodedBitmap(decodedBitmap));
						} else
							AppLoader.handler.post(() -> showBitmap(bitmap));
					}
				}
			}

			@Override
			public void onFailure() {
				if (getRequestListener(ImageLoaderHelper.this) != null)
					getRequestListener(ImageLoaderHelper.this).onFailure();
			}

			private void playGif(byte[] bytes) {
				((GifDecoderView) getImageView(ImageLoaderHelper.this)).playGif(bytes);
			}

			private void showBitmap(Bitmap decodedBitmap) {
				getImageView(ImageLoaderHelper.this).setImageBitmap(decodedBitmap);
			}

			private void showDecodedBitmap(Bitmap decodedBitmap) {
				getImageView(ImageLoaderHelper.this).setImageBitmap(decodedBitmap);
			}

		};

		DownloadManager.getInstance(baseActivity).emit("fileLoader", priority, requestListener, link, useCache);
	}

	private static Bitmap blurBitmap(Context context, Bitmap bitmap) {
		RenderScript renderScript = null;
		try {
			// ScriptIntrinsicBlur accepts only radii above 0 and up to 25, and setRadius throws
			// for any other value, which lands in the catch.
			float BITMAP_RADIUS = Theme.depricatedAf(19);
			renderScript = RenderScript.create(context);
			Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
			Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
			ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			scriptIntrinsicBlur.setInput(tmpIn);
			scriptIntrinsicBlur.setRadius(BITMAP_RADIUS);
			scriptIntrinsicBlur.forEach(tmpOut);
			// The output bitmap uses the source's width, height and config, so tmpOut can copy
			// into it.
			Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			tmpOut.copyTo(outputBitmap);

			tmpIn.destroy();
			tmpOut.destroy();
			scriptIntrinsicBlur.destroy();
			renderScript.destroy();
			return outputBitmap;
		} catch (Exception e) {
			if (renderScript != null)
				renderScript.destroy();
			return bitmap;
		}
	}

	public static Bitmap blur(Context context, Bitmap src) {
		return blurBitmap(context, src);
	}

	public static ImageView getImageView(ImageLoaderHelper imageLoaderHelper) {
		return imageLoaderHelper.imageView;
	}

	public static boolean isBlur(ImageLoaderHelper imageLoaderHelper) {
		return imageLoaderHelper.isBlur;
	}

	public static String getLink(ImageLoaderHelper imageLoaderHelper) {
		return imageLoaderHelper.link;
	}

	public static RequestListener getRequestListener(ImageLoaderHelper imageLoaderHelper) {
		return imageLoaderHelper.requestListener;
	}
}
