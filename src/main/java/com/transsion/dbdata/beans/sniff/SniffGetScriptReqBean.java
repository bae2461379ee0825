package com.transsion.dbdata.beans.sniff;

/**
 * Asks the sniff server for the script of one site (script_key is the page host).
 */
public class SniffGetScriptReqBean {
    private String script_key;
    private String app_version;
    private String script_version;

    public String getScript_key() {
        return script_key;
    }

    public void setScript_key(String script_key) {
        this.script_key = script_key;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getScript_version() {
        return script_version;
    }

    public void setScript_version(String script_version) {
        this.script_version = script_version;
    }
}
