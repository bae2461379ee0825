package com.transsion.dbdata.beans.media;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;

import app.db.helper.AudioDbHelper;
import app.db.helper.VideoDbHelper;

/**
 * A folder (bucket), album or artist of the media store, with the number of its files and the uri
 * of one of them as cover. The first file found makes the bucket, so count starts at 1.
 */
public class MediaBucket {
    public long bucketId;
    public String parentPath;
    public String parentName;
    public String relativePath;
    public int count = 1;
    public Uri uri;
    /**
     * 0: uri is a media file, 1: uri is an album picture.
     */
    public int uriType;
    public boolean fromInternal;
    public long dateModified;
    public boolean isVirtualFolder;
    public String virtualFolderMatchName = "";
    public boolean isLabelFolder;
    public int labelSrcId;
    public int index;

    public MediaBucket setBucketId(long bucketId) {
        this.bucketId = bucketId;
        return this;
    }

    public MediaBucket setFromInternal(boolean fromInternal) {
        this.fromInternal = fromInternal;
        return this;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public int getCount() {
        return count;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUriType(int uriType) {
        this.uriType = uriType;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isVirtualFolder() {
        return isVirtualFolder;
    }

    public void setVirtualFolder(boolean virtualFolder) {
        isVirtualFolder = virtualFolder;
    }

    public String getVirtualFolderMatchName() {
        return virtualFolderMatchName;
    }

    public void setVirtualFolderMatchName(String virtualFolderMatchName) {
        this.virtualFolderMatchName = virtualFolderMatchName;
    }

    public void setLabelFolder(boolean labelFolder) {
        isLabelFolder = labelFolder;
    }

    public void setLabelSrcId(int labelSrcId) {
        this.labelSrcId = labelSrcId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The videos of this folder (of its matching files only, for a virtual folder).
     */
    public ArrayList<MediaItem> queryAll() {
        ContentResolver resolver = Utils.getApp().getContentResolver();
        return VideoDbHelper.queryBucketVideos(resolver, bucketId, isVirtualFolder, virtualFolderMatchName);
    }

    /**
     * The songs of this bucket for list flag 22 (folder), 25 (album) or 26 (artist).
     */
    public ArrayList<AudioItem> queryAllMusic(int listFlag) {
        ContentResolver resolver = Utils.getApp().getContentResolver();
        if (listFlag == 22) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                return AudioDbHelper.queryAudioFromBucket(resolver, bucketId);
            }
            return AudioDbHelper.queryAudioFromBucketPath(resolver, parentPath);
        } else if (listFlag == 25 || listFlag == 26) {
            return AudioDbHelper.queryAudioFromBucketName(resolver, parentName, listFlag);
        }
        return new ArrayList<>();
    }

    /**
     * Whether the playing song belongs to this bucket: by album (25) or artist (26) name, else by
     * folder.
     */
    public boolean isContainPlayItem(AudioItem playingItem, int listFlag) {
        if (playingItem == null || playingItem.id == 0) return false;
        if (listFlag == 25) return TextUtils.equals(playingItem.albumName, parentName);
        if (listFlag == 26) return TextUtils.equals(playingItem.artistName, parentName);
        return playingItem.bucketId == bucketId;
    }

    /**
     * Below API 29 songs have no bucket id: the folder is matched by path.
     */
    public boolean isContainPlayAudioItem(AudioItem playingItem) {
        if (playingItem == null || playingItem.id == 0) return false;
        return TextUtils.equals(playingItem.parentPath, parentPath);
    }

    @Override
    public String toString() {
        return "MediaBucket{bucketId=" + bucketId + ", parentName='" + parentName + '\''
                + ", parentPath='" + parentPath + '\'' + ", count=" + count + ", uri=" + uri + '}';
    }
}
