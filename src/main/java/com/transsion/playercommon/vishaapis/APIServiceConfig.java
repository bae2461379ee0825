package com.transsion.playercommon.vishaapis;

/**
 * Where the sniff API lives. The server is given by a setting (system property), so it can be one
 * on this machine; bTestMode switches to the test server's setting.
 */
public class APIServiceConfig {
    public static final String KEY_BASE_URL = "visha.sniff.api";
    public static final String KEY_TEST_BASE_URL = "visha.sniff.api.test";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static boolean bTestMode = false;

    public static String getBaseUrl() {
        String url = System.getProperty(KEY_BASE_URL, DEFAULT_BASE_URL);
        if (bTestMode) {
            url = System.getProperty(KEY_TEST_BASE_URL, url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
