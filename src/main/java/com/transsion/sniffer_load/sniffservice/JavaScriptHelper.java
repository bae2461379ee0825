package com.transsion.sniffer_load.sniffservice;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the sniff configs and scripts shipped in the app's assets.
 */
public class JavaScriptHelper {
    private static final String TAG = "visha_JavaScriptHelper";

    /**
     * The asset's text, or "" when it can not be read.
     */
    public static String getJsonFromAsset(String fileName) {
        try (InputStream in = Utils.getApp().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            LogUtils.eTag(TAG, "read_asset_failed:" + fileName, e);
            return "";
        }
    }
}
