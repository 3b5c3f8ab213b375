/*
 * Turns bytes or text into hex MD5 strings: toHexDigest does the hashing and formatting,
 * digestToHex passes straight through to it, and encode adds the UTF-8 step and lower-cases the
 * result; currentTime returns the system wall clock in milliseconds.
 */
package com.uc.sdk.core.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and the SDK clock.
 */
public final class HashUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HashUtil() {
    }

    /** Upper-case hex MD5 of the bytes. */
    public static String toHexDigest(byte[] data) {
        try {
            // A null array is hashed as an empty one rather than failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift drops sign extension, e.g. byte 0xAB (-85): -85 >> 4 is
                // -6, & 0xF gives 10 → 'A', then -85 & 0xF gives 11 → 'B'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #toHexDigest(byte[])}. */
    public static String digestToHex(byte[] data) {
        return toHexDigest(data);
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return toHexDigest(text.getBytes(Charset.forName("UTF-8"))).toLowerCase();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
