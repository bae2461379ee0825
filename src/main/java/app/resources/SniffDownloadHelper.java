/*
 * Turns a sniffed media URL into a named video entry. parseVideoName takes a file name from the
 * URL path, or else from the text after the last '?'. It keeps that name only if isVideoFile
 * matches one of VIDEO_SUFFIXES, prefixes it with the page title, and shortens .m3u8 names to the
 * title plus the suffix. It then wraps the name and URL in a SniffVideoInfoBean for the callback.
 * getContentLength and createHttpClient are a separate path that requests a URL to read its body
 * length.
 */
package app.resources;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.dbdata.beans.sniff.VideoFileInfoBean;
import com.transsion.sniffer_load.data.SniffDataManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SniffDownloadHelper {

    private static final String TAG = "SniffDownloadHelper";

    /**
     * 视频文件后缀
     */
    public static final String[] VIDEO_SUFFIXES = {
            ".asf",
            ".dvr-ms",
            ".wm",
            ".wmp",
            ".wmv",
            ".rm",
            ".rmvb",
            ".mov",
            ".qt",
            ".f4v",
            ".flv",
            ".hlv",
            ".swf",
            ".m1v",
            ".m2p",
            ".m2t",
            ".m2ts",
            ".m2v",
            ".m4v",
            ".mp2v",
            ".mp4",
            ".mpe",
            ".mpeg",
            ".mpeg1",
            ".mpeg2",
            ".mpv2",
            ".pva",
            ".tp",
            ".ts",
            ".mpeg4",
            ".mpg",
            ".ifo",
            ".vob",
            ".3g2",
            ".3gp",
            ".3gp2",
            ".3gpp",
            ".264",
            ".amv",
            ".avi",
            ".bik",
            ".csf",
            ".divx",
            ".dpg",
            ".dv",
            ".evo",
            ".h264",
            ".ivm",
            ".k3g",
            ".mkv",
            ".mod",
            ".mts",
            ".mtv",
            ".mp4v",
            ".mxf",
            ".nsr",
            ".nsv",
            ".ogm",
            ".ogv",
            ".pfv",
            ".pmf",
            ".pmp",
            ".pss",
            ".qsv",
            ".scm",
            ".skm",
            ".tod",
            ".tpr",
            ".trp",
            ".vdat",
            ".vp6",
            ".vp7",
            ".vro",
            ".webm",
            ".wtv",
            ".m3u8"
    };

    /**
     * True when any argument is empty, when webUrl lacks "tingchina.com", or when the name ends in
     * .mp3 in any case. Example: a page on that host with "a.mp4" gives false.
     */
    public static boolean shouldSkipDownload(String webUrl, String url, String fileName) {
        return TextUtils.isEmpty(webUrl) || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)
                || !webUrl.contains("tingchina.com")
                || fileName.toLowerCase().endsWith(".mp3");
    }

    /**
     * Example: "Ep1" and "clip.mp4" give "Ep1_clip.mp4". A null or empty title leaves fileName as
     * it is.
     */
    public static String buildVideoName(String title, String fileName) {
        String videoName;
        if (!TextUtils.isEmpty(title)) {
            videoName = title + "_" + fileName;
        } else {
            videoName = fileName;
        }
        return videoName;
    }

    /**
     * Sends a GET, which is Request.Builder's default, and reads only the body's declared length.
     * It returns 0 for an empty URL. It returns -1 for a non-success status, an IOException or a
     * zero length, and OkHttp itself reports -1 when the length is unknown, so any result below 1
     * means no usable length.
     */
    public static long getContentLength(String downloadUrl, String userAgentString) {
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtils.eTag(TAG, "getContentLength: downloadUrl is null");
            return 0;
        }
        long length = -1;
        OkHttpClient httpClient = createHttpClient();
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(userAgentString)) {
            builder.addHeader("User-Agent", userAgentString);
        }
        Request request = builder.url(downloadUrl).build();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // Get the Content-Length header value
                length = response.body().contentLength();
                response.close();
                // Folding zero into -1 keeps 0 reserved for the empty-URL case.
                if (length == 0) {
                    length = -1;
                }
            } else if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * Each call builds a new client with a 5-second connect timeout, leaving OkHttp's other
     * timeouts at their defaults. Any builder failure is rethrown unchecked.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient httpClient;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS);
            httpClient = builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return httpClient;
    }

    /**
     * Matches suffixes ignoring case, and a null or empty name gives false. The .ts check sits
     * inside the loop and runs on its first pass, so it decides before any suffix is compared,
     * even though ".ts" is in the list.
     */
    public static boolean isVideoFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            for (String suffix : VIDEO_SUFFIXES) {
                if (fileName.toLowerCase().endsWith(".ts")) {
                    // .ts files are never treated as video files here
                    return false;
                } else if (fileName.toLowerCase().endsWith(suffix.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs synchronously and calls the callback at most once. The early returns and a
     * MalformedURLException leave it uncalled. Slashes in the title become '_' so the title cannot
     * add path separators to the name.
     */
    public static void parseVideoName(String title, String webUrl, String url,
                                      VideoParseCallback callback) {
        LogUtils.dTag(TAG, "parseVideoName: title: " + title + ", \nwebUrl: " + webUrl + ",\n url: " + url);
        String videoName = null;
        boolean needSkipDownload = false;
        if (title == null) {
            title = "";
        }
        if (webUrl == null) {
            webUrl = "";
        }
        if (title.contains("/")) {
            LogUtils.dTag(TAG, "parseVideoName: invalid title, need to rename: " + title);
            title = title.replace("/", "_");
        }

        // 尝试从URL中提取文件名
        try {
            String urlPath = new URL(url).getPath();
            String fileName = null;
            int lastIndex = urlPath.lastIndexOf('/');
            if (lastIndex >= 0) {
                String uriPath = urlPath;
                try {
                    // Decoding happens before the split, so "/v/a%20b.mp4" yields "a b.mp4". An
                    // encoded "%2F" turns into a separator and shortens the name. If decoding
                    // fails, the raw path is used.
                    uriPath = URLDecoder.decode(urlPath, "UTF-8");
                } catch (Exception e) {
                    LogUtils.eTag(TAG, "parseVideoName: URLDecoder error: e: "
                            + e.getMessage() + ", uriPath: " + uriPath);
                    e.printStackTrace();
                }
                fileName = uriPath.substring(uriPath.lastIndexOf('/') + 1);
            }
            // A path ending in '/' gives an empty name and returns here without trying the query
            // fallback.
            if (fileName == null || fileName.isEmpty()) {
                return;
            } else if (isVideoFile(fileName)) {
                videoName = buildVideoName(title, fileName);
            }
            // 如果没有找到文件名，尝试从参数中提取
            if (videoName == null) {
                if (url.contains("?") && url.contains(".") && url.lastIndexOf(".") > url.lastIndexOf("?")) {
                    fileName = url.substring(url.lastIndexOf("?") + 1).replace("/", "_");
                }
                // 若仍无法提取出视频文件，则返回
                if (!isVideoFile(fileName)) {
                    return;
                } else {
                    videoName = buildVideoName(title, fileName);
                }
            }
            // With title "Show", "Show_index.m3u8" becomes "Show.m3u8". With no title, the base
            // name is reused, so "index.m3u8" stays unchanged.
            if (!TextUtils.isEmpty(videoName) && videoName.endsWith(".m3u8")) {
                String suffix = videoName.substring(videoName.lastIndexOf("."));
                String purename = videoName.substring(0, videoName.lastIndexOf("."));
                if (TextUtils.isEmpty(title)) {
                    title = purename;
                }
                videoName = title + suffix;
                LogUtils.dTag(TAG, "parseVideoName: set videoName to: " + videoName);
            }
            // 页面中已有m3u8视频时，跳过.ts视频
            if (!TextUtils.isEmpty(videoName) && videoName.endsWith(".ts")) {
                List<SniffVideoInfoBean> snifferList = SniffDataManager.getPageData(webUrl).getMultiVideoList();
                if (snifferList != null) {
                    for (SniffVideoInfoBean videoInfo : snifferList) {
                        if (videoInfo.getName().endsWith(".m3u8")) {
                            LogUtils.dTag(TAG, "parseVideoName: needSkipDownload for videoName: "
                                    + videoName + ", url: " + url);
                            needSkipDownload = true;
                            videoName = null;
                            break;
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            LogUtils.eTag(TAG, "parseVideoName: exception with webUrl: "
                    + webUrl + ", url: " + url);
            e.printStackTrace();
        }

        // The bean holds one VideoFileInfoBean carrying the source URL, which is also stored as
        // its image. The callback receives it only when shouldSkipDownload returns true for
        // webUrl, url and the final name.
        if (callback != null && !needSkipDownload && videoName != null && !videoName.isEmpty()) {
            SniffVideoInfoBean videoInfoBean = new SniffVideoInfoBean();
            videoInfoBean.setName(videoName);
            videoInfoBean.setHasResources(true);
            videoInfoBean.setImg(url);
            VideoFileInfoBean videoFileInfoBean = new VideoFileInfoBean();
            List<VideoFileInfoBean> videoFileInfoBeanList = new ArrayList<>();
            videoFileInfoBeanList.add(videoFileInfoBean);
            videoFileInfoBean.setUrl(url);
            videoInfoBean.setVideoList(videoFileInfoBeanList);
            boolean skipDownloadFlag = shouldSkipDownload(webUrl, url, videoName);
            if (skipDownloadFlag) {
                callback.onVideoParsed(videoInfoBean);
            }
        }
    }

    /**
     * <p>This interface defines the contract for a callback that will be invoked
     * when a video has been successfully parsed. Implementations of this interface
     * are responsible for handling the parsed video information.</p>
     */
    public interface VideoParseCallback {
        /**
         * Callback method that is invoked when a video has been parsed.
         *
         * @param videoInfo The parsed video information encapsulated in a {@link SniffVideoInfoBean} object.
         */
        void onVideoParsed(SniffVideoInfoBean videoInfo);
    }
}
