/*
 * Shows a picture scaled to fit the view with a crop window over it, and cuts the chosen part out.
 * setImageUriAsync decodes the picture off the main thread and posts the result back. layoutImage
 * then fits it into the view, filling imageBounds and imageMatrix and, unless a crop is pending,
 * covering the picture with cropWindow. Touch events move or resize cropWindow inside imageBounds,
 * and onDraw paints from these two rectangles. getCropRect maps the window back to full-size
 * pixels through sampleSize, and saveCroppedImageAsync uses that rect to cut, resize and write the
 * crop.
 */
package brarera.learn.english.ui.main.profile.customview.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture with a crop window over it. The window is moved by dragging inside it and
 * resized by dragging a corner. The picture is loaded and the crop is written on a background
 * thread; the listeners hear about both on the main thread.
 */
public class CropImageView extends View {

    public enum Guidelines {OFF, ON_TOUCH, ON}

    public enum CropShape {RECTANGLE, OVAL}

    /**
     * In resize, NONE and SAMPLING leave the crop unresized; the other three scale it.
     */
    public enum RequestSizeOptions {NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Pictures are decoded at most this large on their longer side.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Carries the decode and save results back to the main thread, where the view's fields are
     * changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scales and shifts the bitmap into imageBounds; layoutImage sets it and onDraw uses it.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Where the picture is drawn, in view coordinates.
     */
    private final RectF imageBounds = new RectF();
    /**
     * The crop window, in view coordinates.
     */
    private final RectF cropWindow = new RectF();

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    /**
     * The last Uri asked for; a finished decode whose Uri is not this same object is dropped.
     */
    private Uri imageUri;
    /**
     * The decoded picture, possibly down-sampled and turned; null until the first successful load.
     */
    private Bitmap bitmap;
    /**
     * How many full-size pixels one bitmap pixel stands for along each side; a power of two chosen
     * by the decode.
     */
    private int sampleSize = 1;
    /**
     * Total turn applied by rotateImage, kept in 0 to 359.
     */
    private int rotatedDegrees;
    /**
     * A crop rect asked for before the picture was laid out; the next layoutImage applies it.
     */
    private Rect pendingCropRect;

