package com.transsion.playercommon.utils;

import android.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) between the bytes AesUtils works on and the text
 * sent to and from the update-config server.
 */
public class ByteCodec {
    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Encoder {
        public String encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(String text) {
            return Base64.decode(text, Base64.NO_WRAP);
        }
    }
}
