/*
 * Keeps process-wide static caches of sniffed videos keyed by a page string. Each page maps a
 * video's first file url to its info bean. addData fills the cache, getPageData returns a page's
 * beans sorted by SniffSizeComparator, and getPageDataForMarkPoint joins their urls. getM3u8Extra
 * parses a playlist, estimates its size from the middle segment's image and stores that image url
 * in mM3u8CoverCache under the playlist string. The outer map is a ConcurrentHashMap; the inner
 * maps and the other two collections are plain HashMap and HashSet.
 */
package com.transsion.sniffer_load.data;

import m3u8.M3u8Parser;
import m3u8.M3u8Result;
import m3u8.M3u8Segment;

import android.text.TextUtils;

import app.resources.SniffDownloadHelper;

import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;
import com.transsion.dbdata.beans.sniff.VideoFileInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SniffDataManager {
    public static ConcurrentHashMap<String, Map<String, SniffVideoInfoBean>> mCommonSniffCache = new ConcurrentHashMap();
    public static Map<String, String> mM3u8CoverCache = new HashMap();
    public static Set<String> mExsit = new HashSet();

    public static void addData(String str, SniffVideoInfoBean sniffVideoInfoBean) {
        // Both branches key the bean by getVideoList().get(0).getUrl(), so each bean needs at
        // least one file. A later bean with the same url replaces the earlier one.
        if (mCommonSniffCache.get(str) == null) {
            SniffVideoInfoArrayBean sniffVideoInfoArrayBean = new SniffVideoInfoArrayBean();
            ArrayList arrayList = new ArrayList();
            arrayList.add(sniffVideoInfoBean);
            sniffVideoInfoArrayBean.setMultiVideoList(arrayList);
            HashMap hashMap = new HashMap();
            hashMap.put(((VideoFileInfoBean) sniffVideoInfoBean.getVideoList().get(0)).getUrl(), sniffVideoInfoBean);
            mCommonSniffCache.put(str, hashMap);
        } else {
            // Only beans added to an existing page get a numeric suffix from url.hashCode() % 100.
            // The suffix lies in -99..99 because hashCode can be negative, and an empty url leaves
            // it at 0.
            int i = 0;
            if (!TextUtils.isEmpty(((VideoFileInfoBean) sniffVideoInfoBean.getVideoList().get(0)).getUrl())) {
                i = ((VideoFileInfoBean) sniffVideoInfoBean.getVideoList().get(0)).getUrl().hashCode() % 100;
            }
            String name = sniffVideoInfoBean.getName();
            if (!TextUtils.isEmpty(name)) {
                int lastIndexOf = name.lastIndexOf(".");
                // A dot index above 1 needs at least two characters before the last dot. For
                // example, "clip.mp4" with suffix 42 becomes "clip42.mp4", while "a.mp4" or a name
                // with no dot stays unchanged.
                if (lastIndexOf > 1) {
                    String substring = name.substring(0, lastIndexOf);
                    if (!TextUtils.isEmpty(substring)) {
                        sniffVideoInfoBean.setName(name.replace(substring, substring + i));
                    }
                }
            }
            mCommonSniffCache.get(str).put(((VideoFileInfoBean) sniffVideoInfoBean.getVideoList().get(0)).getUrl(), sniffVideoInfoBean);
        }
    }

    /**
     * str goes to M3u8Parser.parse as the playlist, and a missing or empty segment list returns
     * null. The middle segment (index size/2, e.g. 3 of 7) supplies the image url. Its content
     * length times the segment count gives the size, e.g. 50,000 × 7 = 350,000. An IOException
     * returns null and leaves the cover cache unchanged.
     */
    public static M3u8Extra getM3u8Extra(String str) {
        try {
            M3u8Result parse = M3u8Parser.parse(str, null, 0);
            if (parse == null || parse.getSegments() == null || parse.getSegments().size() <= 0) {
                return null;
            }
            String imageUrl = ((M3u8Segment) parse.getSegments().get(parse.getSegments().size() / 2)).getImageUrl();
            long contentLength = SniffDownloadHelper.getContentLength(imageUrl, "");
            M3u8Extra m3u8Extra = new M3u8Extra();
            m3u8Extra.setSize(contentLength * ((long) parse.getSegments().size()));
            m3u8Extra.setImg(imageUrl);
            mM3u8CoverCache.put(str, imageUrl);
            return m3u8Extra;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the page's urls, each followed by a comma, e.g. "u1,u2,", in the inner HashMap's
     * iteration order. An unknown page returns null.
     */
    public static String getPageDataForMarkPoint(String str) {
        if (mCommonSniffCache.get(str) == null || mCommonSniffCache.get(str).values() == null) {
            return null;
        }
        List arrayList = new ArrayList(mCommonSniffCache.get(str).values());
        StringBuffer stringBuffer = new StringBuffer();
        for (Iterator<SniffVideoInfoBean> it = arrayList.iterator(); it.hasNext(); ) {
            stringBuffer.append(((VideoFileInfoBean) it.next().getVideoList().get(0)).getUrl());
            stringBuffer.append(",");
        }
        return stringBuffer.toString();
    }

    /**
     * Never returns null. A null key returns a bean with no list set and skips the lookup, since a
     * ConcurrentHashMap rejects null keys. An unknown page gets an empty list.
     */
    public static SniffVideoInfoArrayBean getPageData(String str) {
        Collection<SniffVideoInfoBean> values;
        SniffVideoInfoArrayBean sniffVideoInfoArrayBean = new SniffVideoInfoArrayBean();
        if (str != null) {
            if (!(mCommonSniffCache.get(str) == null || (values = mCommonSniffCache.get(str).values()) == null)) {
                // Copying the values lets the sort run without touching the cached map. The bean
                // holds this same list object, so sorting after setMultiVideoList still leaves the
                // bean's list in sorted order.
                List<SniffVideoInfoBean> list = new ArrayList<>(values);
                sniffVideoInfoArrayBean.setMultiVideoList(list);
                Collections.sort(list, new SniffSizeComparator());
                return sniffVideoInfoArrayBean;
            }
            sniffVideoInfoArrayBean.setMultiVideoList(new ArrayList());
        }
        return sniffVideoInfoArrayBean;
    }
}
