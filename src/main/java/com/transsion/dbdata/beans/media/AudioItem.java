/*
 * Carries a song row with its album, artist and folder fields, on top of what MediaItem already
 * holds. The long constructor takes a cursor row in a fixed argument order. The parcel constructor
 * and writeToParcel must mirror each other field for field. getUri builds a content uri in the
 * audio collection when no uri is stored.
 */
package com.transsion.dbdata.beans.media;

import android.net.Uri;
import android.os.Parcel;

/**
 * A song row of MediaStore.Audio: a MediaItem with its album, artist and parent folder name. The
 * audio fields travel in a parcel after the MediaItem fields.
 */
public class AudioItem extends MediaItem {
    public int albumId;
    public String albumName;
    public int artistId;
    public String artistName;
    public String parentName;

    public AudioItem() {
        super();
    }

    public AudioItem(int id, long bucketId, String displayName, String artistName, String albumName) {
        super(id, bucketId);
        this.displayName = displayName;
        this.artistName = artistName;
        this.albumName = albumName;
    }

    /**
     * The order of the arguments is the one AudioDbHelper.cursorToAudioItem reads the row in.
     */
    public AudioItem(int id, String parentPath, int bucketId, String displayName, String mimeType,
                     String title, int duration, String data, long dateAdd, long dateModified,
                     int albumId, String albumName, int artistId, String artistName, long size,
                     Uri uri, String parentName) {
        // MediaItem's constructor takes the shared fields first. parentPath and the album and
        // artist fields are assigned after it returns.
        super(id, bucketId, title, displayName, mimeType, parentName, data, dateModified, dateAdd,
                dateModified, null, duration, size, uri);
        this.parentPath = parentPath;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        this.parentName = parentName;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: MediaItem's fields, then
     * albumId, albumName, artistId, artistName, parentName and parentPath. Changing one side alone
     * shifts every later field.
     */
    public AudioItem(Parcel in) {
        super(in);
        albumId = in.readInt();
        albumName = in.readString();
        artistId = in.readInt();
        artistName = in.readString();
        parentName = in.readString();
        parentPath = in.readString();
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(artistId);
        dest.writeString(artistName);
        dest.writeString(parentName);
        dest.writeString(parentPath);
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep an AudioItem.
     */
    @Override
    public AudioItem setFromInternal(boolean isInternal) {
        super.setFromInternal(isInternal);
        return this;
    }

    /**
     * MediaItem builds its Uri in the video collection; a song's lies in the audio one.
     */
    @Override
    public Uri getUri() {
        // A stored uri wins over one built from the id.
        if (uri != null) {
            return uri;
        }
        // With no stored uri and an id of 0 there is no row id to append, so the result is null.
        // For example, id 42 with fromInternal false gives EXTERNAL_CONTENT_URI with "42"
        // appended.
        if (id == 0) return null;
        return Uri.withAppendedPath(fromInternal ? android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                : android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
    }

    @Override
    public String toString() {
        return "AudioItem{" + super.toString() + ", albumName='" + albumName + '\''
                + ", artistName='" + artistName + '\'' + ", parentName='" + parentName + '\'' + '}';
    }
}
