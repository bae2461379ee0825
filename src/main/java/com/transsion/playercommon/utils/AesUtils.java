/*
 * Wraps AES in CBC mode with no padding, keyed and initialised from the platform-default bytes of
 * caller-supplied strings, and adds a generator of random alphanumeric strings that UpdateUtils
 * uses for a fresh key and IV on each request. encrypt runs the input through ByteCodec's decoder
 * before the cipher and returns the output as a String. decrypt zero-fills the input bytes to a
 * whole number of blocks before the cipher and returns the output through ByteCodec's encoder.
 */
package com.transsion.playercommon.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static String encrypt(String sKey, String iv, String sSrc) throws Exception{
        // The key's byte length selects the AES key size, so the key string must come to 16, 24 or
        // 32 bytes and the IV to 16 bytes, or cipher.init throws; randomString(16) meets both.
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");//"加密模式/密码模式/填充类型""AES/CBC/NoPadding"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,ivParameterSpec);

        byte[] encode = ByteCodec.getDecoder().decode(sSrc);
        // With NoPadding, doFinal throws unless the decoded input is a whole number of 16-byte
        // blocks.
        byte[] original = cipher.doFinal(encode);

        return new String(original);
    }

    public static String decrypt(String sKey, String iv, String sSrc) throws Exception{
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");//"加密模式/密码模式/填充类型""AES/CBC/NoPadding"
        int blockSize = cipher.getBlockSize();
        int length = sSrc.getBytes().length;
        // NoPadding rejects partial blocks, so the length is rounded up to the next multiple: a
        // 37-byte input with block size 16 has overflow 5 and grows to 48.
        int overFlow = length % blockSize;//补白

        if (overFlow != 0) {
            length += (blockSize - overFlow);
        }

        // Java zero-initialises the new array, so the bytes past the source are zero fill.
        byte[] encryptBytes = new byte[length];
        System.arraycopy(sSrc.getBytes(), 0, encryptBytes, 0, sSrc.getBytes().length);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

        byte[] encrypted = cipher.doFinal(encryptBytes);

        return ByteCodec.getEncoder().encode(encrypted);
    }


    /**
     * Each character is drawn on its own from the 62 letters and digits, so the length in bytes
     * equals the length requested; a length of 0 or less yields an empty string.
     */
    public static String randomString(int length){
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();

        String numberOrLetter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int max = numberOrLetter.length();

        for(int i=0;i<length;i++){
            sb.append(numberOrLetter.charAt(random.nextInt(max)));
        }
        return sb.toString();
    }

}
