/*
 * Specializes b_2 with d as its second type argument; declares nothing.
 */
package app.encoding;

import com.google.firebase.encoders.d;

public interface ValueEncoder<T> extends com.google.firebase.encoders.b_2<T, d> {
}
