package io.linereader;

import java.nio.charset.Charset;

/**
 * The charset LineReader reads lines in; it accepts no other.
 */
final class Charsets {
    static final Charset SUPPORTED = Charset.forName("US-ASCII");

    private Charsets() {
    }
}
