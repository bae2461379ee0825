/*
 * Carries the parameters for starting video playback between components: a media id or URI, size,
 * resume position, speed, subtitle index and several player flags. An instance is built from a
 * MediaItem, from a network URL or from an Intent through restore. It is sent onward either as
 * Intent extras with toIntent or as a Parcel through writeToParcel and the Parcel constructor.
 * Each transport has its own key set or field order, and the two do not cover exactly the same
 * fields.
 */
package com.transsion.dbdata.beans.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayVideoData implements Parcelable {
    /**
     * Resume offset used by restore when the play-position extra is absent; 0 starts at the
     * beginning.
     */
    public static final int PLAY_POSITION_DEF = 0;
    public static final float PLAY_SPEED_DEF = 1.0f;
    /**
     * Keys shared by toIntent and restore; the writer and reader only line up because both go
     * through these constants.
     */
    public static final String TAG_MEDIA_ID = "play_media_id";
    public static final String TAG_BUCKET_ID = "play_bucket_id";
    public static final String TAG_VIDEO_WIDTH = "video_width";
    public static final String TAG_VIDEO_HEIGHT = "video_height";
    public static final String TAG_PLAY_POSITION = "play_position";
    public static final String TAG_DURATION = "duration";

    public static final String TAG_FROM_NET = "tag_from_net";

    public static final String EXTRA_SECURE_ALBUM = "secureAlbum";
    public static final String EXTRA_IS_SECURECAMERA = "isSecureCamera";
    public static final String TAG_FROM_INTERNAL = "media_from_internal";
    public static final String TAG_VIRTUAL_FOLDER = "isVirtualFolder";
    public static final String TAG_VIRTUAL_FOLDER_MATCH_PATH = "virtualFolder_matchPath";
    public static final String TAG_VIRTUAL_FOLDER_MATCH_NAME = "virtualFolder_matchName";
    public static final String TAG_NEED_RECORD_VIDEOSTATES = "needRecordVideoStates";
    public static final String TAG_FORCE_RESET_PLAY = "forceResetPlay";
    public static final String TAG_FROM_BACKGROUND_PLAY = "fromBackgroundPlay";
    public static final String TAG_SHOW_BACKGROUND_PLAY = "showBackgroundPlay";
    public static final String TAG_SHOW_PICINPIC = "showPicInPic";

    public static final String TAG_LIST_FLAG = "listFlag";
    public static final String TAG_FOLDER_NAME = "folder_name";
    public static final String TAG_PLAY_TITLE = "playTitle";
    public static final String TAG_SUBTITLE_INDEX = "subtitle_index";
    public static final String TAG_SELECT_POSITION = "tag_select_position";
    public static final String TAG_PLAY_SPEED = "tag_play_speed";
    public static final String TAG_PLAY_COMPLETE = "isPlayComplete";
    public static final String TAG_ORIENTATION = "tag_orientation";
    public static final String TAG_PLAY_FROM = "TAG_PLAY_FROM"; //播放不同来源的视频数据
    public static final String TAG_VIDEO_FROM = "video_from";

    /**
     * -1 marks no media id; getMediaIdUri then gives null unless playUri is set, and restore uses
     * the same -1 when the extra is missing.
     */
    public int mediaId = -1;
    public long bucketId;
    public boolean fromInternal = false;
    public Uri playUri;
    public int videoWidth;
    public int videoHeight;
    public long playPosition;
    public boolean isFromNet;

    public int selectedPosition;
    public float speed = 1.0f;
    public boolean isVirtualFolder;
    /**
     * Starts non-empty-safe as "" and restore also replaces null with "", because
     * isSamePlayVideoData calls equals on it.
     */
    public String virtualFolderMatchName = "";
    public boolean needRecordVideoStates;
    public boolean forceResetPlay;
    public boolean showPicInPic;
    public boolean fromBackgroundPlay;
    public boolean showBackgroundPlay;
    public boolean isSecureCamera;
    /**
     * Raw list filled from a string-array-list extra in restore; it is neither written by toIntent
     * nor parcelled.
     */
    public ArrayList secureAlbum;
    /**
     * A value of 2 switches isSamePlayVideoData to its looser comparison.
     */
    public int listFlag;
    public String folderName;
    public String playTitle;
    public boolean isPlayComplete;
    public int subtitleIndex;
    public long duration;
    public int mPlayFrom = ePlayFrom.INTERNAL.from;//用于区别视频数据来源 (INTERNAL EXTERNAL FILE_MANAGE_APP)
    public String videoFrom;

    /**
     * Sentinel for bucketId checked by isBucketValidate; restore writes the same -1 when the
     * bucket extra is missing.
     */
    public static final int INVALIDATE = -1;

    /**
     * Android rebuilds instances through this field, which delegates to the Parcel constructor.
     */
    public static final Creator<PlayVideoData> CREATOR = new Creator<PlayVideoData>() {
        @Override
        public PlayVideoData createFromParcel(Parcel parcel) {
            return new PlayVideoData(parcel);
        }

        @Override
        public PlayVideoData[] newArray(int i) {
            return new PlayVideoData[i];
        }
    };

    /**
     * Source tags whose from code is kept in mPlayFrom and travels as a plain int in both the
     * Intent and the Parcel.
     */
    public enum ePlayFrom {
        INTERNAL(100),
        EXTERNAL(101),
        FILE_MANAGE_APP(101),//文件管理APP
        PHOTO_ALBUM_APP(102);//相册APP

        public int from;

        ePlayFrom(int i) {
            from = i;
        }
    }

    public PlayVideoData() {
    }

    /**
     * Sets only the URI and network flag; every other field keeps its declared default, such as
     * mediaId -1 and speed 1.0.
     */
    public PlayVideoData(Uri uri, boolean isFromNetPlay) {
        playUri = uri;
        isFromNet = isFromNetPlay;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only misaligns every read after it. isFromNet, isSecureCamera and
     * secureAlbum are not in the stream, so they keep their defaults here.
     */
    public PlayVideoData(Parcel in) {
        mediaId = in.readInt();
        bucketId = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false, so any non-zero byte reads as
        // true.
        fromInternal = in.readByte() != 0;
        playUri = in.readParcelable(Uri.class.getClassLoader());
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        playPosition = in.readLong();
        selectedPosition = in.readInt();
        speed = in.readFloat();
        isVirtualFolder = in.readByte() != 0;
        virtualFolderMatchName = in.readString();
        needRecordVideoStates = in.readByte() != 0;
        showPicInPic = in.readByte() != 0;
        showBackgroundPlay = in.readByte() != 0;
        forceResetPlay = in.readByte() != 0;
        fromBackgroundPlay = in.readByte() != 0;
        listFlag = in.readInt();
        isPlayComplete = in.readByte() != 0;
        subtitleIndex = in.readInt();
        duration = in.readLong();
        folderName = in.readString();
        playTitle = in.readString();
        mPlayFrom = in.readInt();
        videoFrom = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeLong(bucketId);
        dest.writeByte((byte) (fromInternal ? 1 : 0));
        // The caller's flags are passed through to the Uri's own parceling; a null playUri is
        // written as null and read back as null.
        dest.writeParcelable(playUri, flags);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeLong(playPosition);
        dest.writeInt(selectedPosition);
        dest.writeFloat(speed);
        dest.writeByte((byte) (isVirtualFolder ? 1 : 0));
        dest.writeString(virtualFolderMatchName);
        dest.writeByte((byte) (needRecordVideoStates ? 1 : 0));
        dest.writeByte((byte) (showPicInPic ? 1 : 0));
        dest.writeByte((byte) (showBackgroundPlay ? 1 : 0));
        dest.writeByte((byte) (forceResetPlay ? 1 : 0));
        dest.writeByte((byte) (fromBackgroundPlay ? 1 : 0));
        dest.writeInt(listFlag);
        dest.writeByte((byte) (isPlayComplete ? 1 : 0));
        dest.writeInt(subtitleIndex);
        dest.writeLong(duration);
        dest.writeString(folderName);
        dest.writeString(playTitle);
        dest.writeInt(mPlayFrom);
        dest.writeString(videoFrom);
    }

    /**
     * Copies identity, size, virtual-folder state and resume state from a MediaItem; fromInternal,
     * speed and the player switches keep their defaults. Returns null for a null item.
     */
    public static PlayVideoData convertToPlayVideoData(MediaItem mMediaItem) {
        if (mMediaItem == null) return null;
        PlayVideoData data = new PlayVideoData();
        data.mediaId = mMediaItem.id;
        data.bucketId = mMediaItem.bucketId;
        data.playUri = mMediaItem.uri;
        data.selectedPosition = mMediaItem.selectedPos;
        data.videoWidth = mMediaItem.getWidth();
        data.videoHeight = mMediaItem.getHeight();
        data.isVirtualFolder = mMediaItem.isVirtualFolder();
        data.virtualFolderMatchName = mMediaItem.getVirtualFolderMatchName();
        data.playPosition = mMediaItem.playPosition;
        data.isPlayComplete = mMediaItem.isPlayComplete;
        data.subtitleIndex = mMediaItem.subtitleIndex;
        data.duration = mMediaItem.duration;
        return data;
    }

    /**
     * Builds a network entry with no media id, which stays -1, so getMediaIdUri relies on the
     * parsed URI.
     */
    public static PlayVideoData createNetPlayData(String url, String videoTitle, int width, int height) {
        PlayVideoData data = new PlayVideoData();
        data.playUri = Uri.parse(url);
        data.playTitle = videoTitle;
        data.isFromNet = true;
        data.videoWidth = width;
        data.videoHeight = height;
        return data;
    }

    /**
     * The receiver's listFlag picks the rule, not the argument's. Example: two items with id 5,
     * one with isVirtualFolder true and one false, are equal only when this object's listFlag is
     * 2; otherwise the flag and match name must also agree.
     */
    public boolean isSamePlayVideoData(PlayVideoData maybeTheSame) {
        if (maybeTheSame == null) return false;
        // list flag 2: only the media id is compared
        if (listFlag == 2) {
            return this.mediaId == maybeTheSame.mediaId;
        } else {
            return this.mediaId == maybeTheSame.mediaId && this.isVirtualFolder == maybeTheSame.isVirtualFolder
                    && this.virtualFolderMatchName.equals(maybeTheSame.virtualFolderMatchName);
        }
    }

    /**
     * Reads each field from the key toIntent writes it under, with its own fallback when the key
     * is missing. Those fallbacks differ from the field initializers in places:
     * needRecordVideoStates becomes true, and bucketId, width, height and selectedPosition become
     * -1.
     */
    public static PlayVideoData restore(Intent intent) {
        PlayVideoData data = new PlayVideoData();
        data.mediaId = intent.getIntExtra(TAG_MEDIA_ID, -1);
        data.bucketId = intent.getLongExtra(TAG_BUCKET_ID, -1);
        data.fromInternal = intent.getBooleanExtra(TAG_FROM_INTERNAL, false);
        data.videoWidth = intent.getIntExtra(TAG_VIDEO_WIDTH, -1);
        data.videoHeight = intent.getIntExtra(TAG_VIDEO_HEIGHT, -1);
        data.playPosition = intent.getLongExtra(TAG_PLAY_POSITION, PLAY_POSITION_DEF);
        // The URI comes from the Intent's data, not from an extra, matching the setData call in
        // toIntent.
        data.playUri = intent.getData();
        data.isFromNet = intent.getBooleanExtra(TAG_FROM_NET, false);
        data.selectedPosition = intent.getIntExtra(TAG_SELECT_POSITION, -1);
        data.speed = intent.getFloatExtra(TAG_PLAY_SPEED, PLAY_SPEED_DEF);
        data.secureAlbum = intent.getStringArrayListExtra(EXTRA_SECURE_ALBUM);
        data.isSecureCamera = intent.getBooleanExtra(EXTRA_IS_SECURECAMERA, false);
        data.isVirtualFolder = intent.getBooleanExtra(TAG_VIRTUAL_FOLDER, false);
        String matchName = intent.getStringExtra(TAG_VIRTUAL_FOLDER_MATCH_NAME);
        // A missing name becomes empty so that isSamePlayVideoData can call equals on it.
        data.virtualFolderMatchName = matchName != null ? matchName : "";
        data.needRecordVideoStates = intent.getBooleanExtra(TAG_NEED_RECORD_VIDEOSTATES, true);
        data.showPicInPic = intent.getBooleanExtra(TAG_SHOW_PICINPIC, false);
        data.showBackgroundPlay = intent.getBooleanExtra(TAG_SHOW_BACKGROUND_PLAY, false);
        data.forceResetPlay = intent.getBooleanExtra(TAG_FORCE_RESET_PLAY, false);
        data.fromBackgroundPlay = intent.getBooleanExtra(TAG_FROM_BACKGROUND_PLAY, false);
        data.listFlag = intent.getIntExtra(TAG_LIST_FLAG, 0);
        data.isPlayComplete = intent.getBooleanExtra(TAG_PLAY_COMPLETE, false);
        data.subtitleIndex = intent.getIntExtra(TAG_SUBTITLE_INDEX, 0);
        data.duration = intent.getLongExtra(TAG_DURATION, 0);
        data.folderName = intent.getStringExtra(TAG_FOLDER_NAME);
        data.playTitle = intent.getStringExtra(TAG_PLAY_TITLE);
        data.mPlayFrom = intent.getIntExtra(TAG_PLAY_FROM, 0);
        data.videoFrom = intent.getStringExtra(TAG_VIDEO_FROM);
        return data;
    }

    /**
     * False for the -1 sizes restore writes when width or height is missing, and for the 0 left by
     * the no-arg constructor.
     */
    public boolean isValidResolution() {
        return videoWidth > 0 && videoHeight > 0;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PlayVideoData setData(Uri url) {
        this.playUri = url;
        return this;
    }

    /**
     * Writes fields under the keys restore reads, so restore on the same Intent gives back those
     * fields; isSecureCamera and secureAlbum are not written, so restore falls back to false and
     * null for them.
     */
    public void toIntent(Intent intent) {
        intent.putExtra(TAG_MEDIA_ID, mediaId);
        intent.putExtra(TAG_BUCKET_ID, bucketId);
        intent.putExtra(TAG_FROM_INTERNAL, fromInternal);
        intent.putExtra(TAG_VIDEO_WIDTH, videoWidth);
        intent.putExtra(TAG_VIDEO_HEIGHT, videoHeight);
        intent.putExtra(TAG_FROM_NET, isFromNet);
        intent.putExtra(TAG_PLAY_POSITION, playPosition);
        // setData replaces any data URI already on the Intent and clears any type set on it; a
        // null playUri leaves no data.
        intent.setData(playUri);
        intent.putExtra(TAG_SELECT_POSITION, selectedPosition);
        intent.putExtra(TAG_PLAY_SPEED, speed);
        intent.putExtra(TAG_VIRTUAL_FOLDER, isVirtualFolder);
        intent.putExtra(TAG_VIRTUAL_FOLDER_MATCH_NAME, virtualFolderMatchName);
        intent.putExtra(TAG_NEED_RECORD_VIDEOSTATES, needRecordVideoStates);
        intent.putExtra(TAG_SHOW_PICINPIC, showPicInPic);
        intent.putExtra(TAG_SHOW_BACKGROUND_PLAY, showBackgroundPlay);
        intent.putExtra(TAG_FORCE_RESET_PLAY, forceResetPlay);
        intent.putExtra(TAG_FROM_BACKGROUND_PLAY, fromBackgroundPlay);
        intent.putExtra(TAG_PLAY_COMPLETE, isPlayComplete);
        intent.putExtra(TAG_LIST_FLAG, listFlag);
        intent.putExtra(TAG_SUBTITLE_INDEX, subtitleIndex);
        intent.putExtra(TAG_DURATION, duration);
        intent.putExtra(TAG_FOLDER_NAME, folderName);
        intent.putExtra(TAG_PLAY_TITLE, playTitle);
        intent.putExtra(TAG_PLAY_FROM, mPlayFrom);
        intent.putExtra(TAG_VIDEO_FROM, videoFrom);
    }

    public void setForceResetPlay(boolean forceResetPlay) {
        this.forceResetPlay = forceResetPlay;
    }

    public void setNeedRecordVideoStates(boolean needRecord) {
        needRecordVideoStates = needRecord;
    }

    public void setShowBackgroundPlay(boolean show) {
        showBackgroundPlay = show;
    }

    public void setShowPicInPic(boolean show) {
        showPicInPic = show;
    }

    /**
     * Prefers an explicit playUri; only when it is null and mediaId is not the -1 marker does it
     * derive a URI from mediaId and fromInternal through MediaItem.getUri.
     */
    public Uri getMediaIdUri() {
        if (playUri != null) return playUri;
        if (mediaId == -1) return null;
        return MediaItem.getUri(mediaId, fromInternal);
    }

    public void setFromBackgroundPlay(boolean fromBackgroundPlay) {
        this.fromBackgroundPlay = fromBackgroundPlay;
    }

    /**
     * True for any bucketId except -1; the no-arg constructor leaves 0, which counts as valid,
     * while a missing extra in restore gives -1, which does not.
     */
    public boolean isBucketValidate() {
        return bucketId != INVALIDATE;
    }

    @Override
    public String toString() {
        // Debug text only; selectedPosition, speed, subtitleIndex, duration, isPlayComplete and
        // the secure fields are left out.
        return "PlayVideoData{"
                + "mediaId=" + mediaId
                + ", bucketId=" + bucketId
                + ", fromInternal='" + fromInternal + '\''
                + ", playUri='" + playUri + '\''
                + ", videoWidth='" + videoWidth + '\''
                + ", videoHeight='" + videoHeight + '\''
                + ", playPosition='" + playPosition + '\''
                + ", isFromNet=" + isFromNet
                + ", isVirtualFolder=" + isVirtualFolder
                + ", virtualFolderMatchName=" + virtualFolderMatchName
                + ", needRecordVideoStates=" + needRecordVideoStates
                + ", showPicInPic=" + showPicInPic
                + ", showBackgroundPlay=" + showBackgroundPlay
                + ", forceResetPlay=" + forceResetPlay
                + ", listFlag=" + listFlag
                + ", folderName=" + folderName
                + ", playTitle=" + playTitle
                + ", playFrom=" + mPlayFrom
                + ", videoFrom=" + videoFrom
                + ", fromBackgroundPlay=" + fromBackgroundPlay
                + '}';
    }
}
