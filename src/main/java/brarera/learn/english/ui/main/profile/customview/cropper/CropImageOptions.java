/*
 * Holds the settings of one crop, with defaults set on the fields, and copies them across the
 * intent to the crop screen as a Parcel. writeToParcel and the Parcel constructor must list the
 * fields in the same order and with the same types, since the Parcel carries no field names.
 */
package brarera.learn.english.ui.main.profile.customview.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settings of one crop: how the crop window looks and what is written out. It travels to the
 * crop screen inside the intent.
 */
public class CropImageOptions implements Parcelable {

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public float borderLineThickness = 3;
    public float guidelinesThickness = 1;
    public float borderCornerThickness = 2;
    public float borderCornerLength = 14;
    public float borderCornerOffset = 5;
    /**
     * False by default, so the window's aspect ratio is free unless a builder sets it.
     */
    public boolean fixAspectRatio;
    public int borderCornerColor = 0xFFFFFFFF;
    public int guidelinesColor = 0xAAFFFFFF;
    /**
     * The step of the rotate button, in degrees.
     */
    public int rotationDegrees = 90;
    public Rect initialCropWindowRectangle;
    public boolean noOutputImage;
    /**
     * Starts as Uri.EMPTY rather than null.
     */
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    /**
     * Both sizes start at 0, and CropImageView.resize leaves the crop unresized when either size
     * is 0 or the option is NONE.
     */
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        // Enums travel as their ordinal, so reordering or inserting constants in CropImageView's
        // enums changes what a parcel read back turns into; an ordinal out of range throws
        // ArrayIndexOutOfBoundsException.
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        borderLineThickness = in.readFloat();
        guidelinesThickness = in.readFloat();
        borderCornerThickness = in.readFloat();
        borderCornerLength = in.readFloat();
        borderCornerOffset = in.readFloat();
        // Booleans travel as one byte, 1 for true and 0 for false.
        fixAspectRatio = in.readByte() != 0;
        borderCornerColor = in.readInt();
        guidelinesColor = in.readInt();
        rotationDegrees = in.readInt();
        initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
        noOutputImage = in.readByte() != 0;
        // A null outputUri written by writeToParcel reads back as null, not as Uri.EMPTY.
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // The compress format travels by its name, so valueOf needs a name that
        // Bitmap.CompressFormat has.
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(cropShape.ordinal());
        dest.writeFloat(borderLineThickness);
        dest.writeFloat(guidelinesThickness);
        dest.writeFloat(borderCornerThickness);
        dest.writeFloat(borderCornerLength);
        dest.writeFloat(borderCornerOffset);
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(borderCornerColor);
        dest.writeInt(guidelinesColor);
        dest.writeInt(rotationDegrees);
        dest.writeParcelable(initialCropWindowRectangle, flags);
        dest.writeByte((byte) (noOutputImage ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        dest.writeInt(outputRequestSizeOptions.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild the options when the crop screen reads them from its intent.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
