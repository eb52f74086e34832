package android.content.pm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data loader parameters.
 */
public class DataLoaderParamsParcel implements Parcelable {
    public int type;
    public String packageName;
    public String className;
    public String arguments;

    public int describeContents() {
        return 0;
    }

    public final void readFromParcel(Parcel parcel) {
        int size;
        int startPos = parcel.dataPosition();

        size = parcel.readInt();
        // A negative size leaves the position and all fields untouched.
        if (size < 0) {
            return;
        }

        try {
            // type
            type = parcel.readInt();
            // packageName
            if (parcel.dataPosition() - startPos >= size) return;
            // Each later field is read only while bytes remain within the declared size; unread
            // ones keep their previous values.
            packageName = parcel.readString();
            // className
            if (parcel.dataPosition() - startPos >= size) return;
            className = parcel.readString();
            // arguments
            if (parcel.dataPosition() - startPos >= size) return;
            arguments = parcel.readString();
        } finally {
            // Always seek to the declared end so trailing fields from a newer writer are skipped.
            parcel.setDataPosition(startPos + size);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int sizePos = parcel.dataPosition();

        parcel.writeInt(0);
        // type
        parcel.writeInt(this.type);
        // packageName
        parcel.writeString(this.packageName);
        // className
        parcel.writeString(this.className);
        // arguments
        parcel.writeString(this.arguments);
        int pos = parcel.dataPosition();
        parcel.setDataPosition(sizePos);
        // Size counts from the prefix itself: prefix at 100, end at 140 writes 40.
        parcel.writeInt(pos - sizePos);
        parcel.setDataPosition(pos);
    }

    public static final Parcelable.Creator<DataLoaderParamsParcel> CREATOR =
            new Parcelable.Creator<DataLoaderParamsParcel>() {
                @Override
                public DataLoaderParamsParcel createFromParcel(Parcel parcel) {
                    DataLoaderParamsParcel instance = new DataLoaderParamsParcel();
                    instance.readFromParcel(parcel);
                    return instance;
                }

                @Override
                public DataLoaderParamsParcel[] newArray(int size) {
                    return new DataLoaderParamsParcel[size];
                }
            };
}
