/*
 * Holds one media row's metadata (ids, names, path, dates, resolution text, duration, size,
 * content Uri) together with per-view state such as selection, play position and virtual-folder
 * matching. Width and height are parsed lazily from the resolution string the first time getWidth
 * or getHeight runs, and getVideoRatio classifies the result into an aspect label. Parceling moves
 * only a subset of fields, written by writeToParcel and read back by the Parcel constructor in the
 * same fixed order. Equality and hashing use only id, bucketId and isTimeItem, and getUri falls
 * back to building a MediaStore video Uri from the id.
 */
package com.transsion.dbdata.beans.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import app.db.helper.VideoDbHelper;

/**
 * Fields such as width, height, isVirtualFolder, the virtual folder match strings, playPosition,
 * relativePath and parentPath are not part of the parcel layout, so a copy created through CREATOR
 * has them at constructor defaults.
 */
public class MediaItem implements Parcelable {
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
    /**
     * Filled only by loadResolution; both stay 0 until it runs, or when the resolution string does
     * not yield at least two numbers.
     */
    private int width;
    private int height;
    public Uri uri;
    public boolean fromInternal;
    /**
     * Becomes true on the first parse attempt whatever its outcome, so a later change to
     * resolution is not re-parsed.
     */
    private boolean mIsParsed;
    public boolean isVirtualFolder;
    public String virtualFolderMatchName;
    public String virtualFolderMatchPath;
    public int playPosition;
    public boolean isImage;
    public Bitmap defaultCover;
    public int subtitleIndex;
    public String relativePath;
    public boolean isTimeItem;
    public boolean isVskitAd;
    public boolean isPlayComplete;
    public String parentPath;

    /**
     * Every other constructor chains here first, so the match strings start as empty strings
     * rather than null unless a constructor overwrites them.
     */
    public MediaItem() {
        id = 0;
        virtualFolderMatchName = "";
        virtualFolderMatchPath= "";
        isImage = false;
        fromInternal = false;
        mIsParsed = false;
    }

    public MediaItem(int id, long bucketId) {
        this();
        this.id = id;
        this.bucketId = bucketId;
    }

    public MediaItem(int id, long bucketId, boolean isVirtualFolder, String virtualFolderMatchName) {
        this();
        this.id = id;
        this.bucketId = bucketId;
        this.isVirtualFolder = isVirtualFolder;
        this.virtualFolderMatchName = virtualFolderMatchName;
    }

    public MediaItem(String data) {
        this();
        this.data = data;
    }

    public MediaItem(int id, long bucketId, String title, String displayName, String mineType,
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
     * Reading the width triggers the one-time parse; code inside the class that reads the width
     * field directly gets 0 unless a getter has already run.
     */
    public int getWidth() {
        loadResolution();
        return width;
    }

    public int getHeight() {
        loadResolution();
        return height;
    }

    public String getVirtualFolderMatchName() {
        return virtualFolderMatchName;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Example traces: 1920x1080 gives 1.78, returning "16:9"; 1440x1080 gives 1.33, returning
     * "4:3"; 1080x1440 gives 0.75, returning "3:4"; 1080x1920 gives 0.5625, returning "9:16"; a
     * ratio below 0.5 returns the raw resolution string.
     */
    public String getVideoRatio() {
        // The getters run first so that width and height are parsed before the division below
        // reads the fields directly.
        if (getWidth() == 0 || getHeight() == 0) {
            return "unknown";
        }
        // The float cast avoids integer division, which for 1920/1080 would give 1 and fall into
        // the "3:4" branch.
        double ratio = (float) width / height;
        if (ratio >= 1.7) {
            return "16:9";
        } else if (ratio >= 1.3) {
            return "4:3";
        } else if (ratio >= 0.7) {
            return "3:4";
        } else if (ratio >= 0.5) {
            return "9:16";
        } else {
            return resolution;
        }
    }

    // Parses the resolution string into width and height once.
    private void loadResolution() {
        if (mIsParsed) {
            return;
        }
        // Set before parsing, so a null or malformed resolution is attempted only once and later
        // calls return immediately.
        mIsParsed = true;
        int[] parts = VideoDbHelper.splitNumericParts(resolution);
        // With fewer than two parts, width and height keep their current values, which are 0 on a
        // fresh item, making getVideoRatio report "unknown".
        if (parts != null && parts.length >= 2) {
            width = parts[0];
            height = parts[1];
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field
     * requires the same change in both places.
     */
    public MediaItem(Parcel in) {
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
        // Booleans travel as a single byte, where any non-zero value reads back as true.
        isSelected = in.readByte() != 0;
        uri = in.readParcelable(Uri.class.getClassLoader());
        fromInternal = in.readByte() != 0;
        selectedPos=in.readInt();
    }

    /**
     * Lets the Android Parcelable machinery rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * A stored uri always wins; otherwise the Uri is rebuilt from id and fromInternal, and the
     * result is null when id is 0.
     */
    public Uri getUri() {
        if (uri != null) {
            return uri;
        }
        return getUri(id, fromInternal);
    }

    @Override
    public String toString() {
        // Width and height print as 0 until getWidth or getHeight has triggered parsing.
        return "MediaItem{" +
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

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so the identity check after it is only a
        // shortcut.
        if (!(obj instanceof MediaItem)) return false;
        if (obj == this) return true;
        MediaItem data = (MediaItem) obj;
        // Two items with the same id, bucketId and isTimeItem are equal even if titles, paths or
        // Uris differ.
        return data.id == id && data.bucketId == bucketId &&
                data.isTimeItem == isTimeItem;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal items always hash alike; the long
        // bucketId is folded by XOR of its high and low 32 bits.
        int result = id;
        result = 31 * result + (int) (bucketId ^ (bucketId >>> 32));
        result = 31 * result + (isTimeItem ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(bucketId);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mineType);
        dest.writeString(bucketDisplayName);
        dest.writeString(data);
        dest.writeLong(dateToken);
        dest.writeLong(dateAdd);
        dest.writeLong(dateModified);
        dest.writeString(resolution);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (fromInternal ? 1 : 0));
        dest.writeInt(selectedPos);
    }

    public void setSubtitleIndex(int i) {
        subtitleIndex = i;
    }

    public boolean getIsVskit() {
        return isVskitAd;
    }

    public void setIsVskitAd(boolean isVskitAd) {
        this.isVskitAd = isVskitAd;
    }
    public void setDefaultCover(Bitmap cover) {
        defaultCover = cover;
    }

    /**
     * For example, id 42 with fromInternal false yields the external video content Uri with "42"
     * appended; any exception is printed and null returned.
     */
    public static Uri getUri(int id, boolean fromInternal) {
        if (id == 0) return null;
        try {
            return Uri.withAppendedPath(fromInternal ?
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Integer.toString(id));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap getDefaultCover() {
        return defaultCover;
    }

    public boolean isVirtualFolder() {
        return isVirtualFolder;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setVirtualFolder(boolean virtualFolder) {
        isVirtualFolder = virtualFolder;
    }

    public void setVirtualFolderMatchName(String virtualFolderMatchName) {
        this.virtualFolderMatchName = virtualFolderMatchName;
    }

    public String getVirtualFolderMatchPath() {
        return virtualFolderMatchPath;
    }

    public void setVirtualFolderMatchPath(String virtualFolderMatchPath) {
        this.virtualFolderMatchPath = virtualFolderMatchPath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MediaItem setFromInternal(boolean isInternal) {
        this.fromInternal = isInternal;
        return this;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return this.isSelected;
    }
}
