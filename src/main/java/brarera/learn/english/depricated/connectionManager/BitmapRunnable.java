/*
 * Defers a bitmap display call on an ImageLoaderHelper$1 owner as a Runnable. The kind picks
 * between ImageLoaderHelper$1.showBitmap and ImageLoaderHelper$1.showBlurredBitmap, and both get
 * the stored owner and bitmap.
 */
package brarera.learn.english.depricated.connectionManager;

import android.graphics.Bitmap;

public final class BitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ImageLoaderHelper$1 owner;

    public BitmapRunnable(ImageLoaderHelper$1 imageLoaderHelper$1, Bitmap bitmap2, int i) {
        this.kind = i;
        this.owner = imageLoaderHelper$1;
        this.bitmap = bitmap2;
    }

    public final int kind;

    @Override
    public final void run() {
        int i = this.kind;
        Bitmap bitmap2 = this.bitmap;
        ImageLoaderHelper$1 imageLoaderHelper$1 = this.owner;
        switch (i) {
            case 0:
                ImageLoaderHelper$1.showBitmap(imageLoaderHelper$1, bitmap2);
                return;
            // Any kind except 0, not just 1, takes the blurred path.
            default:
                ImageLoaderHelper$1.showBlurredBitmap(imageLoaderHelper$1, bitmap2);
                return;
        }
    }
}
