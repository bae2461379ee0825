/*
 * Wraps a list of SniffVideoInfoBean items and offers checks on it: whether it is empty, whether
 * it holds a single item, and how many items have a cover image. It also has a pass that calls
 * checkName on each item.
 */
package com.transsion.dbdata.beans.sniff;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.List;

public class SniffVideoInfoArrayBean {
    public List<SniffVideoInfoBean> multiVideoList;

    /**
     * 检查视频列表的名称
     */
    public void checkVideoNames() {
        // Guarded by isNotEmpty, so a null or empty list does nothing.
        if(isNotEmpty()) {
            for(SniffVideoInfoBean item : multiVideoList){
                item.checkName();
            }
        }
    }

    public List<SniffVideoInfoBean> getMultiVideoList() {
        return multiVideoList;
    }

    /**
     * 获取含有封面视频的条数
     */
    public int getVideoCntWithCover() {
        int cnt = 0;
        // Counts items whose getImg() is non-empty and skips null items, so [null, a with an
        // image, b without] gives 1.
        if(multiVideoList != null) {
            for(SniffVideoInfoBean v: multiVideoList) {
                if(v != null && !StringUtils.isEmpty(v.getImg()) ) {
                    cnt += 1;
                }
            }
        }
        return cnt;
    }

    public boolean isNotEmpty() {
        return multiVideoList != null && multiVideoList.size() > 0;
    }

    /**
     * 是否为单个视频
     */
    public boolean isSingleVideo() {
        // Exactly one element; a null list or a list of two gives false.
        return multiVideoList != null && multiVideoList.size() == 1;
    }

    public void setMultiVideoList(List<SniffVideoInfoBean> multiVideoList) {
        this.multiVideoList = multiVideoList;
    }

    @NonNull
    @Override
    public String toString() {
        return "ParsedVideoInfoArrayBean{" +
                "mutilVideoList=" + multiVideoList +
                '}';
    }

    /**
     * Static form that also accepts a null wrapper and returns false for it before the list is
     * read.
     */
    public static boolean isNotEmpty(SniffVideoInfoArrayBean infos) {
        return ObjectUtils.isNotEmpty(infos) && infos.isNotEmpty();
    }
}
