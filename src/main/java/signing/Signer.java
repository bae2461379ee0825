/*
 * Declares the single signing operation that HmacSigner implements.
 */
package signing;

import com.transsion.infra.gateway.core.sercurity.SignAlgorithm;

public abstract class Signer {

    public abstract String sign(SignAlgorithm signAlgorithm, String secretKey);
}