    /**
     * Index of the dragged corner (0 top left, 1 top right, 2 bottom right, 3 bottom left), or -1
     * when none is held.
     */
    private int touchedCorner = -1;
    private boolean movingWindow;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and multiplied by density, so 2 becomes 6 pixels at
        // density 3.
        float density = getResources().getDisplayMetrics().density;
        shadePaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /**
     * Loads the picture at uri, scaled down so that its longer side is at most 2048 pixels, and
     * puts the crop window over all of it.
     */
    public void setImageUriAsync(Uri uri) {
        // Set before the thread starts, so a later call makes this load's result stale.
        imageUri = uri;
        Context context = getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            int sample = 1;
            Exception error = null;
            try {
                // The first pass reads only the size, without pixels, to choose the sample.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                // Doubles the sample until the longer side fits: 5000 by 3000 goes 1, 2, 4, since
                // 5000 / 2 = 2500 is still over 2048 and 5000 / 4 = 1250 is not.
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE)
                    sample *= 2;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                // The stream is opened again because the first pass has read through the first
                // one.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                // A null decode is turned into an exception so that it reaches the listener as an
                // error.
                if (decoded == null)
                    throw new IllegalStateException("Failed to decode image: " + uri);
            } catch (Exception e) {
                error = e;
            }
            // Copied into effectively final locals so the posted lambda can use them.
            Bitmap result = decoded;
            int resultSample = sample;
            Exception resultError = error;
            mainHandler.post(() -> {
                // Compares by reference: if setImageUriAsync ran again in the meantime, this older
                // result neither replaces the picture nor reaches the listener.
                if (uri != imageUri)
                    return;
                // On error the previous picture, window and rotation stay, and the listener still
                // hears the error.
                if (resultError == null) {
                    bitmap = result;
                    sampleSize = resultSample;
                    rotatedDegrees = 0;
                    // Emptied so that layoutImage covers the new picture with the window, unless a
                    // pending crop rect is waiting.
                    cropWindow.setEmpty();
                    layoutImage();
                    invalidate();
                }
                if (onSetImageUriCompleteListener != null)
                    onSetImageUriCompleteListener.onSetImageUriComplete(this, uri, resultError);
            });
        }).start();
    }

    /**
     * Turns the picture by degrees (negative turns it counter-clockwise) and puts the crop window
     * over all of it again.
     */
    public void rotateImage(int degrees) {
        // Whole turns such as 0 or 360 leave the picture as it is.
        if (bitmap == null || degrees % 360 == 0)
            return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The bitmap itself is replaced by the turned copy, so width and height swap for 90 or 270
        // and sampleSize still applies.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Keeps the total in 0 to 359 for negative turns too: from 0, turning by -90 gives (-90 %
        // 360 + 360) % 360 = 270.
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        cropWindow.setEmpty();
        layoutImage();
        invalidate();
    }

    /**
     * The crop window in pixels of the full-size picture as it is turned now.
     */
    public Rect getCropRect() {
        if (bitmap == null || imageBounds.isEmpty())
            return null;
        // Full-size pixels per view pixel: a bitmap 1250 pixels wide with sampleSize 4, shown 500
        // pixels wide, gives 4 * 1250 / 500 = 10. A window edge 50 view pixels right of the
        // picture's left edge then maps to x = 500.
        float scale = sampleSize * bitmap.getWidth() / imageBounds.width();
        Rect rect = new Rect(
                Math.round((cropWindow.left - imageBounds.left) * scale),
                Math.round((cropWindow.top - imageBounds.top) * scale),
                Math.round((cropWindow.right - imageBounds.left) * scale),
                Math.round((cropWindow.bottom - imageBounds.top) * scale));
        // Clips any rounding overshoot to the whole picture.
        rect.intersect(getWholeImageRect());
        return rect;
    }

    /**
     * Places the crop window at rect, given in pixels of the full-size picture.
     */
    public void setCropRect(Rect rect) {
        if (rect == null)
            return;
        // Before layout there are no bounds to map to, so the rect is kept and layoutImage applies
        // it.
        if (imageBounds.isEmpty()) {
            pendingCropRect = new Rect(rect);
            return;
        }
        // The inverse of getCropRect's scale, in view pixels per full-size pixel; bitmap is
        // non-null here because imageBounds is only set when a bitmap exists.
        float scale = imageBounds.width() / (sampleSize * (float) bitmap.getWidth());
        cropWindow.set(imageBounds.left + rect.left * scale, imageBounds.top + rect.top * scale,
                imageBounds.left + rect.right * scale, imageBounds.top + rect.bottom * scale);
        // Keeps the window on the picture when rect reaches past it.
        cropWindow.intersect(imageBounds);
        invalidate();
    }

    /**
     * The four corners of the crop window, clockwise from the top left, as x, y pairs.
     */
    public float[] getCropPoints() {
        Rect rect = getCropRect();
        if (rect == null)
            return null;
        // Built from the corners of the axis-aligned rect, so the points and the rect always
        // agree.
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    public Rect getWholeImageRect() {
        if (bitmap == null)
            return null;
        // Full size is the decoded size times the sample, so a 1250 by 750 bitmap at sample 4
        // gives 5000 by 3000.
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    /**
     * Cuts the crop window out of the picture, sizes it as asked and writes it to saveUri.
     */
    public void saveCroppedImageAsync(Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Without a picture nothing is written and the listener is not called.
        if (bitmap == null)
            return;
        // All inputs are read on the main thread before the worker starts, so moving the window or
        // turning the picture afterwards doesn't change this save.
        Bitmap source = bitmap;
        Rect cropRect = getCropRect();
        float[] cropPoints = getCropPoints();
        Rect wholeImageRect = getWholeImageRect();
        int sample = sampleSize;
        int degrees = rotatedDegrees;
        Uri originalUri = imageUri;
        Context context = getContext();
        new Thread(() -> {
            Exception error = null;
            try {
                // Converts from full-size pixels back to bitmap pixels: a crop rect starting at
                // 500 with sample 4 starts at 125.
                Rect inBitmap = new Rect(cropRect.left / sample, cropRect.top / sample,
                        cropRect.right / sample, cropRect.bottom / sample);
                inBitmap.intersect(0, 0, source.getWidth(), source.getHeight());
                // Width and height are at least 1, since createBitmap rejects zero.
                Bitmap cropped = Bitmap.createBitmap(source, inBitmap.left, inBitmap.top,
                        Math.max(1, inBitmap.width()), Math.max(1, inBitmap.height()));
                cropped = resize(cropped, reqWidth, reqHeight, options);
                // Writes through the content resolver, so saveUri may be a content Uri or a file
                // Uri.
                try (OutputStream out = context.getContentResolver().openOutputStream(saveUri)) {
                    cropped.compress(saveCompressFormat, saveCompressQuality, out);
                }
            } catch (Exception e) {
                error = e;
            }
            // Built in both outcomes; isSuccessful tells them apart by whether error is null.
            CropResult result = new CropResult(originalUri, saveUri, error, cropPoints, cropRect, degrees, wholeImageRect, sample);
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null)
                    onCropImageCompleteListener.onCropImageComplete(this, result);
            });
        }).start();
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        // A size that is not positive, or no option, leaves the crop as it was cut.
        if (reqWidth <= 0 || reqHeight <= 0 || options == null)
            return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        switch (options) {
            case RESIZE_EXACT:
                // RESIZE_EXACT ignores the aspect ratio.
                return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            case RESIZE_FIT:
            case RESIZE_INSIDE: {
                // The smaller ratio keeps the whole crop inside the box: 1000 by 500 fitted into
                // 300 by 300 gives min(0.3, 0.6) = 0.3, so 300 by 150.
                float scale = Math.min(reqWidth / (float) width, reqHeight / (float) height);
                // RESIZE_INSIDE only makes the picture smaller, RESIZE_FIT also makes it larger.
                if (options == RequestSizeOptions.RESIZE_INSIDE && scale >= 1)
                    return bitmap;
                return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }
            // NONE and SAMPLING return the crop unchanged.
            default:
                return bitmap;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change discards the user's window; layoutImage then covers the picture again
        // unless a crop rect is pending.
        cropWindow.setEmpty();
        layoutImage();
    }

    /**
     * Fits the picture inside the view and, when there is no crop window yet, covers the picture
     * with one.
     */
    private void layoutImage() {
        // The bounds stay empty until both a picture and a measured size exist, which also blocks
        // drawing and touch.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageBounds.setEmpty();
            return;
        }
        // Fits the whole picture and centres it: a 1250 by 2000 picture in a 1000 by 800 view gets
        // min(0.8, 0.4) = 0.4, so it is 500 by 800 at left 250, top 0.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        imageBounds.set(left, top, left + width, top + height);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        // A pending rect wins over the default full window and is cleared before use, so it is
        // applied only once.
        if (pendingCropRect != null) {
            Rect rect = pendingCropRect;
            pendingCropRect = null;
            setCropRect(rect);
        } else if (cropWindow.isEmpty()) {
            cropWindow.set(imageBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageBounds.isEmpty())
            return;
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        // shade the picture outside the crop window
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, cropWindow.top, shadePaint);
        // After the top band come the bottom band and then side bands limited to the window's
        // height, so no area is shaded twice.
        canvas.drawRect(imageBounds.left, cropWindow.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, cropWindow.top, cropWindow.left, cropWindow.bottom, shadePaint);
        canvas.drawRect(cropWindow.right, cropWindow.top, imageBounds.right, cropWindow.bottom, shadePaint);
        // guidelines in thirds
        float thirdWidth = cropWindow.width() / 3;
        float thirdHeight = cropWindow.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(cropWindow.left + thirdWidth * i, cropWindow.top, cropWindow.left + thirdWidth * i, cropWindow.bottom, guidelinePaint);
            canvas.drawLine(cropWindow.left, cropWindow.top + thirdHeight * i, cropWindow.right, cropWindow.top + thirdHeight * i, guidelinePaint);
        }
        canvas.drawRect(cropWindow, borderPaint);
        // Corner marks are a sixth of the window's shorter side.
        float length = Math.min(cropWindow.width(), cropWindow.height()) / 6;
        float[] xs = {cropWindow.left, cropWindow.right};
        float[] ys = {cropWindow.top, cropWindow.bottom};
        for (float x : xs)
            for (float y : ys) {
                // The signs point each mark inward along the window's edges.
                float dx = x == cropWindow.left ? length : -length;
                float dy = y == cropWindow.top ? length : -length;
                canvas.drawLine(x, y, x + dx, y, cornerPaint);
                canvas.drawLine(x, y, x, y + dy, cornerPaint);
            }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageBounds.isEmpty())
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A corner is grabbed when the touch lands within 24 dp of it.
                float radius = 24 * getResources().getDisplayMetrics().density;
                touchedCorner = -1;
                float[][] corners = {{cropWindow.left, cropWindow.top}, {cropWindow.right, cropWindow.top},
                        {cropWindow.right, cropWindow.bottom}, {cropWindow.left, cropWindow.bottom}};
                // When several corners are in reach, as on a small window, the highest index wins.
                for (int i = 0; i < corners.length; i++)
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= radius)
                        touchedCorner = i;
                movingWindow = touchedCorner == -1 && cropWindow.contains(x, y);
                lastX = x;
                lastY = y;
                // Stops the parent from taking over the drag once a corner or the window is held.
                if (touchedCorner != -1 || movingWindow)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false for a touch outside the window lets the gesture go elsewhere,
                // and this view gets no more events of it.
                return touchedCorner != -1 || movingWindow;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchedCorner != -1)
                    moveCorner(touchedCorner, x, y);
                else if (movingWindow)
                    moveWindow(x - lastX, y - lastY);
                // Positions are updated on every move, so moveWindow gets only the step since the
                // last event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedCorner = -1;
                movingWindow = false;
                return true;
        }
        return false;
    }

    private void moveCorner(int corner, float x, float y) {
        float minSize = 48 * getResources().getDisplayMetrics().density;
        // The finger is clamped to the picture before it moves the corner.
        x = Math.max(imageBounds.left, Math.min(imageBounds.right, x));
        y = Math.max(imageBounds.top, Math.min(imageBounds.bottom, y));
        // Corners 0 and 3 move the left edge and corners 1 and 2 the right; each edge stops 48 dp
        // short of the opposite one.
        if (corner == 0 || corner == 3)
            cropWindow.left = Math.min(x, cropWindow.right - minSize);
        else
            cropWindow.right = Math.max(x, cropWindow.left + minSize);
        if (corner == 0 || corner == 1)
            cropWindow.top = Math.min(y, cropWindow.bottom - minSize);
        else
            cropWindow.bottom = Math.max(y, cropWindow.top + minSize);
        // The minimum size can push an edge past the picture near its border; intersecting pulls
        // it back.
        cropWindow.intersect(imageBounds);
    }

    private void moveWindow(float dx, float dy) {
        // The step is clamped so the window stays on the picture: with 10 pixels of picture left
        // of the window, a step of -30 becomes -10.
        dx = Math.max(imageBounds.left - cropWindow.left, Math.min(imageBounds.right - cropWindow.right, dx));
        dy = Math.max(imageBounds.top - cropWindow.top, Math.min(imageBounds.bottom - cropWindow.bottom, dy));
        cropWindow.offset(dx, dy);
    }

    /**
     * The outcome of a crop: where the picture came from, where the crop was written and which part
     * of the picture it holds.
     */
    public static class CropResult {
        /**
         * Values are stored as given; the arrays and rects are not copied.
         */
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;
        private final int sampleSize;

        public CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                          int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        /**
         * Success is judged only by error being null.
         */
        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public float[] getCropPoints() {
            return cropPoints;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public int getRotation() {
            return rotation;
        }

        public Rect getWholeImageRect() {
            return wholeImageRect;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
