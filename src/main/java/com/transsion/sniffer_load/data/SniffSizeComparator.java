package com.transsion.sniffer_load.data;

import com.transsion.dbdata.beans.sniff.SniffVideoInfoBean;

import java.util.Comparator;

/**
 * Orders a page's sniffed videos by the size of their first file, largest first; videos without
 * files or sizes go last.
 */
public class SniffSizeComparator implements Comparator<SniffVideoInfoBean> {

    @Override
    public int compare(SniffVideoInfoBean o1, SniffVideoInfoBean o2) {
        return Long.compare(sizeOf(o2), sizeOf(o1));
    }

    private static long sizeOf(SniffVideoInfoBean bean) {
        if (bean == null || bean.getVideoList() == null || bean.getVideoList().isEmpty()) {
            return -1;
        }
        return bean.getVideoList().get(0).getSize();
    }
}
