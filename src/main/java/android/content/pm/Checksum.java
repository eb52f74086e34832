package android.content.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable placeholder for a package checksum; it carries no data.
 */
public final class Checksum implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the constructor reads nothing; both must stay empty together or later
     * parcel reads fall out of step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    protected Checksum(Parcel in) {
    }

    public static final Parcelable.Creator<Checksum> CREATOR =
            new Parcelable.Creator<Checksum>() {
                @Override
                public Checksum createFromParcel(Parcel in) {
                    return new Checksum(in);
                }

                @Override
                public Checksum[] newArray(int size) {
                    return new Checksum[size];
                }
            };
}
