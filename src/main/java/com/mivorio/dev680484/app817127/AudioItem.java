/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance
 * without reading, so every unparceled AudioItem is empty. The constructor is private, so CREATOR
 * is the only way to create one.
 */
package com.mivorio.dev680484.app817127;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioItem> CREATOR =
            new Parcelable.Creator<AudioItem>() {
                @Override
                public final AudioItem createFromParcel(Parcel in) {
                    return new AudioItem();
                }

                @Override
                public final AudioItem[] newArray(int size) {
                    return new AudioItem[size];
                }
            };
}
