/* Stands in for Android-Image-Cropper's CropImageOptions (com.theartofdev.edmodo:android-image-cropper,
 * not served): the crop screen's options that its callers set, a fixed aspect ratio. */
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    public CropImageOptions() {
    }

    /** Refuses a fixed aspect ratio that isn't positive. */
    public void validate() {
        // Only the aspect ratio is checked here; the library's validate also refuses out-of-range
        // zoom, padding, border and size options.
        if (fixAspectRatio && (aspectRatioX <= 0 || aspectRatioY <= 0)) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.fixAspectRatio = in.readInt() == 1;
            options.aspectRatioX = in.readInt();
            options.aspectRatioY = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
