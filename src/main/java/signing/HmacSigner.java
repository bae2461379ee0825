/*
 * Computes a Base64 HMAC of a string. The stored Base64 key is decoded into a SecretKeySpec, and a
 * Mac named after the SignAlgorithm constant signs the input's UTF-8 bytes. Any failure is logged
 * and returns an empty string.
 */
package signing;

import android.util.Base64;

import com.transsion.infra.gateway.core.sercurity.SignAlgorithm;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import logging.AppLog;

public class HmacSigner extends Signer {
    public final String key;

    public HmacSigner(String key) {
        this.key = key;
    }

    @Override
    public String sign(SignAlgorithm signAlgorithm, String secretKey) {
        try {
            // The enum constant's name() is passed straight to Mac.getInstance, so it must spell a
            // Mac algorithm name, or NoSuchAlgorithmException is thrown and caught below.
            Mac sha256_HMAC = Mac.getInstance(signAlgorithm.name());
            SecretKeySpec secret_key = new SecretKeySpec(Base64.decode(this.key, Base64.NO_WRAP), signAlgorithm.name());
            sha256_HMAC.init(secret_key);
            // The secretKey parameter is the message that gets signed; the HMAC key comes from the
            // key field.
            return Base64.encodeToString(sha256_HMAC.doFinal(secretKey.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLog.INSTANCE.logException(exception);
        }
        return "";
    }
}
