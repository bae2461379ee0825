package com.transsion.dbdata.beans.sniff;

/**
 * Asks the sniff server for the results of one sniff, by its id.
 */
public class SniffGetResultReqBean {
    private String sniffUrl;

    public String getSniffUrl() {
        return sniffUrl;
    }

    public void setSniffUrl(String sniffUrl) {
        this.sniffUrl = sniffUrl;
    }
}
