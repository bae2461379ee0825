/*
 * Room entity for the playlist table that also moves between Android components as a Parcelable.
 * Room stores only id, name, setup_time and last_play_time. The fields sort, count, listFlag, uri
 * and uriType are marked @Ignore, so they are set at run time and survive only through the parcel.
 * writeToParcel and the Parcel constructor must write and read fields in exactly the same order,
 * or each value after a mismatch lands in the wrong field.
 */
package com.transsion.dbdata.database;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "playlist")
public class PlayList implements Parcelable {

    private static final long serialVersionUID = -1164709608512323488L;

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "name")
    public String name;

    @Ignore
    public int sort;

    @ColumnInfo(name = "setup_time", typeAffinity = ColumnInfo.INTEGER)
    public long setup_time;

    @ColumnInfo(name = "last_play_time", typeAffinity = ColumnInfo.INTEGER)
    public long last_play_time;


    @Ignore
    public int count;


    @Ignore
    public int listFlag;

    @Ignore
    public Uri uri;

    @Ignore
    public int uriType;

    //数据uri 图片
    public static final int URI_TYPE_IMG = 1;

    //数据uri 音乐
    public static final int URI_TYPE_MUSIC = 0;


    /**
     * Sets only name. id stays 0 so Room assigns it on insert, and every ignored field keeps its
     * zero or null default.
     */
    public PlayList(String name) {
        this.name = name;

    }


    /**
     * CREATOR is the static field Android looks up to rebuild a PlayList from a parcel. It
     * delegates to the Parcel constructor below.
     */
    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeLong(setup_time);
        dest.writeLong(last_play_time);
        dest.writeInt(count);
        dest.writeInt(listFlag);
        // uri may be null. writeParcelable writes a null marker, and readParcelable turns it back
        // into null.
        dest.writeParcelable(uri, flags);
        dest.writeInt(uriType);

    }


    public PlayList(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sort = in.readInt();
        setup_time = in.readLong();
        last_play_time = in.readLong();
        count = in.readInt();
        listFlag = in.readInt();
        // Uri's class loader is passed so readParcelable can instantiate the stored Uri subclass.
        uri = in.readParcelable(Uri.class.getClassLoader());
        uriType = in.readInt();

    }
}
