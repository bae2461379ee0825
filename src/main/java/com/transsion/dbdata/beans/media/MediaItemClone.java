/*
 * Mirrors MediaItem's metadata fields in a Serializable form, adding audio-list fields for album,
 * artist, playlist id and list flag. Construction works like MediaItem's, including a Parcel
 * constructor that reads the same field order MediaItem.writeToParcel writes. It has no parsing,
 * Uri or equality logic of its own; only toString is overridden.
 */
package com.transsion.dbdata.beans.media;

import android.net.Uri;
import android.os.Parcel;

import java.io.Serializable;

public class MediaItemClone implements Serializable {
    /**
     * A fixed id keeps previously serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 4147126527455461971L;
    public int id;
    public long bucketId;
    public String title;
    public String displayName;
    public String mineType;
    public String bucketDisplayName;
    public String data;
    public long dateToken;
    public long dateAdd;
    public long dateModified;
    public String resolution;
    public long duration;
    public long size;
    public boolean isSelected;
    public int selectedPos;
    private int width;
    private int height;
    public Uri uri;
    public boolean fromInternal;
    private boolean mIsParsed;
    public boolean isVirtualFolder;
    /**
     * Field initializers run before any constructor body, so both match strings start empty unless
     * a constructor overwrites them.
     */
    public String virtualFolderMatchName = "";
    public String virtualFolderMatchPath = "";
    public int playPosition;
    public boolean isTimeItem;
    public boolean isPlayComplete;
    public String parentPath;
    public String albumName;
    public String artistName;
    public long playlistId;
    public int listFlag;
    public String relativePath;

    public MediaItemClone() {
        fromInternal = false;
        mIsParsed = false;
    }

    public MediaItemClone(int id, long bucketId) {
        this();
        this.id = id;
        this.bucketId = bucketId;
    }

    public MediaItemClone(int id, long bucketId, boolean isVirtualFolder, String virtualFolderMatchName) {
        this();
        this.id = id;
        this.bucketId = bucketId;
        this.isVirtualFolder = isVirtualFolder;
        this.virtualFolderMatchName = virtualFolderMatchName;
    }

    public MediaItemClone(String data) {
        this();
        this.data = data;
    }

    public MediaItemClone(int id, long bucketId, String title, String displayName, String mineType,
                          String bucketDisplayName, String data, long dateToken, long dateAdd, long dateModified,
                          String resolution, long duration, long size, Uri uri) {
        this();
        this.id = id;
        this.bucketId = bucketId;
        this.title = title;
        this.displayName = displayName;
        this.mineType = mineType;
        this.bucketDisplayName = bucketDisplayName;
        this.data = data;
        this.dateToken = dateToken;
        this.dateAdd = dateAdd;
        this.dateModified = dateModified;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
        this.uri = uri;
    }

    /**
     * The sequence matches MediaItem.writeToParcel field for field, so a parcel written by a
     * MediaItem can be read here, with every field outside that layout left at its default.
     */
    public MediaItemClone(Parcel in) {
        this();
        id = in.readInt();
        bucketId = in.readLong();
        title = in.readString();
        displayName = in.readString();
        mineType = in.readString();
        bucketDisplayName = in.readString();
        data = in.readString();
        dateToken = in.readLong();
        dateAdd = in.readLong();
        dateModified = in.readLong();
        resolution = in.readString();
        duration = in.readLong();
        size = in.readLong();
        isSelected = in.readByte() != 0;
        uri = in.readParcelable(Uri.class.getClassLoader());
        fromInternal = in.readByte() != 0;
        selectedPos = in.readInt();
    }

    /**
     * Audio-list constructor: only the ids, names, list flag and playlist id are set; title, path,
     * Uri and the media metadata stay null or 0.
     */
    public MediaItemClone(int id, long bucketId, String displayName, String artistName, String albumName, int listFlag,
                          long playlistId) {
        this();
        this.id = id;
        this.bucketId = bucketId;
        this.displayName = displayName;
        this.artistName = artistName;
        this.albumName = albumName;
        this.listFlag = listFlag;
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // The audio fields (album, artist, playlist id, list flag) are not included in this text.
        return "MediaItemClone{" +
                "id=" + id +
                ", bucketId=" + bucketId +
                ", title='" + title + '\'' +
                ", displayName='" + displayName + '\'' +
                ", mineType='" + mineType + '\'' +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                ", data='" + data + '\'' +
                ", dateToken=" + dateToken +
                ", dateAdd=" + dateAdd +
                ", dateModified=" + dateModified +
                ", resolution='" + resolution + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", isSelected=" + isSelected +
                ", selectedPos=" + selectedPos +
                ", width=" + width +
                ", height=" + height +
                ", uri=" + uri +
                ", fromInternal=" + fromInternal +
                ", mIsParsed=" + mIsParsed +
                ", isVirtualFolder=" + isVirtualFolder +
                ", virtualFolderMatchName=" + virtualFolderMatchName +
                ", playPosition=" + playPosition +
                '}';
    }
}
