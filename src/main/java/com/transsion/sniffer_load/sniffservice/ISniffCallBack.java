package com.transsion.sniffer_load.sniffservice;

import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.dbdata.beans.sniff.SniffVideoInfoArrayBean;

/**
 * What VideoSnifferCore reports to the page that is being sniffed.
 */
public interface ISniffCallBack {
    /**
     * A sniff script was injected into the page.
     */
    void onStartClientSniff(String url);

    void onClientScriptSniffFailed(String msg);

    /**
     * The injected script reported the page's videos.
     */
    void onClientScriptSniffResult(SniffVideoInfoArrayBean infoArrayBean);

    void onServerSniffFailed(String url, String errorMessage, String result);

    /**
     * The server sniffed the page submitted by the script and sent its videos.
     */
    void onServerSniffResult(String url, SniffResultBean resultBean);

    /**
     * The server took the page submitted by the script; its videos are asked for later by the
     * sniff id given as url.
     */
    void onServerSniffResultAsync(String url, SniffResultBean resultBean);
}
