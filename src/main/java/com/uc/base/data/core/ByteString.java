/*
 * Wraps the UTF-8 encoding of a string and compares instances by byte content, so two equal
 * strings give equal ByteStrings with the same hash.
 */
package com.uc.base.data.core;

import java.nio.charset.Charset;
import java.util.Arrays;

/** Immutable bytes of a UTF-8 string. */
public final class ByteString {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString fromString(String s) {
        return new ByteString(s.getBytes(UTF8));
    }

    public byte[] toByteArray() {
        // Returns a fresh copy, so changing it cannot alter the array that equals and hashCode
        // read.
        return bytes.clone();
    }

    @Override
    public String toString() {
        return new String(bytes, UTF8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
