/*
 * Room entity for the video_playlist table that also travels between components as a Parcelable.
 * Room stores id, name, setup_time and last_play_time. The fields sort, count, listFlag and uri
 * are @Ignore, so they live only in memory and in the parcel. toString prints a subset of the
 * fields for logging. writeToParcel and the Parcel constructor share one field order, and it must
 * stay aligned.
 */
package com.transsion.dbdata.database;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "video_playlist")
public class VideoPlayList implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "name", typeAffinity = ColumnInfo.TEXT)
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


    @Override
    public String toString() {
        return "VideoPlayList{" +
                "id=" + id +
                ", name=" + name +
                ", count='" + count +
                "', uri='" + uri +
                "', listFlag='" + listFlag +
                "'}";
    }


    /**
     * Android finds CREATOR by reflection to rebuild instances. It delegates to the Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<VideoPlayList> CREATOR = new Creator<VideoPlayList>() {
        @Override
        public VideoPlayList createFromParcel(Parcel in) {
            return new VideoPlayList(in);
        }

        @Override
        public VideoPlayList[] newArray(int size) {
            return new VideoPlayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written in the order id, name, sort, setup_time, last_play_time, count,
        // listFlag, followed by uri last. The reading constructor consumes them in the same
        // sequence.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeLong(setup_time);
        dest.writeLong(last_play_time);
        dest.writeInt(count);
        dest.writeInt(listFlag);
        // uri may be null. writeParcelable records a null marker that readParcelable restores as
        // null.
        dest.writeParcelable(uri, flags);

    }


    public VideoPlayList(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sort = in.readInt();
        setup_time = in.readLong();
        last_play_time = in.readLong();
        count = in.readInt();
        listFlag = in.readInt();
        // Uri's class loader lets readParcelable build the stored Uri subclass.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Lets callers create an empty row and assign public fields directly. Leaving id at 0 lets
     * Room generate the key on insert.
     */
    public VideoPlayList() {
    }
}
