package com.uc.base.util.hash;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex, for cache keys, file names and ids. */
public class HashUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected HashUtil() {
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The MD5 of the bytes, in hex. */
    public static String digestToHex(byte[] data) {
        return toHexString(md5(data));
    }

    /** The MD5 of the string's UTF-8 bytes, in hex; null stays null. */
    public static String encode(String s) {
        return s == null ? null : digestToHex(s.getBytes(UTF8));
    }

    public static String hash(String s) {
        return encode(s);
    }

    public static String digest(String s) {
        return encode(s);
    }
}
