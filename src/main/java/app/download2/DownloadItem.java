/*
 * Describes one media download and converts it into an OkGo Progress record that starts it. An
 * item is built from a link, from explicit fields, or empty and then filled by applySniffResult;
 * toProgress copies the fields and derives the file name through buildFileName plus a ".xdl"
 * suffix. Equality and hashing use videoUrl alone.
 */
package app.download2;

import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.transsion.dbdata.beans.sniff.SniffResultBean;

import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.common.FileNameUtils;
import media.MediaExtensions;

public class DownloadItem {
    public String videoUrl;
    public String imgUrl;
    public String title;
    public long size;
    public String mimeType;
    public int source;
    public String uaAgent;
    public String cookie;
    /**
     * Sniff page URL from the sniff result; toProgress uses it as the Progress tag when videoUrl
     * is empty.
     */
    public String sniffId;
    public boolean client;

    public DownloadItem(String videoUrl, String imgUrl, String title, long size, String mimeType) {
        this.videoUrl = videoUrl;
        this.imgUrl = imgUrl;
        // mimeType must be assigned before title because buildFileName falls back to this field
        // when neither the name nor the URL carries a known extension.
        this.mimeType = mimeType;
        this.size = size;
        this.title = buildFileName(title, videoUrl);
    }

    /**
     * Keeps fileName if it already ends with one of MediaExtensions.extensions, ignoring case;
     * else appends the first one the URL ends with; else "." plus the lower-cased mimeType; else
     * ".mp4". Title "movie" with mimeType "MP4" and no known URL extension gives "movie.mp4".
     * fileName must not be null because it is lower-cased first.
     */
    public String buildFileName(String fileName, String videoUrl) {
        String lowerCase = fileName.toLowerCase(Locale.ROOT);
        for (String extension : MediaExtensions.extensions) {
            if (lowerCase.endsWith(extension))
                return fileName;
        }
        lowerCase = videoUrl == null ? "" : videoUrl.toLowerCase(Locale.ROOT);
        for (String extension : MediaExtensions.extensions) {
            if (lowerCase.endsWith(extension))
                return fileName + extension;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return fileName + ".mp4";
        }
        return fileName + "." + mimeType.toLowerCase(Locale.ROOT);
    }

    /**
     * A null result leaves the item untouched. Cover, title, user agent, cookie and sniff URL are
     * copied first; URL, size and type then come from the first video if there is one, otherwise
     * from the audio and picture lists.
     */
    public void applySniffResult(SniffResultBean sniffResultBean) {
        if (sniffResultBean != null) {
            imgUrl = sniffResultBean.getResourceCover();
            title = sniffResultBean.getResourceTitle();
            source = 0;
            uaAgent = sniffResultBean.getUserAgent();
            cookie = sniffResultBean.getCookie();
            sniffId = sniffResultBean.getSniffUrl();
            if (sniffResultBean.getVideoList() != null) {
                Iterator<SniffResultBean.Video> iterator = sniffResultBean.getVideoList().iterator();
                // the first video wins over audio and pictures
                if (iterator.hasNext()) {
                    SniffResultBean.Video video = iterator.next();
                    videoUrl = video.getUrl();
                    size = video.getSize().intValue();
                    mimeType = video.getMimeTypeString();
                    return;
                }
            }
            // Reached only when no video was taken; each loop overwrites the same fields, so the
            // last audio is kept and, if the picture list has entries, the last picture replaces
            // it.
            if (sniffResultBean.getAudioList() != null) {
                for (SniffResultBean.Audio audio : sniffResultBean.getAudioList()) {
                    videoUrl = audio.getUrl();
                    size = audio.getSize().intValue();
                    mimeType = audio.getMimeTypeString();
                }
            }
            if (sniffResultBean.getPictureList() != null) {
                for (SniffResultBean.Picture picture : sniffResultBean.getPictureList()) {
                    videoUrl = picture.getUrl();
                    size = picture.getSize().intValue();
                    mimeType = picture.getMimeTypeString();
                }
            }
        }
    }

    public Progress toProgress() {
        Progress progress = new Progress();
        progress.tag = TextUtils.isEmpty(videoUrl) ? sniffId : videoUrl;
        progress.folder = DownloadManager.getInstance().getDownloadPath();
        progress.status = 0;
        progress.uaAgent = uaAgent;
        progress.totalSize = size;
        progress.url = videoUrl;
        progress.imgUrl = imgUrl;
        progress.source = source;
        progress.sniffId = sniffId;
        progress.fileName = buildFileName(title, videoUrl);
        // With title "movie", no known extension in the URL and no mimeType, the name becomes
        // "movie.mp4.xdl".
        progress.fileName = progress.fileName + ".xdl";
        progress.mimeType = mimeType;
        progress.isClient = client;
        return progress;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DownloadItem.class != obj.getClass()) return false;
        DownloadItem other = (DownloadItem) obj;
        // Only videoUrl and the exact class are compared, so two items for one link are equal even
        // if their titles differ.
        return Objects.equals(videoUrl, other.videoUrl);
    }

    @Override
    public int hashCode() {
        return videoUrl != null ? videoUrl.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DowningItem{" +
                "videoUrl='" + videoUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", size=" + size +
                ", mimeType='" + mimeType + '\'' +
                ", source=" + source +
                ", uaAgent='" + uaAgent + '\'' +
                ", cookie='" + cookie + '\'' +
                ", sniffId='" + sniffId + '\'' +
                ", isClient=" + client +
                '}';
    }

    public DownloadItem(String videoUrl) {
        this.videoUrl = videoUrl;
        // the file is named after the link's last path segment, e.g. "clip.mp4"
        this.title = FileNameUtils.getFileName(videoUrl);
    }

    public DownloadItem() {
    }
}
