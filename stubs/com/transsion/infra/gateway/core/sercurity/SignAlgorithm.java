package com.transsion.infra.gateway.core.sercurity;

/**
 * Stands in for the signing algorithms of the maker's gateway SDK (not served by any registry).
 * Each constant's name is a JCA Mac algorithm name, as signing.HmacSigner passes name() to
 * Mac.getInstance.
 */
public enum SignAlgorithm {
    HmacSHA256
}
