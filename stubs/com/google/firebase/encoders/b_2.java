package com.google.firebase.encoders;

/**
 * Stands in for Firebase's encoder interface (firebase-encoders; no registry here serves
 * Firebase), under the obfuscated name app.encoding uses: an encoder of values of one type within
 * one kind of encoding context.
 */
public interface b_2<TValue, TContext> {
}
