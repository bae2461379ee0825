/*
 * Carries one audio playback request: which media and Uri to play, start position, speed and the
 * list or folder context it came from. The same data moves three ways: through a Parcel
 * (writeToParcel and the Parcel constructor), through Intent extras (toIntent and restore, keyed
 * by the TAG constants) and through conversion to and from AudioItem. Defaults are a mediaId of
 * INVALIDATE, a speed of 1.0, a playListId of -1 and an empty parentPath. Each pair of methods
 * must agree on keys or order, so a new field needs adding to both sides.
 */
package com.transsion.dbdata.beans.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PlayAudioData implements Parcelable {

    /**
     * Extra keys shared by toIntent and restore; a key must stay identical on both sides or the
     * value is lost in the round trip.
     */
    public static final String TAG_ARTIST_NAME = "tag_artist_name";
    public static final String TAG_ALBUM_NAME = "tag_album_name";
    public static final String TAG_BUCKET_ID = "play_bucket_id";
    public static final String TAG_MEDIA_ID = "play_media_id";
    public static final String TAG_SELECT_POSITION = "tag_select_position";
    public static final String TAG_PLAY_POSITION = "play_position";
    public static final String TAG_PLAY_SPEED = "tag_play_speed";
    public static final String TAG_PLAYLIST_ID = "tag_playlist_id";
    public static final float PLAY_SPEED_DEF = 1.0f;
    public static final int PLAY_POSITION_DEF = 0;
    public static final String TAG_LIST_FLAG = "listFlag";
    public static final String TAG_ORIENTATION = "tag_orientation";
    public static final String TAG_DISPLAY_NAME = "tag_display_name";
    public static final String TAG_FROM_NET = "tag_from_net";
    public static final String TAG_NEED_PLAY = "play";
    public static final String TAG_PARENT_PATH = "parentPath";
    public static final String TAG_FOLDER_NAME  = "folder_name";
    public static final String TAG_SOURCE_ACTION = "source_action";
    public static final String TAG_MINE_TYPE = "mine_type";

    public static final String TAG_PLAY_FROM = "TAG_PLAY_FROM";
    /**
     * Sentinel -1 marking an unknown media id; restore also uses it as the default for bucketId
     * and selectedPosition.
     */
    public static final int INVALIDATE = -1;
    public int mediaId = INVALIDATE;
    public long bucketId;
    public Uri playUri;
    public long playPosition;
    public int selectedPosition;
    public String albumName;
    public String artistName;
    public boolean isFromNet;
    public float speed = PLAY_SPEED_DEF;
    public int listFlag;
    public String parentPath = "";
    public long playListId = -1;
    public boolean autoPlay;
    public String displayName;
    public String folderName;
    public String sourceAction;
    public String mineType;
    public boolean isFromAppInternal;

    /**
     * Reads in writeToParcel's order. isFromNet and autoPlay are not in the parcel, so they are
     * false on an unparceled copy.
     */
    public PlayAudioData(Parcel in) {
        mediaId = in.readInt();
        bucketId = in.readLong();
        playUri = in.readParcelable(Uri.class.getClassLoader());
        playPosition = in.readLong();
        selectedPosition = in.readInt();
        albumName = in.readString();
        artistName = in.readString();
        speed = in.readFloat();
        listFlag = in.readInt();
        parentPath = in.readString();
        playListId = in.readLong();
        displayName = in.readString();
        folderName = in.readString();
        sourceAction = in.readString();
        mineType = in.readString();
        isFromAppInternal = in.readInt() == 1;
    }

    public static final Creator<PlayAudioData> CREATOR = new Creator<PlayAudioData>() {
        @Override
        public PlayAudioData createFromParcel(Parcel in) {
            return new PlayAudioData(in);
        }

        @Override
        public PlayAudioData[] newArray(int size) {
            return new PlayAudioData[size];
        }
    };

    /**
     * Leaves all field initializer defaults in place, which restore and both converters rely on.
     */
    public PlayAudioData() {
    }

    public PlayAudioData(Uri playUri, boolean isFromNet) {
        this.playUri = playUri;
        this.isFromNet = isFromNet;
    }

    /**
     * Returns this so a Uri can be set inline while building a request.
     */
    public PlayAudioData setData(Uri data) {
        this.playUri = data;
        return this;
    }

    /**
     * 从other info中还原数据
     */
    public static PlayAudioData restore(Intent other) {
        // Missing extras fall back to -1 for mediaId, bucketId, selectedPosition and playListId,
        // to 0 for playPosition and listFlag, to 1.0 for speed and to false for the flags; missing
        // strings read as null, so parentPath becomes null rather than "".
        PlayAudioData data = new PlayAudioData();
        data.mediaId = other.getIntExtra(TAG_MEDIA_ID, INVALIDATE);
        // The int sentinel widens to a long -1 here.
        data.bucketId = other.getLongExtra(TAG_BUCKET_ID, INVALIDATE);
        data.playPosition = other.getLongExtra(TAG_PLAY_POSITION, PlayAudioData.PLAY_POSITION_DEF);
        // The Uri comes from the Intent's data, not an extra, matching toIntent's setData call.
        data.playUri = other.getData();
        data.isFromNet = other.getBooleanExtra(TAG_FROM_NET, false);
        data.selectedPosition = other.getIntExtra(TAG_SELECT_POSITION, INVALIDATE);
        data.speed = other.getFloatExtra(TAG_PLAY_SPEED, PlayAudioData.PLAY_SPEED_DEF);
        data.listFlag = other.getIntExtra(TAG_LIST_FLAG,0);
        data.parentPath = other.getStringExtra(TAG_PARENT_PATH);
        data.autoPlay = other.getBooleanExtra(TAG_NEED_PLAY, false);
        data.albumName = other.getStringExtra(TAG_ALBUM_NAME);
        data.artistName = other.getStringExtra(TAG_ARTIST_NAME);
        data.playListId = other.getLongExtra(TAG_PLAYLIST_ID, -1L);
        data.displayName = other.getStringExtra(TAG_DISPLAY_NAME);
        data.folderName = other.getStringExtra(TAG_FOLDER_NAME);
        data.sourceAction = other.getStringExtra(TAG_SOURCE_ACTION);
        data.mineType = other.getStringExtra(TAG_MINE_TYPE);
        data.isFromAppInternal = other.getBooleanExtra(TAG_PLAY_FROM, false);
        return data;
    }

    /**
     * On API levels above P a bucketId of -1 is treated as invalid, while older levels accept any
     * value; for example, -1 on API 29 returns false.
     */
    public boolean isBucketValidate() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return bucketId != -1;
        }
        return true;
    }

    /**
     * Writes the same set of keys restore reads, plus the data Uri, so restore(intent) after
     * toIntent(intent) reproduces every field carried in extras; the given Intent is modified in
     * place.
     */
    public void toIntent(Intent intent) {
        intent.putExtra(TAG_MEDIA_ID, mediaId);
        intent.putExtra(TAG_BUCKET_ID, bucketId);
        intent.putExtra(TAG_FROM_NET, isFromNet);
        intent.putExtra(TAG_PLAY_POSITION, playPosition);
        intent.setData(playUri);
        intent.putExtra(TAG_ALBUM_NAME, albumName);
        intent.putExtra(TAG_ARTIST_NAME, artistName);
        intent.putExtra(TAG_SELECT_POSITION, selectedPosition);
        intent.putExtra(TAG_PLAY_SPEED, speed);
        intent.putExtra(TAG_LIST_FLAG, listFlag);
        intent.putExtra(TAG_PARENT_PATH, parentPath);
        intent.putExtra(TAG_NEED_PLAY, autoPlay);
        intent.putExtra(TAG_PLAYLIST_ID, playListId);
        intent.putExtra(TAG_DISPLAY_NAME, displayName);
        intent.putExtra(TAG_FOLDER_NAME, folderName);
        intent.putExtra(TAG_SOURCE_ACTION, sourceAction);
        intent.putExtra(TAG_MINE_TYPE, mineType);
        intent.putExtra(TAG_PLAY_FROM, isFromAppInternal);
    }

    /**
     * Copies only identity, position, path, names, mine type and Uri; speed, selectedPosition,
     * listFlag and playListId are dropped.
     */
    static public AudioItem convertToPlayAudioItem(PlayAudioData playAudioData) {
        if (playAudioData == null) {
            return null;
        }
        AudioItem audioItem = new AudioItem();
        audioItem.id = playAudioData.mediaId;
        audioItem.bucketId = playAudioData.bucketId;
        // Narrowing to int keeps only the low 32 bits, so positions above Integer.MAX_VALUE do not
        // survive.
        audioItem.playPosition = (int)playAudioData.playPosition;
        audioItem.parentPath = playAudioData.parentPath;
        audioItem.albumName = playAudioData.albumName;
        audioItem.artistName = playAudioData.artistName;
        // A null Uri is stored as an empty string so the item's data is never null.
        audioItem.data = playAudioData.playUri == null ? "" : playAudioData.playUri.toString();
        audioItem.displayName = playAudioData.displayName;
        audioItem.mineType = playAudioData.mineType;
        return audioItem;
    }

    /**
     * Reverse of convertToPlayAudioItem, additionally carrying selectedPos over into
     * selectedPosition.
     */
    static public PlayAudioData convertToPlayAudioData(AudioItem audioItem) {
        if (audioItem == null) {
            return null;
        }
        PlayAudioData playAudioData = new PlayAudioData();
        playAudioData.mediaId = audioItem.id;
        playAudioData.bucketId = audioItem.bucketId;
        playAudioData.selectedPosition = audioItem.selectedPos;
        playAudioData.playPosition = audioItem.playPosition;
        playAudioData.parentPath = audioItem.parentPath;
        playAudioData.albumName = audioItem.albumName;
        playAudioData.artistName = audioItem.artistName;
        // An empty or null data string is parsed as "", so playUri is a non-null empty Uri rather
        // than null.
        playAudioData.playUri = Uri.parse(TextUtils.isEmpty(audioItem.data) ? "" : audioItem.data);
        playAudioData.displayName = audioItem.displayName;
        playAudioData.mineType = audioItem.mineType;
        return playAudioData;
    }

    @Override
    public String toString() {
        // Only a subset of fields is printed; names, folder, source action, speed and selection do
        // not appear.
        return "PlayAudioData{" +
                "mediaId=" + mediaId +
                ", bucketId=" + bucketId +
                ", isFromAppInternal=" + isFromAppInternal+
                "', playUri='" + playUri + '\'' +
                ", playPosition='" + playPosition + '\'' +
                ", isFromNet=" + isFromNet +
                ", listFlag=" + listFlag +
                ", playListId=" + playListId +
                ", artistName=" + artistName +
                ", albumName=" + albumName +
                ", mineType=" + mineType+
                '}';
    }

    /**
     * 判断是否和填入的播放数据是一样的item
     */
    public boolean isSamePlayAudioData(PlayAudioData playAudioData) {
        // Null is never the same item.
        if(playAudioData == null){
            return false;
        }
        // Only mediaId is compared, so requests with different Uris or buckets but the same id
        // match, and so do two requests that both hold INVALIDATE.
        return this.mediaId == playAudioData.mediaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeLong(bucketId);
        dest.writeParcelable(playUri, flags);
        dest.writeLong(playPosition);
        dest.writeInt(selectedPosition);
        dest.writeString(albumName);
        dest.writeString(artistName);
        dest.writeFloat(speed);
        dest.writeInt(listFlag);
        dest.writeString(parentPath);
        dest.writeLong(playListId);
        dest.writeString(displayName);
        dest.writeString(folderName);
        dest.writeString(sourceAction);
        dest.writeString(mineType);
        dest.writeByte((byte) (isFromAppInternal ? 1 : 0));
    }
}
