package com.transsion.playercommon.data;

import androidx.annotation.Keep;

/**
 * The encrypted part of the server reply with the key and iv it was made with (see AesUtils).
 */
@Keep
public class CloudData {
    public String encrypt;
    public String key;
    public String iv;
}
