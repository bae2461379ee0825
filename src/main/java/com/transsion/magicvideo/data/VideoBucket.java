/*
 * Carries a bucket's folder name, playlist name and item count, and lets it be passed as a
 * Parcelable.
 */
package com.transsion.magicvideo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBucket implements Parcelable {
    private int cnt;
    private String folder_name;
    private String nplaylist_name;

    public VideoBucket() {
    }

    public int getCnt() {
        return this.cnt;
    }

    public String getFolder_name() {
        return this.folder_name;
    }

    public String getNplaylist_name() {
        return this.nplaylist_name;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public void setNplaylist_name(String nplaylist_name) {
        this.nplaylist_name = nplaylist_name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.folder_name);
        parcel.writeString(this.nplaylist_name);
        parcel.writeInt(this.cnt);
    }

    public VideoBucket(Parcel parcel) {
        this.folder_name = parcel.readString();
        this.nplaylist_name = parcel.readString();
        this.cnt = parcel.readInt();
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor and allocates
     * typed arrays.
     */
    public static final Parcelable.Creator<VideoBucket> CREATOR = new Parcelable.Creator<VideoBucket>() {
        @Override
        public VideoBucket createFromParcel(Parcel parcel) {
            return new VideoBucket(parcel);
        }

        @Override
        public VideoBucket[] newArray(int size) {
            return new VideoBucket[size];
        }
    };
}
