package com.google.firebase.encoders;

/**
 * Stands in for Firebase's object encoder context (firebase-encoders; not served here), under the
 * obfuscated name app.encoding.ObjectEncoder uses.
 */
public interface c {
}
