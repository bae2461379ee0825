/*
 * Specializes b_2 with c as its second type argument; declares nothing.
 */
package app.encoding;

public interface ObjectEncoder<T> extends com.google.firebase.encoders.b_2<T, com.google.firebase.encoders.c> {
}
