/*
 * Holds one sniffed web video: its display name, cover image, encryption type, source, readiness
 * flags, browser UA and a list of candidate files, each a VideoFileInfoBean. Setting the name
 * through setName passes it through FileNameUtils.safeFileName. getMinResolutionUrl picks the
 * lowest-height file and stores that file's size in minWidth and minHeight. Those two getters
 * therefore read 0 until that method has run on a non-empty list.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;

import app.common.FileNameUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

public class SniffVideoInfoBean {
    public String name;
    public String img;
    public   String encryptionType;
    public int source;
    public boolean hasResources;//下载资源是否已就绪
    public boolean invalid;//表示该数据不可用
    public List<VideoFileInfoBean> videoList;


    public String uaAgent;//当前网页的UA标识

    /**
     * Written only by getMinResolutionUrl, and no setter exists, so the pair always describes the
     * last file that method selected.
     */
    private int minWidth; //支持的最小宽
    private int minHeight;//支持的最小高

    public String getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }

    /**
     * Replaces name in place with the result of FileNameUtils.safeFileName; assigning the public
     * name field directly skips this step.
     */
    public void checkName() {
        name = FileNameUtils.safeFileName(name);

    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getSource() {
        return source;
    }

    public List<VideoFileInfoBean> getVideoList() {
        return videoList;
    }

    /**
     * True only for a non-null list holding at least one entry.
     */
    public boolean isNotEmpty() {
        return videoList != null && videoList.size() > 0;
    }


    public void setName(String name) {
        this.name = name;
        checkName();
    }


    /**
     * Scans every file for the smallest videoHeight; because the test is a strict greater-than,
     * the first of several equal heights wins. Heights 720, 360, 360 return the second entry's URL
     * and set minHeight to 360 with that entry's width. An empty list returns null and leaves
     * minWidth and minHeight as they were.
     */
    public String getMinResolutionUrl() {

        int min = Integer.MAX_VALUE;
        String minUrl = null;
        for (VideoFileInfoBean bean : videoList) {
            if (min > bean.getVideoHeight()) {
                min = bean.getVideoHeight();
                minHeight = min;
                minWidth = bean.getVideoWidth();
                minUrl = bean.getUrl();
            }
        }
        return minUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setHasResources(boolean hasResources) {
        this.hasResources = hasResources;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setVideoList(List<VideoFileInfoBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Reflects hasResources alone; the invalid flag is not consulted here.
     */
    public boolean isCanDownload() {
        return hasResources;
    }

    public String getUaAgent() {
        return uaAgent;
    }

    public void setUaAgent(String uaAgent) {
        this.uaAgent = uaAgent;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /**
     * Null-tolerant form: false for a null bean, otherwise the same videoList check as the
     * instance method.
     */
    public static boolean isNotEmpty(SniffVideoInfoBean sniffVideoInfoBean) {
        return ObjectUtils.isNotEmpty(sniffVideoInfoBean) && sniffVideoInfoBean.isNotEmpty();
    }

    /**
     * The text covers every field except invalid.
     */
    @NonNull
    @Override
    public String toString() {
        return "SniffVideoInfoBean{" +
                "name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", encryptionType='" + encryptionType + '\'' +
                ", hasResources=" + hasResources +
                ", videoList=" + videoList +
                ", minWidth=" + minWidth +
                ", minHeight=" + minHeight +
                ", source=" + source +
                ", uaAgent='" + uaAgent + '\'' +
                '}';
    }
}
