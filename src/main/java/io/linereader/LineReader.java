/*
 * Reads text lines from a byte stream through an 8192-byte buffer. It splits on LF and drops a CR
 * just before it. bufferPos and bufferLimit mark the unread bytes. readLine scans them, and when
 * no LF is there it copies the rest into a growing byte stream and refills until one appears. fill
 * throws EOFException at stream end, so text after the last LF is never returned. Both public
 * methods lock on the input stream, and close nulls the buffer so later reads fail.
 */
package io.linereader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream inputStream;
    public final Charset charset;
    public byte[] buffer;
    public int bufferPos;
    public int bufferLimit;

    public LineReader(InputStream inputStream, Charset charset) {
        if (inputStream == null || charset == null) {
            throw new NullPointerException();
        } else if (!charset.equals(Charsets.SUPPORTED)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            this.inputStream = inputStream;
            this.charset = charset;
            this.buffer = new byte[8192];
        }
    }

    public boolean isEof() {
        return this.bufferLimit == -1;
    }

    @Override
    public void close() throws IOException {
        InputStream inputStream = this.inputStream;
        synchronized (inputStream) {
            // A null buffer marks the reader as closed, so a second close does not close the
            // stream again.
            if (this.buffer != null) {
                this.buffer = null;
                this.inputStream.close();
            }
        }
    }

    public String readLine() throws IOException {
        InputStream inputStream = this.inputStream;
        synchronized (inputStream) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            } else {
                // Refills only when every buffered byte has been used. Right after construction
                // both values are 0, so the first call always reads.
                if (this.bufferPos >= this.bufferLimit) {
                    this.fill();
                }

                int pos;
                for (pos = this.bufferPos; pos != this.bufferLimit; ++pos) {
                    if (this.buffer[pos] == 10) {
                        // Drop a CR that directly precedes the LF
                        int lineEnd = pos != this.bufferPos && this.buffer[pos - 1] == 13 ? pos - 1 : pos;
                        // Example: for "ab\r\n" at bufferPos 0, the LF is at 3 and lineEnd is 2,
                        // so "ab" is returned and bufferPos becomes 4.
                        String res = new String(this.buffer, this.bufferPos, lineEnd - this.bufferPos, this.charset.name());
                        this.bufferPos = pos + 1;
                        return res;
                    }
                }

                // No LF in the buffered bytes means the line spans refills, so the bytes are
                // gathered with 80 spare bytes of room.
                LineReader.LineStringBuilder out = new LineReader.LineStringBuilder(this.bufferLimit - this.bufferPos + 80);

                while (true) {
                    out.write(this.buffer, this.bufferPos, this.bufferLimit - this.bufferPos);
                    // Marks the buffer as used up before refilling. If fill throws at stream end,
                    // the limit stays -1, which isEof reports.
                    this.bufferLimit = -1;
                    this.fill();

                    for (pos = this.bufferPos; pos != this.bufferLimit; ++pos) {
                        if (this.buffer[pos] == 10) {
                            if (pos != this.bufferPos) {
                                out.write(this.buffer, this.bufferPos, pos - this.bufferPos);
                            }

                            this.bufferPos = pos + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }

    public final void fill() throws IOException {
        int read = this.inputStream.read(this.buffer, 0, this.buffer.length);
        if (read == -1) {
            throw new EOFException();
        } else {
            this.bufferPos = 0;
            this.bufferLimit = read;
        }
    }

    private class LineStringBuilder extends ByteArrayOutputStream {
        public LineStringBuilder(int initialCapacity) {
            super(initialCapacity);
        }

        @Override
        public String toString() {
            int length = this.count;
            // A CR right before the LF ends up as the last collected byte, whichever buffer it
            // came from, so it is cut here.
            if (length > 0 && this.buf[length - 1] == 13) {
                --length;
            }

            try {
                return new String(this.buf, 0, length, LineReader.this.charset.name());
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }
}
