/*
 * Holds one grouping of audio, with its playlist, folder, album and artist names plus an audio
 * count, and carries it across Android Parcels. writeToParcel and the Parcel constructor must use
 * the same field order, and CREATOR is what the Parcelable framework uses to rebuild instances
 * from that stream.
 */
package com.transsion.audio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioBucket implements Parcelable {
    private String nplaylist_name;//歌单名
    private String folder_name;//文件夹名
    private String album_name;//专辑名
    private String artist_name;//歌手名
    /**
     * Count of audio items in the grouping; it is the last value written to and read from a
     * Parcel.
     */
    private int cnt;//音频数量

    public AudioBucket() {
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public int getCnt() {
        return cnt;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getNplaylist_name() {
        return nplaylist_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings and then one int are written, and the Parcel constructor reads them back in
        // exactly this order, so adding, removing or reordering a field means changing both places
        // together.
        dest.writeString(this.nplaylist_name);
        dest.writeString(this.folder_name);
        dest.writeString(this.album_name);
        dest.writeString(this.artist_name);
        dest.writeInt(this.cnt);
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel; reading out of order would shift
     * every later value into the wrong field.
     */
    public AudioBucket(Parcel dest) {
        this.nplaylist_name = dest.readString();
        this.folder_name = dest.readString();
        this.album_name = dest.readString();
        this.artist_name = dest.readString();
        this.cnt = dest.readInt();
    }


    /**
     * newArray only allocates an array of the requested size, with every entry null.
     */
    public static final Creator<AudioBucket> CREATOR = new Creator<AudioBucket>() {
        @Override
        public AudioBucket createFromParcel(Parcel source) {
            return new AudioBucket(source);
        }

        @Override
        public AudioBucket[] newArray(int size) {
            return new AudioBucket[size];
        }
    };
}
