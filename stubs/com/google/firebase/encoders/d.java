package com.google.firebase.encoders;

/**
 * Stands in for Firebase's value encoder context (firebase-encoders; not served here), under the
 * obfuscated name app.encoding.ValueEncoder uses.
 */
public interface d {
}
