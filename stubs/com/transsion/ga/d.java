package com.transsion.ga;

/**
 * Stand-in for the storage exception of the maker's analytics SDK (athena; not served), under its
 * obfuscated name: a database operation of com.transsion.athena.data.a_2 failed.
 */
public class d extends Exception {
    public d(Throwable cause) {
        super(cause);
    }
}
