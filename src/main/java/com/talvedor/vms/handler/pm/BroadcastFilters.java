/*
 * Parcelable pair of an ActivityInfo and its IntentFilter list, carrying a broadcast receiver's
 * declaration across a Parcel. The ActivityInfo is written first and then the list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.talvedor.vms.handler.pm;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BroadcastFilters implements Parcelable {

    public ActivityInfo activityInfo;
    public List<IntentFilter> intentFilters;


    public BroadcastFilters(ActivityInfo activityInfo, List<IntentFilter> intentFilters) {
        this.activityInfo = activityInfo;
        this.intentFilters = intentFilters;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the list
        // would be read from the ActivityInfo bytes.
        dest.writeParcelable(this.activityInfo, flags);
        dest.writeTypedList(this.intentFilters);
    }

    protected BroadcastFilters(Parcel in) {
        this.activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
        // A null list written by writeTypedList reads back as null rather than as an empty list.
        this.intentFilters = in.createTypedArrayList(IntentFilter.CREATOR);
    }

    public static final Creator<BroadcastFilters> CREATOR = new Creator<BroadcastFilters>() {
        @Override
        public BroadcastFilters createFromParcel(Parcel source) {
            return new BroadcastFilters(source);
        }

        @Override
        public BroadcastFilters[] newArray(int size) {
            return new BroadcastFilters[size];
        }
    };
}
