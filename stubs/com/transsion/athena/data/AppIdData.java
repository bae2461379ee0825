package com.transsion.athena.data;

/**
 * Stand-in for an app id entry of the maker's analytics SDK (athena; not served): the app, where
 * its events go, and its upload status.
 */
public class AppIdData {
    public int appId;
    public String domainUrl;
    public int status;

    public AppIdData(int appId, String domainUrl, int status) {
        this.appId = appId;
        this.domainUrl = domainUrl;
        this.status = status;
    }
}
