/*
 * Starts the crop screen and the picture sources it needs, and unpacks what comes back. A caller
 * builds the screen's intent with activity(source) and the ActivityBuilder setters, which fill one
 * CropImageOptions that travels in the intent, and start then launches it for a result. The camera
 * and the gallery are launched with the same request code. getPickImageResultUri turns either
 * result into a Uri, relying on currentPhotoPath having been set by startCameraIntent beforehand.
 * ActivityResult carries the crop outcome back through a Parcel, and getActivityResult reads it
 * from the returned intent.
 */
package brarera.learn.english.ui.main.profile.customview.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import brarera.learn.english.ui.main.profile.CropImageActivity;

/**
 * Entry point of the crop screen: builds its intent, starts the camera or the gallery for it and
 * reads its result back.
 */
public final class CropImage {

    /**
     * The request code that the crop screen's result comes back with.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * The request code of the camera or gallery that the crop screen starts.
     */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    /**
     * Key of the Bundle that holds the options; getIntent nests the options inside it, so a reader
     * must fetch this Bundle first and then CROP_IMAGE_EXTRA_OPTIONS from it.
     */
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    /**
     * Key under which getActivityResult reads the crop screen's ActivityResult back.
     */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    /**
     * Key of the source string passed to activity, copied into the intent unchanged.
     */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "source";

    /**
     * The file that the last camera picture is written to.
     */
    public static String currentPhotoPath;

    /**
     * Only static members and nested types are used, so no instance is made.
     */
    private CropImage() {
    }

    /**
     * source is "camera" or "gallery".
     */
    public static ActivityBuilder activity(String source) {
        // Each call gets a new builder with default options, so settings never carry over from one
        // crop to the next.
        return new ActivityBuilder(source);
    }

    /**
     * True while the app may not read the pictures on the device.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context) {
        // From API 33 (TIRAMISU) picture reading is checked through READ_MEDIA_IMAGES; on older
        // versions it is checked through READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the camera. The picture it hands back is kept at currentPhotoPath.
     */
    public static void startCameraIntent(Activity activity) {
        // The path is set before the camera starts and is overwritten by each call, so only the
        // latest camera picture is reachable through it.
        currentPhotoPath = new File(activity.getCacheDir(), "camera_photo.jpg").getAbsolutePath();
        // No output location is put into the intent, so the camera hands its picture back as a
        // Bitmap in the result's "data" extra, which getPickImageResultUri saves to
        // currentPhotoPath.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static void startPickImageActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Shares the camera's request code; getPickImageResultUri tells the two results apart by
        // whether the intent carries a data Uri.
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The picture that the gallery picked, or the camera picture, which is written to
     * currentPhotoPath first.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        // A null intent is taken as a camera result and gives the file at currentPhotoPath, or
        // null when no camera was started.
        if (data == null)
            return currentPhotoPath == null ? null : Uri.fromFile(new File(currentPhotoPath));
        // A gallery pick comes back as the intent's data Uri and is returned as is.
        if (data.getData() != null)
            return data.getData();
        Bundle extras = data.getExtras();
        Object picture = extras == null ? null : extras.get("data");
        // The Bitmap is written only when a camera path exists; a missing extra, a value that is
        // not a Bitmap or a null path all give null.
        if (picture instanceof Bitmap && currentPhotoPath != null) {
            try (OutputStream out = new FileOutputStream(currentPhotoPath)) {
                // Saved as JPEG at quality 95; a false return from compress or any write error
                // gives null.
                if (!((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 95, out))
                    return null;
            } catch (Exception e) {
                return null;
            }
            return Uri.fromFile(new File(currentPhotoPath));
        }
        return null;
    }

    /**
     * The result that the crop screen put into data, or null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        // The result is read from the extra that the crop screen fills; an intent without that
        // extra also gives null.
        return data == null ? null : data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    /**
     * Sets up and starts the crop screen.
     */
    public static final class ActivityBuilder {
        private final String source;
        /**
         * One options object per builder; each setter changes it in place and returns the builder
         * for chaining.
         */
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(String source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setBorderLineThickness(float borderLineThickness) {
            options.borderLineThickness = borderLineThickness;
            return this;
        }

        public ActivityBuilder setGuidelinesThickness(float guidelinesThickness) {
            options.guidelinesThickness = guidelinesThickness;
            return this;
        }

        public ActivityBuilder setBorderCornerThickness(float borderCornerThickness) {
            options.borderCornerThickness = borderCornerThickness;
            return this;
        }

        public ActivityBuilder setBorderCornerLength(float borderCornerLength) {
            options.borderCornerLength = borderCornerLength;
            return this;
        }

        public ActivityBuilder setBorderCornerOffset(float borderCornerOffset) {
            options.borderCornerOffset = borderCornerOffset;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setBorderCornerColor(int borderCornerColor) {
            options.borderCornerColor = borderCornerColor;
            return this;
        }

        public ActivityBuilder setGuidelinesColor(int guidelinesColor) {
            options.guidelinesColor = guidelinesColor;
            return this;
        }

        /**
         * The crop is made smaller to fit inside width by height; it is never made larger.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.outputRequestWidth = width;
            options.outputRequestHeight = height;
            // Overwrites any size option set earlier with RESIZE_INSIDE.
            options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            Bundle bundle = new Bundle();
            // The options are parcelled in the order that CropImageOptions.writeToParcel writes
            // them.
            bundle.putParcelable(CROP_IMAGE_EXTRA_OPTIONS, options);
            intent.putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            return intent;
        }

        /**
         * The result comes back to activity's onActivityResult with request code 203.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The crop screen's result, as it travels back in the intent.
     */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            super(originalUri, uri, error, cropPoints, cropRect, rotation, wholeImageRect, sampleSize);
        }

        private ActivityResult(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them: original Uri, crop
            // Uri, error, points, crop rect, rotation, whole rect, sample size. Changing one order
            // without the other mixes the fields up.
            super(in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(),
                    in.createFloatArray(),
                    in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt(),
                    in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            // A null error is written too and comes back null, which marks success.
            dest.writeSerializable(getError());
            dest.writeFloatArray(getCropPoints());
            dest.writeParcelable(getCropRect(), flags);
            dest.writeInt(getRotation());
            dest.writeParcelable(getWholeImageRect(), flags);
            dest.writeInt(getSampleSize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the platform to rebuild the result from the returned intent's extra.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
