package com.transsion.playercommon.data;

import androidx.annotation.Keep;

/**
 * Reply of the update-config server: {code, data}.
 */
@Keep
public class CloudVersionControlResult {
    public int code;
    public CloudData data;
}
