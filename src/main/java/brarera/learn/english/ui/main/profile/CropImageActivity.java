/*
 * Runs the crop screen: onCreate adds rotate, cancel and confirm buttons to the layout's tool bar
 * and reads the crop options and image source from the launching intent. On first creation only,
 * it also starts the camera or the image picker. The picked image comes back through
 * onActivityResult and is loaded asynchronously into cropImageView. The view's callbacks, attached
 * in onStart and detached in onStop, report load failures and finished crops. Results leave
 * through setResult or setResultCancel, which set the activity result and finish; setResult
 * attaches a CropImage.ActivityResult built from the view's current state.
 */
package brarera.learn.english.ui.main.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageOptions;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import unnamed.HideTextRunnable;

public class CropImageActivity extends Activity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private CropImageView cropImageView;

    private CropImageOptions options;

    private ColoredButton btnConfirm;
    private ImageView imgCancel;

    private TransparentButton btnRotate;

    /**
     * Click lock: it is false from the moment a click is accepted until unlockClick runs, so rapid
     * taps trigger only one action.
     */
    private boolean clickable = true;


    /**
     * Compared against "camera" and "gallery" to decide which chooser starts and how the returned
     * URI is treated.
     */
    private String imageSource;

    /**
     * One listener is shared by all three buttons; processClick tells them apart by view id.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            processClick(v);
        }
    };

    /**
     * Static entry points to the private click handler and lock release, for callers outside the
     * class.
     */
    public static void handleClick(CropImageActivity activity, View view) {
        activity.processClick(view);
    }

    public static void releaseClickLock(CropImageActivity activity) {
        activity.unlockClick();
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Any accepted click locks further clicks and schedules a HideTextRunnable after
     * Dimen.DELAY_LOCK_CLICK. The lock is taken before the id is matched, so a click on a view
     * that matches no button still locks.
     */
    private void processClick(View view) {
        if (clickable) {
            clickable = false;

            AppLoader.handler.postDelayed(new HideTextRunnable(this, 26), Dimen.DELAY_LOCK_CLICK);

            // Matching is by id, so the ids given to the three buttons in onCreate (54, 21 and 53)
            // must stay distinct.
            if (view.getId() == btnConfirm.getId()) {
                cropImage();

            } else if (view.getId() == imgCancel.getId()) {
                setResultCancel();
            } else if (view.getId() == btnRotate.getId()) {
                // Rotates by the negated configured step; for example, a rotationDegrees of 90
                // turns the image by -90 on each tap.
                rotateImage(-options.rotationDegrees);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Theme.setUpStatusBar(this, Colors.cropImageBackground(), true);

        setContentView(R.layout.crop_image_activity);

        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setBackgroundColor(Colors.cropImageBackground());

        ConstraintLayout tools = findViewById(R.id.tools);

        Drawable background = Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.bottomSheetBackground());
        tools.setBackground(background);

        // The tool bar buttons are built in code and given ids so that processClick can match
        // them.
        btnRotate = new TransparentButton(this);
        btnRotate.setId(53);
        btnRotate.setup(Texts.rotate(),
                Colors.cropImageText(),
                Dimen.depricatedFontSize14,
                AppLoader.fontFamily500, " ",
                R.drawable.ic_rotate_crop,
                true,
                onClickListener);

        btnRotate.changeDrawableColor(Colors.cropImageText());

        ConstraintLayout.LayoutParams rotateParam = Param.consParam(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,

                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET);
        tools.addView(btnRotate, rotateParam);


        imgCancel = new ImageView(this);
        imgCancel.setId(21);
        imgCancel.setOnClickListener(onClickListener);
        imgCancel.setImageResource(R.drawable.ic_close);
        imgCancel.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));

        background = Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.edtBackground());
        imgCancel.setBackground(background);

        ConstraintLayout.LayoutParams cancelParam = Param.consParam(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,

                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.PARENT_ID,
                Theme.depricatedAf(40),
                Theme.depricatedAf(40),
                ConstraintLayout.LayoutParams.UNSET,
                Theme.depricatedAf(40));

        tools.addView(imgCancel, cancelParam);

        btnConfirm = new ColoredButton(this);
        btnConfirm.setId(54);
        btnConfirm.setup(Texts.submit(),
                Colors.btnLoginEnabledText(),
                Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize16,
                R.drawable.ic_check,
                true,
                onClickListener);
        btnConfirm.changeRadius(Theme.depricatedAf(100));
        btnConfirm.changePadding(Theme.depricatedAf(50), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));

        ConstraintLayout.LayoutParams sendParam = Param.consParam(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,

                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.PARENT_ID,
                Theme.depricatedAf(40),
                ConstraintLayout.LayoutParams.UNSET,
                Theme.depricatedAf(40),
                Theme.depricatedAf(40));

        tools.addView(btnConfirm, sendParam);

        // The launching intent must carry both the bundle and the source string, because options
        // and imageSource are dereferenced later without null checks.
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        imageSource = getIntent().getStringExtra("source");
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");

        // Runs only on first creation, so recreating the activity does not open a second camera or
        // picker.
        if (savedInstanceState == null) {
            if (imageSource.equals("camera")) {
                CropImage.startCameraIntent(this);
            } else if (imageSource.equals("gallery")) {
                CropImage.startPickImageActivity(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and cleared in onStop, so each attach is paired with a detach.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }


    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser request is handled; a result code other than OK or CANCELED leaves the
        // screen open with no image.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                setResultCancel();
                return;
            } else if (resultCode == Activity.RESULT_OK) {

                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // For the camera the URI taken from the result data is replaced; the image is read
                // from the file at CropImage.currentPhotoPath. A null URI (the picture could not be
                // written) is loaded as it is and fails.
                if (imageSource.equals("camera") && imageUri != null) {
                    File file = new File(CropImage.currentPhotoPath);
                    imageUri = Uri.fromFile(file);
                    cropImageView.setImageUriAsync(imageUri);
                } else {
                    cropImageView.setImageUriAsync(imageUri);
                }
            }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResultCancel();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {


        if (error == null) {
            if (options.initialCropWindowRectangle != null) {
                cropImageView.setCropRect(options.initialCropWindowRectangle);
            }
        } else {
            setResult(null, error, 1);
        }
    }


    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        setResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    public void rotateImage(int degrees) {
        cropImageView.rotateImage(degrees);
    }

    public void setResult(Uri uri, Exception error, int sampleSize) {
        // Any error switches the code from RESULT_OK to 204; the intent is built either way, so
        // error results still carry the crop state.
        int resultCode = error == null ? RESULT_OK : 204;
        setResult(resultCode, getResultIntent(uri, error, sampleSize));
        finish();
    }


    public void setResultCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void cropImage() {
        // With noOutputImage nothing is saved: the result goes back at once with a null URI and
        // sample size 1, carrying only the crop points, rectangle and rotation.
        if (options.noOutputImage) {
            setResult(null, null, 1);
        } else {
            // Saving runs asynchronously, and the activity finishes later from
            // onCropImageComplete.
            Uri outputUri = getOutputUri();
            cropImageView.saveCroppedImageAsync(outputUri,
                    options.outputCompressFormat,
                    options.outputCompressQuality,
                    options.outputRequestWidth,
                    options.outputRequestHeight,
                    options.outputRequestSizeOptions);
        }
    }

    public Uri getOutputUri() {
        Uri outputUri = options.outputUri;
        // A configured non-empty URI is used as given. Otherwise a temp file is created in the
        // cache directory with an extension chosen from the format: PNG gives ".png", JPEG gives
        // ".jpg" and any other format gives ".webp". If creating the file throws, the null or
        // empty URI is returned.
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                String ext =
                        options.outputCompressFormat == Bitmap.CompressFormat.JPEG
                                ? ".jpg"
                                : options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // keep the configured output uri
            }
        }
        return outputUri;
    }

    public Intent getResultIntent(Uri uri, Exception error, int sampleSize) {
        // Pairs the source image URI with the output URI and records the view's crop points, crop
        // rectangle, rotation and whole-image rectangle as they are at finish time.
        CropImage.ActivityResult result =
                new CropImage.ActivityResult(
                        cropImageView.getImageUri(),
                        uri,
                        error,
                        cropImageView.getCropPoints(),
                        cropImageView.getCropRect(),
                        cropImageView.getRotatedDegrees(),
                        cropImageView.getWholeImageRect(),
                        sampleSize);
        Intent intent = new Intent();
        // All extras of the launching intent, including the options bundle and the source, are
        // copied into the result before the result object is added under CROP_IMAGE_EXTRA_RESULT.
        intent.putExtras(getIntent());
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }
}
