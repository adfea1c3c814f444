/*
 * Holds the crop screen's shape, guidelines, aspect ratio and zoom limit, parcelled as six ints in
 * field order.
 */
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Replaces the image cropper (com.theartofdev.edmodo:android-image-cropper; not served): the options the crop screen is started with (the ones this app sets).
 */
public class CropImageOptions implements Parcelable {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public int maxZoom = 4;

    public CropImageOptions() {
    }

    /** Throws IllegalArgumentException for an option out of range. */
    public void validate() {
        // The library's validate also checks options this stub lacks, such as touch radius.
        if (maxZoom < 0) {
            throw new IllegalArgumentException("Cannot set max zoom to a number < 1");
        }
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cropShape.ordinal());
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(maxZoom);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.cropShape = CropImageView.CropShape.values()[in.readInt()];
            options.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            options.fixAspectRatio = in.readInt() != 0;
            options.aspectRatioX = in.readInt();
            options.aspectRatioY = in.readInt();
            options.maxZoom = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
