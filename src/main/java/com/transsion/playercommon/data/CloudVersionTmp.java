package com.transsion.playercommon.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The decrypted server reply: the data version and one entry per config key, whose value is the
 * JSON of a CloudVersionControl.
 */
@Keep
public class CloudVersionTmp {
    public int version;
    public List<CloudVersionMap> upgradeList;

    @Keep
    public static class CloudVersionMap {
        public String name;
        public String value;
    }
}
